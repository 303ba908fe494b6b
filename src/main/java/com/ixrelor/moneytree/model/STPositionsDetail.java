/*
 * Mutable holder for one simulated-trading position: quote, market value, cost and profit figures,
 * share counts, and the trades behind it in the nested PositionDetail. The figures are stored as
 * given and never computed from each other, so profit, cost and positionsNum need not agree with
 * the detail list unless the sender keeps them in step.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 模拟炒股中一只股票的持仓详情，以及它的买卖明细。
 */
public class STPositionsDetail {

    private String stockName;
    private String stockID;
    /**
     * price, changeRate, mkt_value, profitRate, cost and profit are boxed Floats that stay null
     * until set; unboxing an unset one throws NullPointerException.
     */
    private Float price;
    private Float changeRate;
    private Float mkt_value;
    private Float profitRate;
    private Float cost;
    private Float profit;
    /**
     * positionsNum and avilableNum are separate counts; the class does not enforce that the
     * available number stays within the held number.
     */
    private Integer positionsNum;
    private Integer avilableNum;
    /**
     * positions is a Float, unlike the two Integer counts above.
     */
    private Float positions;
    private String time;
    /**
     * detail holds the caller's list reference; the getter returns it as is, and returns null when
     * it was never set.
     */
    private List<PositionDetail> detail;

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

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(Float changeRate) {
        this.changeRate = changeRate;
    }

    public Float getMkt_value() {
        return mkt_value;
    }

    public void setMkt_value(Float mkt_value) {
        this.mkt_value = mkt_value;
    }

    public Float getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(Float profitRate) {
        this.profitRate = profitRate;
    }

    public Float getCost() {
        return cost;
    }

    public void setCost(Float cost) {
        this.cost = cost;
    }

    public Float getProfit() {
        return profit;
    }

    public void setProfit(Float profit) {
        this.profit = profit;
    }

    public Integer getPositionsNum() {
        return positionsNum;
    }

    public void setPositionsNum(Integer positionsNum) {
        this.positionsNum = positionsNum;
    }

    public Integer getAvilableNum() {
        return avilableNum;
    }

    public void setAvilableNum(Integer avilableNum) {
        this.avilableNum = avilableNum;
    }

    public Float getPositions() {
        return positions;
    }

    public void setPositions(Float positions) {
        this.positions = positions;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<PositionDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<PositionDetail> detail) {
        this.detail = detail;
    }

    /**
     * 一笔买卖：oper 为 0 是卖，1 是买。
     */
    public static class PositionDetail {

        /**
         * amount is an Integer count while price and money are Floats; money is not computed from
         * them here, so price 10.5 and amount 100 do not by themselves set money to 1050.
         */
        private Integer oper;
        private Float price;
        private Integer amount;
        private String time;
        private Float money;

        public Integer getOper() {
            return oper;
        }

        public void setOper(Integer oper) {
            this.oper = oper;
        }

        public Float getPrice() {
            return price;
        }

        public void setPrice(Float price) {
            this.price = price;
        }

        public Integer getAmount() {
            return amount;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public Float getMoney() {
            return money;
        }

        public void setMoney(Float money) {
            this.money = money;
        }
    }
}
