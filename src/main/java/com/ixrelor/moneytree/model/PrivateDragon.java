/*
 * Mutable holder for one private-fund list entry: stock id, name, market, price and xwlh, all set
 * and read through accessors.
 */
package com.ixrelor.moneytree.model;

/**
 * 私募龙虎榜的一只股票。
 */
public class PrivateDragon {

    private String stockID;
    private String stockName;
    /**
     * marketID is text here, not a number as in the other models, so comparing it with an int
     * market id needs a conversion.
     */
    private String marketID;
    /**
     * price is boxed and stays null until set.
     */
    private Float price;
    private String xwlh;

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getMarketID() {
        return marketID;
    }

    public void setMarketID(String marketID) {
        this.marketID = marketID;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getXwlh() {
        return xwlh;
    }

    public void setXwlh(String xwlh) {
        this.xwlh = xwlh;
    }
}
