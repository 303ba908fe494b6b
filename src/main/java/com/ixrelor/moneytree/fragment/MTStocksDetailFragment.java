/*
 * Shows one stock or index in detail: quotes, intraday and K-line charts, order book, news,
 * financial report and diagnosis data. Quote requests name their data blocks in a comma-separated
 * string. resNewlistener parses each named block into fields and posts a StockDetailEvent keyed by
 * stock and market, and onStockDetailEvent turns that event into view updates on the main thread.
 * News pages, the financial report and diagnosis info use their own callbacks. Taps in onClick set
 * the shared selectors kLine, info and diagnose before a load, and double taps hand the parsed
 * series to a landscape activity through the MTCacheStock singleton.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.MTWebViewActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.earlywarning.MTEarlyWarning;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.Klines;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.indexval;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.MTOKHttpClient;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTStringUtil;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment implements the click, double-click and chart touch callbacks itself, so most
 * listeners wired in setupDetailViews are this object. onClick dispatches by comparing the clicked
 * view with the stored view fields one by one.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,

		AdapterView.OnItemClickListener, View.OnClickListener,OnDoubleClickListener,MTStockChartView.IDoubleClick,OnDataLayerListener {

	private final String	TAG	= "MTStocksDetailFragment";
	/**
	 * Previous close that setColorfulTextView compares order-book prices against.
	 * setNewApiTitleData copies it from the timeline row, and the type-1 event runs that before
	 * setupNumbers, so the colours use the same answer's close.
	 */
	private float mStockYclose; 
	private View 	mStockChartView;
	private View 	mStockTitleView;
	private View 	mStockTopDataView;
	private View 	mFinancialReportView;
	private View        mBaseLinear;
	private LinearLayout mBaseFrame;
	private View     mExclusiveData;
	private View     mExclusiveDataTopView;

	private View     mExclusiveDataDiagnosis;
	private View     mExclusiveDataScreen;
	private View     mExclusiveDataStocks;
	private View 	mUpgradeRightView;
	private TextView 	mUpgradeRightButton;
	private TextView	mStocksExclusiveReport;
	private TextView	mStocksPasswordProtectVideo;
	private TextView	mStocksGoldenLine;
	private TextView 	mStocksCoreInstitution;
	private TextView	mStocksPrivatePredators;
	private TextView 	mScreenHotHitting;
	private TextView 	mScreenNewsNotic;
	private TextView 	mScreenGoldenEye;
	private TextView 	mScreenConsumerGoods;
	private TextView 	mScreenPasswordProtectVideo;
	private View     mStockDetailView;
	private ViewStub  mStockDetailViewStub;
	private TextView     mTransactionStatusTv;
	/**
	 * Turnover as a fraction (volume over tradable shares), multiplied by 100 only for display. It
	 * is refreshed only when the answer carries stock info; otherwise it keeps its earlier value.
	 */
	private Float 		mTradeRate;
	private Float 		mYclose;
	private Long 		mVol;
	private Float 		mAhigh;
	private Float 		mAtrade;
	private Float 		mAlow;
	private Float 		mAopen;
	private Float      mZdfPrice;
	private Float 		mZdfPer;
	/**
	 * Rise, fall and flat counts, filled from the indexval row whose code plus market type matches
	 * this stock. They stay null when no row matches, and setNewApiTitleData then leaves those
	 * labels untouched.
	 */
	private Integer		mZhangNum;
	private Integer 	mDieNum;
	private Integer 	mPingNum;
	private AutoText    mNowPriceTextView;
	private TextView    mChangeValuTextView;
	private TextView    mChangeRateTextView;
	private TextView    mOpenTextView;
	private TextView    mYCloseTextView;
	private LinearLayout mHaltLinear;
	private TextView mHaltName;


	private TextView    mMaxHighTextView;
	private TextView    mMinLowTextView;
	private TextView    mTransactionVolumeTextView;
	private TextView    mRurnOverTextView;
	private TextView    mEarningsPerShareTextView;
	
	
	private TextView    mTimes;
	private TextView    mPrices;
	private TextView    mVolumes;
	private TextView    mZDPrices;
	private TextView    mZDPercents;
	private TextView    mZhang;
	private TextView    mDie;
	private TextView    mPing;
	

	private TextView    mMainBuy;
	private TextView    mMainSell;
	private TextView    mMainProfit;
	private TextView    mMainRate;
	private TextView    mPubBuy;
	private TextView    mPubSell;
	private TextView    mPubProfit;
	private TextView    mPubRate;

	private TextView mTvOpen;
	private TextView mTvClose;
	private TextView mTvHeight;
	private TextView mTvLow;
	private TextView mTvVol;
	private TextView mTvE;
	private TextView mTvZhang;
	private TextView mTvDie;
	private TextView mTvPing;
	private TextView mTvTransation;
	private TextView mChengJiaoE;
	private List<MTActValue>   mActValuesDatas;

	/**
	 * Starts empty and is set by initDefalutDatas. Together with mMarketId it forms the
	 * "id.market" key used for requests, event filtering and call cancellation.
	 */
	private String mStockId = ""; 
	

	private View mProgressBarLoading;
	private TextView mBtnLogin;
	private TextView mBtnUpgrade;
	private MTLoginDialog mLoginDialog;
    private TableLayout mBuy_sell_layout;

    /**
     * Each order-book array holds levels one to five at indexes 0 to 4. setupNumbers fills them
     * from the timeline's b1..b5 and s1..s5 fields.
     */
    private AutoText[] mBuyAmountTextViews;
	private TextView[] mBuyPriceTextViews;
	private AutoText[] mSaleAmountTextViews;
	private TextView[] mSalePriceTextViews;

	private ListView mNewsListView;
	private List<NewsBean> mNoticeNewsList;

	private RadioGroup mNewsTitleGroup;
	private View mNewsTitleView;
	/**
	 * Screen positions written by getLocationOnScreen: [0] is x and [1] is y. Only index 1 is
	 * compared when the title bars are pinned.
	 */
	private int[]     mNewsTitleLocation;
	private int[]     mNewsMainBodyLocation;
	private RadioGroup mSettledNewsTitleGroup;
	private View       mSettledNewsTitleView;
	private int[]     mSettledNewsTitleLocation;
	private RadioGroup mOtherDataTitileGroup;
	private RadioGroup mSettledOtherDataTitileGroup;

	private View 	mSettledOtherDataTitleView;
	private View mOtherDataTitleView;
	private View mOtherDataBody;
	private int[]     mOtherDataTitleLocation;
	private int[]     mSettledOthersTitleLocation;
	private RadioButton mNewsRadioButton;
	private RadioButton   mNoticeRadioButton;
	private RadioButton mResearchReportRadioButton;
	private RadioButton   mFinanceReportRadioButton;
	private RadioButton   mFenxiRadioButton;
	private RadioButton   mSettledNewsRadioButton;
	private RadioButton   mSettledNoticeRadioButton;
	private RadioButton   mSettledResearchReportRadioButton;
	private RadioButton   mSettledFinanceReportRadioButton;
    private RadioButton   mSettledF10RadioButton;

	private LinearLayout mStockTitleHeader;
	private TextView mStockTitleName;
	private TextView mStockTitleId;
	/**
	 * Stays -1 until it is set. It is passed to MTColorTheme.getColor for the title background and
	 * forwarded to the landscape activity, and onTouchUp uses it to restore the title colour after
	 * a K-line crosshair greyed it.
	 */
	private int       mHeaderColor=-1;
	private RadioGroup    mChartDataGroup;
	private RadioButton   mChartRadioButton;
	private RadioButton   mFiveDays;
	private RadioButton   mDetailCount;
	private RadioButton   mKLineDaily;
	private RadioButton   mKLineWeekly;
	private RadioButton   mKLineMonthly;

	private RadioButton   mF10RadioButton;
	private RadioButton   mDedicatedDataRadioButton;
	private RadioButton   mSettledChartRadioButton;
	private RadioButton   mSettledDedicatedDataRadioButton;
	private TextView 	 mShowMoreDiagnosisButton;
	private TextView 	mAlarmBtn;
	private TextView    mAddOptionalBtn;
	private TextView    mDeleteOptionalBtn;
	private LinearLayout mAlarmAndDelete;
	private RelativeLayout mZiXuanRelative;


	private LinearLayout mTimeDetailsShow;
	private TextView       mCurrentTimeTv;

	private TextView  mFinancialStockName;
	private TextView  mFinancialEarnings;              /*年报每股经营收益*/
	private TextView  mFinancialGeneralCapital;       /*总股本*/
	private TextView  mFinancialCirculationStock;     /*流通股*/
	private TextView  mFinancialAccumulationFund;    /*公积金*/
	private TextView  mFinancialNetAssetValue;        /*每股净资产*/
	private TextView  mFinancialGrossProfitMargin;    /*主营收入毛利率*/
	private TextView  mFinancialCashFlow;              /*每股经营现金流量*/
	private TextView  mFinancialAssetLiabilityRatio;             /*资产负债率*/
	private TextView  mFinancialEquityRatio;                  /*产权比率*/
	private TextView  mFinancialReturnOnEquity;                    /*净资产收益率*/
	private TextView  mFinancialGrowthRateOfIncome;                   /*主营收入同比增长率*/
	private TextView  mFinancialNetProfitGrowthRate;                 /*净利润同比增长率*/

	
	private ImageView   mSearchBtn;
	private ImageView   mFinancingIcon;
	private ImageView   mBackBtn;


	private MTHistogram   mFundFlowGraph;
	private MTHistogram       mCyGraph;
	private MTHistogram    mBeFundGraph;
	/**
	 * These two fields hold the selected tab in the other-data and news title groups. onClick
	 * compares against them so a repeated tap does not reload, and NewsListAdapter uses
	 * mLastClickNewsButton to choose which list to show.
	 */
	private View mLastClickOthersButton;
	private View mLastClickNewsButton;
	
	/**
	 * Comma-separated names of the data blocks in the current request. The listener runs a block
	 * only when its name occurs as a substring here, so block names that contain one another need
	 * explicit exclusions.
	 */
	private String mRequestStr;

	/**
	 * Null means logged out, because haveLogin maps an empty token to null. The dedicated-data and
	 * chart tabs load diagnosis data only while this is non-null.
	 */
	private String mUserToken;

	/**
	 * Current-day candle built from the latest timeline row. It is appended to the daily K-line
	 * series when the history does not yet reach its date.
	 */
	private Kinfos mSpecilKinfo = new Kinfos();
	
	/**
	 * Latest-day chip, flow and top-fund values come from the last row of the "minsline,1,alldata"
	 * answer. They are cached for the landscape view separately from the per-day lists below.
	 */
	private ChipLock mSpecialChipLock = new ChipLock();

	private FlowData mSpecilFlowData = new FlowData();
	private TopData mSpecilTopData = new TopData();

	/**
	 * Per-day chip, flow and top-fund series from product_fund, one entry of each per row. They
	 * are cleared and refilled on every product_fund answer, even an empty one.
	 */
	private List<FlowData> mFlowDataNative = new ArrayList<>();
	private List<ChipLock> mChipLockNative = new ArrayList<>();
	private List<TopData> mTopDataNative = new ArrayList<>();
	private	String android_ID;//机型的唯一标识号
	private View mStocksChartArea;
	private View mLastCheckChartButton;
	private long  startTime;
	private long endTime;

	private Intent mH5Intent;
	private MTChangedStocksDetailOfferDialog mChangedStocksDetailOfferDialog;

	private StockModelListener resNewlistener;
	private List<NewsBean> mNewsList;
	private List<NewsBean> mResearchReportList;
	private List<DiagnoseInfo.Eye> mGoldEyeDatas;

	private BaseAdapter mNewsListAdapter;

	private List<TimeDataDetail> timeDataList;// 分时图主页面数据
	private ArrayList<List<TimeBaseInfoDetail>> mTimeBaseLineList = new ArrayList<List<TimeBaseInfoDetail>>();// 分时页面的基线数据
	
	/**
	 * Time of the last click that isFastDoubleClick let through, in milliseconds.
	 */
	private long  lastClickTime;

	private MTScrollView mMainScrollView ;

	private DiagnoseInfo  mDiagnoseInfo;
	private DiagnoseData mExclusiveScreenData;
	private NewsBean mExclusiveScreenVideo;

	private DiagnoseData mExclusiveStocksData;
	private NewsBean mExclusiveStocksVideo;
	private NewsBean mExclusiveStocksReport;

	private DiagnoseData mExclusiveDiagnoseData;


	/**
	 * Initial title positions, captured once on the first pre-draw after inflation.
	 * scrollInterface uses them to compute absolute scrollTo targets when a title is above its
	 * pinned position.
	 */
	private int[] mInitialOthersTitleLocation;
	private int[]     mInitialChartTitleLocation;
    private int[] mInitialNewsTitleLocation;

	private int mMarketId;
	/**
	 * Set when the trading phase code starts with P. The intraday charts are then swapped for the
	 * halt notice, and today's candle is not appended to the daily series.
	 */
	private boolean isShowHalt =false;

	private List<MTGoldRegion>   mGoldPitDatas;

	private List<goldline>  mGoldLineData;
	private List<eachtrade>  mEachTrades;

	private TextView mDiagnosisComprehensiveScore;
	private TextView mDiagnosisDynamicValuation;
	private TextView mDiagnosisBehaviorScore;
	private TextView mDiagnosisTheTideTide;
	private TextView mDiagnosisTopFund;
	private TextView mDiagnosisGoldPit;

	private final int INIT_TYPE              	 = 1;
	private final int TIME_TYPE              	 = 2;
	private final int NEWS_TYPE             	 = 3;
	private final int EXCLUSIVE_TYPE           = 4;
	/**
	 * Event type attached to the next quote answer: refreshData and loadKLineData set 1,
	 * loadNewsData sets 3 and loadDiagnoseData sets 4. A listener answer is posted with whatever
	 * value is current when it arrives.
	 */
	private int dataTypes                =INIT_TYPE;
	/**
	 * Chart period: 0 intraday, 1 five-day, 2 daily, 3 weekly, 4 monthly, matching the cases in
	 * getCommonBaseData and updateKLineData. Every period tap also writes it to the static
	 * MTDetailActivity.KLINE.
	 */
	private int kLine                    = 0;
	/**
	 * Diagnosis mode read by updateDiagnoseData: 1 fills the exclusive diagnose, screen and stocks
	 * pages; 3 draws the fund-flow charts.
	 */
	private int diagnose                 = 1;
	/**
	 * Selected news-area tab: 1 news, 2 notice, 3 research report, 4 finance report, 5 analysis.
	 * getNewsData uses it to pick the list to fill or page, and updateDiagnoseData draws the chart
	 * only at 5.
	 */
	private int info                     = 5;
	private final int MONTH_KLINE              = 4;
	private final int WEEK_KLINE               = 3;
	private final int DAY_KLINE                = 2;
	private final int TIME_KLINE               = 0;
	private final int FIVE_KLINE               = 1;
	private final int DIAGNOSE_DATA            = 1;
	private final int DIAGNOSE_F10             = 2;
	private final int DIAGNOSE_INFO            = 3;
	private final int NEWS                     = 1;
	private final int NOTICE                   = 2;
	private final int RESEARCH_REPORT          = 3;
	private final int FINANCE_REPORT           = 4;
	private final int FEN_XI                   = 5;

	/**
	 * Candle series handed to the chart view and the landscape cache. Each K-line answer clears
	 * and refills this same list object, so every holder of the reference sees the new candles.
	 */
	private List<Kinfos> mKinfosList       = new ArrayList<>();

    /**
     * Name paired with kLine on each period change: TIME_BASE_INFO for 0 and 1, then KLINE_DAY,
     * KLINE_WEEK and KLINE_MONTH.
     */
    private String      kLineType        = "TIME_BASE_INFO";
	private String      infoType         = "NEWS";
	private String      diagnosisType    = "DIAGNOSE_DATA";

	private Comparator<Kinfos> mComparator;
	private stock_info	mStockInfo;
	private selectstocks mSelectstock;
	private final String VOLUME_OF_TRANSACTION = "成交额";

	private MTStocksDetailOfferDialog mStocksDetailOfferDialog; 
	/**
	 * True only for the three index codes checked in initDefalutDatas. It switches the screen to
	 * index mode: the notice, research, finance and dedicated-data tabs are hidden, the order book
	 * is hidden, the mLinearZhiShu rows show instead of mLinearGeGu3, and the changed offer dialog
	 * is used.
	 */
	private boolean mNeedChange;

	private final String HIGHER_NUMBER = "涨家数";
	private final String FLAT_NUMBER = "平家数";
	private final String FALLING_NUMBER = "跌家数";
	private View mDiagnosisChartPageView;
	MTStockChartView.IChartView mIChartView;
	private String mStockName;
	private int mPriceColor;
	private String mIsReadyOpen = "";
	private LinearLayout mLinearZhiShu1;
	private LinearLayout mLinearZhiShu2;
	private LinearLayout mLinearGeGu3;
	private TextView mTextTransactionVolumeTextView;
	private TextView mTextRurnOverTextView;
	private MTStockChartView mMTStockChartView;
	/**
	 * Collects the latest single-day time series and K-line candles. It is wrapped in
	 * BaseDetailData for the landscape activity on double tap.
	 */
	private MTStockDetailData mHorizonalNeededDetailInfo = new MTStockDetailData();
	/**
	 * Theme colours set by initThemeColors. Both stay 0 when the theme type is outside 0 to 3.
	 */
	private int normalTextColor = 0;
	private int normalBgColor = 0;

	/**
	 * Header numbers kept current by setNewApiTitleData. onClick passes nowPrice, lastDayClose and
	 * zdf to the early-warning screen.
	 */
	float lastDayClose = 0.0F;
	float nowPrice = 0.0F;
	float nowChangValue = 0.0F;
	float zdf = 0.0F;
	float kaiPanPrice = 0.0F;
	float maxPrice = 0.0F;
	float minPrice = 0.0F;
	float chengJiaoLiang = 0.0F;
	float turnRateNums = 0.0F;
	float amountPrice = 0.0F;
	int zhangNums = 0;
	int dieNums = 0;
	int pingNums = 0;
	/**
	 * Set when a news item opens an article, so the next onResume skips one data refresh.
	 */
	boolean isGoToNewsActivity = false;

    /**
     * This does nothing before the detail stub is inflated, because mMainScrollView is found only
     * in setupDetailViews.
     */
    public void setCanScroll(boolean canScroll) {
		if (mMainScrollView!=null) {
			mMainScrollView.setCanScroll(canScroll);
		}
    }

    /**
     * initStocksArguments is on the base class. The argument keys read back in initDefalutDatas
     * are STOCK_ID, STOCK_NAME, MARKET_ID and STOCK_CHOSEN.
     */
    public static MTStocksDetailFragment newInstance(String stockId,String stockName,int marketId,Boolean isInCustomList) {
        MTStocksDetailFragment f = new MTStocksDetailFragment();
        f.initStocksArguments(stockId, stockName,marketId,isInCustomList);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so mNeedChange is settled before any view
        // setup or request depends on it.
        initDefalutDatas();
     }

     /**
      * With no arguments, the stock id stays empty, the market stays 0 and mNeedChange keeps its
      * false default.
      */
     public void initDefalutDatas(){
          Bundle args = getArguments();
          if (args != null) {
              mStockId = args.getString("STOCK_ID");
              mStockName = args.getString("STOCK_NAME");
              mMarketId = args.getInt("MARKET_ID");
              mIsInCustomList = args.getBoolean("STOCK_CHOSEN");

			/* 仅这三个指数代码设置 mNeedChange */
               if (("000001".equals(mStockId) && mMarketId == 1)
					|| ("399001".equals(mStockId) && mMarketId == 2)
					|| ("399006".equals(mStockId) && mMarketId == 2)) {
				   mNeedChange = true;
			   }else
				   mNeedChange = false;
		   }
	 }

     @SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     	// EventBus throws when an object registers twice, so this call must stay paired with the
     	// unregister in clearAll, which onDestroyView runs before each view recreation.
     	EventBus.getDefault().register(this);
		mSelf=getActivity();

		// Orders candles by date string, oldest first.
		mComparator = new Comparator<Kinfos>() {
			@Override
			public int compare(Kinfos o1, Kinfos o2) {
				return o1.getDate().compareTo(o2.getDate());  // 从小到大
			}
		};

		   // The shared response listener must exist before any request is sent, and both
		   // setupDetailViews and refreshData start requests.
		   initNewsResponse();

		// Colours are read before any view that uses normalTextColor is configured.
		initThemeColors();

		  // The root is inflated once and reused across view recreation. clearAll detaches it from
		  // its old parent so it can be returned again without a parent conflict.
		  if (mRootView == null) {
			  mRootView = inflater.inflate(R.layout.stocks_detail_main,null);
			  // Only the loading indicator and the view stub are found here. The full layout is
			  // inflated by inflateView when the first type-1 event arrives.
			  setupFirstView();
		  }

		 return mRootView;
	 }

    @Override
    public void onResume() {
        super.onResume();
        // The token is reread on every resume, so a login finished on another screen shows up
        // here.
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();

		// mBtnLogin exists only after the stub is inflated, so haveLogin is skipped on the first
		// resume.
		if (mBtnLogin!=null) {
			haveLogin();
		}
		refreshColorLevel(mHeaderColor <=-1);
		// The static KLINE can change while this fragment is paused, so the local period is
		// resynced before reloading.
		kLine = MTDetailActivity.KLINE;
		// Returning from a news article skips exactly one refresh. The flag is set in onItemClick
		// and cleared here.
		if (isGoToNewsActivity) {
			isGoToNewsActivity = false;
		}else{
			refreshData();
		}
    }

	/**
	 * The chart view gets this reference only when setupDetailViews runs. A listener set after
	 * that point is kept here and used in onDoubleClick, but it is not forwarded to the chart.
	 */
	public void setIChartView(MTStockChartView.IChartView i) {
		mIChartView = i;
	}

	/**
	 * This clears only the fragment's own reference. clearAll separately tells the chart view to
	 * drop its listener.
	 */
	public void unregisterChartView() {
		if (mIChartView!=null) {
			mIChartView=null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation== getResources().getConfiguration().ORIENTATION_PORTRAIT) {

		}else if(newConfig.orientation==getResources().getConfiguration().ORIENTATION_LANDSCAPE){

		}
	}

    /**
     * The listener parses each block in a fixed order, and later blocks depend on earlier ones:
     * the kline_day and goldhole blocks read mSpecilKinfo, which the timeline block of the same
     * answer fills first. Views are never touched here; one StockDetailEvent is posted at the end
     * and the UI work happens in onStockDetailEvent.
     */
    public void initNewsResponse() {
        resNewlistener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel tempModel) {
                // The goldline block below reads this field, so it must be assigned before the
                // blocks run.
                mDataModel = tempModel;

                if (mStockDetailInfo == null) {
                    mStockDetailInfo = new MTStockDetailData();
                }

                // Only the first selectstock row is kept. onDoubleClick forwards it as the gold
                // pit position.
                if (mRequestStr.contains("selectstock") && tempModel.getSelectstock() != null && tempModel.getSelectstock().size() > 0) {
                    mSelectstock = tempModel.getSelectstock().get(0);
                }
                if (mRequestStr.contains("timeline")) {
                    List<timelines> timelinesList = tempModel.getTimeline();
                    if (EmptyUtils.isNotEmpty(timelinesList)) {
                        // Only the first timeline row is used. It becomes today's candle, with its
                        // long volume cast to float.
                        mTimelines = timelinesList.get(0);
                        mSpecilKinfo.setDate(mTimelines.getTdate());
                        mSpecilKinfo.setOpen(mTimelines.getAopen());
                        mSpecilKinfo.setPrice(mTimelines.getAtrade());
                        mSpecilKinfo.setLow(mTimelines.getAlow());
                        mSpecilKinfo.setHigh(mTimelines.getAhigh());
                        mSpecilKinfo.setVolume((float) mTimelines.getVol());
                    }

                }
                // "minsline" is also a substring of "minsline_5m" and "minsline,1,alldata", so
                // both are excluded here. Without that, a diagnosis or five-day answer would
                // overwrite the intraday series.
                if (mRequestStr.contains("minsline") && !mRequestStr.contains("minsline,1,alldata") && !mRequestStr.contains("minsline_5m")) {
                    List<minslines> minslinesList = tempModel.getMinsline();
                    if (EmptyUtils.isNotEmpty(minslinesList)) {
                        TimeDataDetail timeDataDetail = new TimeDataDetail();
                        timeDataDetail.setCount(minslinesList.size());
                        timeDataDetail.setDate(minslinesList.get(0).getTdate());
                        timeDataDetail.setYclose(minslinesList.get(0).getYclose());

                        List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                        for (int i = 0; i < minslinesList.size(); i++) {
                            TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                            String strTime = minslinesList.get(i).getTtime();
                            // The first two characters of ttime are hours, so "0931" becomes
                            // "09:31:00". The value must have at least two characters.
                            String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                            timeBaseInfoDetail.setTime(time);

                            if (minslinesList.get(i).getVol() != null) {
                                // The sign of the volume carries the bar colour. The first minute
                                // compares with the previous close: a trade of 9.80 against a
                                // close of 10.00 with volume 1200 is stored as -1200.0.
                                if (i == 0) {
                                    if (minslinesList.get(i).getAtrade() < minslinesList.get(i).getYclose()) {
                                        //代表绿色柱子
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minslinesList.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minslinesList.get(i).getVol());
                                    }
                                } else {
                                    // Later minutes compare with the previous minute's price. For
                                    // example, 10.10 after 10.20 gives "-" and a negative volume,
                                    // while an equal or higher price stays positive. The sign is
                                    // joined as text and parsed back with Float.valueOf.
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
                        // A new single-day list replaces timeDataList. The same list goes into
                        // mHorizonalNeededDetailInfo for the landscape view.
                        timeDataList = new ArrayList<>();
                        timeDataList.add(timeDataDetail);
                        mHorizonalNeededDetailInfo.setTimeData(timeDataList);
                    }
                }
                if (mRequestStr.contains("minsline_5m")) {
                    List<minslines> minsline_5m = tempModel.getMinsline_5m();
                    if (EmptyUtils.isNotEmpty(minsline_5m)) {
                        String date = "";
                        // Index in timeDataDetails of the day group currently being filled; it
                        // moves forward with each new date.
                        int dateSize = -1;
                        ArrayList<TimeDataDetail> timeDataDetails = new ArrayList<TimeDataDetail>();
                        for (int i = 0; i < minsline_5m.size(); i++) {

                            String newDate = minsline_5m.get(i).getTdate();
                            // A row whose date differs from the previous row's starts a new day
                            // group. This relies on rows of one date being adjacent: a date that
                            // reappears after another starts a second group.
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
                                    // The first row of each day compares with that day's previous
                                    // close to choose the volume sign.
                                    if (minsline_5m.get(i).getAtrade() < minsline_5m.get(i).getYclose()) {
//                                代表绿色柱子
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minsline_5m.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minsline_5m.get(i).getVol());
                                    }

                                }
                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade());
                                }
                                timeBaseInfoDetailList.add(timeBaseInfoDetail);
                                timeDataDetail.setTimeBaseInfo(timeBaseInfoDetailList);
                                dateSize++;
                                timeDataDetails.add(timeDataDetail);
                            } else {
                                TimeDataDetail temp = timeDataDetails.get(dateSize);
                                List<TimeBaseInfoDetail> timeBaseInfoDetailList = temp.getTimeBaseInfo();
                                TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();

                                String strTime = minsline_5m.get(i).getTtime();
                                String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                                timeBaseInfoDetail.setTime(time);
                                if (minsline_5m.get(i).getVol() != null) {
                                    // Rows after the first compare with row i - 1, which belongs
                                    // to the same day because a new date would have taken the
                                    // other branch.
                                    String s = minsline_5m.get(i).getAtrade() < minsline_5m.get(i - 1).getAtrade() ? "-" : "";
                                    timeBaseInfoDetail.setVolume(Float.valueOf(s + minsline_5m.get(i).getVol()));
                                }
                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade());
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
                        // Days are sorted newest first by comparing date strings, then at most
                        // five are kept. For example, seven groups leave the five with the
                        // greatest date strings. Copying the subList detaches the result from the
                        // full list.
                        Collections.sort(timeDataDetails, mComparatorTime);
                        List<TimeDataDetail> list = new ArrayList<>(timeDataDetails.subList(0, timeDataDetails.size() <= 5 ? timeDataDetails.size() : 5));
                        timeDataList = list;

                    }
                }
                //逐笔成交
                if (mRequestStr.contains("eachtrade")) {
                    // The list is replaced on every eachtrade answer and may be null. The type-1
                    // event hands it to the offer dialog.
                    mEachTrades = tempModel.getEachtrade();
                }
                //stock_info
                if (mRequestStr.contains("stock_info")) {
                    if (EmptyUtils.isNotEmpty(tempModel.getStock_info())) {
                        // When several stock_info rows arrive, the last one wins.
                        stock_info tempInfo = tempModel.getStock_info().get(tempModel.getStock_info().size() - 1);
                        mStockInfo = tempInfo;
                    }

                }
                //日k线
                if (mRequestStr.contains("kline_day")) {
                    List<klines> klinesList = tempModel.getKline_day();

                    if (EmptyUtils.isNotEmpty(klinesList)) {
                        // The shared candle list is cleared only when new history arrived, so a
                        // null answer keeps the old candles.
                        mKinfosList.clear();
                        boolean addTodayKlines = true;
                        boolean isLeftDataLoad = false;
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);
                            String date = tempKlines.getTdate();
                            // Date strings are compared. Once any history row is dated equal to or
                            // later than today's candle, today's candle is not appended, so the
                            // last day never appears twice.
                            if (mSpecilKinfo.getDate().compareTo(date) <=0){
                                addTodayKlines = false;
                            }
                            kinfos.setDate(date);
                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                        //当前交易周期的数据一般都需要去日线走势的最后面
                        if (addTodayKlines && !isLeftDataLoad && !isShowHalt) {
                            // The same mSpecilKinfo object is appended, so a later timeline answer
                            // changes this last candle in place until the next daily answer clears
                            // the list.
                            mKinfosList.add(mSpecilKinfo);
                        }
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    } else if (klinesList != null && klinesList.size() == 0) {
                        mKinfosList.clear();
                        mKinfosList.add(mSpecilKinfo);
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    }
                }
                //周k线
                if (mRequestStr.contains("kline_week")) {
                    // Weekly and monthly series never get today's candle appended. A null or empty
                    // answer keeps the previous candles.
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
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    }
                }
                //月K线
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
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    }
                }

                /**
                 * diagnostic接口请求返回
                 */
                try {
                    if (mRequestStr.contains("minsline,1,alldata")) {
                        List<minslines> minslines = tempModel.getMinsline();

                        if (minslines != null && minslines.size() > 0) {
                            // Only the newest row, the last one, feeds the latest-day chip, flow,
                            // top-fund and chart values.
                            minslines tempMinslines = minslines.get(minslines.size() - 1);
                            try {
                                String date = tempMinslines.getTdate();
                                mSpecialChipLock.setDate(date);
                                mSpecialChipLock.setSdl1d3wallbuy(String.valueOf(tempMinslines.getAllbvolrate()));
                                mSpecialChipLock.setSdl1d3wallsell(String.valueOf(tempMinslines.getAllsvolrate()));
                                mSpecialChipLock.setSdl1d3wbuy(String.valueOf(tempMinslines.getAgencybvolrate()));
                                mSpecialChipLock.setSdl1d3wsell(String.valueOf(tempMinslines.getAgencysvolrate()));
                                // The chip auth value in the user model chooses which agency rate
                                // window feeds sdl: 1, 3, 5, 10 or 20 days. Any other value, or a
                                // missing user model, falls back to the 20-day rate.
                                int days = 20;
                                if (null != MTUserInfoManager.getInstance(null).getUserDataModel()) {
                                    days = MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
                                }
                                switch (days) {
                                    case 1:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency1bsvolrate()));
                                        break;
                                    case 3:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency3bsvolrate()));
                                        break;
                                    case 5:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency5bsvolrate()));
                                        break;
                                    case 10:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency10bsvolrate()));
                                        break;
                                    case 20:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency20bsvolrate()));
                                        break;
                                    default:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency20bsvolrate()));
                                        break;
                                }
                                date = tempMinslines.getTdate();
                                mSpecilFlowData.setDate(date);
                                // intValue truncates before the widening, so 57.9 is stored as
                                // 57.0. When the field is null, the previous flow value stays.
                                if (tempMinslines.getAvg5allsco() != null) {
                                    mSpecilFlowData.setValue((double) tempMinslines.getAvg5allsco().intValue());
                                }

                                date = tempMinslines.getTdate();
                                mSpecilTopData.setDate(date);
                                // Top-fund amounts are written only when all four windows are
                                // present. Otherwise the previous day's values stay in
                                // mSpecilTopData.
                                if (tempMinslines.getAll1bsamt() != null && tempMinslines.getAll3bsamt() != null && tempMinslines.getAll5bsamt() != null && tempMinslines.getAll10bsamt() != null) {
                                    mSpecilTopData.setAll1bsamt((double) tempMinslines.getAll1bsamt());
                                    mSpecilTopData.setAll3bsamt((double) tempMinslines.getAll3bsamt());
                                    mSpecilTopData.setAll5bsamt((double) tempMinslines.getAll5bsamt());
                                    mSpecilTopData.setAll10bsamt((double) tempMinslines.getAll10bsamt());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            DiagnoseInfo tempDiagnoseInfo = new DiagnoseInfo();

                            DiagnoseInfo.MainCyPart mainCy = new DiagnoseInfo.MainCyPart();
                            if (tempMinslines.getAgency1bsamt() != null) {
                                // Amounts are shown in units of ten thousand: 1,250,000 becomes
                                // 125.0. Null windows keep the part's default.
                                mainCy.setData1(tempMinslines.getAgency1bsamt() / 10000.0F);
                            }
                            if (tempMinslines.getAgency3bsamt() != null) {
                                mainCy.setData3(tempMinslines.getAgency3bsamt() / 10000.0F);
                            }
                            if (tempMinslines.getAgency5bsamt() != null) {
                                mainCy.setData5(tempMinslines.getAgency5bsamt() / 10000.0F);
                            }
                            if (tempMinslines.getAgency7bsamt() != null) {
                                mainCy.setData7(tempMinslines.getAgency7bsamt() / 10000.0F);
                            }
                            tempDiagnoseInfo.setMainCy(mainCy);

                            DiagnoseInfo.BeFundPart beFund = new DiagnoseInfo.BeFundPart();
                            // Each behaviour score is truncated to an integer before it is stored
                            // as a float.
                            beFund.setBeSo((float) tempMinslines.getAllsco().intValue());
                            beFund.setBePubBuySo((float) tempMinslines.getPublicbsco().intValue());
                            beFund.setBePubSellSo((float) tempMinslines.getPublicssco().intValue());
                            beFund.setBePriBuySo((float) tempMinslines.getPriteambsco().intValue());
                            beFund.setBePriSellSo((float) tempMinslines.getPriteamssco().intValue());
                            beFund.setBeAgenBuySo((float) tempMinslines.getAgencybsco().intValue());
                            beFund.setBeAgenSellSo((float) tempMinslines.getAgencyssco().intValue());
                            tempDiagnoseInfo.setBeFund(beFund);

                            DiagnoseInfo.FundFlowPart fundFlow = new DiagnoseInfo.FundFlowPart();
                            //主力
                            float mainAll = tempMinslines.getAgencybamt() + tempMinslines.getAgencysamt();
                            //散户
                            float pubAll = (tempMinslines.getAllbamt() - tempMinslines.getAgencybamt()) + (tempMinslines.getAllsamt() - tempMinslines.getAgencysamt());
                            float totalAll = mainAll + pubAll;

                            fundFlow.setMainBuy(tempMinslines.getAgencybamt() / 10000.0F);
                            fundFlow.setMainSell(tempMinslines.getAgencysamt() / 10000.0F);
                            fundFlow.setMainProfit((tempMinslines.getAgencybamt() - tempMinslines.getAgencysamt()) / 10000.0F);
                            // With the example above, the main rate is 33.33 and the retail rate
                            // 66.67. A total of 0 makes both rates 0/0, which is NaN in float
                            // division.
                            fundFlow.setMainRate(mainAll / totalAll * 100);
                            fundFlow.setPubBuy((tempMinslines.getAllbamt() - tempMinslines.getAgencybamt()) / 10000.0F);
                            fundFlow.setPubSell((tempMinslines.getAllsamt() - tempMinslines.getAgencysamt()) / 10000.0F);
                            // Retail net amount is retail buys minus retail sells in ten
                            // thousands. With the example above, (80000 - 30000) - (70000 - 20000)
                            // = 0.
                            fundFlow.setPubProfit((tempMinslines.getAllbamt() - tempMinslines.getAgencybamt() - (tempMinslines.getAllsamt() - tempMinslines.getAgencysamt())) / 10000.0F);
                            fundFlow.setPubRate(pubAll / totalAll * 100);
                            tempDiagnoseInfo.setFundFlow(fundFlow);
                            // The info object is replaced as a whole. Readers holding the old one
                            // keep the old values.
                            mDiagnoseInfo = tempDiagnoseInfo;

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MTLog.e("MTStocksDetailFragment",e.getMessage());
                }

                /**
                 * goldeye 数据
                 */
                if (mRequestStr.contains("goldeye")) {
                    List<goldeye> goldeyes = tempModel.getGoldeye();
                    if (mGoldEyeDatas == null) {
                        mGoldEyeDatas = new ArrayList<>();
                    }
                    // The eye list is cleared even when the answer has no goldeye rows, so stale
                    // markers are dropped.
                    mGoldEyeDatas.clear();
                    if (goldeyes != null && goldeyes.size() > 0) {
                        for (int i = 0; i < goldeyes.size(); i++) {
                            DiagnoseInfo.Eye eye = new DiagnoseInfo.Eye();
                            eye.setType(goldeyes.get(i).getGoldeyetype());
                            eye.setDate(goldeyes.get(i).getTdate());
                            mGoldEyeDatas.add(eye);
                        }
                    }

                }
                if (mRequestStr.contains("goldline")) {
                    if (mGoldLineData == null) {
                        mGoldLineData = new ArrayList<>();
                    }
                    mGoldLineData.clear();
                    // mDataModel is the tempModel assigned at the top of this method, so this is
                    // the same answer.
                    if (mDataModel.getGoldline() != null) {
                        mGoldLineData.addAll(mDataModel.getGoldline());
                    }
                }
                // Gold regions need both block names, and only the daily request (kLine 2) asks
                // for both.
                if (mRequestStr.contains("goldhole") && mRequestStr.contains("goldline")) {
                    List<goldhole> goldholes = tempModel.getGoldhole();
                    if (goldholes == null) {
                        goldholes = new ArrayList<>();
                    }
                    List<goldline> goldlines = tempModel.getGoldline();
                    if (mGoldPitDatas == null) {
                        mGoldPitDatas = new ArrayList<>();
                    }
                    mGoldPitDatas.clear();
                    if (goldlines != null && goldlines.size() > 0) {
                        for (int i = 0; i < goldlines.size(); i++) {
                            MTGoldRegion mtGoldRegion = new MTGoldRegion();
                            String date = goldlines.get(i).getTdate();
                            mtGoldRegion.setDate1(date);
                            mtGoldRegion.setDate2(date);
                            // Each goldline day gets a region type from its trend flag: "1" maps
                            // to 2, "-1" maps to 1, and anything else maps to -1.
                            if ("1".equals(goldlines.get(i).getTrendflag())) {
                                //上涨
                                mtGoldRegion.setType(String.valueOf(2));
                            } else if ("-1".equals(goldlines.get(i).getTrendflag())) {
                                //下跌
                                mtGoldRegion.setType(String.valueOf(1));
                            } else {
                                //无状态
                                mtGoldRegion.setType(String.valueOf(-1));
                            }
                            // A gold hole on the same date with status 1 or 2 overrides the trend
                            // type with 0. Other statuses keep the trend type.
                            for (int j = 0; j < goldholes.size(); j++) {
                                if (goldholes.get(j).getTdate().equals(date)) {
                                    mtGoldRegion.setDate1(date);
                                    mtGoldRegion.setDate2(date);
                                    if (goldholes.get(j).getGoldholestatus() == 2) {
                                        mtGoldRegion.setType(String.valueOf(0));
                                    } else if (goldholes.get(j).getGoldholestatus() == 1) {
                                        mtGoldRegion.setType(String.valueOf(0));
                                    }
                                }
                            }
                            mGoldPitDatas.add(mtGoldRegion);
                        }
                    }
                    // When the newest gold hole falls on today's candle date, an extra type-0
                    // region is appended for today. Today may have no goldline row yet.
                    if (goldholes.size() > 0 && goldholes.get(goldholes.size() - 1).getTdate().equals(mSpecilKinfo.getDate())) {
                        MTGoldRegion temp = new MTGoldRegion();
                        temp.setDate1(mSpecilKinfo.getDate());
                        temp.setDate2(mSpecilKinfo.getDate());
                        temp.setType(String.valueOf(0));
                        mGoldPitDatas.add(temp);
                    }
                }
                if (mRequestStr.contains("dynamicval")){
                    List<dynamicval> dynamicvals = tempModel.getDynamicval();
                    // Valuation bands are replaced only when rows arrive. A null or empty answer
                    // keeps the previous bands.
                    if (dynamicvals!=null && dynamicvals.size()>0){
                        if (mActValuesDatas ==null) {
                            mActValuesDatas = new ArrayList<>();
                        }
                        mActValuesDatas.clear();
                        for (int i =0;i<dynamicvals.size();i++){
                            String date  = dynamicvals.get(i).getTdate();
                            // Each band row maps nmaval to the middle line, times4 to the low line
                            // and times1 to the high line.
                            String normal = dynamicvals.get(i).getNmaval();
                            String low = dynamicvals.get(i).getNman_times4();
                            String high = dynamicvals.get(i).getNman_times1();
                            MTActValue mtActValue = new MTActValue();
                            mtActValue.setDate(date);
                            mtActValue.setLow(low);
                            mtActValue.setMiddle(normal);
                            mtActValue.setHigh(high);
                            mActValuesDatas.add(mtActValue);
                        }
                    }
                }
                //product_fund 每日数据
                if (mRequestStr.contains("product_fund")) {
                    List<minslines> product_funds = tempModel.getProduct_fund();

                    List<ChipLock> chipLocks = new ArrayList<>();
                    List<FlowData> flowDatas = new ArrayList<>();
                    List<TopData> topDatas = new ArrayList<>();
                    if (product_funds != null && product_funds.size() > 0) {

                        // Each product_fund row yields one chip entry, one flow entry and one
                        // top-fund entry, all with the row's date, so the three lists stay
                        // index-aligned.
                        for (int i = 0; i < product_funds.size(); i++) {
                            minslines tempMinsline = product_funds.get(i);
                            ChipLock chipLock = new ChipLock();
                            String date = tempMinsline.getTdate();
                            chipLock.setDate(date);
                            chipLock.setSdl1d3wallbuy(String.valueOf(tempMinsline.getAllbvolrate()));
                            chipLock.setSdl1d3wallsell(String.valueOf(tempMinsline.getAllsvolrate()));
                            chipLock.setSdl1d3wbuy(String.valueOf(tempMinsline.getAgencybvolrate()));
                            chipLock.setSdl1d3wsell(String.valueOf(tempMinsline.getAgencysvolrate()));
                            // The same chip-window rule as for the latest day is applied per row.
                            // A missing user model means the 20-day rate.
                            int days = 20;
                            if (null != MTUserInfoManager.getInstance(null).getUserDataModel()) {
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
                            chipLocks.add(chipLock);
                            minslines tempMinsline1 = product_funds.get(i);
                            FlowData flowData = new FlowData();
                            date = tempMinsline1.getTdate();
                            flowData.setDate(date);
                            if (tempMinsline1.getAvg5allsco() != null) {
                                flowData.setValue((double) tempMinsline1.getAvg5allsco().intValue());
                            }
                            flowDatas.add(flowData);
                            tempMinsline = product_funds.get(i);
                            TopData topData = new TopData();
                            date = tempMinsline.getTdate();
                            topData.setDate(date);
                            if (tempMinsline.getAll1bsamt() != null && tempMinsline.getAll3bsamt() != null && tempMinsline.getAll5bsamt() != null && tempMinsline.getAll10bsamt() != null) {
                                topData.setAll1bsamt((double) tempMinsline.getAll1bsamt());
                                topData.setAll3bsamt((double) tempMinsline.getAll3bsamt());
                                topData.setAll5bsamt((double) tempMinsline.getAll5bsamt());
                                topData.setAll10bsamt((double) tempMinsline.getAll10bsamt());
                            }
                            topDatas.add(topData);
                        }
                    }
                    // The native lists are replaced even when the answer was empty, unlike the
                    // valuation bands above.
                    mChipLockNative.clear();
                    mChipLockNative.addAll(chipLocks);
                    mFlowDataNative.clear();
                    mFlowDataNative.addAll(flowDatas);
                    mTopDataNative.clear();
                    mTopDataNative.addAll(topDatas);
                }

                if (mRequestStr.contains("indexval")){
                    List<indexval> indexvals = tempModel.getIndexval();
                    if (indexvals!=null && indexvals.size()>0){
                        String str = null;
                        // The market id becomes the market-type suffix. For example, stock
                        // "000001" with market 1 must match a row whose code plus type reads
                        // "0000011". Other market ids leave str null, and the joined "null" text
                        // matches nothing.
                        if (mMarketId ==1){
                            str = "1";
                        }else if(mMarketId ==2){
                            str = "2";
                        }
                        for (int i =0;i<indexvals.size();i++){
                            indexval temp = indexvals.get(i);
                            String str1 = temp.getScode()+temp.getMarkettype();
                            if ((mStockId+str).equals(str1)){
                                mDieNum =  temp.getFallcntInteger();
                                mPingNum =  temp.getEqualcntInteger();
                                mZhangNum =temp.getRisecntInteger();
                            }
                        }
                    }
                }
                // The event carries dataTypes as it stands when the answer arrives. The
                // "id.market" key lets onStockDetailEvent skip events meant for other stocks.
                EventBus.getDefault().post(new StockDetailEvent(dataTypes, mStockId + "." + mMarketId));
            }

            // No event is posted on failure, so onStockDetailEvent does not run for this answer.
            @Override
            public void onFailure(String error) {

            }
        };
    }

    /**
     * Wraps the shared listener so each response is parsed against the request string it was
     * sent with.
     */
    private StockModelListener withRequest(final String requestStr) {
        return new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel tempModel) {
                // clearAll nulls resNewlistener, so answers that arrive after the view is
                // destroyed are dropped here.
                if (resNewlistener != null) {
                    // The string is restored just before parsing because loadDiagnoses and
                    // getCommonBaseData both overwrite mRequestStr. Without that, a quote answer
                    // arriving after loadDiagnoses would be parsed as the diagnosis request.
                    mRequestStr = requestStr;
                    resNewlistener.onSuccess(tempModel);
                }
            }

            @Override
            public void onFailure(String error) {
                if (resNewlistener != null) {
                    resNewlistener.onFailure(error);
                }
            }
        };
    }

    private void initThemeColors() {
    	// Any theme type outside 0 to 3 matches no case and leaves both colours unchanged, which
    	// is 0 on first use.
    	int themeType = MTStockThemeSettingActivity.AppThemeDatas.getInstance(null).getmThemeType();
    	// The two white themes (0, 1) take the day colours, the two black themes (2, 3) the night ones.
    	switch (themeType) {
    	case 0:
    	case 1:
	    	normalTextColor = getResources().getColor(R.color.title_normal);
	    	normalBgColor = getResources().getColor(R.color.bg_color_normal);	
	    	break;
    	case 2:
    	case 3:
	    	normalTextColor = getResources().getColor(R.color.title_normal_night);
	    	normalBgColor = getResources().getColor(R.color.bg_color_normal_night);
	    	break;	    	
    	}
    }

	/**
	 * Checks the radio button for the current period and redraws the chart. Intraday and five-day
	 * keep the current halt decision, while K-line periods always show the chart. The detail views
	 * must already be inflated.
	 */
	public void updateKLineData(){
		switch (kLine) {
		case 0:
			isShowHalt(isShowHalt);
			mChartDataGroup.check(R.id.detail_count);
			setTimeBaseData();
			break;
		case 1:
			isShowHalt(isShowHalt);
			mChartDataGroup.check(R.id.five_days);
			setTimeBaseData();
			break;
		case 2:
			isShowHalt(false);
			mChartDataGroup.check(R.id.k_line_daily);
			setKLineData();
			break;
		case 3:
			isShowHalt(false);
			mChartDataGroup.check(R.id.k_line_weekly);
			setKLineData();
			break;
		case 4:
			isShowHalt(false);
			mChartDataGroup.check(R.id.k_line_monthly);
			setKLineData();
			
			break;

		default:
			break;
		}
	}

    /**
     * The order book is hidden for the three indexes and for the five-day view, and shown for a
     * stock's intraday view.
     */
    public void setTimeBaseData(){
    	
    	
    	if(mNeedChange){    		
			mBuy_sell_layout.setVisibility(View.GONE);
    	}else{
    		if(kLine == 1){
            	mBuy_sell_layout.setVisibility(View.GONE);
            }else{
            	    mBuy_sell_layout.setVisibility(View.VISIBLE);
            }

    		}
		
		// The chart is redrawn only when time data exists; otherwise the previous drawing stays.
		// Touch is enabled only after layoutAfterShow.
		if(timeDataList != null && timeDataList.size()>0){
			mMTStockChartView.mStockDisplayView.setLand(false);
			mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(timeDataList, kLine);
			mMTStockChartView.setTimeList(timeDataList);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = true;
		}
		
    }

    /**
     * The order book is hidden for every K-line period. The chart gets mKinfosList by reference,
     * and its display type follows kLine (2 to 4).
     */
    public void setKLineData(){
			mBuy_sell_layout.setVisibility(View.GONE);

    	mMTStockChartView.mStockDisplayView.setDisplayType(kLine);
    	mMTStockChartView.setData(mKinfosList,false);
    	mMTStockChartView.layoutAfterShow();
    	mMTStockChartView.isTouch = true;
    }

    /**
     * Renders the parts that onResponse copied into mStockDetailInfo, which must be non-null.
     * Diagnose 1 fills each exclusive page only when its part is present; diagnose 3 draws the
     * chart only while the analysis tab (info 5) is selected.
     */
    public void updateDiagnoseData(){

    	if(diagnose == 1){
    		mExclusiveDiagnoseData = mStockDetailInfo.getDiagnoseData();
    		// The upgrade hint is shown for logged-in users. It is never hidden here, so it stays
    		// visible once shown.
    		if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
    			showUpgradeHint(true);
    		}    		
    		if(mExclusiveDiagnoseData != null){
    			// 专属诊股页面
    			setupExclusiveDiagnosisViews();
    		}    		
    		mExclusiveScreenData = mStockDetailInfo.getSelectData();
    		if(mExclusiveScreenData!= null){
    			// 专属选股页面
				setupExclusiveScreenViews();    			
    		}    		
    		mExclusiveStocksData = mStockDetailInfo.getFireData();
    		if(mExclusiveStocksData != null){
    			// 专属急涨页面
    			setupExclusiveStocksViews();    			
    		}    		
    	}else if(diagnose == 3){

    		mDiagnoseInfo = mStockDetailInfo.getDiagnoseInfo();
    		
    		if(mDiagnoseInfo != null && info == 5){
    			mDiagnosisChartPageView.setVisibility(View.VISIBLE);
    			updateDiagnosisChart(mDiagnoseInfo);
    		}
    	}
		
		
	}

	/**
	 * Fills the five bid and five ask levels from the latest timeline row: prices are coloured
	 * against the previous close, and volumes are converted by guChangeToShou. Nothing changes
	 * until a timeline row has arrived.
	 */
	public void setupNumbers() {

		if (mTimelines != null) {
			
			setColorfulTextView(mBuyPriceTextViews[0], mTimelines.getB1());
			setColorfulTextView(mBuyPriceTextViews[1], mTimelines.getB2());
			setColorfulTextView(mBuyPriceTextViews[2], mTimelines.getB3());
			setColorfulTextView(mBuyPriceTextViews[3], mTimelines.getB4());
			setColorfulTextView(mBuyPriceTextViews[4], mTimelines.getB5());
			seNumAutoText(mBuyAmountTextViews[0], guChangeToShou(mTimelines.getB1vol()));
			seNumAutoText(mBuyAmountTextViews[1], guChangeToShou(mTimelines.getB2vol()));
			seNumAutoText(mBuyAmountTextViews[2], guChangeToShou(mTimelines.getB3vol()));
			seNumAutoText(mBuyAmountTextViews[3], guChangeToShou(mTimelines.getB4vol()));
			seNumAutoText(mBuyAmountTextViews[4], guChangeToShou(mTimelines.getB5vol()));
			setColorfulTextView(mSalePriceTextViews[0], mTimelines.getS1());
			setColorfulTextView(mSalePriceTextViews[1], mTimelines.getS2());
			setColorfulTextView(mSalePriceTextViews[2], mTimelines.getS3());
			setColorfulTextView(mSalePriceTextViews[3], mTimelines.getS4());
			setColorfulTextView(mSalePriceTextViews[4], mTimelines.getS5());
			seNumAutoText(mSaleAmountTextViews[0], guChangeToShou(mTimelines.getS1vol()));
			seNumAutoText(mSaleAmountTextViews[1], guChangeToShou(mTimelines.getS2vol()));
			seNumAutoText(mSaleAmountTextViews[2], guChangeToShou(mTimelines.getS3vol()));
			seNumAutoText(mSaleAmountTextViews[3], guChangeToShou(mTimelines.getS4vol()));
			seNumAutoText(mSaleAmountTextViews[4], guChangeToShou(mTimelines.getS5vol()));
		}
	}

	/**
	 * A price of exactly 0 gets its own colour. Otherwise the price is red above, green below, and
	 * grey equal to the previous close. With a close of 10.00, 10.05 is red, 9.98 is green and
	 * 10.00 is grey.
	 */
	private void setColorfulTextView(TextView textView, float value) {
		if(value == 0){
			textView.setTextColor(mSelf.getResources().getColor(R.color.search_lhzh));
		}
		else if (value > mStockYclose)
			textView.setTextColor(mSelf.getResources().getColor(R.color.chart_group_red));
		else if (value < mStockYclose)
			textView.setTextColor(mSelf.getResources().getColor(R.color.detail_green));
		else
			textView.setTextColor(mSelf.getResources().getColor(R.color.live_text_room_click_gray));
		// The price is always shown with two decimals, so 10.5 appears as "10.50".
		textView.setText(String.format("%.2f", value));
	}

	private void seNumAutoText(AutoText textView, Float value){
		
		// Values are shown without decimals, and null shows the short placeholder string.
		if(value != null){
			textView.setStr(String.format("%.0f", value));
		}else{
		
			textView.setStr(getResources().getString(R.string.string_null_data_short));
		}
	
	}

	/**
	 * The detail stub is inflated only on the first type-1 event; later calls do nothing. View
	 * lookup, initial-location capture and the scroll listener therefore each run once.
	 */
	private void inflateView() {
		if (mStockDetailView == null) {
			mStockDetailView = mStockDetailViewStub.inflate();
			mProgressBarLoading.setVisibility(View.GONE);
			setupDetailViews();

			// Initial title positions need a finished layout, so they are captured on the next
			// pre-draw rather than here.
			getInitialLocation();
			
			setScrollViewTouchListener();
		}
	}

	private void setupFirstView() {
		// findViews belongs to the base class. Only the loading indicator and the stub exist at
		// this stage.
		mProgressBarLoading = findViews(R.id.stocks_detail_page_loading);
		mStockDetailViewStub = (ViewStub) findViews(R.id.stocks_detail_main_page);
		
		android_ID = MTStringUtil.getDeviceId(getActivity().getApplicationContext());
	}

    /**
     * Finds and wires the title, price, chart, news, financial report, order book,
     * other-data, exclusive-data and diagnosis sections, and sets their visibility.
     */
    private void setupDetailViews() {
        mNewsTitleLocation = new int[2];
        mNewsTitleLocation = new int[2];
        mSettledNewsTitleLocation = new int[2];
        mSettledOthersTitleLocation = new int[2];
        mOtherDataTitleLocation = new int[2];
        mNewsMainBodyLocation = new int[2];
        mPriceColor = 0;
        mMainScrollView = (MTScrollView) mStockDetailView.findViewById(R.id.stocks_detail_scroll_view);
        mStockTitleHeader = (LinearLayout) mStockDetailView.findViewById(R.id.stocks_datail_header);
        mStockTitleView = mStockDetailView.findViewById(R.id.fragment_stock_detail_title);
        // mHeaderColor is still -1 at this point, and MTColorTheme.getColor maps it to the
        // starting title background.
        mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mHeaderColor));

        mFinancingIcon = (ImageView) mStockTitleView.findViewById(R.id.financing_icon);
        mStockTitleName = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_name);
        mStockTitleId = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_id);
        // The title shows the argument name and id until a timeline row supplies the server's name
        // and code.
        if (null != mStockName && null != mStockId) {
            mStockTitleName.setText(mStockName);
            mStockTitleId.setText(mStockId);
        }
        mTransactionStatusTv = (TextView) mStockTitleView.findViewById(R.id.transaction_status);
        mCurrentTimeTv = (TextView) mStockTitleView.findViewById(R.id.current_time);

        mBackBtn = (ImageView) mStockTitleView.findViewById(R.id.btn_back);
        mSearchBtn = (ImageView) mStockTitleView.findViewById(R.id.btn_search);

        mBackBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);

        mStockTopDataView = mStockDetailView.findViewById(R.id.stocks_detail_main_title);

        // Inject skin
        SkinManager.getInstance().injectSkin(mStockDetailView);

        mNowPriceTextView = (AutoText) mStockTopDataView.findViewById(R.id.now_price);
        mChangeValuTextView = (TextView) mStockTopDataView.findViewById(R.id.change_value);
        mChangeRateTextView = (TextView) mStockTopDataView.findViewById(R.id.change_rate);

        mYCloseTextView = (TextView) mStockTopDataView.findViewById(R.id.yesterday_close);
        mYCloseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
        mOpenTextView = (TextView) mStockTopDataView.findViewById(R.id.open);
        mOpenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
        mMaxHighTextView = (TextView) mStockTopDataView.findViewById(R.id.max_high);
        mMaxHighTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
        mMinLowTextView = (TextView) mStockTopDataView.findViewById(R.id.min_low);
        mMinLowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
        mTransactionVolumeTextView = (TextView) mStockTopDataView.findViewById(R.id.trading_volume);
        mTransactionVolumeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
        mRurnOverTextView = (TextView) mStockTopDataView.findViewById(R.id.turn_over);
        mRurnOverTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));

        mStockTopDataView.setOnClickListener(this);

        mLinearZhiShu1 = (LinearLayout) mStockTopDataView.findViewById(R.id.zhishulinear1);
        mLinearZhiShu2 = (LinearLayout) mStockTopDataView.findViewById(R.id.zhishulinear2);
        mLinearGeGu3 = (LinearLayout) mStockTopDataView.findViewById(R.id.lineargegu3);
        mChengJiaoE = (TextView) mStockTopDataView.findViewById(R.id.chengjiae);
        mPing = (TextView) mStockTopDataView.findViewById(R.id.ping);
        mZhang = (TextView) mStockTopDataView.findViewById(R.id.zhang);
        mDie = (TextView) mStockTopDataView.findViewById(R.id.die);

        mStockChartView = mStockDetailView.findViewById(R.id.stocks_detail_chart);

        //分时数据显示
        mTimeDetailsShow = (LinearLayout) mStockChartView.findViewById(R.id.fragment_stock_detail_shows_linear);
        mTimes = (TextView) mTimeDetailsShow.findViewById(R.id.time);
        mPrices = (TextView) mTimeDetailsShow.findViewById(R.id.price);
        mZDPrices = (TextView) mTimeDetailsShow.findViewById(R.id.zd_price);
        mZDPercents = (TextView) mTimeDetailsShow.findViewById(R.id.zd_percent);
        mVolumes = (TextView) mTimeDetailsShow.findViewById(R.id.shou);

        mTvOpen = (TextView) mStockTopDataView.findViewById(R.id.tv_open);
        mTvClose = (TextView) mStockTopDataView.findViewById(R.id.tv_close);
        mTvHeight = (TextView) mStockTopDataView.findViewById(R.id.tv_height);
        mTvLow = (TextView) mStockTopDataView.findViewById(R.id.tv_low);
        mTvTransation = (TextView) mStockTopDataView.findViewById(R.id.tv_transaction);
        mTvVol = (TextView) mStockTopDataView.findViewById(R.id.tv_vol);
        mTvE = (TextView) mStockTopDataView.findViewById(R.id.tv_e);
        mTvZhang = (TextView) mStockTopDataView.findViewById(R.id.tv_zhang);
        mTvDie = (TextView) mStockTopDataView.findViewById(R.id.tv_die);
        mTvPing = (TextView) mStockTopDataView.findViewById(R.id.tv_ping);

        // The current price uses the theme text colour chosen in initThemeColors, which must run
        // first.
        mNowPriceTextView.setColorText(normalTextColor);
        //单选组
        {
            mChartDataGroup = (RadioGroup) mStockDetailView.findViewById(R.id.stocks_detail_chart_group);
            SkinManager.getInstance().injectSkin(mChartDataGroup);
            mChartDataGroup.setOnCheckedChangeListener(this);

            mDetailCount = (RadioButton) findViews(R.id.detail_count);
            mDetailCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
            mFiveDays = (RadioButton) findViews(R.id.five_days);
            mFiveDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
            mKLineDaily = (RadioButton) findViews(R.id.k_line_daily);
            mKLineDaily.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
            mKLineWeekly = (RadioButton) findViews(R.id.k_line_weekly);
            mKLineWeekly.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
            mKLineMonthly = (RadioButton) findViews(R.id.k_line_monthly);
            mKLineMonthly.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
            mDetailCount.setOnClickListener(this);
            mFiveDays.setOnClickListener(this);
            mKLineDaily.setOnClickListener(this);
            mKLineWeekly.setOnClickListener(this);
            mKLineMonthly.setOnClickListener(this);

            // KLINE must be 0 to 4 here. Only those cases set mLastCheckChartButton, and the line
            // after the switch makes that button bold.
            switch (MTDetailActivity.KLINE) {
                case 0:
                    kLineType = "TIME_BASE_INFO";
                    mLastCheckChartButton = mDetailCount;
                    mChartDataGroup.check(R.id.detail_count);
                    break;
                case 1:
                    kLineType = "TIME_BASE_INFO";
                    mLastCheckChartButton = mFiveDays;
                    mChartDataGroup.check(R.id.five_days);
                    break;
                case 2:
                    kLineType = "KLINE_DAY";
                    mLastCheckChartButton = mKLineDaily;
                    mChartDataGroup.check(R.id.k_line_daily);
                    break;
                case 3:
                    kLineType = "KLINE_WEEK";
                    mLastCheckChartButton = mKLineWeekly;
                    mChartDataGroup.check(R.id.k_line_weekly);
                    break;
                case 4:
                    kLineType = "KLINE_MONTH";
                    mLastCheckChartButton = mKLineMonthly;
                    mChartDataGroup.check(R.id.k_line_monthly);
                    break;
            }
            ((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }


        mNewsTitleView = mStockDetailView.findViewById(R.id.stocks_detail_news_title);

        mNewsTitleGroup = (RadioGroup) mNewsTitleView;
        SkinManager.getInstance().injectSkin(mNewsTitleGroup);
        mFenxiRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.fenxi);
        mFenxiRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        mNewsRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.news);
        mNewsRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        mNoticeRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.notice);
        mNoticeRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        mResearchReportRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.research_report);
        mResearchReportRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        mFinanceReportRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.finance_report);
        mFinanceReportRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
        // The analysis tab starts checked, which matches mLastClickNewsButton below and the
        // initial info value of 5.
        mNewsTitleGroup.check(R.id.fenxi);
        mNewsTitleGroup.setOnCheckedChangeListener(this);
        mFenxiRadioButton.setOnClickListener(this);
        mNewsRadioButton.setOnClickListener(this);
        mNoticeRadioButton.setOnClickListener(this);
        mResearchReportRadioButton.setOnClickListener(this);
        mFinanceReportRadioButton.setOnClickListener(this);

        mSettledNewsTitleView = mStockDetailView.findViewById(R.id.stocks_detail_news_title_settled);
        mSettledNewsTitleGroup = (RadioGroup) mSettledNewsTitleView.findViewById(R.id.total_news_group);
        mSettledNewsRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.news);
        mSettledNoticeRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.notice);
        mSettledResearchReportRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.research_report);
        mSettledFinanceReportRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.finance_report);
        // The pinned copy of the news tabs starts on news, not analysis, because it has no
        // analysis button.
        mSettledNewsTitleGroup.check(mSettledNewsRadioButton.getId());
        mSettledNewsTitleGroup.setOnCheckedChangeListener(this);
        mSettledNewsRadioButton.setOnClickListener(this);
        mSettledNoticeRadioButton.setOnClickListener(this);
        mSettledResearchReportRadioButton.setOnClickListener(this);
        mSettledFinanceReportRadioButton.setOnClickListener(this);

        mLastClickNewsButton = mFenxiRadioButton;

        // The diagnosis request starts as soon as the views exist. withRequest makes sure its
        // answer is parsed under "minsline,1,alldata".
        loadDiagnoses();

        //新闻列表
        mBaseFrame = (LinearLayout) mStockDetailView.findViewById(R.id.news_main_body);
        mBaseLinear = mStockDetailView.findViewById(R.id.list);
        mNewsListView = (ListView) mStockDetailView.findViewById(R.id.news_list);
        // The adapter reads the fragment's news lists and mLastClickNewsButton directly instead of
        // holding copies.
        mNewsListAdapter = new MTStocksDetailFragment.NewsListAdapter(getContext());
        mNewsListView.setAdapter(mNewsListAdapter);
        mNewsListView.setOnItemClickListener(this);

        mFinancialReportView = mStockDetailView.findViewById(R.id.stocks_detail_financial_report);
        mFinancialStockName = (TextView) mFinancialReportView.findViewById(R.id.stock_name);
        mFinancialNetProfitGrowthRate = (TextView) mFinancialReportView.findViewById(R.id.net_profit_growth_rate);
        mFinancialCirculationStock = (TextView) mFinancialReportView.findViewById(R.id.circulation_stock);
        mFinancialReturnOnEquity = (TextView) mFinancialReportView.findViewById(R.id.return_on_equity);
        mFinancialAccumulationFund = (TextView) mFinancialReportView.findViewById(R.id.accumulation_fund_per_share);
        mFinancialNetAssetValue = (TextView) mFinancialReportView.findViewById(R.id.net_asset_value_per_share);
        mFinancialEarnings = (TextView) mFinancialReportView.findViewById(R.id.earnings_per_share_yuan);
        mFinancialCashFlow = (TextView) mFinancialReportView.findViewById(R.id.cash_flow_per_share);
        mFinancialGeneralCapital = (TextView) mFinancialReportView.findViewById(R.id.general_capital);
        mFinancialAssetLiabilityRatio = (TextView) mFinancialReportView.findViewById(R.id.asset_liability_ratio);
        mFinancialEquityRatio = (TextView) mFinancialReportView.findViewById(R.id.equity_ratio);
        mFinancialGrossProfitMargin = (TextView) mFinancialReportView.findViewById(R.id.gross_profit_margin);
        mFinancialGrowthRateOfIncome = (TextView) mFinancialReportView.findViewById(R.id.growth_rate_of_income);

        mStocksChartArea = mStockDetailView.findViewById(R.id.stocks_chart_area);
        // Two double-tap routes exist: the chart area calls OnDoubleClick, and the chart view's
        // IDoubleClick calls onDoubleClick, which caches more data.
        MTActivity.registerDoubleClickListener(mStocksChartArea, this);
        mMTStockChartView = (MTStockChartView) mStockDetailView.findViewById(R.id.stock_chart_view);
        if (null != mMTStockChartView) {
            mMTStockChartView.setIChartView(mIChartView);
            mMTStockChartView.setIDoubleClick(this);
            // The touch layers report crosshair moves to onTouchMove and releases to onTouchUp on
            // this fragment.
            if (null != mMTStockChartView.mTouchLineLayerView) {
                mMTStockChartView.mTouchLineLayerView.registerTouchListener(this, 0);
            }
            if (null != mMTStockChartView.mTouchLayerView) {
                mMTStockChartView.mTouchLayerView.registerTouchListener(this, false);
            }
        }

        mBuy_sell_layout = (TableLayout) findViews(R.id.buy_sell_layout);

        mBuyPriceTextViews = new TextView[]{
                (TextView) findViews(R.id.buy_one_price),
                (TextView) findViews(R.id.buy_two_price),
                (TextView) findViews(R.id.buy_three_price),
                (TextView) findViews(R.id.buy_four_price),
                (TextView) findViews(R.id.buy_five_price),
        };

        mBuyAmountTextViews = new AutoText[]{
                (AutoText) findViews(R.id.buy_one_amount),
                (AutoText) findViews(R.id.buy_two_amount),
                (AutoText) findViews(R.id.buy_three_amount),
                (AutoText) findViews(R.id.buy_four_amount),
                (AutoText) findViews(R.id.buy_five_amount),
        };
        // Amount cells are right-aligned with a size cap, so long volumes shrink instead of
        // overflowing.
        for (AutoText itemAutoText : mBuyAmountTextViews) {
            itemAutoText.setAlign(Paint.Align.RIGHT);
            itemAutoText.setMaxTextSize(MTMyActivity.GP(36));
            itemAutoText.setColorText(normalTextColor);
        }

        mSalePriceTextViews = new TextView[]{
                (TextView) findViews(R.id.sale_one_price),
                (TextView) findViews(R.id.sale_two_price),
                (TextView) findViews(R.id.sale_three_price),
                (TextView) findViews(R.id.sale_four_price),
                (TextView) findViews(R.id.sale_five_price),
        };

        mSaleAmountTextViews = new AutoText[]{
                (AutoText) findViews(R.id.sale_one_amount),
                (AutoText) findViews(R.id.sale_two_amount),
                (AutoText) findViews(R.id.sale_three_amount),
                (AutoText) findViews(R.id.sale_four_amount),
                (AutoText) findViews(R.id.sale_five_amount),
        };
        for (AutoText itemAutoText : mSaleAmountTextViews) {
            itemAutoText.setAlign(Paint.Align.RIGHT);
            itemAutoText.setMaxTextSize(MTMyActivity.GP(36));
            itemAutoText.setColorText(normalTextColor);
        }

        mOtherDataTitleView = findWithRoot(mStockDetailView, R.id.stocks_detail_main_other_data_header);
        mOtherDataTitileGroup = (RadioGroup) findWithRoot(mOtherDataTitleView, R.id.other_data_group);
        mDedicatedDataRadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.dedicated_data);
        mF10RadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.f10, this);
        mChartRadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.chart, this);
        mOtherDataTitileGroup.setOnCheckedChangeListener(this);
        mDedicatedDataRadioButton.setOnClickListener(this);

        mSettledOtherDataTitleView = findWithRoot(mStockDetailView, R.id.stocks_detail_main_other_data_header_settled);
        mSettledOtherDataTitileGroup = (RadioGroup) findWithRoot(mSettledOtherDataTitleView, R.id.other_data_group);
        mSettledDedicatedDataRadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.dedicated_data, this);
        mSettledF10RadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.f10, this);
        mSettledChartRadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.chart, this);
        mSettledOtherDataTitileGroup.setOnCheckedChangeListener(this);

        // Dedicated data is the default selection unless index mode below switches it to the chart
        // tab.
        mLastClickOthersButton = mDedicatedDataRadioButton;

        mOtherDataBody = findWithRoot(mStockDetailView, R.id.stocks_detail_main_other_data);

        mExclusiveData = mStockDetailView.findViewById(R.id.exclusive_data);
        mExclusiveDataTopView = mExclusiveData.findViewById(R.id.exclusive_data_hint);
        mBtnUpgrade = (TextView) findWithRoot(mExclusiveData, R.id.btn_upgrade, this);
        mBtnLogin = (TextView) findWithRoot(mExclusiveData, R.id.btn_login, this);

        mExclusiveDataDiagnosis = mExclusiveData.findViewById(R.id.exclusive_data_diagnosis);
        mDiagnosisTheTideTide = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.the_tide_tide);
        mDiagnosisDynamicValuation = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.dynamic_valuation);
        mDiagnosisComprehensiveScore = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.comprehensive_score);
        mDiagnosisTopFund = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.top_fund);
        mDiagnosisBehaviorScore = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.behavior_score);
        mDiagnosisGoldPit = (TextView) mExclusiveDataDiagnosis.findViewById(R.id.gold_pit);

        haveLogin();

        mExclusiveDataScreen = mExclusiveData.findViewById(R.id.exclusive_data_screen);
        mScreenHotHitting = (TextView) mExclusiveDataScreen.findViewById(R.id.hot_hitting);
        mScreenConsumerGoods = (TextView) mExclusiveDataScreen.findViewById(R.id.consumer_goods);
        mScreenGoldenEye = (TextView) mExclusiveDataScreen.findViewById(R.id.golden_eye);
        mScreenNewsNotic = (TextView) mExclusiveDataScreen.findViewById(R.id.news_notice);
        mScreenPasswordProtectVideo = (TextView) mExclusiveDataScreen.findViewById(R.id.password_protect_video);
        mScreenPasswordProtectVideo.setOnClickListener(this);

        mExclusiveDataStocks = mExclusiveData.findViewById(R.id.exclusive_data_stocks);
        mStocksPrivatePredators = (TextView) mExclusiveDataStocks.findViewById(R.id.private_predators);
        mStocksGoldenLine = (TextView) mExclusiveDataStocks.findViewById(R.id.golden_line);
        mStocksCoreInstitution = (TextView) mExclusiveDataStocks.findViewById(R.id.core_institution);
        mStocksExclusiveReport = (TextView) findWithRoot(mExclusiveDataStocks, R.id.exclusive_report, this);
        mStocksPasswordProtectVideo = (TextView) findWithRoot(mExclusiveDataStocks, R.id.password_protect_video, this);

        // All three exclusive buttons start disabled with the placeholder text until their data
        // arrives.
        setExclusivityDataButton(mScreenPasswordProtectVideo, false);
        setExclusivityDataButton(mStocksExclusiveReport, false);
        setExclusivityDataButton(mStocksPasswordProtectVideo, false);

        mDiagnosisChartPageView = mStockDetailView.findViewById(R.id.diagnosis_chart);
        SkinManager.getInstance().injectSkin(mDiagnosisChartPageView);
        mFundFlowGraph = (MTHistogram) mDiagnosisChartPageView.findViewById(R.id.diagnosis_detail_IQchart);
        mCyGraph = (MTHistogram) mDiagnosisChartPageView.findViewById(R.id.diagnosis_detail_cygraph);
        mBeFundGraph = (MTHistogram) mDiagnosisChartPageView.findViewById(R.id.diagnosis_detail_befund);

        mMainProfit = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_profit);
        mMainBuy = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_buy);
        mMainSell = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_sell);
        mMainRate = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_main_rate);

        mPubProfit = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_profit);
        mPubBuy = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_buy);
        mPubSell = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_sell);
        mPubRate = (TextView) mDiagnosisChartPageView.findViewById(R.id.diagnosis_spread_rate);

        mShowMoreDiagnosisButton = (TextView) findWithRoot(mDiagnosisChartPageView, R.id.show_more_diagnosis, this);

        mUpgradeRightView = mStockDetailView.findViewById(R.id.upgrade_right);
        mUpgradeRightButton = (TextView) mUpgradeRightView.findViewById(R.id.upgrade);
        mUpgradeRightButton.setOnClickListener(this);

        mAlarmAndDelete = (LinearLayout) mStockDetailView.findViewById(R.id.alarm_and_delete);
        mZiXuanRelative = (RelativeLayout) mStockDetailView.findViewById(R.id.zixuan_relative);
        SkinManager.getInstance().injectSkin(mZiXuanRelative);

        mAlarmBtn = (TextView) findWithRoot(mStockDetailView, R.id.stocks_early_warning, this);
        mAddOptionalBtn = (TextView) findWithRoot(mStockDetailView, R.id.stocks_add_custom, this);
        mDeleteOptionalBtn = (TextView) findWithRoot(mStockDetailView, R.id.stocks_delete_custom, this);

        mHaltLinear = (LinearLayout) mStockChartView.findViewById(R.id.stock_trading_halt_linear);
        mHaltName = (TextView) mStockChartView.findViewById(R.id.stock_trading_halt);

        // Only one of the add button and the alarm-and-delete row is visible, following
        // mIsInCustomList. refreshData and addToCustom keep the same rule.
        if (mIsInCustomList) {
            mAddOptionalBtn.setVisibility(View.GONE);
            mAlarmAndDelete.setVisibility(View.VISIBLE);
        } else {
            mAlarmAndDelete.setVisibility(View.GONE);
            mAddOptionalBtn.setVisibility(View.VISIBLE);
        }

        // Index mode hides the notice, research and finance tabs in both title bars, and the
        // dedicated-data tab. It makes the chart tab the selection.
        if (mNeedChange) {
            ((View) mNoticeRadioButton.getParent()).setVisibility(View.GONE);
            ((View) mResearchReportRadioButton.getParent()).setVisibility(View.GONE);
            ((View) mFinanceReportRadioButton.getParent()).setVisibility(View.GONE);
            mSettledNoticeRadioButton.setVisibility(View.GONE);
            mSettledResearchReportRadioButton.setVisibility(View.GONE);
            mSettledFinanceReportRadioButton.setVisibility(View.GONE);

            mDedicatedDataRadioButton.setVisibility(View.GONE);
            mSettledDedicatedDataRadioButton.setVisibility(View.GONE);
            mLastClickOthersButton = mChartRadioButton;

            mNewsRadioButton.setChecked(false);
            mNewsRadioButton.setClickable(true);

            mChartRadioButton.setClickable(false);
            mSettledNewsRadioButton.setChecked(false);
            mSettledNewsRadioButton.setClickable(false);

            mSettledChartRadioButton.setClickable(false);

            mExclusiveData.setVisibility(View.GONE);

            // The diagnosis answer from loadDiagnoses may already have arrived, in which case the
            // chart page is shown straight away instead of the upgrade view.
            if (null != mDiagnoseInfo) {
                mUpgradeRightView.setVisibility(View.GONE);
                mDiagnosisChartPageView.setVisibility(View.VISIBLE);
            } else {
                mUpgradeRightView.setVisibility(View.VISIBLE);
                mDiagnosisChartPageView.setVisibility(View.GONE);
            }

        } else {
            ((View) mNoticeRadioButton.getParent()).setVisibility(View.VISIBLE);
            ((View) mResearchReportRadioButton.getParent()).setVisibility(View.VISIBLE);
            ((View) mFinanceReportRadioButton.getParent()).setVisibility(View.VISIBLE);
            mSettledNoticeRadioButton.setVisibility(View.VISIBLE);
            mSettledResearchReportRadioButton.setVisibility(View.VISIBLE);
            mSettledFinanceReportRadioButton.setVisibility(View.VISIBLE);

            mDedicatedDataRadioButton.setVisibility(View.VISIBLE);
            mSettledDedicatedDataRadioButton.setVisibility(View.VISIBLE);
            mLastClickOthersButton = mDedicatedDataRadioButton;
        }
    }

	/**
	 * The dialog is created lazily and then reused. initDiaLogAndOthers sizes the same instance
	 * that onClick shows.
	 */
	private MTStocksDetailOfferDialog getStocksDetailOfferDialog() {
		if (mStocksDetailOfferDialog == null) {
			mStocksDetailOfferDialog = new MTStocksDetailOfferDialog(mSelf,
					R.style.FuturesBottomDialog);
		}
		return mStocksDetailOfferDialog;
	}

	private MTChangedStocksDetailOfferDialog getChangedStocksDetailOfferDialog() {
		if (mChangedStocksDetailOfferDialog == null) {
			mChangedStocksDetailOfferDialog = new MTChangedStocksDetailOfferDialog(
					mSelf, R.style.FuturesBottomDialog);
		}
		return mChangedStocksDetailOfferDialog;
	}

	/**
	 * A one-shot pre-draw listener removes itself at once. The null check records initial
	 * positions only the first time, then sizes the dialogs with a fixed title height of 150 px.
	 * Returning true lets the frame draw.
	 */
	private void getInitialLocation() {
		final ViewTreeObserver scrollViewTreeObserver = mMainScrollView
				.getViewTreeObserver();
		scrollViewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						scrollViewTreeObserver.removeOnPreDrawListener(this);
						if (mInitialNewsTitleLocation == null) {
							mInitialChartTitleLocation = new int[2];
							mInitialNewsTitleLocation = new int[2];
							mInitialOthersTitleLocation = new int[2];
							mNewsTitleView
									.getLocationOnScreen(mInitialNewsTitleLocation);
							mOtherDataTitleView
									.getLocationOnScreen(mInitialOthersTitleLocation);
							mStockChartView
									.getLocationOnScreen(mInitialChartTitleLocation);

							// A fixed 150 px header is used at this stage. onClick later resizes
							// with the measured header heights before showing the dialog.
							initDiaLogAndOthers(150);
						}
						return true;
					}
				});
	}

	/**
	 * The dialog fills the width and the height below the header and status bar. For example, a
	 * display 1920 high, a status bar top of 60 and a title of 150 give 1710. The same height
	 * becomes the minimum for the other-data body and the upgrade view.
	 */
	private void initDiaLogAndOthers(int titleHight) {
		// 设置dialog宽高
		Window dialogWindow = null;
		if (mNeedChange) {
			dialogWindow = getChangedStocksDetailOfferDialog().getWindow();
		} else {
			dialogWindow = getStocksDetailOfferDialog().getWindow();
		}

		WindowManager windowManager = (((Activity) mSelf).getWindowManager());
		Display display = windowManager.getDefaultDisplay();

		assert dialogWindow != null;
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Clearing the dim flag keeps the page behind the bottom dialog undimmed.
		dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		Rect frame = new Rect();
		((Activity) mSelf).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		int otherHeight = titleHight + statusBarHeight;

		lp.width = display.getWidth();
		lp.height = display.getHeight() - otherHeight;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		mOtherDataBody.setMinimumHeight(display.getHeight() - otherHeight);
		mUpgradeRightView.setMinimumHeight(display.getHeight() - otherHeight);
	}

	/**
	 * The pattern matches runs of whitespace, so every space, tab and line break is removed: "a
	 * b\nc" becomes "abc". Null gives an empty string.
	 */
	private String fixSpeCharacter(String src) {
		String ret = "";
		if (src != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(src);
			ret = m.replaceAll("");
		}
		return ret;
	}

	/**
	 * Formats a millisecond timestamp as "yyyy-MM-dd HH:mm" in GMT+08 whatever the device time
	 * zone is.
	 */
	@SuppressLint("SimpleDateFormat")
	private void setDayAndCurrentTime(final TextView timeView, final long time) {
		Date date = new Date(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String day = " ";

		SimpleDateFormat currentTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		currentTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String currentTime = currentTimeFormat.format(date);
		day.substring(0, day.length());
		timeView.setText(currentTime);
	}

	/**
	 * Reloads quotes for the current period. Arguments are reread only when mStockId is null. The
	 * chart button for MTDetailActivity.KLINE is re-selected when the views exist, and the answer
	 * is posted as type 1, a full refresh.
	 */
	public void refreshData() {
		Bundle bundle = getArguments();

		if (bundle != null && mStockId == null) {
			mStockId = bundle.getString("STOCK_ID");
			mStockName = bundle.getString("STOCK_NAME");
			mMarketId = bundle.getInt("MARKET_ID");
			mIsInCustomList = bundle.getBoolean("STOCK_CHOSEN");
			if (("000001".equals(mStockId) && mMarketId == 1)
					|| ("399001".equals(mStockId) && mMarketId == 2)
					|| ("399006".equals(mStockId) && mMarketId == 2)) {

				mNeedChange = true;
			} else {
				mNeedChange = false;
			}
		}

		// mAddOptionalBtn is null before the stub is inflated, so the custom-list buttons are
		// skipped on the first refresh.
		if (mAddOptionalBtn != null) {
			if (mIsInCustomList) {
				mAddOptionalBtn.setVisibility(View.GONE);
				mAlarmAndDelete.setVisibility(View.VISIBLE);
			} else {
				mAlarmAndDelete.setVisibility(View.GONE);
				mAddOptionalBtn.setVisibility(View.VISIBLE);
			}
		}
		// Index mode always uses diagnosis info.
		if (mNeedChange) {
			diagnosisType = "DIAGNOSE_INFO";
		}
		this.dataTypes = 1;
		switch (MTDetailActivity.KLINE) {
		case 0:// 实时
			this.kLineType = "TIME_BASE_INFO";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mDetailCount != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mDetailCount;
				mChartDataGroup.check(R.id.detail_count);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 1:// 5日
			this.kLineType = "TIME_BASE_INFO";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mFiveDays != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mFiveDays;
				mChartDataGroup.check(R.id.five_days);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 2:
			this.kLineType = "KLINE_DAY";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mKLineDaily != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineDaily;
				mChartDataGroup.check(R.id.k_line_daily);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 3:// 周线
			this.kLineType = "KLINE_WEEK";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mKLineWeekly != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineWeekly;
				mChartDataGroup.check(R.id.k_line_weekly);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;
		case 4:
			this.kLineType = "KLINE_MONTH";
			if (mLastCheckChartButton != null && mChartDataGroup != null
					&& mKLineMonthly != null) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineMonthly;
				mChartDataGroup.check(R.id.k_line_monthly);
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			break;

		default:
			break;
		}

		getCommonBaseData();
	}

	/**
	 * The base class's progress dialog is shown only once the detail layout exists and the
	 * fragment is visible, so the first load relies on the loading indicator instead.
	 */
	@Override
	public void newProgressDialog() {
		super.newProgressDialog();
		if (mStockDetailView != null && isVisible()) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}

	/**
	 * 加载K线时间数据
	 * 
	 * @param kLineType
	 */
	public void loadKLineData(String kLineType) {
		// The period sent comes from kLine, not from the argument, so callers must set kLine
		// first.
		newProgressDialog();
		this.dataTypes = 1;
		getCommonBaseData();
	}

	/**
	 * Each period names its own blocks and row count. For example, kLine 1 requests
	 * "minsline_5m,indexval,stock_info,timeline" with count "240". A kLine outside 0 to 4 resends
	 * the previous request string with a null count.
	 */
	private void getCommonBaseData() {
		String minslineCount = null;
		if (kLine == 0) {
			mRequestStr = "timeline,minsline,indexval,stock_info,eachtrade,product_fund";
			minslineCount = "241";
		} else if (kLine == 1) {
			mRequestStr = "minsline_5m,indexval,stock_info,timeline";
			minslineCount = "240";
		} else if (kLine == 2) {
			mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,indexval,selectstock,product_fund";
			minslineCount = "160";
		} else if (kLine == 3) {
			mRequestStr = "timeline,stock_info,indexval,kline_week";
			minslineCount = "160";
		} else if (kLine == 4) {
			mRequestStr = "timeline,stock_info,indexval,kline_month";
			minslineCount = "160";
		}

		// withRequest pins this request string to its answer, because loadDiagnoses may overwrite
		// mRequestStr before the answer arrives.
		StockDataHelper.getStockModelData(withRequest(mRequestStr), mRequestStr,
				mStockId + "." + mMarketId, null, null, minslineCount,
				getActivity());
	}

	/**
	 * 加载财务数据
	 * 
	 * @param dataType
	 */
	public void loadFinaecData(String dataType) {
		// A report already loaded is reused without a new request.
		if (mFinanceReportData == null) {
			newProgressDialog();
			loadFinanceData();
		} else {
			setFinancialReportData();
		}
	}

	/*
	 * 加载财务报表数据
	 */
	public void loadFinanceData() {
		newProgressDialog();

		StockDataHelper.getStockModelData(new StockModelListener() {

			@Override
			public void onSuccess(MTDataModel msm) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				// Only the first stockcompare row is shown. An empty answer just closes the
				// progress dialog.
				if (EmptyUtils.isNotEmpty(msm.getStockcompare())) {
					mFinanceReportData = msm.getStockcompare().get(0);
					setFinancialReportData();

				}
			}

			@Override
			public void onFailure(String errorMsg) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
			}
		}, MapParamsHelper.getStockFinaecReporMap("stockcompare", mStockId
				+ "." + mMarketId), getActivity());
	}

	/**
	 * The tab index info must already match dataType, because the callback chooses the list by
	 * info.
	 */
	public void loadNewsData(String dataType) {
		newProgressDialog();
		this.dataTypes = 3;
		getNewsData(getNewType(dataType), mStockId, mMarketId, true);
	}

	private int getNewType(String dataType) {
		// Maps a tab name to the news type sent to the server: NEWS 9, BOARD_NEWS 10,
		// RESEARCH_NEWS 11, and anything else 0.
		int type = 0;
		switch (dataType) {
		case "NEWS":
			type = 9;
			break;
		case "BOARD_NEWS":
			type = 10;
			break;
		case "RESEARCH_NEWS":
			type = 11;
			break;
		default:
			break;
		}
		return type;
	}

	private void getNewsData(final int type, final String stockid,
			final int marketid, final boolean isRefresh) {
		// Any earlier news request for this stock is cancelled under the same tag that this call
		// uses, so only the newest page request answers.
		CallHelper.cancelCall("news" + stockid);
		String actions = "ifs/get_info.ifs";
		Map<String, Object> parasm = MapParamsHelper.getNewsListMaps(actions,
				type, 5, stockid, marketid, -1);
		// A page load starts at the current size of the list for the selected tab. Tab 4 or 5
		// leaves the start at 0.
		if (!isRefresh) {
			int start = 0;
			switch (info) {

			case 1:
				start = mNewsList.size();
				break;

			case 2:
				start = mNoticeNewsList.size();
				break;

			case 3:
				start = mResearchReportList.size();
				break;
			default:
				break;
			}
			parasm.put("from", start);
		}

		NetHelper.getJsonDataXcl(parasm, actions, new HttpCallBack<String>() {
			@Override
			public void onSuccess(String baseResp) {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				try {
					List<NewsBean> data = FastJSONParser.getBeanList(baseResp,
							NewsBean.class);
					// A refresh replaces the tab's list in mStockDetailInfo, while paging appends
					// to it. The fragment field then points at the stored list either way.
					if (isRefresh) {
						switch (info) {
						case 1:
							mStockDetailInfo.setNewsList(data);
							mNewsList = mStockDetailInfo.getNewsList();
							break;

						case 2:
							mStockDetailInfo.setBoardNewsList(data);
							mNoticeNewsList = mStockDetailInfo
									.getBoardNewsList();
							break;

						case 3:
							mStockDetailInfo.setResarchReport(data);
							mResearchReportList = mStockDetailInfo
									.getResarchReport();
							break;

						default:
							break;
						}
					} else {
						switch (info) {
						case 1:
							mStockDetailInfo.getNewsList().addAll(data);
							mNewsList = mStockDetailInfo.getNewsList();
							break;

						case 2:
							mStockDetailInfo.getBoardNewsList().addAll(data);
							mNoticeNewsList = mStockDetailInfo
									.getBoardNewsList();
							break;

						case 3:
							mStockDetailInfo.getResarchReport().addAll(data);
							mResearchReportList = mStockDetailInfo
									.getResarchReport();
							break;

						default:
							break;
						}
					}

					// The adapter rereads the lists and mLastClickNewsButton, so the visible tab
					// updates.
					mNewsListAdapter.notifyDataSetChanged();
				} catch (MTException e) {
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				// Server error "990502" is passed on to the activity's setTokenInvalid. Other
				// failures are ignored.
				if ("990502".equals(errorMsg)) {
					((MTDetailActivity) mSelf)
							.setTokenInvalid((MTDetailActivity) mSelf);
				}
			}
		}, "news" + stockid, true);
	}

	/**
	 * Asks for diagnosis parts with the user's token. onResponse parses the answer and posts a
	 * type-4 event.
	 */
	public void loadDiagnoseData(String dataType) {
		newProgressDialog();
		this.dataTypes = 4;
		if (mQuotationAPI == null) {
			mQuotationAPI = new QuotationAPI();
		}
		mQuotationAPI.getStockInfo(this, mUserToken, dataType, mStockId + "." + mMarketId, null, null,
				null, null, null, null, null, null, null, null, null);
	}

	/**
	 * The answer of loadDiagnoseData: the diagnosis parts of the stock's detail, shown by
	 * updateDiagnoseData (event type 4).
	 */
	@Override
	public void onResponse(Object obj, String type, boolean isFromCache) {
		// Only answers whose type names StockInfo are handled here.
		if (obj == null || type == null || !type.contains("StockInfo")) {
			return;
		}
		MTBaseModel baseModel = FastJSONParser.getBean((String) obj, MTBaseModel.class);
		// Only a "200" code with at least a non-null detail list is accepted. The first detail
		// entry supplies all four diagnosis parts.
		if (baseModel != null && "200".equals(baseModel.getCode()) && baseModel.getResult() != null
				&& baseModel.getResult().getDetailData() != null) {
			MTStockDetailData data = baseModel.getResult().getDetailData().get(0);
			if (mStockDetailInfo == null) {
				mStockDetailInfo = new MTStockDetailData();
			}
			mStockDetailInfo.setDiagnoseData(data.getDiagnoseData());
			mStockDetailInfo.setSelectData(data.getSelectData());
			mStockDetailInfo.setFireData(data.getFireData());
			mStockDetailInfo.setDiagnoseInfo(data.getDiagnoseInfo());
			// A type-4 event routes to updateDiagnoseData on the main thread.
			EventBus.getDefault().post(new StockDetailEvent(4, mStockId + "." + mMarketId));
		}
	}

	public void loadDiagnoseInfo(String dataType) {
		// Only the event type is set here; no request is started.
		this.dataTypes = 4;
	}

	public void loadDiagnoses() {
		// This request string is also the key the listener uses to run its diagnosis block.
		mRequestStr = "minsline,1,alldata";
		StockDataHelper.getStockModelData(withRequest(mRequestStr),
				MapParamsHelper.getStockBaseZGMap(mRequestStr, mStockId + "."
						+ mMarketId), getActivity());
	}

	@SuppressLint("ClickableViewAccessibility")
	private void setScrollViewTouchListener() {
		// Pins a copy of the news or other-data title bar to the top while scrolling. Touches
		// start a polling loop that runs until the scroll offset stops changing, so a fling keeps
		// updating after the finger lifts.
		mMainScrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			private int touchEventId = 1;
			private int scrollDirection = 0;
			
			// Keeps polling the scroll position until it settles and pins the matching section title
			@SuppressLint("HandlerLeak")
			Handler handler = new Handler() {

				@SuppressLint("NewApi")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId) {
						// While the offset keeps changing, the next check is posted 1 ms later.
						// When two checks see the same offset, polling stops.
						if (lastY != mMainScrollView.getScrollY()) {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											mMainScrollView), 1);
							scrollDirection = mMainScrollView.getScrollY() - lastY;
							lastY = mMainScrollView.getScrollY();
							// scrollDirection is the change in scroll offset since the previous
							// tick, so its sign is what picks the distance formula below.
	
							mNewsTitleView.getLocationOnScreen(mNewsTitleLocation);
							mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
							mOtherDataTitleView.getLocationOnScreen(mOtherDataTitleLocation);
							mSettledOtherDataTitleView.getLocationOnScreen(mSettledOthersTitleLocation);
							// The news bar is pinned once its title has reached its pinned
							// position while the other-data title is still below its own. The
							// other-data bar is pinned once its title reaches its position.
							// Otherwise neither bar is pinned.
							if (mNewsTitleLocation[1] <= mSettledNewsTitleLocation[1]
									&& mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1] ) {
								mSettledNewsTitleView.setVisibility(View.VISIBLE);
								mSettledOtherDataTitleView.setVisibility(View.GONE);
							} else if (mOtherDataTitleLocation[1] <= mSettledOthersTitleLocation[1]) {
								mSettledNewsTitleView.setVisibility(View.GONE);
								mSettledOtherDataTitleView.setVisibility(View.VISIBLE);
							} else {
								mSettledNewsTitleView.setVisibility(View.GONE);
								mSettledOtherDataTitleView.setVisibility(View.GONE);
							}
							int distance = 0;
							// The distance is the gap left between the other-data title and its
							// pinned spot once the pinned news bar's height is removed. For
							// example, a title at 250, a pinned spot at 200 and a bar 100 high
							// give -50 when scrolling down. The sign flips when scrolling up.
							if (scrollDirection > 0) {
								distance = mOtherDataTitleLocation[1]
										- mSettledOthersTitleLocation[1] -
										mSettledNewsTitleView.getMeasuredHeight();
							} else {
								distance = mSettledOthersTitleLocation[1] 
										- mOtherDataTitleLocation[1] -
										mSettledNewsTitleView.getMeasuredHeight();
							}
							
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								
								// A distance between -60 and 0 moves the pinned news bar up by
								// that amount, so it slides away as the other-data title arrives.
								// In the example it moves up 50 px.
								if (mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]&&distance<0&&distance>-60) {
									mSettledNewsTitleView.setY(distance);
									
								}
								
								// A positive distance snaps the news bar back to the top of the
								// other-data bar.
								if (distance > 0&&mSettledOthersTitleLocation[1] != mSettledNewsTitleLocation[1]) {
									if (distance > 0) {
										mSettledNewsTitleView.setY(mSettledOtherDataTitleView.getTop());
									} else {
										mSettledNewsTitleView.setY(distance);
									}
								}
							} else {
								// Before Honeycomb, setY does not exist, so the bar is hidden or
								// shown instead of slid.
								if (mOtherDataTitleLocation[1] > mSettledOthersTitleLocation[1]
										&& distance < 0) {
									mSettledNewsTitleView.setVisibility(View.GONE);
								} else if (distance > 0 && mSettledOthersTitleLocation[1] != mSettledNewsTitleLocation[1]) {
									mSettledNewsTitleView.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Moves and lifts both start polling after 5 ms. Returning false leaves the event
				// to the scroll view, so scrolling itself is unchanged.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, v), 5);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(
							touchEventId, v), 5);
				}
				return false;
			}

		});
	}

	/**
	 * Shows the login or the upgrade button depending on the user login status
	 */
	private void haveLogin(){
		// A non-null token counts as logged in and shows the upgrade button instead of the login
		// button. A guest's stored token is empty, which counts as none.
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		if (TextUtils.isEmpty(mUserToken)) {
			mUserToken = null;
		}
		if (mUserToken!= null) {
			mBtnLogin.setVisibility(View.GONE);
			mBtnUpgrade.setVisibility(View.VISIBLE);
		}else {
			mBtnLogin.setVisibility(View.VISIBLE);
			mBtnUpgrade.setVisibility(View.GONE);
		}
	}

	/**
	 * Show upgrade hint
	 * @param isShow whether the hint is visible
	 */
	private void showUpgradeHint(Boolean isShow) {
		// Only the exclusive-data hint bar is toggled here.
		if (isShow) {
			mExclusiveDataTopView.setVisibility(View.VISIBLE);
		} else {
			mExclusiveDataTopView.setVisibility(View.GONE);
		}
	}

	private void setBackground() {
		if (mStockDetailInfo != null) {
			mHeaderColor = mStockDetailInfo.getColorLevel();
			mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mStockDetailInfo.getColorLevel()));
		}
	}

	/**
	 * Shows the margin trading icon when the stock supports it
	 */
	private void setTitleLinear() {
		// A margin-trading flag of "1" shows the icon and any other non-empty value hides it. A
		// null or empty flag leaves the icon as it was.
		if (mStockDetailInfo != null) {
			if (mStockDetailInfo.getRzrq() != null&&!"".equals(mStockDetailInfo.getRzrq())) {
				if ("1".equals(mStockDetailInfo.getRzrq())) {
					mFinancingIcon.setVisibility(View.VISIBLE);
				} else {
					mFinancingIcon.setVisibility(View.GONE);
				}
			} 
		}
	}

	/**
	 * Fills the header from the latest timeline row and stores the values for order-book
	 * colouring, crosshair restore and the alert screen. Everything runs inside one try, so an
	 * exception stops the remaining label updates and is only printed.
	 */
	private void setNewApiTitleData() {
		timelines timeLine = mTimelines;
		try {
			if (timeLine != null) {
				mAtrade = mTimelines.getAtrade();// 现价
				mZdfPrice = mTimelines.getAtrade() - mTimelines.getYclose();// 涨跌额
				// Change is the price minus the previous close, and the rate is that change over
				// the close. A price of 10.50 against 10.00 gives 0.50 and 0.05, shown as "+0.50"
				// and "+5.00%". A zero change has no plus sign.
				mZdfPer = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();// 涨跌幅
				mAopen = mTimelines.getAopen();
				mYclose = mTimelines.getYclose();// 昨收
				mStockYclose = mYclose;
				nowPrice = mAtrade;
				lastDayClose = mYclose;
				zdf = mZdfPer;
				mAhigh = mTimelines.getAhigh();// 最高
				mAlow = mTimelines.getAlow();// 最低
				mVol = mTimelines.getVol();// 成交量
				if (mStockInfo != null) {
					Long Tradableashare = mStockInfo.getTradableashare();// 流通股
					// Turnover is volume over tradable shares. For example, 2,000,000 over
					// 100,000,000 gives 0.02, shown as "2.00%".
					mTradeRate = mTimelines.getVol() / (Tradableashare * 1.0f);// 换手率 =成交量/流通股
				}
				mNowPriceTextView.setStr(String.format("%.2f", mAtrade));
				if (mZdfPrice > 0) {
					mChangeValuTextView.setText("+"+String.format("%.2f", mZdfPrice));
	                mChangeRateTextView.setText("+"+String.format("%.2f", mZdfPer * 100) + "%");
				} else {
					mChangeValuTextView.setText(String.format("%.2f", mZdfPrice));
	                mChangeRateTextView.setText(String.format("%.2f", mZdfPer * 100) + "%");
				}
				mOpenTextView.setText(String.format("%.2f", mAopen));
				mYCloseTextView.setText(String.format("%.2f", mYclose));
				mMaxHighTextView.setText(String.format("%.2f", mAhigh));
				mMinLowTextView.setText(String.format("%.2f", mAlow));
				// Volume is divided by 100 before display and suffixed with the lot unit.
				mTransactionVolumeTextView.setText(((MTActivity)mSelf).setNumber(mVol/100.0f, false)+"手");
				mRurnOverTextView.setText(String.format("%.2f", mTradeRate*100) + "%");
				if (mTimelines.getAmt() != null) {
					mChengJiaoE.setText(((MTActivity)mSelf).setNumber(
							mTimelines.getAmt().floatValue(), false));
				}
				if (mPingNum != null) {
					mPing.setText(((MTActivity)mSelf).setNumber(
							mPingNum.intValue(), true));
				}
				if (mZhangNum != null) {
					mZhang.setText(((MTActivity)mSelf).setNumber(
							mZhangNum.intValue(), true));
				}
				if (mDieNum != null) {
					mDie.setText(((MTActivity)mSelf).setNumber(
							mDieNum.intValue(), true));
				}
				// The server's name and code replace the argument values in the title and in the
				// stock id field.
				mStockName = mTimelines.getScodename();
				mStockId = mTimelines.getScode();
				mStockTitleName.setText(mStockName);
				mStockTitleId.setText(mStockId);
				// The first six characters of ttime are read as hours, minutes and seconds, so
				// "093015" becomes "09:30:15".
				String currentTime = mTimelines.getTtime().substring(0,2)+":"+mTimelines.getTtime().substring(2,4)+":"+mTimelines.getTtime().substring(4,6);
				mCurrentTimeTv.setText(currentTime);
				// The first letter of the trading phase code chooses the status label. S matches
				// only uppercase, while C, T, B, E and P ignore case. P also sets isShowHalt. Any
				// other letter leaves the label unchanged, and a missing code shows the trading
				// label.
				if (mTimelines.getTradingphasecode() != null&&mTimelines.getTradingphasecode().length()>=1) {
					String tradeFlag = mTimelines.getTradingphasecode().substring(0,1);
					if ("S".equals(tradeFlag)) {
						mTransactionStatusTv.setText("开市前：");
					}else if ("C".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易中：");
					}else if ("T".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易中：");
					}else if ("B".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易关闭：");
					}else if ("E".equalsIgnoreCase(tradeFlag)) {
						mTransactionStatusTv.setText("交易关闭：");
					}else if ("P".equalsIgnoreCase(tradeFlag)) {
						isShowHalt = true;
						mTransactionStatusTv.setText("停牌：");
					}
				}else {
					mTransactionStatusTv.setText("交易中：");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTitleData() {
		if (mStockDetailInfo != null) {
			if (mStockDetailInfo.getClose() == null || mStockDetailInfo.getChangeValue() == null || mStockDetailInfo.getChangeRate() == null
					|| mStockDetailInfo.getLastDayClose() == null || mStockDetailInfo.getOpen() == null || mStockDetailInfo.getHigh() == null
					|| mStockDetailInfo.getLow() == null || mStockDetailInfo.getLtag() == null || mStockDetailInfo.getVolume() == null
					||mStockDetailInfo.getAmount() == null || mStockDetailInfo.getTurnoverRate() == null || mStockDetailInfo.getMgsy() == null 
					|| mStockDetailInfo.getTradeFlag() == null) {
				return ;
			}
			nowPrice = mStockDetailInfo.getClose();
			nowChangValue = mStockDetailInfo.getChangeValue();
			zdf = mStockDetailInfo.getChangeRate();
			float zdfNum = zdf*100;
			lastDayClose = mStockDetailInfo.getLastDayClose();
			kaiPanPrice = mStockDetailInfo.getOpen();
			maxPrice = mStockDetailInfo.getHigh();
			minPrice = mStockDetailInfo.getLow();
			if (!mNeedChange) {
				chengJiaoLiang = mStockDetailInfo.getVolume()/100.0f;
			}
			
			turnRateNums = mStockDetailInfo.getTurnoverRate();
			amountPrice = mStockDetailInfo.getAmount();
			zhangNums = (int)mStockDetailInfo.getTurnoverRate().floatValue();
			dieNums = (int)mStockDetailInfo.getMgsy().floatValue();
			pingNums = (int)mStockDetailInfo.getLtag().floatValue();
			mStockDetailInfo.getTradeFlag();
			mYCloseTextView.setText(String.format("%.2f", lastDayClose));
			mMaxHighTextView.setText(String.format("%.2f", maxPrice));
			mMinLowTextView.setText(String.format("%.2f", minPrice));
			
			String date = "";
			if (mStockDetailInfo.getTime()!=null&&!mStockDetailInfo.getTime().equals("")) {
				date = mStockDetailInfo.getTime();
				date = date.substring(5, date.length());
			}
			// An opening price of -1000 marks a suspended stock
			if (kaiPanPrice == -1000) {
				isShowHalt = true;
				mNowPriceTextView.setStr(mSelf.getResources().getString(R.string.string_suspension));
				mChangeValuTextView.setText("- -");
				mChangeRateTextView.setText("- -");
				mOpenTextView.setText("- -");
				mTransactionVolumeTextView.setText("- -");
				mRurnOverTextView.setText("- -");
				mYCloseTextView.setText("- -");
				mMaxHighTextView.setText("- -");
				mMinLowTextView.setText("- -");
				mTransactionStatusTv.setText("交易关闭");
				mCurrentTimeTv.setText(date.substring(0, 5)+" 00:00:00");
			} else {
				isShowHalt = false;
				if (nowChangValue > 0) {
					mPriceColor = 1;
					mChangeValuTextView.setText("+" + String.format("%.2f", nowChangValue));
	                mChangeRateTextView.setText("+"+String.format("%.2f", zdfNum) + "%");
				} else if (nowChangValue < 0) {
					mPriceColor = 2;
					mChangeValuTextView.setText(String.format("%.2f", nowChangValue));
	                mChangeRateTextView.setText(String.format("%.2f", zdfNum) + "%");
				}else {
					mChangeValuTextView.setText(String.format("%.2f", nowChangValue));
	                mChangeRateTextView.setText(String.format("%.2f", zdfNum) + "%");
				}
				
				mNowPriceTextView.setStr(String.format("%.2f", nowPrice));
				mOpenTextView.setText(String.format("%.2f", kaiPanPrice));
				
				if (mNeedChange) {
					mChengJiaoE.setText(((MTActivity)mSelf).setNumber(amountPrice, false));
					mPing.setText(((MTActivity)mSelf).setNumber(mStockDetailInfo.getLtag().floatValue(), true));
					mZhang.setText(((MTActivity)mSelf).setNumber(turnRateNums, true));
					mDie.setText(((MTActivity)mSelf).setNumber(mStockDetailInfo.getMgsy().floatValue(), true));
				} else {
					mTransactionVolumeTextView.setText(((MTActivity)mSelf).setNumber(chengJiaoLiang, false)+"手");
					mRurnOverTextView.setText(String.format("%.2f", turnRateNums*100) + "%");
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}

	/**
	 * Copies the stockcompare row into the report labels. Rates get two decimals and a percent
	 * sign, per-share values two decimals, and share counts go through the activity's number
	 * formatter.
	 */
	private void setFinancialReportData(){
		if(mFinanceReportData != null){
			//取成员
			String stockName = mFinanceReportData.getScodename();
			float netProfitGrowthRate = mFinanceReportData.getJlrzzl();
			float circulationStock = mFinanceReportData.getLtag();
			float returnOnEquity = mFinanceReportData.getJzcsyl();
			float accumulationFund = mFinanceReportData.getMggjj();
			float netAssetValue = mFinanceReportData.getMgjzc();
			float earnings = mFinanceReportData.getMgsy();
			float cashFlow = mFinanceReportData.getMgxjl();
			float generalCapital = mFinanceReportData.getZgb();
			float assetLiabilityRatio = mFinanceReportData.getZcfzl();
			float equityRatio = mFinanceReportData.getGdqybl();
			float grossProfitMargin = mFinanceReportData.getXsmll();
			float growthRateOfIncome = mFinanceReportData.getZysrzzl();
			
			//设置
			mFinancialStockName.setText(stockName);
			mFinancialNetProfitGrowthRate.setText(String.format("%.2f", netProfitGrowthRate)+"%");
			mFinancialCirculationStock.setText(((MTActivity)mSelf).setNumber(circulationStock, false));
			mFinancialReturnOnEquity.setText(String.format("%.2f", returnOnEquity)+"%");
			mFinancialAccumulationFund.setText(String.format("%.2f", accumulationFund));
			mFinancialNetAssetValue.setText(String.format("%.2f", netAssetValue));
			mFinancialEarnings.setText(String.format("%.2f", earnings));
			mFinancialCashFlow.setText(String.format("%.2f", cashFlow));
			mFinancialGeneralCapital.setText(((MTActivity)mSelf).setNumber(generalCapital, false));
			mFinancialAssetLiabilityRatio.setText(String.format("%.2f", assetLiabilityRatio)+"%");
			mFinancialEquityRatio.setText(String.format("%.2f", equityRatio)+"%");
			mFinancialGrossProfitMargin.setText(String.format("%.2f", grossProfitMargin)+"%");
			mFinancialGrowthRateOfIncome.setText(String.format("%.2f", growthRateOfIncome)+"%");
		}
	}

	/**
	 * Each sign chooses a colour, and negative values are negated before display. For example, a
	 * trend of -3 shows a green label with 3 days. A valuation outside 1 to 3 leaves the previous
	 * text. A score of 60 or more is red.
	 */
	private void setupExclusiveDiagnosisViews(){
		int theTideTide = mExclusiveDiagnoseData.getTrend();
		int dynamicValuation = mExclusiveDiagnoseData.getPe();
		float comprehensiveScore = mExclusiveDiagnoseData.getScore();
		float topFund = mExclusiveDiagnoseData.getTopData();
		float behaviorScore = mExclusiveDiagnoseData.getMact();
		int goldPit = mExclusiveDiagnoseData.getGoldHole();
		if(theTideTide >= 0){
			mDiagnosisTheTideTide.setTextColor(MTConst.RED);
			mDiagnosisTheTideTide.setText("涨"+theTideTide+"天");
		}else{
			theTideTide = -theTideTide;
			mDiagnosisTheTideTide.setTextColor(MTConst.GREEN);
			mDiagnosisTheTideTide.setText("跌"+theTideTide+"天");
		}
		if(dynamicValuation == 1){
			mDiagnosisDynamicValuation.setText("低");
		}
		if(dynamicValuation == 2){
			mDiagnosisDynamicValuation.setText("中");
		}
		if(dynamicValuation == 3){
			mDiagnosisDynamicValuation.setText("高");
		}
		if(comprehensiveScore >= 60F){
			mDiagnosisComprehensiveScore.setTextColor(MTConst.RED);
		}else{
			mDiagnosisComprehensiveScore.setTextColor(MTConst.GREEN);
		}
		mDiagnosisComprehensiveScore.setText(String.format("%.2f",comprehensiveScore));
		if(topFund >= 0F){
			mDiagnosisTopFund.setTextColor(MTConst.RED);
		}else{
			topFund = -topFund;
			mDiagnosisTopFund.setTextColor(MTConst.GREEN);
		}
		// The top-fund value is printed with Float's default text, not a fixed number of decimals.
		mDiagnosisTopFund.setText(topFund+"%");
		if(behaviorScore >= 0F){
			mDiagnosisBehaviorScore.setTextColor(MTConst.RED);
		}else{
			behaviorScore = -behaviorScore;
			mDiagnosisBehaviorScore.setTextColor(MTConst.GREEN);
		}
		mDiagnosisBehaviorScore.setText(String.format("%.0f",behaviorScore));
		mDiagnosisGoldPit.setTextColor(MTConst.YELLOW);
		mDiagnosisGoldPit.setText("已出"+goldPit+"天");
	}

	/**
	 * Empty or missing texts show "- -". A non-negative gold-eye count is yellow and a negative
	 * one green, shown by its absolute value. The video button is enabled only when video data
	 * exists.
	 */
	private void setupExclusiveScreenViews(){
		String hotHitting = mExclusiveScreenData.getHotInfo();
		int goldEye = mExclusiveScreenData.getGoldEye();
		String consumerGoods = mExclusiveScreenData.getPlateName();
		String newsNotice = mExclusiveScreenData.getDescription();
		if(hotHitting == null || hotHitting.equals("")){
			hotHitting = "- -";
		}
		if(consumerGoods == null || consumerGoods.equals("")){
			consumerGoods = "- -";
		}
		if(newsNotice == null || newsNotice.equals("")){
			newsNotice = "- -";
		}
		mScreenHotHitting.setText(hotHitting);
		mScreenConsumerGoods.setText(consumerGoods);
		if(goldEye >= 0){
			mScreenGoldenEye.setTextColor(MTConst.YELLOW);
			mScreenGoldenEye.setText("黄 "+goldEye+"天");
		}else{
			goldEye = -goldEye;
			mScreenGoldenEye.setTextColor(MTConst.GREEN);
			mScreenGoldenEye.setText("绿"+goldEye+"天");
		}
		mScreenNewsNotic.setText(newsNotice);
		
		mExclusiveScreenVideo = mExclusiveScreenData.getVideoNews();
		if(mExclusiveScreenVideo != null){//有仓位指导数据
			mScreenPasswordProtectVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_video_image));
			setExclusivityDataButton(mScreenPasswordProtectVideo, true);
			String title = mExclusiveScreenVideo.getTitle();
			if(title != null){
				mScreenPasswordProtectVideo.setText(mExclusiveScreenVideo.getTitle());
			}
			mScreenPasswordProtectVideo.setText(mExclusiveScreenVideo.getTitle());
		}else{//无仓位指导数据
			setExclusivityDataButton(mScreenPasswordProtectVideo, false);
		}
	}

	/**
	 * Fills the exclusive stocks page. If the fragment has no view when a report exists, the
	 * method returns before the video button is set.
	 */
	private void setupExclusiveStocksViews(){
		String privatePredators = mExclusiveStocksData.getPrivateInfo();
		int goldLine = mExclusiveStocksData.getGoldLine();
		String coreInstitution = mExclusiveStocksData.getOrgInfo();
		if(privatePredators == null || privatePredators.equals("")){
			privatePredators = "- -";
		}
		if(coreInstitution == null || coreInstitution.equals("")){
			coreInstitution = "- -";
		}
		mStocksPrivatePredators.setText(privatePredators);
		mStocksGoldenLine.setTextColor(MTConst.YELLOW);
		mStocksGoldenLine.setText("黄 线上"+goldLine+"天");
		mStocksCoreInstitution.setText(coreInstitution);
		
		mExclusiveStocksReport = mExclusiveStocksData.getVipReport();
		if(mExclusiveStocksReport != null){
			if(getView() == null){
				return;
			}
			mStocksExclusiveReport.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_exclusive_report_image));
			setExclusivityDataButton(mStocksExclusiveReport, true);
			String title = mExclusiveStocksReport.getTitle();
			if(title != null){
				mStocksExclusiveReport.setText(title);
			}
		}else{
			setExclusivityDataButton(mStocksExclusiveReport, false);
		}
		
		mExclusiveStocksVideo = mExclusiveStocksData.getSuoluosiType();
		if(mExclusiveStocksVideo != null){//有点金手数据
			mStocksPasswordProtectVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_video_image));
			setExclusivityDataButton(mStocksPasswordProtectVideo, true);
			String title = mExclusiveStocksVideo.getTitle();
			if(title != null){
				// A title containing one of three marker characters is replaced by the matching
				// fixed series label, checked in that order. Other titles are shown as they are.
				if(title.contains("稳")){
					mStocksPasswordProtectVideo.setText("稳字系列");
				}else if(title.contains("准")){
					mStocksPasswordProtectVideo.setText("准字系列");
				}else if(title.contains("狠")){
					mStocksPasswordProtectVideo.setText("狠字系列");
				}else{
					mStocksPasswordProtectVideo.setText(title);
				}
			}
		}else{//无点金手数据
			setExclusivityDataButton(mStocksPasswordProtectVideo, false);
		}
	}

	/**
	 * 根据是否有数据来设置按钮的文本显示
	 * @param button
	 * @param haveData
	 */
	private void setExclusivityDataButton(TextView button,Boolean haveData){
		if(haveData){//有数据
			button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			button.setTextColor(getResources().getColorStateList(R.drawable.btn_red_box_text));
			button.setClickable(true);
		}else{//无数据
			button.setBackgroundDrawable(null);
			button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			button.setTextColor(MTConst.SIMPLE_WHITE);
			button.setText("- -");
			button.setClickable(false);
		}
	}

	/**
	 * Does nothing when the info is null, so the previous charts stay.
	 */
	private void updateDiagnosisChart(DiagnoseInfo data) {
		if (data != null) {
			updateFundFlowInfo(data.getFundFlow());	
			// 图表类型：3 资金流向，2 筹码，1 主力资金
			mFundFlowGraph.setGraphType(data, 3);	
			mCyGraph.setGraphType(data, 2);
			mBeFundGraph.setGraphType(data, 1);
		}
	}

	/**
	 * 资金流向详细数据
	 * 
	 * @param fundFlow
	 */
	@SuppressLint("DefaultLocale")
	private void updateFundFlowInfo(DiagnoseInfo.FundFlowPart fundFlow) {

		if (fundFlow != null) {
			
			double mainProfit = fundFlow.getMainProfit().floatValue();
			double pubProfit = fundFlow.getPubProfit().floatValue();

			double mainBuy = fundFlow.getMainBuy().floatValue();
			double pubBuy = fundFlow.getPubBuy().floatValue();

			double mainSell = fundFlow.getMainSell().floatValue();
			double pubSell = fundFlow.getPubSell().floatValue();

			double mainRate = fundFlow.getMainRate().floatValue();
			double pubRate = fundFlow.getPubRate().floatValue();
			
			Context context = getActivity();
			String mainProfit_str = MTStringFilter.getUnitNumberInTenThousand(context, mainProfit);
			String pubProfit_str = MTStringFilter.getUnitNumberInTenThousand(context, pubProfit);
			
			String mainBuy_str = MTStringFilter.getUnitNumberInTenThousand(context, mainBuy);
			String pubBuy_str = MTStringFilter.getUnitNumberInTenThousand(context, pubBuy);
			
			String mainSell_str = MTStringFilter.getUnitNumberInTenThousand(context, mainSell);
			String pubSell_str = MTStringFilter.getUnitNumberInTenThousand(context, pubSell);
			
			String mainRate_str = String.format("%1$.2f%%", mainRate);//百分比
			String pubRate_str = String.format("%1$.2f%%", pubRate);
			
			mMainProfit.setText(mainProfit_str);
			mPubProfit.setText(pubProfit_str);

			mMainBuy.setText(mainBuy_str);
			mPubBuy.setText(pubBuy_str);

			mMainSell.setText(mainSell_str);
			mPubSell.setText(pubSell_str);
			
			mMainRate.setText(mainRate_str);
			mPubRate.setText(pubRate_str);
		}
	}

	/**
	 * Scrolls so the tapped title sits under its pinned copy. When the title is below, it scrolls
	 * by the gap: a news title at 900 with the pin at 200 scrolls 700. When it is above, it
	 * scrolls to the offset computed from the initial positions. getInitialLocation must have run
	 * first.
	 */
	private void scrollInterface(View view){
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);
		mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
		if(view == mNewsTitleView){//点击新闻模块
			if(viewLocation[1] != mSettledNewsTitleLocation[1]){//判断是否接近位置 
				if(viewLocation[1] > mSettledNewsTitleLocation[1]){//新闻模块在浮层之下
					int moveY = viewLocation[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollBy(0, moveY);
				}else{
					int moveY = mInitialNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollTo(0, moveY);
				}
				mSettledNewsTitleView.setVisibility(View.VISIBLE);
				mSettledOtherDataTitleView.setVisibility(View.GONE);
			}
		}else if(view == mOtherDataTitleView){//点击其他数据模块
			if(viewLocation[1] != mSettledNewsTitleLocation[1]){//判断是否接近位置
				int moveY = 0;
				if(viewLocation[1] > mSettledNewsTitleLocation[1]){//其他数据模块在浮层之下
					// The other-data branch measures against the other-data pin, although the
					// above-or-below test uses the news pin.
					moveY = viewLocation[1] - mSettledOthersTitleLocation[1];
					mMainScrollView.scrollBy(0, moveY);
				}else{
					moveY =  mInitialOthersTitleLocation[1] - mSettledOthersTitleLocation[1];
					mMainScrollView.scrollTo(0,moveY);
				}
				mSettledNewsTitleView.setVisibility(View.GONE);
				mSettledOtherDataTitleView.setVisibility(View.VISIBLE);
			}	
		}
	}

	public void refreshColorLevel(boolean isRedLevel) {
		
	}

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visible page records a touch event and adopts the shared chart period.
        if(isVisibleToUser){
        	MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001), "stockDetail");
        	kLine = MTDetailActivity.KLINE;
        }
        
    }

	@Override
	public void onDestroyView() {
		// clearAll runs before the base call, while the views and the EventBus registration still
		// exist.
		clearAll();
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the news, notice and research tabs have lists. Analysis and finance give null, and
		// a tap then does nothing.
		List<NewsBean> targetList = null;
		if(mLastClickNewsButton == mNewsRadioButton){
			targetList = mNewsList;
		}else if(mLastClickNewsButton == mNoticeRadioButton){
			targetList = mNoticeNewsList;
		}else if(mLastClickNewsButton == mResearchReportRadioButton){
			targetList = mResearchReportList;
		}
		// The bounds check also skips the extra "more" row, whose position equals the list size.
		if(targetList != null && targetList.size() > position){
			Intent intent = new Intent(mSelf, MTNewsActivity.class);
			String newsID = targetList.get(position).getNewsID();
			Long IssueTime = targetList.get(position).getIssueTime();
			String title = targetList.get(position).getTitle();
			String source = targetList.get(position).getSource();
			String pageURL = targetList.get(position).getPageURL();
			intent.putExtra("NEWS_ID", newsID);
			intent.putExtra("NEWS_ISSUE_TIME", IssueTime);
			intent.putExtra("NEWS_SOURCE", source);
			intent.putExtra("NEWS_TITLE", title);
			intent.putExtra("NEWS_NEWS_URL", pageURL);
			startActivity(intent);
			// The flag makes the next onResume skip its refresh, so returning from the article
			// keeps the current data.
			isGoToNewsActivity = true;
		}
		
	}

	@Override
	public void onClick(View v) {
		// Taps within 500 ms of the previous accepted tap are ignored for every button handled
		// below.
		if (isFastDoubleClick()) {
			return;
		}

		if (v == mBackBtn) { 		
			((Activity)mSelf).finish();
		} else if (v == mSearchBtn) {			
			Intent intent = new Intent(mSelf, MTSearchActivity.class);
			startActivity(intent);
			((Activity)mSelf).overridePendingTransition(R.anim.come_from_bottom, R.anim.hold);
		} else if (v == mStockTopDataView) {
			// Data Display
			mMainScrollView.scrollTo(0, 0);
							
			int headHight = mStockTitleHeader.getHeight() + mStockTitleView.getHeight();

			initDiaLogAndOthers(headHight);
			
			if(mNeedChange){
				getChangedStocksDetailOfferDialog().show();
			}else{
				getStocksDetailOfferDialog().show();
			}
		} else if (v == mFenxiRadioButton) {
			
			// The analysis tab always reloads the diagnosis data, even when it is already
			// selected, unlike the other tabs.
			info = 5;
			if(mLastClickNewsButton != mFenxiRadioButton) {
				setRedBottomLine(mFenxiRadioButton);
				mLastClickNewsButton = mFenxiRadioButton;
				mNewsTitleGroup.check(R.id.fenxi);				
			}
			mDiagnosisChartPageView.setVisibility(View.VISIBLE);
			mBaseLinear.setVisibility(View.GONE);
			mFinancialReportView.setVisibility(View.GONE);
			diagnose = 3;
			diagnosisType = "DIAGNOSE_INFO";
			loadDiagnoses();
			
		} else if (v == mNewsRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdXWBtn"); // news
			// Each tab sets info before the reload, because getNewsData chooses its list by info.
			info = 1;
			if(mLastClickNewsButton != mNewsRadioButton) {
				setRedBottomLine(mNewsRadioButton);
				mLastClickNewsButton = mNewsRadioButton;
				mNewsTitleGroup.check(mNewsRadioButton.getId());				
				mDiagnosisChartPageView.setVisibility(View.GONE);
				mBaseLinear.setVisibility(View.VISIBLE);
				mFinancialReportView.setVisibility(View.GONE);
				infoType = "NEWS";
				mNewsListAdapter.notifyDataSetChanged();
				loadNewsData(infoType);
			}
		} else if (v == mNoticeRadioButton) {
			// The bottom line is redrawn even on a repeated tap, but data reloads only when the
			// tab changes.
			setRedBottomLine(mNoticeRadioButton);
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdGGBtn");  // notice
			info = 2;
			if(mLastClickNewsButton != mNoticeRadioButton) {
				mLastClickNewsButton = mNoticeRadioButton;
				mNewsTitleGroup.check(mNoticeRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledNoticeRadioButton.getId());				
				mDiagnosisChartPageView.setVisibility(View.GONE);
				mBaseLinear.setVisibility(View.VISIBLE);
				mFinancialReportView.setVisibility(View.GONE);
				infoType = "BOARD_NEWS";
				mNewsListAdapter.notifyDataSetChanged();
				loadNewsData(infoType);
			}
		} else if (v == mResearchReportRadioButton) {
			setRedBottomLine(mResearchReportRadioButton);
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdYBBtn"); // research
			info = 3;
			if(mLastClickNewsButton != mResearchReportRadioButton) {
				mLastClickNewsButton = mResearchReportRadioButton;
				mNewsTitleGroup.check(mResearchReportRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledResearchReportRadioButton.getId());				
				mDiagnosisChartPageView.setVisibility(View.GONE);
				mBaseLinear.setVisibility(View.VISIBLE);
				mFinancialReportView.setVisibility(View.GONE);
				infoType = "RESEARCH_NEWS";
				mNewsListAdapter.notifyDataSetChanged();
				loadNewsData(infoType);
				
			}
		} else if (v == mFinanceReportRadioButton) {
			setRedBottomLine(mFinanceReportRadioButton);
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdCBBtn");  // Financial statements
			info = 4;
			if(mLastClickNewsButton != mFinanceReportRadioButton) {
				mLastClickNewsButton = mFinanceReportRadioButton;		
				mNewsTitleGroup.check(mFinanceReportRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledFinanceReportRadioButton.getId());				
				mDiagnosisChartPageView.setVisibility(View.GONE);
				mBaseLinear.setVisibility(View.GONE);
				mFinancialReportView.setVisibility(View.VISIBLE);
				infoType = "FINANCE_INFO";
				loadFinaecData(infoType);
			}
		} else if (v == mSettledNewsRadioButton) {
			// The pinned tabs store the main tab buttons in mLastClickNewsButton, so both bars
			// stay in sync and the adapter sees one selection.
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdXWBtn");  // news
			info = 1;
			if(mLastClickNewsButton != mNewsRadioButton) {
				mLastClickNewsButton = mNewsRadioButton;
				mNewsTitleGroup.check(mNewsRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledNewsRadioButton.getId());				
				mNewsListView.setVisibility(View.VISIBLE);
				mFinancialReportView.setVisibility(View.GONE);
				scrollInterface(mNewsTitleView);
				infoType = "NEWS";
				loadNewsData(infoType);
			}
		} else if (v == mSettledNoticeRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdGGBtn");  // notice
			info = 2;
			if(mLastClickNewsButton != mNoticeRadioButton) {
				mLastClickNewsButton = mNoticeRadioButton;
				mNewsTitleGroup.check(mNoticeRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledNoticeRadioButton.getId());				
				mNewsListView.setVisibility(View.VISIBLE);
				mFinancialReportView.setVisibility(View.GONE);
				scrollInterface(mNewsTitleView);
				infoType = "BOARD_NEWS";
				loadNewsData(infoType);
			}
		} else if (v == mSettledResearchReportRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdYBBtn");  // research
			info = 3;
			if(mLastClickNewsButton != mResearchReportRadioButton) {
				mLastClickNewsButton = mResearchReportRadioButton;
				mNewsTitleGroup.check(mResearchReportRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledResearchReportRadioButton.getId());				
				mNewsListView.setVisibility(View.VISIBLE);
				mFinancialReportView.setVisibility(View.GONE);
				scrollInterface(mNewsTitleView);
				infoType = "RESEARCH_NEWS";
				loadNewsData(infoType);
			}
		} else if (v == mSettledFinanceReportRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdCBBtn"); // Financial statements
			info = 4;
			if(mLastClickNewsButton != mFinanceReportRadioButton) {
				mLastClickNewsButton = mFinanceReportRadioButton;
				mNewsTitleGroup.check(mFinanceReportRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledFinanceReportRadioButton.getId());				
				mNewsListView.setVisibility(View.GONE);
				mFinancialReportView.setVisibility(View.VISIBLE);
				scrollInterface(mNewsTitleView);
				infoType = "FINANCE_INFO";
				loadFinaecData(infoType);
			}
		} else if (v == mDedicatedDataRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdZSSJBtn"); // private data
			if (mLastClickOthersButton != mDedicatedDataRadioButton) {
				mLastClickOthersButton = mDedicatedDataRadioButton;
				mOtherDataTitileGroup.check(mDedicatedDataRadioButton.getId());
				mSettledOtherDataTitileGroup.check(mSettledDedicatedDataRadioButton.getId());
				mExclusiveData.setVisibility(View.VISIBLE);
				mUpgradeRightView.setVisibility(View.GONE);
				mDiagnosisChartPageView.setVisibility(View.GONE);
				scrollInterface(mOtherDataTitleView);
				// Logged-out users get the tab switch but no diagnosis request.
				if(mUserToken != null){
					diagnose = 1;
					diagnosisType = "DIAGNOSE_DATA";
					loadDiagnoseData(diagnosisType);
				}
			}
		} else if (v == mF10RadioButton) {			
			if (mLastClickOthersButton != mF10RadioButton) {
				mLastClickOthersButton = mF10RadioButton;
				mOtherDataTitileGroup.check(mF10RadioButton.getId());
				mSettledOtherDataTitileGroup.check(mSettledF10RadioButton.getId());
				mExclusiveData.setVisibility(View.GONE);
				mUpgradeRightView.setVisibility(View.GONE);
				mDiagnosisChartPageView.setVisibility(View.GONE);
				scrollInterface(mOtherDataTitleView);
			}
		} else if (v == mChartRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdTBBtn"); // trend chart
			if (mLastClickOthersButton != mChartRadioButton) {
				mLastClickOthersButton = mChartRadioButton;
				mOtherDataTitileGroup.check(mChartRadioButton.getId());
				mSettledOtherDataTitileGroup.check(mSettledChartRadioButton.getId());
				mExclusiveData.setVisibility(View.GONE);
				// User level 0 or 2 and above hides the upgrade view. Level 1 or a negative level
				// shows it.
				int userlevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
				if(userlevel == 0){
					mUpgradeRightView.setVisibility(View.GONE);
				}else if(userlevel>=2){
					mUpgradeRightView.setVisibility(View.GONE);
				}else{
					mUpgradeRightView.setVisibility(View.VISIBLE);
				}
				scrollInterface(mOtherDataTitleView);
				
				if(mUserToken != null){
					diagnose = 3;
					diagnosisType = "DIAGNOSE_INFO";
					loadDiagnoseData(diagnosisType);
				}
			}
		} else if (v == mSettledDedicatedDataRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdZSSJBtn"); // private data
			if (mLastClickOthersButton != mDedicatedDataRadioButton) {
				mLastClickOthersButton = mDedicatedDataRadioButton;
				mOtherDataTitileGroup.check(mDedicatedDataRadioButton.getId());
				mSettledOtherDataTitileGroup.check(mSettledDedicatedDataRadioButton.getId());
				mExclusiveData.setVisibility(View.VISIBLE);
				mUpgradeRightView.setVisibility(View.GONE);
				mDiagnosisChartPageView.setVisibility(View.GONE);
				scrollInterface(mOtherDataTitleView);
				if(mUserToken != null){
					diagnose = 1;
					diagnosisType = "DIAGNOSE_DATA";
					loadDiagnoseData(diagnosisType);
				}
			}
		} else if (v == mSettledF10RadioButton) {
			
			if (mLastClickOthersButton != mF10RadioButton) {
				mLastClickOthersButton = mF10RadioButton;
				mOtherDataTitileGroup.check(mF10RadioButton.getId());
				mSettledOtherDataTitileGroup.check(mSettledF10RadioButton.getId());
				mExclusiveData.setVisibility(View.GONE);
				mUpgradeRightView.setVisibility(View.GONE);
				mDiagnosisChartPageView.setVisibility(View.GONE);
				scrollInterface(mOtherDataTitleView);

			}
		} else if (v == mSettledChartRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdTBBtn"); // trend chart
			if (mLastClickOthersButton != mChartRadioButton) {
				mLastClickOthersButton = mChartRadioButton;
				mOtherDataTitileGroup.check(mChartRadioButton.getId());
				mSettledOtherDataTitileGroup.check(mSettledChartRadioButton.getId());
				mExclusiveData.setVisibility(View.GONE);
				int userlevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
				// Unlike the main chart tab, the pinned one also toggles the chart page against
				// the upgrade view.
				if(userlevel == 0){
					mUpgradeRightView.setVisibility(View.GONE);
					mDiagnosisChartPageView.setVisibility(View.VISIBLE);
				}else if(userlevel>=2){
					mUpgradeRightView.setVisibility(View.GONE);
					mDiagnosisChartPageView.setVisibility(View.VISIBLE);
				}else{
					mUpgradeRightView.setVisibility(View.VISIBLE);
					mDiagnosisChartPageView.setVisibility(View.GONE);
				}
				scrollInterface(mOtherDataTitleView);
				if(mUserToken != null){
					diagnose = 3;
					diagnosisType = "DIAGNOSE_INFO";
					loadDiagnoseData(diagnosisType);
				}
			}
		} else if (v == mBtnLogin) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1001, "loginPage");
			Intent loginIntent = new Intent(mSelf,MTLoginActivity.class);
			startActivity(loginIntent);
			((MTDetailActivity)mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
		} else if (v == mBtnUpgrade) {
			int userlevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
			StockType st;
			// Levels 1 to 4 index StockType.values(), which follows declaration order, so level 2
			// uses the third constant. Any other level uses JGB.
			if(userlevel<=4&&userlevel>0){
				StockType[] values = StockType.values();
				 st = values[userlevel];
			}else{
				st = StockType.JGB;
			}
			skipH5(st.getUrl(), st.getName());
		} else if (v == mScreenPasswordProtectVideo) {
			turnToWebView(mExclusiveScreenVideo.getUrl(),mExclusiveScreenVideo.getTitle());
		} else if (v == mStocksPasswordProtectVideo) {
			turnToWebView(mExclusiveStocksVideo.getUrl(),mExclusiveStocksVideo.getTitle());
		} else if (v == mStocksExclusiveReport) {
			String token = MTUserInfoManager.getInstance(mSelf).getAuthToken();
			// The report page gets the current token, stock id and market id as query parameters.
			String url = MTConst.STOCK_REPORT_IP+"?authToken="+token
					+"&stockid="+this.mStockId+"&marketid="+this.mMarketId;
			skipH5(url,mExclusiveStocksReport.getTitle());
		} else if (v == mUpgradeRightButton) {
			if(mUserToken == null){
				MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
						1001, "loginPage");
				Intent loginIntent = new Intent(mSelf,MTLoginActivity.class);
				startActivity(loginIntent);
				((MTDetailActivity)mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			}else{
				skipH5("activity/diagnose.html", mSelf.getResources().getString(R.string.moneytree_diagnosis_title));
			}
		} else if (v == mShowMoreDiagnosisButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdTBDiagnoseBtn");
			// Data goes to the landscape screen through the MTCacheStock singleton. The intent
			// only carries flags: the daily period 2 and diagnose true.
			MTCacheStock cs = MTCacheStock.getInstance();
			
			BaseDetailData bdd = new BaseDetailData(mHorizonalNeededDetailInfo);
			
			cs.setDiagnoseData(mDiagnoseInfo);
			cs.setBaseDetailData(bdd);
			cs.setTimeDataList(timeDataList);
			cs.setKinfosList(mKinfosList);
			Intent intent = new Intent(mSelf,MTDetailHorizontalStocksActivity.class);
			intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
			intent.putExtra("Kline", 2);
			intent.putExtra("diagnose", true);
			startActivity(intent);
			
		} else if (v == mAlarmBtn) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdAddAlarmBtn");
			// A visible add button means the stock is not in the custom list, so an alert is
			// refused before the login check.
			if(mAddOptionalBtn.isShown()){
			    Toast.makeText(mSelf, "未加入自选股，暂不支持预警。", Toast.LENGTH_SHORT).show();
			}else if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				Intent mIntent = new Intent(mSelf,
						MTEarlyWarning.class);
				mIntent.putExtra(
						MTEarlyWarning.STOCK_ID,
						mStockId);
				mIntent.putExtra(MTEarlyWarning.STOCK_NAME, mStockName);
				mIntent.putExtra(MTEarlyWarning.MARKET_ID,
						mMarketId);
				mIntent.putExtra(MTEarlyWarning.NOW_PRICE,
						nowPrice);
				mIntent.putExtra(MTEarlyWarning.Y_CLOSE,
						lastDayClose);
				mIntent.putExtra(MTEarlyWarning.ZDF,
						zdf);
				startActivity(mIntent);
				
				((MTDetailActivity)mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			} else {
				getLoginDialog().show();
			}
		} else if (v == mAddOptionalBtn) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdAddMyChooseBtn");
			addToCustom();
		} else if (v == mDeleteOptionalBtn) {
			((MTDetailActivity)mSelf).showDeleteDialog();
		}  else if (v == mDetailCount) {
			// The halt decision is applied before the duplicate-tap check, so it takes effect even
			// on a repeated tap.
			isShowHalt(isShowHalt);
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdTimingBtn");
			if (mLastCheckChartButton != mDetailCount) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mDetailCount;
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.BOLD));
				mChartDataGroup.check(R.id.detail_count);
				kLine = 0;

				// The static period is shared with other screens and read back in onResume and
				// setUserVisibleHint.
				MTDetailActivity.KLINE = kLine;
				kLineType = "TIME_BASE_INFO";
				loadKLineData(kLineType);
			}
		} else if (v == mFiveDays) {
			isShowHalt(isShowHalt);
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sd5dayKBtn");
			if (mLastCheckChartButton != mFiveDays) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mFiveDays;
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.BOLD));
				mChartDataGroup.check(R.id.five_days);
				kLine = 1;

				MTDetailActivity.KLINE = kLine;
				kLineType = "TIME_BASE_INFO";
				loadKLineData(kLineType);
			}
		} else if (v == mKLineDaily) {
			// mFirstOne is set on every K-line tap, including a repeated one.
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sd1dayKBtn");
			if (mLastCheckChartButton != mKLineDaily) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineDaily;
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.BOLD));
				mChartDataGroup.check(R.id.k_line_daily);
				kLine = 2;

				MTDetailActivity.KLINE = kLine;
				kLineType = "KLINE_DAY";
				loadKLineData(kLineType);
			}
		} else if (v == mKLineWeekly) {
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sd7dayKBtn");
			if (mLastCheckChartButton != mKLineWeekly) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineWeekly;
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.BOLD));
				mChartDataGroup.check(R.id.k_line_weekly);
				kLine = 3;

				MTDetailActivity.KLINE = kLine;
				kLineType = "KLINE_WEEK";
				loadKLineData(kLineType);
			}
		} else if (v == mKLineMonthly) {
			mMTStockChartView.mFirstOne = true;
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sd30dayKBtn");
			if (mLastCheckChartButton != mKLineMonthly) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mKLineMonthly;
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.BOLD));
				mChartDataGroup.check(R.id.k_line_monthly);
				kLine = 4;

				MTDetailActivity.KLINE = kLine;
				kLineType = "KLINE_MONTH";
				loadKLineData("KLINE_MONTH");
			}
		} 
	}

	/**
	 * Returns true for a second tap strictly between 0 and 500 ms after the last accepted one. A
	 * rejected tap does not move lastClickTime, so taps at 0, 300 and 600 ms accept the first and
	 * third.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * The dialog is created once and reused. Touches outside it do not dismiss it.
	 */
	private MTLoginDialog getLoginDialog() {
		if (mLoginDialog == null) {
			mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
			mLoginDialog.setCanceledOnTouchOutside(false);
		}
		return mLoginDialog;
	}

	@Override
	public void OnSingleClick(View v) {
	}

    @Override
    public void OnDoubleClick(View v) {
     	// Caches the chart series for the landscape activity and opens it on the current period
     	// with the halt flag.
     	BaseDetailData baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
    	MTCacheStock cache = MTCacheStock.getInstance();
		cache.setBaseDetailData(baseDetailData);
		cache.setTimeDataList(timeDataList);
		cache.setKinfosList(mKinfosList);
		cache.setDiagnoseData(mDiagnoseInfo);
		Intent intent = new Intent(mSelf, MTDetailHorizontalStocksActivity.class);
		intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
		intent.putExtra("Kline", kLine);
		intent.putExtra("IS_HALT",
				isShowHalt);
		startActivity(intent);
    }

	/**
	 * 添加自选股
	 */
	public void addToCustom() {
		// Toggles membership. Deleting always succeeds. Adding is refused when the saved list
		// holds more than 200 entries: at 200 the add goes through and makes 201, and at 201 it is
		// refused.
		MTSavedCustomStockUtil savedStockUtil = MTSavedCustomStockUtil.getInstance(getActivity().getApplicationContext());
		if (mIsInCustomList) {// 已在自选股列表中
			savedStockUtil.deleteStock(mMarketId, mStockId);
			Toast.makeText(getActivity(), "删除自选股成功", Toast.LENGTH_SHORT)
					.show();
			mAddOptionalBtn.setVisibility(View.VISIBLE);
			mAlarmAndDelete.setVisibility(View.GONE);
			mIsInCustomList = false;
		} else {// 不在自选股列表中
			// The add is refused once the saved list already holds more than 200 entries.
			if(savedStockUtil.getSavedList().size()>200){
				Toast.makeText(getActivity(), R.string.string_toast_add_custom_failed_too_long, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "添加自选股成功", Toast.LENGTH_SHORT)
				.show();
				mAddOptionalBtn.setVisibility(View.GONE);
				mAlarmAndDelete.setVisibility(View.VISIBLE);
				mIsInCustomList = true;
				savedStockUtil.saveStock(mMarketId, mStockId, mStockName);
			}
		}

	}

	public void skipH5(String path, String title) {
		// One intent is created lazily and reused with CLEAR_TOP. Each call overwrites its path
		// and title extras.
		if (mH5Intent == null) {
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mH5Intent.putExtra("KEY_H5_PATH", path);
		mH5Intent.putExtra("KEY_H5_CONTENT", title);
		mSelf.startActivity(mH5Intent);
		((Activity) mSelf).overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	private void turnToWebView(String path, String title) {
		Intent intent = new Intent(mSelf,MTWebViewActivity.class);
		intent.putExtra("WEB_VIEW_KEY", path);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	/**
	 * Either the chart or the halt notice is visible, never both.
	 */
	private void isShowHalt(boolean b) {
   	  if(b){
   		  mMTStockChartView.setVisibility(View.GONE);
		  mHaltLinear.setVisibility(View.VISIBLE);
    	  }else{
    		  mMTStockChartView.setVisibility(View.VISIBLE);
    		  mHaltLinear.setVisibility(View.GONE);
    	  }

	}

	@Override
	public void onDoubleClick(boolean isDoubleClick) {
		// Caches every parsed series, including the gold, valuation and fund lists, in the
		// singleton before opening the landscape activity. The chart listener is then told the
		// touch interaction ended.
		BaseDetailData baseDetailData = new BaseDetailData(mHorizonalNeededDetailInfo);
		MTCacheStock cache = MTCacheStock.getInstance();
		cache.setBaseDetailData(baseDetailData);
		cache.setTimeDataList(timeDataList);
		cache.setKinfosList(mKinfosList);
		cache.setDiagnoseData(mDiagnoseInfo);
		cache.setTimeLineData(mTimelines);
		cache.setStockInfoData(mStockInfo);
		cache.setChipLockNew1(mSpecialChipLock);
		cache.setChipLocks(mChipLockNative);
		cache.setFlowDataNew1(mSpecilFlowData);
		cache.setFlowData(mFlowDataNative);
		cache.setTopDataNew1(mSpecilTopData);
		cache.setTopData(mTopDataNative);
		cache.setDynamic(mActValuesDatas);
		cache.setGoldEye(mGoldEyeDatas);
		cache.setGoldEye(mGoldEyeDatas);
		cache.setGoldPit(mGoldPitDatas);
		cache.setGoldLine(mGoldLineData);
		cache.setGoldPitPosition(mSelectstock);
		Intent intent = new Intent(mSelf, MTDetailHorizontalStocksActivity.class);
		intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
		intent.putExtra("Kline", kLine);
		intent.putExtra("IS_HALT", isShowHalt);
		intent.putExtra("0", mIsReadyOpen);
		intent.putExtra("STOCK_HEADER_COLOR", mHeaderColor);
		startActivity(intent);
		if (mIChartView != null) {
			mIChartView.onTouchInter(false);
		}
    	
	}

	@Override
	public void onTouchDown(int pointType) {
	}

	@Override
	public void onTouchMove(Object point, Object kPoint, Object yClose,
			int pointType) {/*
						 * pointType 0 分时 1 K线
						 */
		switch (pointType) {
		// The time-chart point carries only the time, volume and close that this case reads.
		case 0:  // 分时只传了这个  point
			if (timeDataList == null || timeDataList.size() < 1)
				break;

			// For the five-day list, sorted newest first, the last element is the oldest day, so
			// changes are measured against that day's previous close.
			float lastClose = timeDataList.get(timeDataList.size() - 1).getYclose();
			mTimeDetailsShow.setVisibility(View.VISIBLE);// 显示详细信息
			mTimes.setText(((TimeBaseInfoDetail) point).getTime());
			mVolumes.setText(MTStringFilter.setNumber(
                    ((TimeBaseInfoDetail) point).getVolume().floatValue() / 100.f, false, true) + "手");
			
			mPrices.setText(((TimeBaseInfoDetail) point).getClose().toString());
			// A zero or positive change is red and gets a plus sign. For example, a close of 10.20
			// against 10.00 shows "+0.20" and "+2.00%".
			if (((TimeBaseInfoDetail) point).getClose() - lastClose >= 0) {// 涨
					int color = MTConst.RED;
					mPrices.setTextColor(color);
					mZDPrices.setTextColor(color);
					mZDPercents.setTextColor(color);
					mPrices.setText(String.format("%.2f",	((TimeBaseInfoDetail) point).getClose()));
					float linePrice = ((TimeBaseInfoDetail) point).getClose();
					float showPercent =((linePrice - lastClose) / lastClose ) * 100f;
					mZDPrices.setText("+"+String.format("%.2f",linePrice - lastClose));
					mZDPercents.setText("+"+String.format("%.2f",showPercent) + "%");

			} else {// 跌
				int color = MTConst.GREEN;
				mPrices.setTextColor(color);
				mZDPrices.setTextColor(color);
				mZDPercents.setTextColor(color);
				mPrices.setText(String.format("%.2f",	((TimeBaseInfoDetail) point).getClose()));
				float linePrice = ((TimeBaseInfoDetail) point).getClose();
				float showPercent =((linePrice - lastClose) / lastClose ) * 100f;
				mZDPrices.setText(String.format("%.2f",linePrice - lastClose));
				mZDPercents.setText(String.format("%.2f",showPercent) + "%");
	
			}
			break;

		case 1: // K线
			if (point == null || yClose == null)
				break;
			// The title turns grey while the crosshair shows a past candle, and onTouchUp restores
			// it.
			mStockTitleView.setBackgroundColor(MTColorTheme.getGray());
			float volume = ((Kinfos) point).getVolume();
			float high = ((Kinfos) point).getHigh();
			float low = ((Kinfos) point).getLow();
			float open = ((Kinfos) point).getOpen();
			float close = ((Kinfos) yClose).getPrice();
			String huanRate = "- -";
			
			float nowPrice = (float) ((Kinfos) point).getPriceValue();
			mNowPriceTextView.setStr(MTStringFilter.float2String(nowPrice, 2,
					false, false));
			// The change is measured against the previous candle's close and the rate is passed as
			// a fraction. For example, 10.20 after 10.00 gives 0.20 and 0.02.
			float changeValue = (float) (((Kinfos) point).getPriceValue() - ((Kinfos) yClose)
					.getCloseValue());
			mChangeValuTextView.setText(MTStringFilter.float2String(changeValue,
					2, true));
			float changeRate = (float) (changeValue / ((Kinfos) yClose)
					.getCloseValue());
			mChangeRateTextView.setText(MTStringFilter.float2String(changeRate,
					2, true, true));

			// A zero change uses the red background, the same as a rise.
			if (changeValue > 0) {
				setTextViewBg(mChangeValuTextView, mChangeRateTextView,
						getResources().getColor(R.color.stocks_values_red_bg));
			} else if (changeValue < 0) {

				setTextViewBg(mChangeValuTextView, mChangeRateTextView,
						getResources()
								.getColor(R.color.stocks_values_green_bg));
			} else {
				setTextViewBg(mChangeValuTextView, mChangeRateTextView,
						getResources().getColor(R.color.stocks_values_red_bg));
			}
			// In index mode, the amount and breadth cells show the placeholder because a candle
			// does not carry them.
			if(mNeedChange){
				mYCloseTextView.setText(MTStringFilter.float2String(close, 2,
						false, false));
				mOpenTextView.setText(MTStringFilter.float2String(open, 2, false,
						false));
				mMaxHighTextView.setText(MTStringFilter.float2String(high, 2,
						false, false));
				mMinLowTextView.setText(MTStringFilter.float2String(low, 2, false,
						false));
				mChengJiaoE.setText(getResources()
						.getString(R.string.string_null_data_short));//成交额
				mPing.setText(R.string.string_null_data_short);//平
				mZhang.setText(R.string.string_null_data_short);//涨
				mDie.setText(R.string.string_null_data_short);//跌
			}else{
				mYCloseTextView.setText(MTStringFilter.float2String(close, 2,
						false, false));
				mOpenTextView.setText(MTStringFilter.float2String(open, 2, false,
						false));
				mMaxHighTextView.setText(MTStringFilter.float2String(high, 2,
						false, false));
				mMinLowTextView.setText(MTStringFilter.float2String(low, 2, false,
						false));
				mTransactionVolumeTextView.setText(((MTActivity) mSelf)
						.setNumber(volume, false));
				mRurnOverTextView.setText(huanRate);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onTouchUp(int pointType) {
		switch (pointType) {
		case 0:
			// Releasing the time crosshair only blanks the detail row.
			resoreTimeInfo();

			break;

		case 1:
// The live values are restored from the timeline fields. If they are still null, unboxing throws
// and the catch leaves the candle values on screen.
try {
				
				mNowPriceTextView.setStr(MTStringFilter.float2String(mAtrade.floatValue(), 2,
						false, false));
				
				mChangeValuTextView.setText(MTStringFilter.float2String(mZdfPrice.floatValue(), 2, true));
				mChangeRateTextView.setText(	MTStringFilter.float2String(mZdfPer.floatValue(), 2, true, true));
				
				setTextViewBg(mChangeValuTextView, mChangeRateTextView,
						getResources().getColor(android.R.color.transparent));
		        mStockTitleView.setBackgroundColor(MTColorTheme
						.getColor(mHeaderColor));
			
				restoreKlineInfo();
			
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	public void setTextViewBg(TextView t1, TextView t2, int c) {
		t1.setBackgroundColor(c);
		t2.setBackgroundColor(c);
	}

	/**
	 * Resets all five news tabs to the theme background and the normal typeface (style 0).
	 */
	public void resoreNewsGroup() {
		mFenxiRadioButton.setBackgroundColor(normalBgColor);
		mFenxiRadioButton.setTypeface(Typeface.defaultFromStyle(0));

		mNewsRadioButton.setBackgroundColor(normalBgColor);
		mNewsRadioButton.setTypeface(Typeface.defaultFromStyle(0));

		mNoticeRadioButton.setBackgroundColor(normalBgColor);
		mNoticeRadioButton.setTypeface(Typeface.defaultFromStyle(0));

		mResearchReportRadioButton.setBackgroundColor(normalBgColor);
		mResearchReportRadioButton.setTypeface(Typeface.defaultFromStyle(0));

		mFinanceReportRadioButton.setBackgroundColor(normalBgColor);
		mFinanceReportRadioButton.setTypeface(Typeface.defaultFromStyle(0));

	}

	@SuppressLint("NewApi")
	public void setRedBottomLine(RadioButton rb) {
		resoreNewsGroup();
		// the theme type selects the day or night bottom line drawable
		switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(mSelf).getmThemeType()) {
		case 0:
		case 1:

			MTViewTools.readDrawabelGc(rb,
					R.drawable.bottom_line5px_foranyview);
			break;
		case 2:
		case 3:

			MTViewTools.readDrawabelGc(rb,
					R.drawable.bottom_line5px_foranyview_night);
			break;

		default:
			break;
		}
		rb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

    /**
     * Restores the header after the K-line crosshair. Index mode shows the amount and breadth
     * counts, while stocks show volume in lots and turnover as a percent.
     */
    private void restoreKlineInfo() {
        if (mNeedChange) {
            mYCloseTextView.setText(MTStringFilter.float2String(mYclose, 2, false, false));
            mOpenTextView.setText(MTStringFilter.float2String(mAopen, 2, false, false));
            mMaxHighTextView.setText(MTStringFilter.float2String(mAhigh, 2,
                    false, false));
            mMinLowTextView.setText(MTStringFilter.float2String(mAlow, 2, false, false));
            mChengJiaoE.setText(MTStringFilter.setNumber(amountPrice, false));
            mPing.setText(String.valueOf(pingNums));
            mZhang.setText(String.valueOf(zhangNums));
            mDie.setText(String.valueOf(dieNums));
        } else {
            mYCloseTextView.setText(MTStringFilter.float2String(mYclose, 2, false, false));
            mOpenTextView.setText(MTStringFilter.float2String(mAopen, 2, false, false));

            mMaxHighTextView.setText(MTStringFilter.float2String(mAhigh, 2, false, false));
            mMinLowTextView.setText(MTStringFilter.float2String(mAlow, 2, false, false));
            mTransactionVolumeTextView
                    .setText(MTStringFilter.setNumber(mVol / 100f, false) + "手");
            mRurnOverTextView.setText(MTStringFilter.float2String(mTradeRate, 2, false, true));
        }
    }

    private void resoreTimeInfo() {
        mTimes.setText("");
        mPrices.setText("");
        mZDPrices.setText("");
        mZDPercents.setText("");
        mVolumes.setText("");
    }

    /**
     * Converts a share count to lots, dropping the remainder. Integer 12345 gives 123 by integer
     * division, and Float 12345.0 gives 123.45 truncated to 123. Null or any other type gives
     * null, which seNumAutoText shows as the placeholder.
     */
    @SuppressWarnings({"NullableProblems", "unchecked"})
    public <T extends Float> T guChangeToShou(Object gu) {
        Float f = null;
        if (gu != null) {
            if (gu instanceof Integer) {
                f = Float.valueOf(((Integer) gu).intValue() / 100);
            } else if (gu instanceof Float) {
                // 股数换算为手数，取整
                f = Float
                        .valueOf((int) (((Float) gu).floatValue() / 100.0f));
            }
        }
        return (T) f;
    }

    @SuppressWarnings("rawtypes")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onStockDetailEvent(StockDetailEvent event) {
        // Only events for this fragment's "id.market" key are handled. The progress dialog closes
        // for any of them.
        if ((mStockId + "." + mMarketId).equals(event.getDateType())) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Type 3 has no case: the news callback refreshes the adapter itself, and a quote
            // answer posted while dataTypes is 3 updates nothing here.
            switch (event.getType()) {
                case 1:
                    // The inflate must come first, since every later call here uses its views.
                    // setNewApiTitleData must run before setupNumbers because it sets the close
                    // that the order book is coloured against.
                    inflateView();
                    setTitleLinear();
                    setNewApiTitleData();

                    if (mNeedChange) {
                        mLinearZhiShu1.setVisibility(View.VISIBLE);
                        mLinearZhiShu2.setVisibility(View.VISIBLE);

                        mLinearGeGu3.setVisibility(View.GONE);
                        getChangedStocksDetailOfferDialog().setDatas(mTimelines, mEachTrades, mStockInfo);

                        getChangedStocksDetailOfferDialog().setupDatas();
                        // In index mode, level 0 or a logged-in user with the diagnoseFund
                        // permission gets diagnose 3 and no upgrade view. Everyone else sees the
                        // upgrade view.
                        int userLevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
                        if (userLevel == 0) {
                            diagnose = 3;
                            mUpgradeRightView.setVisibility(View.GONE);
                        } else if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                            if (MTUserInfoManager.getInstance(mSelf).getPermission(
                                    "diagnoseFund")) {
                                diagnose = 3;
                                mUpgradeRightView.setVisibility(View.GONE);
                            } else {
                                mUpgradeRightView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mUpgradeRightView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLinearGeGu3.setVisibility(View.VISIBLE);
                        mLinearZhiShu1.setVisibility(View.GONE);
                        mLinearZhiShu2.setVisibility(View.GONE);

                        getStocksDetailOfferDialog().setDatas(mTimelines, mEachTrades, mStockInfo);
                        getStocksDetailOfferDialog().setupDatas();
                    }

                    // The order book is shown first, and setTimeBaseData inside updateKLineData
                    // then hides it again for indexes, the five-day view and K-line periods.
                    mBuy_sell_layout.setVisibility(View.VISIBLE);
                    updateKLineData();

                    mDiagnosisChartPageView.setVisibility(View.VISIBLE);
                    updateDiagnosisChart(mDiagnoseInfo);

                    setupNumbers();
                    break;
                case 2:
                    updateKLineData();
                    break;
                case 4:
                    updateDiagnoseData();
                    break;
            }
        }
    }

    /**
     * Builds a one-point day. With a template it copies time, close and average with zero volume;
     * without one it uses zeros and the current time. The date and time come from "yyyyMMdd
     * HH:mm:ss" in the device zone. substring(8) keeps the space at index 8, so the time reads
     * like " 09:30:15".
     */
    public TimeDataDetail initTimeDataDetail(float yClose, TimeBaseInfoDetail temp) {
        long time = System.currentTimeMillis();
        final String format = "yyyyMMdd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String mDate = sdf.format(new Date(time));
        TimeDataDetail tempDetail = new TimeDataDetail();
        List<TimeBaseInfoDetail> lists = new ArrayList<>();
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
            tempTimeBase.setAverage(0);
            tempTimeBase.setClose(0f);
            tempTimeBase.setVolume(0f);
            tempTimeBase.setTime(((mDate.substring(8,
                    mDate.length()))));
            lists.add(tempTimeBase);
            tempDetail.setTimeBaseInfo(lists);
        }
        tempDetail.setYclose(0f);
        tempDetail.setDate(mDate.substring(0, 8));
        tempDetail.setCount(1);
        return tempDetail;
    }

    public void clearFragmentGabagerCollection() {
        // 清除和重置工作
        EventBus.getDefault().unregister(this);
        // Outstanding HTTP calls tagged with this stock's key are cancelled before the shared
        // cleanup runs.
        MTOKHttpClient.getInstance().cancelAll(mStockId + "." + mMarketId);
        clearAll();
    }

    /**
     * Releases what this fragment registered: the EventBus subscription, pending calls, the
     * response listener, the chart callbacks and any open dialogs. The cached root is detached
     * from its parent because a view with a parent cannot be returned again from onCreateView.
     */
    private void clearAll() {
        EventBus.getDefault().unregister(this);

        CallHelper.cancelCall(mStockId + "." + mMarketId);

        if (null != resNewlistener)
            resNewlistener = null;

        if (null != mMTStockChartView) {
            mMTStockChartView.unregisterChartView();
            mMTStockChartView.unregisterDoubleClick();
        }

        if (null != mStocksDetailOfferDialog) {
            mStocksDetailOfferDialog.cancel();
        }
        if (null != mChangedStocksDetailOfferDialog) {
            mChangedStocksDetailOfferDialog.cancel();
        }

        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (mRootView != null) {
            ViewGroup vg = (ViewGroup) mRootView.getParent();
            if (vg != null) {
                vg.removeView(mRootView);
            }
        }
    }

    /**
     * Shows the list for the selected news tab, with one extra "more" row at the end once the list
     * holds five or more items.
     */
    @SuppressLint("InflateParams")
    class NewsListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public NewsListAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {

            int size = 0;
            // Five or more items add the "more" row: 3 items give 3 rows, and 5 items give 6. Any
            // other tab gives 0 rows.
            if (mLastClickNewsButton == mNewsRadioButton) {
                if (mNewsList != null && mNewsList.size() >= 0) {
                    size = mNewsList.size();
                    if (size < 5) {
                        return size;
                    } else {
                        return size + 1;
                    }
                }

            } else if (mLastClickNewsButton == mNoticeRadioButton) {
                if (mNoticeNewsList != null && mNoticeNewsList.size() >= 0) {
                    size = mNoticeNewsList.size();
                    if (size < 5) {
                        return size;
                    } else {
                        return size + 1;
                    }
                }
            } else if (mLastClickNewsButton == mResearchReportRadioButton) {
                if (mResearchReportList != null && mResearchReportList.size() >= 0) {
                    size = mResearchReportList.size();
                    if (size < 5) {
                        return size;
                    } else {
                        return size + 1;
                    }
                }
            }
            return 0;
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
                convertView = mInflater
                        .inflate(R.layout.stocks_detail_main_news_item, null);
                dataHandler.linearMain = (LinearLayout) convertView
                        .findViewById(R.id.linear_main);
                dataHandler.newsItem = convertView.findViewById(R.id.news_item);
                dataHandler.newsTitle = (TextView) convertView
                        .findViewById(R.id.news_title);
                dataHandler.newsBody = (TextView) convertView
                        .findViewById(R.id.news_body);
                dataHandler.time = (TextView) convertView.findViewById(R.id.tv_time);
                dataHandler.source = (TextView) convertView.findViewById(R.id.tv_source);
                dataHandler.moreButton = (TextView) convertView
                        .findViewById(R.id.more);
                convertView.setTag(dataHandler);
                AutoUtils.autoSize(convertView);
            } else {
                dataHandler = (DataHandler) convertView.getTag();
            }
            // The skin tag is set and the skin applied on every bind, because recycled rows can
            // come from before a theme change.
            dataHandler.linearMain.setTag("skin:bg_color_normal:background");
            SkinManager.getInstance().injectSkin(convertView);
            convertView.setTag(dataHandler);
            List<NewsBean> newsList = null;
            if (mLastClickNewsButton == mNewsRadioButton) {
                if (mNewsList != null) {
                    newsList = mNewsList;
                }
            } else if (mLastClickNewsButton == mNoticeRadioButton) {
                if (mNoticeNewsList != null) {
                    newsList = mNoticeNewsList;
                }
            } else if (mLastClickNewsButton == mResearchReportRadioButton) {
                if (mResearchReportList != null) {
                    newsList = mResearchReportList;
                }
            }
            if (newsList != null) {
                // The position equal to the list size is the "more" row. It is hidden once the
                // list reaches 25 items, so paging stops there.
                if (position == newsList.size()) {
                    dataHandler.newsItem.setVisibility(View.GONE);
                    dataHandler.moreButton.setVisibility(View.VISIBLE);
                    if (newsList.size() >= 25) {
                        dataHandler.moreButton.setVisibility(View.GONE);
                    }
                    // The tag records which tab the row belongs to, so the click pages that tab's
                    // list through getNewsData with refresh false.
                    dataHandler.moreButton.setTag(mLastClickNewsButton);
                    dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String mNewsType = null;
                            if (v.getTag() == mNewsRadioButton) {
                                mNewsType = "NEWS";
                            } else if (v.getTag() == mNoticeRadioButton) {
                                mNewsType = "BOARD_NEWS";
                            } else if (v.getTag() == mResearchReportRadioButton) {
                                mNewsType = "RESEARCH_NEWS";
                            }
                            List<NewsBean> tempLists = null;
                            if ("NEWS".equals(mNewsType)) {
                                tempLists = mNewsList;
                            } else if ("BOARD_NEWS".equals(mNewsType)) {
                                tempLists = mNoticeNewsList;
                            } else if ("RESEARCH_NEWS".equals(mNewsType)) {
                                tempLists = mResearchReportList;
                            }
                            if (tempLists != null) {
                                tempLists.get(tempLists
                                        .size() - 1).getIssueTime();
                                getNewsData(getNewType(mNewsType), mStockId,
                                        mMarketId, false);
                            }
                        }
                    });
                } else {
                    dataHandler.newsItem.setVisibility(View.VISIBLE);
                    dataHandler.moreButton.setVisibility(View.GONE);
                    String newsTitle = newsList.get(position).getTitle();
                    String newsBody = newsList.get(position).getContent();
                    newsBody = fixSpeCharacter(newsBody);
                    long issueTime = newsList.get(position).getIssueTime();
                    String source = newsList.get(position).getSource();

                    dataHandler.newsTitle.setText(newsTitle);
                    dataHandler.newsBody.setText(newsBody);
                    // An empty or missing source falls back to a fixed source label.
                    if (source != null && !source.equals(""))
                        dataHandler.source.setText(source);
                    else
                        dataHandler.source.setText("顶点财经");

                    setDayAndCurrentTime(dataHandler.time, issueTime);
                }
            }

            return convertView;
        }

        /**
         * Holds the row's views in the convertView tag, so recycled rows skip findViewById.
         */
        private class DataHandler {

            public LinearLayout linearMain;
            public View newsItem;
            public TextView newsTitle;
            public TextView newsBody;
            public TextView time;
            public TextView source;
            public TextView moreButton;
        }

    }
}
