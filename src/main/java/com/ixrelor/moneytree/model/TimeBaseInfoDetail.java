/*
 * Chart point model extending ChartData; the copy constructor duplicates all four fields from
 * another point, and the getters box close and volume to Float.
 */
package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.view.ChartData;

/**
 * 分时图的一个点：时间、价格、成交量和均价。未设置的值为 0。
 */
public class TimeBaseInfoDetail extends ChartData {

    private String time;
    private float close;
    private float volume;
    private double average;

    public TimeBaseInfoDetail() {
    }

    /**
     * Copies only the four fields declared here; state held by ChartData is left as its
     * no-argument constructor sets it, and a null bean throws NullPointerException.
     */
    public TimeBaseInfoDetail(TimeBaseInfoDetail bean) {
        this.time = bean.time;
        this.close = bean.close;
        this.volume = bean.volume;
        this.average = bean.average;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns a Float boxed from the primitive, so it is never null; an unset close reads 0.0.
     */
    public Float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public Float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public double getAverage() {
        return average;
    }

    public void setAverage(double average) {
        this.average = average;
    }
}
