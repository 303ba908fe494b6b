/*
 * Plain mutable holder for one quotation-list row; every field is set and read through its own
 * getter and setter, with no checks and no values derived from others.
 */
package com.ixrelor.moneytree.model;

/**
 * 行情榜单中的一只股票。涨跌幅、换手率和振幅是比率，显示时乘以 100。
 */
public class MTQuotationStock {

    private String stockID;
    private String stockName;
    /**
     * marketID is a primitive int, so a row whose market was never set reads 0, while the Float
     * fields below stay null until set.
     */
    private int marketID;
    /**
     * These boxed Floats are null when absent; using one in float arithmetic unboxes it and throws
     * NullPointerException if it was never set.
     */
    private Float close;
    private Float open;
    private Float changeValue;
    private Float changeRate;
    private Float turnoverRate;
    private Float high_low_rate;
    private String sdl;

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

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    public Float getClose() {
        return close;
    }

    public void setClose(Float close) {
        this.close = close;
    }

    public Float getOpen() {
        return open;
    }

    public void setOpen(Float open) {
        this.open = open;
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

    public Float getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(Float turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public Float getHigh_low_rate() {
        return high_low_rate;
    }

    public void setHigh_low_rate(Float high_low_rate) {
        this.high_low_rate = high_low_rate;
    }

    public String getSdl() {
        return sdl;
    }

    public void setSdl(String sdl) {
        this.sdl = sdl;
    }
}
