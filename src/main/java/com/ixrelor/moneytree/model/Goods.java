/*
 * A product with its name and selling price. sellPrice is a boxed Float, so it is null until set.
 */
package com.ixrelor.moneytree.model;

/**
 * 商品：名称和售价。
 */
public class Goods {

    private String name;
    private Float sellPrice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(Float sellPrice) {
        this.sellPrice = sellPrice;
    }
}
