/*
 * One gold-pit region with start date, end date and type, all kept as strings.
 */
package com.ixrelor.moneytree.util.json;

/**
 * 金坑区间：起止日期（yyyyMMdd）和类型
 */
public class MTGoldRegion {
	/**
	 * Fixed-width yyyyMMdd dates compare as strings in calendar order.
	 */
	private String date1;
	private String date2;
	private String type;

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
