/*
 * Shows a landscape quote screen for one instrument: header prices, a chart that switches between
 * intraday, five-day and day/week/month candle views, and a 20-row list of recent intraday points.
 * onCreate reads the shared MTCacheStock lists and either draws the cached data at once or asks
 * QuotationAPI for it. onResponse parses the reply and posts a message to UIHandler, which fills
 * the header and then the chart on the main thread. Chart touch callbacks swap the header to the
 * touched point and restore a stored snapshot on release. Reaching the chart's left edge fetches
 * 160 older candles, and the previous/next buttons replace this screen with a new activity.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import com.ixrelor.moneytree.fragment.MTSpotsDetailFragment;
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
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 现货横屏详情页
 * 
 */
@Deprecated
public class MTDetailHorizontalSpotsActivity extends MTActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener, OnDataLayerListener,OnLoadDataListener{
	private final String TAG = "MTDetailHorizontalActivity";
	// 切换前一只、后一只股票的按钮
	private View mBtnFrontOne, mBtnNextOne;
	/**
	 * Result of the latest successful reply; UIHandler takes its first detail entry into
	 * mSpotDetailInfo before drawing.
	 */
	private MTDataModel mDataModel;
	private QuotationAPI mQuotationAPI;
	private MTStockDetailData mSpotDetailInfo;

	private ImageView mBtnBack;
	private RefreshLoadingBtn mBtnRefresh;
	private TextView mSpotName;
	private TextView mSpotCode;
	private TextView mNowPrice;
	private TextView mChangeValue;
	private TextView mChangeRate;
	private TextView mBuyPrice;
	private TextView mOpen;
	private TextView mMaxHigh;
	private TextView mSalePrice;
	private TextView mAveragePrice;
	private TextView mMinLow;
	private TextView mTotalAmount;
	private TextView mNowAmount;
	private TextView mOreder;
	private MTStockChartView mMTStockChartView;
	private RadioButton mDetailCount, mFiveDays, mKLineDaily, mKLineWeekly,
			mKLineMonthly;
	private String mName, mId;
	/**
	 * Position of the shown instrument in the three cached lists; the switch buttons move it by
	 * one before turnByIndex.
	 */
	private int mIndexOfList = 0;
	private Integer mMarketId;

	private Handler mUIHandler;
	private final String FIVE_DAYS_TIME_BASE_LINE = "FIVE_DAYS_TIME_BASE_LINE";

	private ArrayList<String> mIDList;
	private ArrayList<String> mNameList;
	private ArrayList<Integer> mMarketIDList;

	/**
	 * True when this screen was opened by switching instruments (the intent extra defaults to
	 * true), false when opened with cached data ready to draw.
	 */
	private Boolean mHorzonalChangeIndex;
	/**
	 * Usable list length, the smallest of the three list sizes, so one index is valid in every
	 * list.
	 */
	private int mLengthOfList;
	/**
	 * Request kinds, also used as UIHandler message codes: INIT_TYPE asks for BASIC header data
	 * plus the chart, TIME_TYPE only for chart data.
	 */
	private final int INIT_TYPE = 0x01;
	private final int TIME_TYPE = 0x02;
	private int mDataTypes = INIT_TYPE;
	private List<TimeDataDetail> mTimeDataList;


	/**
	 * Chart kinds stored in mType by setType, chosen from the mChartType string.
	 */
	private final int TIME_KLINE = 0;
	private final int FIVE_KLINE = 1;
	private final int DAY_KLINE = 2;
	private final int WEEK_KLINE = 3;
	private final int MONTH_KLINE = 4;
	/**
	 * Candles from the last reply or the cache; they are copied into mAllKinfosList, which is what
	 * is drawn.
	 */
	private List<Kinfos> mKinfosList;
	/**
	 * Chart key string; it is also sent as the server data type, except that the five-day key is
	 * requested as TIME_BASE_INFO.
	 */
	private String mChartType = "TIME_BASE_INFO";
	private RadioGroup mKlineTypeGroup;
	/**
	 * All candles loaded so far, including older pages from left-edge loads, kept sorted by date;
	 * cleanData empties it.
	 */
	private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();
	private Comparator<Kinfos> mComparator;
	private int mType;
	/**
	 * First date of the last appended batch, recorded only once more than 160 candles have built
	 * up; setKLineData skips a batch starting on this date so it is not added twice.
	 */
	private String currentDate = "";
	private TextView mBuy_value;
	private TextView mSell_value;
	private LinearLayout mSpot_detail_layout;

	private ListView mSpot_detail_list;
	private BaseAdapter mBaseAdapter; // 定义Adapter
	private float mBuyPriceValue, mSellPriceValue;
	/**
	 * Header snapshot taken by setupTitleViews; onTouchUp writes these back, and myLastDayClose is
	 * the reference for red/green colouring.
	 */
	private double myChangeValue, myChangeRate, myNowPrice, myLastDayClose;
	private float myAveragePrice, myTotalAmount, myOpen, myMaxHigh, myMinLow;
	private String android_ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupViews must run before initSpotData, which uses the switch buttons and mComparator
		// created there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page_horizontal_spots);
		MTConst.IS_HORIZONTAL_SHOW = true;
		setupViews();
		initSpotData();

