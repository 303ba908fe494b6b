/*
 * Holds the five values of a WeChat login result, each read and written only through its getter
 * and setter, with no logic of its own.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 微信登录结果。
 */
public class LoginWxBean {

    private String union_id;
    /**
     * An int flag rather than a boolean. A fresh instance holds 0 until it is set.
     */
    private int is_new_user;
    private String token;
    private String mobile;
    private String nickname;

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
