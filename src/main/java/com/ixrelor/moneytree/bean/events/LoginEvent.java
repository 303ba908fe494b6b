package com.ixrelor.moneytree.bean.events;

/**
 * 登录和登出的广播
 */
public class LoginEvent {
}
