package com.ixrelor.moneytree.model;

/**
 * GET 方式的 tes 接口直接返回的数据体，字段与 MTDataModel 相同（customstock、stock_block 等）。
 */
public class ResponeGetModel extends MTDataModel {
}
