/*
 * Holds the views shared by every stock row and fills them from data, while the subclass's init
 * creates them. Both setData overloads use mTextName, mTextCode, mTextPrice, mTextChange and
 * mChart without null checks, so init must assign them. showAlarm and setChartTag tolerate a
 * missing icon or chart.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.util.MTStringFilter;

import java.util.List;

/**
 * 股票列表项的基类, 定义必要的属性和方法
 */
public abstract class MTStockListItemBase extends LinearLayout {
	public final int ID_NAME = 0x1000;

	public TextView mTextName;
	public TextView mTextCode;
	public ImageView mImgAlarm;
	public TextView mTextPrice;
	public TextView mTextChange;
	public ChartLineView mChart;
	public ImageView mImgAdd;
	

	public MTStockListItemBase(Context context) {
		this(context, null);
	}

	public MTStockListItemBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MTStockListItemBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Called last, so the LinearLayout is fully constructed before the subclass adds children
		// to it.
		init();
	}

	public abstract void init();
	
	public void setData(List<TimeBaseInfoDetail> data, int duration) {
		// Passes a null state, so the chart gets no suspension marker.
		mChart.setData(data, duration, null);
	}
	public void clearCanvas(){
		mChart.clearCanvas();
	}
	public void setChartTag(int t){
		if (null != mChart) {
			mChart.setTag(t);
		}
	}
	

	/**
	 * 设置报警按钮是否显示
	 * 
	 * @param bShow
	 */
	public void showAlarm(boolean bShow) {
		if (null != mImgAlarm) {
			// INVISIBLE rather than GONE keeps the icon's space, so the chart and price columns
			// line up between rows with and without an alarm.
			mImgAlarm.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 设置股票类表Item数据
	 * @param data 数据实体类
	 */
	public void setData(StockListItemData data) {
		if (null != data) {
			mTextName.setText(data.getStockName());
			mTextCode.setText(data.getStockId());
			// Stays null for a trading stock; only the suspended branch sets it, and the chart
			// receives it as its third argument.
			String state = null;
			// open < 0 停牌
			if (data.getOpen() < 0) {
				state = "停牌";
				
				mTextPrice.setText("--");
				mTextChange.setText("--");
			}else{
				mTextPrice.setText(MTStringFilter.float2String(data.getClose(), 2, false));
				mTextChange.setText(MTStringFilter.float2String(data.getAtraderate(), 2, true) + "%");
				
			}
			// Only an alarm value of exactly 1 shows the icon; any other value hides it.
			showAlarm(data.getAlarm() == 1);
			setBackgroundColor(data.getColor());
			mTextCode.setTextColor(data.getColorGray());

			// 设置一分钟涨跌图，传入对应的数据，进行绘图
			mChart.setData(data.getTimeKline(),0,state);
		}

	}

	/**
	 * 设置列表项的数据
	 * 
	 * @param name
	 *            股票名
	 * @param code
	 *            股票代码
	 * @param price
	 *            股票实时价格
	 * @param change
	 *            股票实时涨跌幅
	 * @param data
	 *            分钟级数据
	 */
	public void setData(String name, String code, String price, String change,
			List<TimeBaseInfoDetail> data) {
		// The strings are shown as given, with no formatting or suspension check; the chart gets
		// duration 0 and a null state.
		mTextName.setText(name);
		mTextCode.setText(code);
		mTextPrice.setText(price);
		mTextChange.setText(change);
		// 设置一分钟涨跌图，传入对应的数据，进行绘图
		mChart.setData(data, 0, null);
	}

	public void test() {
	}
	
}
