/*
 * Builds a vertical screen with a title bar, a sortable column header and a pull-to-load list, and
 * it sorts the list when a header column is clicked. init must run first because it creates
 * mListView, mSortlistHead and mTitleText. Each update method posts to the main thread and copies
 * the incoming data into a new list. The first matching call creates the adapter, and later calls
 * swap in the list. A click on a header column passes that column's tag through onClick to
 * sortByIndex. sortByIndex maps the tag to a sort field, sorts the adapter and shows the arrow on
 * that column.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class SortListView extends LinearLayout implements View.OnClickListener{

	
	/**
	 * The layout type decides which update method may fill the list. SortListType0 accepts
	 * updateView and SortListType1 accepts updateMarketView. Other types get no adapter.
	 */
	public enum SortListType{
		SortListType0,
		SortListType1,
		SortListType2,
	}
	
	private TextView mTitleText;
	private String mTitle;
	private String[] mColumnNames;
	private SortlistHead mSortlistHead;
	private SortListType mType;
	public XListView mListView;
	/**
	 * This field stays null until the first update call that matches mType.
	 */
	private SortListBaseAdapter mMyAdapter;
	
	/**
	 * Needs init to have run, because mListView is created there.
	 */
	public void registerXListListener(XListView.IXListViewListener lis){
		mListView.setXListViewListener(lis);
	}
	
	public SortListView(Context context) {
		super(context);
	}

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void init(FragmentHeadView.onFragmentHeadTouch lis, SortListActivity.SortListContent listco,
			AdapterView.OnItemClickListener onItemClickListener){
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.bg_color_normal));
		//皮肤区域管理 
		setTag("skin:bg_color_normal:background");
		
		// Clearing the old children lets init run again without adding duplicate views. With no
		// column names it returns before any header or list is built.
		removeAllViews();
		mType = listco.layout;
		mTitle = listco.head;
		mColumnNames = listco.title;
		if(null==mColumnNames || mColumnNames.length==0){
			return ;
		}
		LayoutParams pm = new LayoutParams(LayoutParams.FILL_PARENT, MTMyActivity.GP(132));
		FragmentHeadView mFragmentHeadView = new FragmentHeadView(getContext());
		mTitleText = mFragmentHeadView.headMiddleText(mTitle);
		mTitleText.setTypeface(Typeface.defaultFromStyle( Typeface.BOLD ));
		//皮肤区域管理 
		mTitleText.setTag("skin:title_normal:textColor");
		mTitleText.setTextColor(getResources().getColorStateList(R.color.title_normal));
		mFragmentHeadView.headImag(R.drawable.head_back_gray,true)
		.setId(R.id.id_tag_back);
		mFragmentHeadView.setOnFragmentHeadTouch(lis);
		addView(mFragmentHeadView,pm);
		
		mSortlistHead = new SortlistHead(getContext());
		// This view is passed as the click listener, so a click on a clickable column reaches
		// onClick with that column's integer tag.
		mSortlistHead.init(SortListView.this, null, mColumnNames);
		LayoutParams pm1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pm1.topMargin = MTMyActivity.GP(30);
		addView(mSortlistHead,pm1);
		
		mListView = new XListView(getContext());
		// Pulling up loads more rows, and pull-to-refresh is turned off.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		
		//设置分割线区域
		mListView.setDivider(getResources().getDrawable(R.drawable.bg_normal_color));
		//皮肤区域管理 
		mListView.setTag("skin:bg_normal_color:divider");
		mListView.setDividerHeight(MTMyActivity.GP(6));
		mListView.setOnItemClickListener(onItemClickListener);
		LayoutParams pm2 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pm2.leftMargin = MTMyActivity.GP(18);
		pm2.rightMargin = MTMyActivity.GP(18);
		pm2.topMargin = MTMyActivity.GP(20);


		addView(mListView,pm2);
	}
	
	public void setXLVPullLoadEnable(final boolean enable){
		// Posting to the main looper lets worker threads call this method and the update methods.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListView.setPullLoadEnable(enable);
			}
		});
		
	}
	public void updateView(final List<StockBlock> list){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				mListView.stopLoadMore();
				// Copying the data gives the adapter its own list, so sorting never reorders the
				// caller's list.
				List<StockBlock> mList = new ArrayList<StockBlock>();
				mList.addAll(list);
				if(mType == SortListType.SortListType0){
					 if(null==mMyAdapter){
						mMyAdapter = new SortListAdapter(mList,getContext());
						mListView.setAdapter(mMyAdapter);
					}else{
						// The new list is shown in arrival order. The sort is not applied again
						// until the next header click.
						mMyAdapter.setmList(mList);
						mMyAdapter.notifyDataSetChanged();
					}
				}
				
			}
		});
		
	}
	
	
	public void updateMarketView(final List<MarketStock> list){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				List<MarketStock> mList = new ArrayList<MarketStock>();
				mListView.stopLoadMore();
				mList.addAll(list);
				// Only a SortListType1 view builds a SortListAdapter1 here.
				if(mType == SortListType.SortListType1){
					 if(null==mMyAdapter){
						mMyAdapter = new SortListAdapter1(mList,getContext());
						mListView.setAdapter(mMyAdapter);
					}else{
						mMyAdapter.setmList(mList);
						mMyAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	
	public void sortByIndex(final int index, final boolean bsort){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				// Clicks that arrive before any data has loaded do nothing.
				if(null==mMyAdapter){
					return;
				}
				// This must run before the sort, because the comparator reads mSortType during the
				// sort.
				setNewSortType(index);
				mMyAdapter.sortByIndex(bsort);
				mSortlistHead.setArrowVisible(index,bsort);
			}
		});
		
	}
	
	/**
	 * Tag 0 maps to ZDF and tag 1 maps to SDL. Any other tag keeps the previous type. Tags count
	 * only the clickable header columns.
	 */
	public void setNewSortType(int index) {
		if(index == 0){
			mMyAdapter.setmSortType(SortListBaseAdapter.SortByVal.ZDF);
		}else if(index == 1){
			mMyAdapter.setmSortType(SortListBaseAdapter.SortByVal.SDL);
		}
	}
	
	public void updateHead(int index, String title){
		if(null != mSortlistHead){
			mSortlistHead.updateHead(index,title);
		}
	}
	
	/**
	 * Needs init with column names, because mTitleText is set there.
	 */
	public void updatTitle(String title){
		mTitleText.setText(title);
	}
	
	
	
	public SortListBaseAdapter getmMyAdapter() {
		return mMyAdapter;
	}
	@Override
	public void onClick(View v) {
		// The new direction is the opposite of the last sort, even when the column changes. The
		// first click sorts ascending because the stored default is true. After that sort, a click
		// on the other column sorts it descending.
		int val = (Integer) (v.getTag());
		if(null!=mMyAdapter && mMyAdapter.getSize()>0){
			sortByIndex(val, !(mMyAdapter.getCurrentSortTypt()));
		}
		
	}
    
}
