/*
 * Shows up to five top news items from the homepage API in a list and opens a detail screen when
 * one is tapped. When the page becomes visible, setUserVisibleHint shows the activity's loading
 * dialog and requests homepage info with this fragment as the callback. onResponse then hides the
 * dialog, parses the JSON, stores the result model and its top-news list, and asks the adapter to
 * redraw. SpotNewsAdapter and onItemClick both read the shared mIndexNewsList field, so a row
 * position is used directly as a list index. A public static UIHandler lets other code trigger a
 * redraw or a new request.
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

public class MTHomePageTNewsFutureFragment extends MTBaseFragment implements
		android.widget.AdapterView.OnItemClickListener {
	
	/**
	 * Message codes for UIHandler; REFRESH_DATA is also the request argument passed to
	 * getHomepageInfo.
	 */
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;
	/**
	 * Set to true each time UIHandler starts a refresh.
	 */
	private boolean mRegainHead;

	private Activity mSelf;

	private View mContentView;
	private View mTodayNewsLine;

	private MTElasticScrollView mElasticScrollView;
	private ListView mSpotNewsList;

	private MTLoginDialog mLoginDialog;

	private BaseAdapter mSpotNewsListAdapter;

	private List<IndexNews> mIndexNewsList;
	private MTDataModel mDataModel;
	private HomepageAPI mHomepageAPI;
	private ADBanner mAdBanner;

	/**
	 * Static, so each call to setupViews replaces it, and it holds the handler of the most
	 * recently set-up fragment of this class.
	 */
	public static Handler mUIHandler;

	private boolean mIsShow;

	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// UPDATE_UI has no break, so after reloading the list from mDataModel it falls through
			// to REFRESH_DATA, which leaves mRegainHead true and sends a new request.
			case UPDATE_UI:
				if (mRegainHead) {
					mRegainHead = false;
				}
				mIndexNewsList = mDataModel.getTopNews();
				mSpotNewsListAdapter.notifyDataSetChanged();

			case REFRESH_DATA:
				mRegainHead = true;
				refreshData();
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is inflated and wired only once per fragment instance; on later calls
		// the cached view is passed to removeFromParent and returned unchanged.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.home_page_today_news_fregment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		// Created here with the no-argument constructor, so it is bound to the looper of the
		// thread running onCreateView, and its messages run on that thread.
		mUIHandler = new UIHandler();

		mSpotNewsListAdapter = new SpotNewsAdapter(mSelf);

		mSpotNewsList = (ListView) mContentView.findViewById(R.id.stock_news_list);
		mSpotNewsList.setAdapter(mSpotNewsListAdapter);

		mSpotNewsList.setOnItemClickListener(this);

		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Creates the API client on first use and reuses it for every later request.
	 */
	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	private void refreshData() {
		getHomepageAPI().getHomepageInfo(MTHomePageTNewsFutureFragment.this, REFRESH_DATA);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stored so that onResume logs the touch event only while this page is the visible one.
		mIsShow = isVisibleToUser;
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001,
					"spotHomePage");
			// This hint can arrive before onCreateView has set mSelf, so the activity is fetched
			// here; if it is still null, no dialog is shown, but the request is still sent.
			if (mSelf == null) {
				mSelf = getActivity();
				if (mSelf != null) {
					((MTActivity) mSelf).showLoadingDialog();
				}
			} else {
				((MTActivity) mSelf).showLoadingDialog();
			}
			getHomepageAPI().getHomepageInfo(MTHomePageTNewsFutureFragment.this, REFRESH_DATA);
		} else {
			if (mRegainHead) {

			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsShow) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001,
					"spotHomePage");
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		((MTActivity) mSelf).dismissLoadingDialog();
		// The loading dialog is dismissed before any check, so it is also hidden for null or
		// unmatched responses. A null response throws MTException, and the catch below does
		// nothing with it, so the list is left unchanged.
		try {
			if (response == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			
			// Only responses whose task id contains Index are parsed; all others are ignored.
			if (taskId.contains("Index")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {
					// With code 200, the result model replaces mDataModel and its top news become
					// the list; any other code shows the server message in a toast.
					if (map.getCode().equals("200")) {
						mDataModel = map.getResult();
						if (mDataModel != null) {
							mIndexNewsList = mDataModel.getTopNews();
							mSpotNewsListAdapter.notifyDataSetChanged();
						}
					}else {
						Toast.makeText(mSelf,map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}

		} catch (MTException ex) {
			int code = ex.getCode();
			switch (code) {

			default:
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@SuppressLint("InflateParams")
	class SpotNewsAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public SpotNewsAdapter(Context c) {
			this.mContext = c;
			this.mInflater = LayoutInflater.from(c);
		}

		/**
		 * Caps the list at five rows: 8 news items give 5 rows, 3 items give 3, and no list yet
		 * gives 0.
		 */
		public int getCount() {
			if (mIndexNewsList != null) {
				return mIndexNewsList.size() > 5 ? 5 : mIndexNewsList.size();
			} else {
				return 0;
			}
		}

		/**
		 * The adapter does not expose items; onItemClick reads mIndexNewsList by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// A new row caches its four text views in a DataHandler stored as its tag, and a
			// recycled row reuses them without calling findViewById again.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_funtions_list_item, null);
				dataHandler.title = (TextView) convertView.findViewById(R.id.news_title);
				dataHandler.day = (TextView) convertView.findViewById(R.id.news_day);
				dataHandler.time = (TextView) convertView.findViewById(R.id.news_time);
				dataHandler.source = (TextView) convertView.findViewById(R.id.news_source);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			// Rows are filled only when the list has data; the day and time views are both set
			// from the item's creation time through MTActivity.
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
				IndexNews bean = mIndexNewsList.get(position);
				dataHandler.title.setText(bean.getTitle());
				MTActivity.setDayAndCurrentTime(dataHandler.day, dataHandler.time,
						bean.getCreatetime());
				dataHandler.source.setText(bean.getSource());
			}
			return convertView;
		}

		private class DataHandler {
			public TextView day;
			public TextView time;
			public TextView title;
			public TextView source;

		}

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The clicked item's id, creation time, title, source and page URL are passed as extras to
		// MTNewsDetailActivity, which then slides in from the right.
		if (parent == mSpotNewsList) {
			String newsId = mIndexNewsList.get(pos).getNewsId();
			Long newsIssueTime = mIndexNewsList.get(pos).getCreatetime();
			String newsTitle = mIndexNewsList.get(pos).getTitle();
			String newsSource = mIndexNewsList.get(pos).getSource();
			String pageUrl = mIndexNewsList.get(pos).getPageURL();
			Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
			intent.putExtra("NEWS_ID", newsId);
			intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
			intent.putExtra("NEWS_SOURCE", newsSource);
			intent.putExtra("NEWS_TITLE", newsTitle);
			intent.putExtra("NEWS_NEWS_URL", pageUrl);
			startActivity(intent);
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		}
	}
}
