/*
 * Shows the detail page for one spot instrument: a price header, a chart that switches between
 * one-day, five-day and day, week or month K-line views, a tick list, and a tab that switches
 * between news and live commentary. Becoming visible runs initTotalData. initData turns the wanted
 * kind of data into a QuotationAPI or LiveAPI request. onResponse parses the JSON reply into
 * mDataModel or mLiveList and posts a message to UIHandler, which draws it. On the first full load
 * UIHandler inflates the detail ViewStub, then fills the header, the offer dialog, the news list
 * and the chart. Chart and tab clicks set mChartDataType, mDataType and the static
 * MTDetailActivity.KLINES before calling initData, so replies are routed by that shared state, and
 * the host activity is cast to MTDetailActivity throughout.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalSpotsActivity;
import com.ixrelor.moneytree.MTDetailNewsListActivity;
import com.ixrelor.moneytree.MTLiveListAcitivty;
import com.ixrelor.moneytree.MTLiveMessageDetailActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTSpotsDetailOfferDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Takes its own chart, tab, list and double-click events. mQuotationAPI, mDataModel and
 * mIsInCustomList are used here but not declared in this class, so they come from BaseDetailFg, as
 * do initSpotsArgument and removeFromParent.
 */
@Deprecated
public class MTSpotsDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, OnDoubleClickListener{

	private final String TAG = "MTSpotsDetailFragment";
	/**
	 * Request kinds held in mDataType and mChartDataType, alongside literals such as
	 * TIME_BASE_INFO, KLINE_DAY and NEWS. initData and UIHandler pick their branch by comparing
	 * those fields with these values.
	 */
	private final String INIT_TOTAL_DATA = "INIT_TOTAL_DATA";
	private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";
	private final String LIVE_LIST = "LIVE_LIST";
	
	/**
	 * Message codes that onResponse posts to UIHandler: UPDATE_UI after a stock-info reply has
	 * been stored in mDataModel, UPDATE_LIVE_LIST after a live reply has been stored in mLiveList.
	 */
	public final int UPDATE_UI = 1;
	public final int UPDATE_LIVE_LIST = 2;
	
	private Activity mSelf;
	private MTStockChartView mMTStockChartView;
	
	private MTSpotsDetailOfferDialog mSpotsDetailOfferDialog;

	private View mContentView;
	private View mProgressBarLoading;
	private ViewStub mSpotDetailViewStub;
	private View mSpotDetailView;
	private View mSpotsDetailTitleView;
	private View mSpotsDetailChartView;
	private View mNewsTitleView;
	private View mNewsSettledTitleView;
	private View mNewsListArea;
	private View mLiveListArea;
	private TextView mSpotsPrice;
	private TextView mSpotsChangeValue;
	private TextView mSpotsChangeRate;
	private TextView mSpotsTransactionStatus;
	private TextView mSpotsCurrentTime;
	private TextView mSpotsBuyPrice;
	private TextView mSpotsSellPrice;
	private TextView mSpotsMaxHigh;
	private TextView mSpotsMinLow; 
	private TextView mSpotsOpen;
	private TextView mSpotsAveragePrice;
	private TextView mSpotsOrderAmount;
	private TextView mSpotsNowAmount;
	private LinearLayout mSpotsChartArea;
	// Radio buttons.
	private RadioButton detail_count;
	private RadioButton five_days;
	private RadioButton k_line_daily;
	private RadioButton k_line_weekly;
	private RadioButton k_line_monthly;
	private RadioGroup mNewsTitleGroup;
	private RadioButton mNewsButton;
	private RadioButton mSpotLiveButton;
	private RadioGroup mSettledNewsTitleGroup;
	private RadioButton mSettledNewsButton;
	private RadioButton mSettledSpotLiveButton;
	private RadioGroup mSpotsChartRadioGroup;
	// ListView stuff.
	private ListView mSpotsNewsListView;
	private BaseAdapter mSpotsNewsListAdapter;
	private ListView mSpotsLiveListView;
	private BaseAdapter mSpotsLiveAdapter;
	// Scroll view.
	private ScrollView mMainScrollView;
	/**
	 * Screen coordinates, index 1 being y. mInitialChartLocation stays null until the first
	 * pre-draw pass and doubles as the flag that the one-time sizing was done. The moving and
	 * settled arrays are allocated once in setupDetailViews and overwritten on each scroll check.
	 */
	private int[] mInitialChartLocation;
	private int[] mInitialNewsTitleLocation;
	private int[] mMovingNewsTitleLocation;
	private int[] mSettledNewsTitleLocation;
	// Login view.
	private View mLoginRegisterView;
	private TextView mLoginButton;
	private TextView mGotoTradeBtn;
	private ImageView mAddOptionalBtn;
	private ImageView mDeleteOptionalBtn;
	/**
	 * The active news tab. It is only ever set to mNewsButton or mSpotLiveButton; the settled
	 * bar's buttons map onto these two. onItemClick uses it to decide which list a tapped row
	 * belongs to.
	 */
	private View mLastClickNewsButton;
	// Spots Views.
	private LinearLayout mSpot_detail_layout;
	private ListView mSpot_detail_list;
	private TextView mSellValue;
	private TextView mBuyValue;
	// Parameters.
	private String mSpotId;
	private String mSpotName;
	private int mSpotMarketId;
	private List<NewsBean> mNewsList;
	private List<Live> mLiveList; 
	/**
	 * mChartDataType remembers the last chart kind across tab switches and full reloads, while
	 * mDataType is overwritten by every initData call. UIHandler reads both to route a reply.
	 */
	private String mChartDataType; // need send. "KLINES"
	private String mDataType; // record the type need.
	private String mBaseDataType;
	private String mNewsDataType;
	private String mUserToken;
	private MTStockDetailData mSpotDetailData;
	private UIHandler mUIHandler;
	private Drawable EXPERT_IMAGE_WANG;
	private Drawable EXPERT_IMAGE_ZHU;
	private Drawable EXPERT_IMAGE_CHEN;
	private Drawable EXPERT_IMAGE_LIU;
	private String android_ID;
	/**
	 * Shared by all instances: when some other code sets it, the next onResume of any instance
	 * reloads everything and clears it again.
	 */
	public static boolean isFlag = false;
	private List<TimeDataDetail> timeDataList;
	/**
	 * Bid and ask captured only on a full load; setTimeBaseData shows them colored against
	 * mLastClose above the tick list.
	 */
	private float mBuyPrice;
	private float mSellPrice;
	private List<Kinfos> mKinfosList;
	private BaseAdapter mBaseAdapter;
	
	// Horizontal show info.
	private BaseDetailData baseDetailData; //需要横屏查看的数据
	private MTStockDetailData mHorizonalNeededDetailInfo;
	private MTCacheStock cache;
	/**
	 * Previous day's close, set on each full load. setColorfulTextView colors a value against it,
	 * so it must be set before any tick or bid/ask value is drawn.
	 */
	private float mLastClose;
	
	/**
	 * Static, so the 500 ms click throttle in isFastDoubleClick is shared by every instance and
	 * every button.
	 */
	private static long lastClickTime;
	
	/**
	 * api.
	 */
	private LiveAPI mLiveAPI;
	
	/**
	 * Display codes handed to the chart view. UIHandler passes the literals 2, 3 and 4, which
	 * equal DAY_KLINE, WEEK_KLINE and MONTH_KLINE, so those constants and the literals must stay
	 * in step.
	 */
	private final int TIMEBASEDATE = 0;
	private final int TIMEBASE5DATE = 1;
	private final int DAY_KLINE = 2;
	private final int WEEK_KLINE = 3;
	private final int MONTH_KLINE = 4;

	/**
	 * Set once the detail ViewStub has been inflated. onCreateView checks it so that a content
	 * view built after the first data load also inflates the stub straight away.
	 */
	private boolean mIsInflate = false; // check the view inflate or not.

