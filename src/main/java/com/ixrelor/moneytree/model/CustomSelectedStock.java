package com.ixrelor.moneytree.model;

/**
 * 搜索返回的自选股（cssStocks，搜索页的“龙虎组合”）的一项，与 SearchRecord 同样的字段。
 */
public class CustomSelectedStock {
    private String stockId;

    private int marketId;

    private String stockName;

    private double changeRate; //涨跌幅

    private int colorLevel; //0为正常值，1为急涨，-1为急跌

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

    public double getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(double changeRate) {
        this.changeRate = changeRate;
    }

    public int getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }
}
