/*
 * Holds the user id as a String.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 登录后得到的用户 id。
 */
public class UserLittleBean {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
