/*
 * Holds one stock row with name, latest price, rise and color level as a mutable bean whose
 * setters store values unchecked. Every numeric field is boxed, so each reads null until set
 * rather than 0.
 */
package com.ixrelor.moneytree.model;

public class zhBKDTO {

    private String stockID;
    private String name;//股票名称
    private String sdl;
    private Float riseRange;//涨幅
    private Float lastPrice;//最新价
    private Integer marketID;//市场ID
    /**
     * Boxed Integer, so null is a state besides -1, 0 and 1; SearchRecord keeps the same scale in
     * a primitive int that defaults to 0.
     */
    private Integer colorLevel;//红绿色0为正常值，1为急涨，-1为急跌

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSdl() {
        return sdl;
    }

    public void setSdl(String sdl) {
        this.sdl = sdl;
    }

    public Float getRiseRange() {
        return riseRange;
    }

    public void setRiseRange(Float riseRange) {
        this.riseRange = riseRange;
    }

    public Float getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(Float lastPrice) {
        this.lastPrice = lastPrice;
    }

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    public Integer getColorLevel() {
        return colorLevel;
    }

    public void setColorLevel(Integer colorLevel) {
        this.colorLevel = colorLevel;
    }
}
