/*
 * Holds one quotation snapshot for an instrument: code and name, the latest, open, high and low
 * prices, alltrannumber, and the first bid and ask prices.
 */
package com.ixrelor.moneytree.model;

public class MTQuotationSilver {

	private String mpcode;				//品种代码
	private String mpname;				//品种名称
	/**
	 * Every numeric field is a boxed Float that stays null until set. Comparing or subtracting
	 * prices, such as maxprice minus minprice, therefore needs a null check, or unboxing throws
	 * NullPointerException.
	 */
	private Float mpnowpic;				//最新价
	private Float firstprice;			//开盘价
	private Float maxprice;				//最高价
	private Float minprice;				//最低价
	private Float alltrannumber;			//成交量	成交额
	/**
	 * Only the first level of bid and ask is kept; deeper levels have no field.
	 */
	private Float buyPrice1;           //买1
	private Float salePrice1;        //卖1

	public String getMpcode() {
		return mpcode;
	}
	public void setMpcode(String mpcode) {
		this.mpcode = mpcode;
	}
	public String getMpname() {
		return mpname;
	}
	public void setMpname(String mpname) {
		this.mpname = mpname;
	}
	public Float getMpnowpic() {
		return mpnowpic;
	}
	public void setMpnowpic(Float mpnowpic) {
		this.mpnowpic = mpnowpic;
	}

	public Float getFirstprice() {
		return firstprice;
	}
	public void setFirstprice(Float firstprice) {
		this.firstprice = firstprice;
	}
	public Float getMaxprice() {
		return maxprice;
	}
	public void setMaxprice(Float maxprice) {
		this.maxprice = maxprice;
	}
	public Float getMinprice() {
		return minprice;
	}
	public void setMinprice(Float minprice) {
		this.minprice = minprice;
	}
	public Float getAlltrannumber() {
		return alltrannumber;
	}
	public void setAlltrannumber(Float alltrannumber) {
		this.alltrannumber = alltrannumber;
	}

	public Float getBuyPrice1() {
		return buyPrice1;
	}

	public void setBuyPrice1(Float buyPrice1) {
		this.buyPrice1 = buyPrice1;
	}

	public Float getSalePrice1() {
		return salePrice1;
	}

	public void setSalePrice1(Float salePrice1) {
		this.salePrice1 = salePrice1;
	}
}