	/**
	 * 创建实例
	 * @param spotId 代码
	 * @param spotName 名称
	 * @param marketId 市场id
	 * @param isInCustomList 该股票是否是用户现在正在关注的股票
	 * @return MTSpotsDetailFragment 对象.
	 */
	public static MTSpotsDetailFragment newInstance(String spotId, String spotName,
			int marketId, Boolean isInCustomList) {
		// Arguments go through initSpotsArgument; setUserVisibleHint reads them back from
		// getArguments() under the keys SPOT_ID, SPOT_NAME, SPOT_MARKET_ID and SPOT_CHOSEN.
		MTSpotsDetailFragment f = new MTSpotsDetailFragment();

		// Supply arguments as an arguments Bundle.
		f.initSpotsArgument(spotId, spotName, marketId, isInCustomList);

		return f;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across view recreation. On later calls it is only detached
		// from its old parent, because an Android view that already has a parent cannot be added
		// to a new container.
		if (mContentView == null) {
			mSelf = getActivity();
			// Inflated with a null root, so the container attaches the returned view itself. Until
			// data arrives only the loading indicator and the unexpanded stub exist.
			mContentView = inflater.inflate(R.layout.spots_detail_main, null);
			setupFirstView();
			// On a normal first pass this is false and the stub waits for inflateView, which
			// UIHandler calls when the first full reply arrives.
			if(mIsInflate){
				mSpotDetailView = mSpotDetailViewStub.inflate();
				setupDetailViews();
				getInitialLocation();
				setScrollViewTouchListener();
			}

		} else {
			removeFromParent(mContentView);
		}
		
		return mContentView;
	}

	/**
	 * Runs its body once only. A ViewStub can be inflated a single time, and the setup steps that
	 * follow assume fresh views. It also hides the first-load progress bar, since later loads use
	 * the activity's loading dialog instead.
	 */
	private void inflateView() {
		if (!this.mIsInflate) {
			this.mIsInflate = true;
			this.mSpotDetailView = mSpotDetailViewStub.inflate();
			mProgressBarLoading.setVisibility(View.GONE);
			setupDetailViews();
			getInitialLocation();
			setScrollViewTouchListener();
		}
	}
	
	/**
	 * 初始化 first view.
	 */
	private void setupFirstView() {
		// Creates only what is needed before any data exists: the progress bar, the stub, the four
		// expert portraits used by SpotsLiveAdapter, and the LiveAPI client.
		mProgressBarLoading = mContentView.findViewById(R.id.spots_detail_page_loading);
		mSpotDetailViewStub = (ViewStub) mContentView.findViewById(R.id.spots_detail_main_page);

		EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);
		// Reads the telephony device id and falls back to the settings android_id when it is null
		// or empty.
		TelephonyManager tm = (TelephonyManager) mSelf
				.getSystemService(Context.TELEPHONY_SERVICE);
		android_ID = tm.getDeviceId();
		if ("".equals(android_ID) || android_ID == null) {
			android_ID = Settings.System.getString(mSelf.getContentResolver(),
					"android_id");
		}
		