		// Opened with cached data: fill the header and draw the cache without a request. Otherwise
		// read the chart kind passed by the previous screen and request header and chart data.
		if (!mHorzonalChangeIndex) {
			setupTitleViews();
			setClickedRadioButton(mChartType);
		} else {
			mDataTypes = INIT_TYPE;
			mChartType = getIntent().getStringExtra("SPOT_KLINE");
			setType(mChartType);
			setClickedRadioButton(mChartType);
			initData();
		}
		if (!mHorzonalChangeIndex)
			mHorzonalChangeIndex = false;

		// Registers this activity with the chart's touch layers, which exist only after
		// setupViews.
		setLister();

	}

	/**
	 * Loads instrument lists and chart data from the MTCacheStock singleton, chooses the current
	 * instrument and sets the switch button visibility.
	 */
	private void initSpotData() {
		MTCacheStock cache = MTCacheStock.getInstance();

		mIDList = cache.getIdList();
		mNameList = cache.getNameList();
		mMarketIDList = cache.getMarketIdList();

		mHorzonalChangeIndex = getIntent().getBooleanExtra(
				"HORIZONAL_CHANGE_INDEX", true);
		if (mHorzonalChangeIndex) {
			// A switch stores its target in the changeable index (see turnByIndex); a fresh open
			// uses the plain index and also takes the cached chart data.
			mIndexOfList = cache.getChangeableIndex();
		} else {
			mIndexOfList = cache.getIndex();
			mKinfosList = cache.getKinfosList();
			mTimeDataList = cache.getTimeDataList();
		}
		if (mKinfosList != null && mKinfosList.size() > 0) {

			for (Kinfos kinfos : mKinfosList) {
				mAllKinfosList.add(kinfos);
			}
			// Marks the batch as seen only past 160 candles, one full page; a single initial page
			// of 160 or fewer leaves currentDate empty.
			if (mAllKinfosList.size() > 160) {
				currentDate = mKinfosList.get(0).getDate();
			}
		}
		// The comparator orders dates by string comparison, which is chronological for fixed-width
		// date strings.
		Collections.sort(mAllKinfosList, mComparator);

		if (mIDList != null && mIDList.size() != 0 && mNameList != null
				&& mNameList.size() != 0 && mMarketIDList != null
				&& mMarketIDList.size() != 0) {
			mLengthOfList = Math.min(mIDList.size(), mNameList.size());
			mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());

			mId = mIDList.get(mIndexOfList);
			mName = mNameList.get(mIndexOfList);
			mMarketId = mMarketIDList.get(mIndexOfList);

			MTLog.d(TAG, "cache mStockIndex=" + mIndexOfList);
			MTLog.d(TAG, "cache mStockId=" + mId);
			MTLog.d(TAG, "cache mStockName=" + mName);

			// Edge cases only: first item hides "previous" and shows "next" when there is more
			// than one item; last item hides "next". For example, length 3 and index 2 shows
			// previous and hides next; a middle index leaves the layout's default visibility.
			if (mIndexOfList == 0) {
				mBtnFrontOne.setVisibility(View.INVISIBLE);
				mBtnNextOne.setVisibility(mLengthOfList > 1 ? View.VISIBLE
						: View.INVISIBLE);
			} else if (mIndexOfList == mLengthOfList - 1) {
				mBtnFrontOne.setVisibility(View.VISIBLE);
				mBtnNextOne.setVisibility(View.INVISIBLE);
			}
		}

		// No usable list entry: fall back to the single cached instrument with one-item lists, so
		// both switch buttons stay hidden.
		if (mId == null || mId.equals("")) {
			mId = cache.getId();
			mName = cache.getName();
			mMarketId = cache.getMarketId();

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
		// The Kline extra picks the starting chart and defaults to the intraday view.
		String lineType = getIntent().getStringExtra("Kline");

		if (lineType == null) {
			lineType = "TIME_BASE_INFO";
		}
		mChartType = lineType;
		setType(mChartType);
	}

	/**
	 * Maps a chart key to its mType constant; an unknown key leaves mType unchanged.
	 */
	public void setType(String type) {
		if (type.equals("TIME_BASE_INFO")) {
			mType = TIME_KLINE;
		} else if (type.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mType = FIVE_KLINE;

		} else if (type.equals("KLINE_DAY")) {
			mType = DAY_KLINE;

		} else if (type.equals("KLINE_WEEK")) {
			mType = WEEK_KLINE;

		} else if (type.equals("KLINE_MONTH")) {
			mType = MONTH_KLINE;

		}

	}

	/**
	 * Checks exactly one of the five tabs to match the key and stores the key in mChartType; an
	 * unknown key changes nothing.
	 */
	private void setClickedRadioButton(String lineType) {
		if (lineType.equals("TIME_BASE_INFO")) {
			mDetailCount.setChecked(true);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = "TIME_BASE_INFO";
		} else if (lineType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(true);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = FIVE_DAYS_TIME_BASE_LINE;
		} else if (lineType.equals("KLINE_DAY")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(true);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(false);
			mChartType = "KLINE_DAY";
		} else if (lineType.equals("KLINE_WEEK")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(true);
			mKLineMonthly.setChecked(false);
			mChartType = "KLINE_WEEK";
		} else if (lineType.equals("KLINE_MONTH")) {
			mDetailCount.setChecked(false);
			mFiveDays.setChecked(false);
			mKLineDaily.setChecked(false);
			mKLineWeekly.setChecked(false);
			mKLineMonthly.setChecked(true);
			mChartType = "KLINE_MONTH";
		}

	}

	/**
	 * Creates the API client and the main-thread handler, finds every view and wires click
	 * listeners to this activity.
	 */
	private void setupViews() {
		mQuotationAPI = new QuotationAPI();
		mUIHandler = new UIHandler();
		mDataTypes = INIT_TYPE;
		// The device id goes with every quote request; when the telephony id is null or empty the
		// Settings android_id value is used.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(android.content.Context.TELEPHONY_SERVICE);
		android_ID = telephonyManager.getDeviceId();
		if (android_ID == null || android_ID.equals("")) {
			android_ID = Settings.System.getString(
					getContentResolver(),
					"android_id");
		}

		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);

		// 切换前一只、后一只股票
		mBtnFrontOne = findViewById(R.id.left_switch_btn);
		mBtnNextOne = findViewById(R.id.right_switch_btn);

		mBtnBack.setOnClickListener(this);
		mBtnRefresh.setOnClickListener(this);
		mBtnFrontOne.setOnClickListener(this);
		mBtnNextOne.setOnClickListener(this);
		mSpotName = (TextView) findViewById(R.id.spot_name);
		mSpotCode = (TextView) findViewById(R.id.spot_code);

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
		mNowAmount = (TextView) findViewById(R.id.now_amount);
		mOreder = (TextView) findViewById(R.id.order);

		mKlineTypeGroup = (RadioGroup) findViewById(R.id.chart_data_group);
		mKlineTypeGroup.setOnCheckedChangeListener(this);
		mDetailCount = (RadioButton) findViewById(R.id.detail_count);
		mFiveDays = (RadioButton) findViewById(R.id.five_days);
		mKLineDaily = (RadioButton) findViewById(R.id.k_line_daily);
		mKLineWeekly = (RadioButton) findViewById(R.id.k_line_weekly);
		mKLineMonthly = (RadioButton) findViewById(R.id.k_line_monthly);
		mDetailCount.setOnClickListener(this);
		mFiveDays.setOnClickListener(this);
		mKLineDaily.setOnClickListener(this);
		mKLineWeekly.setOnClickListener(this);
		mKLineMonthly.setOnClickListener(this);

		// 绘制View
		mMTStockChartView = (MTStockChartView) findViewById(R.id.spot_chart_view);
		// 排序
		mComparator = new Comparator<Kinfos>() {
			@Override
			public int compare(Kinfos lhs, Kinfos rhs) {
				return lhs.getDate().compareTo(rhs.getDate());
			}
		};
		// 交易详情变量
		mSpot_detail_layout = (LinearLayout) findViewById(R.id.spot_detail_layout);
		mBuy_value = (TextView) findViewById(R.id.buy_value);
		mSell_value = (TextView) findViewById(R.id.sell_value);

		// 交易详情ListView
		mSpot_detail_list = (ListView) findViewById(R.id.spot_detail_list);
		// 生成自定义的Adapter
		mBaseAdapter = new SpotListAdapter(this);
		mSpot_detail_list.setAdapter(mBaseAdapter); // 使用自定义的适配器

	}

	// 第一次进入时执行
	public void firstData() {
		// Intraday and five-day views draw the cached time series; the three candle views draw
		// cached candles.
		switch (mType) {
		case TIME_KLINE:
			setOneTimeBaseData();
			break;
		case FIVE_KLINE:
			setOneTimeBaseData();
			break;
		case DAY_KLINE:
			setOneKLineData();
			break;
		case WEEK_KLINE:
			setOneKLineData();
			break;
		case MONTH_KLINE:
			setOneKLineData();
			break;

		default:
			break;
		}
	}

	// 第一次进入时，将缓存中数据进行绘制
	public void setOneTimeBaseData() {
		// Draws the cached time series in landscape mode; the trade list is shown only for the
		// single-day intraday view.
		mMTStockChartView.setType(2);
		mMTStockChartView.mSpotDisplayView.setLand(true);
		mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(mTimeDataList,
				mType);
		mMTStockChartView.setTimeList(mTimeDataList);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
		switch (mType) {
		case TIME_KLINE:
			mSpot_detail_layout.setVisibility(View.VISIBLE);
			mBaseAdapter.notifyDataSetChanged();
			break;
		case FIVE_KLINE:
			mSpot_detail_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	// 第一次进入时，将K线缓存中数据进行绘制
	public void setOneKLineData() {
		// Candles were copied into mAllKinfosList by initSpotData, so refreshView can draw them
		// directly.
		mSpot_detail_layout.setVisibility(View.GONE);
		refreshView();

	}

	/**
	 * Draws time series from the latest reply. The chart is redrawn only when the list is
	 * non-empty, but the trade list and buy/sell values update either way.
	 */
	public void setTimeBaseData() {
		if (mSpotDetailInfo.getTimeData() != null) {
			mTimeDataList = mSpotDetailInfo.getTimeData();
			if (mTimeDataList != null && mTimeDataList.size() > 0) {
				mMTStockChartView.setType(2);
				mMTStockChartView.mSpotDisplayView.setLand(true);
				mMTStockChartView.mSpotDisplayView.setTimeBaseListAndType(
						mTimeDataList, mType);
				mMTStockChartView.setTimeList(mTimeDataList);
				mMTStockChartView.layoutAfterShow();
				mMTStockChartView.isTouch = true;
			}

			switch (mType) {
			case TIME_KLINE:
				mSpot_detail_layout.setVisibility(View.VISIBLE);
				// setColorfulTextView below overwrites these texts with two-decimal values
				// coloured against last close.
				mBuy_value.setText("" + (int) mBuyPriceValue);
				mSell_value.setText("" + (int) mSellPriceValue);
				setColorfulTextView(mBuy_value, mBuyPriceValue);
				setColorfulTextView(mSell_value, mSellPriceValue);
				mBaseAdapter.notifyDataSetChanged();
				break;
			case FIVE_KLINE:
				mSpot_detail_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	// 设置颜色
	private void setColorfulTextView(TextView textView, float value) {
		// Colours against the previous close: above is red, below green, equal white. For example,
		// last close 10.00 and value 10.05 gives red "10.05". myLastDayClose is 0 until
		// setupTitleViews has run.
		if (value > myLastDayClose)
			textView.setTextColor(MTConst.RED);
		else if (value < myLastDayClose)
			textView.setTextColor(MTConst.GREEN);
		else
			textView.setTextColor(MTConst.WHITE);
		textView.setText(String.format("%.2f", value));
	}

	/**
	 * Handles a candle reply: getKLine stores the new candles in mKinfosList and stops when a
	 * left-edge load came back short. The new batch is appended unless it starts on currentDate,
	 * then everything is re-sorted and redrawn.
	 */
	public void setKLineData() {
		if (mSpotDetailInfo.getKlines() != null
				&& mSpotDetailInfo.getKlines().getData() != null
				&& !getKLine()) {
			if (mKinfosList != null && mKinfosList.size() > 0
					&& !currentDate.equals(mKinfosList.get(0).getDate())) {
				for (Kinfos kinfos : mKinfosList) {
					mAllKinfosList.add(kinfos);
				}
				if (mAllKinfosList.size() > 160) {
					currentDate = mKinfosList.get(0).getDate();
				}
			}
			Collections.sort(mAllKinfosList, mComparator);

			mSpot_detail_layout.setVisibility(View.GONE);
			mMTStockChartView.setType(2);
			mKinfosList = mSpotDetailInfo.getKlines().getData();
			if (mKinfosList != null && mKinfosList.size() > 0) {
				refreshView();
			}
		}

	}

	/**
	 * True only during a left-edge load that returned fewer than 160 candles, meaning no older
	 * page exists. It shows a toast, and it always replaces mKinfosList with the reply's candles.
	 */
	public boolean getKLine() {
		boolean result = false;
		mKinfosList = mSpotDetailInfo.getKlines().getData();
		if (mIsLeftLoadData && mKinfosList.size() < 160) {
			Toast.makeText(MTDetailHorizontalSpotsActivity.this, "没有更多数据",
					Toast.LENGTH_SHORT).show();
			result = true;
		}
		return result;
	}

	/**
	 * Resets candle paging before a new chart request: drops the stored candles, lets the chart
	 * treat the next data as a first load, and ends left-edge loading.
	 */
	public void cleanData() {
		if (mAllKinfosList != null && mAllKinfosList.size() > 0) {
			mAllKinfosList.clear();
		}
		mMTStockChartView.mFirstOne = true;
		mIsLeftLoadData = false;
	}

	/**
	 * Pushes all stored candles to the chart; mIsLeftLoadData tells the chart whether the data
	 * came from a left-edge page load.
	 */
	public void refreshView() {
		mMTStockChartView.setType(2);
		mMTStockChartView.mSpotDisplayView.setDisplayType(mType);

		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();

		mMTStockChartView.isTouch = true;
	}

	/**
	 * Fills the header from the cached BaseDetailData (fresh open, which also draws the cached
	 * chart) or from mSpotDetailInfo (after a reply). It then stores the snapshot used by
	 * onTouchUp.
	 */
	private void setupTitleViews() {
		mSpotName.setText(mName);
		mSpotCode.setText(mId);

		float closeValue, preChangeValue, preChangeRate, openValue, highValue, lowValue, avgPriceValue, amount, bookVolume, nowVolume, lastDayClose, lastDayClose2, buy, sale;
		if (!mHorzonalChangeIndex) {
			MTCacheStock cache = MTCacheStock.getInstance();
			BaseDetailData baseDetailData = cache.getBaseDetailData();

			closeValue = baseDetailData.getClose();
			preChangeValue = baseDetailData.getChangeValue();
			// The rate comes as a fraction and is shown as a percent, for example 0.0123 becomes
			// 1.23 and is shown as "+1.23%" in red.
			preChangeRate = baseDetailData.getChangeRate() * 100;
			openValue = baseDetailData.getOpen();
			lowValue = baseDetailData.getLow();
			highValue = baseDetailData.getHigh();
			avgPriceValue = baseDetailData.getAvgPrice();
			lastDayClose = baseDetailData.getLastDayClose();
			lastDayClose2 = baseDetailData.getLastDayClose();
			amount = baseDetailData.getAmount();
			bookVolume = baseDetailData.getBookVolume();
			nowVolume = baseDetailData.getNowVolume();
			buy = baseDetailData.getBuy();
			sale = baseDetailData.getSale();
			mBuyPriceValue = buy;
			mSellPriceValue = sale;
			mBuy_value.setText("" + (int) buy);
			mSell_value.setText("" + (int) sale);
			firstData();
		} else {
			closeValue = mSpotDetailInfo.getClose();
			preChangeValue = mSpotDetailInfo.getChangeValue();
			preChangeRate = mSpotDetailInfo.getChangeRate() * 100;
			openValue = mSpotDetailInfo.getOpen();
			lowValue = mSpotDetailInfo.getLow();
			highValue = mSpotDetailInfo.getHigh();
			avgPriceValue = mSpotDetailInfo.getAvgPrice();
			lastDayClose = mSpotDetailInfo.getLastDayClose();
			lastDayClose2 = mSpotDetailInfo.getLastDayClose();
			amount = mSpotDetailInfo.getAmount();
			bookVolume = mSpotDetailInfo.getBookVolume();
			nowVolume = mSpotDetailInfo.getNowVolume();
			buy = mSpotDetailInfo.getBuy();
			sale = mSpotDetailInfo.getSale();
			mBuyPriceValue = buy;
			mSellPriceValue = sale;
		}
		if (lastDayClose2 == -1000.0f) {// lastDayClose为-1000时表示停牌
			mNowPrice.setTextColor(MTConst.WHITE);
			mChangeValue.setTextColor(MTConst.WHITE);
			mChangeRate.setTextColor(MTConst.WHITE);
			mNowPrice.setText(getResources().getString(
					R.string.string_suspension));
			mChangeValue.setText(getResources().getString(
					R.string.string_null_data_short));
			mChangeRate.setText(getResources().getString(
					R.string.string_null_data_short));// 无数据

		} else {// 有效数据
			if (preChangeRate > 0) {
				mNowPrice.setTextColor(MTConst.RED);
				mChangeValue.setTextColor(MTConst.RED);
				mChangeRate.setTextColor(MTConst.RED);

				mChangeValue.setText(String.format("%.2f", preChangeValue));
				mChangeRate.setText("+" + String.format("%.2f", preChangeRate)
						+ "%");
			} else if (preChangeRate < 0) {
				mNowPrice.setTextColor(MTConst.GREEN);
				mChangeValue.setTextColor(MTConst.GREEN);
				mChangeRate.setTextColor(MTConst.GREEN);

				mChangeValue.setText(String.format("%.2f", preChangeValue));
				mChangeRate.setText(String.format("%.2f", preChangeRate)
						+ "%");
			} else {
				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setTextColor(MTConst.WHITE);
				mChangeRate.setTextColor(MTConst.WHITE);

				mChangeValue.setText(String.format("%.2f", preChangeValue));
				mChangeRate.setText(String.format("%.2f", preChangeRate) + "%");
			}

			mNowPrice.setText(String.format("%.2f", closeValue));
		}
		myNowPrice = closeValue;
		myChangeValue = preChangeValue;
		myChangeRate = preChangeRate;
		myLastDayClose = lastDayClose;
		myTotalAmount = amount;
		myAveragePrice = avgPriceValue;
		myOpen = openValue;
		myMaxHigh = highValue;
		myMinLow = lowValue;

		// 设置最高价mMaxHigh和最低价mMinLow
		mMaxHigh.setText(String.format("%.2f", highValue));
		mMinLow.setText(String.format("%.2f", lowValue));
		mOpen.setText(String.format("%.2f", openValue));
		mAveragePrice.setText(String.format("%.2f", avgPriceValue));

		mTotalAmount.setText(setNumber(amount, false));
		mNowAmount.setText(setNumber(nowVolume, false));
		mOreder.setText(setNumber(bookVolume, false));
		setColorfulTextView(mBuyPrice, buy);
		setColorfulTextView(mSalePrice, sale);
	}

	/**
	 * The null checks keep this safe to call again after every handled message, whichever chart
	 * layers exist.
	 */
	public void setLister() {
		// 绑定监听
		if (mMTStockChartView.mTouchLineLayerView != null)
			mMTStockChartView.mTouchLineLayerView.registerTouchListener(this,
					1);
		if (mMTStockChartView.mTouchLayerView != null)
			mMTStockChartView.mTouchLayerView.registerTouchListener(this, false);
		if (mMTStockChartView.mSpotDisplayView != null)
			mMTStockChartView.mSpotDisplayView.registerTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ignores taps that come too soon after the previous one.
		if (isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		// Sets the fragment's static flag before closing; the back key does the same.
		case R.id.btn_back:
			MTSpotsDetailFragment.isFlag = true;
			finish();
			break;
		case R.id.btn_refresh:
			// Clears the candle pages so the refreshed chart starts from a single page.
			cleanData();
			initData();
			break;
		case R.id.left_switch_btn:
			// Moves the index first; turnByIndex reads the new mIndexOfList, and 0/1 only choose
			// the slide direction.
			mIndexOfList--;
			turnByIndex(mIndexOfList, 0);
			break;
		case R.id.right_switch_btn:
			mIndexOfList++;
			turnByIndex(mIndexOfList, 1);
			break;

		case R.id.detail_count:
			// Tab taps ask only for chart data (TIME_TYPE), since the header is already filled.
			// Each tab sets mType, clears old candles, then requests; only the intraday tab gets
			// the grey background.
			mDataTypes = TIME_TYPE;
			mChartType = "TIME_BASE_INFO";
			mDetailCount.setBackgroundColor(getResources().getColor(
					R.color.gray_title_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.five_days:
			mDataTypes = TIME_TYPE;
			mChartType = FIVE_DAYS_TIME_BASE_LINE;
			mDetailCount.setBackgroundColor(getResources().getColor(
					R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.k_line_daily:
			mDataTypes = TIME_TYPE;
			mChartType = "KLINE_DAY";
			mDetailCount.setBackgroundColor(getResources().getColor(
					R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.k_line_weekly:
			mDataTypes = TIME_TYPE;
			mChartType = "KLINE_WEEK";
			mDetailCount.setBackgroundColor(getResources().getColor(
					R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;
		case R.id.k_line_monthly:
			mDataTypes = TIME_TYPE;
			mChartType = "KLINE_MONTH";
			mDetailCount.setBackgroundColor(getResources().getColor(
					R.color.black_body_bg));
			setType(mChartType);
			cleanData();
			initData();
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Handles only the first back press, not key repeats; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MTSpotsDetailFragment.isFlag = true;
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Saves the target index as the changeable index, which the next screen reads in initSpotData
	 * because HORIZONAL_CHANGE_INDEX defaults to true. It starts the activity for that market id,
	 * passes the current chart key where one is taken, plays a slide animation and finishes this
	 * screen.
	 */
	private void turnByIndex(int index, int orientation) {
		MTCacheStock cache = MTCacheStock.getInstance();
		// 缓存当前股票Index
		cache.setChangeableIndex(index);
		mMarketId = mMarketIDList.get(mIndexOfList);
		Intent intent;
		// Market id 200 reopens this class with SPOT_KLINE, 400 opens the futures screen with
		// FUTURE_KLINE, and any other id opens the stocks screen with no chart key.
		switch (mMarketId) {
		case 200:
			intent = new Intent(this,
					MTDetailHorizontalSpotsActivity.class);
			intent.putExtra("SPOT_KLINE", mChartType);
			startActivity(intent);
			break;
		case 400:
			startActivity(new Intent(this,
					MTDetailHorizontalFuturesActivity.class).putExtra("FUTURE_KLINE", mChartType));
			break;
		default:
			startActivity(new Intent(this,
					MTDetailHorizontalStocksActivity.class));
			break;
		}
		if (orientation == 0)
			overridePendingTransition(R.anim.come_from_left,
					R.anim.move_to_right);
		else
			overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);

		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers the accelerometer listener on every resume and unregisters it in onPause, so
		// it runs only while the screen is in front. sensorManager is set here before onPause can
		// use it.
		if (mySensorEventListener == null)
			mySensorEventListener = new MySensorEventListener();
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(mySensorEventListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(mySensorEventListener);
	}

	private SensorManager sensorManager;
	private MySensorEventListener mySensorEventListener;

	/**
	 * Builds the data-type list and sends one quote request for the current instrument as
	 * "id.marketId"; the reply arrives in onResponse. For example, INIT_TYPE with KLINE_WEEK
	 * requests "BASIC,KLINE_WEEK", and TIME_TYPE with the five-day key requests "TIME_BASE_INFO".
	 */
	private void initData() {
		showLoadingDialog();

		String dataType = "BASIC,";
		switch (mDataTypes) {
		case INIT_TYPE:
			if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
				dataType = "BASIC,TIME_BASE_INFO";
			} else {
				dataType = "BASIC," + mChartType;
			}
			break;
		case TIME_TYPE:
			if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {
				dataType = "TIME_BASE_INFO";
			} else {
				dataType = mChartType;
			}
			break;
		default:
			break;
		}
		if (mChartType.equals("TIME_BASE_INFO")) {/** 分时参数 **/
			// The intraday and five-day calls differ only in their last numeric arguments; the
			// candle call passes "Kline" instead and leaves them null.
			mQuotationAPI.getStockInfo(this, null, dataType, mId
					+ "." + mMarketId, null, "5",
					null, null, null, null, android_ID, null, "1", "5", null);
		} else if (mChartType.equals(FIVE_DAYS_TIME_BASE_LINE)) {/** 五日参数 **/
			mQuotationAPI.getStockInfo(this, null, dataType, mId
					+ "." + mMarketId, null, "5",
					null, null, null, null, android_ID, null, "5", "30", null);
		} else {/** K线参数 **/
			mQuotationAPI.getStockInfo(this, null, dataType, mId
					+ "." + mMarketId, null, "5",
					null, null, null, "Kline", android_ID, null, null,
					null, null);
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		// The loading dialog is dismissed first, so it closes on every outcome, including errors.
		dismissLoadingDialog();
		String jsonData;
		MTBaseModel map;
		try {
			if (response == null) {
				// A null response raises MTException, and the catch below ignores every code, so
				// nothing is shown.
				throw new MTException(16777215);
			}
			jsonData = (String) response;
			if (taskId.contains("StockInfo")) {
				map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					if (code.equals("200")) {
						mDataModel = map.getResult();
						if (mDataModel != null) {
							// The message code equals the request kind, so UIHandler does
							// header-plus-chart work for INIT_TYPE and chart-only work for
							// TIME_TYPE on the main thread.
							mUIHandler.sendEmptyMessage(mDataTypes);
						}

					} else if (code.equals("990502")) {
						// This code calls the inherited token-invalid handling; any other code
						// shows the server message as a toast.
						setTokenInvalid(this);
					} else {
						if (map != null)
							Toast.makeText(MTDetailHorizontalSpotsActivity.this,
									map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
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
	 * Runs on the main thread because it is created in setupViews during onCreate. INIT_TYPE fills
	 * the header and then posts TIME_TYPE, so one initial reply draws both header and chart.
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			if (mDataModel != null) {

				mSpotDetailInfo = mDataModel
						.getDetailData().get(0);
			}
			switch (msg.what) {
			case INIT_TYPE:
				setupTitleViews();
				mUIHandler.sendEmptyMessage(TIME_TYPE);
				break;
			case TIME_TYPE:
				// The intraday and five-day views take the time series; the three candle views
				// take the candle path.
				switch (mType) {
				case TIME_KLINE:
					setTimeBaseData();

					break;
				case FIVE_KLINE:
					setTimeBaseData();
					break;
				case DAY_KLINE:
					setKLineData();
					break;
				case WEEK_KLINE:
					setKLineData();
					break;
				case MONTH_KLINE:
					setKLineData();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			setLister();
			super.handleMessage(msg);
		}
	}

	/**
	 * Has no effect; tab changes are handled through the radio buttons' onClick.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (isFastDoubleClick()) {

		}

	}

	@Override
	public void onTouchDown(int pointType) {

	}

	/**
	 * pointType 0 is an intraday point compared with the stored previous close; pointType 1 is a
	 * candle compared with the close of the candle in yClose. For example, previous close 10.00
	 * and a touched close of 10.20 gives 0.20 and 2.00%, shown in red.
	 */
	@Override
	public void onTouchMove(Object point, Object kPoint, Object yClose,
			int pointType) {
		switch (pointType) {
		case 0:
			if (point != null) {
				TimeBaseInfoDetail tbid = (TimeBaseInfoDetail) point;
				mAveragePrice.setText(String.format("%.2f",
						tbid.getAverage()));

				mTotalAmount.setText(setNumber(tbid.getVolume().floatValue(), false));

				double price = tbid.getClose().floatValue();
				double changeValue = price - myLastDayClose;
				double changeRate = (changeValue / myLastDayClose) * 100;
				if (changeRate > 0) {
					setTextValue(price, changeValue, changeRate,
							MTConst.RED);
				} else if (changeRate < 0) {
					setTextValue(price, changeValue, changeRate,
							MTConst.GREEN);
				} else
					setTextValue(price, changeValue, changeRate,
							MTConst.WHITE);
			}
			break;
		case 1:
			if (point != null && yClose != null) {
				Kinfos kinfos = (Kinfos) point;
				Kinfos yCloseObj = (Kinfos) yClose;
				double price = kinfos.getPriceValue();
				double changeValue = price - yCloseObj.getCloseValue();
				double changeRate = (changeValue / yCloseObj.getCloseValue()) * 100;
				if (changeRate > 0) {
					setTextValue(price, changeValue, changeRate, MTConst.RED);
				} else if (changeRate < 0) {
					setTextValue(price, changeValue, changeRate, MTConst.GREEN);
				} else
					setTextValue(price, changeValue, changeRate, MTConst.WHITE);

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
	 * Applies one colour to price, change and rate. Unlike the header fill, no "+" sign is added.
	 */
	public void setTextValue(double price, double changeValue,
			double changeRate, int color) {
		mNowPrice.setTextColor(color);
		mChangeValue.setTextColor(color);
		mChangeRate.setTextColor(color);

		mNowPrice.setText(String.format("%.2f", price));
		mChangeValue.setText(String.format("%.2f", changeValue));
		mChangeRate.setText(String.format("%.2f", changeRate) + "%");
	}

	/**
	 * Restores the header snapshot from setupTitleViews after a touch ends; candle touches also
	 * restore open, high and low.
	 */
	@Override
	public void onTouchUp(int pointType) {
		switch (pointType) {
		case 0:
			mAveragePrice.setText(String.format("%.2f", myAveragePrice));
			mTotalAmount.setText(setNumber(myTotalAmount, false));
			mNowPrice.setText(String.format("%.2f", myNowPrice));
			mChangeValue.setText(String.format("%.2f", myChangeValue));
			mChangeRate.setText(String.format("%.2f", myChangeRate) + "%");
			break;
		case 1:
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

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);
		// 判断是否有可处理该Intent的Activity
		if (intent.resolveActivity(getPackageManager()) == null) {
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			cacheStock.clear();
			cacheStock.setId(mId);
			cacheStock.setName(mName);
			cacheStock.setMarketId(mMarketId);
			startActivity(intent);
		}
		super.finish();
		// Cleared only after super.finish, matching the true value set in onCreate.
		MTConst.IS_HORIZONTAL_SHOW = false;
	}

	/**
	 * Static, so the debounce time is shared by every instance of this screen.
	 */
	private static long lastClickTime;
	/**
	 * True from a left-edge request until cleanData; getKLine and the chart use it to treat the
	 * reply as an older page.
	 */
	private boolean mIsLeftLoadData = false;

	/**
	 * Called when the chart reaches its earliest candle. With a non-empty date and no request in
	 * the last 2500 ms, it asks for 160 candles ending the day before minDate. It sends the auth
	 * token, and TIME_TYPE sends the reply through setKLineData.
	 */
	@Override
	public void onTouchMeet(boolean isMeet, String minDate, int mBeginIndex,
			int mEndIndex) {
		if (isMeet) {
			if (minDate != null && !minDate.equals("")) {
				if (!isFastDoubleClick(2500)) {
					showLoadingDialog();
					mDataTypes = TIME_TYPE;
					mIsLeftLoadData = true;
					mQuotationAPI.getStockInfo(
							this,
							MTUserInfoManager.getInstance(this).getAuthToken(),
							mChartType,
							mId + "." + mMarketId,
							null,
							null,
							null,
							null,
							getOtherDate(minDate, 1),
							"Kline",
							android_ID,
							"160", null,
							null, null);
				}
			}
		}

	}

	/**
	 * Returns true when less than second ms have passed since the last accepted call. Only
	 * accepted calls update lastClickTime, so a burst of calls is measured from its first one. For
	 * example, calls 1000 ms and then 2000 ms after an accepted one both return true with 2500.
	 */
	public static boolean isFastDoubleClick(int second) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < second) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Parses a yyyyMMdd string, subtracts day days and formats it back. Date.setDate rolls values
	 * out of range into the previous month, so day 1 minus 1 becomes the last day of the previous
	 * month. A parse failure falls back to the current date.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getOtherDate(String dateString, int day) {

		DateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		try {
			date = dateformat.parse(dateString);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		int days = date.getDate();
		days -= day;

		date.setDate(days);

		return dateformat.format(date);
	}

	/**
	 * Finishes the screen when the y-axis reading, truncated to an int, is exactly 5 or -5. For
	 * example, 5.7 truncates to 5 and closes the screen, while 4.9 truncates to 4 and does not.
	 */
	private final class MySensorEventListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				int x = (int) event.values[0];
				int y = (int) event.values[1];
				int z = (int) event.values[2];
				if (y == 5 || y == -5) {
					MTDetailHorizontalSpotsActivity.this.finish();
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}

	/**
	 * 自定义的Adapter类
	 */
	@SuppressLint("InflateParams")
	class SpotListAdapter extends BaseAdapter {
		private LayoutInflater mInflater; // 界面布局填充者对象

		// 构造方法，获得界面布局填充者对象
		public SpotListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Always 20 rows; getView fills a row only when that many points exist.
			return 20;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private Context mContext;
		private DataHandler dataHandler;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Holder pattern: a new row is inflated once and its views are found once, then reused
			// rows take the views from their tag.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_detail_list_item,
						null);
				dataHandler.time = (TextView) convertView.findViewById(R.id.time);
				dataHandler.price = (MTTotalTextView) convertView
						.findViewById(R.id.price);
				dataHandler.volume = (MTTotalTextView) convertView
						.findViewById(R.id.volume);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();

			}

			// 按时间倒序显示最近的分时数据
			if (mTimeDataList != null && mTimeDataList.size() > 0
					&& mTimeDataList.get(0).getTimeBaseInfo().size() > position) {
				// Reverse index: with 240 points, position 0 reads index 239 and position 19 reads
				// index 220.
				String time = mTimeDataList
						.get(0)
						.getTimeBaseInfo()
						.get(mTimeDataList.get(0).getTimeBaseInfo().size()
								- position - 1).getTime();
				float price = mTimeDataList
						.get(0)
						.getTimeBaseInfo()
						.get(mTimeDataList.get(0).getTimeBaseInfo().size()
								- position - 1).getClose();
				float volume = mTimeDataList
						.get(0)
						.getTimeBaseInfo()
						.get(mTimeDataList.get(0).getTimeBaseInfo().size()
								- position - 1).getVolume();
				// Keeps the first five characters of the time string; the price is coloured
				// against the previous close, and the volume is truncated to a whole number.
				dataHandler.time.setText(time.substring(0, 5));
				setColorfulTextView(dataHandler.price, price);
				dataHandler.volume.setText("" + (int) volume);
			}
			return convertView;

		}

		/**
		 * Holds one row's views so reused rows skip findViewById.
		 */
		private class DataHandler {
			public TextView time;
			public TextView price;
			public TextView volume;
		}
	}
}
