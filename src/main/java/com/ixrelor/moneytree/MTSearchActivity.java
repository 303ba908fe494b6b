/*
 * Runs the stock search screen: typed or spoken input is matched against a local stock list, and a
 * picked stock opens the detail screen. Each edit reaches changeEditable through
 * SearchTextWatcher, which posts a delayed query to QueryThread's own looper; QueryHandler filters
 * mLocalStockWrappedData and hands a copy of the matches to mUiHandler, which refreshes the list
 * on the main thread. An empty result with empty input shows the saved history, an empty result
 * with input offers an online search, and a single result opens the detail screen at once. Online
 * search and hot-search responses come back through onResponse, and voice callbacks post to
 * mUiHandler.
 */
package com.ixrelor.moneytree;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.fragment.views.MTSearchListView;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.keyboard.KeyboardUtil;
import com.ixrelor.moneytree.keyboard.StockKeyboardView;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.CustomSelectedStock;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.SearchRecord;
import com.ixrelor.moneytree.model.SearchStockData;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.json.MTJSONStock;
import com.ixrelor.moneytree.view.MTOpenGridView;
import com.ixrelor.moneytree.voice.MyListen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 搜索股票界面 <搜索界面>
 */
public class MTSearchActivity extends MTActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, KeyboardUtil.OnKeyboardCommandListener, OnResponseListener,
		StockKeyboardView.VoiceCall, MyListen.ImyListenEvent {

	/**
	 * Values of mInputType set by changeEditable; the online-search button checks them to send its
	 * keyword either as a code or as a pinyin query.
	 */
	public static final String CODE = "code";
	public static final String PINYIN = "pinyin";

	/**
	 * Message codes for mUiHandler. SEARCH_HISTORY and SHOW_KEYBOARD are also used as query-thread
	 * codes in changeEditable, where their values 1 and 2 line up with NUMBER and STRING.
	 */
	public static final int CLEAR_HISTORY = 4;
	public static final int SHOW_HISTORY = 3;
	public static final int SEARCH_HISTORY = 1;
	public static final int SHOW_KEYBOARD = 2;// 键盘弹出标志位
	public static final int UPDATE_ADAPTER = 1;// 更新适配器
	public static final int UPDATE_VOICE_RESULT = 6;// 更新语音结果
	public static final int VOICE_START = 7;// 语音开始
	public static final int VOICE_START_SEARCH = 8;	// 语音转文字完成，开始搜索
	public static final int UPDATE_HINT = 254;// 更新提示字段
	public static final int REFRESH_HOT_SEARCH = 5;// 刷新热门搜索
	public static final int HOT_SEARCH_COUNT = 9;

	/**
	 * Query kinds handled by QueryHandler. NUMBER shares value 1 with SEARCH_HISTORY, so numeric
	 * input posted under SEARCH_HISTORY runs the NUMBER case.
	 */
	public static final int ALL = 0x03;
	public static final int STRING = 0x02;
	public static final int NUMBER = 0x01;

	// 使用的List数据
	private List<Map<String, Object>> mAdapterDataList;
	/**
	 * Local stock maps scanned by the query thread, each with "stockid" as "code.suffix",
	 * "stockname" and "stockpinyin"; this field is reassigned after a successful online search.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;

	private KeyboardUtil mKeyboardUtil;
	// 历史数据
	private SharedPreferences mSearchHistoryPreferences;
	private MTSavedCustomStockUtil mSavedCustomStockUtil;
	private EditText mSearchTextBox;
	private BaseAdapter mSearchListAdapter;
	private LinearLayout mClearView;
	private TextView mClearTV;
	/**
	 * True only while the list holds exactly one match; consumed right before opening that stock
	 * so the search box is emptied first.
	 */
	private Boolean mNeedClean;
	private RelativeLayout mRlContainer;
	private SearchTextWatcher mTextWatcher;
	private LinearLayout mSearchOnlineLinear;
	private Button mSearchOnline;
	private ListView mSearchListView;
	private SharedPreferences mSearchSharedPreferences;
	/**
	 * Background looper thread that does the matching; it is started in setupViews and stopped in
	 * onDestroy.
	 */
	private QueryThread mQueryThread;
	private Map<String, String> mStockMap;
	private String mInputStr;
	private View mContentView;
	private TextView tvHotSearch;
	private TextView tvLHCombition;
	private MTSavedStockUtil mSavedStockUtil;
	private List<MTCustomStockModel> mHasSavedStockList;
	private final String TAG = "MTSearchActivity";
	private final String HISTORY = "history";//历史记录模块
	/**
	 * Search history rows, newest first, at most 21 after setHistoryData; KeepData writes them out
	 * and getCheckHistoryListData rebuilds them from preferences.
	 */
	private List<Map<String, Object>> mCheckHistoryList = new ArrayList<Map<String, Object>>();
	private Map<String, String> mCheckHistory;
	private int ICON_FUTURE_GOODS;//期货
	private int ICON_SPOT_TRADE;//现货
	private int ICON_STOCK;//股票
	private MTOpenGridView mOpenGridView;
	private List<SearchRecord> mRecommendList;
	private List<CustomSelectedStock> mCssStock;
	private String mCssType;
	private MTSavedStockUtil mMTSavedStockUtil1;
	private QuotationAPI mQuotationAPI;
	private BaseAdapter mGridAdapter;
	private String mInputType="";
	/**
	 * GridAdapter holds this exact list, so the tab switches in onClick clear and refill it in
	 * place; assigning a new list here would leave the grid showing the old one.
	 */
	private ArrayList<GridItemData> mUseDatas = new ArrayList<MTSearchActivity.GridItemData>();
	private ArrayList<GridItemData> mHotDatas = new ArrayList<MTSearchActivity.GridItemData>();
	private ArrayList<GridItemData> mCommonDatas = new ArrayList<MTSearchActivity.GridItemData>();

	/**
	 * Voice text gathered across partial results; reset when listening starts or is cancelled.
	 */
	private String mListenStr = "";

	// 语音搜索
	private MyListen mMyListen;
	private RelativeLayout mVoiceLayout;
	private LinearLayout mVoiceView;
	private ImageView mVoiceCancel;
	private TextView mVoiceResult;
	private MTSearchListView mVoiceList;
	public TextView mAddAllStocks;
	private RelativeLayout mSearchImg;
	private ObjectAnimator mAnimSpeakMask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// History is loaded before the layout so that mHintView matches the history rows the list
		// first shows.
		mMTSavedStockUtil1 = MTSavedStockUtil.getInstance(this);
		mQuotationAPI = new QuotationAPI();
		//新的历史内容的存储
		mSearchSharedPreferences = getSharedPreferences("search_stock_list",
				Context.MODE_APPEND);
		mSearchHistoryPreferences = getSharedPreferences("search_history_list",Context.MODE_PRIVATE);
		getHistoryData(mSearchHistoryPreferences);
		mHintView = new View[mCheckHistoryList.size()];

		setContentView(R.layout.search_view);
		initVoiceView();
		setupViews();
	}

	/**
	 * 初始化语音内容
	 */
	@SuppressLint("NewApi")
	private void initVoiceView() {
		// Builds the voice panel in code: a header with a cancel button, the recognised text, a
		// result list and an "add all" label.
		mVoiceLayout = (RelativeLayout)findViewById(R.id.search_voice_layout);
		mVoiceLayout.setOnClickListener(this);
		mVoiceView = (LinearLayout)findViewById(R.id.search_voice_main);
		FragmentHeadView head = new FragmentHeadView(this);
		head.headText("摇钱术语音搜索", true).setTextColor(Color.rgb(0x99, 0x99, 0x99));
		mVoiceCancel = head.headImag(R.drawable.cancel_x, false);
		LayoutParams voiceLp = mVoiceCancel.getLayoutParams();
		voiceLp.width = MTMyActivity.GP(45);
		voiceLp.height = MTMyActivity.GP(45);
		mVoiceCancel.setLayoutParams(voiceLp);
		mVoiceCancel.setOnClickListener(this);
		LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				MTMyActivity.GP(180));
		mVoiceView.addView(head, pm);

		mVoiceResult = new TextView(this);
		mVoiceResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(54));
		mVoiceResult.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mVoiceResult.setTextColor(Color.rgb(155, 166, 161));
		LinearLayout.LayoutParams pm1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pm1.leftMargin = pm1.rightMargin = MTMyActivity.GP(45);
		pm1.topMargin = MTMyActivity.GP(60);
		mVoiceView.addView(mVoiceResult, pm1);

		mVoiceList = new MTSearchListView(this);
		mVoiceList.doInit();
		LinearLayout.LayoutParams pm2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pm2.topMargin = MTMyActivity.GP(60);
		pm2.bottomMargin = MTMyActivity.GP(100);
		pm2.leftMargin = pm2.rightMargin = MTMyActivity.GP(40);
		mVoiceView.addView(mVoiceList, pm2);

		mAddAllStocks = new TextView(this);
		mAddAllStocks.setText("全部加入自选");
		mAddAllStocks.setGravity(Gravity.RIGHT);
		mAddAllStocks.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(54));
		mAddAllStocks.setOnClickListener(this);
		mAddAllStocks.setTextColor(Color.rgb(14, 152, 250));
		LinearLayout.LayoutParams pm3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The negative top margin pulls the label up into the bottom margin of the result list
		// above it, so both share the panel's last row.
		pm3.topMargin = -MTMyActivity.GP(80);
		pm3.rightMargin = MTMyActivity.GP(60);
		mVoiceView.addView(mAddAllStocks, pm3);

		mSearchImg = (RelativeLayout)findViewById(R.id.search_voice_img);
		ImageView imgMask = (ImageView)findViewById(R.id.search_voice_img_mask);
		// Pulses the mask from transparent to opaque and back once a second, repeating until
		// UPDATE_VOICE_RESULT cancels it.
		mAnimSpeakMask = ObjectAnimator.ofFloat(imgMask, "alpha", 0f, 1f, 0f);
		mAnimSpeakMask.setRepeatCount(-1);
		mAnimSpeakMask.setDuration(1000);
	}

	/**
	 * 初始化View视图
	 */
	private void setupViews() {
		ICON_FUTURE_GOODS = R.drawable.icon_futures;
		ICON_SPOT_TRADE = R.drawable.icon_spot;
		ICON_STOCK = R.drawable.icon_stocks;
		// Icon ids are copied into fields here because they are resource constants, not
		// compile-time values of this class.
		mContentView = findViewById(R.id.search_view);

		mSearchTextBox = (EditText) findViewById(R.id.search_body);
		// Attaches the custom keyboard to the search box; its command key calls onCommand and its
		// voice key calls voiceStart.
		mKeyboardUtil = new KeyboardUtil(this, mContentView);
		mKeyboardUtil.registerKeyBoard(mSearchTextBox);
		mKeyboardUtil.setCommandText("搜索");
		mKeyboardUtil.setOnCommandListener(this);
		mKeyboardUtil.setVoiceCall(this);
		mTextWatcher = new SearchTextWatcher();
		mSearchTextBox.addTextChangedListener(mTextWatcher);
		mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);

		tvHotSearch = (TextView) findViewById(R.id.tv_hot_search);
		tvLHCombition = (TextView) findViewById(R.id.tv_dragon_tiger_combination);
		// 点击修改颜色
		tvHotSearch.setOnClickListener(this);
		tvLHCombition.setOnClickListener(this);

		mOpenGridView = (MTOpenGridView) findViewById(R.id.search_grid_display);
		mGridAdapter = new GridAdapter(MTSearchActivity.this, mUseDatas);
		mOpenGridView.setAdapter(mGridAdapter);
		// Hot-search or combination grid tap: the intent carries no extras, so the stock is passed
		// through the MTCacheStock singleton after clearing it.
		mOpenGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MTSearchActivity.this,
						MTDetailActivity.class);
				MTCacheStock cachedStock = MTCacheStock.getInstance();
				cachedStock.clear();
				cachedStock.setId(mUseDatas.get(position).stockId);
				cachedStock.setName(mUseDatas.get(position).stockName);
				cachedStock.setMarketId(mUseDatas.get(position).marketId);
				startActivity(intent);
			}
		});

		// 首先获取搜索所需要的所有数据
		mQueryThread = new QueryThread();
		mQueryThread.start();

		initData();

		// 展示股票类型
		mSearchListView = (ListView) findViewById(R.id.search_list);
		mSearchListAdapter = new SearchListAdapter(this);
		mSearchListView.setAdapter(mSearchListAdapter);
		mSearchListView.setOnItemClickListener(this);
		mNeedClean = false;
		mSearchOnlineLinear = (LinearLayout) findViewById(R.id.show_search_online_linear);
		mSearchOnline = (Button) findViewById(R.id.show_search_online);
		// Shown only when local matching found nothing. Its tag holds the raw input set in
		// UPDATE_ADAPTER, and the reply is handled in onResponse under "StockSearch".
		mSearchOnline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String keyWords = (String) v.getTag();
				if (!mInputType.equals("")) {
					if (keyWords.length() > 0) {
						if (mInputType.equals(CODE)) {
							mQuotationAPI.getStockBySearch(
									MTSearchActivity.this, keyWords, null);
							showLoadingDialog();
						} else if (mInputType.equals(PINYIN)) {
							mQuotationAPI.getStockBySearch(
									MTSearchActivity.this, null, keyWords);
							showLoadingDialog();
						}
					}
				}
			}
		});

		initClearLayout();
		// 热门搜索和龙虎组合
		mQuotationAPI.getReCommendSearch(this, MTUserInfoManager.getInstance(this).getAuthToken(), HOT_SEARCH_COUNT);
	}

	//初始取数据

	private void initData() {
		// Loads the local stock list and the saved custom stocks that the list uses to show the
		// added mark.
		mSavedStockUtil = MTSavedStockUtil.getInstance(getApplicationContext());
		mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();

		mAdapterDataList = new Vector<Map<String, Object>>();
		mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(getApplicationContext());
		loadHasAddedStockMap();
	}

	private void loadHasAddedStockMap() {
		mHasSavedStockList = mSavedCustomStockUtil.getSavedList();
	}

	/**
	 * 监控输入框状态
	 * @param s 输入的数据
	 */
	private void changeEditable(String s) {
		// Each call resets the online-search area and mInputType, then posts one query matching
		// the trimmed input.
		mSearchOnlineLinear.setVisibility(View.GONE);
		mSearchOnline.setVisibility(View.GONE);
		mSearchListView.setVisibility(View.VISIBLE);
		mInputType = "";
		String inputText = s.toString();
		mInputStr = inputText;
		inputText = inputText.replaceAll(" +", "");// 去掉空格
		char[] inputArr = inputText.toCharArray();

		// 无论哪个输入都移除上次查询
		mQueryThread.removeCallbacks(SHOW_KEYBOARD);
		mQueryThread.removeCallbacks(SEARCH_HISTORY);

		// 先判读是否是数字
		if (inputText.equals("")) {
			// 输入为空时返回空结果，列表显示历史记录
			mQueryThread.sendMessage(0, null);
		} else if (isNumber(inputText)) {
			mInputType = CODE;
			// Example: "6000" is all digits and becomes a CODE query; "pa" becomes a PINYIN query
			// sent as its char array.
			mQueryThread.sendMessage(SEARCH_HISTORY, inputText, 200);
		} else {
			mInputType = PINYIN;
			mQueryThread.sendMessage(STRING, inputArr, 200);
		}

	}

	/**
	 * 是否是数字检测
	 * @param s 输入的数据
	 * @return 是数字true :false
	 */
	private boolean isNumber(String s) {
		// Needs at least one digit and nothing else; spaces are already stripped by the caller.
		Pattern pattern = Pattern.compile("[0-9]+");
		return pattern.matcher(s).matches();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 如果是修改历史记录的最后一项
		if (mAdapterDataList.size() == 0
				&& mCheckHistoryList.size() == position) {
			SharedPreferences.Editor editor = mSearchHistoryPreferences.edit();
			editor.clear();
			editor.commit();
			// The delayed CLEAR_HISTORY reloads the now-empty preferences and refreshes the list.
			mUiHandler.sendEmptyMessageDelayed(CLEAR_HISTORY, 200);
		} else {
			Map<String, Object> data = null;
			if (mNeedClean) {
				mNeedClean = false;
				mSearchTextBox.setText("");
			}
			if (mAdapterDataList.size() == 0) {
				data = mCheckHistoryList.get(position);
			} else {
				data = mAdapterDataList.get(position);
			}
			// Moves the picked stock to the head of the history before it is opened.
			setHistoryData(data);
			String stockName = (String) data.get("stockname");
			String stockId = (String) data.get("stockid");
			// Example: "600000.SH" gives code 600000 with market 1, "000001.SZ" gives market 2,
			// and any other suffix must be a number or parseInt throws.
			String _sm[] = stockId.split("\\.");
			String realCode = _sm[0];
			Integer marketId = 1;
			if (_sm[1].equals("SH")) {
				marketId = 1;
			} else if (_sm[1].equals("SZ")) {
				marketId = 2;
			} else {
				marketId = Integer.parseInt(_sm[1]);
			}
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			cacheStock.clear();
			cacheStock.setId(realCode);
			cacheStock.setName(stockName);
			cacheStock.setMarketId(marketId);

			// The intent carries no extras; the detail screen gets the stock through MTCacheStock.
			Intent intent = new Intent(MTSearchActivity.this,
					MTDetailActivity.class);
			this.mQuotationAPI.addSearchHistory(null, realCode, 1, marketId);
			startActivity(intent);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new listener is made on each resume because onPause destroys it; onPause therefore
		// depends on onResume having run.
		mMyListen = new MyListen(this, this);
		MTUserInfoManager.getInstance(this).getAuthToken();
		mSearchListAdapter.notifyDataSetChanged();
		// 语音界面未显示时弹出键盘
		if(!mVoiceLayout.isShown()) {
			mUiHandler.sendEmptyMessageDelayed(SHOW_KEYBOARD, 150);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancelVoice();
		mMyListen.destroy();
	}

	@Override
	public void onClick(View v) {
		// Voice cancel and "add all" are matched by reference because they are built in code and
		// have no ids.
		if (mVoiceCancel == v) {
			cancelVoice();
			mVoiceLayout.setVisibility(View.INVISIBLE);
			mVoiceResult.setText("");
			return;
		}
		if (mAddAllStocks == v) {
			mVoiceList.addAll();
			return;
		}
		switch (v.getId()) {
		case R.id.return_img:
			hideKeyboard();
			this.finish();
			break;
		case R.id.tv_hot_search:
		case R.id.tv_dragon_tiger_combination:
			// Both tabs share one handler: the chosen tab gets bold text and its data is copied
			// into mUseDatas, which the grid adapter reads.
			if(v.getId()==R.id.tv_dragon_tiger_combination){
				//龙虎组合
				tvLHCombition.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tvLHCombition.setTextColor(Color.parseColor("#9ba6c1"));
				tvHotSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tvHotSearch.setTextColor(Color.parseColor("#999999"));
				mUseDatas.clear();
				mUseDatas.addAll(mCommonDatas);
			}else{
				//热门
				tvHotSearch.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				tvHotSearch.setTextColor(Color.parseColor("#9ba6c1"));
				tvLHCombition.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				tvLHCombition.setTextColor(Color.parseColor("#999999"));
				mUseDatas.clear();
				mUseDatas.addAll(mHotDatas);
			}
			mGridAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first press of a held back key closes the screen; repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			MTConst.ISCLICK = false;
			this.finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Posts QUIT to the query thread, whose handler ends its looper so that run can return.
		mQueryThread.quit();
	}

	@Override
	public void finish() {
		super.finish();
		// Hides the custom keyboard and plays the slide-down exit animation after the activity is
		// marked finished.
		mKeyboardUtil.onHideKeyboard();
		overridePendingTransition(R.anim.hold, R.anim.move_to_bottom);
	}

	/**
	 * Worker thread with its own Looper. The main thread posts queries through sendMessage, and
	 * every non-quit message produces exactly one UPDATE_ADAPTER for mUiHandler.
	 */
	class QueryThread extends Thread {

		@SuppressLint("HandlerLeak")
		class QueryHandler extends android.os.Handler {
			@SuppressLint("DefaultLocale")
			@Override
			public void handleMessage(Message msg) {

				// Results from the previous query are cleared first, so each reply holds only the
				// current query's matches.
				mHandlerList.clear();
				switch (msg.what) {
				// Digits and letters go through the same subsequence match in checkAll.
				case NUMBER:
					String number = (String) msg.obj;
					checkAll(number.toCharArray());
					break;
				case STRING:
					char string[] = (char[]) msg.obj;
					checkAll(string);
					break;
				case SHOW_HISTORY:
					mHandlerList.addAll(mLocalStockWrappedData);
					break;
				// QUIT shares value 4 with CLEAR_HISTORY, but that code is only used on
				// mUiHandler, so they never collide.
				case QUIT:
					Looper.myLooper().quit();
					break;
				}
				// A copy is sent because this thread clears and refills mHandlerList on its next
				// message, possibly while the UI is still reading it.
				if (QUIT != msg.what) {
					Message msg1 = mUiHandler.obtainMessage();
					msg1.what = UPDATE_ADAPTER;
					msg1.obj = new ArrayList<Map<String, Object>>(mHandlerList);
					mUiHandler.sendMessage(msg1);
				}
			}

			private void checkNum(String str) {

				String reg = "\\d*" + str +"\\d*\\.\\S\\S";
				Pattern pattern = Pattern.compile(reg);
				int size = mLocalStockWrappedData.size();
				for (int i = 0; i < size; i++) {
					Map<String, Object> map = mLocalStockWrappedData.get(i);
					String stockid = (String) map.get("stockid");
					Matcher matcher = pattern.matcher(stockid);
					if (matcher.matches()) {
						String[] _sm = ((String)map.get("stockid")).split("\\.");
						if(!_sm[1].equals("SH") && !_sm[1].equals("SZ")) {
							Pattern pattern1 = Pattern.compile("[0-9]+");
							if (pattern1.matcher(_sm[1]).matches()) {
								if(_sm[1].equals("200")) { }
							} else {
								continue;
							}
						}
						mHandlerList.add(map);
						if (mHandlerList.size() >= 20) {
							return;
						}
					}
				}
			}

			private void checkString(char[] input) {
				StringBuilder sb = new StringBuilder(".*");
				for (int i = 0; i < input.length; i++) {
					sb.append(String.valueOf(input[i]));
					sb.append(".*");
				}
				Pattern pattern = Pattern.compile(sb.toString());

				for (int i = 0; i < mLocalStockWrappedData.size(); i++) {

					Map<String, Object> map = mLocalStockWrappedData
							.get(i);
					String value = (String) map.get("stockpinyin");

					Matcher matcher = pattern.matcher(value);
					if (matcher.matches()) {
						String[] _sm = ((String)map.get("stockid")).split("\\.");
						if(!_sm[1].equals("SH") && !_sm[1].equals("SZ")) {
							Pattern pattern1 = Pattern.compile("[0-9]+");
							if (pattern1.matcher(_sm[1]).matches()) {
								if(_sm[1].equals("200")) { }
							} else {
								continue;
							}
						}
						mHandlerList.add(map);
						if (mHandlerList.size() >= 20) {
							return;
						}
					}
				}

			}

			/**
			 * Matches the input as a subsequence: "pa" gives ".*p.*a.*", which matches any value
			 * holding a 'p' followed later by an 'a'. Results are appended to mHandlerList.
			 */
			private void checkAll(char[] input) {
				StringBuilder sb = new StringBuilder(".*");
				for (int i = 0; i < input.length; i++) {
					sb.append(String.valueOf(input[i]));
					sb.append(".*");
				}
				Pattern pattern = null;
				// Input holding regex metacharacters such as "(" can fail to compile; the method
				// then returns with no matches.
				try {
					pattern = Pattern.compile(sb.toString());
				} catch (Exception e) {
				}
				if (pattern == null)
					return;

				for (int i = 0; i < mLocalStockWrappedData.size(); i++) {

					Map<String, Object> map = mLocalStockWrappedData
							.get(i);
					String value = (String) map.get("stockpinyin");
					String _sm[] = ((String)map.get("stockid")).split("\\.");
					// 只匹配沪深市场或不带市场后缀的代码
					if (_sm.length == 2 && !_sm[1].equals("SH") && !_sm[1].equals("SZ")) {
						continue;
					}
					// The input is used as typed, so trying both lower- and upper-case pinyin lets
					// "PA" and "pa" match the same name; the code part is compared lower-cased.
					Matcher matcher1 = pattern.matcher(value.toLowerCase());
					Matcher matcher3 = pattern.matcher(value.toUpperCase());
					Matcher matcher2 = pattern.matcher(_sm[0].toLowerCase());
					if (matcher1.matches() || matcher2.matches() || matcher3.matches()) {
						mHandlerList.add(map);
						// Stops after 20 matches, so entries later in the local list are never
						// reached for broad inputs.
						if (mHandlerList.size() >= 20) {
							return;
						}
					}
				}
			}

		}

		private QueryHandler mQueryHandler;
		private Message msg;

		/**
		 * Silently drops the message while the worker has not yet created its handler.
		 */
		public void sendMessage(int what, Object obj) {
			if (mQueryHandler != null) {
				msg = mQueryHandler.obtainMessage();
				msg.what = what;
				msg.obj = obj;
				mQueryHandler.sendMessage(msg);
			}
		}

		public void sendMessage(int what, Object obj, long delayMillis) {
			if (mQueryHandler != null) {
				msg = mQueryHandler.obtainMessage();
				msg.what = what;
				msg.obj = obj;
				mQueryHandler.sendMessageDelayed(msg, delayMillis);
			}
		}

		/**
		 * Cancels every pending message with this code on the worker; a query that is already
		 * running is not stopped.
		 */
		public void removeCallbacks(int what) {
			if (mQueryHandler != null) {
				mQueryHandler.removeMessages(what);
			}
		}

		private static final int QUIT = 4;
		private List<Map<String, Object>> mHandlerList;

		/**
		 * The handler is created after Looper.prepare on this thread, so all queries run here;
		 * loop blocks until QUIT calls quit.
		 */
		@Override
		public void run() {
			Looper.prepare();
			mQueryHandler = new QueryHandler();
			mHandlerList = new ArrayList<Map<String, Object>>();

			Looper.loop();
			super.run();
		}

		/**
		 * Queued behind any pending queries, so those still run before the looper stops.
		 */
		public void quit() {
			sendMessage(QUIT, null);
		}
	}

	/**
	 * One slot per visible row, holding that row's add button; resized in UPDATE_ADAPTER to the
	 * row count.
	 */
	private View[] mHintView;
	/**
	 * 更新UI
	 */
	@SuppressLint( { "mLHCombitionrLeak", "HandlerLeak" })
	private Handler mUiHandler = new Handler() {

		@SuppressLint("NewApi") @Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADAPTER:
				@SuppressWarnings("unchecked") List<Map<String, Object>> list
					= (List<Map<String, Object>>) msg.obj;
				// The keyboard's command key is enabled only for a single match, which onCommand
				// then opens.
				mKeyboardUtil.setFuncEnabled(list.size() == 1);// 只有一个结果时可以搜索
				mKeyboardUtil.enableFunNow(list.size() == 1);
				mAdapterDataList.clear();
				mAdapterDataList.addAll(list);
				mSearchListAdapter.notifyDataSetChanged();

				// getView writes mHintView[position], so the array is sized to the rows about to
				// be shown: results, or else history.
				if (mAdapterDataList != null && mAdapterDataList.size() > 0) {
					mHintView = new View[mAdapterDataList.size()];
				} else {
					mHintView = new View[mCheckHistoryList.size()];
				}

				// A single match is opened at once: it is saved to history, the box is cleared and
				// the detail screen starts.
				mNeedClean = (mAdapterDataList != null && mAdapterDataList
						.size() == 1);
				if(mAdapterDataList != null && mAdapterDataList.size() == 1){
					Map<String, Object> data = mAdapterDataList.get(0);
					setHistoryData(data);
					try{
						if (mNeedClean) {
							mNeedClean = false;
							// Setting empty text fires afterTextChanged again, which resets
							// mInputType and posts an empty query, so the list returns to history.
							mSearchTextBox.setText("");
						}

						String stockName = (String) data.get("stockname");
						String _sm[] = ((String)data.get("stockid")).split("\\.");
						String realCode = _sm[0];
						Integer marketId = 1;
						switch(_sm[1]) {
							case "SH":
								marketId = 1;
								break;
							case "SZ":
								marketId = 2;
								break;
							// A suffix that is neither SH, SZ nor a number ends handling here
							// without opening anything.
							default:
								Pattern pattern = Pattern.compile("[0-9]+");
								if(pattern.matcher(_sm[1]).matches()) {
									marketId = Integer.parseInt(_sm[1]);
								} else {
									return;
								}
						}
						MTJSONStock stock = new MTJSONStock(realCode,marketId,"");
						mKeyboardUtil.onHideKeyboard();

						Intent intent = new Intent(MTSearchActivity.this,
								MTDetailActivity.class);
						MTCacheStock cachedStock = MTCacheStock.getInstance();
						cachedStock.clear();
						cachedStock.setId(stock.getStockID());
						cachedStock.setName(stockName);
						cachedStock.setMarketId(stock.getMarketID());
							mQuotationAPI.addSearchHistory(null, stock.getStockID(), 1,
									stock.getMarketID());
						startActivity(intent);
					}catch(Exception e){
						MTLog.e(TAG, e.toString());
					}
					return;
				}
				mSearchListAdapter.notifyDataSetChanged();

				// Continues only when nothing matched and the input was not empty; otherwise the
				// list as refreshed above is left showing.
				if(mAdapterDataList.size()!=0||mInputType.equals("")) return;

				mSearchListView.setVisibility(View.GONE);
				mSearchOnline.setClickable(true);
				// 输入完整代码时隐藏键盘
				if(mInputStr.length()==6&&mInputType.equals(CODE)){
					mKeyboardUtil.onHideKeyboard();
				}
				mSearchOnlineLinear.setVisibility(View.VISIBLE);
				mSearchOnline.setVisibility(View.VISIBLE);
				mSearchOnline.setTag(mInputStr);
				mSearchOnline.setText(getFormatString(R.string.searchOnline,mInputStr));
				if(mInputType.equals(CODE)){
					// The condition reduces to a length of exactly 6; for example "60051" gets the
					// "enter a correct code" text and a disabled button.
					if(!(mInputStr.length()==6&&mInputStr.length()>=0)){
						mSearchOnline.setText(getFormatString(R.string.enterCorreCode,""));
						mSearchOnline.setClickable(false);
					}
				}else if(mInputType.equals(PINYIN)){
					// Letter input must be 3 or 4 characters long to search online; "pa" or
					// "abcde" disable the button.
					if (mInputStr.length() > 4 || mInputStr.length() < 3) {
						mSearchOnline.setText(getFormatString(
								R.string.enterCorreName, ""));
						mSearchOnline.setClickable(false);
					}
				}
				break;

			case SHOW_KEYBOARD:
				// 弹出键盘
				mKeyboardUtil.showKeyBoard();
				break;
			case UPDATE_VOICE_RESULT:
				mVoiceResult.setText(String.valueOf(msg.obj));
				mAnimSpeakMask.cancel();
				mKeyboardUtil.cancelVoice();
				mSearchImg.setVisibility(View.INVISIBLE);
				break;
			case VOICE_START:
				mKeyboardUtil.onHideKeyboard();
				mVoiceLayout.setVisibility(View.VISIBLE);
				mSearchImg.setVisibility(View.VISIBLE);
				mVoiceList.setVisibility(View.INVISIBLE);
				mAddAllStocks.setVisibility(View.INVISIBLE);
				mAnimSpeakMask.start();

				mListenStr = "";
				break;
			case VOICE_START_SEARCH:
				// Drops duplicate search requests still queued, so the voice list updates once per
				// handled message.
				mUiHandler.removeMessages(VOICE_START_SEARCH);
				mVoiceList.update(MTSearchActivity.this, mListenStr, mQuotationAPI, mHasSavedStockList,
						mLocalStockWrappedData, mSavedCustomStockUtil);
				break;
			case UPDATE_HINT:
				if(msg.obj!=null){
					String hints3=getFormatString(R.string.sorryHint,msg.obj.toString());
					mSearchOnline.setText(hints3);
					mSearchOnline.setClickable(false);
				}
				break;
			case CLEAR_HISTORY:
				getHistoryData(mSearchHistoryPreferences);
				mSearchListAdapter.notifyDataSetChanged();
				break;
			case REFRESH_HOT_SEARCH:
				mHotDatas.clear();
				// Each tab takes at most HOT_SEARCH_COUNT (9) items and skips a list that is null.
				for (int i = 0; mRecommendList != null && i < mRecommendList.size() && i < HOT_SEARCH_COUNT; i++) {
					SearchRecord record = mRecommendList.get(i);
					mHotDatas.add(new GridItemData(record.getMarketId(), record.getStockName(), record.getStockId(),
							record.getChangeRate(), record.getColorLevel()));
				}
				mCommonDatas.clear();
				for (int i = 0; mCssStock != null && i < mCssStock.size() && i < HOT_SEARCH_COUNT; i++) {
					CustomSelectedStock css = mCssStock.get(i);
					mCommonDatas.add(new GridItemData(css.getMarketId(), css.getStockName(), css.getStockId(),
							css.getChangeRate(), css.getColorLevel()));
				}
				// 显示热门搜索
				onClick(tvHotSearch);
				break;

			default:
				break;
			}
			// Reached only by cases that break, not by the early returns in UPDATE_ADAPTER.
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean isDisable() {
		return false;
	}

	private Map<String, String> readFromSharedPreferences(SharedPreferences s) {
		@SuppressWarnings("unchecked")
		Map<String, String> datas = (Map<String, String>) s.getAll();
		return datas;
	}

	class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			String str = s.toString();
			changeEditable(str);
		}
	}

	@SuppressLint("InflateParams")
	class SearchListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		private MTCustomStockModel mStockModel;

		public SearchListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
			mStockModel = new MTCustomStockModel();
		}

		/**
		 * With no matches the list shows history plus one extra clear row, or nothing when the
		 * history is empty.
		 */
		@Override
		public int getCount() {
			if(mAdapterDataList != null){
				if(mAdapterDataList.size() == 0){
					if(mCheckHistoryList.size()==0){
						return mCheckHistoryList.size();

					}else {
						return mCheckHistoryList.size() + 1;

					}
				}else return mAdapterDataList.size();
			}
			else return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;

		}

		@Override
		public long getItemId(int position) {
			return 0;

		}

		@SuppressLint("NewApi") @Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// 如果是修改历史记录的最后一项
			if (mAdapterDataList.size() == 0
					&& mCheckHistoryList.size() == position) {
				return mClearView;
			} else {
				DataHandler dataHandler;
				// The clear row has no tag, so if it is offered for recycling a normal item layout
				// is inflated instead of casting a null tag.
				if (convertView == null || convertView.getTag() == null) {
					dataHandler = new DataHandler();
					convertView = mInflater.inflate(
							R.layout.search_view_item, null);
					dataHandler.searchName = (TextView) convertView
							.findViewById(R.id.search_name);
					dataHandler.searchCode = (TextView) convertView
							.findViewById(R.id.search_code);
					dataHandler.searchAddBtn = (ImageView) convertView
							.findViewById(R.id.search_btn_add);
					dataHandler.searchHaveAdd = (ImageView) convertView
							.findViewById(R.id.search_hint_have_added);
					SkinManager.getInstance().injectSkin(convertView);
					convertView.setTag(dataHandler);
				} else {
					dataHandler = (DataHandler) convertView.getTag();
				}

				Map<String, Object> data = null;
				if (mAdapterDataList.size() == 0) {
					data = mCheckHistoryList.get(position);
				} else {
					data = mAdapterDataList.get(position);
				}
				if (data != null) {

					String stockName = (String) data.get("stockname");
					String _sm[] = ((String)data.get("stockid")).split("\\.");
					String realCode = _sm[0];
					Integer marketId = 1;
					if (_sm[1].equals("SH")) {
						marketId = 1;
					} else if (_sm[1].equals("SZ")) {
						marketId = 2;
					} else {
						marketId = Integer.parseInt(_sm[1]);
					}
					mStockModel.setStockId(realCode);
					mStockModel.setMarketId(marketId);
					// One model object is reused for every lookup; contains depends on
					// MTCustomStockModel's equals matching id and market.
					if (mHasSavedStockList.contains(mStockModel)) {
						dataHandler.searchHaveAdd
								.setVisibility(View.VISIBLE);
						dataHandler.searchAddBtn.setVisibility(View.GONE);
					} else {
						dataHandler.searchHaveAdd.setVisibility(View.GONE);
						dataHandler.searchAddBtn
								.setVisibility(View.VISIBLE);
					}

					mHintView[position] = dataHandler.searchAddBtn;
					// The position is stored on the button because this listener is created once
					// per bind but must read the row it was last bound to.
					dataHandler.searchAddBtn.setTag(position);
					dataHandler.searchAddBtn
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									// The row is looked up again at click time, from whichever
									// list the adapter is showing at that moment.
									int position = (Integer) v.getTag();
									Map<String, Object> data = null;
									if (mAdapterDataList.size() == 0) {
										data = mCheckHistoryList
												.get(position);
									} else {
										data = mAdapterDataList
												.get(position);
									}
									String _res[] = ((String)data.get("stockid")).split("\\.");
									String stockId = _res[0];
									Integer marketId = 1;
									if (_res[1].equals("SH")) {
										marketId = 1;
									} else if (_res[1].equals("SZ")) {
										marketId = 2;
									} else {
										marketId = Integer.parseInt(_res[1]);
									}
									String stockName = (String) data.get("stockname");
									// 本地存储
									mSavedCustomStockUtil.saveStock(marketId,stockId, stockName);
									// 同步
									mSavedCustomStockUtil.synAddOneStockToRemote(marketId, stockId);

									ImageView view = (ImageView) v;// 没用
									// Hides the tapped button at once; the refresh that follows
									// redraws the row's added mark.
									v.setVisibility(View.GONE);
									// 通知adapter刷新
									mSearchListAdapter.notifyDataSetChanged();
								}

							});
					dataHandler.searchName.setText(stockName);
					dataHandler.searchCode.setText(realCode);
				} else {
					convertView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		private class DataHandler {
			public TextView searchName;
			public TextView searchCode;
			public ImageView searchAddBtn;
			public ImageView searchHaveAdd;
		}

	}

	/**
	 * Replaces mCheckHistoryList with the entries stored in the given preferences.
	 */
	public void getHistoryData(SharedPreferences m) {
		mCheckHistory = readFromSharedPreferences2(m);
		getCheckHistoryListData(mCheckHistory);
	}

	private Map<String, String> readFromSharedPreferences2(SharedPreferences s) {
		@SuppressWarnings("unchecked")
		Map<String, String> datas = (Map<String, String>) s.getAll();
		return datas;
	}

	/**
	 * Each stored value is "id,name,pinyin;" repeated, as written by KeepData; entries from every
	 * key are merged in key order.
	 */
	private void getCheckHistoryListData(Map<String, String> results) {
		mCheckHistoryList.clear();
		if (results == null)
			return;
		Set<String> keySet = results.keySet();
		Iterator<String> keyit = keySet.iterator();
		String keyStr = "";
		while (keyit.hasNext()) {
			keyStr = keyit.next();

			String valueStr = results.get(keyStr);
			// Example: "600000.SH,name,py;" splits into one entry with three fields; a trailing
			// empty piece after the last ';' is skipped.
			String[] split = valueStr.split(";");

			for (int i = 0; i < split.length; i++) {
				if (split[i].isEmpty()) continue;
				Map<String, Object> kv = new HashMap<String, Object>();
				String[] str = split[i].split(",");
				// String.split drops trailing empty fields, so an entry with an empty pinyin has
				// only two fields and is skipped here.
				if(str.length<3) {
					continue;
				}
				kv.put("stockid", str[0]);
				kv.put("stockname", str[1]);
				if(str[2].isEmpty()) {
					str[2] = convertToPinyin(str[1]);
				} else {
					kv.put("stockpinyin", str[2]);
				}
				mCheckHistoryList.add(kv);
			}
		}
	}

	public void pushToHistory(Map<String, Object> map) {

	}

	/**
	 * Builds initials from a name, one char at a time, stopping at the first comma.
	 */
	private String convertToPinyin(String t) {
		char []s = t.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length; i++) {
			if(s[i] == ',') {
				break;
			}
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(s[i]);
			// A char with no Hanyu pinyin, such as a Latin letter or digit, adds "!!" in its
			// place.
			if(pinyin == null || pinyin.length == 0) {
				sb.append("!!");
				continue;
			}
			String st = excludeMultiPinyin(pinyin);
			sb.append(st);
		}
		return sb.toString();
	}

	/**
	 * Returns one initial for each distinct reading of a char. Example: {"zhong1","zhong4"} gives
	 * "z", and {"chang2","zhang3"} gives "cz".
	 */
	private String excludeMultiPinyin(String[] pinyin) {
		StringBuilder sb = new StringBuilder();
		StringBuilder out = new StringBuilder();
		String t;
		for (int j = 0; j < pinyin.length; j++) {
			t = sb.toString();
			// Strips the trailing tone digit that pinyin4j's default output adds to each reading.
			String py = pinyin[j].substring(0, pinyin[j].length() - 1);
			if(!t.contains(py)) {
				out.append(py.substring(0,1));
				sb.append(py);
			}
		}
		return out.toString();
	}

	@SuppressWarnings("unchecked")
	public void setHistoryData(Map<String, Object> data) {
		List<Map<String, Object>> mCopyCheckHistoryList = new ArrayList<Map<String, Object>>();
		mCopyCheckHistoryList.add(data);
		String stockId = (String)data.get("stockid");
		// Any older entry with the same stockid is dropped. The size check runs before each add,
		// so the list stops at 21 entries.
		for (int i=0;i<mCheckHistoryList.size() && mCopyCheckHistoryList.size()<=20;i++ ){
			if (!stockId.equals(mCheckHistoryList.get(i).get("stockid")))
				mCopyCheckHistoryList.add(mCheckHistoryList.get(i));
		}
		mCheckHistoryList.clear();
		mCheckHistoryList.addAll(mCopyCheckHistoryList);

		KeepData();
	}

	/**
	 * Clears the file and writes all history under the single HISTORY key, committing
	 * synchronously.
	 */
	private void KeepData() {
		SharedPreferences.Editor editor = mSearchHistoryPreferences.edit();
		editor.clear();
		String value = "";
		for (int i = 0; i < mCheckHistoryList.size(); i++) {
			Map<String, Object> data = null;
			data = mCheckHistoryList.get(i);
			String stockName = (String) data.get("stockname");
			String stockPinYin = (String)data.get("stockpinyin");
			String stockId = (String) data.get("stockid");
			// A missing pinyin is written as the text "null" by string concatenation.
			value+=stockId+","+stockName+","+stockPinYin+";";
		}
		editor.putString(HISTORY, value);
		editor.commit();
	}

	// 网格项数据
	public class GridItemData{
		/**
		 * The only constructor overwrites every one of these initial values.
		 */
		public int marketId = 0;
		public String stockName = "顶点财经";
		public String stockId = "600111";
		public double changRate = 0.0830;
		public int bgColor = Color.parseColor("#ff3443");

		public GridItemData(int marketid,String stockName,String stockid,double changerate,int colorlevel){
			this.stockId = stockid;
			this.marketId = marketid;
			this.stockName = stockName;
			this.changRate = changerate;
			// The colour level from the server is turned into a background colour through
			// MTColorTheme.
			this.bgColor = MTColorTheme.getColor(colorlevel);
		}
	}

	/**
	 * The list is held by reference, so changes the activity makes to mUseDatas appear after
	 * notifyDataSetChanged.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<GridItemData> mDatas;

		public void setDatas(List<GridItemData> mDatas) {
			this.mDatas = mDatas;
		}

		public GridAdapter(Context context, List<GridItemData> datas) {
			mInflater = LayoutInflater.from(context);
			mDatas = datas;
		}

		@Override
		public int getCount() {
			if (mDatas == null) {
				return 0;
			} else {
				return mDatas.size();
			}
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder viewHolder;
			// Standard holder pattern: a view is inflated only when no recycled one is offered.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_stocks_tends,
						null);
				viewHolder = new GridViewHolder();
				viewHolder.stockLinear = (LinearLayout) convertView
						.findViewById(R.id.stock_linear);
				viewHolder.tvStockName = (TextView) convertView
						.findViewById(R.id.stock_name);
				viewHolder.tvStockPercent = (TextView) convertView
						.findViewById(R.id.stock_percent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GridViewHolder) convertView.getTag();
			}

			viewHolder.tvStockName.setText(mDatas.get(position).stockName);
			float val = (float) mDatas.get(position).changRate;
			// changRate is narrowed to float before formatting with two decimals.
			viewHolder.tvStockPercent.setText(MTStringFilter.float2String(
					val, 2, true, true));
			viewHolder.stockLinear.setBackgroundColor(mDatas
					.get(position).bgColor);

			return convertView;
		}

		private final class GridViewHolder {
			LinearLayout stockLinear;
			TextView tvStockName, tvStockPercent;
		}
	}

	/**
	 * 关闭语音
	 */
	public void cancelVoice() {
		// Clears gathered text before cancelling, so a late result starts from an empty string.
		mListenStr = "";
		mMyListen.cancel();
	}

	/**
	 * 开始语音识别
	 */
	@Override
	public void voiceStart() {
		// The panel is shown only when the listener reports that it started; otherwise a short
		// toast is shown.
		boolean isStart = mMyListen.startListen();
		if(isStart) {
			mUiHandler.obtainMessage(VOICE_START).sendToTarget();
		} else {
			Toast.makeText(this, "启动语音失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 语音搜索结果
	 * @param text 结果
	 * @param isLast 是否是最后的结果
	 */
	@Override
	public void voiceResult(String text, boolean isLast) {
	}

	@Override
	public void voiceEnd(boolean isError) {
	}

	@Override
	public void onVoiceResult(String text, boolean isLast) {
		// Partial results are appended; only the last one posts the full text, or a speaking hint
		// when nothing was heard.
		mListenStr = mListenStr + text;
		if(isLast) {
			MTLog.d("voiceResult last=" + mListenStr);
			if(TextUtils.isEmpty(mListenStr)) {
				mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, "语音搜索时，您可以说出股票代码或名称").sendToTarget();
			} else {
				mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, mListenStr).sendToTarget();
				mUiHandler.obtainMessage(VOICE_START_SEARCH).sendToTarget();
			}
		}
	}

	@Override
	public void onCancel() {
		mSearchImg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onError(SpeechError error) {
		// An error still searches whatever text was gathered before it, or shows the speaking hint
		// when there was none.
		if(TextUtils.isEmpty(mListenStr)) {
			mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, "语音搜索时，您可以说出股票代码或名称").sendToTarget();
		} else {
			mUiHandler.obtainMessage(UPDATE_VOICE_RESULT, mListenStr).sendToTarget();
			mUiHandler.obtainMessage(VOICE_START_SEARCH).sendToTarget();
		}
	}

	@Override
	public void onCommand() {
		// Opens the first current match; the keyboard enables this only when there is exactly one.
		if(mAdapterDataList.size()>0){
			Map<String, Object> data =  mAdapterDataList.get(0);
			try{
				if (mNeedClean) {
					mNeedClean = false;
					mSearchTextBox.setText("");
				}

				String stockName = (String) data.get("stockname");
				String _sm[] = ((String)data.get("stockid")).split("\\.");
				String realCode = _sm[0];
				Integer marketId = 1;
				if (_sm[1].equals("SH")) {
					marketId = 1;
				} else if (_sm[1].equals("SZ")) {
					marketId = 2;
				} else {
					marketId = Integer.parseInt(_sm[1]);
				}
				MTJSONStock stock = new MTJSONStock(realCode,marketId,"");
				mKeyboardUtil.onHideKeyboard();

				Intent intent = new Intent(MTSearchActivity.this,
						MTDetailActivity.class);
				MTCacheStock cachedStock = MTCacheStock.getInstance();
				cachedStock.clear();
				cachedStock.setId(stock.getStockID());
				cachedStock.setName(stockName);
				cachedStock.setMarketId(stock.getMarketID());
					mQuotationAPI.addSearchHistory(null, stock.getStockID(), 1,
							stock.getMarketID());
				startActivity(intent);
			}catch(Exception e){
				MTLog.e(TAG, e.toString());
			}
		}
	}

	/**
	 * Handles both QuotationAPI replies. The loading dialog is closed first, whichever request
	 * finished.
	 */
	@SuppressLint("NewApi") @Override
	public void onResponse(Object response, String actionId, boolean rawData) {

		try {
			//关闭loading
			dismissLoadingDialog();
			if (response == null) {
				// A null reply ends here: the exception is caught and ignored below, as is a
				// NumberFormatException from a bad market suffix.
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			// Requests are told apart by their actionId text.
			if (actionId.contains("StockSearch")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if(map != null){
					//获取数据状态码
					String code = map.getCode();
					//判断状态码
					if(code.equals("200")){
						// 将搜索结果存入本地
						SharedPreferences.Editor editor = mSearchSharedPreferences.edit();
						MTDataModel dataModel = map.getResult();
						List<SearchStockData> datas = dataModel.getSearchAllStocks();
						if (datas != null && datas.size() > 0){
							for(SearchStockData data:datas){
								String stockId = data.getC();
								String stockName = data.getN();
								String pinyin = data.getP();
								// Results are stored as stockId to "name,pinyin" in the
								// search_stock_list file.
								editor.putString(stockId, stockName + "," + pinyin);
							}
						}
						// apply updates the in-memory map at once, so getAll on the next line
						// already sees the new entries.
						editor.apply();
						mStockMap = readFromSharedPreferences(mSearchSharedPreferences);
						mMTSavedStockUtil1.setmStockMap(mStockMap);
						mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();
						// One result opens directly, several re-run the local match on the last
						// input, and none shows the "sorry" hint.
						if(datas != null && datas.size()==1){
							SearchStockData data = datas.get(0);
							String stockName = data.getN();
							String _sm[] = data.getC().split("\\.");
							String realCode = _sm[0];
							Integer marketId = 1;
							if (_sm[1].equals("SH")) {
								marketId = 1;
							} else if (_sm[1].equals("SZ")) {
								marketId = 2;
							} else {
								marketId = Integer.parseInt(_sm[1]);
							}
							MTJSONStock stock = new MTJSONStock(realCode,marketId,"");
							mKeyboardUtil.onHideKeyboard();

							Intent intent = new Intent(MTSearchActivity.this,
									MTDetailActivity.class);
							MTCacheStock cachedStock = MTCacheStock.getInstance();
							cachedStock.clear();
							cachedStock.setId(stock.getStockID());
							cachedStock.setName(stockName);
							cachedStock.setMarketId(stock.getMarketID());
								mQuotationAPI.addSearchHistory(null, stock.getStockID(), 1,
										stock.getMarketID());
							startActivity(intent);
						}else if(datas != null && datas.size()>1){
							// Re-runs the local filter so it can pick up the entries just stored.
							changeEditable(mInputStr);
						}else{
							Message msg = mUiHandler.obtainMessage();
							msg.what = UPDATE_HINT;
							msg.obj = mInputStr;
							mUiHandler.sendMessage(msg);
						}

					}
				}
			}else if(actionId.contains("RecommendSearch")){ //热门推荐搜索
				// Stores the hot list and the combination list, then lets REFRESH_HOT_SEARCH build
				// the grid data on the main thread.
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if(map != null){
					//获取数据状态码
					String code = map.getCode();
					//判断状态码
					if(code.equals("200")){

						MTDataModel dataModel = map.getResult();
						if(dataModel != null) {
							mRecommendList = dataModel.getRecommendList();
							mCssStock = dataModel.getCssStocks();
							mCssType = dataModel.getCssType();
							mUiHandler.sendEmptyMessage(REFRESH_HOT_SEARCH);
						}
					}
				}
			}
		} catch (MTException | NumberFormatException e) {
		}
	}

	/**
	 * Fills the string resource's format placeholders with args.
	 */
	private String getFormatString(int resId, Object... args) {
		return String.format(getResources().getString(resId), args);
	}

	/**
	 * 初始化清除界面
	 */
	private void initClearLayout() {
		mClearView = new android.widget.LinearLayout(this);
		// A null tag is what makes SearchListAdapter.getView refuse to reuse this row as an item
		// view.
		mClearView.setTag(null);
		android.widget.AbsListView.LayoutParams linearParams = new android.widget.AbsListView.LayoutParams(
				android.widget.AbsListView.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 54.5f));
		mClearView.setGravity(Gravity.CENTER);
		mClearView.setOrientation(android.widget.LinearLayout.VERTICAL);
		mClearView.setLayoutParams(linearParams);

		mClearTV = new TextView(this);
		android.widget.AbsListView.LayoutParams tvParams = new android.widget.AbsListView.LayoutParams(
				android.widget.AbsListView.LayoutParams.WRAP_CONTENT,
				android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
		mClearTV.setLayoutParams(tvParams);
		mClearTV.setGravity(Gravity.CENTER);
		mClearTV.setTextColor(getResources().getColor(R.color.btn_press_blue));
		mClearTV.setText("清除历史记录");
		mClearTV.setTextSize(20f);
		mClearView.addView(mClearTV);
	}
}
