/*
 * Shows up to five top news items from the homepage data in a list and opens a detail screen when
 * one is tapped. When the fragment becomes visible it logs a touch event, shows the host
 * activity's loading dialog and requests homepage info. onResponse dismisses the dialog, parses
 * the JSON and refreshes the adapter from mIndexNewsList, which the adapter and the click handler
 * both read. A static UIHandler lets messages either start a reload (REFRESH_DATA) or redraw from
 * the last data model (UPDATE_UI).
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.ADBanner;
import com.ixrelor.moneytree.model.IndexNews;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.List;

public class MTHomePageTNewsStockFragment extends MTBaseFragment implements AdapterView.OnItemClickListener{
	/**
	 * Static, so it is shared by every instance; setupViews replaces it each time a new view is
	 * built, and onDestroy clears it only when this instance still owns it.
	 */
	public static Handler mUIHandler;
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;
	private Activity mSelf;
	//界面控件
	private View mContentView;
	private ListView mSpotNewsList;
	private View mTodayNewsLine;
	private ImageView mTodayNewsMore;
	private BaseAdapter mSpotNewsListAdapter;
	private MTElasticScrollView mElasticScrollView;
	/**
	 * Set when a REFRESH_DATA message starts a reload and cleared by the next UPDATE_UI message.
	 */
	private boolean mRegainHead;
	private boolean mIsShow;
	
	//数据相关
	private ADBanner mAdBanner;
	/**
	 * Filled from the parsed result's top news; the adapter shows at most its first five entries
	 * and item clicks index into it by position.
	 */
	private List<IndexNews> mIndexNewsList;
	private MTLoginDialog mLoginDialog;
	private HomepageAPI mHomepageAPI;
	private MTDataModel mDataModel;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across view re-creation; a reused view is passed to
		// removeFromParent so it can be attached to the new container.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.home_page_today_news_fregment,null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}
	
	/**
	 * 初始化控件
	 * 
	 */
	private void setupViews(){
		mUIHandler = new UIHandler();
		
		
		mSpotNewsListAdapter = new SpotNewsAdapter(mSelf);
		
		mSpotNewsList = (ListView) mContentView.findViewById(R.id.stock_news_list);
		mSpotNewsList.setAdapter(mSpotNewsListAdapter);
		mSpotNewsList.setOnItemClickListener(this);
		
		
		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
		
	}
	
	/**
	 * 获取API
	 * @return
	 */
	private HomepageAPI getHomepageAPI(){
		// Created lazily because setUserVisibleHint can request data before onCreateView has run.
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshData(){
		getHomepageAPI().getHomepageInfo(this, 3);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Can be called before the fragment is attached, so mSelf may still be null here; the
		// loading dialog is shown only once an activity is available, but the request is sent
		// either way.
		mIsShow = isVisibleToUser;
		if (mIsShow) {
			
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1001, "spotHomePage");
			
			if (mSelf == null) {
				mSelf = getActivity();
				if (mSelf != null) {
					((MTActivity) mSelf).showLoadingDialog();
				}

			} else {
				((MTActivity) mSelf).showLoadingDialog();
			}
			getHomepageAPI().getHomepageInfo(this, 1);
		} else {
			if (mRegainHead) {
			}
		}

		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mIsShow){
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1001, "spotHomePage");
		}
	}

	@Override
	public void onDestroy() {
		// Another instance may have replaced the static handler since this one was built; the
		// owner check keeps this instance from clearing a handler it does not own, and removing
		// pending messages keeps them from reaching a destroyed fragment.
		if (mUIHandler instanceof UIHandler && ((UIHandler) mUIHandler).getOwner() == this) {
			mUIHandler.removeCallbacksAndMessages(null);
			mUIHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResponse(Object response , String taskId , boolean rawData) {
		super.onResponse(response, taskId, rawData);

		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			if (response == null) {
				// A null response becomes an exception that the catch below swallows, leaving the
				// list unchanged.
				throw new MTException(16777215);
			}
			String jsonData;
			MTBaseModel map;
			
			jsonData = (String)response;
			if (taskId.contains("Index")) {
				map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {
					// Only a code of "200" replaces the data; any other code shows the server's
					// message in a toast and keeps the previous list.
					if (map.getCode().equals("200")) {
						mDataModel = map.getResult();
						if (mDataModel != null) {
							mIndexNewsList = mDataModel.getTopNews();
							mSpotNewsListAdapter.notifyDataSetChanged();
						}	
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			default:
				break;
			}
		}

	}
	
	/**
	 * 适配器
	 */
	@SuppressLint("InflateParams") 
	class SpotNewsAdapter extends BaseAdapter{

		private Context mContext;
		private LayoutInflater mInflater;
		
		public SpotNewsAdapter(Context context ){
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			int num = 0;
			if (mIndexNewsList != null) {
				// Caps the rows at five: a list of 8 news items gives 5 rows, a list of 3 gives 3,
				// and no list gives 0.
				num = mIndexNewsList.size() > 5 ? 5 : mIndexNewsList.size();
			}
			return num;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler = null;
			// Rows are recycled: a new row stores its four text views in a DataHandler tag, and a
			// recycled row reads them back instead of looking them up again.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_funtions_list_item, null);
				dataHandler.title = (TextView)convertView.findViewById(R.id.news_title);
				dataHandler.day = (TextView)convertView.findViewById(R.id.news_day);
				dataHandler.time = (TextView)convertView.findViewById(R.id.news_time);
				dataHandler.source = (TextView)convertView.findViewById(R.id.news_source);
				convertView.setTag(dataHandler);
			}else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
				IndexNews indexNews = mIndexNewsList.get(position);
				dataHandler.title.setText(indexNews.getTitle());
				MTActivity.setDayAndCurrentTime(dataHandler.day, dataHandler.time, indexNews.getCreatetime());	
				dataHandler.source.setText(indexNews.getSource());
			}
			return convertView;
		}
		
		private class DataHandler{
			public TextView title;
			public TextView day;
			public TextView time;
			public TextView source;
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// Only taps on the news list are handled; the entry at the tapped position supplies the
		// id, time, title, source and page URL passed to the detail activity.
		if (parent == mSpotNewsList) {		
			String newsID = mIndexNewsList.get(position).getNewsId();
			Long newsIssueTime = mIndexNewsList.get(position).getCreatetime();
			String title = mIndexNewsList.get(position).getTitle();
			String source = mIndexNewsList.get(position).getSource();
			String newsUrl = mIndexNewsList.get(position).getPageURL();
			intent = new Intent(mSelf, MTNewsDetailActivity.class);
			intent.putExtra("NEWS_ID", newsID);
			intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
			intent.putExtra("NEWS_SOURCE", source);
			intent.putExtra("NEWS_TITLE", title);			
			intent.putExtra("NEWS_NEWS_URL", newsUrl);
			startActivity(intent);
			// Called right after startActivity so the detail screen slides in from the right.
			mSelf.overridePendingTransition(R.anim.come_from_right,	R.anim.move_to_left);
		}
	}
	
    public class UIHandler extends Handler {
		private MTHomePageTNewsStockFragment getOwner() {
			return MTHomePageTNewsStockFragment.this;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Redraws from the last stored data model without a network request.
			case UPDATE_UI:
				if (mRegainHead) {
					mRegainHead = false;
				}
				
				mIndexNewsList = mDataModel.getTopNews();
				mSpotNewsListAdapter.notifyDataSetChanged();
				break;
			case REFRESH_DATA:
				// Marks that a reload is in progress, then requests homepage info again; the
				// answer arrives in onResponse.
				mRegainHead = true;
				refreshData();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
