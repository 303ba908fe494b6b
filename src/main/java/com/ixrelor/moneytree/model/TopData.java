/*
 * Holds one date's four amount totals, all1bsamt, all3bsamt, all5bsamt and all10bsamt, as boxed
 * Double fields behind plain getters and setters. Each reads null until set, so unboxing one into
 * a double before then throws NullPointerException.
 */
package com.ixrelor.moneytree.model;

public class TopData {

    /**
     * date is a raw String; nothing here parses it.
     */
    private String date;
    private Double all1bsamt;//总买入金额
    private Double all3bsamt;
    private Double all5bsamt;
    private Double all10bsamt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getAll1bsamt() {
        return all1bsamt;
    }

    public void setAll1bsamt(Double all1bsamt) {
        this.all1bsamt = all1bsamt;
    }

    public Double getAll3bsamt() {
        return all3bsamt;
    }

    public void setAll3bsamt(Double all3bsamt) {
        this.all3bsamt = all3bsamt;
    }

    public Double getAll5bsamt() {
        return all5bsamt;
    }

    public void setAll5bsamt(Double all5bsamt) {
        this.all5bsamt = all5bsamt;
    }

    public Double getAll10bsamt() {
        return all10bsamt;
    }

    public void setAll10bsamt(Double all10bsamt) {
        this.all10bsamt = all10bsamt;
    }

}
