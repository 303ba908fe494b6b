/*
 * Shows one news article. It reads the article's id, title, source, issue time and url from the
 * launching Intent and fills the header views, then fetches the article detail over the network
 * and loads its HTML into a WebView that stays hidden until a page finishes loading. After each
 * page finishes, injected scripts send the whole page HTML back through a bridge object, which
 * caches it to a file and records it in the news DAO, and further scripts apply theme colors and
 * font size. Tapped links either open a stock detail screen, when they match a locally saved
 * stock, or go to an external viewer. A bottom bar toggles voice reading, which uses shared
 * singleton state, an ongoing notification and a bound player service; it also handles collecting
 * the article, which needs a login, and sharing.
 */
package com.ixrelor.moneytree.fragment.news;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;
import com.ixrelor.moneytree.bean.events.NewsEvent;
import com.ixrelor.moneytree.bean.events.VoiceEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.database.dao.MTNewsDAO;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.CommonHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.CollentionStateBean;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.MTNetworkHelper;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTNewsChangeTextDialog;
import com.ixrelor.moneytree.voice.MyIflySpeech;
import com.ixrelor.moneytree.voice.icontrolvoice.MusicPalyer;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceReceiver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTNewsActivity extends MTActivity implements FragmentHeadView.onFragmentHeadTouch,View.OnClickListener{
	/**
	 * Message codes for UIHandler; UPDATE_UI_DATA is 1 and has no case there, so such a message
	 * falls through to the default branch.
	 */
	public static final int UPDATE_TEXT_SIZE = 0;
	public static final int UPDATE_UI_DATA = UPDATE_TEXT_SIZE + 1;
	/**
	 * Levels understood by changeWebText, which maps them to WebView text zoom percentages.
	 */
	public static final int TEXT_SMALL = 0;//小号字体
	public static final int TEXT_MIDDLE = 1;//中号字体
	public static final int TEXT_BIG = 2;//大号字体
	/**
	 * Shares the value 2 with TEXT_BIG, but the two sets are read by different switches, so they
	 * never meet.
	 */
	public static final int DELAY_50MS = 2;
	public static final int START_VOICE = 3;
	NotificationManager manager;
	MusicPalyer.iMusicPlayer iMusicPlayer;
	/**
	 * Exposed to page scripts as local_obj; the page's saveHTML call comes from the script
	 * injected in onPageFinished, and JavascriptInterface methods run on the WebView bridge
	 * thread, not the UI thread.
	 */
	final class LocalJavascript {
       	public LocalJavascript() {
       	}
		@JavascriptInterface
		public void saveHTML(String obj) {
			// A null or empty page is skipped. The DAO only records the cache after the write
			// reports success, and an IOException leaves the DAO unchanged.
			if (!TextUtils.isEmpty(obj)) {
				String cacheFile = getCacheFileName();
				try {
					boolean result = mFileUtil.writeToFile(obj.getBytes(), cacheFile);
					if (result) {
						String newsId = mNewsId;
						mNewsDAO.postNewsCached(newsId, true, cacheFile);
					}
				} catch (IOException e) {
				}
			}
        }

        @JavascriptInterface
        public void setHeight(String obj) {
        }
	}
	
	/**
	 * Built in setupView during onCreate, so it is bound to the main looper and may touch views
	 * directly.
	 */
	private class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case UPDATE_TEXT_SIZE:
				// msg.obj must be a decimal string, or Integer.valueOf throws; the WebView height
				// is set to twice that value, e.g. "300" gives 600.
				String height = (String) msg.obj;
				int heightvalue = Integer.valueOf(height);
				ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
				lp.height = heightvalue * 2;
				mWebView.setLayoutParams(lp);
				break;
			case DELAY_50MS:
				// Reveals the WebView, which setupWebView hides; onPageFinished posts this 50 ms
				// after applying theme and font scripts, so the page is not shown before they run.
				mWebView.setVisibility(View.VISIBLE);
				break;
			case START_VOICE:
				// Posted 1 ms after the player service connects; the voice-off branch of onClick
				// removes any pending copy so a restart cannot fire after stopping.
				Intent intent = new Intent(VoiceReceiver.RESTART);
				sendBroadcast(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	}
	private Handler mUIHandler;
	private FragmentHeadView mFragmentHeadView;
	private MTSavedStockUtil mSavedStockUtil;
	private ImageView mTextSizeImg;
	/**
	 * headTouch tells the back and text-size icons apart by these view tags, set in setupView.
	 */
	private final static int BACK_TAG = 0;
	private final static int TEXT_SIZE_TAG = 1;

	/**
	 * Groups the container, icon and label of one bottom-bar button: the container gets the click
	 * listener, the icon and label show its state.
	 */
	public class Functions{
		 public LinearLayout Linear;
		 public ImageView img;
		 public TextView tv;
		 public  Functions(LinearLayout Linear,ImageView img,TextView tv)
		 {
			 this.Linear=Linear;
			 this.img=img;
			 this.tv=tv;
		 }
	}
	private WebSettings webSettings;
	private Functions mYuYin,mShouCang,mFenXiang;
	private TextView mTitleTextView,mDayTextView,mTimeTextView,mSourceTextView;
	private WebView mWebView;
	private String mNewsId,mTitle,mUrl;
	private Long mTime;
	private MTNewsDAO mNewsDAO;
	private MTFileUtil mFileUtil;
	private MTNewsChangeTextDialog mChangeTextDialog;
	/**
	 * Loaded once in setupView; checkNum matches tapped stock links only against this snapshot.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData; // 本地存储的股票信息
	private int mNewsPositionFlag = 0; //标记是从哪个页面跳到这个页面
	private NewsBean mNewsDetail;
	private String mShareUrl ="http://news.example/newsDetail?nid=";
	
	/**
	 * True means the voice button currently offers to start reading; onClick flips it on each
	 * handled tap.
	 */
	private boolean isOpenVoice=true;
	/**
	 * Checked by onClick before either voice branch runs.
	 */
	private boolean isNeedProtect=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setupView creates the views and UIHandler that getIntentData writes to,
		// and getNewsDetailData needs mNewsId from getIntentData; Long.parseLong there throws if
		// NEWS_ID is absent or not numeric.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content);
		EventBus.getDefault().register(this);
		setupView();
		requestPermissions();
		getIntentData();
		getNewsDetailData();
	}
	
	private void setupView(){
		// The login dialog is shown by onClick when collecting without an auth token.
		mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog);
		mUIHandler = new UIHandler();
		mFileUtil = new MTFileUtil();
		mNewsDAO = new MTNewsDAO(getApplicationContext());
		mChangeTextDialog = new MTNewsChangeTextDialog(this, R.style.ChangeTextSizeDialog);
		mSavedStockUtil = MTSavedStockUtil.getInstance(getApplicationContext());
		// The saved-stock list is read here once; later changes to saved stocks are not seen by
		// this screen.
		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();
		mFragmentHeadView = (FragmentHeadView)findViewById(R.id.news_title);
		// The title view is bold and tinted with title_normal; the string tag is left exactly as
		// the rest of the app expects it.
		TextView titleTextView = mFragmentHeadView.headMiddleText("正文");
		titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleTextView.setTag("skin:title_normal:textColor");
		ColorStateList titleTextColor = getResources().getColorStateList(R.color.title_normal);
		titleTextView.setTextColor(titleTextColor);
		mFragmentHeadView.headImag(R.drawable.head_back_gray, true).setTag(BACK_TAG);
		mTextSizeImg = mFragmentHeadView.headImag(R.drawable.text_size, false);
		mTextSizeImg.setTag(TEXT_SIZE_TAG);
		mFragmentHeadView.setOnFragmentHeadTouch(this);
		
		mTitleTextView = (TextView)findViewById(R.id.news_content_title);
		mDayTextView = (TextView)findViewById(R.id.today);
		mTimeTextView = (TextView)findViewById(R.id.time);
		mSourceTextView = (TextView)findViewById(R.id.source);
		mYuYin=new Functions((LinearLayout)findViewById(R.id.voice_area),(ImageView)findViewById(R.id.news_voice),(TextView)findViewById(R.id.news_voice_tv));
		mYuYin.Linear.setOnClickListener(this);
		mShouCang=new Functions((LinearLayout)findViewById(R.id.collection_area),(ImageView)findViewById(R.id.news_collection),(TextView)findViewById(R.id.news_collection_tv));
		mShouCang.Linear.setOnClickListener(this);
		mFenXiang=new Functions((LinearLayout)findViewById(R.id.share_area),(ImageView)findViewById(R.id.news_share),(TextView)findViewById(R.id.news_share_tv));
		mFenXiang.Linear.setOnClickListener(this);
		setupWebView();
	}
	
	private void getIntentData(){
		Intent intent = getIntent();
		mNewsId = intent.getStringExtra("NEWS_ID");
		// The share link is the base URL with the news id appended once, here; shareNews sends it
		// with the title.
		mShareUrl+=mNewsId;
		mTitle = intent.getStringExtra("NEWS_TITLE");
		String newsSource = intent.getStringExtra("NEWS_SOURCE");
		// -1 marks a missing issue time; setDayAndCurrentTime then leaves the date and time views
		// untouched.
		mTime = intent.getLongExtra("NEWS_ISSUE_TIME", -1);
		mUrl = intent.getStringExtra("NEWS_NEWS_URL");
		mNewsPositionFlag = intent.getIntExtra("NEWS_POSITION_FLAG", 0);
		mTitleTextView.setText(mTitle);	
		// A null or empty source falls back to a fixed default label.
		if(newsSource != null && !"".equals(newsSource)){
			mSourceTextView.setText(newsSource);
		}else{
			mSourceTextView.setText("示例资讯");
		}
		setDayAndCurrentTime(mDayTextView, mTimeTextView, mTime);
		// Syncs the voice button only when the speech engine exists and the shared voice state
		// belongs to this article; getNewsId() is dereferenced, so it must not be null in that
		// case. Speaking means the button is set to offer stopping (isOpenVoice false).
		if(MyIflySpeech.mTts!=null){
			if(VoiceDataInstance.getInstance().getNewsId().equals(mNewsId)){
				if(MyIflySpeech.mTts.isSpeaking()){
					isOpenVoice=false;
					mYuYin.img.setImageResource(R.drawable.voice_close_icon);
					mYuYin.tv.setText("开启");
					isNeedProtect = false;
				}else{
					isOpenVoice=true;
					mYuYin.img.setImageResource(R.drawable.voice_open_icon);
					mYuYin.tv.setText("关闭");
					isNeedProtect = false;
				}
			}
		}
	}
	
	private void initShouCang(){
		// mNewsDetail must be set; callers are the collection-state callback, which runs after the
		// detail loaded, and onNewsEvent, which checks for null first.
		boolean iscollect = mNewsDetail.isCollect();
		if(iscollect){
			mShouCang.img.setBackgroundResource(R.drawable.isshoucang_pic);
			mShouCang.tv.setText("已收藏");
		}else{
			mShouCang.img.setBackgroundResource(R.drawable.news_collection);
			mShouCang.tv.setText("收藏");
		}
	}
	@SuppressLint("SimpleDateFormat")
	public static void setDayAndCurrentTime(TextView todayTextView, TextView timeTextView, long timeMillis){
		if(timeMillis >=0){
			Date date =new Date(timeMillis);
			Calendar cal = Calendar.getInstance(); 
			cal.setTime(date);
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			String dateString = format.format(date);
			
			SimpleDateFormat format2=new SimpleDateFormat("HH:mm");
			format2.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			String timeString = format2.format(date);
			todayTextView.setText(dateString);
			timeTextView.setText(timeString);
		}
	}

	@Override
	public void headTouch(View view, int index) {
		int tag;
		if(view.getTag() != null){
			// The tag is cast to Integer, so only views tagged by setupView may reach this
			// listener with a tag.
			tag = (Integer) view.getTag();
			switch(tag){
			case BACK_TAG:
				finish();
				break;
			case TEXT_SIZE_TAG:
				int[] location = new int[2];
				mTextSizeImg.getLocationOnScreen(location);
				// Positioning runs only when the icon has a positive on-screen location; otherwise
				// the dialog opens with the radio group's previous layout.
				if(location[0] > 0 && location[1] >0){
					AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) mChangeTextDialog.getRadioGroup().getLayoutParams();
					// The right margin is the GP(1080) width minus the shifted x position, so the
					// group's right edge follows the icon; x is clamped at 0 before use.
					location[0] += MTMyActivity.GP(39) + MTMyActivity.GP(78);
					if(location[0] < 0){
						location[0] = 0;
					}
					location[1] +=  MTMyActivity.GP(78) + MTMyActivity.GP(10);
					layoutParams.setMargins(0, location[1], MTMyActivity.GP(1080) - location[0], 0);
					mChangeTextDialog.getRadioGroup().setLayoutParams(layoutParams);
				}
				mChangeTextDialog.show();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Online, the URL loads directly. Offline, the page cached by saveHTML under the same derived
	 * file name is shown with url as base so relative links still resolve; a read failure or a
	 * missing file shows the empty-content placeholder.
	 */
	private void setWebView(String url){
		boolean status = MTNetworkHelper.isNetworkConnected(this);
		if(status){
			mWebView.loadUrl(url);
		}else{
			String cacheFile = getCacheFileName();
			String localStr = null;
			try {
				localStr = mFileUtil.getFileAsString(cacheFile);
			} catch (IOException e) {
			}
			if(localStr == null){
				mWebView.loadDataWithBaseURL(url, "<br/><br/><br/><br/><br/><center><font color=\"#000000\">正文内容为空</font></center>", null, "utf-8", null);
			}else{
				mWebView.loadDataWithBaseURL(url, localStr, null, "utf-8", null);
			}
		}
	}
	private String getCacheFileName() {
		// Both the writer (saveHTML) and the reader (setWebView) use this name, so they agree as
		// long as id, title and time are unchanged. For example id "123", title "A/B", time 1000
		// gives "123_A_B_1000"; slashes and backslashes become underscores so a title cannot form
		// a path.
		String name = mNewsId + "_" + mTitle + "_" + String.valueOf(mTime);
		return name.replace('/', '_').replace('\\', '_');
	}

	@JavascriptInterface
	public void hello(String str) {
		ToastUtil.showToast(str);
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setupWebView(){
		mWebView = (WebView) findViewById(R.id.webview);
		// Hidden until the DELAY_50MS message after a page finishes.
		mWebView.setVisibility(View.GONE);
		mWebView.setBackgroundColor(0xffffffff);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webSettings = mWebView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// JavaScript must stay on: the saveHTML, changeColor and setFontSize calls in
		// onPageFinished are all injected scripts.
		webSettings.setJavaScriptEnabled(true);
	    webSettings.setAppCacheEnabled(true);
	    webSettings.setAllowFileAccess(true);
		mWebView.addJavascriptInterface(this,  "test");//提供给js调用的接口
		mWebView.addJavascriptInterface(new LocalJavascript(),"local_obj");//提供给js调用的接口
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
	        public void onPageStarted(WebView view, String url, Bitmap favicon) {
	        	super.onPageStarted(view, url, favicon);        
	        }
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Sends the finished page's full outer HTML to LocalJavascript.saveHTML, which
				// writes the offline cache.
				view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
				MTLog.d("onPageFinished : url=" + url);
				SharedPreferences sp = getSharedPreferences(MTStockThemeSettingActivity.APP_THEME,Context.MODE_PRIVATE);
				int currentTheme = sp.getInt(MTStockThemeSettingActivity.THEME_KEY, 0);
				// Themes 2 and 3 get light text colors; 0, 1 and any other value get dark ones.
				// The page itself must define changeColor.
				switch(currentTheme){
				case 0:
					view.loadUrl("javascript:window.changeColor('#000000','#999999');");
					break;
				case 1:
					view.loadUrl("javascript:window.changeColor('#000000','#999999');");
					break;
				case 2:
					view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");
					break;
				case 3:
					view.loadUrl("javascript:window.changeColor('#ffffff','#555555');");
					break;
				default:
					view.loadUrl("javascript:window.changeColor('#000000','#999999');");
					break;
				}
				MTLog.d("onPageFinished : url=" + url);
				int textSize = MTUserInfoManager.getInstance(MTNewsActivity.this).getTextSize();
				// Stored sizes 1, 2 and 3 map to 14, 17 and 20; any other value leaves the page
				// font as it is.
				switch(textSize){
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
				mUIHandler.sendEmptyMessageDelayed(DELAY_50MS, 50);
				super.onLoadResource(view, url);
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				MTLog.d("onLoadResource : url=" + url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The method always returns true, so the WebView never navigates on its own;
				// about:blank is ignored and every other link is handled here.
				if(!(url.equals("about:blank")))
				{
					MTLog.d("shouldOverrideUrlLoading : url=" + url);
					String stockId = getStockIDFromUrl(url);
					// A link counts as a stock only when it carries a six-character code after
					// StockChannel/ and that code matches a saved stock; otherwise it goes to
					// ACTION_VIEW.
					String marketId = checkNum(stockId);
					if(marketId != null){
						Intent intent = new Intent(MTNewsActivity.this,MTDetailActivity.class);
						int marketIdNumber = 0;
						try{
							// checkNum returns only "0" or "1", so this parse succeeds; 0 remains
							// the fallback.
							marketIdNumber = Integer.valueOf(marketId);
						}catch(Exception e){
							
						}
						String stockName = MTSavedStockUtil.getStockNameByStockIdAndMarketId(MTNewsActivity.this, stockId, marketIdNumber);
						MTCacheStock cacheStock = MTCacheStock.getInstance();
						// The intent carries no extras; the stock is placed in the shared cache
						// singleton, cleared first so fields from a previous stock do not carry
						// over.
						cacheStock.clear();
						cacheStock.setId(stockId);
						cacheStock.setName(stockName);
						// The local list numbers SH 0 and SZ 1; the detail numbers them 1 and 2.
						cacheStock.setMarketId(marketIdNumber + 1);
						startActivity(intent);
					}else{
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
	 * Takes exactly six characters after the keyword, e.g. ".../StockChannel/600000.html" gives
	 * "600000". Fewer than six characters after it, or no keyword, gives null; the characters are
	 * not checked to be digits.
	 */
	private static String getStockIDFromUrl(String url){
		final String STOCK_URL_KEYWORDS = "StockChannel/";
		final int START_TO_LENGTH = 6;
		String result = null;
		int index = url.indexOf(STOCK_URL_KEYWORDS);
		if(index < 0 || url.length() < index + STOCK_URL_KEYWORDS.length() + START_TO_LENGTH){
			
		}else{
			int start = index + STOCK_URL_KEYWORDS.length();
			int end = start + START_TO_LENGTH;
			result = url.substring(start, end);
		}
		return result;
	}
	
	/**
	 * Returns the market ("0" or "1") of a saved stock whose key contains the code, or null when
	 * the code is null or no market can be chosen.
	 */
	private String checkNum(String number){
		List<String> list  = new ArrayList<String>();
		String marketId = null;
		if(number != null){
			for (int i = 0; i < mLocalStockWrappedData.size(); i++) {  //检查股票ID是否已存在
				String storageKey = (String) mLocalStockWrappedData.get(i).get("stockid");
				// The suffix is read from position number.length(), so the key is expected to
				// start with the code, as in "600000.SH"; ".SH" maps to "0" and every other suffix
				// to "1".
				if (storageKey.contains(number)) {
					int index = number.length();
					String id;
					if(storageKey.substring(index).equals(".SH")){
						id = "0";
					}else{
						id = "1";
					}
					list.add(id);
	
				}
			}
			// With exactly one match, that match wins. With none or several, the prefix-based
			// guess picks among the matches: "000001" stored as both ".SH" and ".SZ" gives
			// ["0","1"], the "00" prefix guesses "1", so "1" is returned. With no matches the loop
			// finds nothing and null is returned.
			if(list.size() != 1){
				String marketIdNumber = getMarketIDFromStockID(number);
				for(String s: list){
					if(s.equals(marketIdNumber)){
						marketId = s;
						break;
					}
				}
			}else{
				marketId = list.get(0);
			}
		}
		return marketId;
	}
	
	/**
	 * 根据股票代码determine 是沪市（交易所代码SH）还是深市（交易所代码SZ）
	 * @param stockID
	 * @return 市场ID，"00"或"399"开头返回 "1"，其余返回 "0"
	 */
	private static String getMarketIDFromStockID(String stockID)
	{
		String marketId = "0";	// default should be sh
		// Callers pass six-character codes; a code shorter than three characters whose first two
		// are not "60" or "00" would make substring throw. For example "395001" gives "0".
		if(stockID.substring(0,2).equals("60"))
		{// 沪市
			marketId = "0";
		}else if(stockID.substring(0,2).equals("00"))
		{// 深市
			marketId = "1";
		}
		else if(stockID.substring(0,3).equals("399"))
		{// 深市
			marketId = "1";
		}
		else if(stockID.substring(0,3).equals("395"))
		{// 沪市
			marketId = "0";
		}
		return	marketId;
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.voice_area:
			String text = "";
			// Start branch: the play data are set before the service is bound, because the bind
			// callback queues START_VOICE, which broadcasts the restart.
			if(isOpenVoice==true&&!isNeedProtect){	
				isNeedProtect=true;
				text="开启";
				initVoiceDatas();
				startNotifications();
				startMyService();
				isOpenVoice=isOpenVoice?false:true;
				mYuYin.img.setImageResource(R.drawable.voice_close_icon);
				mYuYin.tv.setText("开启");
				isNeedProtect=false;	
			}else if(isOpenVoice==false&&!isNeedProtect){  //!isNeedProtect防止重复点击语音
				// Stop branch: the pending restart is dropped, the ongoing notification is
				// cancelled with the same id used in startNotifications, and the player and the
				// shared voice state are cleared.
				mUIHandler.removeMessages(START_VOICE);  
				isNeedProtect=true;	
				text="关闭";			
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.cancel(VoiceDataInstance.getInstance().getNotificationFlags()); //FLAG的值是唯一的否则无法删除通知
				if(VoiceDataInstance.getInstance().getiMusic()!=null){
					VoiceDataInstance.getInstance().getiMusic().cancel();
				}
				VoiceDataInstance.getInstance().clearAllDatas();  //清除所有数据
				isOpenVoice=isOpenVoice?false:true;
				mYuYin.img.setImageResource(R.drawable.voice_open_icon);
				mYuYin.tv.setText("关闭");
				isNeedProtect=false;
			}
			// The toast and VoiceEvent are sent after either branch; if neither ran, the toast
			// carries an empty action word.
			Toast.makeText(MTNewsActivity.this, "正在"+text+"语音服务", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new VoiceEvent());
			break;
		case R.id.collection_area:
			String UserToken = MTUserInfoManager.getInstance(this).getAuthToken();
			// A null or empty auth token opens the login dialog instead. mNewsDetail stays null
			// until the detail request succeeds.
			if(UserToken == null || "".equals(UserToken)){
				mLoginDialog.show();
				return;
			}
			CommonHelper.doCollectNews(mNewsDetail,MTNewsActivity.this);
			break;
		case R.id.share_area:
			shareNews();
			break;
		}
	}

	private void shareNews() {
		MTConst.share(this, mTitle, mShareUrl);
	}
	
	/**执行改变字体的方法
	 * @param textsize
	 */
	public void changeWebText(int textsize){
		switch(textsize){
			case TEXT_SMALL:{
				webSettings.setTextZoom(50);
				break;
			}
			case TEXT_MIDDLE:{
				webSettings.setTextZoom(100);
				break;
			}
			case TEXT_BIG:{
				webSettings.setTextZoom(150);
				break;
			}
		}
	}

	public void startMyService(){
		// Binds through the application context, so the binding is not tied to this activity's
		// lifecycle; the connection object is local and not kept in a field.
		Intent intent = new Intent(getApplication(), MusicPalyer.class);
		ServiceConnection con = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is kept in a field and in the shared voice state so the stop branch
				// and notification actions can reach the player.
				iMusicPlayer = (MusicPalyer.iMusicPlayer) service;
				VoiceDataInstance.getInstance().setiMusic(iMusicPlayer);
				mUIHandler.sendEmptyMessageDelayed(START_VOICE, 1);
			}
		};
		getApplication().bindService(intent, con, BIND_AUTO_CREATE);
	}
	
	public void initVoiceDatas(){
		// The playlist comes from the ready-news list, which getNewsDetailData fills with this
		// article on success; before that, whatever list the singleton already holds is used.
		VoiceDataInstance.getInstance().setVoiceDatas(VoiceDataInstance.getInstance().getmReadyNews());  //设置播放资源
		VoiceDataInstance.getInstance().setNewsId(mNewsId);   //设置新闻ID
	}
	
	/**
	 * startNotifications();<br>
	 * description 开启通知<br>
	 */
	public void startNotifications(){
		NotificationCompat.Builder bulider = new NotificationCompat.Builder(this);
		bulider.setTicker("语音播放开启");
		bulider.setContentText("语音播放器");
		bulider.setSmallIcon(R.drawable.app_icon_kong);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.voice_layout);
		// Each notification button gets its own VoiceReceiver action, so the four pending
		// broadcasts stay distinct.
		PendingIntent startIntent = PendingIntent.getBroadcast(getApplication(), 0, new Intent(VoiceReceiver.START), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.startorpause, startIntent);
		PendingIntent aboveIntent = PendingIntent.getBroadcast(getApplication(), 2, new Intent(VoiceReceiver.ABOVE), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.above, aboveIntent);
		PendingIntent nextIntent = PendingIntent.getBroadcast(getApplication(), 3, new Intent(VoiceReceiver.NEXT), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.next, nextIntent);
		PendingIntent cancelIntent = PendingIntent.getBroadcast(getApplication(), 4, new Intent(VoiceReceiver.CANCEL), PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.cancel, cancelIntent);
		bulider.setContent(views);  //设置展示页面
		Notification notification = bulider.build();
		// Assigning the flags replaces any set by the builder and keeps the notification from
		// being removed by clear-all; it is cancelled only by the stop branch.
		notification.flags = Notification.FLAG_NO_CLEAR;
		VoiceDataInstance.getInstance().setNotification(notification);    
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.notify(VoiceDataInstance.getInstance().getNotificationFlags(), notification);    
	}
	
	private MTLoginDialog mLoginDialog;
	private void getNewsDetailData(){
		String actions = "ifs/get_info_detail.ifs";
		Map<String, Object> parasm = MapParamsHelper.getNewsDetailMaps(actions,Long.parseLong(mNewsId));
		
		NetHelper.getDataXlcLogin(parasm, actions, new HttpCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				// On success the article is parsed, its collection state is queried, it becomes
				// the single-item voice playlist, and its HTML content loads with an empty base
				// URL, which leads to onPageFinished caching and revealing the page.
				mNewsDetail = FastJSONParser.getBean(t, NewsBean.class);
				
				doNewsCollectState();

				VoiceDataInstance.getInstance().setmReadyNews( Arrays.asList(mNewsDetail));
				
				mWebView.loadDataWithBaseURL("", mNewsDetail.getContent(), null, "utf-8", null);
			}
			
			@Override
			public void onFailure(String t) {
				ToastUtil.showToast(t);
				// Failure shows the server message and the empty-content placeholder;
				// onPageFinished still runs for it, so the view becomes visible.
				mWebView.loadDataWithBaseURL("", "<br/><br/><br/><br/><br/><center><font color=\"#000000\">正文内容为空</font></center>", null, "utf-8", null);
				
				
			}
		}, MTNewsActivity.this);
			
	}

	private void doNewsCollectState() {
		
		// Skipped entirely when not logged in, leaving the collect button as laid out.
		if(MTUserInfoManager.getInstance().haveLogined()){
			String actions = "user/check_user_collection.uds";
			// Entity type 3 is passed with the news id.
			Map<String, Object> parasm = MapParamsHelper.getCollectionStateMap(actions, 3, mNewsId);
			
			NetHelper.getDataXlcLogin(parasm, actions, new HttpCallBack<String>() {
				
				@Override
				public void onSuccess(String t) {
					
					List<CollentionStateBean> list = FastJSONParser.getBeanList(t, CollentionStateBean.class);
					if(EmptyUtils.isNotEmpty(list)){
						
						CollentionStateBean bean = list.get(0);
						// Only the first returned entry is used, and only when its entity id
						// matches this article; an is_collection of 1 means collected.
						if(bean.getEntityId() == Long.parseLong(mNewsId)){
							mNewsDetail.setCollect(bean.getIs_collection() == 1);
						}
					}

					// Runs even for an empty or non-matching list, so the button then reflects the
					// parsed bean's own flag.
					initShouCang();
				}
				
				@Override
				public void onFailure(String t) {
					ToastUtil.showToast(t);
				}
			}, MTNewsActivity.this);
		}
	
	}
	
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onNewsEvent( NewsEvent event){
		
		// Refreshes only for events about this article, and only after the detail has loaded.
		if(mNewsDetail != null && mNewsDetail.getId() == event.getBean().getId()){
			initShouCang();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void requestPermissions() {
		try {
			// Runs only on Android 6.0 and later. If storage write is not granted, the full list
			// is requested; otherwise, if fine location is missing, only the two location
			// permissions are. Both requests use code 16.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permission = ActivityCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				int [] REQUEST_EXTERNAL_STORAGE ={16};
				if (permission != PackageManager.PERMISSION_GRANTED) {
					String[] PERMISSIONS_STORAGE = {
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.LOCATION_HARDWARE,
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.WRITE_SETTINGS,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.RECORD_AUDIO,
							Manifest.permission.READ_CONTACTS,
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION};
					ActivityCompat.requestPermissions(
							this,
							PERMISSIONS_STORAGE,
							REQUEST_EXTERNAL_STORAGE[0]
					);
				} else if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					String[] PERMISSIONS_LOCATION = {
							Manifest.permission.ACCESS_COARSE_LOCATION,
							Manifest.permission.ACCESS_FINE_LOCATION};
					ActivityCompat.requestPermissions(
							this,
							PERMISSIONS_LOCATION,
							REQUEST_EXTERNAL_STORAGE[0]
					);
				}
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the screen opens even if the request
			// fails.
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only forwards the result; nothing here reacts to granted or denied permissions.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
