/*
 * Event carrying an int type; the constructor without arguments leaves it at 0, matching neither
 * constant.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 注册相关的广播
 */
public class RegisterEvent {

    public static final int REGISTER_IS_OK = 2;
    public static final int FORGET_PASSWORD = 3;//忘记密码

    public int type;

    public RegisterEvent() {
    }

    public RegisterEvent(int type) {
        this.type = type;
    }
}
