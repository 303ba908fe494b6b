/*
 * Plain data bean for one stock row, carrying its market type, stock code, stock name and an rnnum
 * value through getters and setters.
 */
package com.ixrelor.moneytree.phonegap.widget.bean;

public class dragontiger {
    private int markettype;//    市场类型

    /**
     * Held as a plain int, so it reads 0 until set.
     */
    private int rnnum;

    private String scode;//    股票码

    private String scodename;//    股票名称

    public int getMarkettype() {
        return markettype;
    }

    public void setMarkettype(int markettype) {
        this.markettype = markettype;
    }

    public int getRnnum() {
        return rnnum;
    }

    public void setRnnum(int rnnum) {
        this.rnnum = rnnum;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getScodename() {
        return scodename;
    }

    public void setScodename(String scodename) {
        this.scodename = scodename;
    }
}
