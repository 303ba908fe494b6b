/*
 * One stock identified by code and market number, with its display name; it can be filled through
 * the constructor or the setters.
 */
package com.ixrelor.moneytree.util.json;

/**
 * 一只股票：代码、市场和名称
 */
public class MTJSONStock {
	private String stockID;
	private int marketID;
	private String stockName;

	/**
	 * The empty constructor leaves stockID and stockName null and marketID 0 until the setters
	 * run.
	 */
	public MTJSONStock() {
	}

	public MTJSONStock(String stockID, int marketID, String stockName) {
		this.stockID = stockID;
		this.marketID = marketID;
		this.stockName = stockName;
	}

	public String getStockID() {
		return stockID;
	}

	public void setStockID(String stockID) {
		this.stockID = stockID;
	}

	public int getMarketID() {
		return marketID;
	}

	public void setMarketID(int marketID) {
		this.marketID = marketID;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
}
