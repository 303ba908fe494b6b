/*
 * Holds three summary values, an activation flag, a held count and todayProfitRate, as primitives
 * that read 0 until set, so an unset isActive matches the not-active case.
 */
package com.ixrelor.moneytree.model;

public class YqsIndex {

private int isActive; //0为未激活，1为激活
private int holdNums;//持有股票个数
private float todayProfitRate; //今日高净值 基准大盘

public int getIsActive() {
	return isActive;
}
public void setIsActive(int isActive) {
	this.isActive = isActive;
}
public int getHoldNums() {
	return holdNums;
}
public void setHoldNums(int holdNums) {
	this.holdNums = holdNums;
}
public float getTodayProfitRate() {
	return todayProfitRate;
}
public void setTodayProfitRate(float todayProfitRate) {
	this.todayProfitRate = todayProfitRate;
}


}