		mLiveAPI = new LiveAPI();
	}
	
	/**
	 * 初始化 detail view.
	 */
	private void setupDetailViews() {
		// Runs only after the stub is inflated, because most of these ids live in the stub's
		// layout. Lookups through mContentView work because the inflated layout takes the stub's
		// place inside that view.
		mMTStockChartView = (MTStockChartView) mContentView.findViewById(R.id.spot_chart_view);
		mSpotsChartArea = (LinearLayout) mContentView.findViewById(R.id.spots_chart_area);
		// A double tap on the chart area reaches OnDoubleClick, which opens the landscape chart.
		MTActivity.registerDoubleClickListener(mSpotsChartArea, MTSpotsDetailFragment.this);
		mSellValue = (TextView)mContentView.findViewById(R.id.sell_value);
		mBuyValue = (TextView)mContentView.findViewById(R.id.buy_value);
		
		mSpot_detail_layout = (LinearLayout)mContentView.findViewById(R.id.spot_detail_layout);
		mSpot_detail_list = (ListView)mContentView.findViewById(R.id.spot_detail_list);
		// The tick list adapter reads timeDataList directly; setTimeBaseData refreshes that list
		// and then notifies this adapter.
		mBaseAdapter = new SpotListAdapter(mSelf);
		mSpot_detail_list.setAdapter(mBaseAdapter);
		
		// Inflate views.
		mMainScrollView = (ScrollView) mSpotDetailView.findViewById(R.id.spots_main_scroll);
		mSpotsDetailTitleView = mSpotDetailView.findViewById(R.id.spots_detail_main_title);
		mSpotsDetailTitleView.setOnClickListener(this);
		mSpotsPrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.now_price);
		mSpotsChangeValue = (TextView) mSpotsDetailTitleView.findViewById(R.id.change_value);
		mSpotsChangeRate = (TextView) mSpotsDetailTitleView.findViewById(R.id.change_rate);
		mSpotsTransactionStatus = (TextView) mSpotsDetailTitleView.findViewById(R.id.transaction_status);
		mSpotsCurrentTime = (TextView) mSpotsDetailTitleView.findViewById(R.id.current_time);
		mSpotsBuyPrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.buy_price);
		mSpotsSellPrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.sell_price);
		mSpotsMaxHigh = (TextView) mSpotsDetailTitleView.findViewById(R.id.max_high);
		mSpotsMinLow = (TextView) mSpotsDetailTitleView.findViewById(R.id.min_low);
		mSpotsOpen = (TextView) mSpotsDetailTitleView.findViewById(R.id.open);
		mSpotsAveragePrice = (TextView) mSpotsDetailTitleView.findViewById(R.id.average_price);
		mSpotsOrderAmount = (TextView) mSpotsDetailTitleView.findViewById(R.id.order_amount);
		mSpotsNowAmount = (TextView) mSpotsDetailTitleView.findViewById(R.id.now_amount);
		
		mSpotsDetailChartView = mSpotDetailView.findViewById(R.id.spots_detail_main_data);
		mSpotsChartRadioGroup = (RadioGroup) mSpotsDetailChartView.findViewById(R.id.spots_detail_main_data_type_group);
		mSpotsChartRadioGroup.setOnCheckedChangeListener(this);

		mNewsTitleView = mSpotDetailView.findViewById(R.id.spots_detail_main_news_title);
		mNewsTitleGroup = (RadioGroup) mNewsTitleView.findViewById(R.id.news_group);
		mNewsButton = (RadioButton) mNewsTitleView.findViewById(R.id.news_consult);
		mSpotLiveButton = (RadioButton) mNewsTitleView.findViewById(R.id.news_traders_live);
		mNewsSettledTitleView = mSpotDetailView.findViewById(R.id.spots_detail_main_news_title_settled);
		// The moving and settled title bars reuse the same child ids, so each lookup is scoped to
		// its own bar to get two separate sets of buttons.
		mSettledNewsTitleGroup = (RadioGroup) mNewsSettledTitleView.findViewById(R.id.news_group);
		mSettledNewsButton = (RadioButton) mNewsSettledTitleView.findViewById(R.id.news_consult);
		mSettledSpotLiveButton = (RadioButton) mNewsSettledTitleView.findViewById(R.id.news_traders_live);
		
		detail_count = (RadioButton) mContentView.findViewById(R.id.detail_count);
		five_days = (RadioButton) mContentView.findViewById(R.id.five_days);
		k_line_daily = (RadioButton) mContentView.findViewById(R.id.k_line_daily);
		k_line_weekly = (RadioButton) mContentView.findViewById(R.id.k_line_weekly);
		k_line_monthly = (RadioButton) mContentView.findViewById(R.id.k_line_monthly);
		detail_count.setOnClickListener(this);
		five_days.setOnClickListener(this);
		k_line_daily.setOnClickListener(this);
		k_line_weekly.setOnClickListener(this);
		k_line_monthly.setOnClickListener(this);
		
		mNewsButton.setOnClickListener(this);
		mSpotLiveButton.setOnClickListener(this);
		mSettledNewsButton.setOnClickListener(this);
		mSettledSpotLiveButton.setOnClickListener(this);

		mNewsListArea = mSpotDetailView.findViewById(R.id.news_area);
		mLiveListArea = mSpotDetailView.findViewById(R.id.live_area);
		mSpotsNewsListView = (ListView) mSpotDetailView.findViewById(R.id.news_list);
		mSpotsNewsListAdapter = new SpotsNewsListAdapter(mSelf);
		mSpotsNewsListView.setAdapter(mSpotsNewsListAdapter);
		mSpotsNewsListView.setOnItemClickListener(this);
		mSpotsLiveListView = (ListView) mSpotDetailView.findViewById(R.id.spot_live_list);
		mSpotsLiveAdapter = new SpotsLiveAdapter(mSelf);
		mSpotsLiveListView.setAdapter(mSpotsLiveAdapter);
		mSpotsLiveListView.setOnItemClickListener(this);

		mLoginRegisterView = mSpotDetailView.findViewById(R.id.login_register);
		mLoginButton = (TextView) mLoginRegisterView.findViewById(R.id.login);
		mLoginButton.setOnClickListener(this);

		// Reused by the scroll handler and scrollInterface for each getLocationOnScreen call.
		mMovingNewsTitleLocation = new int[2];
		mSettledNewsTitleLocation = new int[2];
		mGotoTradeBtn = (TextView) mSpotDetailView.findViewById(R.id.goto_trade);
		mAddOptionalBtn = (ImageView) mSpotDetailView.findViewById(R.id.spots_add_custom);
		mDeleteOptionalBtn = (ImageView) mSpotDetailView.findViewById(R.id.spots_delete_custom);
		mGotoTradeBtn.setOnClickListener(this);
		mAddOptionalBtn.setOnClickListener(this);
		mDeleteOptionalBtn.setOnClickListener(this);
		// Exactly one of the add and delete buttons is visible, matching mIsInCustomList.
		// addToCustom flips both buttons together with the flag.
		if (mIsInCustomList) {
			mAddOptionalBtn.setVisibility(View.GONE);
			mDeleteOptionalBtn.setVisibility(View.VISIBLE);
		} else {
			mDeleteOptionalBtn.setVisibility(View.GONE);
			mAddOptionalBtn.setVisibility(View.VISIBLE);
		}

		// A non-null token may still be empty; isLogined checks for that before it hides the login
		// prompt.
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		if (mUserToken != null) {
			isLogined();
		}

		// News is the starting tab, which matches mNewsDataType being set to NEWS in
		// setUserVisibleHint.
		mLastClickNewsButton = mNewsButton;
	}

	/**
	 * Created lazily. getInitialLocation sizes its window during the first pre-draw, and UIHandler
	 * gives it data on each full load.
	 */
	private MTSpotsDetailOfferDialog getSpotsDetailOfferDialog() {
		if (mSpotsDetailOfferDialog == null) {
			mSpotsDetailOfferDialog = new MTSpotsDetailOfferDialog(mSelf,
					R.style.FuturesBottomDialog);
			mSpotsDetailOfferDialog.setCanceledOnTouchOutside(true);
		}
		return mSpotsDetailOfferDialog;
	}

	/**
	 * Colors by comparing with mLastClose, then prints with two decimals. With a last close of
	 * 100.00, the value 101.5 shows red as 101.50, 99 shows green as 99.00, and 100 shows white.
	 */
	private void setColorfulTextView(TextView textView, float value) {
		if (value > mLastClose) {
			textView.setTextColor(MTConst.RED);
		} else if (value < mLastClose) {
			textView.setTextColor(MTConst.GREEN);
		} else {
			textView.setTextColor(MTConst.WHITE);
		}
		textView.setText(String.format("%.2f", value));
	}
	
	/**
	 * Does nothing when the detail data has no time entries. TIME_BASE_INFO shows the tick list
	 * plus bid and ask under the one-day chart; any other argument hides the tick list and draws
	 * the five-day chart.
	 */
	public void setTimeBaseData(String time) {
		timeDataList = mSpotDetailData.getTimeData();
		if (timeDataList != null && timeDataList.size() > 0) {
			
			mMTStockChartView.setType(2);
			if (time.equals("TIME_BASE_INFO")) {
				mSpot_detail_layout.setVisibility(View.VISIBLE);
				setColorfulTextView(mSellValue, mSellPrice);
				setColorfulTextView(mBuyValue, mBuyPrice);
				mMTStockChartView.mSpotDisplayView.setLand(false);
				mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(timeDataList, TIMEBASEDATE);
				// The tick list counts and reads its rows from timeDataList, so it has to be
				// notified after that list is replaced.
				mBaseAdapter.notifyDataSetChanged();
				setColor(detail_count);
			} else {
				mSpot_detail_layout.setVisibility(View.GONE);
				mMTStockChartView.mSpotDisplayView.setLand(false);
				mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(timeDataList, TIMEBASE5DATE);
				setColor(five_days);
			}
			// Lays the chart out again for the new data and clears the chart's isTouch flag.
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = false;
		}
	}
	
	/**
	 * Highlights the matching button first, then reads K-lines from mSpotDetailData, so
	 * getKlines() must not be null in the reply. An empty list leaves the previous chart in place.
	 */
	public void setKLineData(int type) {
		
		switch (type) {
		case DAY_KLINE:
			setColor(k_line_daily);
			break;
		case WEEK_KLINE:
			setColor(k_line_weekly);
			break;
		case MONTH_KLINE:
			setColor(k_line_monthly);
			break;
		default:
			break;
		}
		mKinfosList = mSpotDetailData.getKlines().getData();
		mMTStockChartView.setType(2);
		if(mKinfosList != null && mKinfosList.size() > 0){
			mSpot_detail_layout.setVisibility(View.GONE);
			mMTStockChartView.mSpotDisplayView.setDisplayType(type);
			mMTStockChartView.setData(mKinfosList, false);
			mMTStockChartView.setType(2);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = false;
		}
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	private void setScrollViewTouchListener() {
		// ScrollView offers no scroll callback here, so touches start polling through the handler
		// below. Returning false from onTouch lets the ScrollView carry on with its own scrolling.
		mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = 1;
			private int scrollDirection = 0;

			// Keeps polling the scroll position until it settles and toggles the pinned news title.
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId) {
						// Polling stops once two reads 1 ms apart give the same scrollY, which
						// also covers the fling that goes on after the finger lifts.
						if (lastY != mMainScrollView.getScrollY()) {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											mMainScrollView), 1);
							lastY = mMainScrollView.getScrollY();

							scrollDirection = lastY - scrollDirection;
							mNewsTitleView
									.getLocationOnScreen(mMovingNewsTitleLocation);
							mNewsSettledTitleView
									.getLocationOnScreen(mSettledNewsTitleLocation);

							// The pinned copy appears once the moving title reaches or passes the
							// settled position: a moving y of 180 against a settled y of 200 shows
							// it, and 260 hides it.
							if (mMovingNewsTitleLocation[1] <= mSettledNewsTitleLocation[1]) {
								mNewsSettledTitleView.setVisibility(View.VISIBLE);
							} else {
								mNewsSettledTitleView.setVisibility(View.GONE);
							}
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both MOVE and UP schedule a check 5 ms later; UP is what starts tracking a fling
				// after release.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}
				return false;
			}
		});
	}

	/**
	 * A pre-draw listener runs after layout, so getLocationOnScreen gives real positions. The null
	 * check keeps the sizing to the first pass, and the listener stays attached.
	 */
	private void getInitialLocation() {
		ViewTreeObserver scrollViewTreeObserver = mMainScrollView
				.getViewTreeObserver();
		scrollViewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (mInitialChartLocation == null) {
							
							mInitialChartLocation = new int[2];
							mSpotsDetailChartView
									.getLocationOnScreen(mInitialChartLocation);

							mInitialNewsTitleLocation = new int[2];
							mNewsTitleView
									.getLocationOnScreen(mInitialNewsTitleLocation);

							Window dialogWindow = getSpotsDetailOfferDialog().getWindow();
							WindowManager windowManager = (WindowManager) mSelf.getSystemService(Context.WINDOW_SERVICE);
							Display display = windowManager.getDefaultDisplay();
							WindowManager.LayoutParams lp = dialogWindow.getAttributes();
							dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							
							// The chart's top y is used as the header height. On a 1920 px tall
							// display with the chart at 400 px, the dialog is 1520 px tall and
							// pinned to the bottom, with no dimming behind it.
							int titleHeight = mInitialChartLocation[1];
							lp.width = display.getWidth();
							lp.height = display.getHeight() - titleHeight;
							dialogWindow.setAttributes(lp);
							dialogWindow.setGravity(Gravity.BOTTOM);

							// Each lower area gets a minimum height of the space below the chart
							// plus 15 px (1535 px in the example above), so a short list still
							// fills that space.
							mNewsListArea.setMinimumHeight(display.getHeight() - titleHeight + 15);
							mLiveListArea.setMinimumHeight(display.getHeight() - titleHeight + 15);
							mLoginRegisterView.setMinimumHeight(display.getHeight() - titleHeight + 15);
						}

						// Returning true lets this and every later frame draw.
						return true;
					}

				});
	}

	/**
	 * Fills the header from mSpotDetailData, so it needs the views from inflateView and a full
	 * reply. Change and rate are colored by the sign of the rate.
	 */
	private void setTitleData() {
		float price = mSpotDetailData.getClose();
		float changeValue = mSpotDetailData.getChangeValue();
		// The rate arrives as a fraction: 0.0123 becomes 1.23, shown as +1.23% in red, and -0.005
		// becomes -0.50% in green.
		float changeRate = mSpotDetailData.getChangeRate() * 100;
		String tradeFlag = mSpotDetailData.getTradeFlag();
		String time = mSpotDetailData.getTime();
		float buyPrice = mSpotDetailData.getBuy();
		float salePrice = mSpotDetailData.getSale();
		float maxHigh = mSpotDetailData.getHigh();
		float minLow = mSpotDetailData.getLow();
		float open = mSpotDetailData.getOpen();
		float averagePrice = mSpotDetailData.getAvgPrice();
		float orderAmount = mSpotDetailData.getBookVolume();
		float nowAmount = mSpotDetailData.getNowVolume();
		
		// An open of exactly -1000 switches the header to the suspended text, with placeholders
		// for change, rate and open. The remaining fields below are still printed.
		if(open == -1000f){
			mSpotsPrice.setTextColor(MTConst.WHITE);
			mSpotsChangeValue.setTextColor(MTConst.WHITE);
			mSpotsChangeRate.setTextColor(MTConst.WHITE);
			mSpotsPrice.setText(getResources().getString(R.string.string_suspension));
			mSpotsChangeValue.setText(getResources().getString(R.string.string_null_data_short));
			mSpotsChangeRate.setText(getResources().getString(R.string.string_null_data_short));
			mSpotsOpen.setText(getResources().getString(R.string.string_null_data_short));
		}else{
			if (changeRate > 0) {
				mSpotsPrice.setTextColor(MTConst.RED);
				mSpotsChangeValue.setTextColor(MTConst.RED);
				mSpotsChangeRate.setTextColor(MTConst.RED);
				mSpotsChangeValue.setText("+"+String.format("%.2f", changeValue));
				mSpotsChangeRate.setText("+" + String.format("%.2f", changeRate) + "%");
			} else if (changeRate < 0) {
				mSpotsPrice.setTextColor(MTConst.GREEN);
				mSpotsChangeValue.setTextColor(MTConst.GREEN);
				mSpotsChangeRate.setTextColor(MTConst.GREEN);
				mSpotsChangeValue.setText(String.format("%.2f", changeValue));
				mSpotsChangeRate.setText(String.format("%.2f", changeRate) + "%");
			} else {
				mSpotsPrice.setTextColor(MTConst.WHITE);
				mSpotsChangeValue.setTextColor(MTConst.WHITE);
				mSpotsChangeRate.setTextColor(MTConst.WHITE);
				mSpotsChangeValue.setText(String.format("%.2f", changeValue));
				mSpotsChangeRate.setText(String.format("%.2f", changeRate) + "%");
			}
			mSpotsPrice.setText(String.format("%.2f", price));
			mSpotsOpen.setText(String.format("%.2f", open));
		}
		
		mSpotsBuyPrice.setText(String.format("%.2f", buyPrice));
		mSpotsSellPrice.setText(String.format("%.2f", salePrice));
		mSpotsMaxHigh.setText(String.format("%.2f", maxHigh));
		mSpotsMinLow.setText(String.format("%.2f", minLow));
		mSpotsAveragePrice.setText(String.format("%.2f", averagePrice));
		mSpotsOrderAmount.setText(String.format("%.2f", orderAmount));
		mSpotsNowAmount.setText(String.format("%.2f", nowAmount));

		// tradeFlag must be non-null; any value other than ON shows the off-trading text.
		if (tradeFlag.equals("ON"))
			mSpotsTransactionStatus.setText(MTConst.ON_TRADING);
		else
			mSpotsTransactionStatus.setText(MTConst.OFF_TRADING);

		// Drops the first five characters of the server time string, so the string must be at
		// least five characters long.
		String currentTime = time.substring(5,time.length());
		MTLog.d(TAG, "currentTime = "+currentTime);
		mSpotsCurrentTime.setText(currentTime);
	}

	@SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(TextView dayView, TextView timeView, long time) {
		// Formats the millisecond timestamp in GMT+08 whatever the device zone is; an instant at
		// 23:30 UTC shows as the next day at 07:30.
		Date date = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String day = simpleDateFormat.format(date);

		SimpleDateFormat currentTimeFormat = new SimpleDateFormat("HH:mm");
		currentTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String currentTime = currentTimeFormat.format(date);

		dayView.setText(day);
		timeView.setText(currentTime);
	}
	
	private void setNameCode(TextView nameTextView, TextView codeTextView, String string) {
		// Splits on single spaces. With more than two parts the third part is the name and the
		// first is the code, so A B C gives name C and code A. Otherwise the whole string is the
		// name and the code is cleared.
		String[] strings = string.split(" ");
		if (strings.length > 2) {
			nameTextView.setText(strings[2]);
			codeTextView.setText(strings[0]);
		} else { 
			nameTextView.setText(string);
			codeTextView.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picks the list that the active tab shows. A position at or past its size is ignored,
		// which includes the footer row at position == size, because the footer has its own click
		// listener.
		List<?> shownList = mLastClickNewsButton == mNewsButton ? this.mNewsList : this.mLiveList;
		if (shownList == null || position >= shownList.size()) {
			return;
		}
		if (mLastClickNewsButton == mNewsButton && position < this.mNewsList.size()) {
			String newsId = this.mNewsList.get(position).getNewsID();
			Long newsIssueTime = this.mNewsList.get(position).getIssueTime();
			String newsTitle = this.mNewsList.get(position).getTitle();
			String newsSource = this.mNewsList.get(position).getSource();
			String newsUrl = this.mNewsList.get(position).getPageURL();
			Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
			intent.putExtra("NEWS_ID", newsId);
			intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
			intent.putExtra("NEWS_SOURCE", newsSource);
			intent.putExtra("NEWS_TITLE", newsTitle);
			intent.putExtra("NEWS_NEWS_URL", newsUrl);
			startActivity(intent);
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		} else {
			Long newsId = this.mLiveList.get(position).getId();
			String newsIssueTime = this.mLiveList.get(position).getCreateTimeDate();
			String expertName = this.mLiveList.get(position).getAuthor();
			String imageUrl = this.mLiveList.get(position).getAuthorImgurl();
			Intent intent = new Intent(mSelf, MTLiveMessageDetailActivity.class);
			intent.putExtra("LIVE_ID", newsId);
			intent.putExtra("LIVE_ISSUE_TIME", newsIssueTime);
			intent.putExtra("LIVE_EXPERT_NAME", expertName);
			intent.putExtra("LIVE_IMAGE_URL", imageUrl);

			startActivity(intent);
			mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		}
	}
	
	private void scrollInterface() {
		// Lines the moving news title up with the settled bar when a tab changes, so the list
		// starts directly under the pinned header.
		mNewsTitleView.getLocationOnScreen(mMovingNewsTitleLocation);
		mNewsSettledTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
		// Moving below settled: with a moving y of 900 and a settled y of 200 it scrolls by 700.
		// Already scrolled past: it jumps to initial minus settled, so an initial y of 1000 gives
		// 800.
		if (mMovingNewsTitleLocation[1] != mSettledNewsTitleLocation[1]) {
			int moveY;
			if (mMovingNewsTitleLocation[1] > mSettledNewsTitleLocation[1]) {
				moveY = mMovingNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
				mMainScrollView.scrollBy(0, moveY);
			} else {
				moveY = mInitialNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
				mMainScrollView.scrollTo(0, moveY);
			}
			mNewsSettledTitleView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Clicks within 500 ms of the last accepted click are dropped. The if-chain handles tabs,
		// header, login and the custom-list buttons, and the switch below handles the chart
		// buttons.
		if (isFastDoubleClick()) {
			return;
		}
		
		// The moving and settled tab buttons each check both radio groups, so the two bars always
		// show the same tab. Clicking the tab that is already active does nothing.
		if (v == mNewsButton) {
			if (mLastClickNewsButton != mNewsButton) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXWBtn");
				mLastClickNewsButton = mNewsButton;
				mNewsTitleGroup.check(mNewsButton.getId());
				mSettledNewsTitleGroup.check(mSettledNewsButton.getId());
				mNewsListArea.setVisibility(View.VISIBLE);
				mLiveListArea.setVisibility(View.GONE);
				scrollInterface();
				mNewsDataType = "NEWS";
				mDataType = "NEWS";
				initData(mDataType);
			}
		} else if (v == mSpotLiveButton) {
			if (mLastClickNewsButton != mSpotLiveButton) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXHLiveBtn");
				mLastClickNewsButton = mSpotLiveButton;
				mNewsTitleGroup.check(mSpotLiveButton.getId());
				mSettledNewsTitleGroup.check(mSettledSpotLiveButton.getId());
				// The token is read again because the user may have logged in on another screen
				// since this view was set up.
				mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
				if (mUserToken != null) {
					isLogined();
				}
				mNewsListArea.setVisibility(View.GONE);
				mLiveListArea.setVisibility(View.VISIBLE);
				scrollInterface();
				mNewsDataType = "LIVE_LIST";
				mDataType = "LIVE_LIST";
				initData(mDataType);
			}
		} else if (v == mSettledNewsButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXWBtn");
			if (mLastClickNewsButton != mNewsButton) {
				mLastClickNewsButton = mNewsButton;
				mNewsTitleGroup.check(mNewsButton.getId());
				mSettledNewsTitleGroup.check(mSettledNewsButton.getId());
				mNewsListArea.setVisibility(View.VISIBLE);
				mLiveListArea.setVisibility(View.GONE);
				scrollInterface();
				mNewsDataType = "NEWS";
				mDataType = "NEWS";
				initData(mDataType);
			}
		} else if (v == mSettledSpotLiveButton) {
			if (mLastClickNewsButton != mSpotLiveButton) {
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdXHLiveBtn");
				mLastClickNewsButton = mSpotLiveButton;
				mNewsTitleGroup.check(mSpotLiveButton.getId());
				mSettledNewsTitleGroup.check(mSettledSpotLiveButton.getId());
				mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
				if (mUserToken != null) {
					isLogined();
				}
				mNewsListArea.setVisibility(View.GONE);
				mLiveListArea.setVisibility(View.VISIBLE);
				scrollInterface();
				mNewsDataType = "LIVE_LIST";
				mDataType = "LIVE_LIST";
				initData(mNewsDataType);
			}
		} else if (v == mSpotsDetailTitleView) {
			// Scrolls to the top before showing the offer dialog, which was sized to fill the
			// space below the chart's original position.
			mMainScrollView.scrollTo(0, 0);
			mSpotsDetailOfferDialog.show();
		} else if (v == mLoginButton) {
			startActivity(new Intent(mSelf, MTLoginActivity.class));
			((MTDetailActivity)mSelf).overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
		} else if (v == mGotoTradeBtn) {
			// The trade button has no action here.
		} else if (v == mAddOptionalBtn) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdAddMyChooseBtn");
			addToCustom();
		} else if (v == mDeleteOptionalBtn) {
			((MTDetailActivity) mSelf).showDeleteDialog();
		}
		// Each chart button sets mFirstOne on the chart, logs the touch, and records the chart
		// kind in mChartDataType, mDataType and the static KLINES. setUserVisibleHint copies
		// KLINES back into mChartDataType, so the chosen chart survives later full reloads.
		switch (v.getId()) {
		case R.id.detail_count:
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xdTimingBtn");
			mChartDataType = "TIME_BASE_INFO";
			mDataType  = "TIME_BASE_INFO";
			MTDetailActivity.KLINES = "TIME_BASE_INFO";
			initData(mDataType);
			break;
		case R.id.five_days:
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd5dayKBtn");
			mChartDataType = "FIVE_DAYS_TIME_BASE_LINE";
			mDataType  = "FIVE_DAYS_TIME_BASE_LINE";
			MTDetailActivity.KLINES = "FIVE_DAYS_TIME_BASE_LINE";
			initData(mDataType); 
			break;
		case R.id.k_line_daily:
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd1dayKBtn");
			mChartDataType = "KLINE_DAY";
			mDataType = "KLINE_DAY";
			MTDetailActivity.KLINES = "KLINE_DAY";
			initData(mDataType);
			break;
		case R.id.k_line_monthly:
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd30dayKBtn");
			mChartDataType = "KLINE_MONTH";
			mDataType = "KLINE_MONTH";
			MTDetailActivity.KLINES = "KLINE_MONTH";
			initData(mDataType);
			break;
		case R.id.k_line_weekly:
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1002, "spotDetail", "xd7dayKBtn");
			mChartDataType = "KLINE_WEEK";
			mDataType = "KLINE_WEEK";
			MTDetailActivity.KLINES = "KLINE_WEEK";
			initData(mDataType);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnSingleClick(View v) {
		
	}

	@Override
	public void OnDoubleClick(View v) {
		// Hands the latest full-load detail, the K-lines and the time data to the MTCacheStock
		// singleton, then starts the landscape activity with the current chart kind in the Kline
		// extra.
		baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
		cache = MTCacheStock.getInstance();
		cache.setBaseDetailData(baseDetailData);
		cache.setKinfosList(mKinfosList);
		cache.setTimeDataList(timeDataList);
		Intent intent = new Intent(mSelf, MTDetailHorizontalSpotsActivity.class);
		intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
		intent.putExtra("Kline", mChartDataType);
		startActivity(intent);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == mSpotsChartRadioGroup) {
		}
	}

	/**
	 * Called only with a non-null token. It hides the login prompt and shows the live list once
	 * the detail views exist and the token is non-empty.
	 */
	private void isLogined() {
		// A guest's stored token is empty: the login prompt stays.
		if (mSpotsLiveListView != null && !TextUtils.isEmpty(mUserToken)) {
			mSpotsLiveListView.setVisibility(View.VISIBLE);
			mLoginRegisterView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The check for a null mQuotationAPI makes first-time setup run once: it creates the
		// handler and client and reads the arguments. Every later time the fragment becomes
		// visible, it reloads everything with the chart kind taken from KLINES.
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "spotDetail");
			
			if (mQuotationAPI == null) {
				mUIHandler = new UIHandler();
				mQuotationAPI = new QuotationAPI();
				
				mBaseDataType = "BASIC,STOCK_DETAIL";
				mNewsDataType = "NEWS";
				
				Bundle args = getArguments();
				if (args != null) {
					mSpotId = args.getString("SPOT_ID");
					mSpotName = args.getString("SPOT_NAME");
					mSpotMarketId = args.getInt("SPOT_MARKET_ID");
					mIsInCustomList = args.getBoolean("SPOT_CHOSEN");
				}
			}
			
			// UIHandler is created here on the calling thread, so replies posted to it are drawn
			// on that thread's looper.
			mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
			if (mUserToken != null) isLogined();
			mChartDataType = MTDetailActivity.KLINES;
			initTotalData();
		}
	}

	/**
	 * 设置按钮的背景,字体等信息
	 * @param rb
	 */
	public void setColor(RadioButton rb){
		// Resets all five chart buttons to the plain colors, then highlights only rb.
		detail_count.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		five_days.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		k_line_daily.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		k_line_weekly.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		k_line_monthly.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		
		detail_count.setTextColor(getResources().getColor(R.color.gray_text));
		five_days.setTextColor(getResources().getColor(R.color.gray_text));
		k_line_daily.setTextColor(getResources().getColor(R.color.gray_text));
		k_line_weekly.setTextColor(getResources().getColor(R.color.gray_text));
		k_line_monthly.setTextColor(getResources().getColor(R.color.gray_text));
		
		rb.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
		rb.setTextColor(getResources().getColor(R.color.white));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// isFlag is a one-shot request: reload once, then clear it.
		if (isFlag) {
			initTotalData();
			isFlag = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void initTotalData() {
		// A full load: base quote data plus news or live data, plus the current chart kind, all
		// routed through UIHandler's full-load branch.
		mDataType = INIT_TOTAL_DATA;
		initData(mDataType);
	}
	
	private void initData(String dataType){
		
		// The loading dialog is shown only once the detail views exist; before that the progress
		// bar from the first view is on screen.
		if (mSpotDetailView != null) {
			((MTDetailActivity) mSelf).showLoadingDialog();
		}
		String wholeDataType = null;
		String newsTypeId = null;
		String newsTypeCount = null;
		String day = null;
		String timeGap = null;
		// The full-load branch builds one comma-joined data list. The single-kind branches below
		// each send a request for one kind only.
		if (dataType == INIT_TOTAL_DATA) {
			// With the live tab active and a non-empty token, live items come from a separate
			// LiveAPI call and news is left out of the quote request. Otherwise news is added with
			// count 5 and type id 48.
			if ((mNewsDataType == LIVE_LIST) && (mUserToken != null) && (mUserToken != "")) {
				wholeDataType = mBaseDataType;
				if ((mUserToken != null) && (mUserToken != "")) {
					mLiveAPI.getLiveList(MTSpotsDetailFragment.this, mUserToken, 60, null, null, 5, null);
				} else {
					((MTDetailActivity) mSelf).dismissLoadingDialog();
				}
			} else {
				wholeDataType = mBaseDataType + "," + mNewsDataType;
				newsTypeId = "48";
				newsTypeCount = "5";
			}
			// The chart kind is appended. For example, the base list, NEWS and the five-day chart
			// give BASIC,STOCK_DETAIL,NEWS,TIME_BASE_INFO with 5 days at a gap of 30. One day uses
			// 1 and 5, and K-lines add no day or gap.
			if (mChartDataType == "TIME_BASE_INFO") {
				wholeDataType = wholeDataType + "," + mChartDataType;
				day = "1"; timeGap = "5";
			} else if (mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {
				wholeDataType = wholeDataType + "," + "TIME_BASE_INFO";
				timeGap = "30"; day = "5";
			} else if (mChartDataType == "KLINE_DAY") {
				wholeDataType = wholeDataType + "," + mChartDataType;
			} else if (mChartDataType == "KLINE_WEEK") {
				wholeDataType = wholeDataType + "," + mChartDataType;
			} else if (mChartDataType == "KLINE_MONTH") {
				wholeDataType = wholeDataType + "," + mChartDataType;
			}
			// The instrument is sent as the spot id, a dot, and the market id. The Kline value
			// sits in the same argument slot as in loadKLineData.
			mQuotationAPI.getStockInfo(MTSpotsDetailFragment.this, null,
					wholeDataType, mSpotId + "." + mSpotMarketId, null, newsTypeCount, newsTypeId, null,
					null, "Kline", null, null, day, timeGap, null);
		} else if (dataType == "TIME_BASE_INFO") {
			mDataType = "TIME_BASE_INFO";
			loadTimeBaseData("1", "5");
		} else if (dataType == FIVE_DAYS_TIME_BASE_LINE) {
			mDataType = FIVE_DAYS_TIME_BASE_LINE;
			loadTimeBaseData("5", "30");
		} else if (dataType == "KLINE_DAY") {
			loadKLineData("KLINE_DAY");
		} else if (dataType == "KLINE_WEEK") {
			loadKLineData("KLINE_WEEK");
		} else if (dataType == "KLINE_MONTH") {
			loadKLineData("KLINE_MONTH");
		} else if (dataType == "NEWS") {
			// The news-only request uses the same count of 5 and type id 48 as the full load.
			mQuotationAPI.getStockInfo(MTSpotsDetailFragment.this, null,
					dataType, mSpotId + "." + mSpotMarketId, null, "5", "48", null,
					null, null, null, null, null, null, null);
		} else if (dataType == "LIVE_LIST") {
			// Without a token, the loading dialog shown above is dismissed at once because no
			// request is sent.
			if ((mUserToken != null) && (mUserToken != "")) {
				mLiveAPI.getLiveList(MTSpotsDetailFragment.this, mUserToken, 60, null, null, 5, null);
			} else {
				((MTDetailActivity) mSelf).dismissLoadingDialog();
			}
		}
	}

	public void loadTimeBaseData(String day, String timeGap) {
		// The day count and point gap set how much of the time base is fetched: initData passes 1
		// and 5 for one day, and 5 and 30 for five days.
		mQuotationAPI.getStockInfo(MTSpotsDetailFragment.this, null, "TIME_BASE_INFO",
				mSpotId + "." + mSpotMarketId, null, null, null, null,
				null, null, null, null, day, timeGap, null);
	}
	
	public void loadKLineData(String type) {
		// type is sent as the data kind itself, with Kline in the same slot the full load uses.
		mQuotationAPI.getStockInfo(MTSpotsDetailFragment.this, null, type,
				mSpotId + "." + mSpotMarketId, null, null, null, null,
				null, "Kline", null, null, null, null, null);
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		// Each reply dismisses the loading dialog first, even one that fails to parse or carries
		// an error code.
		super.onResponse(response, taskId, rawData);
		
		((MTDetailActivity) mSelf).dismissLoadingDialog();
		
		try {
			// A null reply is turned into an MTException so it ends in the failure toast below.
			if (response == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			MTLog.d("MTSpotsDetailFragmentresponse", "json=" + jsonData);
			MTBaseModel map;
			if (jsonData != null && !jsonData.equals("")) {
				// Routing uses the task id: StockInfo replies feed the quote, chart and news
				// views, and LiveList replies feed the live tab.
				if (taskId.contains("StockInfo")) {
					map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
					if (map != null) {
						// Only code 200 stores the result and posts UPDATE_UI. Any other code
						// shows the server's message. A null mDataModel posts nothing, so the
						// views keep their old data.
						if (map.getCode().equals("200")) {
							mDataModel = map.getResult();
							if (mDataModel != null) {
								mUIHandler.sendEmptyMessage(UPDATE_UI);
							}
						} else {
							Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} else if (taskId.contains("LiveList")) {
					// A live reply that is not 200, or that has no list, is dropped without any
					// message.
					map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
					if (map != null && map.getCode().equals("200")) {
						MTDataModel dataModel = map.getResult();
						if (dataModel != null) {
							mLiveList = dataModel.getLiveList();
							if (mLiveList != null) {
								mUIHandler.sendEmptyMessage(UPDATE_LIVE_LIST);
							}
						}
					}
				}
			}
		} catch (MTException e) {
			 // Every exception code shows the same failure toast.
			 int code = e.getCode();
			 switch (code) {
				default:
					Toast.makeText(mSelf, "网络请求失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}
	
	@SuppressLint("InflateParams")
	class SpotListAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		private Context mContext;
		
		public SpotListAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		/**
		 * The tick list reports up to 10 rows and reads ticks from the end of the first time-data
		 * group, so it never shows more rows than that group has entries.
		 */
		@Override
		public int getCount() {
			if (timeDataList != null && timeDataList.size() > 0) {
				return Math.min(10, timeDataList.get(0).getTimeBaseInfo().size());
			}
			// Without data the list still reports 10 rows; getView then leaves them unfilled.
			return 10;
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
			DataHandler dataHandler;
			// Rows are recycled through the view tag, and every field is rewritten when data
			// exists.
			if (convertView == null) {
				
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_detail_list_item, null);
				
				dataHandler.time = (TextView) convertView.findViewById(R.id.time);
				dataHandler.price = (MTTotalTextView) convertView.findViewById(R.id.price);
				dataHandler.volume = (MTTotalTextView) convertView.findViewById(R.id.volume);
				
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			if (timeDataList != null && timeDataList.size() > 0) {
				// Newest entries first.
				int size = timeDataList.get(0).getTimeBaseInfo().size();
				float close,volume;
				String time;
				// With 240 entries, position 0 reads index 239 and position 9 reads index 230.
				time = timeDataList.get(0).getTimeBaseInfo().get(size - position -1).getTime();
				close = timeDataList.get(0).getTimeBaseInfo().get(size - position -1).getClose();
				volume = timeDataList.get(0).getTimeBaseInfo().get(size - position -1).getVolume();
				// Keeps the first five characters of the time, so 10:35:00 shows as 10:35.
				dataHandler.time.setText(time.substring(0, 5));
				setColorfulTextView(dataHandler.price, close);
				// Volume is truncated to a whole number, so 1234.9 shows as 1234.
				dataHandler.volume.setText(""+(int)volume);
			}
			return convertView;
		}

		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;

		}
	}
	
	@SuppressLint("InflateParams")
	class SpotsNewsListAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		private Context mContext;
		
		public SpotsNewsListAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			// Five or more items add one footer row: 5 news items give 6 rows with the footer at
			// position 5, while 3 items give 3 rows and no footer.
			if (mNewsList != null && mNewsList.size() > 0) {
				int newsSize = mNewsList.size();
				if (newsSize >= 5) {
					return newsSize + 1;
				} else {
					return newsSize;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spots_detail_main_news_item, null);
				
				dataHandler.newsItem = convertView.findViewById(R.id.news_item);
				dataHandler.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				dataHandler.newsBody = (TextView) convertView.findViewById(R.id.news_body);
				dataHandler.newsDay = (TextView) convertView.findViewById(R.id.news_day);
				dataHandler.newsTime = (TextView) convertView.findViewById(R.id.news_time);
				dataHandler.newsSource = (TextView) convertView.findViewById(R.id.news_source);
				dataHandler.moreButton = (TextView) convertView.findViewById(R.id.more);
				
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// A recycled row may have been either kind, so both branches set the visibility of the
			// item part and the footer part.
			if (position == mNewsList.size()) { // more button. position == mNewsList.size(); Display.more button.
				dataHandler.newsItem.setVisibility(View.GONE);
				dataHandler.moreButton.setVisibility(View.VISIBLE);
				// Opens the full news list for this instrument with the same NEWS kind and 48 type
				// id as the preview request.
				dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mSelf, MTDetailNewsListActivity.class);
						intent.putExtra("NEWS_TYPE", "NEWS");
						intent.putExtra("NEWS_TYUPE_ID", "48");
						intent.putExtra("CODE", mSpotId);
						intent.putExtra("NAME", mSpotName);
						intent.putExtra("MARKET_ID", mSpotMarketId);
						startActivity(intent);
						mSelf.overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
					}
				});
			} else {
				dataHandler.newsItem.setVisibility(View.VISIBLE);
				dataHandler.moreButton.setVisibility(View.GONE);
				if (mNewsList == null) {
					
				} else {
					String newsTitle = mNewsList.get(position).getTitle();
					String newsBody = mNewsList.get(position).getContent();
					long issueTime = mNewsList.get(position).getIssueTime();
					String source = mNewsList.get(position).getSource();
					
					dataHandler.newsTitle.setText(newsTitle);
					dataHandler.newsBody.setText(newsBody);
					if (source != null && !source.equals(""))
						dataHandler.newsSource.setText(source);
					// Shows the issue date and time in the GMT+08 format of setDayAndCurrentTime.
					setDayAndCurrentTime(dataHandler.newsDay, dataHandler.newsTime, issueTime);
				}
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
	
	@SuppressLint("InflateParams")
	class SpotsLiveAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		private Context mContext;
		
		public SpotsLiveAdapter(Context c) {
			this.mContext = c;
			mInflater = LayoutInflater.from(c);
		}
		
		@Override
		public int getCount() {
			// Same rule as the news list: at least 5 items add a footer at position == size.
			if (mLiveList != null && mLiveList.size() > 0) {
				int liveListSize = mLiveList.size();
				if (liveListSize >= 5) {
					return liveListSize + 1;
				} else {
					return liveListSize;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spots_detail_main_spot_live_item, null);
				
				dataHandler.liveItem = convertView.findViewById(R.id.live_item);
				dataHandler.expertHeadPortrait = (ImageView) convertView.findViewById(R.id.expert_head_portrait);
				dataHandler.expertName = (TextView) convertView.findViewById(R.id.expert_name);
				dataHandler.time = (TextView) convertView.findViewById(R.id.time);
				dataHandler.viewPoint = (TextView) convertView.findViewById(R.id.viewpoint);
				dataHandler.stockName = (TextView) convertView.findViewById(R.id.live_stock_name);
				dataHandler.stockId = (TextView) convertView.findViewById(R.id.live_stock_id);
				dataHandler.liveBody = (TextView) convertView.findViewById(R.id.live_body);
				dataHandler.moreButton = (TextView) convertView.findViewById(R.id.more);
				
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			if (position == mLiveList.size()) { // more button. position == mLiveList.size(); Display.more button.
				dataHandler.liveItem.setVisibility(View.GONE);
				dataHandler.moreButton.setVisibility(View.VISIBLE);
				dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mSelf, MTLiveListAcitivty.class);
						intent.putExtra("NAME", mSpotName);
						startActivity(intent);
						mSelf.overridePendingTransition(R.anim.come_from_right,R.anim.move_to_left);
					}
				});
			} else {
				dataHandler.liveItem.setVisibility(View.VISIBLE);
				dataHandler.moreButton.setVisibility(View.GONE);
				String authorImgurl = mLiveList.get(position).getAuthorImgurl();
				String name = mLiveList.get(position).getAuthor();
				String time = mLiveList.get(position).getCreateTimeDate();
				// The creation time loses its first five characters, so it must be at least five
				// long.
				time = time.substring(5, time.length());
				String viewPoint = mLiveList.get(position).getCtypeName();
				String viewPointText = mLiveList.get(position).getTitle();
				String liveBody = mLiveList.get(position).getContent();
				int authorCode = mLiveList.get(position).getAuthorCode();
				// Author codes 1 to 4 use the portraits loaded in setupFirstView; any other code
				// loads the image URL through the host activity.
				switch (authorCode) {
				case 1:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_WANG);
					break;
				case 2:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
					break;
				case 3:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
					break;
				case 4:
					dataHandler.expertHeadPortrait.setBackgroundDrawable(EXPERT_IMAGE_LIU);
					break;
				default:
					((MTDetailActivity) mSelf).setViewImage(dataHandler.expertHeadPortrait, authorImgurl);
					break;
				}
				// The item type sets the color of the viewpoint label and how the title is shown.
				// Type 3 shows the whole title as the name, and types 1, 2, 4, 5 and 6 split it
				// through setNameCode. Other values change neither.
				int childType = mLiveList.get(position).getCtype();
				switch (childType) {
				case 1:
					dataHandler.viewPoint.setTextColor(MTConst.RED);
					setNameCode(dataHandler.stockName, dataHandler.stockId, viewPointText);
					break;
				case 2:
					dataHandler.viewPoint.setTextColor(MTConst.GREEN);
					setNameCode(dataHandler.stockName, dataHandler.stockId, viewPointText);
					break;                                                 
				case 3:
					dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
					dataHandler.stockName.setText(viewPointText);
					break;
				case 4:
					dataHandler.viewPoint.setTextColor(MTConst.GREEN);
					setNameCode(dataHandler.stockName, dataHandler.stockId, viewPointText);
					break;
				case 5:
					dataHandler.viewPoint.setTextColor(MTConst.RED);
					setNameCode(dataHandler.stockName, dataHandler.stockId, viewPointText);
					break;
				case 6:
					dataHandler.viewPoint.setTextColor(MTConst.YELLOW_FOR_LIVE);
					setNameCode(dataHandler.stockName, dataHandler.stockId, viewPointText);
					break;
				default:
					break;
				}
				dataHandler.expertName.setText(name);
				dataHandler.time.setText(time);
				dataHandler.viewPoint.setText(viewPoint);
				dataHandler.liveBody.setText(liveBody);
			}
			return convertView;
		}

		private class DataHandler {
			
			public View liveItem;
			public ImageView expertHeadPortrait;
			public TextView expertName; 
			public TextView time; 
			public TextView viewPoint; 
			public TextView stockName;
			public TextView stockId;
			public TextView liveBody; 
			public TextView moreButton;
		}
	}

	/**
	 * Toggles membership: it deletes when the instrument is already saved and saves it otherwise.
	 * Either way it flips the button pair and the flag, then syncs the saved list to the server.
	 */
	public void addToCustom() {
		
		MTSavedCustomStockUtil savedStockUtil = MTSavedCustomStockUtil.getInstance(getActivity().getApplicationContext());
		if (mIsInCustomList) {
			savedStockUtil.deleteStock(mSpotMarketId, mSpotId);
			Toast.makeText(getActivity(), "删除自选股成功", Toast.LENGTH_SHORT).show();
			mAddOptionalBtn.setVisibility(View.VISIBLE);
			mDeleteOptionalBtn.setVisibility(View.GONE);
			mIsInCustomList = false;
		} else {
			savedStockUtil.saveStock(mSpotMarketId, mSpotId, mSpotName);
			Toast.makeText(getActivity(), "添加自选股成功", Toast.LENGTH_SHORT).show();
			mAddOptionalBtn.setVisibility(View.GONE);
			mDeleteOptionalBtn.setVisibility(View.VISIBLE);
			mIsInCustomList = true;
		}
		// The sync runs after both adding and deleting.
		savedStockUtil.syncListToRemote();
		
	}
	
	/**
	 * Runs all drawing of replies. UPDATE_UI reads mDataModel as stored by onResponse, and
	 * UPDATE_LIVE_LIST refreshes the live list from mLiveList.
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// The first detail entry becomes the current data before either branch reads it.
				if (mDataModel.getDetailData() != null) {
					mSpotDetailData = mDataModel.getDetailData().get(0);
				}
				// The full-load branch runs while mDataType still holds INIT_TOTAL_DATA, meaning
				// no chart or tab request has replaced it since initTotalData.
				if (mDataType == INIT_TOTAL_DATA) {
					mHorizonalNeededDetailInfo = mSpotDetailData = mDataModel.getDetailData().get(0);
					// Order matters here: bid, ask and last close are cached before any chart or
					// tick value is colored, and inflateView must create the views before
					// setTitleData and the lists write to them.
					mBuyPrice = mSpotDetailData.getBuy();
					mSellPrice = mSpotDetailData.getSale();
					mLastClose = mSpotDetailData.getLastDayClose();
					// On the first full load this inflates the stub and hides the progress bar;
					// after that it does nothing.
					inflateView();
					setTitleData();
					getSpotsDetailOfferDialog().getData(mSpotDetailData);
					mSpotsDetailOfferDialog.setupNumbers();
					mNewsList = mSpotDetailData.getNewsList();
					mSpotsNewsListAdapter.notifyDataSetChanged();
					// The chart drawn matches the chart kind that initData appended to the
					// request.
					if (mChartDataType == "TIME_BASE_INFO") {
						setTimeBaseData("TIME_BASE_INFO");
					} else if (mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {
						setTimeBaseData(FIVE_DAYS_TIME_BASE_LINE);
					} else if (mChartDataType == "KLINE_DAY") {
						setKLineData(2);
					} else if (mChartDataType == "KLINE_WEEK") {
						setKLineData(3);
					} else if (mChartDataType == "KLINE_MONTH") {
						setKLineData(4);
					} else if (mNewsDataType == "NEWS") {
						// Reached only when mChartDataType matches none of the five chart kinds.
						mSpotDetailData = mDataModel.getDetailData().get(0);
						mNewsList = mSpotDetailData.getNewsList();
						mSpotsNewsListAdapter.notifyDataSetChanged();
					} else if (mNewsDataType == "LIVE_LIST") {
						mSpotsLiveAdapter.notifyDataSetChanged();
					}
				} else {
					// A reply is drawn by what it carries: news, or the chart that the chart
					// buttons last asked for, as a tab may change before the reply arrives.
					if (mSpotDetailData.getNewsList() != null) {
						// The news list is replaced and its adapter is told to redraw.
						mSpotDetailData = mDataModel.getDetailData().get(0);
						mNewsList = mSpotDetailData.getNewsList();
						mSpotsNewsListAdapter.notifyDataSetChanged();
					} else if (mChartDataType == "TIME_BASE_INFO") {
						setTimeBaseData("TIME_BASE_INFO");
					} else if (mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {
						setTimeBaseData(FIVE_DAYS_TIME_BASE_LINE);
					} else if (mChartDataType == "KLINE_DAY") {
						setKLineData(2);
					} else if (mChartDataType == "KLINE_WEEK") {
						setKLineData(3);
					} else if (mChartDataType == "KLINE_MONTH") {
						setKLineData(4);
					} else if (mDataType == "LIVE_LIST") {
						mSpotsLiveAdapter.notifyDataSetChanged();
					}
				}
				break;
			case UPDATE_LIVE_LIST:
				// The live adapter reads mLiveList, which onResponse set just before posting this
				// message.
				mSpotsLiveAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}	
    
	/**
	 * Reads accelerometer values as whole numbers, truncated toward zero. An x reading between 5.0
	 * and 5.99, or between -5.99 and -5.0, opens the landscape chart with the same cache handoff
	 * as OnDoubleClick, unless the landscape view is already showing.
	 */
	private final class MySensorEventListener implements SensorEventListener{
	//重力感应器感应获得变化数据
	public void onSensorChanged(SensorEvent event) {

			Sensor sensor = event.sensor;
			if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {//加速度重力感应
				int x = (int) event.values[0];
				int y = (int) event.values[1];
				int z = (int) event.values[2];
				if (((x == 5) || (x == -5)) && !MTConst.IS_HORIZONTAL_SHOW) {
					baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
					cache = MTCacheStock.getInstance();
					cache.setBaseDetailData(baseDetailData);
					cache.setKinfosList(mKinfosList);
					cache.setTimeDataList(timeDataList);
					Intent intent = new Intent(mSelf, MTDetailHorizontalSpotsActivity.class);
					intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
					intent.putExtra("Kline", mChartDataType);
					startActivity(intent);
				}
			} 
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
	}
	
	/**
	 * Compares with the last accepted click, not the last click of any kind. Accepted at 1000 ms,
	 * clicks at 1300 and 1450 are dropped and one at 1600 is accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of zero or a negative gap, from the same millisecond or a clock set back, counts
		// as a normal click.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		// Only accepted clicks move the reference time. The first click is accepted because
		// lastClickTime starts at 0.
		lastClickTime = time;
		return false;
	}
	
}
