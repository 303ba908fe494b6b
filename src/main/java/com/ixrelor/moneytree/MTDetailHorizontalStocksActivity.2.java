package com.ixrelor.moneytree;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Activity showing a stock quote header, a chart, five-level buy and sell prices, detail lists and
 * four gold overlays that are switched on and off with checkboxes.
 */
public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener,
        MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

    private MTStockChartView mMTStockChartView;

    private TextView mStockName;
    private TextView mStockCode;
    private TextView mNowPrice;
    private AutoText mChangeValue;
    private AutoText mChangeRate;
    private AutoText mTodayOpen;
    private AutoText mTransaction;
    private AutoText mTodayOverTurn;
    private AutoText mMaxHigh;
    private AutoText mMinLow;
    private AutoText mLastDayClose;
    private RadioGroup mKlineTypeGroup;
    private RadioButton mDetailCount;
    private RadioButton mFiveDays;
    private RadioButton mKLineDaily;
    private RadioButton mKLineWeekly;
    private RadioButton mKLineMonthly;

    // trading halt
    private LinearLayout mHaltLinear;
    private TextView mHaltName;

    private ImageView mBtnBack;
    private View mBtnFrontOne;
    private View mBtnNextOne;


    private RefreshLoadingBtn mBtnRefresh;
    private MTChooseItemAnim mChooseArea;
    private QuotationAPI mQuotationAPI;
    private LinearLayout mDetail_layout;
    LinearLayout mHorizontalFrame;
    LinearLayout mHorizontalHeader;
    private LinearLayout mStock_detail_list_layout;
    private LinearLayout mIndex_layout;
    private LinearLayout mDayKLayout;
    private TableLayout mBuy_sell_layout;

    private TextView mBuyOnePriceTextView;
    private TextView mBuyTwoPriceTextView;
    private TextView mBuyThreePriceTextView;
    private TextView mBuyFourPriceTextView;
    private TextView mBuyFivePriceTextView;

    private AutoText mBuyOneAmountTextView;
    private AutoText mBuyTwoAmountTextView;
    private AutoText mBuyThreeAmountTextView;
    private AutoText mBuyFourAmountTextView;
    private AutoText mBuyFiveAmountTextView;

    private TextView mSaleOnePriceTextView;
    private TextView mSaleTwoPriceTextView;
    private TextView mSaleThreePriceTextView;
    private TextView mSaleFourPriceTextView;
    private TextView mSaleFivePriceTextView;

    private AutoText mSaleOneAmountTextView;
    private AutoText mSaleTwoAmountTextView;
    private AutoText mSaleThreeAmountTextView;
    private AutoText mSaleFourAmountTextView;
    private AutoText mSaleFiveAmountTextView;
    private ListView mStockDetailList;
    private ListView mIndexDetailList;
    private Button mFive_speed_btn;
    private Button mDetail_btn;

    private BaseAdapter mStcockDetailListAdapter;
    private BaseAdapter mIndexDetailListAdapter;

    private Comparator<Kinfos> mComparator;
    private Comparator<MTActValue> mComparatorAct;
    private Comparator<DiagnoseInfo.Eye> mComparatorEye;
    private Comparator<ChipLock> mComparatorChipLock;

    private List<TimeDataDetail> mTimeDataList;
    private LinearLayout mTimeDetailsShow;
    private String mToken;
    private int mDataTypes;
    private int mKlineType;
    private String mKlineRerightType;
    private boolean isDiagnose;
    private boolean isShowHalt;
    private String mIsReadyOpen;
    private int mHeaderColor;

    private TextView mTimes;
    private TextView mPrices;
    private TextView mZDPrices;
    private TextView mZDPercents;
    private TextView mVolumes;
    private LinearLayout kline_layout;
    private LinearLayout mGoldCommonArea;

    private TextView mGreenValue;
    private TextView mYellowValue;
    private TextView mRedValue;
    private ImageView mGreenArrow;
    private ImageView mYellowArrow;
    private ImageView mRedArrow;


    private LinearLayout kLineRehabilitationLayout;
    private LinearLayout rehabilitationLayout;
    private TextView mRehabilitationName;
    private ImageView mRehabilitationImg;


    private int normalTextColor;
    private List<Kinfos> mAllKinfosList;
    private List<MTActValue> mAllActValuesList;
    private List<goldline> mGoldLineData;
    private LinearLayout mWMLinear;
    private String android_ID;
    private MTLoginDialog mLoginDialog;

    private CheckBox mGoldEyeCheck;
    private CheckBox mGoldLineCheck;
    private CheckBox mGoldPitCheck;
    private CheckBox mGoldDynamicCheck;
    private LinearLayout mGoldLinesLinear;
    private LinearLayout mGoldPitsLinear;
    private LinearLayout mGoldEyesLinear;
    private LinearLayout mGoldDynamicsLinear;
    private TextView mGoldEyeName;
    private TextView mGoldLineName;
    private TextView mGoldDynamicName;
    private TextView mGoldPitsName;

    private TextView mGoldPitTitle;
    private LinearLayout mGoldDynamicTitle;

    private boolean isDynamicLeftLoad;

    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    private List<MTGoldRegion> mGoldPitDatas;
    private LinearLayout mGoldLableLayout;
    /**
     * Reads the launch extras, binds every view, builds the date comparators and wires the overlay
     * toggles. Fields used by the toggle listeners (token, data lists) are read when clicked, not
     * here.
     */
    private void setupViews() {
        // Launch extras and their defaults: K-line type 0, diagnose off, halt off, header colour
        // -1.
        mKlineType = getIntent().getIntExtra("Kline", 0);
        isDiagnose = getIntent().getBooleanExtra("diagnose", false);
        isShowHalt = getIntent().getBooleanExtra("IS_HALT", false);
        mIsReadyOpen = getIntent().getStringExtra("0");
        mHeaderColor = getIntent().getIntExtra(
                "STOCK_HEADER_COLOR", -1);
        mQuotationAPI = new QuotationAPI();
        // Data type starts at 1 and the rerighting type at "Kline" until the user changes them.
        mDataTypes = 1;
        mKlineRerightType = "Kline";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        android_ID = telephonyManager.getDeviceId();
        // Falls back to the secure ANDROID_ID setting when the telephony device id is null or
        // empty, so android_ID is filled from one of the two sources.
        if (android_ID == null || android_ID.equals("")) {
            android_ID = Settings.System.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        mHorizontalFrame = (LinearLayout) findViewById(R.id.h_frame);
        mHorizontalHeader = (LinearLayout) findViewById(R.id.horizontal_header);
        // -1 is the default when no STOCK_HEADER_COLOR extra is passed, and then the header keeps
        // its layout background.
        if (mHeaderColor != -1) {
            mHorizontalHeader.setBackgroundColor(MTColorTheme
                    .getColor(mHeaderColor));
        }
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
        mBtnFrontOne = (View) findViewById(R.id.left_switch_btn);
        mBtnNextOne = (View) findViewById(R.id.right_switch_btn);
        mBtnBack.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnFrontOne.setOnClickListener(this);
        mBtnNextOne.setOnClickListener(this);

        mStockName = (TextView) findViewById(R.id.stock_name);
        mStockCode = (TextView) findViewById(R.id.stock_code);
        mNowPrice = (TextView) findViewById(R.id.now_price);
        mChangeValue = (AutoText) findViewById(R.id.change_value);
        mChangeValue.setColorText(Color.WHITE);
        mChangeRate = (AutoText) findViewById(R.id.change_rate);
        mChangeRate.setAlign(Paint.Align.LEFT);
        mChangeRate.setColorText(Color.WHITE);
        mTodayOpen = (AutoText) findViewById(R.id.today_open);
        mTodayOpen.setColorText(Color.WHITE);
        mTodayOpen.setmScale(0.7f);
        mTransaction = (AutoText) findViewById(R.id.transaction);
        mTransaction.setColorText(Color.WHITE);
        mTransaction.setmScale(0.7f);
        mTodayOverTurn = (AutoText) findViewById(R.id.today_over_turn);
        mTodayOverTurn.setColorText(Color.WHITE);
        mTodayOverTurn.setmScale(0.7f);
        mMaxHigh = (AutoText) findViewById(R.id.max_high);
        mMaxHigh.setColorText(Color.WHITE);
        mMaxHigh.setmScale(0.7f);
        mMinLow = (AutoText) findViewById(R.id.min_low);
        mMinLow.setColorText(Color.WHITE);
        mMinLow.setmScale(0.7f);
        mLastDayClose = (AutoText) findViewById(R.id.last_day_close);
        mLastDayClose.setColorText(Color.WHITE);
        mLastDayClose.setmScale(0.7f);
        mKlineTypeGroup = (RadioGroup) findViewById(R.id.detail_horizontal_chart_group);
        mKlineTypeGroup.setOnCheckedChangeListener(this);
        mDetailCount = (RadioButton) findViewById(R.id.detail_count);
        // The period buttons use a pixel size from GP(48). AutoUtils.auto is then applied to the
        // whole group after all five sizes are set.
        mDetailCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                MTMyActivity.GP(48));
        mFiveDays = (RadioButton) findViewById(R.id.five_days);
        mFiveDays.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                MTMyActivity.GP(48));
        mKLineDaily = (RadioButton) findViewById(R.id.k_line_daily);
        mKLineDaily.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                MTMyActivity.GP(48));
        mKLineWeekly = (RadioButton) findViewById(R.id.k_line_weekly);
        mKLineWeekly.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                MTMyActivity.GP(48));
        mKLineMonthly = (RadioButton) findViewById(R.id.k_line_monthly);
        mKLineMonthly.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                MTMyActivity.GP(48));

        AutoUtils.auto(mKlineTypeGroup);

        mDetailCount.setOnClickListener(this);
        mFiveDays.setOnClickListener(this);
        mKLineDaily.setOnClickListener(this);
        mKLineWeekly.setOnClickListener(this);
        mKLineMonthly.setOnClickListener(this);

        // Trading halt
        mHaltLinear = (LinearLayout) findViewById(R.id.is_trading_halt_linear);
        mHaltName = (TextView) findViewById(R.id.is_trading_halt);


        mMTStockChartView = (MTStockChartView) findViewById(R.id.stock_chart_view);
        mTimeDetailsShow = (LinearLayout) findViewById(R.id.horizontal_stock_detail_shows_linear);

        mTimes = (TextView) findViewById(R.id.timebase_time);
        mPrices = (TextView) findViewById(R.id.timebase_price);
        mZDPrices = (TextView) findViewById(R.id.zd_price);
        mZDPercents = (TextView) findViewById(R.id.zd_percent);
        mVolumes = (TextView) findViewById(R.id.shou);

        // Orders K-line entries by ascending date. Every entry must have a non-null date.
        mComparator = new Comparator<Kinfos>() {

            @Override
            public int compare(Kinfos lhs, Kinfos rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };
        mComparatorAct = new Comparator<MTActValue>() {

            @Override
            public int compare(MTActValue lhs, MTActValue rhs) {
                return lhs==null||rhs==null?1:lhs.getDate().compareTo(rhs.getDate());
            }
        };

        // Orders eye entries by ascending date. Every entry must have a non-null date.
        mComparatorEye = new Comparator<DiagnoseInfo.Eye>() {

            @Override
            public int compare(DiagnoseInfo.Eye lhs, DiagnoseInfo.Eye rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };

        // Orders chip-lock entries by ascending date. Every entry must have a non-null date.
        mComparatorChipLock = new Comparator<ChipLock>() {

            @Override
            public int compare(ChipLock lhs, ChipLock rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };

        mBuy_sell_layout = (TableLayout) findViewById(R.id.buy_sell_layout);
        mBuyOnePriceTextView = (TextView) findViewById(R.id.buy_one_price);
        mBuyTwoPriceTextView = (TextView) findViewById(R.id.buy_two_price);
        mBuyThreePriceTextView = (TextView) findViewById(R.id.buy_three_price);
        mBuyFourPriceTextView = (TextView) findViewById(R.id.buy_four_price);
        mBuyFivePriceTextView = (TextView) findViewById(R.id.buy_five_price);

        mBuyOneAmountTextView = (AutoText) findViewById(R.id.buy_one_amount);
        // The ten order-book amount cells share one setup: size 36, right-aligned, in
        // normalTextColor as it stands when setupViews runs.
        initAutoText(mBuyOneAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mBuyTwoAmountTextView = (AutoText) findViewById(R.id.buy_two_amount);
        initAutoText(mBuyTwoAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mBuyThreeAmountTextView = (AutoText) findViewById(R.id.buy_three_amount);
        initAutoText(mBuyThreeAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mBuyFourAmountTextView = (AutoText) findViewById(R.id.buy_four_amount);
        initAutoText(mBuyFourAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mBuyFiveAmountTextView = (AutoText) findViewById(R.id.buy_five_amount);
        initAutoText(mBuyFiveAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mSaleOnePriceTextView = (TextView) findViewById(R.id.sale_one_price);
        mSaleTwoPriceTextView = (TextView) findViewById(R.id.sale_two_price);
        mSaleThreePriceTextView = (TextView) findViewById(R.id.sale_three_price);
        mSaleFourPriceTextView = (TextView) findViewById(R.id.sale_four_price);
        mSaleFivePriceTextView = (TextView) findViewById(R.id.sale_five_price);

        mSaleOneAmountTextView = (AutoText) findViewById(R.id.sale_one_amount);
        initAutoText(mSaleOneAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mSaleTwoAmountTextView = (AutoText) findViewById(R.id.sale_two_amount);
        initAutoText(mSaleTwoAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mSaleThreeAmountTextView = (AutoText) findViewById(R.id.sale_three_amount);
        initAutoText(mSaleThreeAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mSaleFourAmountTextView = (AutoText) findViewById(R.id.sale_four_amount);
        initAutoText(mSaleFourAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mSaleFiveAmountTextView = (AutoText) findViewById(R.id.sale_five_amount);
        initAutoText(mSaleFiveAmountTextView,36,normalTextColor,Paint.Align.RIGHT);

        mFive_speed_btn = (Button) findViewById(R.id.five_speed_btn);
        // The five-speed button starts in the red highlight colour and the detail button in the
        // normal colour.
        mFive_speed_btn.setTextColor(getResources().getColor(
                R.color.chart_group_red));
        mDetail_btn = (Button) findViewById(R.id.detail_btn);
        mDetail_btn.setTextColor(normalTextColor);

        mStockDetailList = (ListView) findViewById(R.id.stock_detail_list);
        mIndexDetailList = (ListView) findViewById(R.id.index_detail_list);
        mIndexDetailList.setOnItemClickListener(this);
        mStcockDetailListAdapter = new StockDetailListAdapter(this);
        mIndexDetailListAdapter = new IndexDetailListAdapter(this);
        // The detail list only gets its adapter when time data is already present. Otherwise it
        // stays without an adapter.
        if (mTimeDataList != null && mTimeDataList.size() > 0) {
            mStockDetailList.setAdapter(mStcockDetailListAdapter);
        }
        mIndexDetailList.setAdapter(mIndexDetailListAdapter);

        mStock_detail_list_layout = (LinearLayout) findViewById(R.id.stock_detail_list_layout);
        mIndex_layout = (LinearLayout) findViewById(R.id.index_layout);
        mDetail_layout = (LinearLayout) findViewById(R.id.detail_layout);
        mWMLinear = (LinearLayout) findViewById(R.id.wm_linear);
        mDayKLayout = (LinearLayout) findViewById(R.id.ri_kline_area);
        mGoldCommonArea = (LinearLayout)findViewById(R.id.gold_commbo2);

        kline_layout = (LinearLayout) findViewById(R.id.kline_layout);


        mGreenValue = (TextView) findViewById(R.id.green_value);
        mYellowValue = (TextView) findViewById(R.id.yellow_value);
        mRedValue = (TextView) findViewById(R.id.red_value);
        mGreenArrow = (ImageView) findViewById(R.id.dynamic_green_img);
        mYellowArrow = (ImageView) findViewById(R.id.dynamic_yellow_img);
        mRedArrow = (ImageView) findViewById(R.id.dynamic_red_img);



        kLineRehabilitationLayout = (LinearLayout) findViewById(R.id.kline_rehabilitation_layout2);
        rehabilitationLayout = (LinearLayout) findViewById(R.id.rehabilitation_layout);
        mRehabilitationName = (TextView) findViewById(R.id.rehabilitation_tv);
        mRehabilitationImg = (ImageView) findViewById(R.id.rehabilitation_img);


        initPopWindowSpinner();
        mChooseArea = (MTChooseItemAnim) findViewById(R.id.choose_drawer);
        mChooseArea.setIChooseItemAnim(this);
        ListView lv1 = mChooseArea.getListView();
        lv1.setBackgroundResource(R.drawable.white_content_gray_border);
        lv1.setOnItemClickListener(this);

        // The drawer list shares the index adapter with mIndexDetailList. Both show the same rows,
        // and clicks from both arrive in this activity's onItemClick.
        lv1.setAdapter(mIndexDetailListAdapter);

        mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog,
                3);
        // The login dialog cannot be dismissed by touching outside it.
        mLoginDialog.setCanceledOnTouchOutside(false);


        mFive_speed_btn.setOnClickListener(this);
        mDetail_btn.setOnClickListener(this);
        // Each chart layer registers for touch only when that layer exists in the chart view.
        if (mMTStockChartView.mTouchLineLayerView != null) {
            mMTStockChartView.mTouchLineLayerView.registerTouchListener(this,
                    0);
        }
        if (mMTStockChartView.mTouchLayerView != null) {
            // The main touch layer is told whether the screen was opened in diagnose mode.
            mMTStockChartView.mTouchLayerView.registerTouchListener(this,
                    isDiagnose);
        }
        if (mMTStockChartView.mStockDisplayView != null) {
            mMTStockChartView.mStockDisplayView.registerTouchListener(this);
        }


        mGoldLableLayout = (LinearLayout)findViewById(R.id.some_other_title_linear);
        mGoldPitTitle = (TextView)findViewById(R.id.gold_pit_title);
        mGoldDynamicTitle = (LinearLayout)findViewById(R.id.gold_dynamic_title);



        mGoldEyesLinear = (LinearLayout)findViewById(R.id.h_gold_eye);
        mGoldEyeCheck = (CheckBox)findViewById(R.id.h_gold_eye_smoothcheckbox);
        mGoldEyeName = (TextView)findViewById(R.id.gold_eye_name);
        initGoldViewState(mGoldEyeCheck, mGoldEyeName);
        mGoldEyesLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no token, only the login dialog is shown and the checkbox keeps its state.
                if(TextUtils.isEmpty(mToken))
                {
                    mLoginDialog.show();
                }else
                {
                    // The toggle only flips when showUpgradeDialog returns false. Otherwise the
                    // click changes nothing on the chart.
                    if (!showUpgradeDialog("goldEye", "timeingGoldEye")) {
                        // Clearing dynamic first keeps its act overlay from being drawn under the
                        // eye overlay.
                        resetDynamicChecked();
                        mGoldEyeCheck.setChecked(!mGoldEyeCheck.isChecked());
                        if(mGoldEyeCheck.isChecked())
                        {
                            // The eye data is re-read from mGoldEyeDatas on every switch-on, so
                            // whatever was loaded last is drawn.
                            mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mGoldEyeDatas);
                            mMTStockChartView.mStockDisplayView.isDrawEyeNew = true;
                            mMTStockChartView.mStockDisplayView.isDrawActNew = false;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            // setData followed by layoutAfterShow makes the chart redraw with the
                            // flags just changed. Skipping either leaves the old overlay on
                            // screen.
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                        }else
                        {
                            mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                        }

                    }
                }
            }
        });
        mGoldLinesLinear = (LinearLayout)findViewById(R.id.h_gold_line);
        mGoldLineCheck = (CheckBox)findViewById(R.id.h_gold_line_smoothcheckbox);
        mGoldLineName = (TextView)findViewById(R.id.gold_line_name);
        initGoldViewState(mGoldLineCheck, mGoldLineName);
        mGoldLinesLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mToken))
                {
                    mLoginDialog.show();
                }else
                {
                    if (!showUpgradeDialog("goldLine", "timeingGoldLine")) {

                        resetDynamicChecked();
                        mGoldLineCheck.setChecked(!mGoldLineCheck.isChecked());
                        if(mGoldLineCheck.isChecked())
                        {
                            // Same flow as the eye toggle: clear dynamic, flip the box, then push
                            // the gold lines and redraw.
                            mMTStockChartView.mStockDisplayView.setmGoldLines(mGoldLineData);
                            mMTStockChartView.mStockDisplayView.isDrawActNew = false;
                            mMTStockChartView.mStockDisplayView.isDrawGoldLine = true;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                        }else
                        {
                            mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                        }
                    }
                }
            }
        });
        mGoldPitsLinear = (LinearLayout)findViewById(R.id.h_gold_pit);
        mGoldPitCheck = (CheckBox)findViewById(R.id.h_gold_pit_smoothcheckbox);
        mGoldPitsName = (TextView)findViewById(R.id.gold_pit_name);
        initGoldViewState(mGoldPitCheck, mGoldPitsName);
        mGoldPitsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mToken))
                {
                    mLoginDialog.show();
                }else
                {
                    if (!showUpgradeDialog("gold", "timeingGold")) {
                        resetDynamicChecked();
                        mGoldPitCheck.setChecked(!mGoldPitCheck.isChecked());
                        if(mGoldPitCheck.isChecked())
                        {
                            // Pit regions are pushed and the shared label row is shown, with the
                            // pit title filled from the same region list.
                            mMTStockChartView.mStockDisplayView.setGoldRegions(mGoldPitDatas);
                            mMTStockChartView.mStockDisplayView.isDrawGoldNew = true;
                            mMTStockChartView.mStockDisplayView.isDrawActNew = false;
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.layoutAfterShow();

                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            mGoldPitTitle.setVisibility(View.VISIBLE);
                            drawGoldTitle(mGoldPitDatas);
                        }else
                        {
                            mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                            // The pit title is hidden and emptied so stale text cannot appear the
                            // next time the row is shown.
                            mGoldPitTitle.setVisibility(View.GONE);
                            mGoldPitTitle.setText("");
                        }

                    }
                }
            }
        });
        mGoldDynamicsLinear = (LinearLayout)findViewById(R.id.h_gold_dynamic);
        mGoldDynamicCheck = (CheckBox)findViewById(R.id.h_gold_dynamic_smoothcheckbox);
        mGoldDynamicName = (TextView) findViewById(R.id.gold_dynamic_name);
        initGoldViewState(mGoldDynamicCheck, mGoldDynamicName);
        mGoldDynamicsLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mToken))
                {
                    mLoginDialog.show();
                }else
                {
                    if (!showUpgradeDialog("dynamic", "dynamic222")) {
                        mGoldDynamicCheck.setChecked(!mGoldDynamicCheck.isChecked());
                        if(mGoldDynamicCheck.isChecked())
                        {
                            // Turning dynamic on clears the eye and pit toggles. Turning eye, line
                            // or pit on clears dynamic (resetDynamicChecked). Dynamic is therefore
                            // never shown together with eye or pit.
                            resetEyeAndPitChecked();
                            mMTStockChartView.mStockDisplayView.isDrawActNew = true;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.isTouch = true;
                            isDynamicLeftLoad = true;
                            // The label row is shared by the pit and dynamic titles, so either
                            // toggle makes it visible.
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            mGoldDynamicTitle.setVisibility(View.VISIBLE);
                            // The act values are sorted by date before they go to the chart and to
                            // fixedActValues. A null element compares as 1 instead of throwing,
                            // but every non-null element must carry a non-null date.
                            Collections.sort(mAllActValuesList, mComparatorAct);
                            mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);
                            // Runs on the same sorted list that was just handed to the display
                            // view.
                            fixedActValues(mAllActValuesList, mAllKinfosList);
                            mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                            mMTStockChartView.isTouch = true;
                        }else{
                            // Unchecking dynamic goes through resetDynamicChecked rather than
                            // clearing flags here, then redraws the unchanged K-line list.
                            resetDynamicChecked();
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                        }

                    }
                }
            }
        });

    }

}
