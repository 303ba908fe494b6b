/*
 * Holds one stock entry tied to a userId as a mutable bean with a getter and setter per field and
 * no validation.
 */
package com.ixrelor.moneytree.model;

public class UserStockVO {

	private long userId;
	private long id;
	private String name;//股票名称
	private String stockId;
	private int marketType;//市场
	/**
	 * Int, so values other than 0 and 1 are stored unchecked; an unset entry reads 0.
	 */
	private int alarm;//是否选中 0为未选中，1为选中
	/**
	 * The Float fields read null until set, unlike the int and long fields, which read 0.
	 */
	private Float stockPrice;//股票价格
	private Float yclose;//收盘价
	/**
	 * upPrice and downPrice are stored independently; nothing here compares them with each other
	 * or with stockPrice.
	 */
	private Float upPrice;//股票上限
	private Float downPrice;//股票下限
	/**
	 * Held as a Float, not a date or long, so it carries whatever number the source supplies.
	 */
	private Float expiredTime;//过期时间
	private String chipLock;
	/**
	 * ctime is a raw String; nothing here parses it.
	 */
	private String ctime;
	/**
	 * Defaults to 0; this class stores sort but never orders anything by it.
	 */
	private int sort;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStockId() {
		return stockId;
	}

	public void setStockId(String stockId) {
		this.stockId = stockId;
	}

	public int getMarketType() {
		return marketType;
	}

	public void setMarketType(int marketType) {
		this.marketType = marketType;
	}

	public int getAlarm() {
		return alarm;
	}

	public void setAlarm(int alarm) {
		this.alarm = alarm;
	}

	public Float getStockPrice() {
		return stockPrice;
	}

	public void setStockPrice(Float stockPrice) {
		this.stockPrice = stockPrice;
	}

	public Float getYclose() {
		return yclose;
	}

	public void setYclose(Float yclose) {
		this.yclose = yclose;
	}

	public Float getUpPrice() {
		return upPrice;
	}

	public void setUpPrice(Float upPrice) {
		this.upPrice = upPrice;
	}

	public Float getDownPrice() {
		return downPrice;
	}

	public void setDownPrice(Float downPrice) {
		this.downPrice = downPrice;
	}

	public Float getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(Float expiredTime) {
		this.expiredTime = expiredTime;
	}

	public String getChipLock() {
		return chipLock;
	}

	public void setChipLock(String chipLock) {
		this.chipLock = chipLock;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	
}
