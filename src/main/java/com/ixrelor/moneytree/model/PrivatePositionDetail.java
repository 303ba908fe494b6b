/*
 * Mutable holder of three text fields, each stored exactly as given.
 */
package com.ixrelor.moneytree.model;

/**
 * 私募席位：营业部、私募名称和攻击时间。
 */
public class PrivatePositionDetail {

    private String department;
    private String pri;
    /**
     * enddate is kept as text; nothing here parses or checks its format.
     */
    private String enddate;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPri() {
        return pri;
    }

    public void setPri(String pri) {
        this.pri = pri;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }
}
