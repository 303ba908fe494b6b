/*
 * Shows StockBlock rows as four fixed-width text columns: block name, change rate on a red or
 * green band, signed chip value and leading stock. getView reuses convertView rows; new rows get
 * their background, skin tags, height and skin injection once. setContent rewrites every cell on
 * each bind, so recycled rows keep no old text.
 */
package com.ixrelor.moneytree.view.sortlistview;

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
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.util.NumberUtil;

import java.util.List;

/**
 * 第一个Adapter
 * 股票板块
 */
public class SortListAdapter extends SortListBaseAdapter<StockBlock> {

	/**
	 * Kept to build rows and read colours in getView.
	 */
	private Context mContext;
	
	public SortListAdapter(List<StockBlock> list, Context context) {
		super(list, context);
		mContext = context;
	}

	@Override
	public int getCount() {
		// Has no null check, so mList must be non-null, unlike SortListAdapter1.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SortListViewItem itemView;
		// Only new rows get background, skin tag, 180-GP height and skin injection; recycled rows
		// already carry them.
		if (convertView == null) {
			itemView = new SortListViewItem(mContext);
			itemView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_normal));
			// Uses the same skin:name:property form as the text tags below.
			itemView.setTag("skin:" + "bg_normal_color" + ":background");
			AbsListView.LayoutParams pm = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MTMyActivity.GP(180));
			itemView.setLayoutParams(pm);
			//换肤
			SkinManager.getInstance().injectSkin(itemView);
		} else {
			itemView = (SortListViewItem) convertView;
		}
		StockBlock itemData = mList.get(position);
		itemView.setContent(itemData);
		
		return itemView;
	}

	class SortListViewItem extends LinearLayout {

		/**
		 * Columns by index: 0 name, 1 change rate, 2 chips, 3 leading stock.
		 */
		private final int TEXT_NUM = 4;
		private TextView mTexts[] = new TextView[TEXT_NUM];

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
			
			int index = 0;
			// Column 0 is 250 GP wide and as tall as its content.
			LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);

			//名字
			index = 0;
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(getResources().getColor(R.color.title_normal));
			mTexts[index].setTag("skin:"+"title_normal"+":"+"textColor");
			mTexts[index].setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			addView(mTexts[index], pm);
			
			//涨跌幅
			index = 1;
			// The rate cell has a fixed 72-GP height, so its background shows as a band.
			LinearLayout.LayoutParams pm1 = new LinearLayout.LayoutParams(MTMyActivity.GP(250), MTMyActivity.GP(72));
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(Color.WHITE);
			mTexts[index].setGravity(Gravity.CENTER);
			mTexts[index].setBackgroundColor(Color.RED);
			addView(mTexts[index], pm1);
			
			//筹码
			index = 2;
			LinearLayout.LayoutParams pm2 = new LinearLayout.LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(Color.BLACK);
			mTexts[index].setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			addView(mTexts[index], pm2);
			
			//领涨股
			index = 3;
			LinearLayout.LayoutParams pm3 = new LinearLayout.LayoutParams(MTMyActivity.GP(250), LayoutParams.WRAP_CONTENT);
			mTexts[index] = new TextView(getContext());
			mTexts[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
			mTexts[index].setTextColor(getResources().getColor(R.color.title_normal));
			mTexts[index].setTag("skin:"+"title_normal"+":"+"textColor");
			mTexts[index].setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			addView(mTexts[index], pm3);
			
			
		}

		public void setContent(StockBlock data) {
			
			mTexts[0].setText(data.getBname());
			mTexts[1].setText(data.getAtraderateSpe());
			// Zero counts as a rise: a rate of 0 gives red and -0.5 gives deep green.
			mTexts[1].setBackgroundColor((data.getAtraderate() >= 0) ? Color.RED : getResources().getColor(R.color.deep_green_sal2));
			float val = data.getSdl();
			// Shows two decimals with a sign; the text colour follows the same sign rule as the
			// rate band.
			mTexts[2].setText(NumberUtil.signFloat2String(val, 2));
			mTexts[2].setTextColor((val >= 0) ? Color.RED : getResources().getColor(R.color.deep_green_sal2));
			// The leading stock is the first entry of block_stocks; a null or empty list shows
			// "----".
			if (data.getBlock_stocks()!=null && data.getBlock_stocks().size() > 0 ) {
				mTexts[3].setText(data.getBlock_stocks().get(0).getScodename());
			}else {
				mTexts[3].setText("----");
			}
		}
	}

}
