/*
 * One stock of a self-built portfolio: its code and market number, set and read only through plain
 * accessors.
 */
package com.ixrelor.moneytree.phonegap.widget.bean;

/**
 * 自组合里的一只股票.
 */
public class poolstock {

    private String stockId;
    private int marketId;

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
}
