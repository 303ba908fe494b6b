/*
 * Holds one permission's sn string.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 用户拥有的一项功能权限。
 */
public class UserFunctionBean {

    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
