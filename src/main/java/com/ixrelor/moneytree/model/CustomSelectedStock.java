package com.ixrelor.moneytree.model;

/**
 * 搜索返回的自选股（cssStocks，搜索页的“龙虎组合”）的一项：字段与 SearchRecord 相同。
 */
public class CustomSelectedStock extends SearchRecord {
}
