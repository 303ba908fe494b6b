/*
 * Holds one trade record for a stock: volume, amounts, a side flag, several rate values, and the
 * date and time as text. It has only getters and setters.
 */
package com.ixrelor.moneytree.model.mymodel;

public class eachtrade {
	/***
	 * 单笔交易（大单小单）
	 */
	private Integer onevol;
	/**
	 * Numeric fields use the wrapper types Integer and Float, so a value that was never set reads
	 * as null rather than zero.
	 */
	private String scode;
	private Integer markettype;
	private Float amt;
	private Float atrade;
	private Integer borsflag;
	private Float voltradablearate;
	private Float perate;
	private Float atradetate;
	/**
	 * Date and time stay as strings; any ordering or arithmetic on them needs parsing first.
	 */
	private String tdate;
	private String ttime;
	public Integer getOnevol() {
		return onevol;
	}
	public void setOnevol(Integer onevol) {
		this.onevol = onevol;
	}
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
	public Float getAmt() {
		return amt;
	}
	public void setAmt(Float amt) {
		this.amt = amt;
	}
	public Float getAtrade() {
		return atrade;
	}
	public void setAtrade(Float atrade) {
		this.atrade = atrade;
	}
	public Integer getBorsflag() {
		return borsflag;
	}
	public void setBorsflag(Integer borsflag) {
		this.borsflag = borsflag;
	}
	public Float getVoltradablearate() {
		return voltradablearate;
	}
	public void setVoltradablearate(Float voltradablearate) {
		this.voltradablearate = voltradablearate;
	}
	public Float getPerate() {
		return perate;
	}
	public void setPerate(Float perate) {
		this.perate = perate;
	}
	public Float getAtradetate() {
		return atradetate;
	}
	public void setAtradetate(Float atradetate) {
		this.atradetate = atradetate;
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
