/*
 * Holds a plate quote: id, name, change rate and its stock list. It also has two groups of extra
 * fields, for lock and detail figures, that are declared further down among the accessors. The
 * lock fields start at the language defaults (0 and null). The detail fields are explicitly
 * initialized to an empty name and zero values. A fresh object therefore returns a non-null name
 * from getMultiPlateDetailName but null from getMultiPlateLockName.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

public class PlateinfoQuotation {

    /** 板块id **/
    private String plateID;
    /** 板块名称 **/
    private String plateName;
    /** 涨跌幅 **/
    private float changeRate;//涨跌
    /** 个股分类 **/
    private List<Pstock> stockData;

    /**
     * Raw string kept beside the stock list; each Pstock carries a field of the same name, and
     * nothing here keeps the two in step.
     */
    private String sdl;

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

    public float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(float changeRate) {
        this.changeRate = changeRate;
    }

    /**
     * Returns the stored list itself, so edits through the result change this quote; null until
     * setStockData runs.
     */
    public List<Pstock> getStockData() {
        return stockData;
    }

    public void setStockData(List<Pstock> stockData) {
        this.stockData = stockData;
    }

    public String getSdl() {
        return sdl;
    }

    public void setSdl(String sdl) {
        this.sdl = sdl;
    }

    /**
     * Declared after the accessors of the fields above; multiPlateLockName has no initializer, so
     * it stays null until set.
     */
    private float multiPlateLockRate;
    private String  multiPlateLockName;


    public float getMultiPlateLockRate() {
        return multiPlateLockRate;
    }

    public void setMultiPlateLockRate(float multiPlateLockRate) {
        this.multiPlateLockRate = multiPlateLockRate;
    }

    public String getMultiPlateLockName() {
        return multiPlateLockName;
    }

    public void setMultiPlateLockName(String multiPlateLockName) {
        this.multiPlateLockName = multiPlateLockName;
    }
    /**
     * Explicit initial values let a fresh object report an empty name and 0 here without a null
     * check. The setter still accepts null and overrides that default.
     */
    private String  multiPlateDetailName="";
    private float multiPlateDetailPrice=0;
    private  float multiPlateDetailChangeRate=0;

    public String getMultiPlateDetailName() {
        return multiPlateDetailName;
    }

    public void setMultiPlateDetailName(String multiPlateDetailName) {
        this.multiPlateDetailName = multiPlateDetailName;
    }

    public float getMultiPlateDetailPrice() {
        return multiPlateDetailPrice;
    }

    public void setMultiPlateDetailPrice(float multiPlateDetailPrice) {
        this.multiPlateDetailPrice = multiPlateDetailPrice;
    }

    public float getMultiPlateDetailChangeRate() {
        return multiPlateDetailChangeRate;
    }

    public void setMultiPlateDetailChangeRate(float multiPlateDetailChangeRate) {
        this.multiPlateDetailChangeRate = multiPlateDetailChangeRate;
    }
}
