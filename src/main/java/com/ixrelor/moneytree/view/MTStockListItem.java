/*
 * Builds the widgets of one stock row. From left to right they are a name-over-code column, an
 * alarm icon, a minute-line chart and a price-over-change column. init is called from the
 * MTStockListItemBase constructor, so every shared field exists before any setData, showAlarm or
 * clearCanvas call on the base class reads it.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.util.MTViewTools;

public class MTStockListItem extends MTStockListItemBase {

	public MTStockListItem(Context context) {
		super(context);
	}

	public MTStockListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTStockListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		// 股票名字 && 股票代码
		{
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(VERTICAL);
			layout.setGravity(Gravity.CENTER);

			mTextName = new TextView(getContext());
			mTextName.setGravity(Gravity.CENTER);
			mTextName.setTextColor(Color.WHITE);
			MTViewTools.setTextPx(mTextName, 52);
			layout.addView(mTextName);

			mTextCode = new TextView(getContext());
			mTextCode.setGravity(Gravity.CENTER);
			// No text color is set for the code here;
			// MTStockListItemBase.setData(StockListItemData) colors it from getColorGray.
			MTViewTools.setTextPx(mTextCode, 40);
			layout.addView(mTextCode);

			LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(MTMyActivity.GP(240),
					LayoutParams.WRAP_CONTENT);
			linearPm.leftMargin = MTMyActivity.GP(20);
			addView(layout, linearPm);
		}

		// 提醒图标
		{
			mImgAlarm = new ImageView(getContext());
			mImgAlarm.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_favorite_alert));
			LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(MTMyActivity.GP(34), MTMyActivity.GP(34));
			linearPm.leftMargin = MTMyActivity.GP(14);
			// With the row centered vertically, the negative top margin moves the 34x34 icon up
			// from the center line, next to the name column.
			linearPm.topMargin = MTMyActivity.GP(-20);
			addView(mImgAlarm, linearPm);
		}

		// 添加分钟数据走势图
		{
			// The chart has a fixed size; the base class feeds it minute data through
			// mChart.setData.
			mChart = new ChartLineView(getContext());
			LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(MTMyActivity.GP(280), MTMyActivity.GP(120));
			linearPm.leftMargin = MTMyActivity.GP(120);
			addView(mChart, linearPm);
		}

		// 当前价格
		{
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(VERTICAL);
			layout.setGravity(Gravity.CENTER);

			mTextPrice = new TextView(getContext());
			mTextPrice.setTextColor(Color.WHITE);
			mTextPrice.setGravity(Gravity.RIGHT);
			MTViewTools.setTextPx(mTextPrice, 52);
			// Placeholder shown until a setData call supplies a price; the base class also writes
			// "--" here for a suspended stock.
			mTextPrice.setText("--");
			layout.addView(mTextPrice);

			mTextChange = new TextView(getContext());
			mTextChange.setGravity(Gravity.RIGHT);
			mTextChange.setTextColor(Color.WHITE);
			MTViewTools.setTextPx(mTextChange, 42);
			mTextChange.setText("--");
			layout.addView(mTextChange);

			LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(MTMyActivity.GP(220),
					LayoutParams.WRAP_CONTENT);
			linearPm.leftMargin = MTMyActivity.GP(80);
			addView(layout, linearPm);
		}
	}

}
