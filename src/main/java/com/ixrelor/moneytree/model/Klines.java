/*
 * A list of candlesticks; data is null until set, not an empty list.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 一组 K 线。
 */
public class Klines {

    private List<Kinfos> data;

    public List<Kinfos> getData() {
        return data;
    }

    public void setData(List<Kinfos> data) {
        this.data = data;
    }
}
