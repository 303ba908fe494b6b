package com.ixrelor.moneytree.act.bean;

/**
 * 股票码表的一项（scode、scodename、la 拼音、markettype），与 tes 接口的 stock_info 相同。
 */
public class stock_info extends com.ixrelor.moneytree.model.mymodel.stock_info {
}
