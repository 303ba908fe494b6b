/*
 * Holds one stock search result as a mutable bean whose setters store values unchecked; stockId
 * and stockName read null until set.
 */
package com.ixrelor.moneytree.model;

public class SearchRecord {
    private String stockId;

    private int marketId;

    private String stockName;

    private double changeRate; //涨跌幅

    /**
     * Primitive int, so an unset record reads 0, the normal case, and values other than -1, 0 and
     * 1 are stored as given.
     */
    private int colorLevel; //0为正常值，1为急涨，-1为急跌


    public double getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(double changeRate) {
        this.changeRate = changeRate;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public int getMarketId() {
        return marketId;
    }

    public void setMarketId(int marketId) {
        this.marketId = marketId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

}
