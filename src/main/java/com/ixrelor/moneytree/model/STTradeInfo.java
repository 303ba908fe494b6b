/*
 * Mutable holder for one simulated-trading fill: stock, side, time, price and money, each stored
 * as given.
 */
package com.ixrelor.moneytree.model;

/**
 * 模拟炒股的一条成交。
 */
public class STTradeInfo {

    private String stockName;
    private String stockID;
    private Integer oper; // 0 卖，1 买
    private String time;
    private Float price;
    /**
     * money is kept apart from price, and this class has no share count, so money cannot be
     * rechecked as price times amount here.
     */
    private Float money;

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

    /**
     * oper is boxed and may be null; unboxing it then throws NullPointerException.
     */
    public Integer getOper() {
        return oper;
    }

    public void setOper(Integer oper) {
        this.oper = oper;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }
}
