/*
 * Mutable holder for one search hit with three one-letter text fields, each read and written
 * through a matching getter and setter.
 */
package com.ixrelor.moneytree.model;

/**
 * 搜索到的股票。
 */
public class SearchStockData {

    private String c; // 代码，如 600000.SH
    private String n; // 名称
    private String p; // 拼音

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
