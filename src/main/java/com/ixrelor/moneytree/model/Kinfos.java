/*
 * One candlestick with date, open, high, low, close (held in price) and volume, readable both as a
 * plain bean and through the ChartData getters. Each numeric ChartData getter reads one field
 * through valueOf, which turns null into 0, so chart code never unboxes a null from here.
 */
package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.view.ChartData;

/**
 * 一根 K 线：日期、开高低收（price 为收盘价）和成交量。图表按 ChartData 读取，空值按 0 计。
 */
public class Kinfos extends ChartData {

    private String date;
    private Float open;
    private Float high;
    private Float low;
    private Float price;
    private Float volume;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Float getOpen() {
        return open;
    }

    public void setOpen(Float open) {
        this.open = open;
    }

    public Float getHigh() {
        return high;
    }

    public void setHigh(Float high) {
        this.high = high;
    }

    public Float getLow() {
        return low;
    }

    public void setLow(Float low) {
        this.low = low;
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

    @Override
    public double getHighValue() {
        return valueOf(high);
    }

    @Override
    public double getLowValue() {
        return valueOf(low);
    }

    @Override
    public double getOpenValue() {
        return valueOf(open);
    }

    @Override
    public double getCloseValue() {
        // Close and current price both read price, so a chart asking for either gets the same
        // number.
        return valueOf(price);
    }

    @Override
    public double getPriceValue() {
        return valueOf(price);
    }

    @Override
    public String getDateValue() {
        // The date is passed through unchanged, so unlike the numeric getters it can still return
        // null.
        return date;
    }

    @Override
    public double getTradeVolume() {
        return valueOf(volume);
    }

    /**
     * Widens a Float to double and maps null to 0; for example, null gives 0.0 and 12.5f gives
     * 12.5.
     */
    private static double valueOf(Float value) {
        return value == null ? 0 : value;
    }
}
