/*
 * Shows a list of news items for one category picked by an int extra, fetched through NewsAPI and
 * loaded page by page. initData starts a request, and the reply comes back through onResponse.
 * onResponse parses it into mDataModel and posts UPDATE_UI to UIHandler, which sets or extends
 * mNewsList and refreshes NewsListAdapter. mLastTime is the paging cursor shared by the refresh
 * button, the adapter's "more" row and each request. Tapping a news row opens MTNewsDetailActivity
 * with that item's fields as extras.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.NewsAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

public class MTTodayTopAssignNewsActivity extends MTActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@SuppressWarnings("unused")
	private final String TAG = MTTodayTopAssignNewsActivity.class
			.getSimpleName();
	private ImageView mBtnBack;
	private RefreshLoadingBtn mBtnRefresh;
	private TextView mTitleTextView;
	private NewsAPI mNewsAPI;
	/**
	 * Null means nothing is loaded yet; once set, later pages are appended to this same list.
	 */
	private List<NewsBean> mNewsList;
	/**
	 * Null asks for the first page; otherwise it holds the issue time of the last loaded item and
	 * is passed to getNewsList as the paging cursor.
	 */
	private Long mLastTime;
	private Handler mUIHandler;
	private ListView mNewsListView;
	private BaseAdapter mNewsListAdapter;

	/**
	 * setupViews sets at most one of mPType and mCType; for a type value outside its cases, both
	 * stay null.
	 */
	private Integer mPType;
	private Integer mCType;

	public static final int UPDATE_UI = 1;
	/**
	 * Latest parsed result, written in onResponse and read by UIHandler when UPDATE_UI is handled.
	 */
	private MTDataModel mDataModel;

	private final String TITLE_STOCK_NEWS = "股票新闻";
	private final String TITLE_SPOT_NEWS = "现货新闻";
	private final String TITLE_FUTURE_NEWS = "期货新闻";
	private final String TITLE_ORG_NEWS = "机构解密";
	private final String TITLE_ORIGINAL_ARTICAL = "原创文章";
	private final String TITLE_VIDEO_INTERPRETATION = "视频解读";
	private int mNewsType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_list_page);
		setLoadingDialog();

		// Defaults to 0, stock news, when the extra is missing; it must be read before setupViews,
		// whose switch depends on it.
		mNewsType = getIntent().getIntExtra("NEWS_TYUPE_ID", 0);
		setupViews();
		initData();
	}

	private void setupViews() {
		mNewsAPI = new NewsAPI();
		mUIHandler = new UIHandler();
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);

		mNewsListView = (ListView) findViewById(R.id.list);
		mNewsListAdapter = new NewsListAdapter(this);
		mNewsListView.setAdapter(mNewsListAdapter);
		mNewsListView.setOnItemClickListener(this);

		mTitleTextView = (TextView) findViewById(R.id.name);

		// 0是股票新闻，3是视频解读，12是原创文章，48是现货新闻，49是期货新闻，71是机构解密。
		switch (mNewsType) {
		case 0:
			mPType = 0;
			mCType = null;
			mTitleTextView.setText(TITLE_STOCK_NEWS);
			break;
		case 3:
			mPType = null;
			mCType = 3;
			mTitleTextView.setText(TITLE_VIDEO_INTERPRETATION);
			break;
		case 12:
			mPType = null;
			mCType = 12;
			mTitleTextView.setText(TITLE_ORIGINAL_ARTICAL);
			break;
		case 48:
			mPType = null;
			mCType = 48;
			mTitleTextView.setText(TITLE_SPOT_NEWS);
			break;
		case 49:
			mPType = null;
			mCType = 49;
			mTitleTextView.setText(TITLE_FUTURE_NEWS);
			break;
		case 71:
			mPType = null;
			mCType = 71;
			mTitleTextView.setText(TITLE_ORG_NEWS);
			break;

		default:
			break;
		}
	}

	private void initData() {
		// The dialog is closed at the top of onResponse, so it closes on every reply, including a
		// null one.
		showLoadingDialog();
		mNewsAPI.getNewsList(this, null, mPType,
				mCType,
				null, mLastTime, null, null, null);
	}

	@Override
	public void onResponse(Object result, String requestFlag,
			boolean isHttpSuccess) {
		dismissLoadingDialog();

		try {
			// A null result becomes an MTException, which the catch below swallows, so the list
			// stays as it was.
			if (result == null) {
				throw new MTException(16777215);
			}
			String json = (String) result;
			MTLog.d("MTTodayTopAssignNewsActivityresponse", "json=" + json);

			// Only replies whose flag contains "NewsList" are parsed; any other reply is logged
			// and otherwise ignored.
			if (requestFlag.contains("NewsList")) {

				MTBaseModel model = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (model != null) {
					// Only code "200" updates the list; any other code shows the server message as
					// a toast, and a null model is dropped silently.
					if (model.getCode().equals("200")) {
						mDataModel = model.getResult();

						if (mDataModel != null) {
							// The list change is posted to UIHandler rather than applied here, so
							// mNewsList and the adapter are changed from the handler's message
							// queue.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}

					} else {
						Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}

			}

		} catch (MTException e) {
			int errCode = e.getCode();
			switch (errCode) {
			default:
				break;
			}

		}
	}

	@Override
	public boolean isDisable() {

		return false;
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// When a list already exists, the new page is appended: 20 loaded plus 20 more
				// gives 40. Otherwise the list is replaced by the response's list, which may be
				// null.
				if (mNewsList != null) {
					List<NewsBean> moreNewsList = mDataModel.getNewsList();
					if (moreNewsList != null && moreNewsList.size() > 0) {
						for (int i = 0; i < moreNewsList.size(); i++) {
							NewsBean newsBean = moreNewsList.get(i);
							mNewsList.add(newsBean);
						}
					}
				} else {
					mNewsList = mDataModel.getNewsList();
				}

				mNewsListAdapter.notifyDataSetChanged();

				// Only a first-page load, from start or refresh, scrolls back to the top; "more"
				// loads keep the scroll position.
				if (mLastTime == null && mNewsList != null) {
					mNewsListView.setSelection(0);
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Also covers the extra "more" row, whose position equals the list size; its button has
		// its own listener.
		if (mNewsList == null || position >= mNewsList.size()) {
			return;
		}
		String newsId = mNewsList.get(position).getNewsID();
		Long newsIssueTime = mNewsList.get(position).getIssueTime();
		String title = mNewsList.get(position).getTitle();
		String newsSource = mNewsList.get(position).getSource();
		String newsURL = mNewsList.get(position).getPageURL();

		Intent intent = new Intent(MTTodayTopAssignNewsActivity.this,
				MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
		intent.putExtra("NEWS_SOURCE", newsSource);
		intent.putExtra("NEWS_TITLE", title);
		intent.putExtra("NEWS_NEWS_URL", newsURL);

		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_refresh:
			// Clearing both fields makes getCount return 0, so the list shows empty until the
			// first page arrives again.
			mLastTime = null;
			mNewsList = null;
			mNewsListAdapter.notifyDataSetChanged();
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so both the Back button and the Back key leave with the reverse
		// slide.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyDown;
		// Only the first press of Back clears MTConst.ISCLICK and closes the screen; repeats and
		// other keys fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			MTConst.ISCLICK = false;
			isKeyDown = true;
			finish();
		} else {
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}

	@SuppressLint("InflateParams")
	class NewsListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		@SuppressWarnings("unused")
		private Context mContext;

		public NewsListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		public int getCount() {
			if (mNewsList == null || mNewsList.size() <= 0) {
				return 0;
			}
			// For example, 40 items give 41 rows, while 35 give 35 rows, because a short last page
			// means no more data.
			int count = mNewsList.size();
			// a full page of 20 gets an extra "more" row
			if (count >= 20 && (count % 20) == 0) {
				return count + 1;
			}

			return count;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final DataHandler dataHandler;
			// Rows are recycled: the child views are looked up once and kept in the tag as a
			// DataHandler.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.spots_detail_main_news_item, null);
				dataHandler.newsItem = convertView
						.findViewById(R.id.news_item);
				dataHandler.newsTitle = ((TextView) convertView
						.findViewById(R.id.news_title));
				dataHandler.newsBody = ((TextView) convertView
						.findViewById(R.id.news_body));
				dataHandler.newsDay = ((TextView) convertView
						.findViewById(R.id.news_day));
				dataHandler.newsTime = ((TextView) convertView
						.findViewById(R.id.news_time));
				dataHandler.newsSource = ((TextView) convertView
						.findViewById(R.id.news_source));
				dataHandler.moreButton = ((TextView) convertView
						.findViewById(R.id.more));
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			// The row just past the last item is the "more" row. Both branches set both
			// visibilities, because a recycled view may come from the other kind of row.
			if (position == mNewsList.size()) {
				dataHandler.newsItem.setVisibility(View.GONE);
				dataHandler.moreButton.setVisibility(View.VISIBLE);
				dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Uses the last item's issue time as the cursor; the reply is appended by
						// UIHandler, because mNewsList is not null.
						int lastNewsIndex = mNewsList.size() - 1;
						mLastTime = mNewsList.get(lastNewsIndex).getIssueTime();
						initData();
					}

				});
			} else {
				dataHandler.newsItem.setVisibility(View.VISIBLE);
				dataHandler.moreButton.setVisibility(View.GONE);
				String news_title = mNewsList.get(position).getTitle();
				String news_body = mNewsList.get(position).getContent();
				long issue_time = mNewsList.get(position).getIssueTime();
				String serialSource = mNewsList.get(position).getSource();

				dataHandler.newsTitle.setText(news_title);
				dataHandler.newsBody.setText(news_body);
				dataHandler.newsSource.setText(serialSource);
				// Day and time text are both derived from the item's issue time by the shared
				// MTActivity helper.
				MTActivity.setDayAndCurrentTime(dataHandler.newsDay,
						dataHandler.newsTime, issue_time);
			}
			return convertView;
		}

		private class DataHandler {
			public View newsItem;
			public TextView newsTitle;
			public TextView newsBody;
			public TextView newsDay;
			public TextView newsTime;
			public TextView newsSource;
			public TextView moreButton;
		}
	}
}
