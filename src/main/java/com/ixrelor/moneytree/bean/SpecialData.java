/*
 * Plain holder with a getter and setter for each field; score is a double and reads 0.0 until it
 * is set.
 */
package com.ixrelor.moneytree.bean;

/**
 * 特色数据的一行。
 */
public class SpecialData {

    private String id;
    private String name;
    private String code;
    private double score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
