/*
 * Holds one snapshot of a single stock for a detail view. It covers the stock's identity (code,
 * market, name), the day's prices and volumes, five buy and five sell order levels, valuation
 * figures, and attached lists of intraday points, news, reports and diagnostic blocks. The class
 * only stores values, and no field is computed from another. Change rate, change value and average
 * price therefore stay whatever the caller set, even if they disagree with close and the previous
 * close. Numeric quote fields are boxed Float, so an unset value is null rather than 0. colorLevel
 * and marketID are primitives that read 0 until set.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

public class MTStockDetailData {

    /**
     * Primitive int, so it reads 0 when never set and cannot signal absence the way the Float
     * fields can; Pstock keeps the same value as a nullable Integer.
     */
    private int colorLevel;

    /**
     * 股票id
     */
    private String code;
    /**
     * 交易所id
     */
    private int marketID;
    /**
     * 股票名称
     */
    private String stockName;
    /**
     * 昨日收盘价
     */
    private Float lastDayClose;
    /**
     * 今日开盘价
     */
    private Float open;
    /**
     * 今日最高价
     */
    private Float high;
    /**
     * 今日最低价
     */
    private Float low;
    /**
     * 收盘价
     */
    private Float close;
    /**
     * 成交量
     */
    private Float volume;
    /**
     * 当前成交额
     */
    private Float amount;
    /**
     * 涨跌幅
     */
    private Float changeRate;
    /**
     * 最高最低幅
     */
    private Float high_low_rate;
    /**
     * 涨跌额
     */
    private Float changeValue;
    /** 买盘 **/
    private Float buy;
    /** 卖盘 **/
    private Float sale;
    /***买2**/
    private Float buy2;
    /** 卖2 **/
    private Float sale2;
    /***买3**/
    private Float buy3;
    /** 卖3 **/
    private Float sale3;
    /***买4**/
    private Float buy4;
    /** 卖4 **/
    private Float sale4;
    /***买5**/
    private Float buy5;
    /** 卖5 **/
    private Float sale5;

    /**
     * Order-book sizes pair by index with the price fields above. The level 1 volumes belong to
     * buy and sale, which have no numeric suffix, while levels 2 to 5 pair with buy2/sale2 through
     * buy5/sale5. Each level is a separate nullable field, so filling only some levels leaves the
     * rest null.
     */
    private Float buyVolume1;
    private Float saleVolume1;
    private Float buyVolume2;
    private Float saleVolume2;
    private Float buyVolume3;
    private Float saleVolume3;
    private Float buyVolume4;
    private Float saleVolume4;
    private Float buyVolume5;
    private Float saleVolume5;

    /** 利润的率 **/
    private Float ltag;
    /** 每股收益 **/
    private Float mgsy;
    /** 换手率 **/
    private Float turnoverRate;
    /** 市盈率 **/
    private Float peRate;
    /** 总股本 **/
    private Float zgb;
    /** 每股净资产 **/
    private Float mgjzc;
    /** 市值 **/
    private Float capitalization;
    /** 内盘 **/
    private Float innerVolume;
    /** 外盘 **/
    private Float outerVolume;
    /** 委比 **/
    private Float bookVolume;
    /** 量比 **/
    private Float nowVolume;

    /**
     * Kept as free text and never parsed or checked in this class, so any string, including null,
     * is accepted.
     */
    private String actValue;

    /**
     * Textual flag with no fixed set of values enforced here; callers comparing it must agree on
     * the exact strings.
     */
    private String tradeFlag;

    /**
     * Time is held as a string with no format enforced, so ordering by it with String.compareTo is
     * lexical and matches time order only when every value uses the same zero-padded layout.
     */
    private String time;

    /** 分时数据 **/
    private List<TimeDataDetail> timeData;

    /** 个股分类 **/
    private List<DetailData> stockDetailInfo;
    /** 个股行情 **/
    private DiagnoseInfo diagnoseInfo;
    /** 自选股 **/
    private DiagnoseData diagnoseData;
    /** 条件选股 **/
    private DiagnoseData selectData;
    /** 按钮 **/
    private DiagnoseData fireData;
    /** 相关新闻 **/
    private List<NewsBean> newsList;
    /** 板块新闻 **/
    private List<NewsBean> boardNewsList;

    /**
     * Held by reference and returned as-is by getKlines, with no copy and no check; null until
     * setKlines is called.
     */
    private Klines klines;

    private FinancialReport financialReport;

    /**
     * Report entries share the NewsBean type with newsList and boardNewsList, so any change to
     * NewsBean's fields affects all three lists.
     */
    private List<NewsBean> resarchReport;

    /** 融资融券 **/
    private String rzrq;


    public int getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(int colorLevel) {
        this.colorLevel = colorLevel;
    }

    /**
     * Stored as a raw string rather than a number, unlike most quote fields, so nothing here
     * validates or converts it.
     */
    public String getRzrq() {
        return rzrq;
    }

    public void setRzrq(String rzrq) {
        this.rzrq = rzrq;
    }

    /**
     * Sets only the identity triple; every price, volume and list field stays null and colorLevel
     * stays 0 until its setter runs. No argument is checked, so a null code or name is accepted.
     */
    public MTStockDetailData(String stockId,int marketId,String stockName) {
        this.code = stockId;
        this.marketID = marketId;
        this.stockName = stockName;
    }

    /**
     * Leaves every field at its default, so an object built this way has a null code and name and
     * marketID 0 until the setters are called.
     */
    public MTStockDetailData() {
    }



    public String getActValue() {
        return actValue;
    }

    public void setActValue(String _actValue) {
        actValue = _actValue;
    }


    public Float getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(Float avgPrice) {
        this.avgPrice = avgPrice;
    }

    /**
     * Declared below its accessors but behaves like the other Float fields. No code here fills it
     * from amount and volume; it holds only what setAvgPrice was given, or null.
     */
    private Float avgPrice;

    /**
     * 股票id
     *
     * @return code
     */
    public String getCode() {
        return code;
    }

    /**
     * 股票id
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * 交易所id
     *
     * @return marketID
     */
    public int getMarketID() {
        return marketID;
    }

    /**
     * 交易所id
     */
    public void setMarketID(int marketID) {
        this.marketID = marketID;
    }

    /**
     * 股票名称
     *
     * @return stockName
     */
    public String getStockName() {
        return stockName;
    }

    /**
     * 股票名称
     */
    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * 昨日收盘价
     *
     * @return lastDayClose
     */
    public Float getLastDayClose() {
        // Returns null when the previous close was never set, so a caller computing a change from
        // it must check first; auto-unboxing a null Float throws NullPointerException.
        return lastDayClose;
    }

    /**
     * 昨日收盘价
     */
    public void setLastDayClose(Float lastDayClose) {
        this.lastDayClose = lastDayClose;
    }

    /**
     * 今日开盘价
     *
     * @return open
     */
    public Float getOpen() {
        return open;
    }

    /**
     * 今日开盘价
     */
    public void setOpen(Float open) {
        this.open = open;
    }

    /**
     * 今日最高价
     *
     * @return high
     */
    public Float getHigh() {
        return high;
    }

    /**
     * 今日最高价
     */
    public void setHigh(Float high) {
        this.high = high;
    }

    /**
     * 今日最低价
     *
     * @return low
     */
    public Float getLow() {
        return low;
    }

    /**
     * 今日最低价
     */
    public void setLow(Float low) {
        this.low = low;
    }

    /**
     * 收盘价
     *
     * @return close
     */
    public Float getClose() {
        return close;
    }

    /**
     * 收盘价
     */
    public void setClose(Float close) {
        this.close = close;
    }

    /**
     * 成交量
     *
     * @return volume
     */
    public Float getVolume() {
        return volume;
    }

    /**
     * 成交量
     */
    public void setVolume(Float volume) {
        this.volume = volume;
    }

    /**
     * 当前成交额
     *
     * @return amount
     */
    public Float getAmount() {
        return amount;
    }

    /**
     * 当前成交额
     */
    public void setAmount(Float amount) {
        this.amount = amount;
    }

    /**
     * 涨跌幅
     *
     * @return changeRate
     */
    public Float getChangeRate() {
        // Returned exactly as stored and not recomputed. With close 10.5 and lastDayClose 10.0,
        // this still returns whatever was set, not the 0.05 or 5 that the two prices imply.
        return changeRate;
    }

    /**
     * 涨跌幅
     */
    public void setChangeRate(Float changeRate) {
        this.changeRate = changeRate;
    }

    /**
     * 最高最低幅
     *
     * @return high_low_rate
     */
    public Float getHigh_low_rate() {
        return high_low_rate;
    }

    /**
     * 最高最低幅
     */
    public void setHigh_low_rate(Float high_low_rate) {
        this.high_low_rate = high_low_rate;
    }

    /**
     * 涨跌额
     *
     * @return changeValue
     */
    public Float getChangeValue() {
        // Likewise not derived: with the same close 10.5 and lastDayClose 10.0, this returns the
        // stored value, not 0.5.
        return changeValue;
    }

    /**
     * 涨跌额
     */
    public void setChangeValue(Float changeValue) {
        this.changeValue = changeValue;
    }


    /**
     * 买盘
     *
     * @return buy
     */
    public Float getBuy() {
        // First buy level; its size lives in buyVolume1 even though this price field carries no
        // suffix.
        return buy;
    }

    /**
     * 买盘
     */
    public void setBuy(Float buy) {
        this.buy = buy;
    }

    /**
     * 卖盘
     *
     * @return sale
     */
    public Float getSale() {
        // First sell level; its size lives in saleVolume1.
        return sale;
    }

    /**
     * 卖盘
     */
    public void setSale(Float sale) {
        this.sale = sale;
    }
    /**
     * 买2盘
     *
     * @return buy2
     */
    public Float getBuy2() {
        return buy2;
    }

    /**
     * Levels 2 to 5 follow the same pattern without javadoc: buyN and saleN hold prices, and
     * buyVolumeN and saleVolumeN hold the matching sizes.
     */
    public void setBuy2(Float buy2) {
        this.buy2 = buy2;
    }

    public Float getSale2() {
        return sale2;
    }

    public void setSale2(Float sale2) {
        this.sale2 = sale2;
    }

    public Float getBuy3() {
        return buy3;
    }

    public void setBuy3(Float buy3) {
        this.buy3 = buy3;
    }

    public Float getSale3() {
        return sale3;
    }

    public void setSale3(Float sale3) {
        this.sale3 = sale3;
    }

    public Float getBuy4() {
        return buy4;
    }

    public void setBuy4(Float buy4) {
        this.buy4 = buy4;
    }

    public Float getSale4() {
        return sale4;
    }

    public void setSale4(Float sale4) {
        this.sale4 = sale4;
    }

    public Float getBuy5() {
        return buy5;
    }

    public void setBuy5(Float buy5) {
        this.buy5 = buy5;
    }

    public Float getSale5() {
        return sale5;
    }

    public void setSale5(Float sale5) {
        this.sale5 = sale5;
    }

    /**
     * Returns null when this level was never filled; no level is inferred from another.
     */
    public Float getBuyVolume1() {
        return buyVolume1;
    }

    public void setBuyVolume1(Float buyVolume1) {
        this.buyVolume1 = buyVolume1;
    }

    public Float getSaleVolume1() {
        return saleVolume1;
    }

    public void setSaleVolume1(Float saleVolume1) {
        this.saleVolume1 = saleVolume1;
    }

    public Float getBuyVolume2() {
        return buyVolume2;
    }

    public void setBuyVolume2(Float buyVolume2) {
        this.buyVolume2 = buyVolume2;
    }

    public Float getSaleVolume2() {
        return saleVolume2;
    }

    public void setSaleVolume2(Float saleVolume2) {
        this.saleVolume2 = saleVolume2;
    }

    public Float getBuyVolume3() {
        return buyVolume3;
    }

    public void setBuyVolume3(Float buyVolume3) {
        this.buyVolume3 = buyVolume3;
    }

    public Float getSaleVolume3() {
        return saleVolume3;
    }

    public void setSaleVolume3(Float saleVolume3) {
        this.saleVolume3 = saleVolume3;
    }

    public Float getBuyVolume4() {
        return buyVolume4;
    }

    public void setBuyVolume4(Float buyVolume4) {
        this.buyVolume4 = buyVolume4;
    }

    public Float getSaleVolume4() {
        return saleVolume4;
    }

    public void setSaleVolume4(Float saleVolume4) {
        this.saleVolume4 = saleVolume4;
    }

    public Float getBuyVolume5() {
        return buyVolume5;
    }

    public void setBuyVolume5(Float buyVolume5) {
        this.buyVolume5 = buyVolume5;
    }

    public Float getSaleVolume5() {
        return saleVolume5;
    }

    public void setSaleVolume5(Float saleVolume5) {
        this.saleVolume5 = saleVolume5;
    }

    /**
     * 利润的率
     *
     * @return ltag
     */
    public Float getLtag() {
        return ltag;
    }

    /**
     * 利润的率
     */
    public void setLtag(Float ltag) {
        this.ltag = ltag;
    }

    /**
     * 每股收益
     *
     * @return mgsy
     */
    public Float getMgsy() {
        return mgsy;
    }

    /**
     * 每股收益
     */
    public void setMgsy(Float mgsy) {
        this.mgsy = mgsy;
    }

    /**
     * 换手率
     *
     * @return turnoverRate
     */
    public Float getTurnoverRate() {
        return turnoverRate;
    }

    /**
     * 换手率
     */
    public void setTurnoverRate(Float turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    /**
     * 市盈率
     *
     * @return peRate
     */
    public Float getPeRate() {
        return peRate;
    }

    /**
     * 市盈率
     */
    public void setPeRate(Float peRate) {
        this.peRate = peRate;
    }

    /**
     * 总股本
     *
     * @return zgb
     */
    public Float getZgb() {
        return zgb;
    }

    /**
     * 总股本
     */
    public void setZgb(Float zgb) {
        this.zgb = zgb;
    }

    /**
     * 每股净资产
     *
     * @return mgjzc
     */
    public Float getMgjzc() {
        return mgjzc;
    }

    /**
     * 每股净资产
     */
    public void setMgjzc(Float mgjzc) {
        this.mgjzc = mgjzc;
    }

    /**
     * 市值
     *
     * @return capitalization
     */
    public Float getCapitalization() {
        return capitalization;
    }

    /**
     * 市值
     */
    public void setCapitalization(Float capitalization) {
        this.capitalization = capitalization;
    }

    /**
     * 委比
     *
     * @return bookVolume
     */
    public Float getBookVolume() {
        return bookVolume;
    }

    /**
     * 委比
     */
    public void setBookVolume(Float bookVolume) {
        this.bookVolume = bookVolume;
    }

    /**
     * Inner and outer volume are stored independently; their sum is not checked against volume.
     */
    public Float getInnerVolume() {
        return innerVolume;
    }

    public void setInnerVolume(Float innerVolume) {
        this.innerVolume = innerVolume;
    }

    public Float getOuterVolume() {
        return outerVolume;
    }

    public void setOuterVolume(Float outerVolume) {
        this.outerVolume = outerVolume;
    }

    /**
     * 量比
     *
     * @return nowVolume
     */
    public Float getNowVolume() {
        return nowVolume;
    }

    /**
     * 量比
     */
    public void setNowVolume(Float nowVolume) {
        this.nowVolume = nowVolume;
    }

    /**
     * 分时数据
     *
     * @return timeData
     */
    public List<TimeDataDetail> getTimeData() {
        // Returns the stored list itself, so adding or removing entries through the result changes
        // this object's data; null when never set.
        return timeData;
    }

    /**
     * 分时数据
     */
    public void setTimeData(List<TimeDataDetail> timeData) {
        // Keeps the caller's list by reference rather than copying it, so later changes to that
        // list show through getTimeData.
        this.timeData = timeData;
    }

    /**
     * 个股分类
     *
     * @return stockDetailInfo
     */
    public List<DetailData> getStockDetailInfo() {
        // Same by-reference behaviour as timeData: the returned list is the one passed to
        // setStockDetailInfo.
        return stockDetailInfo;
    }

    /**
     * 个股分类
     */
    public void setStockDetailInfo(List<DetailData> stockDetailInfo) {
        this.stockDetailInfo = stockDetailInfo;
    }

    /**
     * 个股行情
     *
     * @return diagnoseInfo
     */
    public DiagnoseInfo getDiagnoseInfo() {
        return diagnoseInfo;
    }

    /**
     * 个股行情
     */
    public void setDiagnoseInfo(DiagnoseInfo diagnoseInfo) {
        this.diagnoseInfo = diagnoseInfo;
    }

    /**
     * 自选股
     *
     * @return diagnoseData
     */
    public DiagnoseData getDiagnoseData() {
        return diagnoseData;
    }

    /**
     * 自选股
     */
    public void setDiagnoseData(DiagnoseData diagnoseData) {
        this.diagnoseData = diagnoseData;
    }

    /**
     * 条件选股
     *
     * @return selectData
     */
    public DiagnoseData getSelectData() {
        // Three fields share the DiagnoseData type, and each accessor touches only its own field,
        // so setting one leaves the other two unchanged.
        return selectData;
    }

    /**
     * 条件选股
     */
    public void setSelectData(DiagnoseData selectData) {
        this.selectData = selectData;
    }

    /**
     * 按钮
     *
     * @return fireData
     */
    public DiagnoseData getFireData() {
        return fireData;
    }

    /**
     * 按钮
     */
    public void setFireData(DiagnoseData fireData) {
        this.fireData = fireData;
    }

    /**
     * 相关新闻
     *
     * @return newsList
     */
    public List<NewsBean> getNewsList() {
        // Null until set; an empty list and a missing list are distinct states, and callers must
        // handle both.
        return newsList;
    }

    /**
     * 相关新闻
     */
    public void setNewsList(List<NewsBean> newsList) {
        this.newsList = newsList;
    }

    /**
     * 板块新闻
     *
     * @return boardNewsList
     */
    public List<NewsBean> getBoardNewsList() {
        return boardNewsList;
    }

    /**
     * 板块新闻
     */
    public void setBoardNewsList(List<NewsBean> boardNewsList) {
        this.boardNewsList = boardNewsList;
    }

    public Klines getKlines() {
        return klines;
    }

    public void setKlines(Klines klines) {
        this.klines = klines;
    }

    public FinancialReport getFinancialReport() {
        // Returned as stored with no copy; null until setFinancialReport is called.
        return financialReport;
    }

    public void setFinancialReport(FinancialReport financialReport) {
        this.financialReport = financialReport;
    }

    public List<NewsBean> getResarchReport() {
        return resarchReport;
    }

    public void setResarchReport(List<NewsBean> resarchReport) {
        this.resarchReport = resarchReport;
    }


    /**
     * Returns null when no flag was set; no default string is supplied.
     */
    public String getTradeFlag() {
        return tradeFlag;
    }

    public void setTradeFlag(String tradeFlag) {
        this.tradeFlag = tradeFlag;
    }


    /**
     * Returns the raw string given to setTime, unparsed.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
