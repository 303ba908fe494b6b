/*
 * Holds one user's asset figures; it has no logic beyond getters and setters.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 用户资产：余额、积分和问答券数量。
 */
public class UserAssetBean {

    /**
     * A boxed Float, so unlike score and qaticket_num it is null when never set, and unboxing it
     * then throws.
     */
    private Float amount;
    private int score;
    private int qaticket_num;

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getQaticket_num() {
        return qaticket_num;
    }

    public void setQaticket_num(int qaticket_num) {
        this.qaticket_num = qaticket_num;
    }
}
