/*
 * Describes one plate with its price, change rate, two weight figures and its member stocks. The
 * numbers are primitive float, so unset values read 0.0 rather than null. This differs from the
 * nullable Float fields of the Pstock rows in stockData.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

public class PlateDataInfo {

    /** 板块id **/
    private String plateID;
    /** 板块名称 **/
    private String plateName;
    /** 价格 **/
    private float price;
    /** 涨跌幅 **/
    private float changeRate;
    /** 个股的权重{全局{(全局所有个股)}} **/
    private float power;
    /** 领涨股的权重**/
    private float top1;


    /**
     * Member rows use the deprecated Pstock type. The list is stored and returned by reference
     * without copying, and is null until set.
     */
    private List<Pstock> stockData;

    public String getPlateID() {
        return plateID;
    }

    public void setPlateID(String plateID) {
        this.plateID = plateID;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(float changeRate) {
        this.changeRate = changeRate;
    }

    /**
     * power and top1 are independent floats; nothing here ties top1 to the first entry of
     * stockData or to any sum over it.
     */
    public float getPower() {
        return power;
    }

    public void setPower(float power) {
        this.power = power;
    }

    public float getTop1() {
        return top1;
    }

    public void setTop1(float top1) {
        this.top1 = top1;
    }

    public List<Pstock> getStockData() {
        return stockData;
    }

    public void setStockData(List<Pstock> stockData) {
        this.stockData = stockData;
    }
}
