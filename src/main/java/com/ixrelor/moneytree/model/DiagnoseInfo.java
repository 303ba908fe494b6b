/*
 * Groups a stock's diagnosis details into nested parts: fund flow, the MainCy values, BeFund
 * ratios, a score detail and a list of dated Eye entries, plus golds, actValue and count. The
 * outer class only holds references to these parts. Each part is a separate static class with its
 * own getters and setters and no logic. Every part starts null until its setter runs, so a reader
 * must check getFundFlow(), getScore() and the others before reaching into them.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

public class DiagnoseInfo {
    private FundFlowPart fundFlow;
    private MainCyPart mainCy;
    private BeFundPart beFund;
    private ScoreDetail score;
    private String golds;
    private String actValue;
    /**
     * count is a primitive int and reads 0 when never set.
     */
    private int count;

    public ScoreDetail getScore() {
        return score;
    }

    public void setScore(ScoreDetail score) {
        this.score = score;
    }

    public FundFlowPart getFundFlow() {
        return fundFlow;
    }

    public void setFundFlow(FundFlowPart fundFlow) {
        this.fundFlow = fundFlow;
    }

    public MainCyPart getMainCy() {
        return mainCy;
    }

    public void setMainCy(MainCyPart mainCy) {
        this.mainCy = mainCy;
    }

    public BeFundPart getBeFund() {
        return beFund;
    }

    public void setBeFund(BeFundPart beFund) {
        this.beFund = beFund;
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public String getActValue() {
        return actValue;
    }

    public void setActValue(String actValue) {
        this.actValue = actValue;
    }



    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Eye> getEyeData() {
        return eyeData;
    }

    public void setEyeData(List<Eye> eyeData) {
        this.eyeData = eyeData;
    }

    /**
     * Declared after its accessors, which changes nothing because the field has no initializer. It
     * stays null until setEyeData runs, and getEyeData returns the same list object, so a caller's
     * edits show up here.
     */
    private List<Eye> eyeData;

    /**
     * One dated entry of the eye data: an int type code that reads 0 when unset, and a date kept
     * as text with no parsing or format check.
     */
    public static class Eye{
        private int type;
        private String date;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
    /**
     * Holds two parallel groups, main and pub, each with buy, sell, profit and rate. Profit and
     * rate are stored as given and never computed from buy and sell here, so setting buy alone
     * leaves profit unchanged.
     */
    public static class FundFlowPart {
        private Float mainBuy;
        private Float mainSell;
        private Float mainProfit;
        private Float mainRate;
        private Float pubBuy;
        private Float pubSell;
        private Float pubProfit;
        private Float pubRate;

        public Float getMainBuy() {
            return mainBuy;
        }

        public void setMainBuy(Float mainBuy) {
            this.mainBuy = mainBuy;
        }

        public Float getMainSell() {
            return mainSell;
        }

        public void setMainSell(Float mainSell) {
            this.mainSell = mainSell;
        }

        public Float getMainProfit() {
            return mainProfit;
        }

        public void setMainProfit(Float mainProfit) {
            this.mainProfit = mainProfit;
        }

        public Float getMainRate() {
            return mainRate;
        }

        public void setMainRate(Float mainRate) {
            this.mainRate = mainRate;
        }

        public Float getPubBuy() {
            return pubBuy;
        }

        public void setPubBuy(Float pubBuy) {
            this.pubBuy = pubBuy;
        }

        public Float getPubSell() {
            return pubSell;
        }

        public void setPubSell(Float pubSell) {
            this.pubSell = pubSell;
        }

        public Float getPubProfit() {
            return pubProfit;
        }

        public void setPubProfit(Float pubProfit) {
            this.pubProfit = pubProfit;
        }

        public Float getPubRate() {
            return pubRate;
        }

        public void setPubRate(Float pubRate) {
            this.pubRate = pubRate;
        }
    }

    /**
     * Four Float values named data1, data3, data5 and data7, each null until set; there are no
     * data2, data4 or data6 fields.
     */
    public static class MainCyPart {
        private Float data1;
        private Float data3;
        private Float data5;
        private Float data7;

        public Float getData1() {
            return data1;
        }

        public void setData1(Float data1) {
            this.data1 = data1;
        }

        public Float getData3() {
            return data3;
        }

        public void setData3(Float data3) {
            this.data3 = data3;
        }

        public Float getData5() {
            return data5;
        }

        public void setData5(Float data5) {
            this.data5 = data5;
        }

        public Float getData7() {
            return data7;
        }

        public void setData7(Float data7) {
            this.data7 = data7;
        }
    }

    /**
     * Holds beSo plus buy and sell pairs for the Pub, Pri and Agen groups. All seven are boxed
     * Float and null until set, so arithmetic on them needs a null check first.
     */
    public static class BeFundPart {
        private Float beSo;
        private Float bePubBuySo;
        private Float bePubSellSo;
        private Float bePriBuySo;
        private Float bePriSellSo;
        private Float beAgenBuySo;
        private Float beAgenSellSo;

        public Float getBeSo() {
            return beSo;
        }

        public void setBeSo(Float beSo) {
            this.beSo = beSo;
        }

        public Float getBePubBuySo() {
            return bePubBuySo;
        }

        public void setBePubBuySo(Float bePubBuySo) {
            this.bePubBuySo = bePubBuySo;
        }

        public Float getBePubSellSo() {
            return bePubSellSo;
        }

        public void setBePubSellSo(Float bePubSellSo) {
            this.bePubSellSo = bePubSellSo;
        }

        public Float getBePriBuySo() {
            return bePriBuySo;
        }

        public void setBePriBuySo(Float bePriBuySo) {
            this.bePriBuySo = bePriBuySo;
        }

        public Float getBePriSellSo() {
            return bePriSellSo;
        }

        public void setBePriSellSo(Float bePriSellSo) {
            this.bePriSellSo = bePriSellSo;
        }

        public Float getBeAgenBuySo() {
            return beAgenBuySo;
        }

        public void setBeAgenBuySo(Float beAgenBuySo) {
            this.beAgenBuySo = beAgenBuySo;
        }

        public Float getBeAgenSellSo() {
            return beAgenSellSo;
        }

        public void setBeAgenSellSo(Float beAgenSellSo) {
            this.beAgenSellSo = beAgenSellSo;
        }
    }

    /**
     * Mixes primitive and boxed fields: rank, hits and dRank read 0 when unset, while score and
     * yDownSo read null.
     */
    public static class ScoreDetail{
        private int rank;
        private Float score;
        private int hits;
        private Float yDownSo;
        private int dRank;
        private String desc;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public Float getScore() {
            return score;
        }

        public void setScore(Float score) {
            this.score = score;
        }

        public int getHits() {
            return hits;
        }

        public void setHits(int hits) {
            this.hits = hits;
        }

        /**
         * The lowercase letter after get and set keeps these accessors aligned with the fields
         * yDownSo and dRank. Under JavaBeans naming rules, a name like getYDownSo would instead
         * give the property YDownSo.
         */
        public Float getyDownSo() {
            return yDownSo;
        }

        public void setyDownSo(Float yDownSo) {
            this.yDownSo = yDownSo;
        }

        public int getdRank() {
            return dRank;
        }

        public void setdRank(int dRank) {
            this.dRank = dRank;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }


    }
}
