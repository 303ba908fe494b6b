/*
 * Holds three chart series for one stock as lists of timelines, minslines and klines objects, with
 * get and set methods only.
 */
package com.ixrelor.moneytree.model.mymodel;

import java.util.List;

public class StockBaseTes {
	private List<timelines> timeline;
	private List<minslines> minsline;
	/**
	 * The existing note marks this as the day series.
	 */
	private List<klines> kline_day;//日线
	public List<timelines> getTimeline() {
		return timeline;
	}

	public void setTimeline(List<timelines> timeline) {
		this.timeline = timeline;
	}

	public List<minslines> getMinsline() {
		return minsline;
	}

	public void setMinsline(List<minslines> minsline) {
		this.minsline = minsline;
	}

	public List<klines> getKline_day() {
		return kline_day;
	}

	public void setKline_day(List<klines> kline_day) {
		this.kline_day = kline_day;
	}


}
