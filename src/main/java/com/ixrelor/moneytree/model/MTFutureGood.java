/*
 * Holds a futures instrument's code, name and firstprice.
 */
package com.ixrelor.moneytree.model;

/**
 * 期货指标
 */
public class MTFutureGood {
    private String mpcode;			//品种代码
    private String mpname;			//品种名称
    /**
     * firstprice is a primitive float, so an unset value reads 0.0 and can never be null, unlike
     * the Float prices in MTQuotationSilver.
     */
    private float firstprice;
    public String getMpcode() {
        return mpcode;
    }
    public void setMpcode(String mpcode) {
        this.mpcode = mpcode;
    }
    public String getMpname() {
        return mpname;
    }
    public void setMpname(String mpname) {
        this.mpname = mpname;
    }
    public float getFirstprice() {
        return firstprice;
    }
    public void setFirstprice(float firstprice) {
        this.firstprice = firstprice;
    }

}
