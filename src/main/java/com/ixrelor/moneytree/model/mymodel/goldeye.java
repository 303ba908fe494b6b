/*
 * Holds one goldeye record for a stock: code, market, code type, a goldeye type and status, and
 * date and time strings. It has only getters and setters.
 */
package com.ixrelor.moneytree.model.mymodel;

public class goldeye {
	/**
	 * Goldeye
	 */
	
	private String scode;
	private Integer markettype;
	private Integer codetype;
	/**
	 * goldeyetype and goldeyestatus are Integer wrappers, so an unset value is null.
	 */
	private Integer goldeyetype;;
	private Integer goldeyestatus;
	private String tdate;
	private String ttime;
	public String getScode() {
		return scode;
	}
	public void setScode(String scode) {
		this.scode = scode;
	}
	public Integer getMarkettype() {
		return markettype;
	}
	public void setMarkettype(Integer markettype) {
		this.markettype = markettype;
	}
	public Integer getCodetype() {
		return codetype;
	}
	public void setCodetype(Integer codetype) {
		this.codetype = codetype;
	}
	public Integer getGoldeyetype() {
		return goldeyetype;
	}
	public void setGoldeyetype(Integer goldeyetype) {
		this.goldeyetype = goldeyetype;
	}
	public Integer getGoldeyestatus() {
		return goldeyestatus;
	}
	public void setGoldeyestatus(Integer goldeyestatus) {
		this.goldeyestatus = goldeyestatus;
	}
	public String getTdate() {
		return tdate;
	}
	public void setTdate(String tdate) {
		this.tdate = tdate;
	}
	public String getTtime() {
		return ttime;
	}
	public void setTtime(String ttime) {
		this.ttime = ttime;
	}
}
