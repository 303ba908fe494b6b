/*
 * Shows one news article. onResume asks NewsAPI for the item named by the NEWS_ID extra, and
 * onResponse parses the reply into a NewsBean, fills the header views and hands the page URL to
 * the WebView. When a page finishes, injected JavaScript recolours it, applies the saved font size
 * and sends the full HTML back through the local_obj bridge, which writes it to a cache file and
 * records it in MTNewsDAO. Without a network, that cached file is shown instead of the live page.
 * Tapped links open the stock detail screen when their code matches a locally saved stock, and an
 * outside viewer otherwise.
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
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.NewsAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.view.MTNewsRequestTextDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the header buttons and as the response listener passed to
 * NewsAPI.
 */
public class MTNewsDetaiRequestActivity extends MTActivity implements
		View.OnClickListener,OnResponseListener {

	// UI
	private ImageView mBackButton;
	private ImageView mTextSizeSeTextView;
	private TextView mTitleTextView;
	private TextView mDayTextView;
	private TextView mTimeTextView;
	private TextView mSourceTextView;
	private WebView mWebView;
	private WebSettings mWebSettings;
	private ImageView mShareNews;
	/**
	 * Built in setupViews with this activity and a dialog style, and shown by the text-size
	 * button.
	 */
	private MTNewsRequestTextDialog mChangeTextDialog;

	private ProgressBar mProgressBar;
	/**
	 * The progress area is visible while loading; UPDATE_UI_DATA swaps it for the data area.
	 */
	private View mProgressArea,mDataAreaView;

	// variable
	private Handler mUIHandler;

	/**
	 * mNewsId, mTitle and mTime together form the cache file name, so all three must be set before
	 * a page is saved or read back.
	 */
	private String mTitle;
	private String mUrl;
	private Long mTime;
	private String mNewsId;
	// 把文本大小分为三个档次
	public static final int TEXT_SMALL = 0;
	/**
	 * Levels taken by changeWebText, which maps 0, 1 and 2 to font sizes 14, 17 and 20.
	 */
	public static final int TEXT_MIDDLE = 1;
	public static final int TEXT_BIG = 2;
	// Handler的消息类型
	public static final int UPDATE_TEXT_SIZE = 0;
	/**
	 * UPDATE_TEXT_SIZE carries the page height as a String in msg.obj; UPDATE_UI_DATA carries
	 * nothing.
	 */
	public static final int UPDATE_UI_DATA = 1;
	private final String TAG = "MTNewsDetailActivity";

	/**
	 * Loaded once in setupViews, so stocks saved later are not seen here; each entry is read by
	 * its "stockid" key, a code followed by a market suffix that is compared with ".SH".
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;
	// 本地存储股票的工具类
	private MTSavedStockUtil mSavedStockUtil;

	private MTNewsDAO mNewsDAO;

	private MTFileUtil mFileUtil;

	private NewsAPI mNewsAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		setupViews();

	}

	/**
	 * Helpers and the stock snapshot are created before the views, and setupWebView runs last
	 * because its callbacks use mWebView, mProgressBar and mUIHandler.
	 */
	private void setupViews() {
		mUIHandler = new UIHandler();
		mFileUtil = new MTFileUtil();
		mNewsAPI = new NewsAPI();
		mNewsDAO = new MTNewsDAO(getApplicationContext());
		// 把此活动作为参数传给自定义的dialog
		mChangeTextDialog = new MTNewsRequestTextDialog(this,
				R.style.ChangeTextSizeDialog);
		mSavedStockUtil = MTSavedStockUtil
				.getInstance(getApplicationContext());
		// 获取本地股票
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

		// 初始化WebView
		setupWebView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();

		// Runs on every resume, including the return from a launched stock screen, so the news
		// request and loading dialog repeat each time.
		Intent mIntent = getIntent();
		mNewsId = mIntent.getStringExtra("NEWS_ID");
		showLoadingDialog();

		// 获取新闻详情
		mNewsAPI.getNewsInfo(this, MTUserInfoManager.getInstance(this)
				.getAuthToken(), mNewsId);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	// 获取新闻数据并显示
	private void getIntentData(NewsBean news) {

		// 标题
		mTitle = news.getTitle();
		// 来源
		String source = news.getSource();

		// 返回值的时间是long类型的
		mTime = news.getIssueTime();
		// url
		mUrl = news.getPageURL();

		// Called before setWebView so that mUrl and the title and time parts of the cache name are
		// filled in first.
		mTitleTextView.setText(mTitle);
		mSourceTextView.setText(source);

		setDayAndCurrentTime(mDayTextView, mTimeTextView, mTime);

	}

	/**
	 * 此注释， 忽略此方法 addJavascriptInterface 出现的警告
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setupWebView() {

		mWebView.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg));
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// JavaScript is required because the recolouring, font sizing, HTML saving and height
		// reporting all run as injected scripts.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		// 定义一个Javascript代码和Android本地代码的联系类
		mWebView.addJavascriptInterface(new LocalJavascript(), "local_obj");
		// Injected scripts call the bridge by the name local_obj registered above, so the two
		// names must stay the same.
		mWebView.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (mProgressBar != null) {
					mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
				}
			}

			// The scripts run in order: the HTML is saved first, then the colours change, then the
			// font size is set, so the cached copy holds the page before restyling.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// html datas:将WebView中的内容取到一个文件中保存
				view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");

				MTLog.d("onPageFinished : url=" + url);
				// 设置页面背景颜色和文字颜色
				view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
				MTLog.d("onPageFinished : url=" + url);
				// Stored level 1, 2 or 3 maps to 14, 17 or 20; any other value leaves the page's
				// own size.
				int textSize = MTUserInfoManager.getInstance(
						MTNewsDetaiRequestActivity.this).getTextSize();
				switch (textSize) {
				case 1:
					// 设置文档的文字大小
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

				// 设置当有相关股票,相关新闻点击的事件
				if (!url.equals("about:blank")) {
					// 检查相关股票和相关的新闻
					MTLog.d("shouldOverrideUrlLoading : url=" + url);
					// For example, ".../StockChannel/600000.html" gives "600000", which checkNum
					// turns into "0" if the saved list holds "600000.SH".
					String stockID = getStockIDFromUrl(url);
					String marketID = checkNum(stockID);
					// marketID is null when the URL has no stock segment or no saved stock
					// matches, and the link then opens with ACTION_VIEW.
					if (marketID != null) {// 市场ID不为null表示网址为股票的
						Intent intent = new Intent(
								MTNewsDetaiRequestActivity.this,
								MTDetailActivity.class);

						// If parsing fails, 0 is kept.
						int marketIDInt = 0;
						try {
							marketIDInt = Integer.valueOf(marketID);
						} catch (Exception e) {
						}
						String stockName = MTSavedStockUtil
								.getStockNameByStockIdAndMarketId(
										MTNewsDetaiRequestActivity.this,
										stockID, marketIDInt);
						// The intent carries no extras; the stock reaches the detail screen only
						// through this singleton, which is cleared first so no fields remain from
						// an earlier stock.
						MTCacheStock cacheStock = MTCacheStock.getInstance();
						cacheStock.clear();
						cacheStock.setId(stockID);
						cacheStock.setName(stockName);
						// The local list numbers SH 0 and SZ 1; the detail numbers them 1 and 2.
						cacheStock.setMarketId(marketIDInt + 1);

						startActivity(intent);

					} else {
						// 代表url不符合上面的格式,则属于相关新闻的url,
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

	/**
	 * Online, the live page loads and is cached again in onPageFinished. Offline, the file that
	 * saveHTML wrote under the same name is loaded.
	 */
	private void setWebView(String url) {
		boolean status = MTNetworkHelper.isNetworkConnected(this);
		if (status) {
			mWebView.loadUrl(url);
		} else {// 没有网络的处理
			String fileName = getCacheFileName();
			String body = null;
			try {
				body = mFileUtil.getFileAsString(fileName);
			} catch (IOException e1) {
			}

			// body stays null when the read throws, and a placeholder saying the content is empty
			// is shown; the article URL is kept as base URL in both cases.
			if (body == null) {
				String string = "<br/><br/><br/><br/><br/><center><font color=\"#FFFFFF\">正文内容为空</font></center>";
				mWebView.loadDataWithBaseURL(url, string, null, "utf-8", null);
			} else {
				mWebView.loadDataWithBaseURL(url, body, null, "utf-8", null);

			}
		}
	}

	// 新闻缓存文件名，去掉其中的路径分隔符
	private String getCacheFileName() {
		// For example, id "12", title "A/B" and time 1000 give "12_A_B_1000".
		String name = mNewsId + "_" + mTitle + "_" + mTime;
		return name.replace('/', '_').replace('\\', '_');
	}

	// 根据股票代码在本地股票中查找市场id
	private String checkNum(String str) {
		// Collects the market of each saved stock whose id contains the code: ".SH" gives "0" and
		// any other suffix gives "1".
		String marketNum = null;
		if (str != null) {
			List<String> stockDatas = new ArrayList<String>();
			for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
				String stockId = (String) mLocalStockWrappedData.get(i).get(
						"stockid");
				if (stockId.contains(str)) {
					// The suffix starts right after the code's length, so "600000.SH" with code
					// "600000" yields ".SH".
					int index = str.length();
					String marketId = (stockId.substring(index)).equals(".SH") ? 0
							+ "" : 1 + "";
					stockDatas.add(marketId);
				}
			}
			// With zero matches the loop is empty and null is returned. With several matches, the
			// one that agrees with the code's prefix rule wins, or null if none agrees.
			if (stockDatas.size() != 1) { // 说明查询该股不只一支
				for (String id : stockDatas) {
					if (id.equals(getMarketIDFromStockID(str))) {
						marketNum = id;
						break;
					}
				}
			} else {
				marketNum = stockDatas.get(0);
			}
		}
		return marketNum;
	}

	// 把url中的股票id截取出来
	private static String getStockIDFromUrl(String url) {

		String stockID = null;
		final String STOCK_URL_KEYWORDS = "StockChannel/";
		int index = url.indexOf(STOCK_URL_KEYWORDS);
		// Exactly six characters must follow the keyword; a shorter tail returns null.
		if (index < 0
				|| url.length() < index + STOCK_URL_KEYWORDS.length() + 6) {
			return null;
		} else {
			stockID = url.substring(index + STOCK_URL_KEYWORDS.length(), index
					+ STOCK_URL_KEYWORDS.length() + 6);
			return stockID;
		}
	}

	// 根据股票id获取市场id
	private static String getMarketIDFromStockID(String stock) {
		String marketID;
		// "60" gives "0", "00" gives "1", and every other prefix, including "399" and "395", gives
		// "0". The input needs at least three characters, and the six from getStockIDFromUrl are
		// enough.
		if (stock.substring(0, 2).equals("60")) {
			marketID = 0 + "";
		} else if (stock.substring(0, 2).equals("00")) {
			marketID = 1 + "";
		} else if (stock.substring(0, 3).equals("399")) {
			// 指数
			marketID = 0 + "";
		} else if (stock.substring(0, 3).equals("395")) {
			marketID = 0 + "";
		} else {
			marketID = 0 + "";
		}
		return marketID;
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
	 * Maps TEXT_SMALL, TEXT_MIDDLE and TEXT_BIG to 14, 17 and 20, then asks the page to report its
	 * new height through local_obj.setHeight, which resizes the WebView through UPDATE_TEXT_SIZE.
	 * Public for outside callers.
	 */
	public void changeWebText(int textsize) {
		switch (textsize) {
		case TEXT_SMALL:
			// 设置文档的文字大小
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
		// 设置处理完之后的屏幕的高度
		mWebView.loadUrl("javascript:window.local_obj.setHeight(getHeight())");

	}

	@Override
	public void finish() {
		super.finish();
		// The slide animation applies to every finish, including the back-button and back-key
		// paths.
		overridePendingTransition(R.anim.come_from_left,
				R.anim.move_to_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first back press is handled; it clears MTConst.ISCLICK and hides the keyboard
		// before leaving.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			MTConst.ISCLICK = false;
			hideKeyboard();
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void shareNews() {
		MTConst.share(this, mTitle, mUrl);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hides the keyboard after returning from any launched activity, whatever the result.
		hideKeyboard();
	}

	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_TEXT_SIZE:
				String height = (String) msg.obj;
				// The height must be an integer string, and the view becomes twice that many
				// pixels tall; for example, "600" sets a height of 1200.
				int heightvalue = Integer.valueOf(height);
				ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
				lp.height = heightvalue * 2;

				mWebView.setLayoutParams(lp);
				break;
			case UPDATE_UI_DATA:
				mProgressBar.setVisibility(View.GONE);
				mDataAreaView.setVisibility(View.VISIBLE);
				mProgressArea.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Page scripts call these methods on the WebView's background thread, so setHeight passes its
	 * value to mUIHandler rather than touching views itself.
	 */
	final class LocalJavascript {
		/**
		 * 获取到页面传过来的整个html内容并保存
		 */
		@JavascriptInterface
		public void saveHTML(String obj) {

			String fileName = getCacheFileName();
			try {
				// The cache file is recorded in MTNewsDAO only when the write reports success; an
				// IOException leaves no record.
				boolean result = mFileUtil.writeToFile(obj.getBytes(), fileName);
				if (result) {
					// 文件写入成功后在数据库中记录下来
					String newsId = mNewsId;
					mNewsDAO.postNewsCached(newsId, true, fileName);

				}
			} catch (IOException e) {}
		}

		@JavascriptInterface
		public void setHeight(String height) {
			Message msg = mUIHandler.obtainMessage(UPDATE_TEXT_SIZE);
			msg.obj = height;
			mUIHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onResponse(Object response, String taskID, boolean changeDefeat) {
		super.onResponse(response, taskID, changeDefeat);
		// The loading dialog is dismissed before any checks, so it also closes on errors.
		dismissLoadingDialog();
		try {
			if (response == null) {
				// A null response is thrown here so that the catch block below shows the
				// network-error toast for it.
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			// 获取新闻详情
			if (taskID.contains("NewsInfo")) {

				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {

					String code = map.getCode();
					// "200" with a news object loads the article, "990502" calls setTokenInvalid,
					// and any other code shows the server's message.
					if (code.equals("200")) {

						if (map.getResult().getNews() != null) {
							getIntentData(map.getResult().getNews());
							setWebView(mUrl);
						}
					} else if (code.equals("990502")) {
						this.setTokenInvalid(this);
					} else {
						// 提示失败的原因
						Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 16777215:
				Toast.makeText(this, R.string.string_net_error,
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

}
