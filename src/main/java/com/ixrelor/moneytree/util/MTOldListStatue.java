/*
 * Plain holder with no logic that keeps a list row's last shown arrow and price-colour statuses
 * together with their prices, so the next refresh has a previous state to compare against.
 */
package com.ixrelor.moneytree.util;

/**
 * 行情列表中一行上次显示的状态：涨跌箭头、买价和卖价的颜色状态，以及对应的价格。
 */
public class MTOldListStatue {
	/**
	 * Status codes are bare ints whose meanings are set by callers. A fresh instance reads 0 for
	 * every status and price until its setters run.
	 */
	private int arrowStatus;
	private int buyPriceStatus;
	private int salePriceStatus;
	private float price;
	private float buyPrice;
	private float salePrice;

	public int getArrowStatus() {
		return arrowStatus;
	}

	public void setArrowStatus(int arrowStatus) {
		this.arrowStatus = arrowStatus;
	}

	public int getBuyPriceStatus() {
		return buyPriceStatus;
	}

	public void setBuyPriceStatus(int buyPriceStatus) {
		this.buyPriceStatus = buyPriceStatus;
	}

	public int getSalePriceStatus() {
		return salePriceStatus;
	}

	public void setSalePriceStatus(int salePriceStatus) {
		this.salePriceStatus = salePriceStatus;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getBuyPrice() {
		return buyPrice;
	}

	public void setBuyPrice(float buyPrice) {
		this.buyPrice = buyPrice;
	}

	public float getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(float salePrice) {
		this.salePrice = salePrice;
	}
}
