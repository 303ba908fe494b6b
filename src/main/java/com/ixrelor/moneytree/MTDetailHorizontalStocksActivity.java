/*
 * Shows one stock in landscape: a header of quote figures, a chart that follows the period tabs
 * (today's intraday, five-day intraday, day, week and month candles), an order book or trade list
 * for intraday, and an indicator list for candle charts. onCreate reads the shared MTCacheStock
 * and either draws the cached series at once or requests fresh ones through StockDataHelper.
 * resNewlistener turns each reply into Kinfos, TimeDataDetail and overlay lists, then posts a
 * StockDetailEvent; onStockDetailHorizontal receives it on the main thread, checks it against the
 * current id.market key and redraws. The merged lists are shared by the request, merge and drawing
 * code, so cleanData must run before a new period or adjustment is loaded. Dragging to the chart's
 * left edge pages in older candles, the arrow buttons reopen the screen for the neighbouring
 * cached item, and finish returns to MTDetailActivity.
 */
package com.ixrelor.moneytree;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import android.widget.Toast;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.database.MTSQLiteOpenHelperManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.OrgData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.joeyu.SelectorUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTTotalTextView;
import com.ixrelor.moneytree.view.MTUpgradeDialog;
import com.ixrelor.moneytree.view.PopWindowLayout;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener,
        MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

    private final String TAG = "MTDetailHorizontalActivity";


    /**
     * Default period when the "KLINE" intent extra is missing on the fresh-data path of onCreate;
     * 0 is the same value as TIME_KLINE, the intraday chart.
     */
    private static final int KLINE_INT = 0x00;
    private static final int RERIGHT_FORWARD_INT = 0x01;
    private static final int RERIGHT_BACK_INT = 0x02;
    /**
     * Filled by the TopFund branch of mResponse. Each holds the raw ';'-separated records of one
     * series, and the record count goes into the matching *_SIZE field, so "a;b;c" gives 3.
     */
    public static String TOP_DATA = "";
    public static String FLOW_ACTION = "";
    public static String ORG_IAE = "";
    public static String ORG_IMD = "";
    /**
     * Record counts from the last TopFund reply. sendRequest compares the ORG counts with
     * mAllKinfosList.size() to decide whether the stored series still has one record per loaded
     * candle or must be fetched again.
     */
    private int FLOW_ACTION_SIZE;
    private int ORG_IAE_SIZE;
    private int ORG_IMD_SIZE;
    private int TOP_DATA_SIZE;
    static final String PUBLIC_DAYKLINE_TABLE = "gdaykline";
    static final String PUBLIC_WMKLINE_TABLE = "gwmkline";
    /**
     * Same value as the literal request code 3 that onActivityResult checks before re-reading the
     * token and reloading.
     */
    private final int MT_H_REQUEST_CODE = 0x03;
    //========================= kline 类型 =============================
    private final int TIME_KLINE = 0x00, FIVE_KLINE = 0x01, DAY_KLINE = 0x02, WEEK_KLINE = 0x03, MONTH_KLINE = 0x04;
    private final float AUTO_TEXT_SCAL = 0.7f;
    //========================= kline 类型 =============================

    //========================= 数据类型 ================================
    private final int INIT_TYPE = 0x01, TIME_TYPE = 0x02, REFRESH_TYPE = 0x03, REFRESH_TITLE = 0x05,
            REFRESH_ALL_DATA = 0x06, REFRESH_COLOR = 0x07, REFRESH_DYNAMIC_VALUES = 0x08, REFRESH_TOKEN = 0x09;
    /**
     * Values for isDiagnoseType. refreshDiagnoseView draws the pit layer for 1, the eye layer for
     * 3 and the dynamic layer for any other value, so 2 (dynamicFlag) takes that last branch.
     */
    private final int goldFlag = 0x1, dynamicFlag = 0x2, goldEyeFlag = 0x03;
    /**
     * Static, so every call of isFastDoubleClick shares this one timestamp, both the 500 ms click
     * guard and the 2500 ms left-paging guard; a tap can hold back a paging request and a paging
     * request can swallow a tap.
     */
    private static long lastClickTime;
    private RefreshLoadingBtn mBtnRefresh;
    private TextView mChooseName;
    private TextView mStockCode;
    private TextView mStockName;
    /**
     * Latest stock_info record; setupDetailTimes divides the day's volume by its tradable share
     * count to get turnover.
     */
    private stock_info mStockInfo;
    /**
     * Previous close copied from the timeline; both setColorfulTextView overloads compare prices
     * with it to choose red, green or the neutral colour.
     */
    private float mStockYclose;
    private selectstocks mSelectstock;
    private ArrayList<String> mNameList;
    private ArrayList<String> mIDList;
    private ArrayList<Integer> mMarketIDList;
    /**
     * Usable length of the cached id, name and market lists: the smallest of their three sizes, or
     * 1 when initStockData falls back to the single cached stock.
     */
    private int mLengthOfList;
    /**
     * Position of the shown item in the cached lists; the arrow buttons move it by one and
     * turnByIndex hands the new value to the cache.
     */
    private int mIndexOfList;
    private BaseAdapter mIndexDetailListAdapter;
    private boolean isDiagnose;
    private BaseAdapter mStcockDetailListAdapter;
    private MTPopupWindow mPopWindow;
    private Drawable mPopWindowBg;
    /**
     * Boxed flag from the HORIZONAL_CHANGE_INDEX extra, defaulting to true. True means only the
     * index is taken from the cache and every series is requested anew; false means the cached
     * series, quotes and overlays are reused and drawn at once.
     */
    private Boolean mHorzonalChangeIndex;
    private boolean isDynamicLeftLoad;
    /**
     * Also the event type resNewlistener posts once a reply is processed: 1 goes through
     * setTitleBackground and then posts type 2, while 2 goes straight to updateKLineData.
     */
    private int mDataTypes = INIT_TYPE;
    /**
     * Starts at goldFlag and is read by refreshDiagnoseView, setKLineData and onTouchMeet to pick
     * the diagnose layer.
     */
    private int isDiagnoseType = goldFlag;
    private QuotationAPI mQuotationAPI;
    private MTStockChartView mMTStockChartView;
    private StockModelListener resNewlistener;
    private OnResponseListener mResponse;
    private MTDataModel mDataModel;
    private MTSQLiteOpenHelperManager mHelperManager;
    /**
     * True while the reply being handled is an older page asked for by onTouchMeet. It keeps
     * today's candle and the special chip, flow and top entries from being appended again, keeps
     * earlier overlay lists instead of clearing them, and makes getKLine check the page size;
     * cleanData and onItemClick set it back to false.
     */
    private boolean mIsLeftLoadData = false;
    /**
     * One event object reused by getEventBusMsg for every post, so its type and key are those of
     * the latest call.
     */
    private StockDetailEvent mEventBusMsg;
    private String mId;//========================= 个股代码 =================================
    private String mName;//========================= 个股名称 =================================
    private Integer mMarketId;//========================= 市场ID =============================
    private String mChartType;//========================= 要显示kline类型 =====================
    /**
     * Chosen period: 0 intraday, 1 five-day intraday, 2 day, 3 week, 4 month. The
     * TIME_KLINE..MONTH_KLINE constants hold the same values, though most branches compare with
     * the literals.
     */
    private int mKlineType;//========================= 第一个显示kline =====================
    private String mKlineRerightType;
    //========================= 个股数据 ================================
    private RadioGroup mKlineTypeGroup;
    private RadioButton mKLineMonthly;
    private RadioButton mKLineWeekly;
    private RadioButton mKLineDaily;
    private RadioButton mFiveDays;
    private RadioButton mDetailCount;
    private View mCheckButton;
    private View mBtnFrontOne;
    private View mBtnNextOne;
    private ImageView mBtnBack;
    /**
     * First detail record of a StockInfo reply from mResponse; its colour level tints the header,
     * and onTouchUp restores the live intraday header only when it is set.
     */
    private MTStockDetailData mStockDetailInfo;
    /**
     * Intraday series for the chart and the trade list: one entry for today, or up to five day
     * entries for the five-day chart, sorted newest first.
     */
    private List<TimeDataDetail> mTimeDataList;
    private timelines mTimelines;

    //=========================概要=====================================

    private TextView mZDPercents;
    private TextView mZDPrices;
    private TextView mTimes;
    private TextView mPrices;
    private TextView mVolumes;

    //=========================详细=====================================
    private TextView mNowPrice;
    private AutoText mLastDayClose;
    private AutoText mChangeValue;
    private AutoText mChangeRate;
    private AutoText mTransaction;
    private AutoText mMaxHigh;
    private AutoText mMinLow;
    private AutoText mTodayOpen;
    private AutoText mTodayOverTurn;
    //========================= 买卖五档 ================================
    private TextView mEarinigsPerShare;
    private TextView mSaleFivePriceTextView;
    private TextView mSaleFourPriceTextView;
    private TextView mSaleThreePriceTextView;
    private TextView mSaleTwoPriceTextView;
    private TextView mSaleOnePriceTextView;
    private TextView mBuyOnePriceTextView;
    private TextView mBuyTwoPriceTextView;
    private TextView mBuyThreePriceTextView;
    private TextView mBuyFourPriceTextView;
    private TextView mBuyFivePriceTextView;
    private AutoText mSaleFiveAmountTextView;
    private AutoText mSaleFourAmountTextView;
    private AutoText mSaleThreeAmountTextView;
    private AutoText mSaleTwoAmountTextView;
    private AutoText mSaleOneAmountTextView;
    private AutoText mBuyOneAmountTextView;
    private AutoText mBuyTwoAmountTextView;
    private AutoText mBuyThreeAmountTextView;
    private AutoText mBuyFourAmountTextView;
    private AutoText mBuyFiveAmountTextView;
    private TableLayout mBuy_sell_layout;
    //========================= 动态 ================================
    private LinearLayout mGoldCommonArea;
    private LinearLayout mHaltLinear;
    private LinearLayout mGoldEyesLinear;//黄金眼
    private LinearLayout mGoldPitsLinear;//黄金坑
    private LinearLayout mGoldLinesLinear;//黄金主升浪线
    private LinearLayout mGoldDynamicsLinear;//黄金动力线
    private LinearLayout mGoldDynamicTitle;//动力头部区域
    private TextView mGoldLineName;//黄金主线
    private TextView mHaltName;//停牌
    private TextView mGoldEyeName;//黄金眼
    private TextView mGoldPitsName;//黄金坑
    private TextView mGoldPitTitle;//黄金坑
    private TextView mGoldDynamicName;//动力
    private CheckBox mGoldLineCheck;
    private CheckBox mGoldEyeCheck;
    private CheckBox mGoldPitCheck;
    private CheckBox mGoldDynamicCheck;
    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    private List<MTGoldRegion> mGoldRegions;
    private List<MTGoldRegion> mGoldPitDatas;
    private List<MTGoldRegion> mGoldPitSingleDatas;
    private List<goldline> mGoldLineData;
    /**
     * Header figures taken from the latest timeline; onTouchUp writes them back after a crosshair
     * drag has overwritten the header.
     */
    private Float mZdfPrice, mZdfPer, mYclose, mTradeRate, mAhigh, mAlow, mAopen, mAtrade;
    private Long mVol;
    private LinearLayout mGoldLableLayout;
    //========================= 跳转至详情动态 ================================
    private LinearLayout kline_layout;
    private LinearLayout mDetail_layout;
    private LinearLayout mIndex_layout;
    private LinearLayout mDayKLayout;
    private LinearLayout mTimeDetailsShow;
    private Button mFive_speed_btn;
    private Button mDetail_btn;
    private LinearLayout mWMLinear;
    private LinearLayout rehabilitationLayout;
    private ImageView mRehabilitationImg;
    private LinearLayout kLineRehabilitationLayout;
    private TextView mRedValue;
    private ImageView mRedArrow;
    private TextView mGreenValue;
    private ImageView mGreenArrow;
    private TextView mYellowValue;
    private ImageView mYellowArrow;
    LinearLayout mHorizontalHeader;
    LinearLayout mHorizontalFrame;
    private TextView mRehabilitationName;
    /**
     * Header colour level, -1 when none is known; setTitleBackground skips -1, and a StockInfo
     * reply replaces the value.
     */
    private int mHeaderColor = -1;
    /**
     * Price adjustment chosen in the popup: 0 unadjusted, 1 forward, 2 back. initData and
     * onTouchMeet turn 1 and 2 into the _lright and _rright request fields, and the dynamicval
     * parser reads different fields for 0 than for 1 and 2.
     */
    private int mKlineRerightTypeInt = 0x0;
    /**
     * Date of the first candle of the last merged page. addKInfoList merges mKinfosList into
     * mAllKinfosList only when its first date differs, so a page handled twice is added once;
     * cleanData empties it so the next reply always merges.
     */
    private String currentDate = "";
    /**
     * Same guard as currentDate, for the dynamic values merged in diagnose mode.
     */
    private String diagnoseCurrentDate = "";
    /**
     * Page from the latest reply, replaced on each reply; mAllKinfosList below collects every
     * merged page, sorted by ascending date, and is what the chart draws.
     */
    private List<Kinfos> mKinfosList = new ArrayList<Kinfos>();
    private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();
    /**
     * Today's candle built from the timeline reply. resNewlistener appends it to a first-page
     * unadjusted day series when no returned candle is dated on or after it, and the pit parser
     * compares hole dates with its date.
     */
    private Kinfos mSpecilKinfo = new Kinfos();
    /**
     * Extra newest entries taken from the cache; each is appended once to its list, and the isAdd*
     * flags below record that until cleanData clears them.
     */
    private ChipLock mSpecialChipLock;
    private FlowData mSpecilFlowData;
    private TopData mSpecilTopData;
    private boolean isAddSpecilChipLock = false;
    private boolean isAddSepcilFlowData = false;
    private boolean isAddSepcilTopData = false;
    private List<DiagnoseInfo.Eye> mAllGoldEyeValuesList = new ArrayList<DiagnoseInfo.Eye>();
    private MTJSONDiagnosisData digData = new MTJSONDiagnosisData();
    private String digDatasStr = "";
    private String digDataStrTemp = "";
    private MTJSONDiagnosisData digDatas = new MTJSONDiagnosisData();
    /**
     * Set by firstData so setupTitleViews draws the cached series a single time.
     */
    private boolean mLoadOneData = false;

    private List<ChipLock> mChipLockNative = new ArrayList<ChipLock>();
    private List<FlowData> mFlowDataNative = new ArrayList<FlowData>();
    private List<TopData> mTopDataNative = new ArrayList<TopData>();
    private List<String> mFundsNative = new ArrayList<String>();
    private List<String> mTopNative = new ArrayList<String>();

    private String android_ID;
    /**
     * Auth token; empty means not logged in, which makes the overlay rows and the ORG requests
     * open the login dialog. onCreate, onResume and onActivityResult read it again.
     */
    private String mToken;
    /**
     * Halt state: taken from the IS_HALT extra, and setupDetailTimes also sets it when the
     * timeline's phase code starts with P. Nothing in this activity sets it back to false.
     */
    private boolean isShowHalt = false;
    //========================= 动态 =================================

        /*==================================== 定义活跃度===================================*/
    private List<MTActValue> mActValuesDatas;//活跃度个股
    /**
     * Dynamic overlay values drawn over the candles, kept in date order and realigned to the
     * candle dates by fixedActValues.
     */
    private List<MTActValue> mAllActValuesList = new ArrayList();
    private boolean isOnTouchMeetRequest = false;//是否拖动找个股区域


    /*==================================== 隧道===================================*/
    private DiagnoseInfo mDiagnoseInfo;
    private boolean isFirstLoadDynamic = false;//是否第一次加载大势
    private Boolean isResetDigDataStr = false;//当一条数据需要重新请求之前数据和今日数据的时候
    private int mDWMType = 0;

    //=========================SpinnerItem=====================================
    private String[] mSpinnerItems = {"不复权", "前复权", "后复权"};

    //=========================右键选项=====================================
    private ArrayList<String> chooses = new ArrayList<String>();
    private MTChooseItemAnim mChooseArea;
    private boolean isProtectCheck = false;
    private LinearLayout mChooseGuideLinear;

    //=========================列表信息=====================================
    private ListView mIndexDetailList;
    private ListView mStockDetailList;

    private LinearLayout mStock_detail_list_layout;
    /**
     * Rows of the indicator list. Each item pairs a code with a label; the code is what
     * onItemClick switches on and what refreshView stores in MTConst.RIGHT_LIST_POSITION, while
     * the row position only indexes this array. Codes 0, 1, 6, 7 and 10 need a login.
     */
    private RightListItem[] RIGHT_LIST_NAME = {new RightListItem(10, "筹码锁定率"),
            new RightListItem(0, "供求资金"), new RightListItem(1, "TOP资金"), new RightListItem(2, "VOL"),
            new RightListItem(3, "MACD"), new RightListItem(4, "RSI"), new RightListItem(5, "KDJ")};
    /**
     * Day-chart rows for the three items that set mNeedChange: the default rows plus codes 6 and
     * 7, which load ORG data through sendRequest.
     */
    private RightListItem[] NEDD_RIGHT_LIST_NAME = {new RightListItem(10, "筹码锁定率"),
            new RightListItem(0, "供求资金"), new RightListItem(1, "TOP资金"), new RightListItem(2, "VOL"),
            new RightListItem(3, "MACD"), new RightListItem(4, "RSI"), new RightListItem(5, "KDJ"),
            new RightListItem(6, "IAE"), new RightListItem(7, "IMD")};

    /**
     * Rows for week and month charts: only the four codes drawn from the candles themselves.
     */
    private RightListItem[] NO_RIGHT_LIST_NAME = {new RightListItem(2, "VOL"),
            new RightListItem(3, "MACD"), new RightListItem(4, "RSI"), new RightListItem(5, "KDJ")};

    /**
     * Array shown by both list views through IndexDetailListAdapter. Swapping it changes what each
     * row position means, so after each swap the callers recompute mPosition with getVOL and
     * notify the adapter.
     */
    private RightListItem[] right_name = RIGHT_LIST_NAME;

    private RightListItem[] return_right_name = RIGHT_LIST_NAME;
    /**
     * Selected row position in right_name. onItemClick ignores a tap on this row, and onCreate and
     * period changes move it back to the VOL row.
     */
    private int mPosition = 4;

    //=========================登录判定=====================================
    private MTLoginDialog mLoginDialog;
    private MTUpgradeDialog mUpgradeDialog;
    private String mRequestStr = "";

    private String mRequestHeadColorStr = "";

    private int normalTextColor = 0;
    private int normalBgColor = 0;
    private Comparator<DiagnoseInfo.Eye> mComparatorEye;
    private Comparator<Kinfos> mComparator;
    private Comparator<MTActValue> mComparatorAct;
    private Comparator<ChipLock> mComparatorChipLock;


    /**
     * True for 000001 on market 1 and for 399001 or 399006 on market 2 (set in initStockData).
     * Those items get NEDD_RIGHT_LIST_NAME on the day chart and keep the trade detail panel hidden
     * on the intraday chart.
     */
    private boolean mNeedChange;
    private boolean isDayKLine = false;

    private String mIsReadyOpen = "0";
    /**
     * minDate of the last older-page request; onTouchMeet does not ask for the same date again
     * until cleanData clears it.
     */
    private String lastMinDate = "";
    /**
     * flag and judge feed isRequestTwice: flag marks an older-page reply while an ORG indicator (6
     * or 7) is selected, and judge, set by sendRequest(..., true), is consumed by the next check.
     */
    private boolean flag = false;
    private boolean judge = false;
    /**
     * Set by the choose drawer through getProtectAnimType; while false, taps on the day chart's
     * indicator list are ignored.
     */
    boolean mCanClickItem = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: initTheme sets the colours that setupViews hands to the order-book
        // texts, initResponse must exist before any request, and cleanData and initStockData use
        // mMTStockChartView and the arrow buttons, so they must follow setupViews. Afterwards the
        // cached path draws at once, while the fresh path requests data and draws when the reply's
        // event arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_horizontal_stocks);
        MTConst.IS_HORIZONTAL_SHOW = true;// 是否切换至横屏的标志
        mToken = MTUserInfoManager.getInstance(this).getAuthToken();
        initTheme();
        initResponse();
        setupViews();
        cleanData();

        initStockData();
        // Registered before any reply can arrive, because replies reach the drawing code only as
        // StockDetailEvent posts handled in onStockDetailHorizontal.
        EventBus.getDefault().register(this);

        // Cached path: the series copied by initStockData are drawn now instead of being
        // requested.
        if(!mHorzonalChangeIndex) {
            if (isDiagnose) {
                mDetail_layout.setVisibility(View.GONE);
                mBtnFrontOne.setVisibility(View.GONE);
                mBtnNextOne.setVisibility(View.GONE);
                mIndex_layout.setVisibility(View.GONE);

                // Diagnose mode is fixed to the day chart; mDataTypes becomes DAY_KLINE (2), so
                // the reply's event goes straight to updateKLineData.
                setClickedRadioButton(DAY_KLINE);
                mCheckButton = mKLineDaily;
                mKlineTypeGroup.check(R.id.k_line_daily);
                mDataTypes = DAY_KLINE;
                mKlineType = DAY_KLINE;
                mChartType = "KLINE_DAY";// 诊断模式仅显示日K
                mDetail_layout.setVisibility(View.GONE);
                initData();
                setupTitleViews();
                if (!mHorzonalChangeIndex) {
                    mHorzonalChangeIndex = false;
                }
                // Both diagnose paths return here, so the right-list selection, mPosition and the
                // adapter refresh at the end of onCreate never run in diagnose mode.
                return;
            } else {
                // Non-diagnose cached path: setupTitleViews calls firstData, which draws the
                // cached series, and setupDetailTimes fills the header and order book from the
                // cached timeline.
                setClickedRadioButton(mKlineType);
                setupTitleViews();
                setupDetailTimes();
            }
        }else{
            if (isDiagnose) {
                mDetail_layout.setVisibility(View.GONE);
                mIndex_layout.setVisibility(View.GONE);
                mDataTypes = INIT_TYPE;
                mChartType = "KLINE_DAY,DIAGNOSE_INFO";// 诊断模式仅显示日K
                mKlineType = DAY_KLINE;
                mBtnFrontOne.setVisibility(View.GONE);
                mBtnNextOne.setVisibility(View.GONE);
                initData();
                if (!mHorzonalChangeIndex) {
                    mHorzonalChangeIndex = false;
                }
                return;
            }
            mDataTypes = INIT_TYPE;

            // Replaces the period that setupViews read from the "Kline" extra. turnByIndex passes
            // "KLINE", so paging to the next item keeps the period, and a missing extra falls back
            // to KLINE_INT, the intraday chart.
            mKlineType = getIntent().getIntExtra("KLINE", KLINE_INT);
            initData();
        }

        // Chooses the indicator rows for the period before the VOL row is looked up; intraday and
        // five-day keep the default RIGHT_LIST_NAME.
        switch (mKlineType) {
            case DAY_KLINE:
                mIndex_layout.setVisibility(View.GONE);
                if (isShowHalt) {
                    mGoldLableLayout.setVisibility(View.GONE);
                }
                if (mNeedChange) {
                    right_name = NEDD_RIGHT_LIST_NAME;
                } else {
                    right_name = RIGHT_LIST_NAME;
                }
                break;
            case WEEK_KLINE:
                right_name = NO_RIGHT_LIST_NAME;
                break;
            case MONTH_KLINE:
                right_name = NO_RIGHT_LIST_NAME;
                break;
            default:
                break;
        }
        // In RIGHT_LIST_NAME and NEDD_RIGHT_LIST_NAME the VOL row is position 3; in
        // NO_RIGHT_LIST_NAME it is position 0.
        mPosition = getVOL();
        mIndexDetailListAdapter.notifyDataSetChanged();
    }

    /**
     * 构造Eventbus消息
     */
    public StockDetailEvent getEventBusMsg(int pType, String dateType) {
        // The event is built once, keyed by id.market and this class's simple name, and later
        // calls only change its type; a null or empty dateType keeps the key already set.
        // onStockDetailHorizontal drops events whose class name or key differ from this screen's.
        if (mEventBusMsg == null) {
            mEventBusMsg = new StockDetailEvent(1, mId + "." + mMarketId,
                    MTDetailHorizontalStocksActivity.class.getSimpleName());
        }
        mEventBusMsg.setType(pType);
        if (dateType != null && !dateType.equals("")) {
            mEventBusMsg.setDateType(dateType);
        }
        return mEventBusMsg;
    }


    /**
     * Row of the indicator list: listPosition is the code the chart and onItemClick use, name the
     * label shown.
     */
    class RightListItem {
        public int listPosition;
        public String name;

        public RightListItem(int p, String n) {
            listPosition = p;
            name = n;
        }
    }

    /**
     * Down arrow tinted green; the dynamic readout shows it unrotated for a value that did not
     * rise.
     */
    TintedBitmapDrawable tGrrenDownArrow;

    /**
     * The same arrow tinted red; the readout rotates it 180 degrees so it points up for a value
     * that rose.
     */
    TintedBitmapDrawable tRedDownArrow;

    private void initTheme() {
        // Both arrows come from one white drawable, so direction is carried by the tint and the
        // rotation set later.
        tGrrenDownArrow = new TintedBitmapDrawable(this.getResources(), R.drawable.icon_arrow_down_white, Color.GREEN);
        tRedDownArrow = new TintedBitmapDrawable(this.getResources(), R.drawable.icon_arrow_down_white, Color.RED);
        // The two white themes (0, 1) take the day colours, the two black themes (2, 3) the night ones.
        switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(getApplicationContext()).getmThemeType()) {
            case 0:
            case 1:
                normalTextColor = this.getResources().getColor(R.color.title_normal);
                normalBgColor = this.getResources().getColor(R.color.bg_color_normal);
                mPopWindowBg = this.getResources().getDrawable( R.drawable.pop_bg_hor);
                break;

            case 2:
            case 3:
                normalTextColor = this.getResources().getColor(R.color.title_normal_night);
                normalBgColor = this.getResources().getColor(R.color.bg_color_normal_night);
                mPopWindowBg = this.getResources().getDrawable( R.drawable.pop_bg_hor_night);
                break;

            // Any other theme value leaves both colours at 0 and mPopWindowBg null.
            default:
                break;
        }

    }



    /**
     * Reads the launch extras, finds and sets up every view, builds the date comparators and wires
     * the click and touch listeners; each of the four overlay rows gets a listener that checks
     * login and permission before toggling its chart layer.
     */
    private void setupViews() {
        // Period from the "Kline" extra; on the fresh path onCreate replaces it with the "KLINE"
        // extra.
        mKlineType = getIntent().getIntExtra("Kline", 0);
        isDiagnose = getIntent().getBooleanExtra("diagnose", false);
        isShowHalt = getIntent().getBooleanExtra("IS_HALT", false);
        mIsReadyOpen = getIntent().getStringExtra("0");
        mHeaderColor = getIntent().getIntExtra(
                "STOCK_HEADER_COLOR", -1);
        mQuotationAPI = new QuotationAPI();
        // Type 1 makes the first reply refresh the header colour before the data is redrawn.
        mDataTypes = 1;
        mKlineRerightType = "Kline";
        // Device id from the telephony service, falling back to the ANDROID_ID setting when that
        // is null or empty.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        android_ID = telephonyManager.getDeviceId();
        if (android_ID == null || android_ID.equals("")) {
            android_ID = Settings.System.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        mHorizontalFrame = (LinearLayout) findViewById(R.id.h_frame);
        mHorizontalHeader = (LinearLayout) findViewById(R.id.horizontal_header);
        // -1 means no colour was passed, so the layout's own header background stays.
        if (mHeaderColor != -1) {
            mHorizontalHeader.setBackgroundColor(MTColorTheme
                    .getColor(mHeaderColor));
        }
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        mBtnRefresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
        mBtnFrontOne = findViewById(R.id.left_switch_btn);
        mBtnNextOne = findViewById(R.id.right_switch_btn);
        mBtnBack.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnFrontOne.setOnClickListener(this);
        mBtnNextOne.setOnClickListener(this);

        mStockName = (TextView) findViewById(R.id.stock_name);
        mStockCode = (TextView) findViewById(R.id.stock_code);
        mNowPrice = (TextView) findViewById(R.id.now_price);
        mChangeValue = (AutoText) findViewById(R.id.change_value);
        // Header figures are written in white on the coloured header; setTextValue and the
        // crosshair handlers set their colour again later.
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

        // Tab changes are driven by these click listeners; onCheckedChanged is empty, so checking
        // a button from code does not start a reload.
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

        // Comparators that sort by ascending date. Dates are compared as strings, which matches
        // date order for fixed-width text such as the yyyyMMdd form getOtherDate parses.
        mComparator = new Comparator<Kinfos>() {

            @Override
            public int compare(Kinfos lhs, Kinfos rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };
        mComparatorAct = new Comparator<MTActValue>() {

            @Override
            public int compare(MTActValue lhs, MTActValue rhs) {
                // Returns 1 when either side is null instead of reading a date from it.
                return lhs==null||rhs==null?1:lhs.getDate().compareTo(rhs.getDate());
            }
        };

        mComparatorEye = new Comparator<DiagnoseInfo.Eye>() {

            @Override
            public int compare(DiagnoseInfo.Eye lhs, DiagnoseInfo.Eye rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        };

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
        // Order-book amounts are right-aligned and use normalTextColor, which initTheme must
        // already have set.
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

        // The five-level tab starts highlighted red as the selected one; onClick swaps the two tab
        // colours when the panel changes.
        mFive_speed_btn = (Button) findViewById(R.id.five_speed_btn);
        mFive_speed_btn.setTextColor(getResources().getColor(
                R.color.chart_group_red));
        mDetail_btn = (Button) findViewById(R.id.detail_btn);
        mDetail_btn.setTextColor(normalTextColor);

        mStockDetailList = (ListView) findViewById(R.id.stock_detail_list);
        mIndexDetailList = (ListView) findViewById(R.id.index_detail_list);
        mIndexDetailList.setOnItemClickListener(this);
        mStcockDetailListAdapter = new StockDetailListAdapter(this);
        mIndexDetailListAdapter = new IndexDetailListAdapter(this);
        // The trade list adapter is attached only when intraday data exists, because its getCount
        // reads mTimeDataList.get(0).
        if (mTimeDataList != null && mTimeDataList.size() > 0) {
            mStockDetailList.setAdapter(mStcockDetailListAdapter);
        }
        // One adapter instance serves this list and the choose drawer's list below, so a selection
        // change shows in both and taps from both arrive at onItemClick.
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

        lv1.setAdapter(mIndexDetailListAdapter);

        mLoginDialog = new MTLoginDialog(this, R.style.LoginDialog,
                3);
        mLoginDialog.setCanceledOnTouchOutside(false);


        mFive_speed_btn.setOnClickListener(this);
        mDetail_btn.setOnClickListener(this);
        // The chart's touch layers call back into onTouchMove, onTouchUp and onTouchMeet; each
        // layer is registered only if the chart created it.
        if (mMTStockChartView.mTouchLineLayerView != null) {
            mMTStockChartView.mTouchLineLayerView.registerTouchListener(this,
                    0);
        }
        if (mMTStockChartView.mTouchLayerView != null) {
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
        // An overlay row's checkbox cannot be clicked itself; the row's listener toggles it and
        // initGoldViewState makes the label follow.
        initGoldViewState(mGoldEyeCheck, mGoldEyeName);
        // Eye overlay: with no token the login dialog opens, and showUpgradeDialog blocks a user
        // with neither eye permission. Otherwise the dynamic overlay is cleared first, because it
        // is never shown together with the eye, pit or line overlays, and the candles are redrawn
        // with the eye layer on or off.
        mGoldEyesLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(mToken))
                {
                    mLoginDialog.show();
                }else
                {
                    if (!showUpgradeDialog("goldEye", "timeingGoldEye")) {
                        resetDynamicChecked();
                        mGoldEyeCheck.setChecked(!mGoldEyeCheck.isChecked());
                        if(mGoldEyeCheck.isChecked())
                        {
                            mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mGoldEyeDatas);
                            mMTStockChartView.mStockDisplayView.isDrawEyeNew = true;
                            mMTStockChartView.mStockDisplayView.isDrawActNew = false;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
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
        // Gold line overlay, gated like the eye row; it can be shown together with the eye and pit
        // overlays.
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
        // Gold pit overlay; turning it on also shows the pit title with the hole's date range from
        // drawGoldTitle, turning it off hides and empties that title.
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
        // Dynamic overlay: unlike the other rows it toggles first and only then, if now checked,
        // clears the eye, pit and line overlays. The values are sorted by date, handed to the
        // chart and realigned to the candles in the background by fixedActValues, which later
        // posts a type 8 event that fills the readout.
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
                            resetEyeAndPitChecked();
                            mMTStockChartView.mStockDisplayView.isDrawActNew = true;
                            mMTStockChartView.mStockDisplayView.resetKLineType(true);
                            mMTStockChartView.isTouch = true;
                            isDynamicLeftLoad = true;
                            mGoldLableLayout.setVisibility(View.VISIBLE);
                            mGoldDynamicTitle.setVisibility(View.VISIBLE);
                            Collections.sort(mAllActValuesList, mComparatorAct);
                            mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);
                            fixedActValues(mAllActValuesList, mAllKinfosList);
                            mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                            mMTStockChartView.isTouch = true;
                        }else{
                            // Unchecking goes through resetDynamicChecked, which also hides the
                            // dynamic title.
                            resetDynamicChecked();
                            mMTStockChartView.setData(mAllKinfosList,false);
                            mMTStockChartView.layoutAfterShow();
                        }

                    }
                }
            }
        });

    }

	/**
	 * Links a checkbox to its label: the label's selected state follows the checkbox, so its
	 * colour list switches between the gray and yellow resources.
	 */
	private void initGoldViewState(final CheckBox mCheckView,
			final TextView goldNameView) {
		goldNameView.setTextColor(SelectorUtil.getColorStateListSelected(
				R.color.chart_group_gray, R.color.detail_yellow));
		mCheckView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						goldNameView.setSelected(isChecked);
					}
				});
		// Made unclickable so that only the row's own listener, after its login and permission
		// checks, changes the box.
		mCheckView.setClickable(false);
	}

	/**
	 * Returns true when the action must stop. It stops when the user holds neither permission,
	 * showing the upgrade dialog, or when a permission is held but the token is empty; for the eye
	 * row either "goldEye" or "timeingGoldEye" lets the action through.
	 */
	private boolean showUpgradeDialog(String permission1, String permission2) {
		if (!MTUserInfoManager.getInstance().getPermission(permission1)
				&& !MTUserInfoManager.getInstance().getPermission(permission2)) {
			// The upgrade dialog is built on first need and reused afterwards.
			if (mUpgradeDialog == null) {
				mUpgradeDialog = new MTUpgradeDialog(this, R.style.LoginDialog);
			}
			mUpgradeDialog.setText(StockType.ZGQ.getName() + " ",
					StockType.ZGQ.getUrl());
			mUpgradeDialog.show();
			return true;
		} else if (TextUtils.isEmpty(mToken)) {
			setTokenInvalid(this);
			return true;
		}
		return false;
	}

	/**
	 * Fills the adjustment choices and wires the adjustment row: a tap opens a popup list under
	 * the row, and picking an entry other than the one shown clears the loaded data and requests
	 * the series again with the new adjustment.
	 */
	private void initPopWindowSpinner() {
		// Spinner适配器部分

		for (String string : mSpinnerItems) {
			chooses.add(string);
		}
		rehabilitationLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				PopWindowLayout popWindowLayout = new PopWindowLayout(
						MTDetailHorizontalStocksActivity.this, chooses);
				ListView listView = popWindowLayout.getListView();
				// The popup is as wide as the row and as tall as three rows plus two fixed extras.
				mPopWindow = new MTPopupWindow(popWindowLayout,
						rehabilitationLayout.getWidth(),
						rehabilitationLayout.getHeight()
								* mSpinnerItems.length + MTMyActivity.GP(20)
								+ MTMyActivity.GP(180), true);
				mPopWindow.setMonitorPW(MTDetailHorizontalStocksActivity.this);
				mPopWindow.setBackgroundDrawable(mPopWindowBg);
				mPopWindow.setFocusable(true);
				mPopWindow.showAsDropDown(rehabilitationLayout);
				ObjectAnimator.ofFloat(mRehabilitationImg, "rotationX",
						new float[] { 0.0F, 180.0F }).setDuration(300);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The label shown before the tap decides whether anything changed; picking
						// the current entry only closes the popup.
						String lastName = (String) mRehabilitationName
								.getText();
						mRehabilitationName.setText(chooses.get(position));
						// 与之前状态不相同刷新页面
						boolean update = false;
						if (lastName.equals(chooses.get(position))) {
							update = false;
						} else if (mSpinnerItems[0].equals(chooses.get(position))) {
							mKlineRerightType = "Kline";
							mKlineRerightTypeInt = 0;
							update = true;
						} else if (mSpinnerItems[1].equals(chooses.get(position))) {
							mKlineRerightType = "Reright_forward";
							mKlineRerightTypeInt = 1;
							update = true;
						} else if (mSpinnerItems[2].equals(chooses.get(position))) {
							mKlineRerightType = "Reright_back";
							mKlineRerightTypeInt = 2;
							update = true;
						}
						if (update) {
							// Clearing first keeps the new adjustment's candles from being merged
							// with the old ones, and cleanData also sets the indicator back to
							// VOL.
							cleanData();
							// For day, week and month the VOL row of the current list is selected
							// again, matching the reset done by cleanData.
							if ((4 == mKlineType) || (3 == mKlineType)) {
								((IndexDetailListAdapter) mIndexDetailListAdapter)
										.setSelectItem(getVOL());
								mPosition = getVOL();
							}
							if (2 == mKlineType) {
								((IndexDetailListAdapter) mIndexDetailListAdapter)
										.setSelectItem(getVOL());
								mPosition = getVOL();
							}
							mIndexDetailListAdapter.notifyDataSetInvalidated();
							// initData now builds the request with the new _lright or _rright
							// field.
							initData();
						}
						// The popup closes whether or not the choice changed.
						mPopWindow.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Reads the shared MTCacheStock: the item lists, the current index and, on the cached path,
	 * every series and overlay already loaded elsewhere. It then settles mId, mName and mMarketId,
	 * sets the arrow visibility and computes mNeedChange.
	 */
	private void initStockData() {
		MTCacheStock cacheStock = MTCacheStock.getInstance();

		mIDList = cacheStock.getIdList();
		mNameList = cacheStock.getNameList();
		mMarketIDList = cacheStock.getMarketIdList();

		mHorzonalChangeIndex = getIntent().getBooleanExtra(
				"HORIZONAL_CHANGE_INDEX", true);
		// Fresh path: only the index comes from the cache; the series are requested later by
		// initData.
		if (mHorzonalChangeIndex) {
			mIndexOfList = cacheStock.getChangeableIndex();

		} else {
			// Cached path: the quotes, series and overlays already loaded are taken over, so
			// nothing is requested until the user changes period or refreshes.
			mIndexOfList = cacheStock.getIndex();
			mKinfosList = cacheStock.getKinfosList();
			mTimeDataList = cacheStock.getTimeDataList();
			mDiagnoseInfo = cacheStock.getDiagnoseInfo();

			mTimelines = cacheStock.getTimeLineData();
			mStockInfo = cacheStock.getStockInfoData();

			mChipLockNative = cacheStock.getChipLocks();
			mFlowDataNative = cacheStock.getFlowData();
			mTopDataNative = cacheStock.getTopData();

			mSpecialChipLock = cacheStock.getChipLockNew1();
			mSpecilFlowData = cacheStock.getFlowDataNew1();
			mSpecilTopData = cacheStock.getTopDataNew1();

			mGoldPitDatas = cacheStock.getGoldPit();
			mSelectstock = cacheStock.getGoldPitPosition();
			mGoldEyeDatas = cacheStock.getGoldEye();
			mGoldLineData = cacheStock.getGoldLines();

			// Cached dynamic values are appended to the full list, which cleanData has just
			// emptied.
			mActValuesDatas = cacheStock.getDynamic();
			if (mAllActValuesList != null && mActValuesDatas != null) {
				mAllActValuesList.addAll(mActValuesDatas);
			}

			// Each list gets its special newest entry once and is then handed to the chart; the
			// isAdd* flags were cleared by cleanData, so the first pass always appends.
			if (mChipLockNative != null && mChipLockNative.size() > 0) {
				if (!isAddSpecilChipLock) {
					mChipLockNative.add(mSpecialChipLock);
					isAddSpecilChipLock = true;
				}
				mMTStockChartView.setChipData(mChipLockNative);
			}
			if (mFlowDataNative != null && mFlowDataNative.size() > 0) {
				if (!isAddSepcilFlowData) {
					mFlowDataNative.add(mSpecilFlowData);
					isAddSepcilFlowData = true;
				}
				mMTStockChartView.setmFlowData(mFlowDataNative);
			}
			if (mTopDataNative != null && mTopDataNative.size() > 0) {
				if (!isAddSepcilTopData) {
					mTopDataNative.add(mSpecilTopData);
					isAddSepcilTopData = true;
				}
				mMTStockChartView.setmTopData(mTopDataNative);
			}

			if (null != mDiagnoseInfo) {
				digDatasStr = mDiagnoseInfo.getActValue();
			}
		}

		// 获取K线数据
		if (!isDiagnose) {
			// Cached candles are merged and sorted ascending; currentDate records the first
			// candle's date so addKInfoList will not merge the same page again.
			if (mKinfosList != null && mKinfosList.size() > 0) {
				for (Kinfos kInfoTemp : mKinfosList) {
					mAllKinfosList.add(kInfoTemp);
				}
				currentDate = mKinfosList.get(0).getDate();
			}
			Collections.sort(mAllKinfosList, mComparator);
		}

		if (mIDList != null && mIDList.size() != 0 && mNameList != null
				&& mNameList.size() != 0 && mMarketIDList != null
				&& mMarketIDList.size() != 0) {
			// Only the first mLengthOfList entries count: with 10 ids, 10 names and 9 market ids
			// it is 9. The cached index must lie inside that range for the reads below.
			mLengthOfList = Math.min(mIDList.size(), mNameList.size());
			mLengthOfList = Math.min(mLengthOfList, mMarketIDList.size());
			// 获取股票id,name,marketid
			mId = mIDList.get(mIndexOfList);
			mName = mNameList.get(mIndexOfList);
			mMarketId = mMarketIDList.get(mIndexOfList);
			MTLog.d("MTDetailHorizontalActivity", "cache mStockIndex=" + mIndexOfList);
			MTLog.d("MTDetailHorizontalActivity", "cache mStockId=" + mId);
			MTLog.d("MTDetailHorizontalActivity", "cache mStockName=" + mName);

			// At the first item the back arrow is hidden, at the last the forward arrow; items in
			// between keep the layout's default. With 5 items, index 0 hides the back arrow and
			// index 4 the forward one.
			if (mIndexOfList == 0) {
				mBtnFrontOne.setVisibility(View.INVISIBLE);
				mBtnNextOne.setVisibility(View.VISIBLE);
			} else if (mIndexOfList == mLengthOfList - 1) {
				mBtnFrontOne.setVisibility(View.VISIBLE);
				mBtnNextOne.setVisibility(View.INVISIBLE);
			}
		}

		// When the lists give no id, the cache's single current stock becomes a one-item list and
		// both arrows are hidden.
		if (mId == null || mId.equals("")) {
			mId = cacheStock.getId();
			mName = cacheStock.getName();
			mMarketId = cacheStock.getMarketId();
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
		// Computed last, once mId and mMarketId are final; onCreate reads it right after to choose
		// the day chart's indicator rows.
		if (mId != null && mId.equals("000001") && mMarketId == 1) {
			mNeedChange = true;
		} else if (mId != null && mId.equals("399001") && mMarketId == 2) {
			mNeedChange = true;
		} else if (mId != null && mId.equals("399006") && mMarketId == 2) {
			mNeedChange = true;
		} else {
			mNeedChange = false;
		}
	}

	/**
	 * Draws the cached series once on the cached path: intraday periods show the halt panel when
	 * halted, while candle periods always show the chart. Marking mLoadOneData stops
	 * setupTitleViews from calling it again.
	 */
	public void firstData() {
		/**
		 * 当前界面展示形式
		 */

		whatShowWindows(mKlineType);
		// 判断当前K线类型
		switch (mKlineType) {
		case 0:
			isShowHalt(isShowHalt);
			setOneTimeBaseData();
			break;
		case 1:
			isShowHalt(isShowHalt);
			mBuy_sell_layout.setVisibility(View.GONE);
			setOneTimeBaseData();
			break;
		case 2:
			isShowHalt(false);
			setOneKLineData();
			break;
		case 3:
			isShowHalt(false);
			setOneKLineData();
			break;
		case 4:
			isShowHalt(false);
			setOneKLineData();
			break;
		default:
			break;
		}
		// Set after drawing, so a later setupTitleViews call only updates the title.
		mLoadOneData = true;
	}

	/**
	 * Redraws after a reply event (types 1 and 2): sets the panels for the period and draws the
	 * intraday or candle data; resetKLineType gets true only for the day chart.
	 */
	public void updateKLineData() {
		mMTStockChartView.mStockDisplayView
				.resetKLineType((2 == mKlineType));
		/**
		 * 当前界面展示形式
		 */
		whatShowWindows(mKlineType);
		// 判断当前K线类型
		switch (mKlineType) {
		case 0:
			isShowHalt(isShowHalt);
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			mIndex_layout.setVisibility(View.GONE);
			setTimeBaseData();
			break;
		case 1:
			isShowHalt(isShowHalt);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			setTimeBaseData();
			break;
		case 2:
			isShowHalt(false);
			// On the day chart a halted item hides the overlay strip and labels while the candles
			// stay visible.
			if (isShowHalt) {
				mDayKLayout.setVisibility(View.GONE);
				mGoldLableLayout.setVisibility(View.GONE);
			}
			setKLineData();
			break;
		case 3:
			isShowHalt(false);
			setKLineData();
			break;
		case 4:
			isShowHalt(false);
			setKLineData();
			break;
		default:
			break;
		}
	}

	/**
	 * 第一次加载走这个方法,设置分时数据
	 */
	public void setOneTimeBaseData() {
		// Cached-path intraday draw: sets the side panels for the period and gives the chart the
		// intraday list both as its source and together with the period, so one day and five days
		// are told apart.
		mIndex_layout.setVisibility(View.GONE);
		switch (mKlineType) {
		case 0:
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			mDetail_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		mBuy_sell_layout.setVisibility(View.VISIBLE);

		mMTStockChartView.mStockDisplayView.setLand(true);
		// 设置所显示的K线种类
		mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(
				mTimeDataList, mKlineType);
		// 设置绘制图的数据来源
		mMTStockChartView.setTimeList(mTimeDataList);
		// 执行手动刷新界面,刷新所示的图表
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	/**
	 * 第一次加载走这个方法,设置K线数据
	 */
	public void setOneKLineData() {
		// Cached-path candle draw: diagnose mode uses its own view setup, otherwise the indicator
		// list is shown and the chart is drawn with the indicator in MTConst.RIGHT_LIST_POSITION,
		// which cleanData set to VOL.
		if (isDiagnose) {
			refreshDiagnoseView();
		} else {
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			refreshView(MTConst.RIGHT_LIST_POSITION);
		}
	}

	/**
	 * Stores the indicator code in the shared MTConst.RIGHT_LIST_POSITION, sets the period and
	 * redraws all merged candles; mIsLeftLoadData is passed through as the chart's second flag.
	 */
	public void refreshView(int rightPosition) {
		MTConst.RIGHT_LIST_POSITION = rightPosition;
		mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);
		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	public void lvRefreshView(int rightPosition, boolean goRight) {
		MTConst.RIGHT_LIST_POSITION = rightPosition;
		mMTStockChartView.mStockDisplayView.setDisplayType(mKlineType);
		mMTStockChartView.setData(mAllKinfosList, goRight);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

	/**
	 * 加载诊股界面
	 */
	public void refreshDiagnoseView() {
		// Diagnose mode shows only the chart: side panels, period tabs and the adjustment row are
		// hidden. Exactly one of the three diagnose layers is switched on from isDiagnoseType, and
		// the display type is fixed at 2, the day chart.
		mDetail_layout.setVisibility(View.GONE);
		kline_layout.setVisibility(View.GONE);
		kLineRehabilitationLayout.setVisibility(View.GONE);
		mIndex_layout.setVisibility(View.GONE);
		if (1 == isDiagnoseType) {
			mMTStockChartView.mStockDisplayView.isDrawGold = true;
			mMTStockChartView.mStockDisplayView.isDrawAct = false;
			mMTStockChartView.mStockDisplayView.isDrawEye = false;
		} else if (3 == isDiagnoseType) {
			mMTStockChartView.mStockDisplayView.isDrawEye = true;
			mMTStockChartView.mStockDisplayView.isDrawGold = false;
			mMTStockChartView.mStockDisplayView.isDrawAct = false;
		} else {
			mMTStockChartView.mStockDisplayView.isDrawAct = true;
			mMTStockChartView.mStockDisplayView.isDrawGold = false;
			mMTStockChartView.mStockDisplayView.isDrawEye = false;
		}
		mMTStockChartView.mStockDisplayView.setDisplayType(2);
		mMTStockChartView.setData(mAllKinfosList, mIsLeftLoadData);
		mMTStockChartView.layoutAfterShow();
		mMTStockChartView.isTouch = true;
	}

    /**
     * Intraday redraw after a reply; with no data the chart keeps what it showed, but the period
     * buttons are still synced.
     */
    public void setTimeBaseData() {
        mBuy_sell_layout.setVisibility(View.VISIBLE);
        if (mTimeDataList != null && mTimeDataList.size() > 0) {
            mMTStockChartView.mStockDisplayView.setLand(true);
            mMTStockChartView.setTimeList(mTimeDataList);
            mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(
                    mTimeDataList, mKlineType);
            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = true;
        }
        setClickedRadioButton(mKlineType);
    }

    /**
     * Candle redraw after a reply. A short older page ends here with a toast; otherwise the page
     * is merged, then diagnose mode redraws its chosen layer, and normal mode redraws or, for an
     * ORG indicator after paging, fetches ORG data for the longer series.
     */
    public void setKLineData() {
        if (getKLine()) {
            return;
        }
        addKInfoList();
        if (isDiagnose) {
            if (isDiagnoseType == 1) {
                refreshDiagnoseView();
            } else if (3 == isDiagnoseType) {
                // Eye points come from the detail record's diagnose info and are sorted ascending
                // before the chart gets them.
                if (mStockDetailInfo.getDiagnoseInfo() != null && !mStockDetailInfo.getDiagnoseInfo().equals("")){
                    if (mStockDetailInfo.getDiagnoseInfo().getEyeData() != null && !mStockDetailInfo.getDiagnoseInfo().getEyeData().equals("")){
                mAllGoldEyeValuesList = mStockDetailInfo.getDiagnoseInfo().getEyeData();
                Collections.sort(mAllGoldEyeValuesList,mComparatorEye);
                mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mAllGoldEyeValuesList);
                    }
                }
                refreshDiagnoseView();
            } else {
                // Dynamic values are parsed from the act value text; diagnoseCurrentDate, keyed by
                // the batch's first date, stops the same batch from being merged twice.
                if (mStockDetailInfo.getActValue() != null && !mStockDetailInfo.getActValue().equals("")){
                digData.setActValue(mStockDetailInfo.getActValue());
                mActValuesDatas = digData.getActValues();
                if(!diagnoseCurrentDate.equals(mActValuesDatas.get(0).getDate())){
                    for (MTActValue actValue : mActValuesDatas) {
                        mAllActValuesList.add(actValue);
                    }
                    diagnoseCurrentDate = mActValuesDatas.get(0).getDate();
                }
                Collections.sort(mAllActValuesList,mComparatorAct);
                mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);
                refreshDiagnoseView();
                }else {
                    refreshDiagnoseView();
                }
            }
        } else {
            // After an older page, codes 6 and 7 need ORG records for every candle now loaded, so
            // sendRequest fetches them with isJudge true; other indicators redraw from the candles
            // alone.
            if (mIsLeftLoadData) {
                switch (MTConst.RIGHT_LIST_POSITION) {
                case 6:
                    sendRequest(0, MTConst.RIGHT_LIST_POSITION, "ORG",true);
                    break;

                case 7:
                    sendRequest(0, MTConst.RIGHT_LIST_POSITION, "ORG",true);
                    break;
                default:
                    refreshView(MTConst.RIGHT_LIST_POSITION);
                    break;
                }
            } else {
                refreshView(MTConst.RIGHT_LIST_POSITION);
            }
        }
    }

    private int getReturnType(String returntype) {
        int i = -1;
        if (returntype != null && !returntype.isEmpty()) {
            if (returntype.equals("KLINE_DAY")) {
                i = 0;
            } else if (returntype.equals("KLINE_WEEK")) {
                i = 1;
            } else if (returntype.equals("KLINE_MONTH")) {
                i = 2;
            }
        }
        return i;
    }

    /**
     * True when an older-page reply held fewer than 160 candles, the count each candle request
     * asks for; it shows a "no more data" toast and callers skip merging. Asking for 160 and
     * getting 90 means the start of the history was reached. First pages are never checked.
     */
    public boolean getKLine() {
        if (mIsLeftLoadData && mKinfosList.size() < 160) {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Merges the latest page into the full list unless its first date equals currentDate, then
     * sorts by date. A first page starting at date B followed by an older page starting at A: the
     * older page is added and sorting puts it before B. Dynamic values are realigned whenever
     * there are any.
     */
    public void addKInfoList() {
        if (mKinfosList != null && mKinfosList.size() > 0) {
            if (!currentDate.equals(mKinfosList.get(0)
                    .getDate())) {
                for (Kinfos kInfo : mKinfosList) {
                    mAllKinfosList.add(kInfo);
                }
                currentDate = mKinfosList.get(0).getDate();
            }
            Collections.sort(mAllKinfosList,mComparator);
            if(mAllActValuesList != null && mAllActValuesList.size() > 0){
                fixedActValues(mAllActValuesList,mAllKinfosList);
            }
        }
    }

    /**
     * Checks and bolds exactly one period button, sets mChartType to that period's request type
     * and shows the adjustment row only for candle periods; INVISIBLE on intraday keeps the row's
     * space. A value outside 0 to 4 changes nothing.
     */
    private void setClickedRadioButton(int clickRadioButton) {
        switch (clickRadioButton) {
        case 0:
            mCheckButton = mDetailCount;
            mDetailCount.setChecked(true);
            mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mFiveDays.setChecked(false);
            mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineDaily.setChecked(false);
            mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineWeekly.setChecked(false);
            mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineMonthly.setChecked(false);
            mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mChartType = "TIME_BASE_INFO";
            kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
            break;

        case 1:
            mCheckButton = mFiveDays;
            mDetailCount.setChecked(false);
            mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mFiveDays.setChecked(true);
            mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mKLineDaily.setChecked(false);
            mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineWeekly.setChecked(false);
            mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineMonthly.setChecked(false);
            mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mChartType = "TIME_BASE_INFO";
            kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
            break;

        case 2:
            mCheckButton = mKLineDaily;
            mDetailCount.setChecked(false);
            mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mFiveDays.setChecked(false);
            mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineDaily.setChecked(true);
            mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mKLineWeekly.setChecked(false);
            mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineMonthly.setChecked(false);
            mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mChartType = "KLINE_DAY";
            kLineRehabilitationLayout.setVisibility(View.VISIBLE);
            break;
        case 3:
            mCheckButton = mKLineWeekly;
            mDetailCount.setChecked(false);
            mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mFiveDays.setChecked(false);
            mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineDaily.setChecked(false);
            mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineWeekly.setChecked(true);
            mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mKLineMonthly.setChecked(false);
            mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mChartType = "KLINE_WEEK";
            kLineRehabilitationLayout.setVisibility(View.VISIBLE);
            break;
        case 4:
            mCheckButton = mKLineMonthly;
            mDetailCount.setChecked(false);
            mDetailCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mFiveDays.setChecked(false);
            mFiveDays.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineDaily.setChecked(false);
            mKLineDaily.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineWeekly.setChecked(false);
            mKLineWeekly.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mKLineMonthly.setChecked(true);
            mKLineMonthly.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mChartType = "KLINE_MONTH";
            kLineRehabilitationLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Writes name and code, applies a known colour level, and on the cached non-diagnose path
     * draws the cached series once.
     */
    private void setupTitleViews() {
        mStockName.setText(mName);
        mStockCode.setText(mId);
        mStockCode.setText(mId);
        if(mStockDetailInfo != null){
            mHorizontalHeader.setBackgroundColor(MTColorTheme.getColor(mStockDetailInfo.getColorLevel()));
        }
        if(!mHorzonalChangeIndex && !isDiagnose && !mLoadOneData){
            firstData();
        }

        // For these code and market pairs the turnover field shows the no-data placeholder.
        if ( (mMarketId == 0 && mId.equals("000001")) || (mMarketId == 1 && mId.equals("399001")) || (mMarketId == 1 && mId.equals("399006"))  ) {
            mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
        }
    }

    /**
     * Fills the header and both five-level sides of the order book from mTimelines. An exception
     * ends the filling early, but the finally block still applies the halt placeholders, which
     * overwrite these fields when the item is halted.
     */
    public void setupDetailTimes() {
        if (mTimelines != null) {
            try {
                // Only the first letter of the trading phase code counts: P marks a halt, while S,
                // C, T, B and E leave the halt state as it is.
                if(mTimelines.getTradingphasecode() != null && mTimelines.getTradingphasecode().length()>=1){
                    String tradingphasecode = mTimelines.getTradingphasecode().substring(0, 1);
                    // 交易阶段代码为 "P" 时显示停牌
                    if("S".equals(tradingphasecode) || "C".equalsIgnoreCase(tradingphasecode) || "T".equalsIgnoreCase(tradingphasecode) || "B".equalsIgnoreCase(tradingphasecode) || "E".equalsIgnoreCase(tradingphasecode)){
                    }else if("P".equalsIgnoreCase(tradingphasecode)){
                        isShowHalt = true;
                    }
                }
                // Name and code are taken from the timeline, replacing the values from the cached
                // lists.
                mName = mTimelines.getScodename();
                mId = mTimelines.getScode();
                mAtrade = mTimelines.getAtrade();
                // Change and change ratio against the previous close: a trade of 10.50 on a close
                // of 10.00 gives 0.50 and 0.05, shown as +0.50 and +5.00%.
                mZdfPrice = mTimelines.getAtrade() - mTimelines.getYclose();
                mZdfPer = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();
                mAopen = mTimelines.getAopen();
                mYclose = mTimelines.getYclose();
                // Copied before the order book is filled, since the price colours below compare
                // against it.
                mStockYclose = mYclose;
                mAhigh = mTimelines.getAhigh();
                mAlow = mTimelines.getAlow();
                mVol = mTimelines.getVol();
                if (null != mStockInfo) {
                    // Turnover is volume over tradable shares: 2,000,000 over 100,000,000 is 0.02,
                    // shown as 2.00%. Without stock_info the field keeps its earlier text.
                    mTradeRate = mTimelines.getVol()/(mStockInfo.getTradableashare() * 1.0f);
                    mTodayOverTurn.setStr(String.format("%.2f", mTradeRate * 100) + "%");
                }

                mStockName.setText(mName);
                mStockCode.setText(mId);
                mNowPrice.setText(String.format("%.2f", mAtrade));
                if (mZdfPrice > 0) {
                    mChangeRate.setStr("+" + String.format("%.2f", mZdfPer * 100) +"%");
                    mChangeValue.setStr("+" + String.format("%.2f", mZdfPrice));
                } else {
                    mChangeRate.setStr(String.format("%.2f", mZdfPer * 100) + "%");
                    mChangeValue.setStr(String.format("%.2f", mZdfPrice));
                }
                mTodayOpen.setStr(String.format("%.2f", mAopen));
                // Volume is divided by 100 and labelled 手, so 1,234,500 becomes 12,345 before
                // setNumber formats it.
                mTransaction.setStr(setNumber(mVol / 100.00F, false) + "手");
                mMaxHigh.setStr(String.format("%.2f", mAhigh));
                mMinLow.setStr(String.format("%.2f", mAlow));
                mLastDayClose.setStr(String.format("%.2f", mYclose));


                //买1-买5
                float b1 = mTimelines.getB1();
                float b2 = mTimelines.getB2();
                float b3 = mTimelines.getB3();
                float b4 = mTimelines.getB4();
                float b5 = mTimelines.getB5();
                setColorfulTextView(mBuyOnePriceTextView, b1);
                setColorfulTextView(mBuyTwoPriceTextView, b2);
                setColorfulTextView(mBuyThreePriceTextView, b3);
                setColorfulTextView(mBuyFourPriceTextView, b4);
                setColorfulTextView(mBuyFivePriceTextView, b5);

                // Level volumes are divided by 100 and cut toward zero: 12,345 shows as 123.
                float b1vol = (mTimelines.getB1vol()) / 100.0f;
                float b2vol = (mTimelines.getB2vol()) / 100.0f;
                float b3vol = (mTimelines.getB3vol()) / 100.0f;
                float b4vol = (mTimelines.getB4vol()) / 100.0f;
                float b5vol = (mTimelines.getB5vol()) / 100.0f;
                mBuyOneAmountTextView.setStr(String.valueOf((int) b1vol));
                mBuyTwoAmountTextView.setStr(String.valueOf((int) b2vol));
                mBuyThreeAmountTextView.setStr(String.valueOf((int) b3vol));
                mBuyFourAmountTextView.setStr(String.valueOf((int) b4vol));
                mBuyFiveAmountTextView.setStr(String.valueOf((int) b5vol));

                //卖1-卖5
                float s1 = mTimelines.getS1();
                float s2 = mTimelines.getS2();
                float s3 = mTimelines.getS3();
                float s4 = mTimelines.getS4();
                float s5 = mTimelines.getS5();

                setColorfulTextView(mSaleOnePriceTextView, s1);
                setColorfulTextView(mSaleTwoPriceTextView, s2);
                setColorfulTextView(mSaleThreePriceTextView, s3);
                setColorfulTextView(mSaleFourPriceTextView, s4);
                setColorfulTextView(mSaleFivePriceTextView, s5);

                float s1vol = (mTimelines.getS1vol()) / 100.0f;
                float s2vol = (mTimelines.getS2vol()) / 100.0f;
                float s3vol = (mTimelines.getS3vol()) / 100.0f;
                float s4vol = (mTimelines.getS4vol()) / 100.0f;
                float s5vol = (mTimelines.getS5vol()) / 100.0f;
                mSaleOneAmountTextView.setStr(String.valueOf((int) s1vol));
                mSaleTwoAmountTextView.setStr(String.valueOf((int) s2vol));
                mSaleThreeAmountTextView.setStr(String.valueOf((int) s3vol));
                mSaleFourAmountTextView.setStr(String.valueOf((int) s4vol));
                mSaleFiveAmountTextView.setStr(String.valueOf((int) s5vol));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after an exception, so a halted item always ends with placeholders in
                // the header and order book.
                settingShowHalt(isShowHalt);
            }

        }
    }

    /**
     * Order-book price text: 0, an empty level, gets its own colour; otherwise red above the
     * previous close, green below and black when equal. With a close of 10.00, 10.01 is red and
     * 9.99 green.
     */
    private void setColorfulTextView(TextView view, float buyOnePrice) {
        if (buyOnePrice == 0.00f) {
            view.setTextColor(getResources().getColor(R.color.search_lhzh));
        } else if (buyOnePrice > mStockYclose) {
            view.setTextColor(getResources().getColor(R.color.chart_group_red));
        } else if (buyOnePrice < mStockYclose) {
            view.setTextColor(getResources().getColor(R.color.st_a_little_green));
        } else {
            view.setTextColor(getResources().getColor(R.color.black));
        }
        view.setText((String.format("%.2f", buyOnePrice)));
    }

    /**
     * Trade-list variant without the zero case, so a zero price is coloured as below the close;
     * the extra boolean only selects this overload.
     */
    private void setColorfulTextView(TextView view, float buyOnePrice, boolean colorfulIndex) {
        if (buyOnePrice > mStockYclose) {
            view.setTextColor(getResources().getColor(R.color.chart_group_red));
        } else if (buyOnePrice < mStockYclose) {
            view.setTextColor(getResources().getColor(R.color.st_a_little_green));
        } else {
            view.setTextColor(getResources().getColor(R.color.black));
        }
        view.setText((String.format("%.2f", buyOnePrice)));
    }

    /**
     * Position of the VOL row (code 2) in right_name, or 0 when right_name is null or has no such
     * row.
     */
    private int getVOL() {
        int j = 0;
        if(right_name != null){
            for (int i = 0; i < right_name.length; i++) {
                if (2 == right_name[i].listPosition) {
                    return j = i;
                }
            }
        }
        return j;
       }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Clicks within 500 ms of the last accepted one are dropped. Period tabs clear the data and
     * overlays, then reload only when the tab differs from the current one.
     */
    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick(500)) {
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // Refresh reloads the current period from scratch; mDataTypes 1 makes the reply
            // refresh the header colour as well. Candle periods also move the selection back to
            // VOL, matching the reset in cleanData.
            case R.id.btn_refresh:
                resetGoldCommon();
                if (isDiagnose) {
                    refreshData();
                } else {
                    mDataTypes = 1;
                    switch (mKlineType) {
                    case 0:// 分时
                    case 1:// 五日分时
                        cleanData();
                        initData();
                        break;
                    case 2:
                        cleanData();
                        mPosition = getVOL();
                        ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                        mIndexDetailListAdapter.notifyDataSetInvalidated();
                        initData();
                        break;
                    case 3:
                    case 4:
                        cleanData();
                        mPosition = getVOL();
                        ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                        mIndexDetailListAdapter.notifyDataSetInvalidated();
                        initData();
                        break;
                    default:
                        break;
                    }
                }
                break;
            // Switches from the order book to the trade list; the adapter is attached only when
            // intraday data exists, because its getCount reads the first day.
            case R.id.detail_btn:
                // 五档->买卖明细
                mDetail_btn.setTextColor(getResources().getColor(R.color.chart_group_red));
                mFive_speed_btn.setTextColor(normalTextColor);
                mBuy_sell_layout.setVisibility(View.GONE);
                mStockDetailList.setVisibility(View.VISIBLE);
                mStock_detail_list_layout.setVisibility(View.VISIBLE);
                if (mTimeDataList != null && mTimeDataList.size() > 0) {
                    mStockDetailList.setAdapter(mStcockDetailListAdapter);
                }
                mStcockDetailListAdapter.notifyDataSetChanged();
                break;
            case R.id.five_speed_btn:
                // 买卖明细->五档
                mFive_speed_btn.setTextColor(getResources().getColor(R.color.chart_group_red));
                mDetail_btn.setTextColor(normalTextColor);
                mBuy_sell_layout.setVisibility(View.VISIBLE);
                mStock_detail_list_layout.setVisibility(View.GONE);
                mStockDetailList.setVisibility(View.GONE);
                break;
            // The arrows are hidden at the ends of the list, which keeps the changed index inside
            // the lists that turnByIndex reads.
            case R.id.left_switch_btn:
                mIndexOfList--;
                turnByIndex(mIndexOfList, 0);
                break;
            case R.id.right_switch_btn:
                mIndexOfList++;
                turnByIndex(mIndexOfList, 1);
                break;
            case R.id.detail_count: // 分时
                // 清空数据
                cleanData();
                resetGoldCommon();
                // Only a change of tab reloads. Intraday tabs use type 2, so their reply goes
                // straight to updateKLineData without a header colour refresh.
                if (mCheckButton != mDetailCount) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mDetailCount;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.detail_count);
                    mDataTypes = 2;
                    // 刷新界面
                    mKlineType = 0;
                    whatShowWindows(mKlineType);
                    // 刷新数据
                    mChartType = "TIME_BASE_INFO";
                    // For the three items in mNeedChange the detail panel stays hidden, so the
                    // order-book views are left as they are.
                    if (!mNeedChange) {
                        mBuy_sell_layout.setVisibility(View.VISIBLE);
                        mStock_detail_list_layout.setVisibility(View.GONE);
                        mStockDetailList.setVisibility(View.GONE);
                    }
                    kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                    initData();

                }
                break;
            case R.id.five_days: // 五日分时
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mFiveDays) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mFiveDays;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.five_days);
                    mDataTypes = 2;
                    mKlineType = 1;
                    whatShowWindows(mKlineType);
                    // 刷新数据
                    mChartType = "TIME_BASE_INFO";
                    kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                    initData();
                }
                break;
            case R.id.k_line_daily: // 日K
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineDaily) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineDaily;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    mKlineTypeGroup.check(R.id.k_line_daily);
                    // Candle tabs use type 1, so the reply first refreshes the header colour.
                    mDataTypes = 1;
                    mKlineType = 2;
                    whatShowWindows(mKlineType);

                    // 刷新数据
                    mChartType = "KLINE_DAY";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    // The day chart uses the list with the ORG rows for the three items in
                    // mNeedChange, and VOL is then selected in whichever list is in use.
                    if (mNeedChange) {
                        right_name = NEDD_RIGHT_LIST_NAME;
                    } else {
                        right_name = RIGHT_LIST_NAME;
                    }
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    mDWMType = 0;
                    initData();
                }
                break;
            case R.id.k_line_weekly: // 周K
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineWeekly) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineWeekly;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    mKlineTypeGroup.check(R.id.k_line_weekly);
                    mDataTypes = 1;
                    mKlineType = 3;
                    whatShowWindows(mKlineType);

                    // 刷新数据
                    mChartType = "KLINE_WEEK";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    // Week and month charts offer only the indicators drawn from the candles.
                    right_name = NO_RIGHT_LIST_NAME;
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    mDWMType = 1;
                    initData();
                }
                break;
            case R.id.k_line_monthly: // 月K
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineMonthly) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineMonthly;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    mKlineTypeGroup.check(R.id.k_line_monthly);
                    mDataTypes = 1;
                    mKlineType = 4;
                    whatShowWindows(mKlineType);
                    mChartType = "KLINE_MONTH";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    right_name = NO_RIGHT_LIST_NAME;
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    mDWMType = 2;
                    initData();
                }
                break;
            }
        }
    }

    private void refreshData() {
        cleanData();
        showLoadingDialog();
        super.setCancelable(true);
        if (1 == isDiagnoseType) {
        } else if (3 == isDiagnoseType) {
        } else {
        }
    }

    /**
     * Resets everything merged from earlier replies so the next reply starts a new series:
     * candles, dynamic values, the chip, flow and top lists with their once-flags, pits and lines,
     * the indicator (2, VOL), paging state and the dedupe dates. It uses mMTStockChartView, so it
     * must run after setupViews.
     */
    public void cleanData() {
        if (EmptyUtils.isNotEmpty(mAllKinfosList)) {
            mAllKinfosList.clear();
        }
        if (EmptyUtils.isNotEmpty(mAllActValuesList)) {
            mAllActValuesList.clear();
        }
        if (EmptyUtils.isNotEmpty(mChipLockNative)) {
            mChipLockNative.clear();
        }
        if (EmptyUtils.isNotEmpty(mFlowDataNative)) {
            mFlowDataNative.clear();
        }
        if (EmptyUtils.isNotEmpty(mTopDataNative)) {
            mTopDataNative.clear();
        }
        isAddSpecilChipLock = false;
        isAddSepcilFlowData = false;
        isAddSepcilTopData = false;
        if (EmptyUtils.isNotEmpty(mGoldPitDatas)) {
            mGoldPitDatas.clear();
        }
        if (EmptyUtils.isNotEmpty(mGoldLineData)) {
            mGoldLineData.clear();
        }
        MTConst.RIGHT_LIST_POSITION = 2;
        mMTStockChartView.mFirstOne = true;
        // Paging state ends here, so the next reply is handled as a first page.
        mIsLeftLoadData = false;
        judge = false;
        flag = false;
        currentDate = "";
        diagnoseCurrentDate = "";
        lastMinDate = "";
    }

    @Override
    public void onTouchDown(int pointType) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press goes through this class's finish, which resets the shared flags;
        // repeated events of a held key fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves to the neighbouring item: tells MTDetailActivity and the cache the new index, opens
     * the screen for that item's market, and closes this one with a slide toward the direction of
     * travel (0 backward, anything else forward).
     */
    private void turnByIndex(int index, int orientation) {

        MTDetailActivity.mInstance.setCurrentFragemmt(index);
        MTCacheStock cache = MTCacheStock.getInstance();
        // A new screen of this class is opened without HORIZONAL_CHANGE_INDEX, so it takes the
        // fresh path and reads this index from the cache.
        cache.setChangeableIndex(index);

        // The market id at the new index decides which screen opens.
        mMarketId = mMarketIDList.get(mIndexOfList);

        // Market 200 opens the spot screen and 400 the futures screen, each given the chart type
        // (it reads it on this paging path). Any other market reopens
        // this activity, passing the diagnose flag and the current chart type so the next item
        // keeps the same period.
        switch (mMarketId) {
        // 现货
        case 200:
            startActivity(new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalSpotsActivity.class).putExtra("SPOT_KLINE", mChartType));
            break;
        // 期货
        case 400:
            startActivity(new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalFuturesActivity.class).putExtra("FUTURE_KLINE", mChartType));
            break;
        default:
            Intent intent = new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalStocksActivity.class);
            intent.putExtra("diagnose", isDiagnose);
            intent.putExtra("KLINE", mKlineType);
            startActivity(intent);
            break;
        }
        if (orientation == 0) {
            overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
        } else {
            overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
        }
        // This screen closes after the next one has started, and the overridden finish resets the
        // shared flags.
        finish();
    }

    /**
     * On return the token is read again so a login made elsewhere takes effect, and the indicator
     * selection is reapplied: mPosition for the day chart, row 0 (VOL in NO_RIGHT_LIST_NAME) for
     * week and month.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshColorLevel(mHeaderColor == 0xFFFFFFFF ? true : false);
        mToken = MTUserInfoManager.getInstance(this).getAuthToken();
        switch (mKlineType) {
        case 2:
            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
            break;
        case 3:
            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(0);
            break;
        case 4:
            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(0);
            break;
        default:
            break;
        }
        mIndexDetailListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts a data request for the current period. resNewlistener reads mRequestStr when the
     * reply arrives, so the field list held at that moment decides which branches parse the reply.
     */
    private void initData() {
        setClickedRadioButton(mKlineType);
        if (!isDiagnose) {
            switch (mKlineType) {
            case 0:// 当日分时
                mChartType = "TIME_BASE_INFO";
                break;
            case 1:// 五日分时
                mChartType = "TIME_BASE_INFO";
                break;
            case 2:
                mChartType = "KLINE_DAY";
                break;
            case 3:
                mChartType = "KLINE_WEEK";
                break;
            case 4:
                mChartType = "KLINE_MONTH";
                break;
            }
        }

        // The loading dialog stays until onStockDetailHorizontal or onFailure closes it.
        showLoadingDialog();
        super.setCancelable(true);
        switch (mDataTypes) {
        case 1:
            String modleType = "BASIC" + "," + mChartType;
            break;
        case 2:
            String mode = mChartType;
            break;
        }

        if (mChartType == null) {
        }

        // Intraday requests ask for minute lines, the timeline and stock_info; the day chart adds
        // the overlay fields, product funds and selectstock, while week and month ask only for
        // candles, timeline and stock_info. The null date slot asks for the latest data.
        if (mKlineType == 0) {
            mRequestStr = "minsline,timeline,eachtrade,stock_info";
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "241", this);

        } else if (mKlineType == 1) {
            mRequestStr = "minsline_5m,timeline,stock_info";
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "240", this);

        } else if (mKlineType == 2) {

            // The adjustment chooses the kline_day variant: _lright for forward, _rright for back.
            switch (mKlineRerightTypeInt) {
            case 0:
                mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,product_fund,selectstock";
                break;
            case 1:
                mRequestStr = "timeline,stock_info,kline_day_lright,goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
                break;
            case 2:
                mRequestStr = "timeline,stock_info,kline_day_rright,goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
                break;
            }

            // The "160" count here is also the page size getKLine checks for older pages.
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "160", this);

        } else if (mKlineType == 3) {

            switch (mKlineRerightTypeInt) {
            case 0:
                mRequestStr = "timeline,stock_info,kline_week";
                break;
            case 1:
                mRequestStr = "timeline,stock_info,kline_week_lright";
                break;
            case 2:
                mRequestStr = "timeline,stock_info,kline_week_rright";
                break;
            default:
                mRequestStr = "timeline,stock_info,kline_week";
                break;
            }

            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "160", this);
        } else if (mKlineType == 4) {

            switch (mKlineRerightTypeInt) {
            case 0:
                mRequestStr = "timeline,stock_info,kline_month";
                break;
            case 1:
                mRequestStr = "timeline,stock_info,kline_month_lright";
                break;
            case 2:
                mRequestStr = "timeline,stock_info,kline_month_rright";
                break;
            default:
                mRequestStr = "timeline,stock_info,kline_month";
                break;
            }

            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "160", this);
        }
    }

	/** 分时折线 */
	@Override
	public void onTouchMove(Object mTapMoveValue, Object mTapMoveValueK,
			Object mYClose, int type) {
		// Crosshair readout while dragging: type 0 is the intraday line, 1 a candle, 2 the dynamic
		// overlay. mTapMoveValue holds the touched point (an index for type 2) and mYClose the
		// candle before it.
		float lastClose = 0;
		switch (type) {
		case 0:
			if (mTapMoveValue != null) {
				// The reference close is the yclose of the list's last day entry; with no intraday
				// data nothing is shown.
				synchronized (mTimeDataList) {
					if (mTimeDataList != null && mTimeDataList.size() >= 1) {
						lastClose = mTimeDataList.get(mTimeDataList.size() - 1)
								.getYclose();
					} else {
						return;
					}
				}
				TimeBaseInfoDetail mTimeBaseInfoDetail = (TimeBaseInfoDetail) mTapMoveValue;

				// Close 10.20 against 10.00 gives a spread of 0.20 and 2.00%; all three branches
				// paint the header figures white.
				double cNow = mTimeBaseInfoDetail.getClose().floatValue();
				double cSpread = cNow - lastClose;
				double cPercent = cSpread / lastClose * 100;
				if (cPercent > 0) {
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else if (cPercent < 0) {
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else {
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				}
				// 成交
				mTransaction.setStr(setNumber(
						Math.abs(mTimeBaseInfoDetail.getVolume().floatValue()),
						false) + getResources().getString(R.string.string_unit_hand));
				// The floating box shows the minute's time, its volume in 手 (volume divided by
				// 100) and the price with its change.
				mTimeDetailsShow.setVisibility(View.VISIBLE);
				mTimes.setText(((TimeBaseInfoDetail) mTapMoveValue).getTime());
				mVolumes.setText(setNumber(((TimeBaseInfoDetail) mTapMoveValue)
						.getVolume().floatValue() / 100, false, true)
						+ "\u624b");
				mPrices.setText(((TimeBaseInfoDetail) mTapMoveValue).getClose()
						.toString());
				// A zero change counts as up and gets red with a plus sign; below the close it is
				// green and the negative number carries its own sign.
				if (((TimeBaseInfoDetail) mTapMoveValue).getClose() - lastClose >= 0) {
					mPrices.setTextColor(MTConst.RED);
					mZDPrices.setTextColor(MTConst.RED);
					mZDPercents.setTextColor(MTConst.RED);
					mPrices.setText(String.format("%.2f",
							((TimeBaseInfoDetail) mTapMoveValue).getClose()));
					float linePrice = ((TimeBaseInfoDetail) mTapMoveValue)
							.getClose();
					float showPercent = (linePrice - lastClose) / lastClose
							* 100;
					mZDPrices.setText("+"
							+ String.format("%.2f", (linePrice - lastClose)));
					mZDPercents.setText("+"
							+ String.format("%.2f", showPercent) + "%");

				} else {
					mPrices.setTextColor(MTConst.GREEN);
					mZDPrices.setTextColor(MTConst.GREEN);
					mZDPercents.setTextColor(MTConst.GREEN);
					mPrices.setText(String.format("%.2f",
							((TimeBaseInfoDetail) mTapMoveValue).getClose()));
					float linePrice = ((TimeBaseInfoDetail) mTapMoveValue)
							.getClose();
					float showPercent = (linePrice - lastClose) / lastClose
							* 100;
					mZDPrices.setText(String.format("%.2f",
							(linePrice - lastClose)));
					mZDPercents.setText(String.format("%.2f", showPercent) + "%");
				}
			}
			break;
		case 1:
			// The header turns gray while a candle is inspected; onTouchUp case 1 puts the colour
			// back.
			mHorizontalHeader.setBackgroundColor(MTColorTheme.getGray());
			if (mTapMoveValue != null && mYClose != null) {
				Kinfos mKinfos = (Kinfos) mTapMoveValue;
				Kinfos mYKinfos = (Kinfos) mYClose;
				// Change is against the previous candle's close: 11.00 now against 10.00 gives
				// +1.00 and +10.00%. A rise or no change gets the red background behind the change
				// texts, a fall the green one.
				double cNow = mKinfos.getPriceValue();
				double cSpread = cNow - mYKinfos.getCloseValue();
				double cPercent = cSpread / mYKinfos.getCloseValue() * 100;
				if (cPercent > 0) {
					setAutoTextBg(mChangeValue, mChangeRate,
							getResources().getColor(R.color.stocks_values_red_bg));
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else if (cPercent < 0) {
					setAutoTextBg(mChangeValue, mChangeRate,
							getResources().getColor(R.color.stocks_values_green_bg));
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				} else {
					setAutoTextBg(mChangeValue, mChangeRate,
							getResources().getColor(R.color.stocks_values_red_bg));
					setTextValue(cNow, cSpread, cPercent, MTConst.WHITE);
				}

				// 设置今日数据
				mTodayOpen.setStr(String.format("%.2f", mKinfos.getOpenValue()));
				// The header now shows the touched candle's open, volume, high, low and the
				// previous candle's close; turnover has no per-candle value, so it gets the
				// placeholder.
				mTransaction.setStr(setNumber(
						((Kinfos) mTapMoveValue).getVolume().floatValue(), false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", mKinfos.getHighValue()));
				mMinLow.setStr(String.format("%.2f", mKinfos.getLowValue()));
				mLastDayClose.setStr(String.format("%.2f", mKinfos.getCloseValue()));
				mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
			}

			break;
		case 2:
			if (mGoldDynamicCheck.isChecked()) {
				// For type 2 the value is an index into mAllActValuesList, checked against its
				// size; high, middle and low go to the green, yellow and red readouts.
				int mCurrentPosition = (Integer) mTapMoveValue;

				if (mCurrentPosition < mAllActValuesList.size()) {
					// 更新上面值
					String mGold = mAllActValuesList.get(mCurrentPosition).getHigh();
					String mDynamic = mAllActValuesList.get(mCurrentPosition)
							.getMiddle();
					String mCheck = mAllActValuesList.get(mCurrentPosition).getLow();
					mGreenValue.setText(String.format("%.2f", Float.valueOf(mGold)));
					mYellowValue.setText(String.format("%.2f",
							Float.valueOf(mDynamic)));
					mRedValue.setText(String.format("%.2f", Float.valueOf(mCheck)));

					// With an earlier entry each arrow compares its value with it: a rise shows
					// the red arrow turned 180 degrees, anything else the green arrow unturned. A
					// high of 5.2 after 5.0 shows the red upward arrow.
					if (mCurrentPosition - 1 >= 0) {
						// 与前一个值比较,设置箭头方向
						String mGolds = mAllActValuesList
								.get(mCurrentPosition - 1).getHigh();
						String mDynamics = mAllActValuesList
								.get(mCurrentPosition - 1).getMiddle();
						String mChecks = mAllActValuesList.get(
								mCurrentPosition - 1).getLow();
						mGreenArrow.setBackground(Float.valueOf(mGold) > Float
								.valueOf(mGolds) ? tRedDownArrow
								: tGrrenDownArrow);
						mGreenArrow.setRotation(Float.valueOf(mGold) > Float
								.valueOf(mGolds) ? 180 : 0);
						mYellowArrow.setBackground(Float.valueOf(mDynamic) > Float
								.valueOf(mDynamics) ? tRedDownArrow
								: tGrrenDownArrow);
						mYellowArrow.setRotation(Float.valueOf(mDynamic) > Float
								.valueOf(mDynamics) ? 180 : 0);
						mRedArrow.setBackground(Float.valueOf(mCheck) > Float
								.valueOf(mChecks) ? tRedDownArrow
								: tGrrenDownArrow);
						mRedArrow.setRotation(Float.valueOf(mCheck) > Float
								.valueOf(mChecks) ? 180 : 0);
					}
				}
			}
			break;
		}

	}

	public void setAutoTextBg(AutoText mRate, AutoText mValue, int colorValue) {
		mRate.setColorBg(colorValue);
		mValue.setColorBg(colorValue);
	}

	/**
	 * Writes price, change and percent in one colour; a plus sign is added only when the change is
	 * positive, so no change shows 0.00 and 0.00%.
	 */
	public void setTextValue(double cNow, double cSpread, double cPercent,
			int color) {
		mNowPrice.setTextColor(color);
		mChangeValue.setColorText(color);
		mChangeRate.setColorText(color);
		mNowPrice.setText(String.format("%.2f", cNow));
		if (cSpread > 0) {
			mChangeRate.setStr("+" + String.format("%.2f", cPercent) + "%");
			mChangeValue.setStr("+" + String.format("%.2f", cSpread));
		} else {
			mChangeRate.setStr(String.format("%.2f", cPercent) + "%");
			mChangeValue.setStr(String.format("%.2f", cSpread));
		}
	}

	/** 分时折线 */
	@Override
	public void onTouchUp(int type) {
		// Finger lifted: hides the floating box and puts back the live header from the stored
		// timeline figures, or the halt placeholders when halted.
		mTimeDetailsShow.setVisibility(View.GONE);
		switch (type) {
		case 0:
			// A halted item shows the suspension text, placeholders for change and rate, and zeros
			// in the other fields.
			if (isShowHalt) { // 停牌
				// 停牌show
				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setColorText(MTConst.WHITE);
				mChangeRate.setColorText(MTConst.WHITE);
				mChangeValue.setStr(String.format("%.2f", mZdfPrice));
				mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");
				mNowPrice.setText(getResources().getString(R.string.string_suspension));
				mChangeValue.setStr(getResources().getString(R.string.string_null_data_short));
				mChangeRate.setStr(getResources().getString(R.string.string_null_data_short));
				mNowPrice.setText(getApplicationContext().getResources()
						.getString(R.string.string_suspension));

				mTodayOpen.setStr(String.format("%.2f", 0.00));
				mTransaction.setStr(setNumber(0.0F, false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", 0.00));
				mMinLow.setStr(String.format("%.2f", 0.00));
				mTodayOverTurn.setStr(String.format("%.2f", 0.00) + "%");
				mLastDayClose.setStr(String.format("%.2f", 0.00));
			} else { // 正常
				// The live values come back only after a StockInfo reply has set mStockDetailInfo.
				if (mStockDetailInfo != null) { // 实时数据获取
					mTransaction.setStr(setNumber(mVol.longValue() / 100.0F, false) + getResources()
							.getString(R.string.string_unit_hand));
					mNowPrice.setText(String.format("%.2f", mAtrade));
					mChangeValue.setStr(String.format("%.2f", mZdfPrice));
					mChangeRate.setStr(String.format("%.2f", mZdfPer * 100) + "%");
				}
			}
			break;
		case 1:
			// Restores the header colour and clears the red or green backgrounds set while a
			// candle was inspected.
			mHorizontalHeader.setBackgroundColor(MTColorTheme
					.getColor(mHeaderColor));
			setAutoTextBg(mChangeValue, mChangeRate, getResources().getColor(
					android.R.color.transparent));
			if (isShowHalt) { // 停牌
				// 停牌show
				mNowPrice.setTextColor(MTConst.WHITE);
				mChangeValue.setColorText(MTConst.WHITE);
				mChangeRate.setColorText(MTConst.WHITE);
				mChangeValue.setStr(String.format("%.2f", mZdfPrice));
				mChangeRate.setStr(String.format("%.2f", mZdfPer) + "%");
				mNowPrice.setText(getResources().getString(R.string.string_suspension));
				mChangeValue.setStr(getResources().getString(R.string.string_null_data_short));
				mChangeRate.setStr(getResources().getString(R.string.string_null_data_short));
				mNowPrice.setText(getApplicationContext().getResources()
						.getString(R.string.string_suspension));

				mTodayOpen.setStr(String.format("%.2f", 0.00));
				mTransaction.setStr(setNumber(0.0F, false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", 0.00));
				mMinLow.setStr(String.format("%.2f", 0.00));
				mTodayOverTurn.setStr(String.format("%.2f", 0.00) + "%");
				mLastDayClose.setStr(String.format("%.2f", 0.00));
			} else {
				mTodayOpen.setStr(String.format("%.2f", mAopen));// 今日
				mTransaction.setStr(setNumber(mVol.longValue() / 100.0F, false)
						+ getResources().getString(R.string.string_unit_hand));
				mMaxHigh.setStr(String.format("%.2f", mAhigh));
				mMinLow.setStr(String.format("%.2f", mAlow));
				mLastDayClose.setStr(String.format("%.2f", mYclose));
				setTextValue(mAtrade, mZdfPrice, mZdfPer * 100, MTConst.WHITE);
				// The same three items as in setupTitleViews keep the turnover placeholder.
				if ((mMarketId == 0 && mId.equals("000001"))
						|| (mMarketId == 1 && mId.equals("399001"))
						|| (mMarketId == 1 && mId.equals("399006"))) {
					mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
				} else {
					mTodayOverTurn.setStr(String.format("%.2f", mTradeRate * 100) + "%");
				}
			}
			break;
		case 2:
			// Shows the second-to-last dynamic entry and, when a third-to-last one exists,
			// compares with it: with 10 entries, index 8 is shown and compared with index 7. With
			// fewer than two entries nothing changes.
			if (mGoldDynamicCheck.isChecked() && mAllActValuesList.size() > 1) {

				String mGolds = mAllActValuesList.get(mAllActValuesList.size() - 2)
						.getHigh();
				String mDynamics = mAllActValuesList.get(mAllActValuesList.size() - 2)
						.getMiddle();
				String mChecks = mAllActValuesList.get(mAllActValuesList.size() - 2).getLow();
				mGreenValue.setText(String.format("%.2f", Float.valueOf(mGolds)));
				mYellowValue.setText(String.format("%.2f", Float.valueOf(mDynamics)));
				mRedValue.setText(String.format("%.2f", Float.valueOf(mChecks)));
				if (mAllActValuesList.size() > 2) {

					String mGold = mAllActValuesList
							.get(mAllActValuesList.size() - 3).getHigh();
					String mDynamic = mAllActValuesList.get(mAllActValuesList.size() - 3)
									.getMiddle();
					String mCheck = mAllActValuesList.get(mAllActValuesList.size() - 3).getLow();

					mGreenArrow.setBackground(Float.valueOf(mGolds) > Float
							.valueOf(mGold) ? tRedDownArrow : tGrrenDownArrow);
					mGreenArrow.setRotation(Float.valueOf(mGolds) > Float
							.valueOf(mGold) ? 180 : 0);
					mYellowArrow.setBackground(Float.valueOf(mDynamics) > Float
							.valueOf(mDynamic) ? tRedDownArrow : tGrrenDownArrow);
					mYellowArrow.setRotation(Float.valueOf(mDynamics) > Float
							.valueOf(mDynamic) ? 180 : 0);
					mRedArrow.setBackground(Float.valueOf(mChecks) > Float
							.valueOf(mCheck) ? tRedDownArrow : tGrrenDownArrow);
					mRedArrow.setRotation(Float.valueOf(mChecks) > Float
							.valueOf(mCheck) ? 180 : 0);
				}
			}
			break;
		}
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);
			
		if (intent.resolveActivity(getPackageManager()) == null) {
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			cacheStock.clear();
			cacheStock.setId(mId);
			cacheStock.setName(mName);
			cacheStock.setMarketId(mMarketId);
			startActivity(intent);
		}

		// The shared flags are reset once the activity is finishing, so the next screen starts
		// with IS_HORIZONTAL_SHOW false and the VOL indicator.
		super.finish();
		MTConst.IS_HORIZONTAL_SHOW = false;
		MTConst.RIGHT_LIST_POSITION = 2;
	}

	/**
	 * Debounce on one static timestamp: a call within milisecond of the last accepted call returns
	 * true and leaves the timestamp alone, so the window counts from the accepted tap. With 500
	 * ms, taps at 1000, 1300 and 1600 ms give accepted, dropped, accepted. A gap of 0 ms or less
	 * is accepted.
	 */
	public static boolean isFastDoubleClick(int milisecond) {
		boolean bs = false;
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < milisecond) {
			bs = true;
		} else {
			lastClickTime = time;
		}
		return bs;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the row already selected does nothing.
		if (position != mPosition) {

			// On the day chart the rows come from the choose drawer; taps are ignored while its
			// animation blocks them, and otherwise createChooseAnimator(false) is run on the
			// drawer.
			if (2 == mKlineType) {
				if (!mCanClickItem) {
					return;
				}

				mChooseArea.createChooseAnimator(false);
			}

			// The row's code, not its position, decides what is drawn.
			int listNum = right_name[position].listPosition;

			// Choosing an indicator ends paging mode and turns the dynamic overlay off.
			mIsLeftLoadData = false;
			resetDynamicChecked();
			mMTStockChartView.mStockDisplayView.isDrawActNew = false;

			// These items are only selectable once the user has logged in
			switch (listNum) {
			case 0:
			case 1:
			case 6:
			case 7:
			case 10:
			case 11:
				// For these codes the selection moves only when logged in, but the switch below
				// runs in either case.
				if (MTUserInfoManager.getInstance(this).haveLogined()) {
					mPosition = position;
					((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(position);
					mIndexDetailListAdapter.notifyDataSetInvalidated();
				}
				break;
			default:
				mPosition = position;
				((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(position);
				mIndexDetailListAdapter.notifyDataSetInvalidated();
				break;
			}

			// Codes 0, 1 and 10 store the code and post a type 6 event handled by
			// onStockDetailHorizontal; 2 to 5 redraw from the candles; 6 and 7 go through
			// sendRequest with the size of their stored records.
			switch (listNum) {
			case 0: {
				MTConst.RIGHT_LIST_POSITION = 0;
				EventBus.getDefault().post(getEventBusMsg(6, null));
			}
				break;
			case 1: {
				MTConst.RIGHT_LIST_POSITION = 1;
				EventBus.getDefault().post(getEventBusMsg(6, null));
			}
				break;
			case 2: {
				refreshView(2);
			}
				break;
			case 3: {
				refreshView(3);
			}
				break;
			case 4: {
				refreshView(4);
			}
				break;
			case 5: {
				refreshView(5);
			}
				break;
			case 6: {
				sendRequest(ORG_IAE_SIZE, 6, "ORG", false);
			}
				break;
			case 7: {
				sendRequest(ORG_IMD_SIZE, 7, "ORG", false);
			}
				break;
			case 10: {
				MTConst.RIGHT_LIST_POSITION = 10;
				EventBus.getDefault().post(getEventBusMsg(6, null));
			}
				break;
			default:
				break;
			}
		}
	}

	public void requestFunds() {
		showLoadingDialog();
		super.setCancelable(true);
	}

	public void requestTops() {
		showLoadingDialog();
		super.setCancelable(false);
	}

	/**
	 * 特殊版块(IAE、IMD)
	 */
	public void sendRequest(int dataSize, int viewPosition, String requestType, boolean isJudge) {
		if (TextUtils.isEmpty(mToken)) {
			mLoginDialog.show();
		} else {
			if (isJudge) {
				judge = true;
				showLoadingDialog();
				super.setCancelable(true);
				mQuotationAPI.getTopFund(mResponse, mToken, requestType, mId + "." + mMarketId, String.valueOf(mAllKinfosList.size()));
			} else {
				if (dataSize == mAllKinfosList.size()) {
					refreshView(viewPosition);
				} else {
					MTConst.RIGHT_LIST_POSITION = viewPosition;
					showLoadingDialog();
					super.setCancelable(true);
					mQuotationAPI.getTopFund(mResponse, mToken, requestType, mId + "." + mMarketId, String.valueOf(mAllKinfosList.size()));
				}
			}
		}
	}

	/**
	 * 加载左侧数据回调
	 */
	@Override
	public void onTouchMeet(boolean isMeet, String minDate, int mBeginIndex, int mEndIndex) {
		// Called when the chart is dragged to its oldest loaded candle. It requests the page
		// before minDate once per date, at most once every 2.5 s, outside diagnose mode; the reply
		// is merged as an older page because mIsLeftLoadData is now true.
		if (isMeet) {
			if (minDate != null) {
				if (!minDate.equals("")) {
					if (!isFastDoubleClick(2500)) {
						if (!isDiagnose) {
							if (!lastMinDate.equals(minDate)) {
								lastMinDate = minDate;
								showLoadingDialog();
								super.setCancelable(true);
								mIsLeftLoadData = true;
								// Type 2 sends the reply straight to updateKLineData, which merges
								// it through addKInfoList.
								mDataTypes = 2;
								if (isDiagnoseType != 2) {
									// The end date is the day before the oldest loaded candle, so
									// the page does not repeat it.
									String date = getOtherDate(minDate, 1);
									switch (mKlineType) {
									case 2: {
										switch (mKlineRerightTypeInt) {
										case 0: {
											mRequestStr = "timeline,stock_info,kline_day,"	+ 
											              "goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
										}
											break;
										case 1: {
											mRequestStr = "timeline,stock_info,kline_day_lright,"+
										                  "goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
										}
											break;
										case 2:
											mRequestStr = "timeline,stock_info,kline_day_rright,"+
										                  "goldeye,goldhole,dynamicval,selectstock,product_fund";
											break;
										default:
											mRequestStr = "timeline,stock_info,kline_day,"	+ 
										                  "goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
											break;
										}
									}
										break;
									// Week and month pages carry no overlay fields.
									case 3: {
										switch (mKlineRerightTypeInt) {
										case 0:
											mRequestStr = "timeline,stock_info,kline_week";
											break;
										case 1:
											mRequestStr = "timeline,stock_info,kline_week_lright";
											break;
										case 2:
											mRequestStr = "timeline,stock_info,kline_week_rright";
											break;
										default:
											mRequestStr = "timeline,stock_info,kline_week";
											break;
										}
									}
										break;
									case 4: {
										switch (mKlineRerightTypeInt) {
										case 0:
											mRequestStr = "timeline,stock_info,kline_month";
											break;
										case 1:
											mRequestStr = "timeline,stock_info,kline_month_lright";
											break;
										case 2:
											mRequestStr = "timeline,stock_info,kline_month_rright";
											break;
										default:
											mRequestStr = "timeline,stock_info,kline_month";
											break;
										}
									}
										break;
									default:
										break;
									}

									// The shifted date fills the date slot; the rest of the
									// request matches the first-page one for the same period and
									// adjustment.
									StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, date, null, "160", this);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 得到前几天的时间
	 */
	@SuppressLint("SimpleDateFormat")
	public String getOtherDate(String dateStr, int day) {
		// Parses a yyyyMMdd string and moves it back by day days with Date.setDate, which rolls
		// across month and year ends: the first of a month minus 1 gives the last day of the month
		// before. An unparsable string leaves the current date to be shifted.
		DateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		try {
			date = dateformat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int days = date.getDate();
		days = days - day;
		date.setDate(days);
		return dateformat.format(date);
	}

    /**
     * Builds the two reply handlers. mResponse serves QuotationAPI calls and tells them apart by
     * the text of the task id; resNewlistener serves StockDataHelper calls and reads which fields
     * were asked for from mRequestStr.
     */
    public void initResponse() {
        mResponse = new OnResponseListener() {

            @Override
            public void onResponse(Object response, String taskId, boolean rawData) {
                if (isRequestTwice()) {
                }

                try {
                    // A null reply throws and is caught below, so nothing changes.
                    if (response == null)
                        throw new MTException(16777215);
                    String jsonData = (String) response;
                    // StockInfo reply: the model is adopted only when it carries no chip lock
                    // data; its first detail record supplies the header colour level, posted as
                    // type 7 for setTitleBackground.
                    if (taskId.contains("StockInfo")) {
                        MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
                        if (map != null) {
                            String code = map.getCode();
                            if (code.equals("200")) {
                                MTDataModel tempModel = map.getResult();
                                if (tempModel != null) {
                                    List<ChipLock> tempChipLock = tempModel.getChipLock();
                                    if (tempChipLock == null || tempChipLock.size() <= 0) {
                                        mDataModel = tempModel;
                                        if (mDataModel.getDetailData() != null) {
                                            List<MTStockDetailData> tempData = mDataModel.getDetailData();
                                            if (tempData != null && tempData.size() > 0) {
                                                mStockDetailInfo = tempData.get(0);
                                                // 将表头信息加入bus
                                                if (mStockDetailInfo != null) {
                                                    mHeaderColor = mStockDetailInfo.getColorLevel();
                                                    EventBus.getDefault().post(getEventBusMsg(7, mId + "." + String.valueOf(mMarketId)));
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (code.equals("990502")) {
                                // Code 990502 goes to setTokenInvalid; any other code but 200
                                // shows the server message.
                                setTokenInvalid(MTDetailHorizontalStocksActivity.this);
                            } else {
                                Toast.makeText(MTDetailHorizontalStocksActivity.this, map.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (taskId.contains("TopFund")) {
                        MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
                        if (map != null) {
                            String code = map.getCode();
                            if (code.equals("200")) {
                                mDataModel = map.getResult();
                                if (mDataModel != null && mDataModel.getData() != null) {
                                    // TopFund reply: each series present is stored with its record
                                    // count. When both top and flow data arrive the flow branch
                                    // runs second, so RIGHT_LIST_POSITION ends at 0. ORG data is
                                    // stored as IAE or IMD depending on whether the current code
                                    // is 6 or 7.
                                    mMTStockChartView.mStockDisplayView.mIsCount = true;
                                    if (mDataModel.getData().getTopData() != null) {
                                        TOP_DATA = mDataModel.getData().getTopData();
                                        String temp[] = TOP_DATA.split(";");
                                        TOP_DATA_SIZE = temp.length;
                                        MTConst.RIGHT_LIST_POSITION = 1;
                                    }
                                    if (mDataModel.getData().getFlowAction() != null) {
                                        FLOW_ACTION = mDataModel.getData().getFlowAction();
                                        String temp[] = FLOW_ACTION.split(";");
                                        FLOW_ACTION_SIZE = temp.length;
                                        MTConst.RIGHT_LIST_POSITION = 0;
                                    }
                                    if (mDataModel.getData().getOrgData() != null) {
                                        OrgData od = (mDataModel.getData().getOrgData());
                                        if (od != null && !"".equals(od)) {
                                            if (MTConst.RIGHT_LIST_POSITION == 6) {
                                                if (od.getOrgData() != null && !od.getOrgData().equals("")) {
                                                    ORG_IAE = od.getOrgData();
                                                    String temp[] = ORG_IAE.split(";");
                                                    ORG_IAE_SIZE = temp.length;
                                                }
                                            } else if (MTConst.RIGHT_LIST_POSITION == 7) {
                                                if (od.getOrgFund() != null && !od.getOrgFund().equals("")) {
                                                    ORG_IMD = od.getOrgFund();
                                                    String temp[] = ORG_IMD.split(";");
                                                    ORG_IMD_SIZE = temp.length;
                                                }
                                            }
                                        }
                                    }
                                    // Candles are sorted again and redrawn with the indicator code
                                    // the branches above left.
                                    Collections.sort(mAllKinfosList, mComparator);
                                    refreshView(MTConst.RIGHT_LIST_POSITION);

                                }
                            } else if (code.equals("990502")) {
                                setTokenInvalid(MTDetailHorizontalStocksActivity.this);
                            } else {
                                ToastUtil.showToast(map.getMsg());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isDisable() {
                return false;
            }
        };


        // Turns a StockDataHelper reply into this screen's lists, one field branch after another.
        // The timeline branch must come before the day-candle branch, because appending today's
        // candle depends on the date it sets on mSpecilKinfo. The last step posts the completion
        // event with mDataTypes.
        resNewlistener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel tempModel) {

                mDataModel = tempModel;
                if (mRequestStr.contains("selectstock")) {
                    if (EmptyUtils.isNotEmpty(tempModel.getSelectstock())) {
                        mSelectstock = tempModel.getSelectstock().get(0);
                    }
                }
                // Of the stock_info records, the last one is kept.
                if (mRequestStr.contains("stock_info")) {

                    if (tempModel.getStock_info() != null && tempModel.getStock_info().size() > 0) {
                        stock_info tempInfo = tempModel.getStock_info().get(tempModel.getStock_info().size() - 1);
                        mStockInfo = tempInfo;
                    }
                }

                if (mRequestStr.contains("eachtrade")) {
                }

                if (mRequestStr.contains("timeline")) {
                    List<timelines> timelinesList = tempModel.getTimeline();
                    if (timelinesList != null && timelinesList.size() > 0) {
                        // Only the first timeline is used; it also becomes today's candle in
                        // mSpecilKinfo, and posting type 5 makes onStockDetailHorizontal refill
                        // the header.
                        mTimelines = timelinesList.get(0);
                        /**
                         * 更新全局的今日数据实体
                         */
                        mSpecilKinfo.setDate(mTimelines.getTdate());
                        mSpecilKinfo.setOpen(mTimelines.getAopen());
                        mSpecilKinfo.setPrice(mTimelines.getAtrade());
                        mSpecilKinfo.setLow(mTimelines.getAlow());
                        mSpecilKinfo.setHigh(mTimelines.getAhigh());
                        mSpecilKinfo.setVolume((float) mTimelines.getVol());
                    }
                    EventBus.getDefault().post(new StockDetailEvent(5, mId + "." + String.valueOf(mMarketId), MTDetailHorizontalStocksActivity.class.getSimpleName()));
                }
                // Leaves out the adjusted variants, whose field names also contain "kline_day".
                if (mRequestStr.contains("kline_day") && !mRequestStr.contains("kline_day_lright") && !mRequestStr.contains("kline_day_rright")) {
                    List<klines> klinesList = tempModel.getKline_day();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        boolean addTodayKlines = true;
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            String date = tempKlines.getTdate();
                            // A candle dated on or after today's means the reply already has
                            // today. If every candle is older than today, today's candle is
                            // appended, unless this is an older page or the item is halted.
                            if (mSpecilKinfo.getDate().compareTo(date) <= 0) {
                                addTodayKlines = false;
                            }
                            kinfos.setDate(date);

                            if (tempKlines.getVol() != null) {
                                kinfos.setVolume((float) tempKlines.getVol());
                            }
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());

                            mKinfosList.add(kinfos);

                        }
                        if (addTodayKlines && !mIsLeftLoadData) {
                            if (!isShowHalt) {
                                mKinfosList.add(mSpecilKinfo);

                            }
                        }
                    } else if (klinesList != null && klinesList.size() == 0 && !mIsLeftLoadData) {
                        // An empty first-page day series leaves only today's candle.
                        mKinfosList.clear();
                        mKinfosList.add(mSpecilKinfo);
                    }
                }
                if (mRequestStr.contains("kline_day_lright")) {
                    List<klines> klinesList = tempModel.getKline_day_lright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            String date = tempKlines.getTdate();
                            kinfos.setDate(date);

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }

                    }
                }
                if (mRequestStr.contains("kline_day_rright")) {
                    List<klines> klinesList = tempModel.getKline_day_rright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            String date = tempKlines.getTdate();
                            kinfos.setDate(date);

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }
                // contains also matches kline_week_lright and kline_week_rright; for those
                // requests the adjusted branch below runs later and, when its list is non-empty,
                // clears and refills mKinfosList, so its data wins. The month fields work the same
                // way.
                if (mRequestStr.contains("kline_week")) {

                    List<klines> klinesList = tempModel.getKline_week();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            kinfos.setDate(tempKlines.getTdate());

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }
                if (mRequestStr.contains("kline_week_lright")) {
                    List<klines> klinesList = tempModel.getKline_week_lright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            kinfos.setDate(tempKlines.getTdate());

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }
                if (mRequestStr.contains("kline_week_rright")) {
                    List<klines> klinesList = tempModel.getKline_week_rright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            kinfos.setDate(tempKlines.getTdate());

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }
                if (mRequestStr.contains("kline_month")) {
                    List<klines> klinesList = tempModel.getKline_month();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            kinfos.setDate(tempKlines.getTdate());

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }
                if (mRequestStr.contains("kline_month_lright")) {
                    List<klines> klinesList = tempModel.getKline_month_lright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            kinfos.setDate(tempKlines.getTdate());

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }
                if (mRequestStr.contains("kline_month_rright")) {
                    List<klines> klinesList = tempModel.getKline_month_rright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            kinfos.setDate(tempKlines.getTdate());

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }

                // Today's minute lines become one TimeDataDetail whose yclose comes from the first
                // row.
                if (mRequestStr.contains("minsline") && !mRequestStr.contains("minsline_5m")) {


                    List<minslines> minslinesList = tempModel.getMinsline();
                    if (minslinesList != null && minslinesList.size() > 0) {
                        TimeDataDetail timeDataDetail = new TimeDataDetail();
                        timeDataDetail.setCount(minslinesList.size());
                        timeDataDetail.setDate(minslinesList.get(0).getTdate());
                        timeDataDetail.setYclose(minslinesList.get(0).getYclose());
                        List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                        for (int i = 0; i < minslinesList.size(); i++) {
                            TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();

                            String strTime = minslinesList.get(i).getTtime();
                            // "HHmm" -> "HH:mm:00"
                            String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                            timeBaseInfoDetail.setTime(time);
                            if (minslinesList.get(i).getVol() != null) {
                                // a falling price marks the volume as negative
                                if (i == 0) {
                                    // With a previous close of 10.00: minute 1 at 9.98 gets
                                    // negative volume, minute 2 at 10.01 after 9.98 positive,
                                    // minute 3 at 10.00 after 10.01 negative. An unchanged price
                                    // stays positive.
                                    if (minslinesList.get(i).getAtrade() < minslinesList.get(i).getYclose()) {
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minslinesList.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minslinesList.get(i).getVol());
                                    }

                                } else {
                                    String fh = minslinesList.get(i).getAtrade() < minslinesList.get(i - 1).getAtrade() ? "-" : "";
                                    timeBaseInfoDetail.setVolume(Float.valueOf(fh + minslinesList.get(i).getVol()));
                                }
                            }

                            if (minslinesList.get(i).getAtrade() != null) {
                                timeBaseInfoDetail.setClose(minslinesList.get(i).getAtrade());
                            }

                            timeBaseInfoDetailList.add(timeBaseInfoDetail);
                        }
                        timeDataDetail.setTimeBaseInfo(timeBaseInfoDetailList);
                        mTimeDataList = new ArrayList<>();
                        mTimeDataList.add(timeDataDetail);
                    }
                }
                // Five-day minute lines arrive as one flat list. Rows are grouped by date into
                // TimeDataDetail entries, a new entry starting whenever the date changes; dateSize
                // indexes the current entry, so rows of one date must be contiguous. A day's first
                // row is signed against that day's yclose, later rows against the row before.
                if (mRequestStr.contains("minsline_5m")) {
                    List<minslines> minsline_5m = tempModel.getMinsline_5m();
                    if (minsline_5m != null && minsline_5m.size() > 0) {
                        String date = "";
                        int dateSize = -1;
                        ArrayList<TimeDataDetail> timeDataDetails = new ArrayList<>();
                        for (int i = 0; i < minsline_5m.size(); i++) {

                            String newDate = minsline_5m.get(i).getTdate();
                            if (!date.equals(newDate)) {
                                date = newDate;
                                TimeDataDetail timeDataDetail = new TimeDataDetail();
                                timeDataDetail.setDate(minsline_5m.get(i).getTdate());
                                timeDataDetail.setYclose(minsline_5m.get(i).getYclose());
                                List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                                TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                                String strTime = minsline_5m.get(i).getTtime();
                                String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                                timeBaseInfoDetail.setTime(time);
                                if (minsline_5m.get(i).getVol() != null) {
                                    if (minsline_5m.get(i).getAtrade() < minsline_5m.get(i).getYclose()) {
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minsline_5m.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minsline_5m.get(i).getVol());
                                    }
                                }

                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade().floatValue());
                                }

                                timeBaseInfoDetailList.add(timeBaseInfoDetail);
                                timeDataDetail.setTimeBaseInfo(timeBaseInfoDetailList);

                                dateSize++;
                                timeDataDetails.add(timeDataDetail);
                            } else {
                                TimeDataDetail temp = (timeDataDetails.get(dateSize));
                                List<TimeBaseInfoDetail> timeBaseInfoDetailList = temp.getTimeBaseInfo();
                                TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                                String strTime = minsline_5m.get(i).getTtime();
                                String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                                timeBaseInfoDetail.setTime(time);
                                if (minsline_5m.get(i).getVol() != null) {
                                    String s = minsline_5m.get(i).getAtrade().floatValue() < minsline_5m.get(i - 1).getAtrade().floatValue() ? "-" : "";

                                    timeBaseInfoDetail.setVolume(Float.valueOf(s + minsline_5m.get(i).getVol()));
                                }

                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade().floatValue());
                                }

                                timeBaseInfoDetailList.add(timeBaseInfoDetail);
                            }

                        }

                        Comparator<TimeDataDetail> mComparatorTime = new Comparator<TimeDataDetail>() {
                            @Override
                            public int compare(TimeDataDetail lhs, TimeDataDetail rhs) {
                                return rhs.getDate().compareTo(lhs.getDate());
                            }
                        };
                        // Newest day first, then at most five days kept: seven days give the
                        // newest five, three days stay three.
                        Collections.sort(timeDataDetails, mComparatorTime);
                        // keep the latest five days at most
                        mTimeDataList = new ArrayList<>(timeDataDetails.subList(0, timeDataDetails.size() <= 5 ? timeDataDetails.size() : 5));

                    }
                }

                // Gold eye points: a first page replaces the list, an older page puts the new
                // points before the kept ones. Null entries are skipped.
                if (mRequestStr.contains("goldeye")) {
                    List<goldeye> goldeyes = tempModel.getGoldeye();
                    if (mGoldEyeDatas == null) {
                        mGoldEyeDatas = new ArrayList<>();
                    }
                    if (!mIsLeftLoadData) {
                        mGoldEyeDatas.clear();
                    }

                    List<DiagnoseInfo.Eye> tempGoldEyeDatas = new ArrayList<>();
                    if (goldeyes != null && goldeyes.size() > 0) {
                        for (int i = 0; i < goldeyes.size(); i++) {
                            if (goldeyes.get(i) != null) {
                                DiagnoseInfo.Eye eye = new DiagnoseInfo.Eye();
                                eye.setType(goldeyes.get(i).getGoldeyetype());
                                eye.setDate(goldeyes.get(i).getTdate());
                                tempGoldEyeDatas.add(eye);
                            }

                        }
                    }
                    tempGoldEyeDatas.addAll(mGoldEyeDatas);
                    mGoldEyeDatas.clear();
                    mGoldEyeDatas.addAll(tempGoldEyeDatas);
                }
                // Gold lines: the kept lines are appended to the reply's list and the result
                // becomes mGoldLineData, so the reply's lines come first.
                if (mRequestStr.contains("goldline")) {
                    if (mGoldLineData == null) {
                        mGoldLineData = new ArrayList<>();
                    }
                    if (!mIsLeftLoadData) {
                        mGoldLineData.clear();
                    }
                    mDataModel.getGoldline().addAll(mGoldLineData);

                    mGoldLineData.clear();
                    mGoldLineData.addAll(mDataModel.getGoldline());
                }
                // Pit regions are built one per gold line date: trend flag 1 gives type 2, -1
                // gives 1, anything else -1; a hole on the same date with status 1 or 2 makes it
                // type 0. A line with flag 1 and a status-2 hole on its date becomes type 0. A
                // hole dated today adds a type 0 region for today, and the new regions go before
                // the kept ones.
                if (mRequestStr.contains("goldhole") && mRequestStr.contains("goldline")) {
                    List<goldhole> goldholes = tempModel.getGoldhole();
                    if (goldholes == null) {
                        goldholes = new ArrayList<>();
                    }
                    List<goldline> goldlines = tempModel.getGoldline();
                    if (mGoldPitSingleDatas == null) {
                        mGoldPitSingleDatas = new ArrayList<>();
                    }
                    mGoldPitSingleDatas.clear();

                    if (mGoldPitDatas == null) {
                        mGoldPitDatas = new ArrayList<>();
                    }
                    if (!mIsLeftLoadData) {
                        mGoldPitDatas.clear();
                    }
                    if (goldlines != null && goldlines.size() > 0) {
                        for (int i = 0; i < goldlines.size(); i++) {
                            MTGoldRegion mtGoldRegion = new MTGoldRegion();
                            String date = goldlines.get(i).getTdate();
                            mtGoldRegion.setDate1(date);
                            mtGoldRegion.setDate2(date);
                            if ("1".equals(goldlines.get(i).getTrendflag())) {
                                mtGoldRegion.setType(String.valueOf(2));
                            } else if ("-1".equals(goldlines.get(i).getTrendflag())) {
                                mtGoldRegion.setType(String.valueOf(1));
                            } else {
                                mtGoldRegion.setType(String.valueOf(-1));
                            }
                            for (int j = 0; j < goldholes.size(); j++) {
                                if (goldholes.get(j).getTdate().equals(date)) {
                                    mtGoldRegion.setDate1(date);
                                    mtGoldRegion.setDate2(date);
                                    if (goldholes.get(j).getGoldholestatus() == 2 || goldholes.get(j).getGoldholestatus() == 1) {
                                        mtGoldRegion.setType(String.valueOf(0));
                                    }
                                }
                            }
                            mGoldPitSingleDatas.add(mtGoldRegion);
                        }
                    }
                    if (goldholes.size() > 0 && goldholes.get(goldholes.size() - 1).getTdate().equals(mSpecilKinfo.getDate())) {
                        MTGoldRegion temp = new MTGoldRegion();
                        temp.setDate1(mSpecilKinfo.getDate());
                        temp.setDate2(mSpecilKinfo.getDate());
                        temp.setType(String.valueOf(0));
                        mGoldPitSingleDatas.add(temp);
                    }

                    mGoldPitSingleDatas.addAll(mGoldPitDatas);
                    mGoldPitDatas.clear();
                    mGoldPitDatas.addAll(mGoldPitSingleDatas);
                }

                // Dynamic values: unadjusted data uses the nma fields, forward and back both the
                // lma fields; low takes times4, middle the base value and high times1.
                if (mRequestStr.contains("dynamicval")) {
                    List<dynamicval> dynamicvals = tempModel.getDynamicval();
                    if (dynamicvals != null && dynamicvals.size() > 0) {
                        if (mActValuesDatas == null) {
                            mActValuesDatas = new ArrayList<>();
                        }
                        mActValuesDatas.clear();
                        switch (mKlineRerightTypeInt) {
                            case 0:
                                for (int i = 0; i < dynamicvals.size(); i++) {

                                    String date1 = dynamicvals.get(i).getTdate();
                                    String normal = dynamicvals.get(i).getNmaval();
                                    String low1 = dynamicvals.get(i).getNman_times4();
                                    String high1 = dynamicvals.get(i).getNman_times1();
                                    MTActValue mtActValue = new MTActValue();
                                    mtActValue.setDate(date1);
                                    mtActValue.setLow(low1);
                                    mtActValue.setMiddle(normal);
                                    mtActValue.setHigh(high1);
                                    mActValuesDatas.add(mtActValue);
                                }

                                break;
                            case 1:
                                for (int i = 0; i < dynamicvals.size(); i++) {
                                    String date1 = dynamicvals.get(i).getTdate();
                                    String normal = dynamicvals.get(i).getLmaval();
                                    String low1 = dynamicvals.get(i).getLman_times4();
                                    String high1 = dynamicvals.get(i).getLman_times1();
                                    MTActValue mtActValue = new MTActValue();
                                    mtActValue.setDate(date1);
                                    mtActValue.setLow(low1);
                                    mtActValue.setMiddle(normal);
                                    mtActValue.setHigh(high1);
                                    mActValuesDatas.add(mtActValue);
                                }
                                break;
                            case 2:
                                for (int i = 0; i < dynamicvals.size(); i++) {
                                    String date1 = dynamicvals.get(i).getTdate();
                                    String normal = dynamicvals.get(i).getLmaval();
                                    String low1 = dynamicvals.get(i).getLman_times4();
                                    String high1 = dynamicvals.get(i).getLman_times1();
                                    MTActValue mtActValue = new MTActValue();
                                    mtActValue.setDate(date1);
                                    mtActValue.setLow(low1);
                                    mtActValue.setMiddle(normal);
                                    mtActValue.setHigh(high1);
                                    mActValuesDatas.add(mtActValue);
                                }
                                break;
                        }
                        String date1 = mActValuesDatas.get(mActValuesDatas.size() - 1).getDate();
                        int location = 0;
                        for (int i = 0; i < mAllActValuesList.size(); i++) {
                            if (mAllActValuesList.get(i).getDate().compareTo(date1) > 0) {
                                location = i;
                                break;
                            }
                        }

                        // The chart is told the adjustment in use for these values.
                        mMTStockChartView.mStockDisplayView.mKlineTypeInt = mKlineRerightTypeInt;

                        // Unless a short older page stopped processing, the new values are placed
                        // before the kept ones and the combined list is handed to the chart.
                        if (!getKLine()) {
                            if (mAllActValuesList.size() > 0) {
                                mAllActValuesList.subList(location, mAllActValuesList.size() - 1);
                            }
                            mActValuesDatas.addAll(mActValuesDatas.size(), mAllActValuesList);
                            mAllActValuesList.clear();
                            mAllActValuesList.addAll(mActValuesDatas);
                            mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);
                        }
                    }

                }
                // Each product fund row becomes a chip lock, a flow and a top entry with its date.
                // Chip rates are stored only when all four volume rates are present, top amounts
                // only when all four amounts are.
                if (mRequestStr.contains("product_fund")) {
                    List<minslines> product_funds = tempModel.getProduct_fund();
                    List<ChipLock> chipLocks = new ArrayList<>();
                    List<FlowData> flowDatas = new ArrayList<>();
                    List<TopData> topDatas = new ArrayList<>();
                    if (product_funds != null && product_funds.size() > 0) {
                        for (int i = 0; i < product_funds.size(); i++) {
                            minslines tempMinsline = product_funds.get(i);
                            if (tempMinsline != null) {
                                ChipLock chipLock = new ChipLock();
                                String date = tempMinsline.getTdate();
                                chipLock.setDate(date);
                                if (tempMinsline.getAllbvolrate() != null && tempMinsline.getAllsvolrate() != null && tempMinsline.getAgencybvolrate() != null && tempMinsline.getAgencysvolrate() != null) {
                                    chipLock.setSdl1d3wallbuy(String.valueOf(tempMinsline.getAllbvolrate()));
                                    chipLock.setSdl1d3wallsell(String.valueOf(tempMinsline.getAllsvolrate()));
                                    chipLock.setSdl1d3wbuy(String.valueOf(tempMinsline.getAgencybvolrate()));
                                    chipLock.setSdl1d3wsell(String.valueOf(tempMinsline.getAgencysvolrate()));


                                    // The chip rate uses the period the user's chip authorisation
                                    // gives: 1, 3, 5, 10 or 20 days, with 20 for any other value
                                    // or when there is no user model; 5 uses the agency5 field.
                                    int days = 20;
                                    if (MTUserInfoManager.getInstance(null).getUserDataModel() != null) {
                                        days = MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
                                    }

                                    switch (days) {
                                        case 1:
                                            chipLock.setSdl(String.valueOf(tempMinsline.getAgency1bsvolrate()));
                                            break;
                                        case 3:
                                            chipLock.setSdl(String.valueOf(tempMinsline.getAgency3bsvolrate()));
                                            break;
                                        case 5:
                                            chipLock.setSdl(String.valueOf(tempMinsline.getAgency5bsvolrate()));
                                            break;
                                        case 10:
                                            chipLock.setSdl(String.valueOf(tempMinsline.getAgency10bsvolrate()));
                                            break;
                                        case 20:
                                            chipLock.setSdl(String.valueOf(tempMinsline.getAgency20bsvolrate()));
                                            break;
                                        default:
                                            chipLock.setSdl(String.valueOf(tempMinsline.getAgency20bsvolrate()));
                                            break;
                                    }
                                }
                                chipLocks.add(chipLock);
                            }

                            minslines tempMinsline1 = product_funds.get(i);
                            if (tempMinsline1 != null) {
                                FlowData flowData = new FlowData();
                                String date = tempMinsline1.getTdate();
                                flowData.setDate(date);
                                // The flow value is the integer part of avg5allsco stored as a
                                // double: 12.7 becomes 12.0.
                                if (tempMinsline1.getAvg5allsco() != null) {
                                    flowData.setValue((double) tempMinsline1.getAvg5allsco().intValue());
                                }

                                flowDatas.add(flowData);
                            }

                            minslines tempMinsline2 = product_funds.get(i);
                            if (tempMinsline2 != null) {
                                TopData topData = new TopData();
                                String date = tempMinsline2.getTdate();
                                topData.setDate(date);
                                if (tempMinsline2.getAll1bsamt() != null && tempMinsline2.getAll3bsamt() != null && tempMinsline2.getAll5bsamt() != null && tempMinsline2.getAll10bsamt() != null) {
                                    topData.setAll1bsamt((double) tempMinsline2.getAll1bsamt());
                                    topData.setAll3bsamt((double) tempMinsline2.getAll3bsamt());
                                    topData.setAll5bsamt((double) tempMinsline2.getAll5bsamt());
                                    topData.setAll10bsamt((double) tempMinsline2.getAll10bsamt());
                                }

                                topDatas.add(topData);
                            }
                        }
                    }
                    // New rows go after the kept ones; on a first page each list also gets its
                    // special entry once.
                    if (!getKLine()) {

                        if (mChipLockNative != null && chipLocks != null) {
                            mChipLockNative.addAll(mChipLockNative.size(), chipLocks);
                            if (!mIsLeftLoadData && !isAddSpecilChipLock) {
                                mChipLockNative.add(mSpecialChipLock);
                                isAddSpecilChipLock = true;
                            }
                            mMTStockChartView.setChipData(mChipLockNative);
                        }
                        if (mFlowDataNative != null && flowDatas != null) {
                            mFlowDataNative.addAll(mFlowDataNative.size(), flowDatas);
                            if (!mIsLeftLoadData && !isAddSepcilFlowData) {
                                mFlowDataNative.add(mSpecilFlowData);
                                isAddSepcilFlowData = true;
                            }
                            mMTStockChartView.setmFlowData(mFlowDataNative);
                        }
                        if (mTopDataNative != null && topDatas != null) {
                            mTopDataNative.addAll(mTopDataNative.size(), topDatas);
                            if (!mIsLeftLoadData && !isAddSepcilTopData) {
                                mTopDataNative.add(mSpecilTopData);
                                isAddSepcilTopData = true;
                            }
                            mMTStockChartView.setmTopData(mTopDataNative);
                        }
                    }
                }
                // Completion event: type 1 refreshes the header colour and then redraws, type 2
                // redraws at once.
                EventBus.getDefault()
                        .post(getEventBusMsg(mDataTypes, mId + "." + String.valueOf(mMarketId)));
            }

            // On failure the loading dialog closes and a network error toast shows; the lists stay
            // as they were.
            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                Toast.makeText(MTDetailHorizontalStocksActivity.this, R.string.string_net_error, Toast.LENGTH_SHORT).show();
            }


        };

    }

	/**
	 * 设置头部背景颜色
	 */
	private void setTitleBackground() {
		// Applies the header colour through the view's message queue; skipped when the colour is
		// -1 or the header is not yet found.
		if (null == mHorizontalHeader)
			return;
		if (mHeaderColor != -1) {
			mHorizontalHeader.post(new Runnable() {
				@Override
				public void run() {
					mHorizontalHeader.setBackgroundColor(MTColorTheme
							.getColor(mHeaderColor));
				}
			});
		}
	}

	/**
	 * Main-thread handler for all StockDetailEvent posts. The loading dialog closes first, even
	 * for events meant for other screens; after that only events with this class's name and this
	 * item's id.market key are handled.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onStockDetailHorizontal(StockDetailEvent event) {
		dismissLoadingDialog();
		if (event.getClassType().equals(
				MTDetailHorizontalStocksActivity.class.getSimpleName())) {
			if (!(mId + "." + mMarketId).equals(event.getDateType())) {
				return;
			}
			switch (event.getType()) {

			// Type 1 refreshes the header colour and posts type 2, which redraws the data.
			case 1:
				
				if (mGoldDynamicCheck.isChecked()) {
				}
				setTitleBackground();
				EventBus.getDefault().post(getEventBusMsg(2, null));
				break;

			case 2:
				updateKLineData();
				break;

			case 3:
				refreshView(MTConst.RIGHT_LIST_POSITION);
				break;

			// Type 5 comes from the timeline branch and refills the header and order book.
			case 5:
				setupDetailTimes();
				break;

			// Type 6 redraws with the counted series for codes 0, 1 and 10, but only when the
			// selected row still has that code, so a row chosen in the meantime wins.
			case 6:

				switch (right_name[mPosition].listPosition) {
				case 0:
					mMTStockChartView.mStockDisplayView.mIsCount =true;
					refreshView(0);
					break;
				case 1:
					mMTStockChartView.mStockDisplayView.mIsCount =true;
					refreshView(1);
					break;
					
				case 10:
					mMTStockChartView.mStockDisplayView.mIsCount =true;
					refreshView(10);
					break;
				default:
					break;
				}

				break;
			case 7:
				setTitleBackground();
				break;
			// Type 8 follows fixedActValues and fills the dynamic readout with the second-to-last
			// value and its arrows, as onTouchUp case 2 does.
			case 8:
				if (mGoldDynamicCheck.isChecked()) {
					if (mAllActValuesList.size() > 1) {

						String hight = mAllActValuesList.get(
								mAllActValuesList.size() - 2).getHigh();
						String middle = mAllActValuesList.get(
								mAllActValuesList.size() - 2).getMiddle();
						String low = mAllActValuesList.get(
								mAllActValuesList.size() - 2).getLow();

						mGreenValue.setText(String.format("%.2f", Float.valueOf(hight)));
						mYellowValue.setText(String.format("%.2f", Float.valueOf(middle)));
						mRedValue.setText(String.format("%.2f", Float.valueOf(low)));

						if (mAllActValuesList.size() > 2) {
							String hight2 = mAllActValuesList.get(
									mAllActValuesList.size() - 3).getHigh();
							String middle2 = mAllActValuesList.get(
									mAllActValuesList.size() - 3).getMiddle();
							String low2 = mAllActValuesList.get(
									mAllActValuesList.size() - 3).getLow();

						
							mGreenArrow.setBackground(Float.valueOf(hight)>Float.valueOf(hight2)?tRedDownArrow:tGrrenDownArrow);
							mGreenArrow.setRotation(Float.valueOf(hight)>Float.valueOf(hight2)?180:0);
							mYellowArrow.setBackground(Float.valueOf(middle)>Float.valueOf(middle2)?tRedDownArrow:tGrrenDownArrow);
							mYellowArrow.setRotation(Float.valueOf(middle)>Float.valueOf(middle2)?180:0);
							mRedArrow.setBackground(Float.valueOf(low)>Float.valueOf(low2)?tRedDownArrow:tGrrenDownArrow);
							mRedArrow.setRotation(Float.valueOf(low)>Float.valueOf(low2)?180:0);
					
						}
					}

				}

				break;
			// Type 9 handles an invalid token.
			case 9:
				setTokenInvalid(MTDetailHorizontalStocksActivity.this);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Aligns dynamic values to the candles on a worker thread, using copies so the source lists
	 * may change meanwhile. Equal sizes are taken as aligned; otherwise each candle date gets
	 * every value with that date, or one zero entry. Candles d1, d2, d3 with values d1, d3 give
	 * d1, a zero d2, d3. The result replaces mAllActValuesList on the UI thread and type 8 is
	 * posted.
	 */
	public void fixedActValues(List<MTActValue> actDatas,
			List<Kinfos> kinfosesDatas) {
		final List<MTActValue> actValueDatas = new ArrayList<MTActValue>(
				actDatas);
		final List<Kinfos> kinfoses = new ArrayList<Kinfos>(kinfosesDatas);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<MTActValue> allActValueDatas = new ArrayList<MTActValue>();
				Collections.sort(actValueDatas, mComparatorAct);
				// Equal sizes skip the per-date matching, which costs candles times values
				// comparisons.
				if (kinfoses.size() == actValueDatas.size()) {
					allActValueDatas.addAll(actValueDatas);
				} else {

					for (int i = 0; i < kinfoses.size(); i++) {
						String kDate = kinfoses.get(i).getDate();
						boolean hasContains = false;

						for (int k = 0; k < actValueDatas.size(); k++) {
							if (kDate.equals(actValueDatas.get(k).getDate())) {
								allActValueDatas.add(actValueDatas.get(k));
								hasContains = true;
							}
						}

						if (!hasContains) {
							MTActValue temp = new MTActValue();
							temp.setDate(kDate);
							temp.setHigh("0");
							temp.setLow("0");
							temp.setMiddle("0");
							allActValueDatas.add(temp);
						}
					}
				}

				Collections.sort(allActValueDatas, mComparatorAct);
				// The merged list replaces mAllActValuesList on the UI thread, which reads it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMTStockChartView.mStockDisplayView
								.setActValues(allActValueDatas);
						mAllActValuesList.clear();
						mAllActValuesList.addAll(allActValueDatas);
						EventBus.getDefault().post(
								getEventBusMsg(8, mId + "." + mMarketId));
					}
				});
			}

		}).start();

	}

	/**
	 * 是否正在请求两次数据，true表明正在动态请求两次
	 */
	public boolean isRequestTwice() {
		// Sets flag for an older-page reply while code 6 or 7 is selected. A pending judge from
		// sendRequest(..., true) is consumed and makes this call return false.
		if (mIsLeftLoadData) {
			switch (MTConst.RIGHT_LIST_POSITION) {
			case 6:
				flag = true;
				break;
			case 7:
				flag = true;
				break;
			default:
				flag = false;
				break;
			}
		}
		
		if(judge){
			judge = false;
			flag = false;
			return flag;
		}else {
			return flag;
		}

	}

	@Override
	public boolean isDisable() {		
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void dismiss() {
		
	}

	/**
	 * Hides the label row and turns every overlay off; run before each tab change, refresh and
	 * login reload.
	 */
	private void resetGoldCommon() {
		// 绿色标记
		mGoldLableLayout.setVisibility(View.GONE);
		resetDynamicChecked();
		resetEyeAndPitChecked();
	}

	/**
	 * Turns off the eye, pit and line overlays and hides the pit title; the title text itself is
	 * left in place.
	 */
	private void resetEyeAndPitChecked() {
		// 眼睛
		mGoldEyeCheck.setChecked(false);
		mMTStockChartView.mStockDisplayView.isDrawEyeNew = false;
		// 金坑
		mGoldPitCheck.setChecked(false);
		mMTStockChartView.mStockDisplayView.isDrawGoldNew = false;
		// 压力线
		mGoldLineCheck.setChecked(false);
		mMTStockChartView.mStockDisplayView.isDrawGoldLine = false;
		
		mGoldPitTitle.setVisibility(View.GONE);

	}

	// 动态线
	private void resetDynamicChecked() {
		// Turns off the dynamic overlay and hides its title.
		mMTStockChartView.mStockDisplayView.isDrawActNew = false;
		isDynamicLeftLoad = false;
		mGoldDynamicCheck.setChecked(false);
		mGoldDynamicTitle.setVisibility(View.GONE);

	}

	/**
	 * Fills the pit title from mSelectstock's hole start and stop dates. Dates of at least eight
	 * characters get a dash after the 4th and then after the 7th character, so yyyyMMdd becomes
	 * yyyy-MM-dd; otherwise the no-pit text is shown.
	 */
	private void drawGoldTitle(List<MTGoldRegion> list) {

		if (mSelectstock != null) {
			String startDate = mSelectstock.getGoldholestartdate();
			String stopDate = mSelectstock.getGoldholestopdate();

			if (startDate != null && stopDate != null
					&& startDate.length() >= 8 && stopDate.length() >= 8) {

				startDate = stringInsert(startDate, "-", 4);
				stopDate = stringInsert(stopDate, "-", 4);

				String gold = getApplicationContext().getString(
						R.string.string_canvas_gold,
						stringInsert(startDate, "-", 7),
						stringInsert(stopDate, "-", 7));
				mGoldPitTitle.setText(gold);

			} else {
				drawNullGoldTile();
			}

		} else {
			drawNullGoldTile();

		}

	}

	/**
	 * Text shown when selectstock or its dates are missing.
	 */
	public void drawNullGoldTile() {
		String NoGold = getApplicationContext().getResources().getString(
				R.string.string_canvas_no_gold);
		mGoldPitTitle.setText(NoGold);
	}

	/**
	 * Inserts b before index t: ("abcdef", "-", 2) gives "ab-cdef". A t past the string's length
	 * throws.
	 */
	public String stringInsert(String a, String b, int t) {
		return a.substring(0, t) + b + a.substring(t, a.length()); // substring
																	// 取出在两位置之间的字符，不包含右边的位置的那个index的字符。
	}

	public void refreshColorLevel(boolean needResetData) {
	}

	/**
	 * A halted item shows the halt panel in place of the chart.
	 */
	private void isShowHalt(boolean b) {
		if (b) {
			mHaltLinear.setVisibility(View.VISIBLE);
			mMTStockChartView.setVisibility(View.GONE);

		} else {
			mHaltLinear.setVisibility(View.GONE);
			mMTStockChartView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Side panel visibility per period: the order-book/detail panel only on today's intraday
	 * (hidden for the three items in mNeedChange), the day strip on day, the indicator list on
	 * week and month; any other value hides all three.
	 */
	private void whatShowWindows(int KType) {
		switch (KType) {
		case 0:
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			if (mNeedChange) {
				mDetail_layout.setVisibility(View.GONE);
			} else {
				mDetail_layout.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			mDayKLayout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			break;
		case 2:
			mDayKLayout.setVisibility(View.VISIBLE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			break;
		case 3:
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		case 4:
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.VISIBLE);
			break;
		default:
			mDayKLayout.setVisibility(View.GONE);
			mDetail_layout.setVisibility(View.GONE);
			mIndex_layout.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After request code 3, a result of 98 reads the token again and reloads the current view
		// with overlays off.
		if (3 == requestCode) {
			if (98 == resultCode) {
				mToken = MTUserInfoManager.getInstance(this).getAuthToken();
				loginrRefreshData();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 判断登录成功后，刷新数据
	 */
	private void loginrRefreshData() {

		
		// Same reload as the refresh button in onClick.
		resetGoldCommon();
		
		if (isDiagnose) {
			refreshData();
		} else {
			mDataTypes = 1;
			switch (mKlineType) {
			case 0:
			case 1:
				cleanData();
				initData();
				break;
			case 2:
				cleanData();
				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter)
						.setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();
				initData();
				break;
			case 3:
			case 4:
				cleanData();
				mPosition = getVOL();
				((IndexDetailListAdapter) mIndexDetailListAdapter)
						.setSelectItem(mPosition);
				mIndexDetailListAdapter.notifyDataSetInvalidated();
				initData();
				break;
			default:
				break;

			}
		}

	}

	// 进入侧滑动画
	@Override
	public void requestArgs() {
		// Gives the drawer the day strip's height and its own height before it slides in.
		mChooseArea.setArgs(mDayKLayout.getHeight(), mChooseArea.getHeight());
	}

	//是否可以被点击
	@Override
	public void getProtectAnimType(boolean canClickItem) {
		// Read by onItemClick to ignore taps on the day chart's list while the drawer blocks them.
		mCanClickItem = canClickItem;
	}

	// 特殊操作
	@Override
	public void doSomeOthers(boolean isShowGoldCommon) {
		// INVISIBLE keeps the gold row's space in the layout while it is hidden.
		if (isShowGoldCommon) {
			mGoldCommonArea.setVisibility(View.VISIBLE);
		} else {
			mGoldCommonArea.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered here to pair with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	
		dismissLoadingDialog();
		super.onDestroy();
	}

	/**
	 * Sets alignment, the largest text size from the given size, and the text colour.
	 */
	private void initAutoText(AutoText autoText, int dp, int colorId,
			Paint.Align align) {
		autoText.setAlign(align);
		autoText.setMaxTextSize(MTMyActivity.GP(dp));
		autoText.setColorText(colorId);
	}

	/**
	 * When halted, every quote and order-book field gets the placeholder and the price 停牌; false
	 * changes nothing, so the normal values must already be written, as setupDetailTimes does
	 * before its finally block.
	 */
	public void settingShowHalt(boolean isShowHalt) {
		if (isShowHalt) {
			mBuyOnePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyTwoPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyThreePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyFourPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mBuyFivePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));

			mBuyOneAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyTwoAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyThreeAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyFourAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mBuyFiveAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleOnePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleTwoPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleThreePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleFourPriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));
			mSaleFivePriceTextView.setText(getResources().getString(
					R.string.string_null_data_short));

			mSaleOneAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleTwoAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleThreeAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleFourAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));
			mSaleFiveAmountTextView.setStr(getResources().getString(
					R.string.string_null_data_short));

			mNowPrice.setText("停牌");
			mChangeRate.setStr(getResources().getString(
					R.string.string_null_data_short));
			mChangeValue.setStr(getResources().getString(
					R.string.string_null_data_short));
			mTodayOpen.setStr(getResources().getString(
					R.string.string_null_data_short));
			mTransaction.setStr(getResources().getString(
					R.string.string_null_data_short));
			mTodayOverTurn.setStr(getResources().getString(
					R.string.string_null_data_short));
			mMaxHigh.setStr(getResources().getString(
					R.string.string_null_data_short));

			mMinLow.setStr(getResources().getString(
					R.string.string_null_data_short));
			mLastDayClose.setStr(getResources().getString(
					R.string.string_null_data_short));
			

		}

	}

	@SuppressLint("SimpleDateFormat")
	public TimeDataDetail initTimeDataDetail(float yClose,
			TimeBaseInfoDetail temp) {
		// Builds a one-entry placeholder day: a copy of temp with zero volume, or a zero point at
		// the current time. yclose is 0 and the date is today's yyyyMMdd.
		long time = System.currentTimeMillis();
		String format = "yyyyMMdd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String mDate = sdf.format(new Date(time));
		TimeDataDetail tempDetail = new TimeDataDetail();
		List<TimeBaseInfoDetail> lists = new ArrayList<TimeBaseInfoDetail>();
		if (temp != null) {
			TimeBaseInfoDetail temp1 = new TimeBaseInfoDetail();
			temp1.setVolume(0f);
			temp1.setTime(temp.getTime());
			temp1.setClose(temp.getClose());
			temp1.setAverage(temp.getAverage());
			lists.add(temp1);
			tempDetail.setTimeBaseInfo(lists);
		} else {
			TimeBaseInfoDetail tempTimeBase = new TimeBaseInfoDetail();
			tempTimeBase.setAverage(0.0);
			tempTimeBase.setClose(0f);
			tempTimeBase.setVolume(0f);
			// The text after the eight-character date is used, so the time keeps its leading
			// space: " HH:mm:ss".
			tempTimeBase.setTime(mDate.substring(8, mDate.length()));
			lists.add(tempTimeBase);
			tempDetail.setTimeBaseInfo(lists);
		}

		tempDetail.setYclose(0f);
		tempDetail.setDate(mDate.substring(0, 8));
		tempDetail.setCount(1);

		return tempDetail;
	}

	/**
	 * Indicator list adapter: the row count follows right_name, so the adapter must be notified
	 * after right_name is swapped. selectItem -1 means no row is selected; the selected row uses
	 * normalTextColor, the others gray.
	 */
	@SuppressLint("InflateParams")
	class IndexDetailListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private int selectItem = -1;

		public IndexDetailListAdapter(Context context) {
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return right_name.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.index_detail_list_item, null);
				dataHandler.linear = (LinearLayout) convertView
						.findViewById(R.id.linear);
				dataHandler.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// The skin tag is set and injected on every bind, for new and recycled rows alike.
			dataHandler.linear.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(dataHandler);

			dataHandler.name.setText(right_name[position].name);

			if (position == selectItem) {
				dataHandler.name.setTextColor(normalTextColor);
			} else {
				dataHandler.name.setTextColor(getApplicationContext().getResources().getColor(
						R.color.chart_group_gray));
			}

			return convertView;
		}

		private class DataHandler {
			public LinearLayout linear;
			public TextView name;
		}

		/**
		 * Also sets the drawer's title to the row's label; the index must be valid for the current
		 * right_name.
		 */
		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
			if (right_name[selectItem].name != null) {
				mChooseArea.setTitleName(right_name[selectItem].name);
			}
		}
	}

	/**
	 * Trade list adapter over today's minutes in mTimeDataList.get(0), listed newest first.
	 */
	@SuppressLint("InflateParams")
	class StockDetailListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public StockDetailListAdapter(Context context) {
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Needs a non-empty mTimeDataList; callers attach this adapter only in that case.
			return mTimeDataList.get(0).getTimeBaseInfo().size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(
						R.layout.spot_detail_list_item, null);
				// Rows come after the page was skinned: their time and volume take the theme's text colour.
				SkinManager.getInstance().injectSkin(convertView);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.time);
				dataHandler.price = (MTTotalTextView) convertView
						.findViewById(R.id.price);
				dataHandler.volume = (MTTotalTextView) convertView
						.findViewById(R.id.volume);
				dataHandler.linearLayout = (LinearLayout) convertView
						.findViewById(R.id.linear);
				
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// As in the indicator adapter, the skin is applied on every bind as well as after
			// inflation.
			dataHandler.linearLayout.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(dataHandler);

			// newest entries first
			TimeBaseInfoDetail mTimeBaseInfoDetail = mTimeDataList.get(0)
					.getTimeBaseInfo()
					.get(mTimeDataList.get(0).getTimeBaseInfo().size() - position - 1);

			// Reverse indexing: with 240 minutes, position 0 reads index 239 and position 239
			// reads index 0.
			String time = mTimeBaseInfoDetail.getTime();
			float price = mTimeBaseInfoDetail.getClose();
			// Volume is divided by 100 and cut toward zero: -12,345 shows as -123, the sign
			// marking a falling minute.
			float volume = mTimeBaseInfoDetail.getVolume() / 100;

			// Time is cut to its first five characters, HH:mm.
			dataHandler.time.setText(time.substring(0, 5));
			// The price is coloured against the previous close, with no special colour for zero.
			setColorfulTextView(dataHandler.price, price, true);
			dataHandler.volume.setText("" + (int) volume);

			return convertView;
		}

		private class DataHandler {
			public LinearLayout linearLayout;
			public TextView time;
			public TextView price;
			public TextView volume;
		}
	}
}
