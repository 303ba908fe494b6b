/*
 * One change to the stock code table, with code, status, name and pinyin.
 */
package com.ixrelor.moneytree.model;

/**
 * 股票码表的一条变更。
 */
public class MTChangeDataStock {

    private String code;
    private String status; // 1 为新增或修改，其他为作废
    /**
     * A String, so callers test it against the text "1", not the number.
     */
    private String name;
    /**
     * The pinyin spelling of name, stored as the service sends it.
     */
    private String pinyin;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
