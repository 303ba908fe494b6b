/*
 * Shows one futures contract's quote, order book, intraday or K-line chart and related news,
 * loading them through QuotationAPI. The first time the fragment becomes visible,
 * setUserVisibleHint creates the API and handler, reads the contract arguments and calls
 * initTotalData. onResponse parses the JSON, stores the result in the inherited mDataModel and
 * posts UPDATE_UI to UIHandler. UIHandler uses mDataType to choose between two paths: a full load
 * inflates the ViewStub and fills the title, order book, news and chart, while a chart-tab click
 * refetches and redraws only the chart. The selected chart type is kept in mChartDataType and
 * mirrored in the static MTDetailActivity.KLINES. A double tap on the chart passes the loaded
 * lists through MTCacheStock to a landscape activity.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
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
import com.ixrelor.moneytree.MTDetailHorizontalFuturesActivity;
import com.ixrelor.moneytree.MTDetailNewsListActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@Deprecated
public class MTFuturesDetailFragment extends BaseDetailFg implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, OnDoubleClickListener {
	private final String TAG = "MTFuturesDetailFragment";

	
	/**
	 * Static, so it is shared by every instance. When onResume finds it set, it runs a full reload
	 * and then clears it, so each setting causes one reload.
	 */
	public static boolean isFlag=false;
	/**
	 * Marker held in mDataType so UIHandler takes the full-render path. It is compared by
	 * reference with this same constant.
	 */
	private final String INIT_TOTAL_DATA = "INIT_TOTAL_DATA";
	/**
	 * Chart type that is never sent to the server as is: initData turns it into a TIME_BASE_INFO
	 * request with 5 days at granularity 30.
	 */
	private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";

	/**
	 * The message code onResponse posts to UIHandler after a successful parse.
	 */
	public final int UPDATE_UI = 1;
	/**
	 * Set once inflateView has inflated the ViewStub. A ViewStub can be inflated only once, so
	 * this guards every later full load.
	 */
	private boolean mIsInflate = false;
	/**
	 * Host activity, captured in onCreateView. It is cast to MTDetailActivity for dialogs and
	 * token handling, so the host must be that class.
	 */
	private Activity mSelf;

	// chart display types
	private final int TIMEBASEDATE = 0;
	/**
	 * Passed to setTimeBaseData (0 and 1) and to setKLineData (2 to 4). Only 0 shows the
	 * trade-detail list.
	 */
	private final int TIMEBASE5DATE = 1;
	private final int DAY_KLINE = 2;
	private final int WEEK_KLINE = 3;
	private final int MONTH_KLINE = 4;

	/**
	 * Created on the first visible call of setUserVisibleHint, so it binds to that thread's
	 * looper. onResponse posts to it so view updates run there.
	 */
	private Handler mUIHandler;

	/**
	 * Null until the first full response inflates the stub. initData shows the loading dialog only
	 * once this is non-null.
	 */
	private View mFutureDetailView;

	/**
	 * Either INIT_TOTAL_DATA or the current chart type. UIHandler reads it to pick the full or the
	 * chart-only render.
	 */
	private String mDataType;
	/**
	 * Comma-separated sections that initData prepends to the chart type on every full load.
	 */
	private String mBaseDataType;
	/**
	 * Currently selected chart. It is copied from MTDetailActivity.KLINES on each visibility, so
	 * the selection is shared through that static.
	 */
	private String mChartDataType;

	private View mContentView;
	private View mFuturesDetailTitleView;

	private TextView mFuturtesPrice;
	private TextView mFuturesChangeValue;
	private TextView mFuturesChangeRate;
	private TextView mFuturesTransactionStatus;
	private TextView mFuturesCurrentTime;

	private TextView mFuturesBuyPrice;
	private TextView mFuturesSellPrice;
	private TextView mFuturesMaxHigh;
	private TextView mFuturesMinLow;
	private TextView mFuturesOpen;
	private TextView mFuturesAveragePrice;
	private TextView mFuturesTotalAmount;
	private TextView mFuturesYesterdayClose;

	private View mProgressBarLoading;
	private ViewStub mFutureDetailViewStub;
	private View mFuturesDetailChartView;
	private RadioGroup mFuturesChartRadioGroup;

	private LinearLayout mFutureChartArea;

	private BaseAdapter mBaseAdapter;
	private ListView mFuture_detail_list;
	private LinearLayout mFuture_detail_layout;
	private MTStockChartView mMTStockChartView;

	private TextView mSell_three_price;
	private TextView mSell_three_volume;
	private TextView mSell_two_price;
	private TextView mSell_two_volume;
	private TextView mSell_one_price;
	private TextView mSell_one_volume;
	private TextView mBuy_three_price;
	private TextView mBuy_three_volume;
	private TextView mBuy_two_price;
	private TextView mBuy_two_volume;
	private TextView mBuy_one_price;
	private TextView mBuy_one_volume;
	/**
	 * Read by FutureListAdapter (first entry only) and handed to MTCacheStock on a double tap.
	 */
	private List<TimeDataDetail> timeDataList;// 分时列表
	/**
	 * Filtered in place by setKLineData before it is drawn.
	 */
	private List<Kinfos> mKinfosList;// k线列表
	/**
	 * Set only on a full load. OnDoubleClick wraps it in a BaseDetailData for the landscape
	 * screen.
	 */
	private MTStockDetailData mHorizonalNeededDetailInfo;// 需要在横屏的股票信息实体

	private MTStockDetailData mFuturesDetailData;
	/**
	 * Yesterday's close, recorded by setTitleData. Order-book and trade-list prices are coloured
	 * against it, and it is 0 until the first setTitleData.
	 */
	private float mLastClose;

	/**
	 * Null until a full load. FuturesNewsListAdapter reports zero rows while it is null or empty.
	 */
	private List<NewsBean> mNewsList;
	private BaseAdapter mFuturesNewsListAdapter;
	private ListView mFuturesNewsListView;
	private ScrollView mMainScrollView;
	private View mNewsTitleView;
	private View mNewsSettledTitleView;
	private View mNewsListArea;

	private String mFutureId;
	private String mFutureName;
	private int mFutureMarketId;

	/**
	 * Stores the contract through the inherited initFuturesArgument. setUserVisibleHint later
	 * reads FUTURE_ID, FUTURE_NAME, FUTURE_MARKET_ID and FUTURE_CHOSEN from getArguments().
	 */
	public static MTFuturesDetailFragment newInstance(String futureId,
			String futureName, int futureMarketId, Boolean isCustomList) {
		MTFuturesDetailFragment f = new MTFuturesDetailFragment();
		f.initFuturesArgument(futureId, futureName, futureMarketId,
				isCustomList);

		return f;
	}

	private TextView mGotoTradeBtn;
	private ImageView mAddOptionalBtn;
	private ImageView mDeleteOptionalBtn;

	/**
	 * The root view is inflated once and then reused. setupFirstView must run before any detail
	 * view is looked up, because it finds the stub those views come from.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mContentView == null) {
			mSelf = getActivity();

			// The root view object
			mContentView = inflater.inflate(R.layout.futures_detail_main, null);

			setupFirstView();

			// 对于非首页访问，直接显示
			if (mIsInflate) {
				setupDetailViews();
				setScrollViewTouchListener();
			}

		} else {
			// A reused view that is still attached to its old parent cannot be added to a new
			// container, so it is detached first.
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * Called from UIHandler on each full load, but only the first call does anything. The progress
	 * bar is hidden here, so the first load shows progress inline rather than in a dialog.
	 */
	private void inflateView() {
		if (!mIsInflate) {
			mIsInflate = true;
			// setup detail main page
			mFutureDetailView = mFutureDetailViewStub.inflate();

			// hide loading progress bar
			mProgressBarLoading.setVisibility(View.GONE);
			// setup other views and behaviors
			setupDetailViews();
			setScrollViewTouchListener();
		}
	}

	/**
	 * Finds the two views that exist before any data arrives: the inline progress bar and the stub
	 * for the detail page.
	 */
	private void setupFirstView() {
		// Find the progress bar loading view and the detail page stub
		mProgressBarLoading = mContentView
				.findViewById(R.id.futures_detail_page_loading);
		mFutureDetailViewStub = (ViewStub) mContentView
				.findViewById(R.id.futures_detail_main_page);
	}

	/**
	 * The five chart tabs, looked up in mContentView. setColor highlights exactly one of them.
	 */
	private RadioButton detail_count;
	private RadioButton five_days;
	private RadioButton k_line_daily;
	private RadioButton k_line_weekly;
	private RadioButton k_line_monthly;

	/**
	 * Runs only after the stub has been inflated, because most views are found inside
	 * mFutureDetailView. It wires the adapters, click targets and scroll behaviour.
	 */
	private void setupDetailViews() {
		// setup chart area
		mFuture_detail_list = (ListView) mFutureDetailView
				.findViewById(R.id.future_detail_list);
		// This adapter always reports ten rows and fills them from timeDataList.
		mBaseAdapter = new FutureListAdapter(mSelf);
		mFuture_detail_list.setAdapter(mBaseAdapter);
		mBaseAdapter.notifyDataSetChanged();
		mFuture_detail_layout = (LinearLayout) mFutureDetailView
				.findViewById(R.id.future_detail_layout);

		mMTStockChartView = (MTStockChartView) mFutureDetailView
				.findViewById(R.id.future_chart_view);

		mFutureChartArea = (LinearLayout) mFutureDetailView
				.findViewById(R.id.futures_chart_area);
		
		// Registers the chart area so taps arrive in OnSingleClick and OnDoubleClick.
		MTActivity.registerDoubleClickListener(mFutureChartArea, this);
		
		mSell_three_price = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.sell_three_price);
		mSell_three_volume = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.sell_three_volume);
		mSell_two_price = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.sell_two_price);
		mSell_two_volume = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.sell_two_volume);

		mSell_one_price = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.sell_one_price);
		mSell_one_volume = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.sell_one_volume);

		mBuy_three_price = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.buy_three_price);
		mBuy_three_volume = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.buy_three_volume);

		mBuy_two_price = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.buy_two_price);
		mBuy_two_volume = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.buy_two_volume);

		mBuy_one_price = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.buy_one_price);
		mBuy_one_volume = (MTTotalTextView) mFutureDetailView
				.findViewById(R.id.buy_one_volume);

		// setup detail title
		mMainScrollView = (ScrollView) mFutureDetailView
				.findViewById(R.id.futures_main_scroll);
		mFuturesDetailTitleView = mFutureDetailView
				.findViewById(R.id.futures_detail_main_title);
		mFuturtesPrice = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.now_price);
		mFuturesChangeValue = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.change_value);
		mFuturesChangeRate = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.change_rate);
		mFuturesTransactionStatus = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.transaction_status);
		mFuturesCurrentTime = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.current_time);
		mFuturesBuyPrice = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.buy_price);
		mFuturesSellPrice = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.sell_price);
		mFuturesMaxHigh = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.max_high);
		mFuturesMinLow = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.min_low);
		mFuturesOpen = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.open);
		mFuturesAveragePrice = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.average_price);
		mFuturesTotalAmount = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.total_amount);
		mFuturesYesterdayClose = (TextView) mFuturesDetailTitleView
				.findViewById(R.id.yesterday_close);

		// setup kline chart
		mFuturesDetailChartView = mFutureDetailView
				.findViewById(R.id.futures_detail_main_data);
		mFuturesDetailChartView.setOnClickListener(this);
		mFuturesChartRadioGroup = (RadioGroup) mFuturesDetailChartView
				.findViewById(R.id.futures_chart_type_group);
		detail_count = (RadioButton) mContentView
				.findViewById(R.id.detail_count);
		five_days = (RadioButton) mContentView.findViewById(R.id.five_days);
		k_line_daily = (RadioButton) mContentView
				.findViewById(R.id.k_line_daily);
		k_line_weekly = (RadioButton) mContentView
				.findViewById(R.id.k_line_weekly);
		k_line_monthly = (RadioButton) mContentView
				.findViewById(R.id.k_line_monthly);
		// Chart switching is driven by these click listeners, read by id in onClick. The
		// radio-group change listener below does nothing.
		detail_count.setOnClickListener(this);
		five_days.setOnClickListener(this);
		k_line_daily.setOnClickListener(this);
		k_line_weekly.setOnClickListener(this);
		k_line_monthly.setOnClickListener(this);

		// radio button for chart radio group
		mFuturesChartRadioGroup.setOnCheckedChangeListener(this);

		// setup news title
		mNewsTitleView = mFutureDetailView
				.findViewById(R.id.futures_detail_main_news_title);
		mNewsTitleView.setOnClickListener(this);
		mNewsSettledTitleView = mFutureDetailView
				.findViewById(R.id.futures_detail_main_news_title_settled);

		// setup news list
		mNewsListArea = mFutureDetailView.findViewById(R.id.news_area);
		mFuturesNewsListView = (ListView) mFutureDetailView
				.findViewById(R.id.news_list);
		mFuturesNewsListAdapter = new FuturesNewsListAdapter(mSelf);
		mFuturesNewsListView.setAdapter(mFuturesNewsListAdapter);
		mFuturesNewsListView.setOnItemClickListener(this);

		// Reused buffers for getLocationOnScreen. They are allocated here so they exist before the
		// touch handler or onClick reads them.
		mMovingNewsTitleLocation = new int[2];
		mSettledNewsTitleLocation = new int[2];

		mGotoTradeBtn = (TextView) mFutureDetailView
				.findViewById(R.id.goto_trade);
		mAddOptionalBtn = (ImageView) mFutureDetailView
				.findViewById(R.id.futures_add_custom);
		mDeleteOptionalBtn = (ImageView) mFutureDetailView
				.findViewById(R.id.futures_delete_custom);

		mGotoTradeBtn.setOnClickListener(this);
		mAddOptionalBtn.setOnClickListener(this);
		mDeleteOptionalBtn.setOnClickListener(this);

		// mIsInCustomList comes from the FUTURE_CHOSEN argument. Only one of the add and delete
		// buttons is shown at a time.
		if (mIsInCustomList) {
			mAddOptionalBtn.setVisibility(View.GONE);
			mDeleteOptionalBtn.setVisibility(View.VISIBLE);
		} else {
			mDeleteOptionalBtn.setVisibility(View.GONE);
			mAddOptionalBtn.setVisibility(View.VISIBLE);
		}

		// On the first pre-draw, once layout is known, the chart's screen top is measured. The
		// news area's minimum height is then set to the display height minus that top plus 25. For
		// example, a 1920 display with the chart at 600 gives 1345, which leaves enough content
		// below the chart for the scroll view to bring the news title to the top. The null check
		// makes this run once, and returning true lets the draw continue.
		ViewTreeObserver scrollViewTreeObserver = mMainScrollView
				.getViewTreeObserver();
		scrollViewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (mInitialChartLocation == null) {
							mInitialChartLocation = new int[2];
							mFuturesDetailChartView
									.getLocationOnScreen(mInitialChartLocation);

							// 获取当前屏幕高度
							WindowManager wm = (WindowManager) mSelf
									.getSystemService(Context.WINDOW_SERVICE);
							Display display = wm.getDefaultDisplay();
							int slightlyHeight = 25;

							int locationY = mInitialChartLocation[1];
							mNewsListArea.setMinimumHeight(display.getHeight()
									- locationY
									+ slightlyHeight);
						}

						return true;
					}
				});
	}

	/**
	 * Draws the intraday chart: type 0 is one day, 1 is five days. It does nothing when the detail
	 * has no time data, which leaves the previous chart and tab highlight in place.
	 * mFuturesDetailData must already be set.
	 */
	public void setTimeBaseData(int type) {
		// 1.获取分时信息
		timeDataList = mFuturesDetailData.getTimeData();
		if (timeDataList != null && timeDataList.size() > 0) {
			// 2.设置分时数据
			mMTStockChartView.setType(1);
			mMTStockChartView.mFutureDisplayView.setLand(false);
			mMTStockChartView.mFutureDisplayView.setTimeBaseListAndType(
					timeDataList, type);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = false;

			// 3.控制交易明细的显示和隐藏
			if (type == 0) {

				mFuture_detail_layout.setVisibility(View.VISIBLE);
				mBaseAdapter.notifyDataSetChanged();
				setColor(detail_count);
			} else {
				mFuture_detail_layout.setVisibility(View.GONE);

				setColor(five_days);
			}
		}
	}

	/**
	 * The tab is highlighted before the data is checked, so it changes even when there are no
	 * candles to draw. getKlines() must not return null.
	 */
	public void setKLineData(int type) {
		// 按钮着色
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

		// 1.设置chart类型
		mMTStockChartView.setType(1);

		mKinfosList = mFuturesDetailData.getKlines().getData();
		if (mKinfosList != null && mKinfosList.size() > 0) {
			// 2.过滤数据
			for (int i = 0; i < mKinfosList.size(); i++) {
				if (mKinfosList.get(i).getHighValue() <= 0
						|| mKinfosList.get(i).getCloseValue() <= 0
						|| mKinfosList.get(i).getOpenValue() <= 0) {
					mKinfosList.remove(i);
					i--;
				}
			}

			// 3.设置k线数据
			mMTStockChartView.mFutureDisplayView.setDisplayType(type);// 指标显示方式
			mMTStockChartView.setData(mKinfosList, false);
			mMTStockChartView.setType(1);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = false;// 触摸状态

			// K-line views never show the trade-detail list.
			this.mFuture_detail_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets all five tabs to the unselected background and text colours, then paints the chosen
	 * one.
	 */
	public void setColor(RadioButton rb) {
		int bgColor = getResources().getColor(R.color.black_body_bg);
		int txtColor = getResources().getColor(R.color.gray_text);

		detail_count.setBackgroundColor(bgColor);
		five_days.setBackgroundColor(bgColor);
		k_line_daily.setBackgroundColor(bgColor);
		k_line_weekly.setBackgroundColor(bgColor);
		k_line_monthly.setBackgroundColor(bgColor);

		detail_count.setTextColor(txtColor);
		five_days.setTextColor(txtColor);
		k_line_daily.setTextColor(txtColor);
		k_line_weekly.setTextColor(txtColor);
		k_line_monthly.setTextColor(txtColor);

		rb.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
		rb.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Fills three price levels on each side. Volumes are rounded to whole numbers by %.0f, so 12.6
	 * shows as 13. Prices are coloured against mLastClose, so setTitleData must run first, as it
	 * does in UIHandler.
	 */
	public void setBuyOrSaleData() {
		Float sale1 = mFuturesDetailData.getSale();
		Float sale2 = mFuturesDetailData.getSale2();
		Float sale3 = mFuturesDetailData.getSale3();

		Float saleVolume1 = mFuturesDetailData.getSaleVolume1();
		Float saleVolume2 = mFuturesDetailData.getSaleVolume2();
		Float saleVolume3 = mFuturesDetailData.getSaleVolume3();

		Float buy1 = mFuturesDetailData.getBuy();
		Float buy2 = mFuturesDetailData.getBuy2();
		Float buy3 = mFuturesDetailData.getBuy3();

		Float buyVolume1 = mFuturesDetailData.getBuyVolume1();
		Float buyVolume2 = mFuturesDetailData.getBuyVolume2();
		Float buyVolume3 = mFuturesDetailData.getBuyVolume3();

		mSell_one_volume.setText(String.format("%.0f", saleVolume1));
		mSell_two_volume.setText(String.format("%.0f", saleVolume2));
		mSell_three_volume.setText(String.format("%.0f", saleVolume3));

		mBuy_one_volume.setText(String.format("%.0f", buyVolume1));
		mBuy_two_volume.setText(String.format("%.0f", buyVolume2));
		mBuy_three_volume.setText(String.format("%.0f", buyVolume3));

		setColorfulTextView(mSell_one_price, sale1);
		setColorfulTextView(mSell_two_price, sale2);
		setColorfulTextView(mSell_three_price, sale3);

		setColorfulTextView(mBuy_one_price, buy1);
		setColorfulTextView(mBuy_two_price, buy2);
		setColorfulTextView(mBuy_three_price, buy3);
	}

	/**
	 * Colours a price against yesterday's close: red above, green below, white when equal. It then
	 * prints two decimals. With mLastClose 3500, a value of 3512.5 shows red as "3512.50". A null
	 * value leaves the view unchanged.
	 */
	private void setColorfulTextView(TextView textView, Float values) {
		if (textView == null || values == null) {
			return;
		}

		if (values > mLastClose) {
			textView.setTextColor(MTConst.RED);
		} else if (values < mLastClose) {
			textView.setTextColor(MTConst.GREEN);
		} else {
			textView.setTextColor(MTConst.WHITE);
		}
		
		textView.setText(String.format("%.2f", values));
	}

	/**
	 * Null until the first pre-draw measures the chart. The null check also stops the listener
	 * from repeating its work.
	 */
	private int[] mInitialChartLocation;
	private int[] mMovingNewsTitleLocation;
	private int[] mSettledNewsTitleLocation;

	/**
	 * Detects when scrolling has settled without a scroll-end callback. Each move or up event
	 * posts a check 5 ms later. While scrollY keeps changing, the handler re-posts itself every 1
	 * ms, so a fling is followed until it stops. Each pass shows the pinned news title once the
	 * scrolling title reaches or passes its screen position. onTouch returns false, so the
	 * ScrollView still receives every event.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setScrollViewTouchListener() {
		mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = 1;
			private int scrollDirection = 0;

			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId) {
						if (lastY != mMainScrollView.getScrollY()) {

							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											mMainScrollView), 1);
							lastY = mMainScrollView.getScrollY();
							// 滚动方向
							scrollDirection = lastY - scrollDirection;

							mNewsTitleView
									.getLocationOnScreen(mMovingNewsTitleLocation);
							mNewsSettledTitleView
									.getLocationOnScreen(mSettledNewsTitleLocation);

							// Screen y grows downward, so a smaller or equal y means the scrolling
							// title is at or above the pinned one.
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
	 * Renders the header from mFuturesDetailData. An open of exactly -1000 takes the suspended
	 * branch, which shows placeholder texts and neutral colours. Otherwise the sign of the change
	 * rate picks red, green or white and whether a "+" is added.
	 */
	private void setTitleData() {
		float now_price = mFuturesDetailData.getClose();
		float change_value = mFuturesDetailData.getChangeValue();
		// The rate arrives as a fraction and is scaled for display, so 0.0123 is printed as
		// "+1.23%".
		float change_rate = mFuturesDetailData.getChangeRate() * 100.0f;
		String transaction_status = mFuturesDetailData.getTradeFlag();
		String currentTime = mFuturesDetailData.getTime();
		float buy_price = mFuturesDetailData.getBuy();
		float sell_price = mFuturesDetailData.getSale();
		float max_high = mFuturesDetailData.getHigh();
		float min_low = mFuturesDetailData.getLow();
		float open = mFuturesDetailData.getOpen();
		float averagePrice = mFuturesDetailData.getAvgPrice();
		float totalAmount = mFuturesDetailData.getAmount();
		float yesterdayClose = mFuturesDetailData.getLastDayClose();

		if (open == -1000.0f) {

			mFuturtesPrice.setTextColor(MTConst.WHITE);
			mFuturesChangeValue.setTextColor(MTConst.WHITE);
			mFuturesChangeRate.setTextColor(MTConst.WHITE);

			mFuturtesPrice.setText(getResources().getString(
					R.string.string_suspension));
			mFuturesChangeValue.setText(getResources().getString(
					R.string.string_null_data_short));
			mFuturesChangeRate.setText(getResources().getString(
					R.string.string_null_data_short));
			mFuturesOpen.setText(getResources().getString(
					R.string.string_null_data_short));

		} else {

			if (change_rate > 0) {
				// set color
				mFuturtesPrice.setTextColor(MTConst.RED);
				mFuturesChangeValue.setTextColor(MTConst.RED);
				mFuturesChangeRate.setTextColor(MTConst.RED);

				mFuturesChangeValue.setText("+"
						+ String.format("%.2f", change_value));
				mFuturesChangeRate.setText("+"
						+ String.format("%.2f", change_rate) + "%");
			} else if (change_rate < 0) {
				// set color
				mFuturtesPrice.setTextColor(MTConst.GREEN);
				mFuturesChangeValue.setTextColor(MTConst.GREEN);
				mFuturesChangeRate.setTextColor(MTConst.GREEN);

				mFuturesChangeValue.setText(String.format("%.2f", change_value));
				mFuturesChangeRate.setText(String.format("%.2f", change_rate)
						+ "%");
			} else {
				// set color
				mFuturtesPrice.setTextColor(MTConst.WHITE);
				mFuturesChangeValue.setTextColor(MTConst.WHITE);
				mFuturesChangeRate.setTextColor(MTConst.WHITE);

				mFuturesChangeValue.setText(String.format("%.2f", change_value));
				mFuturesChangeRate.setText(String.format("%.2f", change_rate)
						+ "%");
			}

			mFuturtesPrice.setText(String.format("%.2f", now_price));
			mFuturesOpen.setText(String.format("%.2f", open));
		}

		// deal with buy and sell price
		mFuturesBuyPrice.setText(String.format("%.2f", buy_price));
		mFuturesSellPrice.setText(String.format("%.2f", sell_price));

		mFuturesMaxHigh.setText(String.format("%.2f", max_high));
		mFuturesMinLow.setText(String.format("%.2f", min_low));

		mFuturesAveragePrice.setText(String.format("%.2f", averagePrice));
		mFuturesTotalAmount.setText(String.format("%.2f", totalAmount));
		mFuturesYesterdayClose.setText(String.format("%.2f", yesterdayClose));

		// record the yesterday close price for buy/sale color
		mLastClose = yesterdayClose;

		// deal with trade on or off
		if (transaction_status.equals("ON")) {
			mFuturesTransactionStatus.setText(MTConst.ON_TRADING);
		} else {
			mFuturesTransactionStatus.setText(MTConst.OFF_TRADING);
		}

		// deal with current time
		String t = currentTime.substring(5, currentTime.length());
		MTLog.d(TAG, "currentTime = " + t);
		mFuturesCurrentTime.setText(t);
	}

	/**
	 * Formats epoch milliseconds in the fixed GMT+08 zone: the day as yyyy.MM.dd and the time as
	 * HH:mm. The device's time zone does not change the output.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(TextView mTxtDay,
			TextView mCurrentTime, long d) {

		String d2 = null;
		String d3;

		final Date date = new Date(d);
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		d2 = formatter.format(date);

		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		d3 = df.format(date);

		mTxtDay.setText(d2);
		mCurrentTime.setText(d3);
	}

	/**
	 * The position check skips the extra "more" row, whose index equals the list size. The news
	 * fields are passed as extras to the detail activity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < mNewsList.size()) {
			String newsID = mNewsList.get(position).getNewsID();
			Long newsIssuetime = mNewsList.get(position).getIssueTime();
			String newsTile = mNewsList.get(position).getTitle();
			String newsSource = mNewsList.get(position).getSource();
			String newsUrl = mNewsList.get(position).getPageURL();

			Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
			intent.putExtra("NEWS_ID", newsID);
			intent.putExtra("NEWS_ISSUE_TIME", newsIssuetime);
			intent.putExtra("NEWS_SOURCE", newsSource);
			intent.putExtra("NEWS_TITLE", newsTile);
			intent.putExtra("NEWS_NEWS_URL", newsUrl);
			startActivity(intent);
		}
	}

	/**
	 * Debounced by isFastDoubleClick, so taps within 500 ms of the last accepted one are dropped.
	 * The if-chain handles the title and buttons, and the switch handles the chart tabs; any one
	 * view matches only one of them.
	 */
	@Override
	public void onClick(View v) {
		if(isFastDoubleClick()){
			return;
		}
		// Scrolls the page so the news title lands on the pinned title's position. For example, a
		// title at y 900 with the pinned title at y 150 scrolls by 750, after which the pinned
		// title is shown.
		if (v == mNewsTitleView) {
			mNewsTitleView.getLocationOnScreen(mMovingNewsTitleLocation);

			if (mMovingNewsTitleLocation[1] > mSettledNewsTitleLocation[1]) {
				int y2Scroll = mMovingNewsTitleLocation[1]
						- mSettledNewsTitleLocation[1];
				mMainScrollView.scrollBy(0, y2Scroll);

				mNewsSettledTitleView.setVisibility(View.VISIBLE);
			}
		} else if (v == mGotoTradeBtn) {

		} else if (v == mAddOptionalBtn) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1002), "futureDetail",
					"fdAddMyChooseBtn");

			// The add button is visible only when the contract is not in the custom list, so
			// addToCustom takes its add branch here.
			addToCustom();
		} else if (v == mDeleteOptionalBtn) {
			((MTDetailActivity) mSelf).showDeleteDialog();
		}
		// Each tab records a touch event and resets the chart's mFirstOne. It writes the new type
		// to mChartDataType, mDataType and the shared KLINES, then requests only that chart's
		// data.
		switch (v.getId()) {
		case R.id.detail_count:// 分时点击事件
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1002), "futureDetail",
					"fdTimingBtn");

			mChartDataType = "TIME_BASE_INFO";
			mDataType = "TIME_BASE_INFO";
			MTDetailActivity.KLINES = "TIME_BASE_INFO";

			initData(mChartDataType);
			break;
		case R.id.five_days:// 5日线点击事件
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1002), "futureDetail",
					"fd5dayKBtn");

			mChartDataType = FIVE_DAYS_TIME_BASE_LINE;
			mDataType = FIVE_DAYS_TIME_BASE_LINE;
			MTDetailActivity.KLINES = FIVE_DAYS_TIME_BASE_LINE;

			initData(mChartDataType);
			break;
		case R.id.k_line_daily:// 日K点击事件
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1002), "futureDetail",
					"fd1dayKBtn");

			mChartDataType = "KLINE_DAY";
			mDataType = "KLINE_DAY";
			MTDetailActivity.KLINES = "KLINE_DAY";

			initData(mChartDataType);
			break;
		case R.id.k_line_weekly:// 周K点击事件
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1002), "futureDetail",
					"fd7dayKBtn");

			mChartDataType = "KLINE_WEEK";
			mDataType = "KLINE_WEEK";
			MTDetailActivity.KLINES = "KLINE_WEEK";

			initData(mChartDataType);
			break;
		case R.id.k_line_monthly:// 月K点击事件
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1002), "futureDetail",
					"xd30dayKBtn");

			mChartDataType = "KLINE_MONTH";
			mDataType = "KLINE_MONTH";
			MTDetailActivity.KLINES = "KLINE_MONTH";

			initData(mChartDataType);
			break;
		}
	}

	/**
	 * Single taps on the chart area do nothing.
	 */
	@Override
	public void OnSingleClick(View v) {
		
	}

	/**
	 * The lists go through the MTCacheStock singleton rather than the intent. The landscape screen
	 * therefore gets the data from the last loads, plus the current chart type in the Kline extra.
	 */
	@Override
	public void OnDoubleClick(View v) {
		BaseDetailData DetailDataTemp = new BaseDetailData(mHorizonalNeededDetailInfo);
		MTCacheStock cache = MTCacheStock.getInstance();
		cache.setBaseDetailData(DetailDataTemp);
		cache.setTimeDataList(timeDataList);
		cache.setKinfosList(mKinfosList);
		
		Intent intent = new Intent(mSelf, MTDetailHorizontalFuturesActivity.class);
		intent.putExtra("HORIZONAL_CHANGE_INDEX",false);
		intent.putExtra("Kline", mChartDataType);
		startActivity(intent);
	}
	

	/**
	 * No action, since tab changes are handled by id in onClick.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		if (radioGroup == mFuturesChartRadioGroup) {
		}
	}

	/**
	 * Reloads everything only when another component has set the static isFlag. Clearing it
	 * afterwards limits this to one reload.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(isFlag){
			initTotalData();
			isFlag = false;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	

	/**
	 * Setting mDataType first makes the coming response take UIHandler's full-render path.
	 */
	public void initTotalData() {
		mDataType = INIT_TOTAL_DATA;
		initData(mDataType);
	}

	/**
	 * Types are compared with ==. This matches because every value this class stores is one of the
	 * same literals or constants, and Java interns literals. A full load asks for the base
	 * sections plus the chart. Intraday uses 1 day at granularity 5, five-day uses TIME_BASE_INFO
	 * at 5 days and granularity 30, and K-lines send no day or granularity. Any other type reloads
	 * only the chart.
	 */
	private void initData(String type) {
		if (mFutureDetailView != null) {
			((MTDetailActivity) mSelf).showLoadingDialog();
		}

		if (type == INIT_TOTAL_DATA) {
			String type_string = null;
			String day = null;
			String granularity = null;
			if (mChartDataType == "TIME_BASE_INFO") {

				type_string = mBaseDataType + "," + mChartDataType;
				day = "1";
				granularity = "5";

			} else if (mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {

				type_string = mBaseDataType + ",TIME_BASE_INFO";
				day = "5";
				granularity = "30";
			} else {
				type_string = mBaseDataType + "," + mChartDataType;
			}

			// The contract is identified to the API as "<id>.<marketId>".
			mQuotationAPI.getStockInfo(this, null, type_string, mFutureId
					+ "." + mFutureMarketId, null, "5", "49", null, null,
					null, null, null, day, granularity, null);

		} else if (mChartDataType == "TIME_BASE_INFO") {
			mDataType = "TIME_BASE_INFO";
			loadTimeBaseData("1", "5");
		} else if (mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {
			mDataType = FIVE_DAYS_TIME_BASE_LINE;
			loadTimeBaseData("5", "30");
		} else if (mChartDataType == "KLINE_DAY") {
			loadKLineData("KLINE_DAY");
		} else if (mChartDataType == "KLINE_WEEK") {
			loadKLineData("KLINE_WEEK");
		} else if (mChartDataType == "KLINE_MONTH") {
			loadKLineData("KLINE_MONTH");
		}
	}

	/**
	 * Requests only time-base data. For example, ("1", "5") gives the intraday view and ("5",
	 * "30") the five-day view.
	 */
	public void loadTimeBaseData(String type_day, String type_time) {
		mQuotationAPI.getStockInfo(this, null, "TIME_BASE_INFO", mFutureId + "."
				+ mFutureMarketId, null, "5", null, null, null, null,
				null, null, type_day, type_time, null);
	}

	/**
	 * Sends the K-line type as the request type, together with the "Kline" argument.
	 */
	public void loadKLineData(String type_time) {
		mQuotationAPI.getStockInfo(this, null, type_time, mFutureId + "."
				+ mFutureMarketId, null, null, null, null, null, "Kline", null,
				null, null, null, null);
	}

	/**
	 * Runs on every visibility change, but does work only when the fragment becomes visible. The
	 * API, handler and arguments are set up only on the first visible call. Every visible call
	 * then adopts the shared KLINES selection and reloads everything, so a tab chosen on another
	 * detail page carries over.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// on first display set up the API and arguments, then load the data
		if(isVisibleToUser){
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
				Integer.valueOf(1001), "futureDetail");
		if (mQuotationAPI == null) {
			mUIHandler = new UIHandler();
			mQuotationAPI = new QuotationAPI();

			mBaseDataType = "BASIC,STOCK_DETAIL,NEWS";
			mChartDataType = "TIME_BASE_INFO";

			Bundle args = getArguments();

			// initialize data
			if (args != null) {
				mFutureId = args.getString("FUTURE_ID");
				mFutureName = args.getString("FUTURE_NAME");
				mFutureMarketId = args.getInt("FUTURE_MARKET_ID");
				mIsInCustomList = args.getBoolean("FUTURE_CHOSEN");
			}
		}

		// This overrides the default set just above whenever KLINES holds a value.
		mChartDataType = MTDetailActivity.KLINES;// (已选类别)

		// init total data
		initTotalData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Applies the latest mDataModel on the handler's thread, always taking the first element of
	 * the detail list. The full path inflates the page once and renders the header, news, order
	 * book and chart. The chart-only path redraws just the chart from the new detail.
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				if (mDataModel.getDetailData() != null) {
					mFuturesDetailData = mDataModel.getDetailData().get(
							0);
				}
				// On this path mHorizonalNeededDetailInfo is also refreshed, so a later double tap
				// uses this load's detail.
				if (mDataType == INIT_TOTAL_DATA) {
					// inflate view and init data
					inflateView();

					mHorizonalNeededDetailInfo = mFuturesDetailData = mDataModel.getDetailData() != null ? (MTStockDetailData) mDataModel
							.getDetailData().get(0) : null;
					if (mFuturesDetailData != null) {
						setTitleData();
						mNewsList = mFuturesDetailData.getNewsList();
						mFuturesNewsListAdapter.notifyDataSetChanged();
					}
					
					if (mFuturesDetailData != null) {
						setTitleData();
						mNewsList = mFuturesDetailData.getNewsList();// 新闻列表
						timeDataList = mFuturesDetailData.getTimeData();// 分时列表
						mFuturesNewsListAdapter.notifyDataSetChanged();// 新闻列表数据变化提示
						
						// Runs after setTitleData so the prices are coloured against the new
						// close.
						setBuyOrSaleData();
						
						// setData
						if (mChartDataType == "TIME_BASE_INFO") {
							setTimeBaseData(TIMEBASEDATE);
						} else if (mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {
							setTimeBaseData(TIMEBASE5DATE);
						} else if (mChartDataType == "KLINE_DAY") {
							setKLineData(DAY_KLINE);
						} else if (mChartDataType == "KLINE_WEEK") {
							setKLineData(WEEK_KLINE);
						} else if (mChartDataType == "KLINE_MONTH") {
							setKLineData(MONTH_KLINE);
						}
					}

				} else {

					// The header and order book are not redrawn here, although mFuturesDetailData
					// was already replaced at the top with this response's detail.
					if (mChartDataType == "TIME_BASE_INFO") {
						setTimeBaseData(TIMEBASEDATE);
					} else if (mChartDataType == FIVE_DAYS_TIME_BASE_LINE) {
						setTimeBaseData(TIMEBASE5DATE);
					} else if (mChartDataType == "KLINE_DAY") {
						setKLineData(DAY_KLINE);
					} else if (mChartDataType == "KLINE_WEEK") {
						setKLineData(WEEK_KLINE);
					} else if (mChartDataType == "KLINE_MONTH") {
						setKLineData(MONTH_KLINE);
					}

				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * The loading dialog is dismissed before parsing, so it closes on success, error codes and
	 * null responses alike. A null response throws MTException, which is caught and reported.
	 */
	@Override
	public void onResponse(Object obj, String type, boolean isFromCache) {
		super.onResponse(obj, type, isFromCache);
		// dismiss loading dialog
		
		((MTDetailActivity) mSelf).dismissLoadingDialog();
		
		try {
			if (obj == null) {
				throw new MTException(0xFFFFFF);
			} else {
				String jsonString = (String) obj;
				
				MTLog.d(TAG+"response", "json="+jsonString);

				// Only StockInfo responses are parsed. Anything else just dismisses the dialog.
				if (type.contains("StockInfo")) {
					MTBaseModel baseModel = FastJSONParser.getBean(jsonString,
							MTBaseModel.class);

					if (baseModel != null) {
						String code = baseModel.getCode();
						// On success the result is stored in the inherited mDataModel, and the
						// view work is posted to UIHandler. An error code shows the server
						// message, and 990502 hands off to the activity's token handling.
						if (code.equals("200")) {
							mDataModel = baseModel.getResult();
							if (mDataModel != null) {
								mUIHandler.sendEmptyMessage(UPDATE_UI);
							}

						} else if (code.equals("990502")) {// Token无效
							((MTDetailActivity) mSelf).setTokenInvalid((MTDetailActivity) mSelf);
						} else {
							Toast.makeText(mSelf, baseModel.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		} catch (MTException e) {
			int errCode = e.getCode();

			// Every MTException code produces the same network-failure toast.
			switch (errCode) {
			default:
				Toast.makeText(mSelf, "网络请求失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	/**
	 * Always ten rows, showing the last ten points of the first time-data entry, newest first. Row
	 * pos reads index size - pos - 1, so with 243 points row 0 reads 242 and row 9 reads 233. With
	 * fewer than ten points, the extra rows are left unfilled.
	 */
	class FutureListAdapter extends BaseAdapter {
		private DataHandler handler;
		private Context c;
		private LayoutInflater inflater;

		public FutureListAdapter(Context context) {
			c = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {

			 return  10;
		}

		public Object getItem(int pos) {
			return null;
		}

		public long getItemId(int pos) {
			return 0;
		}

		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;
		}

		@SuppressLint("InflateParams")
		public View getView(final int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				handler = new DataHandler();
				convertView = inflater.inflate(
						R.layout.future_detail_list_item, null);
				handler.time = (TextView) convertView.findViewById(R.id.time);
				handler.price = (MTTotalTextView) convertView
						.findViewById(R.id.price);
				handler.volume = (TextView) convertView
						.findViewById(R.id.volume);
				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}
			// rows show the latest entries, newest first
			if (timeDataList != null && timeDataList.size() > 0
					&& timeDataList.get(0).getTimeBaseInfo().size() - pos - 1 >= 0) {
				String time = timeDataList.get(0).getTimeBaseInfo()
						.get(timeDataList.get(0).getTimeBaseInfo().size() - pos - 1)
						.getTime();
				float price = timeDataList.get(0).getTimeBaseInfo()
						.get(timeDataList.get(0).getTimeBaseInfo().size() - pos - 1)
						.getClose();
				float volume = timeDataList.get(0).getTimeBaseInfo()
						.get(timeDataList.get(0).getTimeBaseInfo()
								.size() - pos - 1).getVolume();
				// Shows the first five characters of the point's time, which must be at least that
				// long.
				handler.time.setText(time.substring(0, 5));
				setColorfulTextView(handler.price, price);
				// The volume is truncated toward zero by the int cast before display.
				handler.volume.setText((int) volume + "");
			}
			return convertView;
		}

	}

	/**
	 * Lists the news items and appends one "more" row once there are five or more. Five items give
	 * six rows and four give four. The "more" row opens the full news list for this contract.
	 */
	@SuppressLint("InflateParams")
	class FuturesNewsListAdapter extends BaseAdapter {
		private DataHandler handler;
		private Context c;
		private LayoutInflater inflater;

		public FuturesNewsListAdapter(Context context) {
			c = context;
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			int count = 0;

			if (mNewsList != null && mNewsList.size() > 0) {
				count = mNewsList.size();

				// an extra row for the "more" button
				if (count >= 5) {
					count++;
				}
			}
			return count;
		}

		public Object getItem(int pos) {
			return null;
		}

		public long getItemId(int pos) {
			return 0;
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

		@SuppressLint("InflateParams")
		public View getView(final int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				handler = new DataHandler();
				convertView = inflater.inflate(
						R.layout.futures_detail_main_news_item, null);
				handler.newsItem = convertView.findViewById(R.id.news_item);
				handler.newsTitle = (TextView) convertView
						.findViewById(R.id.news_title);
				handler.newsBody = (TextView) convertView
						.findViewById(R.id.news_body);
				handler.newsDay = (TextView) convertView
						.findViewById(R.id.news_day);
				handler.newsTime = (TextView) convertView
						.findViewById(R.id.news_time);
				handler.newsSource = (TextView) convertView
						.findViewById(R.id.news_source);
				handler.moreButton = (TextView) convertView
						.findViewById(R.id.more);

				convertView.setTag(handler);
			} else {
				handler = (DataHandler) convertView.getTag();
			}

			// mNewsList is non-null here, because getCount returns zero rows while it is null.
			if (pos > mNewsList.size() - 1) {
				handler.newsItem.setVisibility(View.GONE);
				handler.moreButton.setVisibility(View.VISIBLE);
				handler.moreButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mSelf,
								MTDetailNewsListActivity.class);
						// 添加code
						intent.putExtra("NEWS_TYPE", "NEWS");
						intent.putExtra("NEWS_TYUPE_ID", "49");

						intent.putExtra("CODE", mFutureId);
						intent.putExtra("NAME", mFutureName);
						intent.putExtra("MARKET_ID", mFutureMarketId);
						startActivity(intent);
						mSelf.overridePendingTransition(
								R.anim.come_from_right, R.anim.move_to_left);
					}
				});
			} else {
				handler.newsItem.setVisibility(View.VISIBLE);

				handler.moreButton.setVisibility(View.GONE);

				if (mNewsList != null) {

					String newsTitle = mNewsList.get(pos).getTitle();
					String newsBody = mNewsList.get(pos).getContent();
					long newsDate = mNewsList.get(pos).getIssueTime();
					String newsSource = mNewsList.get(pos).getSource();

					handler.newsTitle.setText(newsTitle);
					handler.newsBody.setText(newsBody);

					// An empty or null source leaves the view's existing text unchanged.
					if (newsSource != null && !newsSource.equals("")) {
						handler.newsSource.setText(newsSource);
					}
					setDayAndCurrentTime(handler.newsDay, handler.newsTime,
							newsDate);
				}
			}

			return convertView;
		}
	}

	/**
	 * Always returns false for this page.
	 */
	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * Toggles the contract's membership in the saved custom list, swaps the add and delete buttons
	 * and flips mIsInCustomList. Either way it then calls syncListToRemote.
	 */
	public void addToCustom() {
		MTSavedCustomStockUtil u = MTSavedCustomStockUtil.getInstance(getActivity()
				.getApplicationContext());
		if (mIsInCustomList) {
			u.deleteStock(mFutureMarketId, mFutureId);
			Toast.makeText(getActivity(), "删除自选股成功", Toast.LENGTH_SHORT).show();
			mAddOptionalBtn.setVisibility(View.VISIBLE);
			mDeleteOptionalBtn.setVisibility(View.GONE);

			mIsInCustomList = false;
		} else {
			
			u.saveStock(mFutureMarketId, mFutureId, mFutureName);
			Toast.makeText(getActivity(), "添加自选股成功", Toast.LENGTH_SHORT).show();
			mAddOptionalBtn.setVisibility(View.GONE);
			mDeleteOptionalBtn.setVisibility(View.VISIBLE);
			mIsInCustomList = true;

		}
		u.syncListToRemote();
	}

	// Graceful handling of button mashing
	private static long lastClickTime = 0;
	/**
	 * Returns true for a click less than 500 ms after the last accepted one. Rejected clicks do
	 * not move the timestamp, so the window counts from the last accepted click: an accept at 1000
	 * rejects a click at 1300 and accepts one at 1600. lastClickTime is static, so all instances
	 * share one window. A zero or negative gap counts as accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
	
}
