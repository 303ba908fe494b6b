/*
 * Holds the locally saved user details. It extends DBEntity and adds six fields with getters and
 * setters. UserDetailInfoBusiness stores it as JSON text under user_id. The avatar screen sets
 * avatar_path before saving it again.
 */
package com.ixrelor.moneytree.act.db.entity;

/**
 * 本地保存的用户详情。
 */
public class UserDetailBean extends DBEntity {

    /**
     * The database key: a second bean with the same user_id replaces the stored row.
     */
    private String user_id;
    private String nickname;
    private String avatar_path;
    /**
     * A boxed Float that stays null when never set, unlike the int score and qaticket_num.
     */
    private Float balance;
    private int score;
    private int qaticket_num;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_path() {
        return avatar_path;
    }

    public void setAvatar_path(String avatar_path) {
        this.avatar_path = avatar_path;
    }

    public Float getBalance() {
        return balance;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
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
