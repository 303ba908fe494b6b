/*
 * Callback reporting, during a drag, whether a threshold was reached, plus the direction, data
 * type and point count.
 */
package com.ixrelor.moneytree.inteface;

public interface OnLoadDataListener {
    // 第一个参数：判断是否达到阈值， 第二个参数标记其向左或者向右, 第三个参数表示其数据类型, 第四个参数表示远点的数量
    void onTouchMeet(boolean isMeet, String dir, int dataType, int curLength);
}
