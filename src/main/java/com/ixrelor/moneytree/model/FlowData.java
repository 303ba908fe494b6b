/*
 * One day's fund-flow value. date stays text, and value is a boxed Double that may be null.
 */
package com.ixrelor.moneytree.model;

/**
 * 某一日的资金流向值。
 */
public class FlowData {

    private String date;
    private Double value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
