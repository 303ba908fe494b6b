/*
 * Mutable holder for one picked stock; each field is stored exactly as given, with no parsing, so
 * createTime and riseRange stay text.
 */
package com.ixrelor.moneytree.model;

/**
 * 最新组合选出的股票。
 */
public class Pool {

    /**
     * source is a primitive int, 0 when unset, so an unset combination reads the same as a
     * combination coded 0.
     */
    private int source; // 组合方式
    private String code;
    private String stockName;
    /**
     * marketID is a boxed Integer here and can be null, unlike the primitive int market id in
     * MTQuotationStock.
     */
    private Integer marketID;
    private String createTime;
    /**
     * riseRange is kept as text; any numeric use needs the caller to parse it.
     */
    private String riseRange;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRiseRange() {
        return riseRange;
    }

    public void setRiseRange(String riseRange) {
        this.riseRange = riseRange;
    }
}
