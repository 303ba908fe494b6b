/*
 * Holds an account summary (profit, assets, available money, monthly figures, holding days, and
 * first and last trade dates) together with a list of holdings in the nested Positions class. The
 * scalar positions field and positionsList are unrelated despite their similar names. One is a
 * single Float and the other is the holdings list, and nothing keeps them consistent. All numbers
 * are nullable Float, including counts, so a count can hold a fraction or null.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

public class STIndex {
    private Float totalProfit;
    private Float totalAssets;
    private Float availableMoney;
    private Float monthProfit;
    /**
     * Single Float, separate from positionsList; setting the list does not update it, and the
     * reverse holds too.
     */
    private Float positions;
    private Float holdDays;
    /**
     * A trade count stored as Float; intValue() truncates a value such as 3.7 to 3 and throws
     * NullPointerException when the field is unset.
     */
    private Float monthTradeNum;
    /**
     * Dates are plain strings with no format check; comparing them with compareTo is lexical and
     * matches date order only if both use the same zero-padded format.
     */
    private String firstTradeDate;
    private String lastTradeDate;
    private List<Positions> positionsList;

    /**
     * Static nested class, so instances are created without an enclosing STIndex, e.g. new
     * STIndex.Positions(); each instance describes one holding.
     */
    public static class Positions {
        private String stockName;
        private int marketID;
        /**
         * Called stockID here but code in Pstock and MTStockDetailData, so mapping between these
         * types must copy across the differing names.
         */
        private String stockID;
        private Float price;
        private Float profit;
        /**
         * Stored as given and not derived from price or any other field, so it can disagree with
         * them if the setters are fed inconsistent data.
         */
        private Float mkt_value;
        private Float avgCost;
        private Float bal;
        private Float avl_bal;
        /**
         * Kept per holding and not linked to any quote object; profit is likewise stored, not
         * computed from it or from avgCost.
         */
        private Float yclose;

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

        public Float getProfit() {
            return profit;
        }

        public void setProfit(Float profit) {
            this.profit = profit;
        }

        public Float getMkt_value() {
            return mkt_value;
        }

        public void setMkt_value(Float mkt_value) {
            this.mkt_value = mkt_value;
        }

        public Float getAvgCost() {
            return avgCost;
        }

        public void setAvgCost(Float avgCost) {
            this.avgCost = avgCost;
        }

        public Float getBal() {
            return bal;
        }

        public void setBal(Float bal) {
            this.bal = bal;
        }

        public Float getAvl_bal() {
            return avl_bal;
        }

        public void setAvl_bal(Float avl_bal) {
            this.avl_bal = avl_bal;
        }

        public Float getYclose() {
            return yclose;
        }

        public void setYclose(Float yclose) {
            this.yclose = yclose;
        }
    }

    public Float getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(Float totalProfit) {
        this.totalProfit = totalProfit;
    }

    public Float getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(Float totalAssets) {
        this.totalAssets = totalAssets;
    }

    public Float getAvailableMoney() {
        return availableMoney;
    }

    public void setAvailableMoney(Float availableMoney) {
        this.availableMoney = availableMoney;
    }

    public Float getMonthProfit() {
        return monthProfit;
    }

    public void setMonthProfit(Float monthProfit) {
        this.monthProfit = monthProfit;
    }

    public Float getPositions() {
        return positions;
    }

    public void setPositions(Float positions) {
        this.positions = positions;
    }

    public Float getHoldDays() {
        return holdDays;
    }

    public void setHoldDays(Float holdDays) {
        this.holdDays = holdDays;
    }

    public Float getMonthTradeNum() {
        return monthTradeNum;
    }

    public void setMonthTradeNum(Float monthTradeNum) {
        this.monthTradeNum = monthTradeNum;
    }

    public String getFirstTradeDate() {
        return firstTradeDate;
    }

    public void setFirstTradeDate(String firstTradeDate) {
        this.firstTradeDate = firstTradeDate;
    }

    public String getLastTradeDate() {
        return lastTradeDate;
    }

    public void setLastTradeDate(String lastTradeDate) {
        this.lastTradeDate = lastTradeDate;
    }

    /**
     * Returns the stored list itself, null until set; changes made through it affect this summary.
     */
    public List<Positions> getPositionsList() {
        return positionsList;
    }

    /**
     * Stores the caller's list without copying, so later edits by the caller show through
     * getPositionsList.
     */
    public void setPositionsList(List<Positions> positionsList) {
        this.positionsList = positionsList;
    }
}
