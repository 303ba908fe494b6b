/*
 * A list of StockListItemData entries where the last entry is a gray row with an add icon and
 * every other entry is an MTStockListItem. A scroll listener tracks the visible range and reports
 * it to an optional IVisibleChanged callback: once when rows first appear, and again each time
 * scrolling comes to rest after the range has moved. setData keeps the list, records the count of
 * entries before the add row, and invalidates the adapter. setTimeData forwards an item's
 * time-line data to its row view, but only while that row is on screen.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.view.MTStockListItem;
import com.ixrelor.moneytree.view.MTStockListItemBase;

import java.util.List;

public class FavoriteStockList extends ListView{
	private List<StockListItemData> mData = null;
	private final int TYPE_ADD=0;
	private final int TYPE_LIST=1;
	private final int TYPE_COUNT=2;
	private int mItemHeight;
	/**
	 * Receives (false, first, first + count), an end-exclusive range. For example, first 3 and
	 * count 5 report 3 and 8, meaning rows 3–7.
	 */
	private FavoriteLayuout.IVisibleChanged mIVisibleChanged = null;
	/**
	 * Size minus one, the number of entries before the add row. It keeps its old value when
	 * setData gets null.
	 */
	private int mDataSize = 0;
	private int mFirstVisibleItem = 0;
	private int mVisibleItemCount = 0;
	/**
	 * Set when onScroll sees the range move and cleared after the idle report, so a whole fling
	 * produces one report when it stops.
	 */
	private boolean mbScrollChanged = false;
	public FavoriteStockList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// All constructors chain to this one, so every instance gets the divider and a default row
		// height; calling init again changes the height.
		init(MTMyActivity.GP(180));
	}

	public FavoriteStockList(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FavoriteStockList(Context context) {
		this(context, null);
	}
	
	public void init(int itemHeight)
	{
		mItemHeight = itemHeight;
		setDivider(getResources().getDrawable(R.drawable.bg_normal_color));
		setTag("skin:bg_normal_color:divider");
		
		setDividerHeight(MTMyActivity.GP(6));
		
		setOnScrollListener(mOnScrollListener);
	}
	public void updateAdapter(boolean bOnlyView)
	{
		if(mData!=null && mData.size()>0)
		{
			if(bOnlyView)
			{
				mAdapterList.notifyDataSetChanged();
			}
			else
				mAdapterList.notifyDataSetInvalidated();
		}
	}
	public void setIVisibleChanged(FavoriteLayuout.IVisibleChanged i)
	{
		mIVisibleChanged = i;
	}
	OnScrollListener mOnScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Reports only when scrolling reaches idle, a callback is set, and the range changed
			// since the last report.
			if(scrollState==SCROLL_STATE_IDLE)
			{
				if(mIVisibleChanged!=null)
				{
					if(mbScrollChanged)
					{
						mIVisibleChanged.onVisibleChanged(false,mFirstVisibleItem,mFirstVisibleItem+mVisibleItemCount);
						mbScrollChanged=false;
					}
				}
					
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// mVisibleItemCount starts at 0, so the first onScroll that sees rows reports the
			// range at once, without waiting for a scroll.
			if(mVisibleItemCount==0 && visibleItemCount>0 && mIVisibleChanged!=null)
				mIVisibleChanged.onVisibleChanged(false,firstVisibleItem,firstVisibleItem+visibleItemCount);
			if(mFirstVisibleItem!=firstVisibleItem || mVisibleItemCount != visibleItemCount)
				mbScrollChanged = true;
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
		}
	};
	
	public void setData(List<StockListItemData> data)
	{
		mData = data;
		if(mData!=null)
			mDataSize = mData.size()-1;
		if(getAdapter()==null)
		{
			setAdapter(mAdapterList);
		}
		// This runs on every call, including the first one that just installed the adapter.
		mAdapterList.notifyDataSetInvalidated();
	}
	
	public int getDataSize()
	{
		return mDataSize;
	}
	private boolean firstRefresh = true;
	private BaseAdapter mAdapterList = new BaseAdapter() {
		
		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// the last item is the "add" row
			return (position==mData.size()-1)?TYPE_ADD:TYPE_LIST;
		}

		@Override
		public int getCount() {
			return (mData==null)?0:mData.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MTStockListItem viewList = null;
			LinearLayout layoutAdd = null;
			int type = getItemViewType(position);
			// Once, when the child count equals position + 1 (for example, position 4 with 5
			// children), this asks for one extra rebind pass and clears the flag.
			if(firstRefresh)
			{
				if(getChildCount()==position+1)
				{
					notifyDataSetChanged();
					firstRefresh=false;
				}
			}
			
			if(convertView==null)
			{
				switch(type)
				{
				case TYPE_ADD:
					ImageView image = new ImageView(getContext());
					image.setImageResource(R.drawable.icon_add);
					layoutAdd = new LinearLayout(getContext());
					layoutAdd.setGravity(Gravity.CENTER);
					layoutAdd.setBackgroundColor(FavoriteLayuout.StockColor.GRAY.color);
					LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
							MTMyActivity.GP(78), 
							MTMyActivity.GP(78));
					layoutAdd.addView(image, pm);
					// Add rows get their height only when created, so recycled add rows keep the
					// mItemHeight they were built with.
					AbsListView.LayoutParams linearPm = new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, mItemHeight);
					layoutAdd.setLayoutParams(linearPm);
					convertView = layoutAdd;
					break;
				case TYPE_LIST:
					viewList = new MTStockListItem(getContext());
					linearPm = new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, mItemHeight);
					viewList.setLayoutParams(linearPm);
					convertView = viewList;
					break;
				}
			}
			else
			{
				switch(type)
				{
				case TYPE_ADD:
					layoutAdd = (LinearLayout)convertView;
					break;
				case TYPE_LIST:
					viewList = (MTStockListItem)convertView;
					break;
				}
			}
			
			
			switch(type)
			{
			case TYPE_ADD:
				mData.get(position).setViewAdd(layoutAdd);
				break;
			case TYPE_LIST:
				// Rows are recycled, so the tag is reset on every bind to the position currently
				// shown.
				viewList.setTag(Integer.valueOf(position));
				viewList.setData(mData.get(position));
				mData.get(position).setViewList(viewList);
				
				break;
			}
			
			return convertView;
		}
	};
	
	/**
	 * Does nothing when the data is null, p is not below the size, the item has no stored list
	 * view, or p is outside the visible positions. An off-screen item's stored view may have been
	 * recycled for another row, which is why the visible-range check is needed.
	 */
	public void setTimeData(int p, int duration)
	{
		if(mData!=null && p<mData.size())
		{
			StockListItemData item = mData.get(p);
			
			MTStockListItemBase view = (MTStockListItemBase) item.getViewList();
			if(view!=null)
			{
				int firstView = getFirstVisiblePosition();
				int lastView = getLastVisiblePosition();
				if(p<firstView || p>lastView)
				{
					return;
				}
				view.setData(item.getTimeKline(),duration);
			}
		}
	}
}
