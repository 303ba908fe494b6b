/*
 * Builds a vertical stock cell for the favorites grid. From top to bottom it holds a name row with
 * an alert icon to the name's left, the code text, a line chart, a price-and-change row, and a
 * hidden add icon. init fills the inherited fields mTextName, mImgAlarm, mTextCode, mChart,
 * mTextPrice, mTextChange and mImgAdd, and builds the two layouts held here. changeView switches
 * between showing the stock and showing only the add icon, so it needs init to have run first. All
 * sizes are passed through MTMyActivity.GP.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.view.ChartLineView;
import com.ixrelor.moneytree.view.MTStockListItemBase;

public class FavoriteStockGridView extends MTStockListItemBase{
	private LinearLayout mLayoutChange;
	private RelativeLayout mLayoutName;
	public FavoriteStockGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FavoriteStockGridView(Context context) {
		super(context);
	}
	public FavoriteStockGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void test() {
		mTextName.setText("test");
	}
	/**
	 * true hides the name row, code, chart and change row and leaves only the add image visible.
	 * false restores the stock display and hides the add image.
	 */
	public void changeView(boolean isAddView)
	{
		mLayoutName.setVisibility(isAddView?View.GONE:View.VISIBLE);
		mLayoutChange.setVisibility(isAddView?View.GONE:View.VISIBLE);
		mTextCode.setVisibility(isAddView?View.GONE:View.VISIBLE);
		mChart.setVisibility(isAddView?View.GONE:View.VISIBLE);
		mImgAdd.setVisibility(isAddView?View.VISIBLE:View.GONE);
	}
	/**
	 * A vertical LinearLayout lays out children in the order they are added, so reordering the
	 * addView calls below reorders the cell.
	 */
	@Override
	public void init() {
		//名称(999) 提醒
		//代码
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		//添加名称 提示
		mLayoutName = new RelativeLayout(getContext());
		mTextName = new TextView(getContext());
		mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		// The alert icon's LEFT_OF rule below refers to this id, so the two values must change
		// together.
		mTextName.setId(0x1000);
		mTextName.setTextColor(0xFFFFFFFF);
		RelativeLayout.LayoutParams relativePm = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the name is centered; the icon is anchored to the name's left edge, so it moves
		// with the name's width.
		relativePm.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mLayoutName.addView(mTextName, relativePm);
		mImgAlarm = new ImageView(getContext());
		mImgAlarm.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_favorite_alert));
		relativePm = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativePm.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		relativePm.addRule(RelativeLayout.LEFT_OF, 0x1000);
		relativePm.rightMargin = MTMyActivity.GP(14);
		mLayoutName.addView(mImgAlarm, relativePm);
		LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MTMyActivity.GP(88));
		linearPm.topMargin = MTMyActivity.GP(16);
		addView(mLayoutName, linearPm);
		
		//添加代码
		mTextCode = new TextView(getContext());
		mTextCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(40));
		mTextCode.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
		linearPm = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The negative top margin draws the code text up into the bottom of the 88-unit name row.
		linearPm.topMargin= MTMyActivity.GP(-16);
		addView(mTextCode,linearPm);
		//图表
		mChart = new ChartLineView(getContext());
		linearPm = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MTMyActivity.GP(140));
		linearPm.setMargins(MTMyActivity.GP(30), MTMyActivity.GP(10), MTMyActivity.GP(30), MTMyActivity.GP(10));
		addView(mChart, linearPm);
		//涨跌
		mLayoutChange = new LinearLayout(getContext());
		// Price and change each get width 0 and weight 1, so they split the row evenly.
		linearPm = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		mTextPrice = new TextView(getContext());
		mTextPrice.setTextColor(0xFFFFFFFF);
		mTextPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		// "--" is shown until data is bound.
		mTextPrice.setText("--");
		mTextPrice.setSingleLine(true);
		mTextPrice.setGravity(Gravity.CENTER);
		linearPm.weight = 1;
		mLayoutChange.addView(mTextPrice, linearPm);
		
		linearPm = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		mTextChange = new TextView(getContext());
		mTextChange.setTextColor(0xFFFFFFFF);
		mTextChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
		mTextChange.setText("--");
		mTextChange.setGravity(Gravity.CENTER);
		linearPm.weight = 1;
		mLayoutChange.addView(mTextChange, linearPm);
		linearPm = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MTMyActivity.GP(72));
		linearPm.topMargin = MTMyActivity.GP(12);
		addView(mLayoutChange, linearPm);
		
		mImgAdd = new ImageView(getContext());
		mImgAdd.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_add));
		// The add icon starts hidden and only changeView(true) shows it. In that mode the other
		// children are gone, so this top margin alone sets how far down it sits.
		mImgAdd.setVisibility(View.GONE);
		linearPm = new LinearLayout.LayoutParams(
				MTMyActivity.GP(78), MTMyActivity.GP(78));
		linearPm.topMargin = MTMyActivity.GP(164);
		addView(mImgAdd, linearPm);
	}
}
