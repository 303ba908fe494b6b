/*
 * Shows block-detail rows for MarketStock items: a stacked name and code, then latest price,
 * change rate and chip lock rate. Each row's background comes from the stock's own colour and is
 * set on every bind, while the text colours are fixed when the row is built.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.util.NumberUtil;

import java.util.List;

/*板块详情Adapter*/
public class SortListAdapter1 extends SortListBaseAdapter<MarketStock> {

	/**
	 * Package-private; mContext used in getView comes from the base class.
	 */
	SortListAdapter1(List<MarketStock> list, Context context) {
		super(list, context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SortListViewItem itemView;

		// New rows get only their 180-GP height; there are no skin tags or injection here.
		if (view == null) {
			itemView = new SortListViewItem(mContext);
			AbsListView.LayoutParams pm = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MTMyActivity.GP(180));
			itemView.setLayoutParams(pm);
		} else {
			itemView = (SortListViewItem) view;
		}

		MarketStock itemData = mList.get(position);
		// Set on every bind because a recycled row still has the previous stock's colour.
		itemView.setBackgroundColor(itemData.getStockColors().getColors());
		itemView.setContent(itemData);

		return itemView;
	}

	class SortListViewItem extends LinearLayout {

		/**
		 * Columns by index: 0 name, 1 code, 2 price, 3 change rate, 4 chip lock rate.
		 */
		private final int TEXT_NUM = 5;
		private TextView mTexts[] = new TextView[TEXT_NUM];

		@SuppressLint("NewApi")
		public SortListViewItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);

			init();
		}

		public SortListViewItem(Context context) {
			this(context, null);
		}

		public SortListViewItem(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		private void init() {
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);

			// One 250-GP params object serves the outer column and both inner texts.
			LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);

			//股票名称
			LinearLayout linear=new LinearLayout(getContext());
			linear.setOrientation(LinearLayout.VERTICAL);
			linear.setGravity(Gravity.CENTER);
			// Column 0 is a vertical layout that stacks the name above the code.
			addView(linear,pm);
			int index = 0;
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(Color.WHITE);
			mTexts[index].setGravity(Gravity.CENTER);
			linear.addView(mTexts[index], pm);
			
			
			//股票ID
			index = 1;
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(FavoriteLayuout.StockColor.GRAY.color1);
			mTexts[index].setGravity(Gravity.CENTER);
			linear.addView(mTexts[index], pm);

			//最新价
			index = 2;
			LinearLayout.LayoutParams pm1 = new LinearLayout.LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(Color.WHITE);
			mTexts[index].setGravity(Gravity.CENTER);
			addView(mTexts[index], pm1);

			//涨跌幅
			index = 3;
			LinearLayout.LayoutParams pm2 = new LinearLayout.LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(Color.WHITE);
			mTexts[index].setGravity(Gravity.CENTER);
			addView(mTexts[index], pm2);

			//筹码锁定率
			index = 4;
			LinearLayout.LayoutParams pm3 = new LinearLayout.LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(Color.WHITE);
			mTexts[index].setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			addView(mTexts[index], pm3);

		}

		public void setContent(MarketStock data) {
			// Any exception stops the updates, so later cells keep the text from the row's last
			// bind.
			try {
					mTexts[0].setText(data.getScodename());
					mTexts[1].setText(data.getScode());
					// Two decimals in the default locale, e.g. 12.3456 gives "12.35".
					mTexts[2].setText(String.format("%.2f", data.getAtrade()));
					mTexts[3].setText(data.getAtraderateSpe());
					mTexts[4].setText(NumberUtil.signFloat2String(data.getSdl(), 2));
			} catch (Exception e) {
			}
		}
	}
}
