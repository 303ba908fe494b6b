/*
 * Holds one record of String fields split into two parallel groups, nmaval with its four
 * nman_times fields and lmaval with its four lman_times fields, plus the stock code, market, code
 * type, date, time and key that identify the record. Every value is kept as text, so callers must
 * parse any number themselves.
 */
package com.ixrelor.moneytree.model.mymodel;

public class dynamicval {
	/**
	 * The n-prefixed group; field for field it matches the l-prefixed group starting at lmaval.
	 */
	private String nmaval;
	private String nman_times1;
	private String nman_times2;
	private String nman_times3;
	private String nman_times4;
	private String lmaval;
	private String lman_times1;
	private String lman_times2;
	private String lman_times3;
	private String lman_times4;
	/**
	 * The fields from rtime on identify and time the record rather than hold values.
	 */
	private String rtime;
	private String scode;
	private String markettype;
	private String tdate;
	private String codetype;
	private String ttime;
	private String man_bm;
	/**
	 * Exposed through getKey and setKey like every other field; the class itself never reads it.
	 */
	private String key;
	public String getNmaval() {
		return nmaval;
	}
	public void setNmaval(String nmaval) {
		this.nmaval = nmaval;
	}
	public String getNman_times1() {
		return nman_times1;
	}
	public void setNman_times1(String nman_times1) {
		this.nman_times1 = nman_times1;
	}
	public String getNman_times2() {
		return nman_times2;
	}
	public void setNman_times2(String nman_times2) {
		this.nman_times2 = nman_times2;
	}
	public String getNman_times3() {
		return nman_times3;
	}
	public void setNman_times3(String nman_times3) {
		this.nman_times3 = nman_times3;
	}
	public String getNman_times4() {
		return nman_times4;
	}
	public void setNman_times4(String nman_times4) {
		this.nman_times4 = nman_times4;
	}
	public String getLmaval() {
		return lmaval;
	}
	public void setLmaval(String lmaval) {
		this.lmaval = lmaval;
	}
	public String getLman_times1() {
		return lman_times1;
	}
	public void setLman_times1(String lman_times1) {
		this.lman_times1 = lman_times1;
	}
	public String getLman_times2() {
		return lman_times2;
	}
	public void setLman_times2(String lman_times2) {
		this.lman_times2 = lman_times2;
	}
	public String getLman_times3() {
		return lman_times3;
	}
	public void setLman_times3(String lman_times3) {
		this.lman_times3 = lman_times3;
	}
	public String getLman_times4() {
		return lman_times4;
	}
	public void setLman_times4(String lman_times4) {
		this.lman_times4 = lman_times4;
	}
	public String getRtime() {
		return rtime;
	}
	public void setRtime(String rtime) {
		this.rtime = rtime;
	}
	public String getScode() {
		return scode;
	}
	public void setScode(String scode) {
		this.scode = scode;
	}
	public String getMarkettype() {
		return markettype;
	}
	public void setMarkettype(String markettype) {
		this.markettype = markettype;
	}
	public String getTdate() {
		return tdate;
	}
	public void setTdate(String tdate) {
		this.tdate = tdate;
	}
	public String getCodetype() {
		return codetype;
	}
	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}
	public String getTtime() {
		return ttime;
	}
	public void setTtime(String ttime) {
		this.ttime = ttime;
	}
	public String getMan_bm() {
		return man_bm;
	}
	public void setMan_bm(String man_bm) {
		this.man_bm = man_bm;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
}
