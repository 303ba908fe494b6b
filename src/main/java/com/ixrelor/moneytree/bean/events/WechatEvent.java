/*
 * Event carrying an int type from the constructor and a string code that starts empty.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 微信登录广播
 */
public class WechatEvent {
    /**
     * 微信登录返回code
     */
    public static final int WX_LOGIN_CODE = 0;

    public int type = 0;
    public String code = "";

    public WechatEvent(int type) {
        this.type = type;
    }
}
