/*
 * Holds one goldhole record for a stock: code, market, code type, a status and a flag, and date
 * and time strings. It has only getters and setters.
 */
package com.ixrelor.moneytree.model.mymodel;

public class goldhole {
	
	/**
	 * Goldhole
	 */
	
	private String scode;
	private Integer markettype;
	private Integer codetype;
	/**
	 * The only primitive field here: an unset status reads as 0, while the other numeric fields
	 * stay null.
	 */
	private int goldholestatus;
	private Integer goldholeflag;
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
	public int getGoldholestatus() {
		return goldholestatus;
	}
	public void setGoldholestatus(int goldholestatus) {
		this.goldholestatus = goldholestatus;
	}
	public Integer getGoldholeflag() {
		return goldholeflag;
	}
	public void setGoldholeflag(Integer goldholeflag) {
		this.goldholeflag = goldholeflag;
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
