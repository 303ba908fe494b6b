/*
 * One day of main-force movement data: a date and three levels, all kept as received strings.
 */
package com.ixrelor.moneytree.util.json;

/**
 * 主力动向的一天：日期和高、中、低三个值
 */
public class MTActValue {
	private String date;
	/**
	 * high, middle and low are strings, and callers parse them before doing any arithmetic.
	 */
	private String high;
	private String middle;
	private String low;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHigh() {
		return high;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public String getMiddle() {
		return middle;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public String getLow() {
		return low;
	}

	public void setLow(String low) {
		this.low = low;
	}
}
