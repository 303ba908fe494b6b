/*
 * Adds index values to BaseStock: la, counts of equal, falling and rising members, and a codetype
 * string. The counts are kept as text, with extra getters that turn them into Integer.
 */
package com.ixrelor.moneytree.model.mymodel;

import com.ixrelor.moneytree.bean.BaseStock;

public class indexval extends BaseStock {
	private String la;
	private String equalcnt;
	private String fallcnt;
	private String risecnt;
	public String getLa() {
		return la;
	}
	public void setLa(String la) {
		this.la = la;
	}
	public String getEqualcnt() {
		return equalcnt;
	}
	public void setEqualcnt(String equalcnt) {
		this.equalcnt = equalcnt;
	}
	public String getFallcnt() {
		return fallcnt;
	}
	/**
	 * Integer.valueOf throws NumberFormatException when the text is null or not a whole number, so
	 * call these only after the count has been set.
	 */
	public Integer getFallcntInteger() {
		return Integer.valueOf(fallcnt);
	}
	public Integer getRisecntInteger() {
		return Integer.valueOf(risecnt);
	}
	public Integer getEqualcntInteger() {
		return Integer.valueOf(equalcnt);
	}
	public void setFallcnt(String fallcnt) {
		this.fallcnt = fallcnt;
	}
	public String getRisecnt() {
		return risecnt;
	}
	public void setRisecnt(String risecnt) {
		this.risecnt = risecnt;
	}
	public String getCodetype() {
		return codetype;
	}
	public void setCodetype(String codetype) {
		this.codetype = codetype;
	}
	/**
	 * Declared after its getter and setter; Java allows this, and the field still starts as null.
	 */
	private String codetype;
	 
}
