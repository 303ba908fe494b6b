package com.ixrelor.moneytree.model;

/**
 * 搜索返回的自选股（cssStocks）的一项；列表只被保存，没有调用方读取它的字段。
 */
public class CustomSelectedStock {
}
