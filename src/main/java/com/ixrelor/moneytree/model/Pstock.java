/*
 * Holds one stock row inside a plate: identity, price, change figures, volume, a raw string and a
 * color level. The type is marked deprecated, so the compiler warns at each use. PlateDataInfo and
 * PlateinfoQuotation still declare their stock lists with it.
 */
package com.ixrelor.moneytree.model;

@Deprecated
public class Pstock {

    private String code;

    private String stockName;

    //交易所ID
    private int marketID;

    /**
     * price, changeRate, changeValue and volume are nullable Floats with no derivation between
     * them; a row may carry a price with a null change rate.
     */
    private Float price;

    private Float changeRate;

    private Float changeValue;

    private Float volume;

    private String sdl;

    /**
     * Boxed Integer, unlike MTStockDetailData's int colorLevel, so an unset level here is null and
     * unboxing it into an int throws NullPointerException.
     */
    private Integer colorLevel;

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

    public Float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(Float changeRate) {
        this.changeRate = changeRate;
    }

    public Float getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(Float changeValue) {
        this.changeValue = changeValue;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }

    public String getSdl() {
        return sdl;
    }

    public void setSdl(String sdl) {
        this.sdl = sdl;
    }

    public Integer getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(Integer colorLevel) {
        this.colorLevel = colorLevel;
    }
}
