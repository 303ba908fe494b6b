/*
 * One trade-by-trade row, with time as text and price and volume as boxed Floats.
 */
package com.ixrelor.moneytree.model;

/**
 * 逐笔成交的一行：时间、价格、成交量。
 */
public class DetailData {

    private String time;
    /**
     * A boxed Float, so a value absent from the JSON stays null and must be checked before
     * unboxing.
     */
    private Float price;
    private Float volume;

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

    public Float getVolume() {
        return volume;
    }

    public void setVolume(Float volume) {
        this.volume = volume;
    }
}
