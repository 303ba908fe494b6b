package com.ixrelor.moneytree.model;

/**
 * MTStockFuntionsFragment 声明的功能项；没有调用方读取它的字段。
 */
public class Items {
}
