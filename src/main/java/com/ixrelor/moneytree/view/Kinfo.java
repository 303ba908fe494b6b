/*
 * Candlestick point holding open, high, low, close and volume; its price is the close, its average
 * is always 0, and the date getter keeps the base default of null.
 */
package com.ixrelor.moneytree.view;

public class Kinfo extends ChartData {

	double open;
	double close;
	double low;
	double high;
	double tradeVolume;

	@Override
	public double getHighValue() {
		return high;
	}

	@Override
	public double getLowValue() {
		return low;
	}

	@Override
	public double getOpenValue() {
		return open;
	}

	@Override
	public double getCloseValue() {
		return close;
	}

	@Override
	public double getPriceValue() {
		return close;
	}

	@Override
	public double getAvgValue() {
		return 0;
	}

	@Override
	protected double getTradeVolume() {
		return tradeVolume;
	}
}
