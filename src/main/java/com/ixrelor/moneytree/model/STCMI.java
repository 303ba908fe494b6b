/*
 * Mutable holder for one simulated-trading order: id, stock, market, price, amount, time and side,
 * stored with no checks between them.
 */
package com.ixrelor.moneytree.model;

/**
 * 模拟炒股的一条委托。
 */
public class STCMI {

    /**
     * id is boxed and null until set.
     */
    private Integer id;
    private String stockName;
    private String stockID;
    /**
     * marketID is a primitive int, 0 when unset.
     */
    private int marketID;
    private Float price;
    /**
     * amount is a Float here, while PositionDetail in STPositionsDetail keeps its amount as an
     * Integer.
     */
    private Float amount;
    private String time;
    private Integer oper; // 0 卖，1 买

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public int getMarketID() {
        return marketID;
    }

    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * oper may be null, and unboxing it to int then throws NullPointerException; values other than
     * 0 and 1 are stored as given.
     */
    public Integer getOper() {
        return oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }
}
