/*
 * Takes one MTStockDetailData at construction, copies each of its quote values into its own
 * fields, and then exposes them only through getters. The copy happens once, in setupBaseData,
 * which the constructor calls. There are no setters, so later changes to the source object are not
 * seen through this class. Prices and volumes are boxed Float values, so any of them is null
 * whenever the source getter returns null, and callers must check before unboxing.
 */
package com.ixrelor.moneytree.util;

import com.ixrelor.moneytree.model.MTStockDetailData;

public class BaseDetailData {
    /**
     * Source object kept after construction; the fields below are read from it only once, in
     * setupBaseData.
     */
    private MTStockDetailData stockDetailData;
    private String code;// 股票代码
    private int marketID;// 市场代码
    private String tradeFlag;// 交易标记（是否正常交易） normal x sus
    private String stockName;// 产品名称
    private String time;// 时间
    private Float lastDayClose;// 昨天关闭
    private Float open;// 开盘价
    private Float high;// 最高价
    private Float low;// 最低价
    private Float close;// 现价
    private Float volume;// 成交量
    private Float amount;// 成交额

    /**
     * These change values are copied from the source as given; none of them is computed here from
     * close and lastDayClose.
     */
    private Float changeRate;// 涨跌幅
    private Float high_low_rate;// 高开低收
    private Float changeValue;// 升跌额

    /**
     * The order book has five price levels. Level one has no suffix (buy, sale) and levels two to
     * five carry 2 to 5. The volume fields below start their suffix at 1, so buy pairs with
     * buyVolume1 and buy3 pairs with buyVolume3.
     */
    private Float buy;// 买入价 一
    private Float sale;// 卖出价
    private Float buy2;
    private Float sale2;
    private Float buy3;
    private Float sale3;
    private Float buy4;
    private Float sale4;
    private Float buy5;
    private Float sale5;
    private Float buyVolume1;// 买入量 一
    private Float saleVolume1;
    private Float buyVolume2;
    private Float saleVolume2;
    private Float buyVolume3;
    private Float saleVolume3;
    private Float buyVolume4;
    private Float saleVolume4;
    private Float buyVolume5;
    private Float saleVolume5;
    /**
     * Like every other field, ltag and zgb below are copied as is and returned by their getters,
     * with no other use in this class.
     */
    private Float ltag;
    private Float mgsy;// 每股收益
    private Float turnoverRate;// 换手率
    private Float peRate;// 市盈率
    private Float zgb;
    private Float mgjzc;// 每股净资产
    private Float capitalization;// 股本流通规模
    private Float innerVolume;// 内盘
    private Float outerVolume;// 外盘
    private Float bookVolume;// 账面个数
    private Float nowVolume;// 现量
    private Float avgPrice;// 平均价格

    /**
     * The argument must be non-null: setupBaseData dereferences it at once, so null throws
     * NullPointerException during construction.
     */
    public BaseDetailData(MTStockDetailData stockDetailData) {
        super();
        this.stockDetailData = stockDetailData;
        // Must run after the field assignment above, because setupBaseData reads
        // this.stockDetailData; swapping the two lines would dereference null.
        this.setupBaseData();
    }

    /**
     * Each getter returns its field as it stood after construction; none of them reads the source
     * object again.
     */
    public String getCode() {
        return code;
    }

