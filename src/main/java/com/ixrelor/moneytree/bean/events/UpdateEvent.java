package com.ixrelor.moneytree.bean.events;

/**
 * 版本更新的广播
 */
public class UpdateEvent {
}
