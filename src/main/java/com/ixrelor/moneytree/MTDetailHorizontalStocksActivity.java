package com.ixrelor.moneytree;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.database.MTSQLiteOpenHelperManager;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.TintedBitmapDrawable;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTUpgradeDialog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener,
        MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

    private final String TAG = "MTDetailHorizontalActivity";


    private static final int KLINE_INT = 0x00;
    private static final int RERIGHT_FORWARD_INT = 0x01;
    private static final int RERIGHT_BACK_INT = 0x02;
    /**
     * These are public static mutable strings, so a value written by one instance is seen by every
     * other instance and by outside code.
     */
    public static String TOP_DATA = "";
    public static String FLOW_ACTION = "";
    public static String ORG_IAE = "";
    public static String ORG_IMD = "";
    private int FLOW_ACTION_SIZE;
    private int ORG_IAE_SIZE;
    private int ORG_IMD_SIZE;
    private int TOP_DATA_SIZE;
    static final String PUBLIC_DAYKLINE_TABLE = "gdaykline";
    static final String PUBLIC_WMKLINE_TABLE = "gwmkline";
    private final int MT_H_REQUEST_CODE = 0x03;
    //========================= kline 类型 =============================
    private final int TIME_KLINE = 0x00, FIVE_KLINE = 0x01, DAY_KLINE = 0x02, WEEK_KLINE = 0x03, MONTH_KLINE = 0x04;
    private final float AUTO_TEXT_SCAL = 0.7f;
    //========================= kline 类型 =============================

    //========================= 数据类型 ================================
    private final int INIT_TYPE = 0x01, TIME_TYPE = 0x02, REFRESH_TYPE = 0x03, REFRESH_TITLE = 0x05,
            REFRESH_ALL_DATA = 0x06, REFRESH_COLOR = 0x07, REFRESH_DYNAMIC_VALUES = 0x08, REFRESH_TOKEN = 0x09;
    private final int goldFlag = 0x1, dynamicFlag = 0x2, goldEyeFlag = 0x03;
    /**
     * Being static, this value is shared by every instance of the activity, not kept per screen.
     */
    private static long lastClickTime;
    private RefreshLoadingBtn mBtnRefresh;
    private TextView mChooseName;
    private TextView mStockCode;
    private TextView mStockName;
    private stock_info mStockInfo;
    private float mStockYclose;
    private selectstocks mSelectstock;
    private ArrayList<String> mNameList;
    private ArrayList<String> mIDList;
    private ArrayList<Integer> mMarketIDList;
    private int mLengthOfList;
    private int mIndexOfList;
    private BaseAdapter mIndexDetailListAdapter;
    private boolean isDiagnose;
    private BaseAdapter mStcockDetailListAdapter;
    private MTPopupWindow mPopWindow;
    private Drawable mPopWindowBg;
    private Boolean mHorzonalChangeIndex;
    private boolean isDynamicLeftLoad;
    /**
     * This field gets INIT_TYPE here, and onCreate overwrites it on every path except the plain
     * non-diagnose start.
     */
    private int mDataTypes = INIT_TYPE;
    private int isDiagnoseType = goldFlag;
    private QuotationAPI mQuotationAPI;
    private MTStockChartView mMTStockChartView;
    private StockModelListener resNewlistener;
    private OnResponseListener mResponse;
    private MTDataModel mDataModel;
    private MTSQLiteOpenHelperManager mHelperManager;
    private boolean mIsLeftLoadData = false;
    private StockDetailEvent mEventBusMsg;
    private String mId;//========================= 个股代码 =================================
    private String mName;//========================= 个股名称 =================================
    private Integer mMarketId;//========================= 市场ID =============================
    private String mChartType;//========================= 要显示kline类型 =====================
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
    private MTStockDetailData mStockDetailInfo;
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
    private int mHeaderColor = -1;
    private int mKlineRerightTypeInt = 0x0;
    private String currentDate = "";
    private String diagnoseCurrentDate = "";
    private List<Kinfos> mKinfosList = new ArrayList<Kinfos>();
    private List<Kinfos> mAllKinfosList = new ArrayList<Kinfos>();
    private Kinfos mSpecilKinfo = new Kinfos();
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
    private boolean mLoadOneData = false;

    private List<ChipLock> mChipLockNative = new ArrayList<ChipLock>();
    private List<FlowData> mFlowDataNative = new ArrayList<FlowData>();
    private List<TopData> mTopDataNative = new ArrayList<TopData>();
    private List<String> mFundsNative = new ArrayList<String>();
    private List<String> mTopNative = new ArrayList<String>();

    private String android_ID;
    private String mToken;
    private boolean isShowHalt = false;
    //========================= 动态 =================================

        /*==================================== 定义活跃度===================================*/
    private List<MTActValue> mActValuesDatas;//活跃度个股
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
    private RightListItem[] RIGHT_LIST_NAME = {new RightListItem(10, "筹码锁定率"),
            new RightListItem(0, "供求资金"), new RightListItem(1, "TOP资金"), new RightListItem(2, "VOL"),
            new RightListItem(3, "MACD"), new RightListItem(4, "RSI"), new RightListItem(5, "KDJ")};
    private RightListItem[] NEDD_RIGHT_LIST_NAME = {new RightListItem(10, "筹码锁定率"),
            new RightListItem(0, "供求资金"), new RightListItem(1, "TOP资金"), new RightListItem(2, "VOL"),
            new RightListItem(3, "MACD"), new RightListItem(4, "RSI"), new RightListItem(5, "KDJ"),
            new RightListItem(6, "IAE"), new RightListItem(7, "IMD")};

    private RightListItem[] NO_RIGHT_LIST_NAME = {new RightListItem(2, "VOL"),
            new RightListItem(3, "MACD"), new RightListItem(4, "RSI"), new RightListItem(5, "KDJ")};

    /**
     * This stays RIGHT_LIST_NAME unless onCreate picks the day, week or month list.
     */
    private RightListItem[] right_name = RIGHT_LIST_NAME;

    private RightListItem[] return_right_name = RIGHT_LIST_NAME;
    /**
     * The starting value 4 holds only until onCreate replaces it from getVOL on the non-diagnose
     * paths.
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


    private boolean mNeedChange;
    private boolean isDayKLine = false;

    private String mIsReadyOpen = "0";
    private String lastMinDate = "";
    private boolean flag = false;
    private boolean judge = false;
    boolean mCanClickItem = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. setupViews must run before anything below touches a view field, and
        // initStockData must run before the branch that reads isDiagnose, mKlineType and
        // mHorzonalChangeIndex.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_horizontal_stocks);
        // This is a process-wide static flag. It is set as soon as the activity is created and is
        // not cleared in this class.
        MTConst.IS_HORIZONTAL_SHOW = true;// 是否切换至横屏的标志
        mToken = MTUserInfoManager.getInstance(this).getAuthToken();
        initTheme();
        initResponse();
        setupViews();
        cleanData();

        initStockData();

        // Unboxing mHorzonalChangeIndex throws NullPointerException if it is still null, so it
        // must be set by the time initStockData returns. The false branch builds titles and detail
        // times itself; the true branch instead resets mDataTypes to INIT_TYPE and goes straight
        // to initData.
        if(!mHorzonalChangeIndex) {
            if (isDiagnose) {
                mDetail_layout.setVisibility(View.GONE);
                mBtnFrontOne.setVisibility(View.GONE);
                mBtnNextOne.setVisibility(View.GONE);
                mIndex_layout.setVisibility(View.GONE);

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
                // Both diagnose paths return here, so the right-list selection, mPosition, the
                // adapter refresh and the EventBus registration at the end of onCreate never run
                // in diagnose mode.
                return;
            } else {
                setClickedRadioButton(mKlineType);
                setupTitleViews();
                setupDetailTimes();
            }
        }else{
            if (isDiagnose) {
                mDetail_layout.setVisibility(View.GONE);
                mIndex_layout.setVisibility(View.GONE);
                mDataTypes = INIT_TYPE;
                // The horizontal-change diagnose path asks for the day K line and the diagnose
                // info together as one comma-separated type string.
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

            // With no "KLINE" extra this falls back to KLINE_INT, which is 0, the same value as
            // TIME_KLINE.
            mKlineType = getIntent().getIntExtra("KLINE", KLINE_INT);
            initData();
        }

        // Only day, week and month change right_name. Time and five-day charts keep the initial
        // RIGHT_LIST_NAME, and the week and month charts drop to the four indicators VOL, MACD,
        // RSI and KDJ.
        switch (mKlineType) {
            case DAY_KLINE:
                mIndex_layout.setVisibility(View.GONE);
                if (isShowHalt) {
                    mGoldLableLayout.setVisibility(View.GONE);
                }
                // With mNeedChange set, the day chart adds IAE (code 6) and IMD (code 7) to the
                // end of the normal list.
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
        mPosition = getVOL();
        mIndexDetailListAdapter.notifyDataSetChanged();
        // Registration happens only on the non-diagnose paths, as the last step of onCreate, after
        // the views and right_name are in place.
        EventBus.getDefault().register(this);
    }

    /**
     * 构造Eventbus消息
     */
    public StockDetailEvent getEventBusMsg(int pType, String dateType) {
        if (mEventBusMsg == null) {
            // The event is built once and reused, so its id is fixed by mId and mMarketId at the
            // first call. For example, mId "600000" with mMarketId 1 gives "600000.1", and a null
            // mMarketId becomes the text "null".
            mEventBusMsg = new StockDetailEvent(1, mId + "." + mMarketId,
                    MTDetailHorizontalStocksActivity.class.getSimpleName());
        }
        // Every caller gets the same instance back, so each call overwrites the type seen by
        // earlier holders of the event.
        mEventBusMsg.setType(pType);
        // A null or empty dateType leaves the date type from the previous call in place instead of
        // clearing it.
        if (dateType != null && !dateType.equals("")) {
            mEventBusMsg.setDateType(dateType);
        }
        return mEventBusMsg;
    }


    /**
     * listPosition is a code, not the item's index in the array. In RIGHT_LIST_NAME, "筹码锁定率" sits
     * at index 0 with code 10, and VOL sits at index 3 with code 2.
     */
    class RightListItem {
        public int listPosition;
        public String name;

        public RightListItem(int p, String n) {
            listPosition = p;
            name = n;
        }
    }

    TintedBitmapDrawable tGrrenDownArrow;

    TintedBitmapDrawable tRedDownArrow;

    private void initTheme() {
        // Both arrows come from the same white down-arrow bitmap, tinted green and red.
        tGrrenDownArrow = new TintedBitmapDrawable(this.getResources(), R.drawable.icon_arrow_down_white, Color.GREEN);
        tRedDownArrow = new TintedBitmapDrawable(this.getResources(), R.drawable.icon_arrow_down_white, Color.RED);
        // Only theme types 0 and 2 are handled. Any other value leaves both colors at 0 and
        // mPopWindowBg null.
        switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(getApplicationContext()).getmThemeType()) {
            case 0:
                normalTextColor = this.getResources().getColor(R.color.title_normal);
                normalBgColor = this.getResources().getColor(R.color.bg_color_normal);
                mPopWindowBg = this.getResources().getDrawable( R.drawable.pop_bg_hor);
                break;

            case 2:
                normalTextColor = this.getResources().getColor(R.color.title_normal_night);
                normalBgColor = this.getResources().getColor(R.color.bg_color_normal_night);
                mPopWindowBg = this.getResources().getDrawable( R.drawable.pop_bg_hor_night);
                break;

            default:
                break;
        }

    }


}