    public int getMarketID() {
        return marketID;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTradeFlag() {
        return tradeFlag;
    }

    public String getTime() {
        return time;
    }

    public Float getLastDayClose() {
        return lastDayClose;
    }

    public Float getOpen() {
        return open;
    }

    public Float getHigh() {
        return high;
    }

    public Float getLow() {
        return low;
    }

    public Float getClose() {
        return close;
    }

    public Float getVolume() {
        return volume;
    }

    public Float getAmount() {
        return amount;
    }

    public Float getChangeRate() {
        return changeRate;
    }

    /**
     * Mirrors the source getter name getHigh_low_rate, underscore included.
     */
    public Float getHigh_low_rate() {
        return high_low_rate;
    }

    public Float getChangeValue() {
        return changeValue;
    }

    public Float getBuy() {
        return buy;
    }

    public Float getSale() {
        return sale;
    }

    public Float getBuy2() {
        return buy2;
    }

    public Float getSale2() {
        return sale2;
    }

    public Float getBuy3() {
        return buy3;
    }

    public Float getSale3() {
        return sale3;
    }

    public Float getBuy4() {
        return buy4;
    }

    public Float getSale4() {
        return sale4;
    }

    public Float getBuy5() {
        return buy5;
    }

    public Float getSale5() {
        return sale5;
    }

    public Float getBuyVolume1() {
        return buyVolume1;
    }

    public Float getSaleVolume1() {
        return saleVolume1;
    }

    public Float getBuyVolume2() {
        return buyVolume2;
    }

    public Float getSaleVolume2() {
        return saleVolume2;
    }

    public Float getBuyVolume3() {
        return buyVolume3;
    }

    public Float getSaleVolume3() {
        return saleVolume3;
    }

    public Float getBuyVolume4() {
        return buyVolume4;
    }

    public Float getSaleVolume4() {
        return saleVolume4;
    }

    public Float getBuyVolume5() {
        return buyVolume5;
    }

    public Float getSaleVolume5() {
        return saleVolume5;
    }

    public Float getLtag() {
        return ltag;
    }

    public Float getMgsy() {
        return mgsy;
    }

    public Float getTurnoverRate() {
        return turnoverRate;
    }

    public Float getPeRate() {
        return peRate;
    }

    public Float getZgb() {
        return zgb;
    }

    public Float getMgjzc() {
        return mgjzc;
    }

    public Float getCapitalization() {
        return capitalization;
    }

    public Float getInnerVolume() {
        return innerVolume;
    }

    public Float getOuterVolume() {
        return outerVolume;
    }

    public Float getBookVolume() {
        return bookVolume;
    }

    public Float getNowVolume() {
        return nowVolume;
    }

    public Float getAvgPrice() {
        return avgPrice;
    }


    /**
     * Copies every field one for one from the source's matching getter. The assignments are
     * independent, so their order has no effect. A new field needs both a line here and a getter,
     * or it stays null (0 for marketID).
     */
    private void setupBaseData() {
        amount = stockDetailData.getAmount();
        volume = stockDetailData.getVolume();
        close = stockDetailData.getClose();
        low = stockDetailData.getLow();
        high = stockDetailData.getHigh();
        open = stockDetailData.getOpen();
        tradeFlag = stockDetailData.getTradeFlag();
        code = stockDetailData.getCode();
        // Assigned to an int; if the source getter returns a boxed Integer, a null value would
        // throw on unboxing.
        marketID = stockDetailData.getMarketID();
        stockName = stockDetailData.getStockName();
        time = stockDetailData.getTime();
        lastDayClose = stockDetailData.getLastDayClose();
        zgb = stockDetailData.getZgb();
        mgjzc = stockDetailData.getMgjzc();
        capitalization = stockDetailData.getCapitalization();
        innerVolume = stockDetailData.getInnerVolume();
        outerVolume = stockDetailData.getOuterVolume();
        bookVolume = stockDetailData.getBookVolume();
        nowVolume = stockDetailData.getNowVolume();
        avgPrice = stockDetailData.getAvgPrice();
        ltag = stockDetailData.getLtag();
        mgsy = stockDetailData.getMgsy();
        turnoverRate = stockDetailData.getTurnoverRate();
        peRate = stockDetailData.getPeRate();
        // The order book fields are assigned out of level order, so when editing this block, check
        // that every buy, sale and volume level from 1 to 5 still appears.
        saleVolume3 = stockDetailData.getSaleVolume3();
        buyVolume4 = stockDetailData.getBuyVolume4();
        saleVolume4 = stockDetailData.getSaleVolume4();

        buyVolume5 = stockDetailData.getBuyVolume5();
        saleVolume5 = stockDetailData.getSaleVolume5();
        sale5 = stockDetailData.getSale5();

        buyVolume1 = stockDetailData.getBuyVolume1();
        saleVolume1 = stockDetailData.getSaleVolume1();
        buyVolume2 = stockDetailData.getBuyVolume2();
        saleVolume2 = stockDetailData.getSaleVolume2();
        buyVolume3 = stockDetailData.getBuyVolume3();

        buy4 = stockDetailData.getBuy4();
        sale4 = stockDetailData.getSale4();

        buy5 = stockDetailData.getBuy5();

        high_low_rate = stockDetailData.getHigh_low_rate();
        changeValue = stockDetailData.getChangeValue();

        buy = stockDetailData.getBuy();
        sale = stockDetailData.getSale();
        buy2 = stockDetailData.getBuy2();
        sale2 = stockDetailData.getSale2();
        buy3 = stockDetailData.getBuy3();
        sale3 = stockDetailData.getSale3();
        changeRate = stockDetailData.getChangeRate();
    }

}
