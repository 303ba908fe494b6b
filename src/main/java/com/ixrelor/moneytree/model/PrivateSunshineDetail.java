/*
 * Holds one ranked entry with a numeric id and string fields for name, manager, profit, rank and
 * date. Every value except id is text, so rank and profit sort as strings. For example, rank "10"
 * orders before "9" under String.compareTo.
 */
package com.ixrelor.moneytree.model;

public class PrivateSunshineDetail {

	private int id;
	private String pri_name;
	private String manager;
	private String profit_mon;
	private String rn;//排名
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPri_name() {
		return pri_name;
	}
	public void setPri_name(String pri_name) {
		this.pri_name = pri_name;
	}
	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	public String getProfit_mon() {
		return profit_mon;
	}
	public void setProfit_mon(String profit_mon) {
		this.profit_mon = profit_mon;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Declared after its accessors; null until setDate is called.
	 */
	private String date;
}
