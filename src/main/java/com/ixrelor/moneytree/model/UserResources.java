package com.ixrelor.moneytree.model;

/**
 * MTDataModel.resources 的一项；没有调用方读取它的字段。
 */
public class UserResources {
}
