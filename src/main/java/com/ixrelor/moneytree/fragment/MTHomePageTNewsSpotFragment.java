/*
 * Lists at most five top news items fetched from the homepage API and opens a detail screen for
 * the tapped one. When the page becomes visible, setUserVisibleHint logs a touch event, shows the
 * activity's loading dialog and requests homepage info. onResponse then hides the dialog and, for
 * a successful response, replaces the stored model and news list before notifying the adapter. The
 * adapter's row count and onItemClick both index the shared mIndexNewsList, so the list must not
 * shrink between drawing and clicking. A public static UIHandler accepts messages that reload the
 * list or send a new request.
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

public class MTHomePageTNewsSpotFragment extends MTBaseFragment implements
		android.widget.AdapterView.OnItemClickListener {
	
	/**
	 * Message codes handled by UIHandler.
	 */
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;
	/**
	 * UIHandler sets this to true whenever it starts a refresh.
	 */
	private boolean mRegainHead;

	private Activity mSelf;

	private View mContentView;
	private View mTodayNewsLine;

	private MTElasticScrollView mElasticScrollView;
	private ListView mSpotNewsList;

	private MTLoginDialog mLoginDialog;

	private BaseAdapter mSpotNewsListAdapter;
	private ImageView mTodayNewsMore;

	private List<IndexNews> mIndexNewsList;
	private MTDataModel mDataModel;
	private HomepageAPI mHomepageAPI;
	private ADBanner mAdBanner;

	/**
	 * Static field, so setupViews on any instance of this class overwrites it with that instance's
	 * handler.
	 */
	public static Handler mUIHandler;

	private boolean mIsShow;

	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Without a break, UPDATE_UI runs on into REFRESH_DATA: the list is reloaded from
			// mDataModel, mRegainHead flips back to true, and another request is sent.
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
		// Inflation and view setup run once per fragment instance; when the view is created again,
		// the cached view goes through removeFromParent and is returned as it is.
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
		// The handler is bound to the looper of the thread calling onCreateView.
		mUIHandler = new UIHandler();

		mSpotNewsListAdapter = new SpotNewsAdapter(mSelf);

		mSpotNewsList = (ListView) mContentView.findViewById(R.id.stock_news_list);
		mSpotNewsList.setAdapter(mSpotNewsListAdapter);

		mSpotNewsList.setOnItemClickListener(this);

		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * The API client is created lazily and shared by every request from this fragment.
	 */
	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	private void refreshData() {
		// Requests homepage info with the fixed argument 3, which the visibility path below also
		// passes.
		getHomepageAPI().getHomepageInfo(MTHomePageTNewsSpotFragment.this, 3);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Read by onResume to decide whether to log the touch event.
		mIsShow = isVisibleToUser;
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001,
					"spotHomePage");
			// mSelf may still be null if the hint arrives before onCreateView; it is looked up
			// here, and the request below is sent even if no activity is available for the dialog.
			if (mSelf == null) {
				mSelf = getActivity();
				if (mSelf != null) {
					((MTActivity) mSelf).showLoadingDialog();
				}
			} else {
				((MTActivity) mSelf).showLoadingDialog();
			}
			getHomepageAPI().getHomepageInfo(MTHomePageTNewsSpotFragment.this, 3);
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
		// The loading dialog is already dismissed at this point, whatever the outcome. A null
		// response becomes an MTException, and the catch below discards it, so the current list
		// stays.
		try {
			if (response == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			// Only task ids containing Index are handled.
			if (taskId.contains("Index")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {
					// Code 200 updates mDataModel and, if the result is present, the news list;
					// any other code shows the server message in a toast.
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
		 * Returns min(size, 5), for example 5 for 12 items and 2 for 2 items, or 0 before any list
		 * has been loaded.
		 */
		public int getCount() {
			if (mIndexNewsList != null) {
				return mIndexNewsList.size() > 5 ? 5 : mIndexNewsList.size();
			} else {
				return 0;
			}
		}

		/**
		 * getItem and getItemId return fixed values; the click handler looks items up in
		 * mIndexNewsList by position instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// A freshly inflated row stores its four text views in a DataHandler tag, and a
			// recycled row reads them back from that tag.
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

			// Text is set only when the list is non-empty; MTActivity.setDayAndCurrentTime fills
			// both the day and time views from one creation timestamp.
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
		// Copies the clicked item's id, creation time, title, source and page URL into extras for
		// MTNewsDetailActivity, then applies the right-to-left slide transition.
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
