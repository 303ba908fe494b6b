/*
 * Identifies a stock by code and market ID; equals and hashCode both use these two, with an empty
 * market counted as 0.
 */
package com.ixrelor.moneytree.bean;

import com.ixrelor.moneytree.util.EmptyUtils;

public class BaseStock {

	private String scode; //股票代码
	private Integer markettype; //市场ID

	private String scodename; //股票名字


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

	public String getScodename() {
		return scodename;
	}


	public void setScodename(String scodename) {
		this.scodename = scodename;
	}
	
	
	/**
	 * Gives 0 when EmptyUtils reports the market type empty, so callers get an int without
	 * unboxing.
	 */
	public int getMarketID(){
		
		return EmptyUtils.isEmpty(markettype)?0:markettype;
	}
	
	@Override
	public boolean equals(Object o)
	{
		return (o instanceof BaseStock && this.scode.equals(((BaseStock)o).getScode()) 
				&& (this.getMarketID()==((BaseStock)o).getMarketID()));
	}
	
	@Override
	public int hashCode()
	{
		// Agrees with equals; for example, code hash h and market 1 give 31*h + 1.
		return 31 * (scode == null ? 0 : scode.hashCode()) + getMarketID();
	}
	
	

}
