/*
 * Tile that builds its own views for one of three fixed market indices, sized in pixels through
 * MTMyActivity.GP. Its vertical stack holds a name, a bold index value with an up/down triangle,
 * and a row with the change value and change percent. setData fills the texts and the background
 * colour from a MarketStock. setStockType picks which fixed index the tile stands for and turns on
 * clicks. A click loads that index into the shared MTCacheStock singleton and opens
 * MTDetailActivity with an intent carrying no extras.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.util.MTStringFilter;

public class MTItemViewMarket extends LinearLayout implements OnClickListener {
	TextView mTextName = null;
	TextView mTextIndex = null;
	TextView mTextChange = null;
	TextView mTextPrice = null;
	MTChartTriangle mImgArrow = null;
	/**
	 * Index into mMarketItem. It stays 0 until setStockType accepts a value.
	 */
	int mStockType = 0;

	class MarketItem {
		public String stockCode;
		public String stockName;
		public int marketId;

		public MarketItem(int m, String c, String n) {
			marketId = m;
			stockCode = c;
			stockName = n;
		}
	}

	/**
	 * Fixed table of market id, code and name for each tile position. setStockType indexes into
	 * it, so its length of 3 limits the valid types to 0 through 2.
	 */
	private MarketItem mMarketItem[] = { 
			new MarketItem(1, "000001", "上证指数"),
			new MarketItem(2, "399001", "深圳指数"), 
			new MarketItem(2, "399006", "创业指数") }; 

	public MTItemViewMarket(Context context) {
		super(context);
		init();
	}

	public MTItemViewMarket(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public MTItemViewMarket(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void testColor(View v) {
		v.setBackgroundColor(0xff000000);
	}

	/**
	 * Every constructor runs this once. Placeholder texts such as "0000.00" and "0.00%" show until
	 * setData is called.
	 */
	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		mTextName = new TextView(getContext());
		mTextName.setTextColor(0xFFFFFFFF);
		mTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(40));
		LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearPm.topMargin = MTMyActivity.GP(8);
		this.addView(mTextName, linearPm);

		LinearLayout linear = new LinearLayout(getContext());
		linear.setOrientation(HORIZONTAL);
		linear.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams linearPm1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mTextIndex = new TextView(getContext());
		mTextIndex.setTextColor(0xFFFFFFFF);
		TextPaint tp = mTextIndex.getPaint();
		tp.setFakeBoldText(true);
		mTextIndex.setText("0000.00");
		mTextIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(58));
		linear.addView(mTextIndex, linearPm1);

		mImgArrow = new MTChartTriangle(getContext());
		LinearLayout.LayoutParams linearPm2 = new LinearLayout.LayoutParams(
				MTMyActivity.GP(26), MTMyActivity.GP(18));
		linearPm2.leftMargin = MTMyActivity.GP(6);
		linear.addView(mImgArrow, linearPm2);

		LinearLayout.LayoutParams linearPm3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearPm3.leftMargin = MTMyActivity.GP(6);
		addView(linear, linearPm3);

		LinearLayout linearChange = new LinearLayout(getContext());
		linearChange.setOrientation(HORIZONTAL);
		linearChange.setGravity(Gravity.CENTER);

		// The price and percent views each take weight 1 in a full-width row, so they split it
		// evenly. The price is right-aligned and the percent left-aligned, so the two values meet
		// at the centre with 7 units of padding on each side.
		LinearLayout.LayoutParams linearPm4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearPm4.weight = 1.0f;
		linearPm4.leftMargin = MTMyActivity.GP(15);
		mTextPrice = new TextView(getContext());
		mTextPrice.setText("0.00");
		mTextPrice.setTextColor(0xFFFFFFFF);
		mTextPrice.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mTextPrice.setPadding(0, 0, MTMyActivity.GP(7), 0);
		mTextPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(34));
		linearChange.addView(mTextPrice, linearPm4);

		LinearLayout.LayoutParams linearPm5 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		linearPm5.weight = 1.0f;
		linearPm5.rightMargin = MTMyActivity.GP(15);
		mTextChange = new TextView(getContext());
		mTextChange.setText("0.00%");
		mTextChange.setTextColor(0xFFFFFFFF);
		mTextChange.setGravity(Gravity.CENTER_VERTICAL);
		mTextChange.setPadding(MTMyActivity.GP(7), 0, 0, 0);
		mTextChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(34));
		linearChange.addView(mTextChange, linearPm5);

		LinearLayout.LayoutParams linearPm6 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(linearChange, linearPm6);

	}

	/**
	 * An index of 3 or more is ignored and the earlier type is kept. The click listener is
	 * attached only here, so a tile that never receives an accepted type does nothing when tapped.
	 */
	public void setStockType(int index) {
		if (index < mMarketItem.length) {
			mStockType = index;
			setOnClickListener(this);
		}
	}

	public void setName(String name) {
		mTextName.setText(name);
	}

	public void setData(MarketStock mStock) {
		if (mTextIndex != null) {
			mTextIndex.setText(MTStringFilter.float2String(mStock.getAtrade(), 2,false));
		}
		if (mTextPrice != null) {
			mTextPrice.setText(MTStringFilter.float2String(mStock
					.getAtradechangevalue(), 2,true));
		}
		if (mTextChange != null) {
			mTextChange.setText(MTStringFilter.float2String(mStock.getAtraderate(), 2,true)
					+ "%");
		}
		// The second setUp argument is true when the rate is zero or above, so a flat 0.00% is
		// drawn the same way as a rise.
		if (mImgArrow != null) {
			mImgArrow.setUp(false,
					mStock.getAtraderate() >= (float) 0 ? true : false);
		}
		
		// The background comes from the stock's own colour set and replaces any colour set
		// earlier.
		setBackgroundColor(mStock.getStockColors().getColors());
	}

	@Override
	public void onClick(View v) {
		// The shared cache is cleared and then loaded with this tile's code, name and market id
		// before the activity starts. The intent carries nothing else.
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		cacheStock.clear();
		cacheStock.setId(mMarketItem[mStockType].stockCode);
		cacheStock.setName(mMarketItem[mStockType].stockName);
		cacheStock.setMarketId(mMarketItem[mStockType].marketId);
		Intent intent = new Intent(this.getContext(), MTDetailActivity.class);
		this.getContext().startActivity(intent);

	}

}
