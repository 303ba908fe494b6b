/*
 * Holds the level as a plain int, which reads 0 until it is set.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 用户的摇钱树等级。
 */
public class UserYQSLevelBean {

    private int yqs_level;

    public int getYqs_level() {
        return yqs_level;
    }

    public void setYqs_level(int yqs_level) {
        this.yqs_level = yqs_level;
    }
}
