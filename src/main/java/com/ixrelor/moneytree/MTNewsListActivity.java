/*
 * Lists news, notices or research reports for one stock, chosen by the intent's NEWS_TYPE.
 * initData asks QuotationAPI.getStockInfo for the stock as "CODE.MARKET_ID", and the reply arrives
 * in onResponse as JSON that is parsed into MTBaseModel. On code "200" the result is kept in
 * mDataModel and UIHandler picks the list that matches the news type from the first detail entry,
 * then refreshes the adapter. Tapping a row opens MTNewsDetailActivity with that item's id, time,
 * source, title and page URL. Data is requested in onCreate, again in every onResume and on the
 * refresh button.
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

public class MTNewsListActivity extends MTActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private final String TAG = "MTNewsListActivity";

	private ImageView mBackBtn;
	private RefreshLoadingBtn mRefreshBtn;
	private QuotationAPI mQuotationAPI;
	private MTDataModel mDataModel;
	private MTStockDetailData mStockDetailData;
	private BaseAdapter mNewsListAdapter;
	private ListView mNewsListView;
	private TextView mNewsTypeTextView;
	private String mNewsType;
	private String mNewsTypeId;
	private int mMarketId;
	private String mName;
	private String mCode;
	private List<NewsBean> mNewsList;
	private TextView mNameTextView;
	private Handler mUIHandler;
	/**
	 * Message code that makes UIHandler pull the news list out of mDataModel.
	 */
	public final int UPDATE_UI = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.news_list_page);
		setLoadingDialog();
		Intent extra = getIntent();
		// NEWS_TYPE must be "NEWS", "BOARD_NEWS" or "RESEARCH_NEWS" for a title and a list to be
		// chosen; it must not be null, since equals is called on it.
		mNewsType = extra.getStringExtra("NEWS_TYPE");
		mNewsTypeId = extra.getStringExtra("NEWS_TYUPE_ID");
		mMarketId = extra.getIntExtra("MARKET_ID", -1);
		mName = extra.getStringExtra("NAME");
		mCode = extra.getStringExtra("CODE");
		setupViews();
		initTitleViews();
		initData();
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

	private void initTitleViews() {
		mNameTextView.setText(mName);
		String newsType = null;
		if (mNewsType.equals("NEWS")) {
			newsType = getResources().getString(R.string.string_news);
		} else if (mNewsType.equals("BOARD_NEWS")) {
			newsType = getResources().getString(R.string.string_notice);
		} else if (mNewsType.equals("RESEARCH_NEWS")) {
			newsType = getResources().getString(R.string.string_research_report);
		}
		// With an unrecognised type, newsType stays null and the title shows "-null".
		mNewsTypeTextView.setText("-" + newsType);
	}

	private void initData() {
		showLoadingDialog();
		// The stock is sent as code and market id joined by a dot, e.g. "600000.0"; with no
		// MARKET_ID extra the suffix is -1.
		mQuotationAPI.getStockInfo(this, null, mNewsType, mCode + "."
				+ mMarketId, null, null, mNewsTypeId, null, null, null, null,
				null, null, null, null);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first show sends the request twice.
		initData();
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		// The loading dialog is dismissed before any checks, so every response, failing or not,
		// closes it.
		dismissLoadingDialog();
		try {
			if (response == null) {
				// A null response is thrown into the catch below, which shows the network error
				// toast.
				throw new MTException(16777215);
			}

			String jsonData = (String) response;
			MTLog.d("MTNewsListActivityresponse", "json=" + jsonData);

			if (taskId.contains("StockInfo")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					// Only code "200" with a non-null result updates the list; "990502" calls
					// setTokenInvalid, and any other code shows the server's message.
					if (code.equals("200")) {
						mDataModel = map.getResult();
						if (mDataModel != null) {
							// The list update runs through the handler rather than directly here.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else {
						if (code.equals("990502")) {
							setTokenInvalid(this);
						} else {
							Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT)
							.show();
						}
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			default:
				Toast.makeText(this, R.string.string_net_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mNewsList directly, since the adapter shows exactly that list in
		// order.
		String newsId = mNewsList.get(position).getNewsID();
		Long newsIssueTime = mNewsList.get(position).getIssueTime();
		String newsTitle = mNewsList.get(position).getTitle();
		String newsSource = mNewsList.get(position).getSource();
		String pageUrl = mNewsList.get(position).getPageURL();
		Intent intent = new Intent(this, MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
		intent.putExtra("NEWS_SOURCE", newsSource);
		intent.putExtra("NEWS_TITLE", newsTitle);
		intent.putExtra("NEWS_NEWS_URL", pageUrl);
		startActivity(intent);
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	@SuppressLint("InflateParams")
	class NewsListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public NewsListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// While no response has arrived, mNewsList is null and the list shows no rows.
			return mNewsList != null ? mNewsList.size() : 0;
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
			// New rows are inflated once and their text views kept in a DataHandler tag; recycled
			// rows reuse the tag so findViewById is not repeated.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.spots_detail_main_news_item, null);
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

				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			String newsTitle = mNewsList.get(position).getTitle();
			String newsBody = mNewsList.get(position).getContent();
			long issueTime = mNewsList.get(position).getIssueTime();
			String source = mNewsList.get(position).getSource();

			dataHandler.newsTitle.setText(newsTitle);
			dataHandler.newsBody.setText(newsBody);
			dataHandler.newsSource.setText(source);
			setDayAndCurrentTime(dataHandler.newsDay, dataHandler.newsTime,
					issueTime);
			return convertView;
		}

		private class DataHandler {
			public TextView newsTitle, newsBody, newsDay, newsTime, newsSource;
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Only the first detail entry is read. A type that matches none of the three
				// branches leaves mNewsList as it was.
				mStockDetailData = mDataModel.getDetailData().get(0);
				if (mNewsType.equals("NEWS")) {
					mNewsList = mStockDetailData.getNewsList();
				} else if (mNewsType.equals("BOARD_NEWS")) {
					mNewsList = mStockDetailData.getBoardNewsList();
				} else if (mNewsType.equals("RESEARCH_NEWS")) {
					mNewsList = mStockDetailData.getResarchReport();
				}

				// Redraws the list so getCount and getView read the new mNewsList.
				mNewsListAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_back:
			finish();
			break;
			
		case R.id.btn_refresh:
			// Refresh sends the same request again and shows the loading dialog again.
			initData();
			break;

		default:
			break;
		}
	}

}
