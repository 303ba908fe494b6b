package com.ixrelor.moneytree.autolayout;

/**
 * 在特定的界面使用横屏判断逻辑
 */
public interface UseLandscape {

}
