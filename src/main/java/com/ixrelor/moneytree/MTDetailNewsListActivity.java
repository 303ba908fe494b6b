/*
 * Shows one stock's news, board notices or research reports as a list that loads 20 items per
 * page. The stock, market and news type come from the launching intent. Each request goes through
 * QuotationAPI.getStockInfo, with mLastTime as the paging cursor. onResponse parses the JSON into
 * mDataModel and posts UPDATE_UI to UIHandler. The handler picks the list that matches mNewsType,
 * replaces or appends to mNewsList, and refreshes the adapter. The adapter adds a "more" row that
 * asks for the next page, and tapping an item opens MTNewsDetailActivity with that item's fields.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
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

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

public class MTDetailNewsListActivity extends MTActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Log tag; onResponse appends "response" to it when logging the raw JSON.
	 */
	private final String TAG = "MTNewsListActivity";

	private Handler mUIHandler;
	/**
	 * Message code that onResponse posts and UIHandler handles.
	 */
	public final int UPDATE_UI = 1;

	private QuotationAPI mQuotationAPI;

	private ListView mNewsListView;
	private BaseAdapter mNewsListAdapter;
	private TextView mNameTextView;
	private TextView mNewsTypeTextView;
	/**
	 * Issue time of the last loaded item, sent as the paging cursor; null means the next response
	 * is a first page and replaces the list instead of extending it.
	 */
	private Long mLastTime;
	
	private String mNewsType;
	private String mNewsTypeId;
	private int mMarketId;
	private String mName;
	private String mCode;

	/**
	 * Read directly by the adapter and onItemClick and changed only in UIHandler, so the list and
	 * the adapter stay consistent on the main thread.
	 */
	private List<NewsBean> mNewsList;

	/**
	 * Set in onResponse before UPDATE_UI is posted, then read by UIHandler.
	 */
	private MTDataModel mDataModel;
	private MTStockDetailData mStockDetailData;

	private ImageView mBackBtn;
	private RefreshLoadingBtn mRefreshBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list_page);
		setLoadingDialog();
		
		Intent intent = getIntent();
		// NEWS_TYPE must be present, because initTitleViews and UIHandler call equals on it.
		mNewsType = intent.getStringExtra("NEWS_TYPE");
		mNewsTypeId = intent.getStringExtra("NEWS_TYUPE_ID");
		// The market id defaults to -1 when absent; it is joined to the code as "code.marketId",
		// e.g. code 600000 and market 1 give "600000.1".
		mMarketId = intent.getIntExtra("MARKET_ID", -1);
		mName = intent.getStringExtra("NAME");
		mCode = intent.getStringExtra("CODE");
		// setupViews must run first, since initTitleViews writes into the text views it finds.
		setupViews();
		initTitleViews();
	}

	private void setupViews() {
		mQuotationAPI = new QuotationAPI();

		mUIHandler = new UIHandler();

		mBackBtn = (ImageView) findViewById(R.id.btn_back);
		mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);

		mBackBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);

		mNameTextView = (TextView) findViewById(R.id.name);
		mNewsTypeTextView = (TextView) findViewById(R.id.news_type);

		mNewsListView = (ListView) findViewById(R.id.list);
		mNewsListAdapter = new NewsListAdapter(this);
		mNewsListView.setAdapter(mNewsListAdapter);
		mNewsListView.setOnItemClickListener(this);
	}
	
	private void initTitleViews(){
		mNameTextView.setText(mName);
		
		String newsType = null;
		if (mNewsType.equals("NEWS")) {
			newsType = getResources().getString(R.string.string_news);
		} else if (mNewsType.equals("BOARD_NEWS")) {
			newsType = getResources().getString(R.string.string_notice);
		} else if (mNewsType.equals("RESEARCH_NEWS")) {
			newsType = getResources().getString(R.string.string_research_report);
		}
		
		mNewsTypeTextView.setText("-"+newsType);
	}

	/**
	 * Shows the loading dialog, which onResponse dismisses, and asks for 20 items older than the
	 * cursor, or the newest 20 when the cursor is null.
	 */
	private void initData() {
		showLoadingDialog();
		String newsTime = null;
		if (mLastTime != null) {
			newsTime = String.valueOf(mLastTime);
		}
		mQuotationAPI.getStockInfo(this, null, mNewsType, mCode+"."+mMarketId,
				newsTime, "20", mNewsTypeId, null, null, null, null, null,
				null, null, null);
	}

	class NewsListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		@SuppressWarnings("unused")
		private Context mContext;

		public NewsListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Row count example: 40 items give 41 rows (the last is "more"), 35 items give 35
			// rows, and an empty or null list gives 0.
			if (mNewsList != null && mNewsList.size() > 0) {
				int count = mNewsList.size();
				// a full page of 20 may have more items, so add a "more" row
				if (count >= 20 && count % 20 == 0) {
					return mNewsList.size() + 1;
				} else {
					return mNewsList.size();
				}
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// View holder: the layout is inflated and its children are looked up once, then cached
			// in the tag for recycled rows.
			if (convertView == null) {
				dataHandler = new DataHandler();

				convertView = mInflater.inflate(
						R.layout.spots_detail_main_news_item, null);
				dataHandler.newsItem = convertView
						.findViewById(R.id.news_item);
				dataHandler.newsTitle = (TextView) convertView
						.findViewById(R.id.news_title);
				dataHandler.newsBody = (TextView) convertView
						.findViewById(R.id.news_body);
				dataHandler.newsDay = (TextView) convertView
						.findViewById(R.id.news_day);
				dataHandler.newsTime = (TextView) convertView
						.findViewById(R.id.news_time);
				dataHandler.newsSource = (TextView) convertView
						.findViewById(R.id.news_source);
				dataHandler.moreNews = (TextView) convertView
						.findViewById(R.id.more);

				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			// Positions past the data are the "more" row, which reuses the item layout with the
			// item part hidden and the "more" text shown.
			if (position < mNewsList.size()) {
				dataHandler.newsItem.setVisibility(View.VISIBLE);
				dataHandler.moreNews.setVisibility(View.GONE);
				String newsTitle = mNewsList.get(position).getTitle();
				String newsBody = mNewsList.get(position).getContent();
				long issueTime = mNewsList.get(position).getIssueTime();
				String source = mNewsList.get(position).getSource();
				dataHandler.newsTitle.setText(newsTitle);
				dataHandler.newsBody.setText(newsBody);
				dataHandler.newsSource.setText(source);
				MTActivity.setDayAndCurrentTime(dataHandler.newsDay,
						dataHandler.newsTime, issueTime);
			} else {
				dataHandler.newsItem.setVisibility(View.GONE);
				dataHandler.moreNews.setVisibility(View.VISIBLE);
				// The listener is set on each bind, so a recycled view always acts on the current
				// list.
				dataHandler.moreNews.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The cursor becomes the last item's issue time, so the next response is
						// appended rather than replacing the list.
						mLastTime = mNewsList.get(mNewsList.size() - 1).getIssueTime();
						initData();
					}
				});
			}

			return convertView;
		}

		private class DataHandler {
			public View newsItem;
			public TextView newsTitle;
			public TextView newsSource;
			public TextView newsBody;
			public TextView newsDay;
			public TextView newsTime;
			public TextView moreNews;
		}
	}

	/**
	 * Data is loaded on every resume rather than in onCreate, starting again from the first page.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mLastTime = null;
		initData();
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Only the first detail entry is used; the response must contain at least one.
				mStockDetailData = mDataModel
						.getDetailData().get(0);

				List<NewsBean> newsList = null;
				if (mNewsType.equals("NEWS")) {
					newsList = mStockDetailData.getNewsList();
				} else if (mNewsType.equals("BOARD_NEWS")) {
					newsList = mStockDetailData.getBoardNewsList();
				} else if (mNewsType.equals("RESEARCH_NEWS")) {
					newsList = mStockDetailData.getResarchReport();
				}

				// A null cursor (resume or refresh) or an empty list means replace; otherwise a
				// non-empty page is appended. An empty page changes nothing, so a list of 40 still
				// shows its "more" row.
				if (mNewsList == null || mNewsList.size() <= 0
						|| mLastTime == null) {
					mNewsList = newsList;
				} else if (newsList != null && newsList.size() > 0) {
					for (int i = 0; i < newsList.size(); i++) {
						NewsBean news = newsList.get(i);
						mNewsList.add(news);
					}
				}

				mNewsListAdapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onResponse(Object obj, String taskId, boolean disable) {
		// The dialog is dismissed first, whatever the outcome of parsing.
		dismissLoadingDialog();
		try {
			if (obj != null) {
				String json = (String) obj;
				MTLog.d(TAG + "response", "json=" + json);
				// Only responses whose task id contains "StockInfo" are handled here.
				if (taskId.contains("StockInfo")) {
					MTBaseModel dataModel = FastJSONParser.getBean(json,
							MTBaseModel.class);
					if (dataModel != null) {
						String code = dataModel.getCode();
						// "200" delivers the data, "990502" goes to setTokenInvalid, and any other
						// code shows the server's message as a toast.
						if (code.equals("200")) {
							mDataModel = dataModel.getResult();
							if (mDataModel != null) {
								mUIHandler.sendEmptyMessage(UPDATE_UI);
							}
						} else if (code.equals("990502")) {
							setTokenInvalid(this);
						} else {
							Toast.makeText(this, dataModel.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				// A null response throws, but the catch below takes no action for any code, so the
				// current list stays on screen.
				throw new MTException(16777215);
			}
		} catch (MTException e) {
			int errorCode = e.getCode();
			switch (errorCode) {
			default:
				break;
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mNewsList directly, since the adapter's getItem returns null.
		String newsId = mNewsList.get(position).getNewsID();
		Long newsIssueTime = mNewsList.get(position).getIssueTime();
		String newsTitle = mNewsList.get(position).getTitle();
		String newsSource = mNewsList.get(position).getSource();
		String newsNewsUrl = mNewsList.get(position).getPageURL();
		
		Intent intent = new Intent(this, MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
		intent.putExtra("NEWS_SOURCE", newsSource);
		intent.putExtra("NEWS_TITLE", newsTitle);	
		intent.putExtra("NEWS_NEWS_URL", newsNewsUrl);
		startActivity(intent);
		this.overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		// Clearing the cursor makes the response replace the list with the newest page.
		case R.id.btn_refresh:
			mLastTime = null;
			initData();
			break;
		}
	}
}
