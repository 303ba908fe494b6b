package com.ixrelor.moneytree.bean.events;

/**
 * 大盘首页相关的刷新
 */
public class MarketModuleEvent {
}
