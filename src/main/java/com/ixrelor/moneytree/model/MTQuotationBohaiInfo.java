/*
 * The quote for one spot product: name, code, last price, change rate and the first buy and sell
 * prices. Every number is a boxed Float and is null until set.
 */
package com.ixrelor.moneytree.model;

/**
 * 现货品种行情。
 */
public class MTQuotationBohaiInfo {

    private String name;
    private String code;
    private Float price;
    /**
     * Holds the change rate as sent. This class does not fix its scale as a fraction or a percent.
     */
    private Float changRate;
    /**
     * buyPrice1 and salePrice1 are read as a pair, and either can be null on its own.
     */
    private Float buyPrice1;
    private Float salePrice1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getChangRate() {
        return changRate;
    }

    public void setChangRate(Float changRate) {
        this.changRate = changRate;
    }

    public Float getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(Float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public Float getSalePrice1() {
        return salePrice1;
    }

    public void setSalePrice1(Float salePrice1) {
        this.salePrice1 = salePrice1;
    }
}
