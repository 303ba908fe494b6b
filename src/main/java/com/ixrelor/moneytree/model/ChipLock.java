/*
 * Holds one chip-lock record for a plate on a date: plate ID and name, an sdl value, four buy and
 * sell flow amounts kept as text, and a change rate. The five string getters for sdl and the flows
 * replace null or empty values with zero text. The date, the plate fields and changeRate come back
 * exactly as set.
 */
package com.ixrelor.moneytree.model;

public class ChipLock {

    public boolean isEmpty = false;

    private String date,sdl,plateID,plateName;
    private String sdl1d3wbuy,sdl1d3wsell,sdl1d3wallbuy,sdl1d3wallsell;     //吃货流入，流出 ，  散户流入、流出
    private Float changeRate;

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    /**
     * Returns "0.0" when the field is null or exactly "", so the four flow getters never return
     * null or empty. A blank such as " " is not caught and passes through unchanged.
     */
    public String getSdl1d3wbuy() {
        return sdl1d3wbuy != null && !sdl1d3wbuy.equals("") ? sdl1d3wbuy : "0.0";
    }
    public void setSdl1d3wbuy(String sdl1d3wbuy) {
        this.sdl1d3wbuy = sdl1d3wbuy;
    }
    public String getSdl1d3wsell() {
        return sdl1d3wsell != null && !sdl1d3wsell.equals("") ? sdl1d3wsell : "0.0";
    }
    public void setSdl1d3wsell(String sdl1d3wsell) {
        this.sdl1d3wsell = sdl1d3wsell;
    }
    public String getSdl1d3wallbuy() {
        return sdl1d3wallbuy != null && !sdl1d3wallbuy.equals("") ? sdl1d3wallbuy : "0.0";
    }
    public void setSdl1d3wallbuy(String sdl1d3wallbuy) {
        this.sdl1d3wallbuy = sdl1d3wallbuy;
    }
    public String getSdl1d3wallsell() {
        return sdl1d3wallsell != null && !sdl1d3wallsell.equals("") ? sdl1d3wallsell : "0.0";
    }
    public void setSdl1d3wallsell(String sdl1d3wallsell) {
        this.sdl1d3wallsell = sdl1d3wallsell;
    }
    /**
     * Falls back to "0", not to "0.0" as the flow getters do.
     */
    public String getSdl() {
        return (sdl!=null && !sdl.equals("")) ? sdl : "0";
    }
    public void setSdl(String sdl) {
        this.sdl = sdl;
    }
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

    public Float getChangeRate() {
        return changeRate;
    }

    public void setChangeRate(Float changeRate) {
        this.changeRate = changeRate;
    }
}
