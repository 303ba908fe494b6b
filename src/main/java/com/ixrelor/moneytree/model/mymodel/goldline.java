/*
 * Holds one goldline record with two line values, stock code, market, code type, trend flag, date
 * and time. Every field is a String, so any number must be parsed by the caller.
 */
package com.ixrelor.moneytree.model.mymodel;

public class goldline {
	/**
	 * ngoldlineval and lgoldlineval are the two values; the rest identify the record and its time.
	 */
	private String ngoldlineval;
    private String lgoldlineval;
    private String scode;
    private String markettype;
    private String codetype;
    private String tdate;
    /**
     * Stored as text like the rest; the class puts no limit on which values it may hold.
     */
    private String trendflag;
    private String ttime;
	public String getCodetype() {
		return codetype;
	}
	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}
	public String getLgoldlineval() {
		return lgoldlineval;
	}
	public void setLgoldlineval(String lgoldlineval) {
		this.lgoldlineval = lgoldlineval;
	}
	public String getMarkettype() {
		return markettype;
	}
	public void setMarkettype(String markettype) {
		this.markettype = markettype;
	}
	public String getNgoldlineval() {
		return ngoldlineval;
	}
	public void setNgoldlineval(String ngoldlineval) {
		this.ngoldlineval = ngoldlineval;
	}
	public String getScode() {
		return scode;
	}
	public void setScode(String scode) {
		this.scode = scode;
	}
	public String getTdate() {
		return tdate;
	}
	public void setTdate(String tdate) {
		this.tdate = tdate;
	}
	public String getTrendflag() {
		return trendflag;
	}
	public void setTrendflag(String trendflag) {
		this.trendflag = trendflag;
	}
	public String getTtime() {
		return ttime;
	}
	public void setTtime(String ttime) {
		this.ttime = ttime;
	}

}
