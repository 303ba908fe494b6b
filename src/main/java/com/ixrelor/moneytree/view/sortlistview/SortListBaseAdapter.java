/*
 * Base adapter that holds a list of StockBlock or MarketStock rows and sorts it in place by one
 * float field. The field is picked by mSortType, and the direction is held by the shared SortByVal
 * comparator. sortByIndex stores the direction, sorts mList with that comparator and then
 * refreshes the view. The comparator reads the outer mSortType at compare time, so the type must
 * be set before sorting.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class SortListBaseAdapter<T> extends BaseAdapter{

	protected List<T> mList;
	protected Context mContext;
	protected int mSortType;
	protected SortByVal mSortByVal = new SortByVal();
	
	public void setmSortType(int mSortType) {
		this.mSortType = mSortType;
	}
	public void setmList(List<T> mList) {
		this.mList = mList;
	}
	public int getSize() {
		// A list that has not been set counts as zero rows.
		return mList ==null ? 0:mList.size();
	}
	
	private SortListBaseAdapter() {
	}
	
	public SortListBaseAdapter(List<T> list, Context mContext) {
		super();
		this.mList = list;
		this.mContext = mContext;
	}
	
	/**
	 * true sorts in descending order and false in ascending order. The list is reordered in place,
	 * so any holder of the same list reference also sees the new order.
	 */
	public void sortByIndex(boolean bsort){
		mSortByVal.setSortType(bsort);
		Collections.sort(mList, mSortByVal);
		notifyDataSetChanged();
	}
	
	/**
	 * Gives the direction of the last sort. It is true before any sort has run.
	 */
	public boolean getCurrentSortTypt(){
		return mSortByVal.isSortType();
	}
	
	/**
	 * Creates an empty list on first access, so callers never receive null from this getter.
	 */
	public List<T> getmList() {
		if(null==mList){
			mList = new ArrayList<T>();
		}
		return mList;
	}
	class SortByVal implements Comparator<T> {
		
		public static final int ZDF = 1;
		public static final int SDL = 2;
		
		/**
		 * 表示升序或者降序的排序
		 */
		private boolean sortType = true;
		
		
		public boolean isSortType() {
			return sortType;
		}


		public void setSortType(boolean sortType) {
			this.sortType = sortType;
		}


		@Override
		public int compare(T lhs, T rhs) {
			try {
				
				float lval=0f,rval=0f;
				
				// The type of lhs alone decides the cast for both rows. When mSortType matches
				// neither constant, both values stay 0 and every pair compares as equal.
				if(lhs instanceof StockBlock){
					switch (mSortType) {
					case ZDF:
						lval = ((StockBlock)lhs).getAtraderate();
						rval = ((StockBlock)rhs).getAtraderate();
						break;
					case SDL:
						lval = ((StockBlock)lhs).getSdl();
						rval = ((StockBlock)rhs).getSdl();
						break;
					}
				}else{
					switch (mSortType) {
					case ZDF:
						lval = ((MarketStock)lhs).getAtraderate();
						rval = ((MarketStock)rhs).getAtraderate();
						break;
					case SDL:
						lval = ((MarketStock)lhs).getSdl();
						rval = ((MarketStock)rhs).getSdl();
						break;
					}
				}
				
				
				// Equal values return 0. With sortType true, larger values come first: lval 2.5, rval
				// 1.0 gives -1, so lhs comes first.
				return sortType ? Float.compare(rval, lval) : Float.compare(lval, rval);
			} catch (Exception e) {
				// Any exception, such as a failed cast, makes the pair count as equal.
				return 0;
			}

		}
	}
}
