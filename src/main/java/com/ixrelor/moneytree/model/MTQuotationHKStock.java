/*
 * The quote for one Hong Kong index: its name, its price, and its change as both an absolute value
 * and a rate.
 */
package com.ixrelor.moneytree.model;

/**
 * 港股指数行情。
 */
public class MTQuotationHKStock {

    private String name;
    private Float price;
    /**
     * changeValue and changeRate are separate fields, so nothing keeps them consistent with price
     * or with each other.
     */
    private Float changeValue;
    private Float changeRate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(Float changeValue) {
        this.changeValue = changeValue;
    }

    public Float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(Float changeRate) {
        this.changeRate = changeRate;
    }
}
