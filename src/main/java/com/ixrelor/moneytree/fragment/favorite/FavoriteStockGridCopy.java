/*
 * A three-column grid of StockListItemData entries in which the last entry is drawn as a plain
 * blue RelativeLayout and every other entry as a FavoriteStockGridView bound to its item. Callers
 * run init to set the spacing and cell height, then setData, which installs the internal adapter
 * on the first call and invalidates it on later calls. updateAdapter later refreshes or
 * invalidates the cells. Each time the adapter binds a view, it hands that view back to its data
 * item through setViewAdd or setViewGrid.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.model.StockListItemData;

import java.util.List;

public class FavoriteStockGridCopy extends GridView{
	private int mItemHeight;
	private final int TYPE_ADD=0;
	private final int TYPE_GRID=1;
	private final int TYPE_COUNT=2;
	private List<StockListItemData> mData = null;
	public FavoriteStockGridCopy(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FavoriteStockGridCopy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoriteStockGridCopy(Context context) {
		super(context);
	}
	/**
	 * The one margin value sets both horizontal and vertical spacing. mItemHeight stays 0 until
	 * this runs, and getView uses it for every cell's height.
	 */
	public void init(int margin,int itemHeight)
	{
		mItemHeight = itemHeight;
		setNumColumns(3);
		setHorizontalSpacing(margin);
		setVerticalSpacing(margin);
		setOnScrollListener(mOnScrollListener);
	}
	/**
	 * true calls notifyDataSetChanged so visible cells rebind in place; false calls
	 * notifyDataSetInvalidated. Nothing happens while the data is null or empty.
	 */
	public void updateAdapter(boolean bOnlyView)
	{
		if(mData!=null && mData.size()>0)
		{
			if(bOnlyView)
				mAdapterGrid.notifyDataSetChanged();
			else
				mAdapterGrid.notifyDataSetInvalidated();
		}
	}
	OnScrollListener mOnScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	private boolean firstRefresh = true;
	/**
	 * The same list object is kept, so later changes to it appear at the next adapter refresh.
	 */
	public void setData(List<StockListItemData> data)
	{
		mData = data;
		if(getAdapter()==null)
		{
			setAdapter(mAdapterGrid);
		}
		else
		{
			mAdapterGrid.notifyDataSetInvalidated();
		}
	}
	private BaseAdapter mAdapterGrid = new BaseAdapter() {
		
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

		// With four entries, position 3 gets TYPE_ADD and positions 0–2 get TYPE_GRID. Matching
		// getViewTypeCount lets the grid recycle each kind in its own pool, so the casts below
		// receive the right class.
		@Override
		public int getItemViewType(int position) {
			// the last item is the "add" cell
			return (position==mData.size()-1)?TYPE_ADD:TYPE_GRID;
		}

		@Override
		public int getCount() {
			return (mData==null)?0:mData.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FavoriteStockGridView viewGrid = null;
			RelativeLayout layoutAdd = null;
			int type = getItemViewType(position);
			if(convertView==null)
			{
				switch(type)
				{
				case TYPE_ADD:
					layoutAdd = new RelativeLayout(getContext());
					layoutAdd.setBackgroundColor(Color.BLUE);
					convertView = layoutAdd;
					break;
				case TYPE_GRID:
					viewGrid = new FavoriteStockGridView(getContext());
					convertView = viewGrid;
					break;
				}
			}
			else
			{
				switch(type)
				{
				case TYPE_ADD:
					layoutAdd = (RelativeLayout)convertView;
					break;
				case TYPE_GRID:
					viewGrid = (FavoriteStockGridView)convertView;
					break;
				}
			}
			// The params are rebuilt on every bind, so recycled cells also follow the current
			// mItemHeight.
			AbsListView.LayoutParams linearPm = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemHeight);
			switch(type)
			{
			case TYPE_ADD:
				layoutAdd.setLayoutParams(linearPm);
				// Cells are recycled, so over time one view can be handed to more than one item.
				mData.get(position).setViewAdd(layoutAdd);
				break;
			case TYPE_GRID:
				viewGrid.setLayoutParams(linearPm);
				viewGrid.setData(mData.get(position));
				mData.get(position).setViewGrid(viewGrid);
				break;
			}
			return convertView;
		}
	};
}
