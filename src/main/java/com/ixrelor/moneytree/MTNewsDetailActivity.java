/*
 * Shows one news article in a WebView and keeps an offline copy of it. onCreate must run
 * setupViews, then getIntentData, then setWebView, because getIntentData writes into views that
 * setupViews finds and setWebView needs the URL, id, title and time it reads. When online the page
 * loads from its URL, and once it finishes a JavaScript call passes the page HTML back through the
 * "local_obj" bridge to be written to a file and marked cached in MTNewsDAO; when offline the same
 * file is read back. Links that resolve to a saved stock open MTDetailActivity through the
 * MTCacheStock singleton, while other links open an ACTION_VIEW intent.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.view.MTNewsChangeTextDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTNewsDetailActivity extends MTActivity implements
		View.OnClickListener {
	/**
	 * Text size codes taken by changeWebText: 0, 1 and 2 map to page font sizes 14, 17 and 20.
	 */
	public static final int TEXT_SMALL = 0;
	public static final int TEXT_MIDDLE = 1;
	public static final int TEXT_BIG = 2;
	/**
	 * Message codes for UIHandler: UPDATE_TEXT_SIZE resizes the WebView to a reported height, and
	 * UPDATE_UI_DATA swaps the progress area for the content area.
	 */
	public static final int UPDATE_TEXT_SIZE = 0;
	public static final int UPDATE_UI_DATA = 1;
	private String mNewsId;
	private String mTitle;
	/**
	 * Issue time from the intent, or -1 when the extra is absent; it is part of the cache file
	 * name, so it must not change between saving and reading.
	 */
	private Long mTime;
	private WebView mWebView;
	//标题
	private TextView mTitleTextView;
	//日
	private TextView mDayTextView;
	//时
	private TextView mTimeTextView;
	//新闻来源
	private TextView mSourceTextView;
	private String mUrl;
	private WebSettings mWebSettings;
	private ProgressBar mProgressBar;
	private View mProgressArea;
	private View mDataAreaView;
	// 设置字体大小button
	private ImageView mTextSizeSeTextView;
	private MTNewsChangeTextDialog mChangeTextDialog;
	private Handler mUIHandler;
	private MTFileUtil mFileUtil;
	private MTNewsDAO mNewsDAO;
	private ImageView mBackButton;
	private ImageView mShareNews;
	private MTSavedStockUtil mSavedStockUtil;
	/**
	 * Saved stock list read once in setupViews; checkNum matches link stock codes against each
	 * entry's "stockid" value.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		setupViews();
		getIntentData();
		setWebView(mUrl);
	}

	private void setupViews() {
		// The handler is created on the main thread, so its messages run there; the JavaScript
		// bridge methods use it to reach the views.
		mUIHandler = new UIHandler();
		mFileUtil = new MTFileUtil();
		mNewsDAO = new MTNewsDAO(getApplicationContext());
		mChangeTextDialog = new MTNewsChangeTextDialog(this,
				R.style.ChangeTextSizeDialog);

		mSavedStockUtil = MTSavedStockUtil.getInstance(getApplicationContext());
		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();

		mDataAreaView = findViewById(R.id.news_data_area);
		mProgressArea = findViewById(R.id.news_progressbar_area);
		mBackButton = (ImageView) findViewById(R.id.btn_back);
		mTextSizeSeTextView = (ImageView) findViewById(R.id.change_text_size);
		mShareNews = (ImageView) findViewById(R.id.share);

		mTitleTextView = (TextView) findViewById(R.id.news_title);
		mDayTextView = (TextView) findViewById(R.id.news_day);
		mTimeTextView = (TextView) findViewById(R.id.news_time);
		mSourceTextView = (TextView) findViewById(R.id.news_source);
		mWebView = (WebView) findViewById(R.id.news_overview);
		mProgressBar = (ProgressBar) findViewById(R.id.news_detail_webview_progressbar);

		mBackButton.setOnClickListener(this);
		mTextSizeSeTextView.setOnClickListener(this);
		mShareNews.setOnClickListener(this);
		setupWebView();
	}

	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	};

	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	};

	@SuppressWarnings("deprecation")
	private void getIntentData() {
		Intent data = getIntent();
		mNewsId = data.getStringExtra("NEWS_ID");
		mTitle = data.getStringExtra("NEWS_TITLE");
		String source = data.getStringExtra("NEWS_SOURCE");
		// getLongExtra returns -1 when the extra is missing.
		mTime = data.getLongExtra("NEWS_ISSUE_TIME", -1);
		mUrl = data.getStringExtra("NEWS_NEWS_URL");
		mTitleTextView.setText(mTitle);
		mSourceTextView.setText(source);
		setDayAndCurrentTime(mDayTextView, mTimeTextView, mTime);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setupWebView() {
		mWebView.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg));
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		// Exposes LocalJavascript to page scripts as window.local_obj, which onPageFinished and
		// changeWebText call into.
		mWebView.addJavascriptInterface(new LocalJavascript(), "local_obj");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (mProgressBar != null) {
					// The content is shown as soon as loading starts rather than waiting for the
					// page to finish.
					mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// HTML is saved only while online, so a page shown from the offline copy is not
				// written again.
				if (MTNetworkHelper.isNetworkConnected(MTNewsDetailActivity.this)) {
					view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
				}
				MTLog.d("onPageFinished : url=" + url);
				view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
				MTLog.d("onPageFinished : url=" + url);
				int textSize = MTUserInfoManager.getInstance(
						MTNewsDetailActivity.this).getTextSize();

				// The stored size is matched as 1, 2 and 3 here, while changeWebText takes 0, 1
				// and 2; both map to sizes 14, 17 and 20, and any other value leaves the page
				// default.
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
				mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
				super.onLoadResource(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				MTLog.d("onLoadResource : url=" + url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true, so the WebView never navigates itself; about:blank is
				// ignored. Example: ".../StockChannel/600000..." gives stock id "600000"; if the
				// saved list holds "600000.SH", checkNum returns "0" and the detail screen opens,
				// otherwise the URL goes to an external viewer.
				if (!url.equals("about:blank")) {
					MTLog.d("shouldOverrideUrlLoading : url=" + url);
					String stockID = getStockIDFromUrl(url);
					String marketID = checkNum(stockID);
					if (marketID != null) {
						Intent intent = new Intent(MTNewsDetailActivity.this,
								MTDetailActivity.class);
						int marketIDInt = 0;
						try {
							// If the market id cannot be parsed, marketIDInt stays 0.
							marketIDInt = Integer.valueOf(marketID);
						} catch (Exception e) {
						}

						String stockName = MTSavedStockUtil
								.getStockNameByStockIdAndMarketId(
										MTNewsDetailActivity.this, stockID,
										marketIDInt);

						MTCacheStock cacheStock = MTCacheStock.getInstance();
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

	private void setWebView(String url) {
		boolean status = MTNetworkHelper.isNetworkConnected(this);
		if (status) {
			mWebView.loadUrl(url);
		} else {
			// Must build the same name that saveHTML writes; concatenating the Long gives the same
			// text as String.valueOf.
			String fileName = mNewsId + "_" + mTitle + "_" + mTime;
			String fileContent = null;
			try {
				fileContent = mFileUtil.getFileAsString(fileName);
			} catch (IOException e) {
			}
			// An IOException also leaves fileContent null, so a missing or unreadable file shows a
			// fixed placeholder page in white text.
			if (fileContent == null) {
				mWebView.loadDataWithBaseURL(
						url,
						"<br/><br/><br/><br/><br/><center><font color=\"#FFFFFF\">正文内容为空</font></center>",
						null, "utf-8", null);
			} else {
				mWebView.loadDataWithBaseURL(url, fileContent, null, "utf-8",
						null);
			}
		}
	}

	/**
	 * Returns "0" for an ".SH" entry and "1" for any other suffix, or null when str is null or
	 * nothing matches. Example: str "000001" with saved ids "000001.SH" and "000001.SZ" gives two
	 * candidates, "0" and "1"; the "00" prefix rule picks "1". With exactly one match, that
	 * match's market id is used without the prefix rule.
	 */
	private String checkNum(String str) {
		String s = null;
		if (str != null) {
			List<String> stockDatas = new ArrayList<String>();
			for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
				String stockId = (String) mLocalStockWrappedData.get(i).get(
						"stockid");
				if (stockId.contains(str)) {
					// The suffix is taken from the length of str onward, so for "600000.SH" and
					// str "600000" it is ".SH".
					int index = str.length();
					String marketId;
					if (stockId.substring(index).equals(".SH")) {
						marketId = "0";
					} else {
						marketId = "1";
					}
					stockDatas.add(marketId);
				}
			}
			if (stockDatas.size() == 1) {
				s = stockDatas.get(0);
			} else {
				for (String id : stockDatas) {
					if (id.equals(getMarketIDFromStockID(str))) {
						s = id;
						break;
					}
				}
			}
		}
		return s;
	}

	/**
	 * Returns exactly the six characters after "StockChannel/", or null when the keyword is absent
	 * or fewer than six characters follow it.
	 */
	private static String getStockIDFromUrl(String url) {
		String STOCK_URL_KEYWORDS = "StockChannel/";
		int index = url.indexOf(STOCK_URL_KEYWORDS);
		if (index < 0) {
			return null;
		} else {
			int start = index + STOCK_URL_KEYWORDS.length();
			int end = start + 6;
			if (end > url.length()) {
				return null;
			}
			return url.substring(start, end);
		}
	}

	/**
	 * Only a "00" prefix yields "1"; every other prefix, including the listed "60", "399" and
	 * "395", yields "0". The input must be at least three characters long unless it starts with
	 * "60" or "00".
	 */
	private static String getMarketIDFromStockID(String stock) {
		String marketId;
		if (stock.substring(0, 2).equals("60")) {
			marketId = "0";
		} else if (stock.substring(0, 2).equals("00")) {
			marketId = "1";
		} else if (stock.substring(0, 3).equals("399")) {
			marketId = "0";
		} else if (stock.substring(0, 3).equals("395")) {
			marketId = "0";
		} else {
			marketId = "0";
		}
		return marketId;
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_back:
			hideKeyboard();
			finish();
			break;

		case R.id.change_text_size:
			mChangeTextDialog.show();
			break;

		case R.id.share:
			shareNews();
			break;

		default:
			break;
		}
	}

	/**
	 * After setting the font size, the page's getHeight() result is sent back through the
	 * setHeight bridge so the WebView can be resized to the new content.
	 */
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
		default:
			break;
		}
		mWebView.loadUrl("javascript:window.local_obj.setHeight(getHeight())");
	}

	/**
	 * Bridge methods called from page JavaScript; they run off the main thread, so setHeight posts
	 * to mUIHandler instead of touching views.
	 */
	class LocalJavascript {

		@JavascriptInterface
		public void saveHTML(String obj) {
			String fileName = mNewsId + "_" + mTitle + "_"
					+ String.valueOf(mTime);

			try {
				// The DAO entry is recorded only when the write reports success; an IOException
				// skips it.
				boolean result = mFileUtil.writeToFile(obj.getBytes(), fileName);
				if (result) {
					String newsId = mNewsId;
					mNewsDAO.postNewsCached(newsId, true, fileName);
				}
			} catch (IOException e) {
			}
		}

		@JavascriptInterface
		public void setHeight(String height) {
			Message msg = mUIHandler.obtainMessage(UPDATE_TEXT_SIZE);
			msg.obj = height;
			mUIHandler.sendMessage(msg);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event is handled, so held-key repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MTConst.ISCLICK = false;
			hideKeyboard();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	private void shareNews() {
		MTConst.share(this, mTitle, mUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		hideKeyboard();
	}

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_DATA:
				mProgressBar.setVisibility(View.GONE);
				mDataAreaView.setVisibility(View.VISIBLE);
				mProgressArea.setVisibility(View.GONE);
				break;

			case UPDATE_TEXT_SIZE:
				String height = (String) msg.obj;
				// The reported height must be an integer string. The WebView height is set to
				// twice that value, e.g. "500" becomes 1000.
				int heightvalue = Integer.valueOf(height);
				android.view.ViewGroup.LayoutParams lp = mWebView
						.getLayoutParams();
				lp.height = heightvalue * 2;
				mWebView.setLayoutParams(lp);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
