/*
 * Mutable holder of one privilege's id, name and expiry, all kept as text with no parsing or
 * checks.
 */
package com.ixrelor.moneytree.model;

/**
 * 用户的一项特权。
 */
public class Privilege {

    private String id; // 数字文本，即用户级别
    private String name;
    private String expire; // yyyy-MM-dd

    /**
     * id stays text, so comparing levels needs parsing it to a number first.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
