package com.ixrelor.moneytree.bean;

/**
 * 皮肤包 实例对象
 */
public class SkinBean {

}
