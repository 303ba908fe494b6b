/*
 * Holds the id of one home-page icon; only the id is readable.
 */
package com.ixrelor.moneytree.bean;

/**
 * 首页图标；排序按 id 保存。
 */
public class Function {

    private String id;

    public String getId() {
        return id;
    }
}
