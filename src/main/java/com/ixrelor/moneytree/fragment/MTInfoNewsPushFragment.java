/*
 * Shows one pushed news message. On view creation it reads the message id, title and time from the
 * shared MTCacheStock singleton, asks UserAPI for the message detail, and onResponse parses the
 * JSON into mDataModel and posts UPDATA_UI to mUIHandler. The handler fills in any title or time
 * still missing, sets the source, and loads the page URL into the WebView; when offline it loads
 * the HTML copy saved earlier under getCacheFileName instead. After each page load, scripts call
 * back into LocalJavascript to save that copy. Links that carry a code of a saved stock open the
 * stock detail screen instead of the browser.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTTodayTopNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTInfoNewsPushFragment extends MTBaseFragment implements View.OnClickListener{
	private final String TAG = "MTInfoNewsPushFragment";
	/**
	 * Shares one message-code space with UPDATE_TEXT_SIZE (0) and UPDATE_UI_DATA (1) in UIHandler,
	 * so all three values must stay distinct.
	 */
	private final int UPDATA_UI = 2;
	private View mContentView;
	private Activity mSelf;
	private UserAPI mUserAPI;
	private Handler mUIHandler;
	private WebSettings mWebSettings;
	private TextView mTitleTextView;
	private TextView mDayTextView;
	private TextView mTimeTextView;
	private TextView mSourceTextView;
	private TextView mTurntoTopNews;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	public static final int UPDATE_TEXT_SIZE = 0;
	public static final int UPDATE_UI_DATA = 1;
	/**
	 * These 0 to 2 values are what changeWebText accepts, while onPageFinished maps stored sizes 1
	 * to 3 onto the same 14, 17 and 20 font sizes.
	 */
	public static final int TEXT_SMALL = 0;
	public static final int TEXT_MIDDLE = 1;
	public static final int TEXT_BIG = 2;
	private String mUrl;
	private String mTitle;
	/**
	 * getIntentData compares this id with the cache's current message id to decide whether to
	 * reload.
	 */
	private String mMessageId;
	private Long mTime;
	private String mNewsId;

	private MTFileUtil mFileUtil;
	private MTNewsDAO mNewsDAO;// 数据库操作对象
	private MTCacheStock mCacheStock;// 个股缓存
	/**
	 * Read once in setupViews. checkNum searches each map's "stockid" string and reads the text
	 * after the matched code as a market suffix.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;

	private MTSavedStockUtil mSavedStockUtil;

	private String mUserToken;// 用户token

	private View mDataAreaView;
	private View mProgressArea;

	private MTDataModel mDataModel;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater container, ViewGroup viewGroup, Bundle savedInstanceState) {
		// The inflated view outlives view recreation: later calls only detach it from its old
		// parent so it can be returned again, and setupViews runs once.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = container.inflate(R.layout.info_news_push_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		// Runs on every view creation but reloads only when the cached message changed.
		getIntentData();
		return mContentView;
	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		mUIHandler = new UIHandler();
		mFileUtil = new MTFileUtil();
		mNewsDAO = new MTNewsDAO(mSelf);
		mCacheStock = MTCacheStock.getInstance();
		mSavedStockUtil = MTSavedStockUtil.getInstance(mSelf);
		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();
		mDataAreaView = mContentView.findViewById(R.id.news_data_area);
		mProgressArea = mContentView.findViewById(R.id.news_progressbar_area);

		mTitleTextView = (TextView) mContentView.findViewById(R.id.news_title);
		mDayTextView = (TextView) mContentView.findViewById(R.id.news_day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.news_time);
		mSourceTextView = (TextView) mContentView.findViewById(R.id.news_source);
		mWebView = (WebView) mContentView.findViewById(R.id.news_overview);
		mProgressBar = (ProgressBar) mContentView.findViewById(R.id.news_detail_webview_progressbar);
		mTurntoTopNews = (TextView) mContentView.findViewById(R.id.intent_btn);

		mTurntoTopNews.setOnClickListener(this);

		setupWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		mWebView.setBackgroundColor(getResources().getColor(R.color.black_body_bg));

		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// JavaScript is required because onPageFinished and changeWebText drive the page with
		// javascript: URLs, and those scripts call back through the "local_obj" name registered
		// below.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		mWebView.addJavascriptInterface(new LocalJavascript(), "local_obj");
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (mProgressBar != null) {
					mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page HTML goes to saveHTML before the colour and font scripts are issued.
				view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
				MTLog.d("onPageFinished : url=" + url);
				view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
				MTLog.d("onPageFinished : url=" + url);
				// A stored size of 1, 2 or 3 gives 14, 17 or 20; any other value leaves the page's
				// own font size.
				int textSize = MTUserInfoManager.getInstance(mSelf).getTextSize();
				switch (textSize) {
				case 1:
					view.loadUrl("javascript:window.setFontSize(\"14\");");
					break;
				case 2:
					view.loadUrl("javascript:window.setFontSize(\"17\");");
					break;
				case 3:
					view.loadUrl("javascript:window.setFontSize(\"20\");");
					break;
				default:
					break;
				}
				MTLog.d("onPageFinished : url=" + url);
				// UPDATE_UI_DATA is sent at both start and finish; the handler shows the data area
				// and hides the progress area.
				mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
				super.onLoadResource(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				MTLog.d("onLoadResource : url=" + url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link except about:blank is consumed by returning true, so the WebView
				// itself never navigates to it.
				if (!url.equals("about:blank")) {
					MTLog.d("shouldOverrideUrlLoading : url=" + url);
					// A URL holding "StockChannel/600000" gives "600000". checkNum returns a
					// market only for a saved stock; otherwise, including when no code is found,
					// the URL goes to ACTION_VIEW.
					String stockID = getStockIDFromUrl(url);
					String marketID = checkNum(stockID);
					if ((marketID != null)) {
						Intent intent = new Intent(mSelf, MTDetailActivity.class);
						int marketIDInt = 0;
						try {
							// checkNum only returns "0" or "1", so this parse succeeds; if it
							// failed, marketIDInt would stay 0.
							marketIDInt = Integer.valueOf(marketID);
						} catch (Exception e) {
						}
						String stockName = MTSavedStockUtil.getStockNameByStockIdAndMarketId(mSelf, stockID, marketIDInt);
						MTCacheStock cacheStock = MTCacheStock.getInstance();
						// The Intent carries no extras; the stock reaches MTDetailActivity through
						// this cleared and refilled cache singleton.
						cacheStock.clear();
						cacheStock.setId(stockID);
						cacheStock.setName(stockName);
						// The local list numbers SH 0 and SZ 1; the detail numbers them 1 and 2.
						cacheStock.setMarketId(marketIDInt + 1);
						startActivity(intent);
					} else {
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				}
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

		});
	}

	@SuppressLint("HandlerLeak")
	final class LocalJavascript {
		/**
		 * Invoked by page script on the WebView's JavaScript thread. The DAO record is written
		 * only when writeToFile reports success; an IOException is swallowed and leaves no record.
		 */
		public void saveHTML(String html) {
			String fileName = getCacheFileName();
			try {
				boolean result = mFileUtil.writeToFile(html.getBytes(), fileName);
				if (result) {
					String newsId = mNewsId;
					mNewsDAO.postNewsCached(newsId, true, fileName);
				}
			} catch (IOException e) {
			}
		}

		/**
		 * The height string from the page's getHeight() is routed through mUIHandler, because
		 * layout params must change on the main thread.
		 */
		public void setHeight(String height) {
			Message msg = mUIHandler.obtainMessage(UPDATE_TEXT_SIZE);
			msg.obj = height;
			mUIHandler.sendMessage(msg);
		}
	}

	/**
	 * Joins id, title and time with underscores, and turns slashes and backslashes into
	 * underscores so a title such as "A/B" cannot name a subdirectory. Saving and offline reading
	 * both use it, so they match only while title and time are unchanged.
	 */
	private String getCacheFileName() {
		String fileName = mNewsId + "_" + mTitle + "_" + String.valueOf(mTime);
		return fileName.replace('/', '_').replace('\\', '_');
	}

	private void getIntentData() {
		// Reloads when no message has been shown yet or the cache now points at another message;
		// otherwise the existing view and page are reused.
		if (mMessageId == null || !mMessageId.equals(mCacheStock.getUserMessageId())) {
			mMessageId = mCacheStock.getUserMessageId();
			mTime = mCacheStock.getUserMessageTime();
			mTitle = mCacheStock.getUserMessageTitle();
			// A null time or title leaves the field blank until UPDATA_UI fills it from the
			// server.
			if (mTime != null) {
				mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mTime));
				mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mTime));
			}
			if (mTitle != null) {
				mTitleTextView.setText(mTitle);
			}
			initData();
		}
	}

	private void initData() {
		((MTActivity)mSelf).showLoadingDialog();
		// The loading dialog shown here is dismissed in onResponse, which receives this request
		// under a taskId containing "GetMessagesDetail".
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}

	private void setWebView(String url) {
		boolean status = MTNetworkHelper.isNetworkConnected(mSelf);
		if (status) {
			// The live page is loaded only when the network is connected.
			mWebView.loadUrl(url);
		} else {
			String fileContent = null;
			String fileName = getCacheFileName();
			// 判断是否存在缓存
			try {
				// An IOException is treated the same as a missing copy.
				fileContent = mFileUtil.getFileAsString(fileName);
			} catch (IOException e) {
			}

			if (fileContent == null) {
				// The original URL is kept as the base URL so relative links in the saved copy
				// still resolve. Without a copy, a centred white placeholder notice is shown.
				mWebView.loadDataWithBaseURL(url,
						"<br/><br/><br/><br/><br/><center><font color=\"#FFFFFF\">正文内容为空</font></center>", null, "utf-8", null);
			} else {
				mWebView.loadDataWithBaseURL(url, fileContent, null, "utf-8", null); // 用读取出来的内容加载一遍
																								// webview视图
			}
		}

	}

	private String checkNum(String stockID) {
		// Returns "0" for a ".SH" suffix and "1" for any other suffix, or null when stockID is
		// null or no saved stock matches. With several matches, such as "000001.SH" and
		// "000001.SZ" giving ["0", "1"], the match that agrees with getMarketIDFromStockID wins:
		// prefix "00" gives "1".
		String marketNum = null;
		String marketID;
		List<String> stockDatas = new ArrayList<String>();

		if (stockID != null) {
			for (int i = 0; i < mLocalStockWrappedData.size(); i++) {

				String stockId = (String) mLocalStockWrappedData.get(i).get("stockid");
				if (stockId.contains(stockID)) {
					int index = stockID.length();

					String temp = stockId.substring(index);
					if (temp.equals(".SH")) {
						marketID = "0";
					} else {
						marketID = "1";
					}
					stockDatas.add(marketID);
				}
			}
			if (stockDatas.size() == 1) {
				marketNum = stockDatas.get(0);
			} else {
				for (String id : stockDatas) {
					if (id.equals(getMarketIDFromStockID(stockID))) {
						marketNum = id;
						break;
					}
				}
			}
		}

		return marketNum;

	}

	// 从url中截取股票代码
	private static String getStockIDFromUrl(String url) {
		// Takes exactly six characters after the keyword; returns null when the keyword is absent
		// or fewer than six characters follow.
		String STOCK_URL_KEYWORDS = "StockChannel/";
		String stockID = null;
		int index = url.indexOf(STOCK_URL_KEYWORDS);
		if (index < 0) {
			stockID = null;
		} else {
			int start = index + STOCK_URL_KEYWORDS.length();
			int end = start + 6;

			if (end <= url.length()) {
				stockID = url.substring(start, end);
			}
		}
		return stockID;
	}

	private static String getMarketIDFromStockID(String stock) {
		String marketID = null;
		// Prefix "60" gives "0" and "00" gives "1"; every other code gives "0". The input needs at
		// least three characters, which the six-character ids from getStockIDFromUrl always have.
		String header = stock.substring(0, 2);
		if (header.equals("60")) {
			marketID = "0";
		} else if (header.equals("00")) {
			marketID = "1";
		} else {
			header = stock.substring(0, 3);
			if (header.equals("399")) {
				marketID = "0";
			} else if (header.equals("395")) {
				marketID = "0";
			} else {
				marketID = "0";
			}
		}
		return marketID;
	}

	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TEXT_SIZE:
				String height = (String) msg.obj;
				// A height of "300" sets the layout height to 600; a non-numeric string throws
				// NumberFormatException here.
				int heightvalue = Integer.valueOf(height);
				ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
				lp.height = heightvalue * 2;
				mWebView.setLayoutParams(lp);
				break;
			case UPDATE_UI_DATA:
				mProgressBar.setVisibility(View.VISIBLE);
				mDataAreaView.setVisibility(View.VISIBLE);
				mProgressArea.setVisibility(View.GONE);
				break;
			// Server values only fill a title that is null or empty, or a time that is null or
			// zero. Without extra data, no source is set and no page loads.
			case UPDATA_UI:
				// 根据返回的数据渲染页面
				com.ixrelor.moneytree.model.Message message = mDataModel.getMessage();
				if (message != null) {
					if (mTitle == null || mTitle.equals("")) {
						mTitle = message.getTitle();
						if (mTitle != null) {
							mTitleTextView.setText(mTitle);
						}
					}
					if (mTime == null || mTime == 0) {
						mTime = message.getDate();
						if (mTime != null) {
							mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mTime));
							mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mTime));
						}
					}

					MessageExtraData messageExtraData = message.getExtra();
					if (messageExtraData != null) {
						mSourceTextView.setText(messageExtraData.getSource());
						mUrl = messageExtraData.getPageURL();
						setWebView(mUrl);
					}

				}
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intent_btn:
			// Opens today's top news list with NEWS_TYPE 0, sliding in from the right.
			Intent intent = new Intent(mSelf, MTTodayTopNewsActivity.class);
			intent.putExtra("NEWS_TYPE", 0);
			startActivity(intent);
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			break;
		default:
			break;
		}

	}

	public void changeWebText(int textsize) {
		switch (textsize) {
		case TEXT_SMALL:
			mWebView.loadUrl("javascript:window.setFontSize(\"14\");");
			break;
		case TEXT_MIDDLE:
			mWebView.loadUrl("javascript:window.setFontSize(\"17\");");
			break;
		case TEXT_BIG:
			mWebView.loadUrl("javascript:window.setFontSize(\"20\");");
			break;
		}
		// The page is asked to report its new height so the WebView is resized through setHeight.
		// Values outside 0 to 2 skip the font change but still re-measure.
		mWebView.loadUrl("javascript:window.local_obj.setHeight(getHeight())");
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		((MTActivity)mSelf).dismissLoadingDialog();
		try {
			if (response == null) {
				throw new MTException(16777215);
			}

			String jsonData = (String) response;
			if (taskId.contains("GetMessagesDetail")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					if (code.equals("200")) {
						mDataModel = map.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATA_UI);
						}
					} else if (code.equals("990502")) {
						((MTActivity)mSelf).setTokenInvalid(mSelf);
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}
			}

		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 16777215:
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	public void shareNews() {
		// Shared text is the title, a colon and the page URL; any exception from sharing is
		// printed and ignored.
		String message = mTitle + ": " + mUrl;
		try {
			MTConst.share(mSelf, message, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
