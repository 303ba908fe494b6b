/*
 * Holds one stock quote as a plain mutable bean: each private field has a getter that returns it
 * and a setter that stores its argument, with no checks, conversion or copying. Five buy levels
 * and five sale levels are kept as parallel numbered fields, one price and one volume per level,
 * so level n on either side is read through the getters ending in n. No field is derived from
 * another, so keeping price, yclose and changeRate consistent is left to whoever fills the object.
 */
package com.ixrelor.moneytree.model;

public class STStock {

    /**
     * Primitive int, so an unset market reads as 0; every other numeric field in this class is
     * boxed and reads as null until its setter is called.
     */
    private int marketID;//市场

    private String stockID;//股票id

    private String stockName;//股票昵称

    /**
     * Boxed Float: unboxing getPrice() into a float before setPrice has run throws
     * NullPointerException, and the same holds for every Float and Integer getter here.
     */
    private Float price;//现价

    private Float yclose;//收盘价

    private Integer buyNum;//买盘

    private Integer sellNum;//卖盘

    /**
     * Kept as the raw String passed to setDate; nothing here parses it or checks its format.
     */
    private String date;//时间

    /**
     * Stored as given and never computed from price and yclose, so a caller that updates price
     * must also set this if the two are to agree.
     */
    private Float changeRate;

    /**
     * Buy levels 1 to 5 pair by number with buyVolume1 to buyVolume5; a level that is never set
     * stays null rather than 0.
     */
    private Float buyPrice1;//买一价

    private Float buyPrice2;//买二价

    private Float buyPrice3;//买三价

    private Float buyPrice4;//买四价

    private Float buyPrice5;//买五价

    /**
     * Sale levels mirror the buy side: salePriceN pairs with saleVolumeN for N from 1 to 5.
     */
    private Float salePrice1;//卖一价

    private Float salePrice2;//卖二价

    private Float salePrice3;//卖三价

    private Float salePrice4;//卖四价

    private Float salePrice5;//卖五价

    /**
     * Volumes are Float, unlike the Integer fields buyNum and sellNum, so a whole-number volume
     * comes back as a float value.
     */
    private Float buyVolume1;//买一量

    private Float buyVolume2;//买二量

    private Float buyVolume3;//买三量

    private Float buyVolume4;//买四量

    private Float buyVolume5;//买五量

    private Float saleVolume1;//卖一量

    private Float saleVolume2;//卖二量

    private Float saleVolume3;//卖三量

    private Float saleVolume4;//卖四量

    private Float saleVolume5;//卖五量

    /**
     * Boxed, so null is possible besides the four listed codes, and nothing here limits the value
     * to 0 through 3.
     */
    private Integer pause; //0正常、1热门、2异常、3停牌 ,用于展示在卖价处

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

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getYclose() {
        return yclose;
    }

    public void setYclose(Float yclose) {
        this.yclose = yclose;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public Integer getSellNum() {
        return sellNum;
    }

    public void setSellNum(Integer sellNum) {
        this.sellNum = sellNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(Float changeRate) {
        this.changeRate = changeRate;
    }

    public Float getBuyPrice1() {
        return buyPrice1;
    }

    public void setBuyPrice1(Float buyPrice1) {
        this.buyPrice1 = buyPrice1;
    }

    public Float getBuyPrice2() {
        return buyPrice2;
    }

    public void setBuyPrice2(Float buyPrice2) {
        this.buyPrice2 = buyPrice2;
    }

    public Float getBuyPrice3() {
        return buyPrice3;
    }

    public void setBuyPrice3(Float buyPrice3) {
        this.buyPrice3 = buyPrice3;
    }

    public Float getBuyPrice4() {
        return buyPrice4;
    }

    public void setBuyPrice4(Float buyPrice4) {
        this.buyPrice4 = buyPrice4;
    }

    public Float getBuyPrice5() {
        return buyPrice5;
    }

    public void setBuyPrice5(Float buyPrice5) {
        this.buyPrice5 = buyPrice5;
    }

    public Float getSalePrice1() {
        return salePrice1;
    }

    public void setSalePrice1(Float salePrice1) {
        this.salePrice1 = salePrice1;
    }

    public Float getSalePrice2() {
        return salePrice2;
    }

    public void setSalePrice2(Float salePrice2) {
        this.salePrice2 = salePrice2;
    }

    public Float getSalePrice3() {
        return salePrice3;
    }

    public void setSalePrice3(Float salePrice3) {
        this.salePrice3 = salePrice3;
    }

    public Float getSalePrice4() {
        return salePrice4;
    }

    public void setSalePrice4(Float salePrice4) {
        this.salePrice4 = salePrice4;
    }

    public Float getSalePrice5() {
        return salePrice5;
    }

    public void setSalePrice5(Float salePrice5) {
        this.salePrice5 = salePrice5;
    }

    public Float getBuyVolume1() {
        return buyVolume1;
    }

    public void setBuyVolume1(Float buyVolume1) {
        this.buyVolume1 = buyVolume1;
    }

    public Float getBuyVolume2() {
        return buyVolume2;
    }

    public void setBuyVolume2(Float buyVolume2) {
        this.buyVolume2 = buyVolume2;
    }

    public Float getBuyVolume3() {
        return buyVolume3;
    }

    public void setBuyVolume3(Float buyVolume3) {
        this.buyVolume3 = buyVolume3;
    }

    public Float getBuyVolume4() {
        return buyVolume4;
    }

    public void setBuyVolume4(Float buyVolume4) {
        this.buyVolume4 = buyVolume4;
    }

    public Float getBuyVolume5() {
        return buyVolume5;
    }

    public void setBuyVolume5(Float buyVolume5) {
        this.buyVolume5 = buyVolume5;
    }

    public Float getSaleVolume1() {
        return saleVolume1;
    }

    public void setSaleVolume1(Float saleVolume1) {
        this.saleVolume1 = saleVolume1;
    }

    public Float getSaleVolume2() {
        return saleVolume2;
    }

    public void setSaleVolume2(Float saleVolume2) {
        this.saleVolume2 = saleVolume2;
    }

    public Float getSaleVolume3() {
        return saleVolume3;
    }

    public void setSaleVolume3(Float saleVolume3) {

        this.saleVolume3 = saleVolume3;

    }

    public Float getSaleVolume4() {
        return saleVolume4;
    }

    public void setSaleVolume4(Float saleVolume4) {
        this.saleVolume4 = saleVolume4;
    }

    public Float getSaleVolume5() {
        return saleVolume5;
    }

    public void setSaleVolume5(Float saleVolume5) {
        this.saleVolume5 = saleVolume5;
    }

    public Integer getPause() {
        return pause;
    }

    public void setPause(Integer pause) {
        this.pause = pause;
    }
}
