/*
 * Shows a landscape detail page for one futures quote: header prices, a five-level order book, a
 * list of recent intraday points and a chart that switches between intraday, five-day, and daily,
 * weekly or monthly K-line views. onCreate builds the views and reads the quote list and position
 * from the MTCacheStock singleton. onResume either draws the cached data once or asks QuotationAPI
 * for fresh data through initData. onResponse stores the reply model and posts mDataTypes to
 * UIHandler; INIT_TYPE fills the header and order book, then chains TIME_TYPE to draw the chart
 * chosen by mType. K-line batches build up in mAllKinfosList sorted by date, dragging the chart to
 * its left edge fetches older batches through onTouchMeet, and the side buttons move through the
 * cached list by opening a new detail page and finishing this one.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTFuturesDetailFragment;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@Deprecated
public class MTDetailHorizontalFuturesActivity extends MTActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener,
		OnLoadDataListener {
	public final String TAG = "MTDetailHorizontalFuturesActivity";
	/**
	 * Used only inside this class: initData never sends it to the server and asks for
	 * TIME_BASE_INFO with a five-day range instead.
	 */
	private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";

	/**
	 * INIT_TYPE requests the basic quote plus chart data and redraws everything, while TIME_TYPE
	 * requests only chart data; the same values are the message codes UIHandler switches on.
	 */
	private static final int INIT_TYPE = 1;
	private static final int TIME_TYPE = 2;
	/**
	 * Selects both the request scope in initData and the message that onResponse posts;
	 * onCheckedChanged and onTouchMeet set it to TIME_TYPE, and onResume sets it to INIT_TYPE.
	 */
	private int mDataTypes = 1;
	private QuotationAPI mQuotationAPI;
	private ImageView mBtnBack;
	private RefreshLoadingBtn mBtnRefresh;
	private Handler mUIHandler;
	/**
	 * Sent with every quotation request; filled once in setupViews.
	 */
	private String android_ID;
	// 顶部信息
	private TextView mSpotName;
	private TextView mSpotCode;
	private TextView mNowPrice;
	private TextView mChangeValue;
	private TextView mChangeRate;
	// 中部信息
	private TextView mBuyPrice;
	private TextView mOpen;
	private TextView mMaxHigh;
	private TextView mSalePrice;
	private TextView mAveragePrice;
	private TextView mMinLow;
	private TextView mTotalAmount;
	private TextView mYesterdayClose;
	private RadioGroup mKlineTypeGroup;
	private RadioButton mDetailCount;
	private RadioButton mFiveDays;
	private RadioButton mKLineDaily;
	private RadioButton mKLineWeekly;
	private RadioButton mKLineMonthly;

	// datamodel
	private MTDataModel mDataModel;
	private ListView mFuture_detail_list;
	private BaseAdapter mBaseAdapter;
	private LinearLayout mFuture_detail_layout;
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
	private List<TimeDataDetail> mTimeDataList;
	// mFuturesDetailData
	private MTStockDetailData mFuturesDetailInfo;
	// charts
	private MTStockChartView mMTStockChartView;
	// value for current stock
	private String mId;
	private String mName;
	/**
	 * Reference price for red, green or white colouring in setColorfulTextView; set from the
	 * last-day close in setupTitleViews, so prices coloured before that compare against 0.
	 */
	private float mLastClose;
	// value for list cache
	private ArrayList<String> mIDList;
	private ArrayList<String> mNameList;
	/**
	 * Position of the current quote in mIDList, mNameList and mMarketIDList; the side buttons move
	 * it by one.
	 */
	private int mIndexOfList;
	/**
	 * Smallest size of the three cached lists, so an index below it is valid in all of them.
	 */
	private int mLengthOfList;
	/**
	 * One of TIME_BASE_INFO, FIVE_DAYS_TIME_BASE_LINE, KLINE_DAY, KLINE_WEEK or KLINE_MONTH;
	 * setType turns it into mType.
	 */
	private String mChartType;

	// front and next one stock button
	private View mBtnFrontOne;
	private View mBtnNextOne;

	// 日线类型
	private int mType;
	
	// 用来保存底部5中价格数据
	private double myNowPrice;
	/**
	 * These fields and myNowPrice keep the header values last drawn by setupTitleViews, so
	 * onTouchUp can put them back after a chart drag has overwritten the header.
	 */
	private double myChangeValue;
	private double myChangeRate;
	private float myAveragePrice;
	private float myTotalAmount;
	private double myLastDayClose;
	private float myOpen;
	private float myMaxHigh;
	private float myMinLow;
	
	/**
	 * Appended after a dot to mId to form the quote key in every request, and used by turnByIndex
	 * to choose which detail page to open.
	 */
	private Integer mMarketId;
	private ArrayList<Integer> mMarketIDList;
	
	//判断是使用index横向翻页 还是 点击分列表进入;
	private Boolean mHorzonalChangeIndex;
	
	/**
	 * Static, so it is shared by every instance of this class, including the new page that
	 * turnByIndex opens.
	 */
	private static long lastClickTime;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_horizontal_futures);
		// 设置默认显示横屏标志位
		MTConst.IS_HORIZONTAL_SHOW = true;

		// setupViews must come first: initFutureData changes the visibility of the switch buttons
		// and sorts with mComparator, and both are created there.
		setupViews();

		initFutureData();
	}

	/**
	 * Fills the quote identity and navigation state from the MTCacheStock singleton. When the page
	 * was opened from a list (HORIZONAL_CHANGE_INDEX false) it also takes the cached intraday and
	 * K-line data so onResume can draw them without a request.
	 */
	private void initFutureData() {
		MTCacheStock mCacheStock;
		mCacheStock = MTCacheStock.getInstance();
		mIDList = mCacheStock.getIdList();
		mNameList = mCacheStock.getNameList();
		mMarketIDList = mCacheStock.getMarketIdList();
		
		// A missing extra counts as true, which is how pages opened by turnByIndex end up reading
		// the changeable index.
		mHorzonalChangeIndex = getIntent().getBooleanExtra("HORIZONAL_CHANGE_INDEX", true);
		if (mHorzonalChangeIndex) {
			mIndexOfList = mCacheStock.getChangeableIndex();
		} else {
			mIndexOfList = mCacheStock.getIndex();
			mKinfosList = mCacheStock.getKinfosList();
			mTimeDataList = mCacheStock.getTimeDataList();
		}
		
		// Seeds the accumulated K-line list with the cached batch; currentDate is recorded only
		// once the total passes 160, the size of one requested batch.
		if (mKinfosList != null && mKinfosList.size() > 0) {
			for (Kinfos kinfos : mKinfosList) {
				mAllKinfosList.add(kinfos);
			}
			if (mAllKinfosList.size() > 160) {
				currentDate = mKinfosList.get(0).getDate();
			}
		}
		
		// Sorted by date ascending so the chart always receives oldest-first data, whatever order
		// the batches arrived in.
		Collections.sort(mAllKinfosList, mComparator);
		// All three lists must be non-empty; otherwise the fallback below builds one-item lists
		// from the cached single quote.
		if (mIDList != null && mIDList.size() != 0 && mNameList != null
				&& mNameList.size() != 0 && mMarketIDList != null && mMarketIDList.size() != 0) {
			// Example: 5 ids, 5 names and 4 market ids give a length of 4, so index 4 is never
			// reached through the buttons.
			mLengthOfList = Math.min(mIDList.size(), mNameList.size());
			mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
			mId = mIDList.get(mIndexOfList);
			mName = mNameList.get(mIndexOfList);
			mMarketId = mMarketIDList.get(mIndexOfList);
			MTLog.d(TAG, "cache mStockIndex=" + mIndexOfList);
			MTLog.d(TAG, "cache mStockId=" + mId);
			MTLog.d(TAG, "cache mStockName=" + mName);
			// At the first position only the next button can show, and only when there is a second
			// quote; at the last position only the back button shows. Middle positions keep the
			// layout's own visibility.
			if (mIndexOfList == 0) {
				mBtnFrontOne.setVisibility(View.INVISIBLE);
				mBtnNextOne.setVisibility(mLengthOfList > 1 ? View.VISIBLE : View.INVISIBLE);
			} else if (mIndexOfList == mLengthOfList - 1) {
				mBtnFrontOne.setVisibility(View.VISIBLE);
				mBtnNextOne.setVisibility(View.INVISIBLE);
			}
		}
		// No usable list: treats the cached single quote as a list of length one and hides both
		// switch buttons.
		if (mId == null || mId.equals("")) {
			mId = mCacheStock.getId();
			mName = mCacheStock.getName();
			mMarketId = mCacheStock.getMarketId();
			mIndexOfList = 0;
			mLengthOfList = 1;
			mIDList = new ArrayList<String>();
			mIDList.add(mId);
			mNameList = new ArrayList<String>();
			mNameList.add(mName);
			mMarketIDList = new ArrayList<Integer>();
			mMarketIDList.add(mMarketId);
			mBtnFrontOne.setVisibility(View.INVISIBLE);
			mBtnNextOne.setVisibility(View.INVISIBLE);
		}

		// 获取Kline类型，默认显示分时
		mChartType = getIntent().getStringExtra("Kline");
		if (mChartType == null) {
			mChartType = "TIME_BASE_INFO";
		}

		// Sets mType from the Kline extra; for pages opened with HORIZONAL_CHANGE_INDEX true,
		// onResume later replaces it from the FUTURE_KLINE extra.
		setType(mChartType);

	}

	/**
	 * Maps a chart type string to mType: 0 intraday, 1 five-day, 2 daily, 3 weekly, 4 monthly
	 * K-line. An unknown string leaves mType as it was, and the string must not be null because
	 * equals is called on it.
	 */
	public void setType(String type) {
		if (type.equals("TIME_BASE_INFO")) {
			// 明细 分时
			mType = 0;
		} else if (type.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mType = 1;
		} else if (type.equals("KLINE_DAY")) {
			// K线 日线
			mType = 2;
		} else if (type.equals("KLINE_WEEK")) {
			mType = 3;
		} else if (type.equals("KLINE_MONTH")) {
			mType = 4;
		}
	}

	/**
	 * Draws the chart from cached data, used only on the first resume after opening from a list,
	 * then registers this activity as the chart's touch listener.
	 */
	public void firstData() {
		switch (mType) {
		case 0:
			setOneTimeBaseData();
			break;
		case 1:
			setOneTimeBaseData();
			break;
		case 2:
			setOneKLineData();
			break;
		case 3:
			setOneKLineData();
			break;
		case 4:
			setOneKLineData();
			break;

		default:
			break;
		}
		setLister();
	}

	/**
	 * Draws an intraday or five-day chart from mTimeDataList; the detail list beside the chart is
	 * visible only for type 0.
	 */
	public void setOneTimeBaseData() {
		switch (mType) {
		case 0:
			mFuture_detail_layout.setVisibility(View.VISIBLE);
			break;
		case 1:
			mFuture_detail_layout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		mMTStockChartView.setType(1);
		mMTStockChartView.mFutureDisplayView.setLand(true);
		mMTStockChartView.mFutureDisplayView.setTimeBaseListAndType(
				mTimeDataList, mType);
		mMTStockChartView.setTimeList(mTimeDataList);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.setTimeList(mTimeDataList);
		mMTStockChartView.isTouch = true;
	}

	/**
	 * Draws the accumulated K-line list without any request, used for cached data on entry.
	 */
	public void setOneKLineData() {
		// 去除空白区域
		for (int i = 0; i < mAllKinfosList.size(); i++) {
			if (mAllKinfosList.get(i).getHighValue() <= 0 || mAllKinfosList.get(i).getCloseValue() <= 0 || mAllKinfosList.get(i).getOpenValue() <= 0) {
				// Drops bars whose high, close or open is not positive. The i-- keeps the loop on
				// the same index after the removal shifts the list: with [ok, bad, bad, ok], both
				// bad bars at index 1 are removed.
				mAllKinfosList.remove(i--);
			}
		}
		mFuture_detail_layout.setVisibility(View.GONE);
		mMTStockChartView.setType(1);
		mMTStockChartView.mFutureDisplayView.setDisplayType(mType);
		// mIsLeftLoadData tells the chart whether the data was extended to the left by onTouchMeet
		// or loaded fresh.
		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	/**
	 * Handles a chart-only reply for types 0 and 1: highlights the matching tab, shows the detail
	 * list only for type 0, replaces mTimeDataList and redraws. Nothing changes when the reply has
	 * no time data.
	 */
	public void setTimeBaseData() {

		if (mFuturesDetailInfo.getTimeData() != null) {
			switch (mType) {
			case 0:
				setColor(mDetailCount);
				mFuture_detail_layout.setVisibility(View.VISIBLE);
				mBaseAdapter.notifyDataSetChanged();
				break;
			case 1:
				setColor(mFiveDays);
				mFuture_detail_layout.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			// The adapter is notified again after the swap so the detail list reads the new
			// points.
			mTimeDataList = mFuturesDetailInfo.getTimeData();
			mBaseAdapter.notifyDataSetChanged();
			if (mTimeDataList != null && mTimeDataList.size() > 0) {
				mMTStockChartView.setType(1);
				mMTStockChartView.mFutureDisplayView.setLand(true);
				mMTStockChartView.mFutureDisplayView.setTimeBaseListAndType(mTimeDataList, mType);
				mMTStockChartView.setTimeList(mTimeDataList);
				mMTStockChartView.layoutAfterShow();
				mMTStockChartView.setTimeList(mTimeDataList);
				mMTStockChartView.isTouch = true;
			}
		}
	}
	/**
	 * 设置K线图
	 */
	public void setKLineData() {
		// Highlights the tab for the current K-line type; types 0 and 1 leave the tabs as they
		// are.
		switch (mType) {
		case 2:
			setColor(mKLineDaily);
			break;
		case 3:
			setColor(mKLineWeekly);
			break;
		case 4:
			setColor(mKLineMonthly);
			break;

		default:
			break;
		}
			// getKLine also loads mKinfosList and returns true when a left load brought back a
			// short batch, in which case nothing is merged or redrawn.
			if (mFuturesDetailInfo.getKlines().getData() != null && !getKLine()) {
				mKinfosList = mFuturesDetailInfo.getKlines().getData();
				// A batch whose first date equals currentDate is not merged, which keeps a
				// repeated batch from being added twice. Example: the first 160 bars leave the
				// total at 160, so currentDate stays empty; after the next 160 the total is 320
				// and currentDate becomes that batch's first date.
				if (!mKinfosList.isEmpty() && !currentDate.equals(mKinfosList.get(0).getDate())) {
					for (Kinfos kinfos : mKinfosList) {
						mAllKinfosList.add(kinfos);
					}
					if (mAllKinfosList.size() > 160) {
						currentDate = mKinfosList.get(0).getDate();
					}
				}
				mFuture_detail_layout.setVisibility(View.GONE);
				// New bars are appended at the end, so sorting restores date order before drawing.
				Collections.sort(mAllKinfosList, mComparator); 
				refreshView();
			}
	}

	/**
	 * Redraws the chart from mAllKinfosList only when the latest batch has bars, after removing
	 * bars with a non-positive high, close or open.
	 */
	public void refreshView() {
		if (mKinfosList != null && mKinfosList.size() > 0) {
			// 去除空白区域
			for (int i = 0; i < mAllKinfosList.size(); i++) {
				if (mAllKinfosList.get(i).getHighValue() <= 0 || mAllKinfosList.get(i).getCloseValue() <= 0 || mAllKinfosList.get(i).getOpenValue() <= 0) {
					mAllKinfosList.remove(i--);
				}
			}
			mMTStockChartView.setType(1);
			mMTStockChartView.mFutureDisplayView.setDisplayType(mType);
			mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = true;
		}
	}

	/**
	 * Stores the reply's K-line batch in mKinfosList and returns true only for a left load that
	 * returned fewer than 160 bars, meaning there is no older data. It also shows the no-more-data
	 * toast in that case. Fresh loads always return false.
	 */
	public boolean getKLine() {
		boolean isOk = false;
		mKinfosList = mFuturesDetailInfo.getKlines().getData();
		if (mIsLeftLoadData) {
			// 160 is the batch size requested in initData and onTouchMeet, so a shorter batch
			// means the series start was reached.
			if (mKinfosList.size() < 160) {
				Toast.makeText(MTDetailHorizontalFuturesActivity.this,
						"没有更多数据", Toast.LENGTH_SHORT).show();
				isOk = true;
			}
		} 
		
		return isOk;
	}

	/**
	 * Creates the API and handler, reads the device identifier, binds every view and listener, and
	 * builds the date comparator and the detail list adapter.
	 */
	private void setupViews() {
		mQuotationAPI = new QuotationAPI();
		mUIHandler = new UIHandler();
		mDataTypes = 1;

		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		android_ID = tm.getDeviceId();

		// When the telephony id is null or empty, the ANDROID_ID setting is used instead.
		if (android_ID == null || android_ID.equals("")) {
			android_ID = Settings.System.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);
		}

		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBtnFrontOne = findViewById(R.id.left_switch_btn);
		mBtnNextOne = findViewById(R.id.right_switch_btn);
		mBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mBtnFrontOne.setOnClickListener(this);
		mBtnNextOne.setOnClickListener(this);

		mSpotName = (TextView) findViewById(R.id.future_name);
		mSpotCode = (TextView) findViewById(R.id.future_code);
		mNowPrice = (TextView) findViewById(R.id.now_price);
		mChangeValue = (TextView) findViewById(R.id.change_value);
		mChangeRate = (TextView) findViewById(R.id.change_rate);

		mBuyPrice = (TextView) findViewById(R.id.buy_price);
		mOpen = (TextView) findViewById(R.id.open);
		mMaxHigh = (TextView) findViewById(R.id.max_high);
		mSalePrice = (TextView) findViewById(R.id.sell_price);
		mAveragePrice = (TextView) findViewById(R.id.average_price);
		mMinLow = (TextView) findViewById(R.id.min_low);
		mTotalAmount = (TextView) findViewById(R.id.total_amount);
		mYesterdayClose = (TextView) findViewById(R.id.yesterday_close);
		mKlineTypeGroup = (RadioGroup) findViewById(R.id.chart_data_group);
		mKlineTypeGroup.setOnCheckedChangeListener(this);
		mDetailCount = (RadioButton) findViewById(R.id.detail_count);
		mFiveDays = (RadioButton) findViewById(R.id.five_days);
		mKLineDaily = (RadioButton) findViewById(R.id.k_line_daily);
		mKLineWeekly = (RadioButton) findViewById(R.id.k_line_weekly);
		mKLineMonthly = (RadioButton) findViewById(R.id.k_line_monthly);

		mMTStockChartView = (MTStockChartView) findViewById(R.id.future_chart_view);

		// Compares the date strings lexically; this matches date order only while every date has
		// the same fixed-width format.
		mComparator = new Comparator<Kinfos> () {  
            public int compare(Kinfos a, Kinfos b) {  
              return a.getDate().compareTo(b.getDate());  //排序时按照date升序排列
            }  
          };  
		// The order book cells are MTTotalTextView instances stored as TextView fields, so the
		// shared TextView code can set their text and colour.
		mSell_three_price = (MTTotalTextView) findViewById(R.id.sell_three_price);
		mSell_three_volume = (MTTotalTextView) findViewById(R.id.sell_three_volume);
		mSell_two_price = (MTTotalTextView) findViewById(R.id.sell_two_price);
		mSell_two_volume = (MTTotalTextView) findViewById(R.id.sell_two_volume);
		mSell_one_price = (MTTotalTextView) findViewById(R.id.sell_one_price);
		mSell_one_volume = (MTTotalTextView) findViewById(R.id.sell_one_volume);
		mBuy_three_price = (MTTotalTextView) findViewById(R.id.buy_three_price);
		mBuy_three_volume = (MTTotalTextView) findViewById(R.id.buy_three_volume);
		mBuy_two_price = (MTTotalTextView) findViewById(R.id.buy_two_price);
		mBuy_two_volume = (MTTotalTextView) findViewById(R.id.buy_two_volume);
		mBuy_one_price = (MTTotalTextView) findViewById(R.id.buy_one_price);
		mBuy_one_volume = (MTTotalTextView) findViewById(R.id.buy_one_volume);

		mFuture_detail_list = (ListView) findViewById(R.id.future_detail_list);
		// The adapter reads mTimeDataList directly, so callers notify it after changing that
		// field.
		mBaseAdapter = new FutureListAdapter(this);
		mFuture_detail_list.setAdapter(mBaseAdapter);
		mFuture_detail_layout = (LinearLayout) findViewById(R.id.future_detail_layout);
	}

	/**
	 * Fills the order book from the latest reply: volumes without decimals, prices coloured
	 * against mLastClose. It therefore must run after setupTitleViews has set mLastClose, which is
	 * the order UIHandler uses.
	 */
	public void setBuyOrSaleData() {
		mSell_three_volume
				.setText(String.format("%.0f", mFuturesDetailInfo.getSaleVolume3()));
		mSell_two_volume
				.setText(String.format("%.0f", mFuturesDetailInfo.getSaleVolume2()));
		mSell_one_volume
				.setText(String.format("%.0f", mFuturesDetailInfo.getSaleVolume1()));
		mBuy_three_volume
				.setText(String.format("%.0f", mFuturesDetailInfo.getBuyVolume3()));
		mBuy_two_volume
				.setText(String.format("%.0f", mFuturesDetailInfo.getBuyVolume2()));
		mBuy_one_volume
				.setText(String.format("%.0f", mFuturesDetailInfo.getBuyVolume1()));

		// Example: with mLastClose 100, a sell price of 101.5 shows red as 101.50, and 98 shows
		// green as 98.00.
		setColorfulTextView(mSell_three_price, mFuturesDetailInfo.getSale3());
		setColorfulTextView(mSell_two_price, mFuturesDetailInfo.getSale2());
		setColorfulTextView(mSell_one_price, mFuturesDetailInfo.getSale());
		setColorfulTextView(mBuy_three_price, mFuturesDetailInfo.getBuy3());
		setColorfulTextView(mBuy_two_price, mFuturesDetailInfo.getBuy2());
		setColorfulTextView(mBuy_one_price, mFuturesDetailInfo.getBuy());
	}

	/**
	 * Fills the header and the price grid either from the cached BaseDetailData (first resume
	 * after opening from a list) or from the fetched mFuturesDetailInfo. It then saves the shown
	 * values in the my* fields for onTouchUp and sets mLastClose for later colouring.
	 */
	private void setupTitleViews() {
		mSpotName.setText(mName);
		mSpotCode.setText(mId);

		float mNewClose;
		float mNewChangeValue;
		float mNewChangeRate;
		float mNewOpen;
		float mNowMaxHigh;
		float mNowMinLower;
		float mNowBuy;
		float mNowSell;
		float mNowAveragePrice;
		float mNowTotalAmount;
		float mNowLastDayClose;
		float mNowTodayOpen;
		// The cached branch also fills the order book in white with two decimals and draws the
		// cached chart through firstData, since no reply will arrive for it.
		if (!mHorzonalChangeIndex) {
			MTCacheStock mCacheStock = MTCacheStock.getInstance();
			BaseDetailData baseDetailData = mCacheStock.getBaseDetailData();
			mNewClose = baseDetailData.getClose();
			mNewChangeValue = baseDetailData.getChangeValue();
			// The rate arrives as a fraction: 0.0123 becomes 1.23 and is shown as +1.23% in red.
			mNewChangeRate = baseDetailData.getChangeRate() * 100;
			mNewOpen = baseDetailData.getOpen();
			mNowMaxHigh = baseDetailData.getHigh();
			mNowMinLower = baseDetailData.getLow();
			mNowBuy = baseDetailData.getBuy();
			mNowSell = baseDetailData.getSale();
			mNowAveragePrice = baseDetailData.getAvgPrice();
			mNowTotalAmount = baseDetailData.getAmount();
			mNowLastDayClose = baseDetailData.getLastDayClose();
			mNowTodayOpen = baseDetailData.getOpen();
			mSell_three_price.setText(String.format("%.2f", baseDetailData.getSale3()));
			mSell_three_volume.setText(String.format("%.0f", baseDetailData.getSaleVolume3()));
			mSell_two_price.setText(String.format("%.2f", baseDetailData.getSale2()));
			mSell_two_volume.setText(String.format("%.0f", baseDetailData.getSaleVolume2()));
			mSell_one_price.setText(String.format("%.2f", baseDetailData.getSale()));
			mSell_one_volume.setText(String.format("%.0f", baseDetailData.getSaleVolume1()));
			mBuy_three_price.setText(String.format("%.2f", baseDetailData.getBuy3()));
			mBuy_three_volume.setText(String.format("%.0f", baseDetailData.getBuyVolume3()));
			mBuy_two_price.setText(String.format("%.2f", baseDetailData.getBuy2()));
			mBuy_two_volume.setText(String.format("%.0f", baseDetailData.getBuyVolume2()));
			mBuy_one_price.setText(String.format("%.2f", baseDetailData.getBuy()));
			mBuy_one_volume.setText(String.format("%.0f", baseDetailData.getBuyVolume1()));
			firstData();
		} else {
			mNewClose = mFuturesDetailInfo.getClose();
			mNewChangeValue = mFuturesDetailInfo.getChangeValue();
			mNewChangeRate = mFuturesDetailInfo.getChangeRate() * 100;
			mNewOpen = mFuturesDetailInfo.getOpen();
			mNowMaxHigh = mFuturesDetailInfo.getHigh();
			mNowMinLower = mFuturesDetailInfo.getLow();
			mNowBuy = mFuturesDetailInfo.getBuy();
			mNowSell = mFuturesDetailInfo.getSale();
			mNowAveragePrice = mFuturesDetailInfo.getAvgPrice();
			mNowTotalAmount = mFuturesDetailInfo.getAmount();
			mNowLastDayClose = mFuturesDetailInfo.getLastDayClose();
			mNowTodayOpen = mFuturesDetailInfo.getOpen();
		}
		
		// An open value of exactly -1000 is treated as the suspended case: the price shows the
		// string_suspension text and both change fields show the short no-data text in white.
		if (mNowTodayOpen == -1000) {
			mNowPrice.setTextColor(MTConst.WHITE);
			mChangeValue.setTextColor(MTConst.WHITE);
			mChangeRate.setTextColor(MTConst.WHITE);
			mNowPrice.setText(this.getResources().getString(R.string.string_suspension));
			mChangeValue.setText(this.getResources().getString(R.string.string_null_data_short));
			mChangeRate.setText(this.getResources().getString(R.string.string_null_data_short));
		} else {
			// Rises show red and falls show green; the plus sign is added by hand for rises, while
			// a fall's minus sign comes from the number itself.
			if (mNewChangeRate > 0) {
				mNowPrice.setTextColor(MTConst.RED);
				mChangeValue.setTextColor(MTConst.RED);
				mChangeRate.setTextColor(MTConst.RED);

				mChangeValue.setText(String.format("%.2f", mNewChangeValue));
				mChangeRate.setText("+"
						+ String.format("%.2f", mNewChangeRate) + "%");
			} else if (mNewChangeRate < 0) {
				mNowPrice.setTextColor(MTConst.GREEN);
				mChangeValue.setTextColor(MTConst.GREEN);
				mChangeRate.setTextColor(MTConst.GREEN);

				mChangeValue.setText(String.format("%.2f", mNewChangeValue));
				mChangeRate.setText
						(String.format("%.2f", mNewChangeRate) + "%");
			} else {
				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setTextColor(MTConst.WHITE);
				mChangeRate.setTextColor(MTConst.WHITE);

				mChangeValue.setText(String.format("%.2f", mNewChangeValue));
				mChangeRate.setText
						(String.format("%.2f", mNewChangeRate)
								+ "%");
			}
			mNowPrice.setText(String.format("%.2f", mNewClose));
		}
		
		//用来保存底部5个的数据值
		myNowPrice = mNewClose;
		// These snapshots are what onTouchUp restores after a chart drag.
		myChangeValue = mNewChangeValue;
		myChangeRate = mNewChangeRate;
		myLastDayClose = mNowLastDayClose;
		myTotalAmount = mNowTotalAmount;
		myAveragePrice = mNowAveragePrice;
		myOpen = mNowTodayOpen;
		myMaxHigh = mNowMaxHigh;
		myMinLow = mNowMinLower;

		mMaxHigh.setText(String.format("%.2f", mNowMaxHigh));
		mMinLow.setText(String.format("%.2f", mNowMinLower));
		mBuyPrice.setText(String.format("%.2f", mNowBuy));
		mOpen.setText(String.format("%.2f", mNowTodayOpen));
		mSalePrice.setText(String.format("%.2f", mNowSell));
		mAveragePrice.setText(String.format("%.2f", mNowAveragePrice));
		// The amount goes through MTStringFilter.setNumber instead of a fixed two-decimal format.
		mTotalAmount.setText(MTStringFilter.setNumber(mNowTotalAmount, false));

		// Set last, so setBuyOrSaleData and the detail list colour against this quote's previous
		// close.
		mLastClose = mNowLastDayClose;
		mYesterdayClose.setText(String.format("%.2f", mNowLastDayClose));
	}

	/**
	 * Colours a price red above mLastClose, green below it and white when equal, then writes it
	 * with two decimals.
	 */
	private void setColorfulTextView(TextView textView, float tempValue) {
		if (tempValue > mLastClose) {
			textView.setTextColor(MTConst.RED);
		} else if (tempValue < mLastClose) {
			textView.setTextColor(MTConst.GREEN);
		} else {
			textView.setTextColor(MTConst.WHITE);
		}
		textView.setText(String.format("%.2f", tempValue));
	}

	/**
	 * Registers this activity with each chart layer that exists; UIHandler calls it again after
	 * every redraw.
	 */
	public void setLister() {
		if (mMTStockChartView.mTouchLineLayerView != null) {
			mMTStockChartView.mTouchLineLayerView.registerTouchListener(this, 2);
		}
		if (mMTStockChartView.mTouchLayerView != null) {
		mMTStockChartView.mTouchLayerView.registerTouchListener(this, false);
		}
		if (mMTStockChartView.mFutureDisplayView != null) {
			mMTStockChartView.mFutureDisplayView.registerTouchListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that isFastDoubleClick filters out are ignored.
		if (!isFastDoubleClick()) {
			int id = v.getId();
			switch (id) {
			case R.id.btn_back:
				// The same flag is set on the back key in onKeyDown before leaving.
				MTFuturesDetailFragment.isFlag = true;
				finish();
				break;
			case R.id.btn_refresh:
				// Clearing first makes the refreshed K-line reply replace the accumulated bars
				// instead of being merged into them; mDataTypes keeps its last value, so the
				// refresh may request chart data only.
				cleanData();
				initData();
				break;
			case R.id.left_switch_btn:
				// The index is changed before turnByIndex reads it; initFutureData hides the
				// button at the list ends, which keeps the index inside the lists.
				--mIndexOfList;
				turnByIndex(mIndexOfList, 0);
				break;
			case R.id.right_switch_btn:
				++mIndexOfList;
				turnByIndex(mIndexOfList, 1);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled here; repeats and other keys go to the base
		// class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			MTFuturesDetailFragment.isFlag = true;
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	/**
	 * Saves the new position as the cache's changeable index, opens the detail page that fits the
	 * market id of that position, plays a slide animation for the direction (0 left, 1 right) and
	 * finishes this page. The new page reads the saved index because its intent does not carry
	 * HORIZONAL_CHANGE_INDEX.
	 */
	private void turnByIndex(int index, int leftOrRight) {
		MTCacheStock mCacheStock = MTCacheStock.getInstance();
		// Must be saved before startActivity, since the new page reads it in its own
		// initFutureData.
		mCacheStock.setChangeableIndex(index);
		//再次获取当前市场ID, 根据market Id 设定当前跳转落地页

		mMarketId = mMarketIDList.get(mIndexOfList);
		// Market id 200 opens the spots page and 400 opens this futures page. Every other id opens
		// the stocks page. The futures and spots pages receive the current chart type, through
		// "FUTURE_KLINE" and "SPOT_KLINE", which they read on the paging path.
		switch (mMarketId) {
		case 200:
			startActivity(new Intent(this, MTDetailHorizontalSpotsActivity.class).putExtra("SPOT_KLINE", mChartType));
			break;
		case 400:
			Intent intent = new Intent(this, MTDetailHorizontalFuturesActivity.class);
			intent.putExtra("FUTURE_KLINE", mChartType);
			startActivity(intent);
			break;
		default:
			startActivity(new Intent(this, MTDetailHorizontalStocksActivity.class));
			break;
		}
		
		// overridePendingTransition applies to the startActivity just made, so it must follow it.
		if (leftOrRight == 0) {
			overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		} else {
			overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		}

		finish();
	}

	/**
	 * On the first resume after opening from a list, draws cached data without a request;
	 * otherwise fetches basic and chart data for the type stored in FUTURE_KLINE. Afterwards the
	 * flag is forced to true and the type is stored in the intent, so every later resume fetches
	 * fresh data for the same tab.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!mHorzonalChangeIndex) {
			setupTitleViews();
			setClickedRadioButton(mChartType);
		} else {
			mDataTypes = INIT_TYPE;
			// The FUTURE_KLINE extra takes priority here, replacing the chart type that
			// initFutureData read from Kline.
			mChartType = getIntent().getStringExtra("FUTURE_KLINE");
			setType(mChartType);
			initData();
		}
		if (!mHorzonalChangeIndex) {
			mHorzonalChangeIndex = true;
			getIntent().putExtra("FUTURE_KLINE", mChartType);
		}
	}

	/**
	 * Checks exactly one of the five tabs and syncs mChartType; an unknown string changes nothing.
	 * Checking a button inside the group can fire onCheckedChanged, which then requests that type
	 * unless it is filtered as a fast double click.
	 */
	private void setClickedRadioButton(String typeString) {
		if (typeString.equals("TIME_BASE_INFO")) {
			mDetailCount.setChecked(true);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = "TIME_BASE_INFO";
		} else if (typeString.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(true);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = FIVE_DAYS_TIME_BASE_LINE;
		} else if (typeString.equals("KLINE_DAY")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(true);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = "KLINE_DAY";
		} else if (typeString.equals("KLINE_WEEK")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(true);
			mKLineMonthly.setChecked(false);
			mChartType = "KLINE_WEEK";
		} else if (typeString.equals("KLINE_MONTH")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(true);
			mChartType = "KLINE_MONTH";
		}
	}

	/**
	 * Resets all five tabs to the unselected colours, then highlights the given one, so exactly
	 * one tab looks selected.
	 */
	public void setColor(RadioButton t) {
		mDetailCount.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg));
		mFiveDays.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg));
		mKLineDaily.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg));
		mKLineWeekly.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg));
		mKLineMonthly.setBackgroundColor(getResources().getColor(
				R.color.black_body_bg));
		mDetailCount.setTextColor(getResources().getColor(R.color.gray_text));
		mFiveDays.setTextColor(getResources().getColor(R.color.gray_text));
		mKLineDaily.setTextColor(getResources().getColor(R.color.gray_text));
		mKLineWeekly.setTextColor(getResources().getColor(R.color.gray_text));
		mKLineMonthly.setTextColor(getResources().getColor(R.color.gray_text));

		t.setBackgroundColor(getResources().getColor(R.color.gray_title_bg));
		t.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private boolean mIsFlag = true;
	/**
	 * True from a left-edge load in onTouchMeet until cleanData; it makes getKLine check for short
	 * batches and is passed to the chart with each data set.
	 */
	private boolean mIsLeftLoadData = false;
	/**
	 * Set when a tab changes while a request is in flight; onResponse then drops that reply and
	 * requests the current tab.
	 */
	private boolean mTypeChangePending = false;
	
	/**
	 * mIsFlag allows one request at a time. Only onResponse sets it back, so a second refresh made
	 * while a request is in flight does nothing, and a tab change made then is requested again
	 * when the reply arrives.
	 */
	private void initData() {
		if (mIsFlag) {
		showLoadingDialog();
		// This default is kept only if mDataTypes is neither INIT_TYPE nor TIME_TYPE.
		String typeString = "BASIC,";
		switch (mDataTypes) {
		case INIT_TYPE:
			// Example: INIT_TYPE with KLINE_WEEK requests BASIC,KLINE_WEEK; TIME_TYPE with the
			// five-day tab requests only TIME_BASE_INFO.
			if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
				typeString = "BASIC,TIME_BASE_INFO";
			} else {
				typeString = "BASIC," + mChartType;
			}
			break;
		case TIME_TYPE:
			if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
				typeString = "TIME_BASE_INFO";
			} else {
				typeString = mChartType;
			}
			break;
		}
		
		// Intraday asks for 1 and 5 in the two trailing arguments and five-day asks for 5 and 30;
		// both use the same data type name.
		if (mChartType.equals("TIME_BASE_INFO")) {
			mQuotationAPI.getStockInfo(this, null, typeString, mId + "."
					+ mMarketId, null, "5", null, null, null, null, android_ID,
					null, "1", "5", null);
		} else if(mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mQuotationAPI.getStockInfo(this, null, typeString, mId + "."
					+ mMarketId, null, "5", null, null, null, null, android_ID,
					null, "5", "30", null);
		} else {
			// K-line requests ask for 160 bars, the batch size that getKLine and initFutureData
			// compare against.
			mQuotationAPI.getStockInfo(this, null, typeString, mId + "." + mMarketId, null, "5", null, "160", null, "Kline",
					android_ID, null, null, null, null);
		}
		// Cleared only after the request is issued; onResponse sets it back.
		mIsFlag = false;
		}
	}

	@Override
	public void onResponse(Object result, String taskId, boolean isDataCache) {
		super.onResponse(result, taskId, isDataCache);
		// Reset before parsing, so a failed or unreadable reply still allows the next request.
		mIsFlag = true;
		dismissLoadingDialog();
		try {
			// A null reply is turned into an MTException, which the catch below swallows, so
			// nothing is drawn.
			if (result == null) {
				MTException e = new MTException(16777215);
				throw e;
			}
			String data = (String) result;
			MTBaseModel map = null;
			// Only replies whose task id contains StockInfo are parsed; others are ignored.
			if (taskId.contains("StockInfo")) {
				map = FastJSONParser.getBean(data, MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					// Code 200 carries the model, 990502 goes to setTokenInvalid, and any other
					// code shows the server message as a toast.
					if (code.equals("200")) {
						mDataModel = map.getResult();
						if (mDataModel != null) {
							if (mTypeChangePending) {
								// The chart tab changed while this request was in flight, so the
								// reply is not drawn and the current tab is requested instead.
								mTypeChangePending = false;
								mDataTypes = INIT_TYPE;
								initData();
							} else {
								// Drawing happens through the handler, which reads mDataModel; the
								// message code is the request scope used for this reply.
								mUIHandler.sendEmptyMessage(mDataTypes);
							}
						}
					} else if (code.equals("990502")) {
						setTokenInvalid(MTDetailHorizontalFuturesActivity.this);
					} else if (map != null) {
						Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 16777215:
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {

		return false;
	}

	/**
	 * A tab change clears the accumulated K-lines, switches mType and requests chart data only,
	 * without the basic quote.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (!isFastDoubleClick()) {
			// Set before the request so the reply is drawn as chart data without the header.
			mDataTypes = TIME_TYPE;
			
			switch (checkedId) {
			case R.id.detail_count:
				mChartType = "TIME_BASE_INFO";
				mDetailCount.setBackgroundColor(getResources().getColor(
						R.color.gray_title_bg));
				break;
			case R.id.five_days:
				mChartType = FIVE_DAYS_TIME_BASE_LINE;
				mDetailCount.setBackgroundColor(getResources().getColor(
						R.color.black_body_bg));
				break;
			case R.id.k_line_daily:
				mChartType = "KLINE_DAY";
				mDetailCount.setBackgroundColor(getResources().getColor(
						R.color.black_body_bg));
				break;
			case R.id.k_line_monthly:
				mChartType = "KLINE_MONTH";
				mDetailCount.setBackgroundColor(getResources().getColor(
						R.color.black_body_bg));
				break;
			case R.id.k_line_weekly:
				mChartType = "KLINE_WEEK";
				mDetailCount.setBackgroundColor(getResources().getColor(
						R.color.black_body_bg));
				break;
			}
			cleanData();
			setType(mChartType);
			// Stored in the intent so a later onResume fetches the same tab.
			getIntent().putExtra("FUTURE_KLINE", mChartType);
			// When a request is still in flight, initData does nothing; this flag makes onResponse
			// request the new tab once that reply lands.
			mTypeChangePending = !mIsFlag;
			initData();
		}
	}
	
	/**
	 * Resets K-line state before a fresh load: empties the accumulated bars, marks the chart's
	 * next data as its first, and ends left-edge loading mode.
	 */
	public void cleanData() {
		if (mAllKinfosList != null && mAllKinfosList.size() > 0) {
			mAllKinfosList.clear();
		}
		mMTStockChartView.mFirstOne = true;
		mIsLeftLoadData = false;
	}

	/**
	 * Runs on the main thread to draw a reply. It reads the first detail entry of mDataModel, so
	 * it must only receive messages after onResponse has stored a model with at least one entry.
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			mFuturesDetailInfo = mDataModel.getDetailData().get(0);

			switch (msg.what) {
			case INIT_TYPE:
				setupTitleViews();
				setBuyOrSaleData();
				mBaseAdapter.notifyDataSetChanged();
				// Chart drawing is posted as a second message, so the header and order book are
				// drawn before the chart from the same model.
				mUIHandler.sendEmptyMessage(TIME_TYPE);
				break;
			case TIME_TYPE:
				switch (mType) {
				case 0:
					setTimeBaseData();
					break;
				case 1:
					setTimeBaseData();
					break;
				case 2:
					setKLineData();
					break;
				case 3:
					setKLineData();
					break;
				case 4:
					setKLineData();
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
			// Listeners are registered again after every message, because a redraw may create the
			// chart layers.
			setLister();
			super.handleMessage(msg);
		}
	}

	/**
	 * Touch-down needs no work; the header changes on move and is restored on up.
	 */
	@Override
	public void onTouchDown(int type) {
		switch (type) {
		case 0:
			//明细
			break;
		case 1:
			//走势
			break;

		default:
			break;
		}
	}

	/**
	 * Rewrites the header for the point under the finger. Type 0 uses an intraday point compared
	 * with myLastDayClose; type 1 uses a K-line bar compared with the previous bar's close passed
	 * as yClose.
	 */
	@Override
	public void onTouchMove(Object point, Object kPoint, Object yClose, int type) {
		switch (type) {
		case 0:
			//分时显示
			if (point != null) {
				TimeBaseInfoDetail tb = (TimeBaseInfoDetail) point;
				mAveragePrice.setText(String.format("%.2f", tb.getAverage()));
				mTotalAmount.setText(setNumber(tb.getVolume().floatValue(), false));
				double nowPrice = tb.getClose().floatValue();
				double change = nowPrice - myLastDayClose;
				// Example: a previous close of 100 and a point at 102 give change 2.00 and 2.00%,
				// shown red. A zero previous close makes the double division give Infinity or NaN
				// rather than throwing.
				double changeRate = (change / myLastDayClose) * 100;
				
				if (changeRate > 0.0) {
					setTextValue(nowPrice, change, changeRate, MTConst.RED);
				} else if (changeRate < 0.0) {
					setTextValue(nowPrice, change, changeRate, MTConst.GREEN);
				} else {
					setTextValue(nowPrice, change, changeRate, MTConst.WHITE);
				}
			}
			break;
		case 1:
			//走势表
			if (point != null && yClose != null) {
				Kinfos kinfos = (Kinfos) point;
				Kinfos yCloseObject = (Kinfos) yClose;
				double nowPrice = kinfos.getPriceValue();
				// The previous bar's close is the base here, not the day's last close, so each bar
				// shows its own change.
				double change = nowPrice - yCloseObject.getCloseValue();
				double changeRate = (change / yCloseObject.getCloseValue()) * 100;
				if (changeRate > 0.0) {
					setTextValue(nowPrice, change, changeRate, MTConst.RED);
				} else if (changeRate < 0.0) {
					setTextValue(nowPrice, change, changeRate, MTConst.GREEN);
				} else {
					setTextValue(nowPrice, change, changeRate, MTConst.WHITE);
				}
				mTotalAmount.setText(setNumber(kinfos.getVolume().floatValue(), false));
				mOpen.setText(String.format("%.2f", kinfos.getOpenValue()));
				mMaxHigh.setText(String.format("%.2f", kinfos.getHighValue()));
				mMinLow.setText(String.format("%.2f", kinfos.getLowValue()));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Writes price, change and rate with two decimals in one colour; the rate gets a percent sign
	 * but never a plus sign.
	 */
	public void setTextValue(double nowPrice, double change, double changeRate, int color) {
		mNowPrice.setTextColor(color);
		mChangeValue.setTextColor(color);
		mChangeRate.setTextColor(color);
		mNowPrice.setText(String.format("%.2f", nowPrice));
		mChangeValue.setText(String.format("%.2f", change));
		mChangeRate.setText(String.format("%.2f", changeRate) + "%");
	}

	/**
	 * Puts back the header values saved in setupTitleViews once the finger lifts; type 1 also
	 * restores open, high and low, which the K-line drag overwrote.
	 */
	@Override
	public void onTouchUp(int type) {
		switch (type) {
		case 0:
			//分时显示
			mAveragePrice.setText(String.format("%.2f", myAveragePrice));
			mTotalAmount.setText(setNumber(myTotalAmount, false));
			mNowPrice.setText(String.format("%.2f", myNowPrice));

			mChangeValue.setText(String.format("%.2f", myChangeValue));
			mChangeRate.setText(String.format("%.2f", myChangeRate) + "%");
			break;
		case 1:
			//走势表
			mTotalAmount.setText(setNumber(myTotalAmount, false));
			mOpen.setText(String.format("%.2f", myOpen));
			mMaxHigh.setText(String.format("%.2f", myMaxHigh));
			mMinLow.setText(String.format("%.2f", myMinLow));
			mNowPrice.setText(String.format("%.2f", myNowPrice));
			mChangeValue.setText(String.format("%.2f", myChangeValue));
			mChangeRate.setText(String.format("%.2f", myChangeRate) + "%");
			break;

		default:
			break;
		}
	}

	/**
	 * Also handles the back button and the key path; the horizontal flag set in onCreate is
	 * cleared after the base finish.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);
		
		if (intent.resolveActivity(getPackageManager()) == null) {
			MTCacheStock mCacheStock = MTCacheStock.getInstance();
			mCacheStock.clear();
			mCacheStock.setId(mId);
			mCacheStock.setName(mName);
			mCacheStock.setMarketId(mMarketId);
			startActivity(intent);
		}
		super.finish();
		MTConst.IS_HORIZONTAL_SHOW = false;
	}
	
	/**
	 * Latest K-line batch from the cache or a reply, as opposed to the accumulated list below.
	 */
	private List<Kinfos> mKinfosList;
	/**
	 * All bars shown on the chart, gathered from successive batches; only cleanData empties it.
	 */
	private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();
	/**
	 * First date of the last merged batch once more than 160 bars are held; setKLineData skips a
	 * batch starting on this date.
	 */
	private String currentDate = "";
	/**
	 * Built in setupViews; used by every sort of mAllKinfosList.
	 */
	private Comparator<Kinfos> mComparator;

	/**
	 * When the chart reports a touch at its left edge with a known earliest date, requests 160
	 * more bars ending the day before that date. It calls the API directly instead of initData, so
	 * mIsFlag does not gate it, and isFastDoubleClick(2500) limits it to one request per 2.5
	 * seconds.
	 */
	@Override
	public void onTouchMeet(boolean isTouch, String minDate, int count, int totalCount) {
		if (isTouch) {
			if (minDate != null && !minDate.equals("")) {
				if (!isFastDoubleClick(2500)) {
					showLoadingDialog();
					mDataTypes = TIME_TYPE;
					mIsLeftLoadData = true;
					// This request carries the user's auth token and mChartType directly, so the
					// reply goes through the TIME_TYPE path and is merged by setKLineData.
					mQuotationAPI.getStockInfo(this, MTUserInfoManager.getInstance(this).getAuthToken(), mChartType, mId + "."
							+ mMarketId, null, null, null, null, getOtherDate(minDate, 1),
							"Kline", android_ID, "160", null, null, null);
				}
			}
		}
	}
	
	/**
	 * 判断点击有效
	 */
	public static boolean isFastDoubleClick(int millisInFuture) {
		boolean isFlag = false;
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: a last accepted time of 1000 and now 3000 give 2000 below 2500, so the call is
		// rejected and lastClickTime stays 1000; at 4000 the gap is 3000, so it is accepted and
		// lastClickTime becomes 4000. A gap of 0 or less counts as accepted.
		if ( 0 < timeD && timeD < millisInFuture) {
			isFlag = true;
		} else {
			lastClickTime = time;
			isFlag = false;
		}
		return isFlag;
    }
	
	/**
	 * Parses a yyyyMMdd string, moves it back by other days and formats it the same way.
	 */
	@SuppressLint("SimpleDateFormat")
    public String getOtherDate(String dateString, int other) {

        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMdd");
        Date srcDate = new Date();
        try {
            // On a parse failure srcDate keeps the current time, so the result is counted back
            // from today.
            srcDate = dateformat1.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Date normalises an out-of-range day, so day 1 minus 1 becomes day 0, which is the last
        // day of the previous month.
        int day = srcDate.getDate();
        day -= other;
        srcDate.setDate(day);

        return dateformat1.format(srcDate);
    }
	
	/**
	 * Shows the newest intraday points of the first day in mTimeDataList, newest first; rows are
	 * display only, so getItem and getItemId return placeholders.
	 */
	class FutureListAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		private Context mContext;

		public FutureListAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// At most 20 rows, limited by the first day's points, and none before a time list
			// exists. getView counts back from the end of the first day's points.
			return (mTimeDataList != null && mTimeDataList.size() > 0)
					? Math.min(20, mTimeDataList.get(0).getTimeBaseInfo().size())
					: 0;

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
			DataHandler handler;
			// Rows are recycled: the holder stores the three views in the row's tag so
			// findViewById runs only once per inflated row.
			if (convertView == null) {
				handler = new DataHandler();
				convertView = mInflater.inflate(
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

			if (mTimeDataList != null && mTimeDataList.size() > 0) {
				// Row 0 is the newest point. With 240 points, position 0 reads index 239 and
				// position 19 reads index 220. getCount keeps position below the first day's count.
				String futureTime = mTimeDataList.get(0).getTimeBaseInfo().get(
						mTimeDataList.get(0).getTimeBaseInfo().size()
								- position - 1).getTime();
				float futureClose = mTimeDataList.get(0).getTimeBaseInfo().get(
						mTimeDataList.get(0).getTimeBaseInfo().size()
								- position - 1).getClose();
				float futureVolume = mTimeDataList.get(0).getTimeBaseInfo().get(
						mTimeDataList.get(0).getTimeBaseInfo().size()
								- position - 1).getVolume();

				// Shows only the first five characters of the time, so every time string must be
				// at least five characters long.
				handler.time.setText(futureTime.substring(0, 5));
				setColorfulTextView(handler.price, futureClose);
				// The cast drops the fraction: a volume of 12.7 shows as 12.
				handler.volume.setText("" + (int) futureVolume);
			}
			return convertView;
		}

		/**
		 * View holder for one row's time, price and volume cells.
		 */
		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;
		}
	}
}
