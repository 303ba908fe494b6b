package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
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
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stock detail screen. It acts as the listener for its own radio groups, list items, clicks,
 * double taps and chart data callbacks.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,

		AdapterView.OnItemClickListener, View.OnClickListener,OnDoubleClickListener,MTStockChartView.IDoubleClick,OnDataLayerListener {

	private final String	TAG	= "MTStocksDetailFragment";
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
	private Float 		mTradeRate;
	private Float 		mYclose;
	private Long 		mVol;
	private Float 		mAhigh;
	private Float 		mAtrade;
	private Float 		mAlow;
	private Float 		mAopen;
	private Float      mZdfPrice;
	private Float 		mZdfPer;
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
	 * Defaults to "" only until arguments are read; see initDefalutDatas.
	 */
	private String mStockId = ""; 
	

	private View mProgressBarLoading;
	private TextView mBtnLogin;
	private TextView mBtnUpgrade;
	private MTLoginDialog mLoginDialog;
    private TableLayout mBuy_sell_layout;

    private AutoText[] mBuyAmountTextViews;
	private TextView[] mBuyPriceTextViews;
	private AutoText[] mSaleAmountTextViews;
	private TextView[] mSalePriceTextViews;

	private ListView mNewsListView;
	private List<NewsBean> mNoticeNewsList;

	private RadioGroup mNewsTitleGroup;
	private View mNewsTitleView;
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
	 * -1 marks a header color not yet set; see the check in onResume.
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
	private View mLastClickOthersButton;
	private View mLastClickNewsButton;
	
	private String mRequestStr;

	private String mUserToken;

	private Kinfos mSpecilKinfo = new Kinfos();
	
	private ChipLock mSpecialChipLock = new ChipLock();

	private FlowData mSpecilFlowData = new FlowData();
	private TopData mSpecilTopData = new TopData();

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
	
	private long  lastClickTime;

	private MTScrollView mMainScrollView ;

	private DiagnoseInfo  mDiagnoseInfo;
	private DiagnoseData mExclusiveScreenData;
	private NewsBean mExclusiveScreenVideo;

	private DiagnoseData mExclusiveStocksData;
	private NewsBean mExclusiveStocksVideo;
	private NewsBean mExclusiveStocksReport;

	private DiagnoseData mExclusiveDiagnoseData;


	private int[] mInitialOthersTitleLocation;
	private int[]     mInitialChartTitleLocation;
    private int[] mInitialNewsTitleLocation;

	private int mMarketId;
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

	/**
	 * dataTypes starts at INIT_TYPE.
	 */
	private final int INIT_TYPE              	 = 1;
	private final int TIME_TYPE              	 = 2;
	private final int NEWS_TYPE             	 = 3;
	private final int EXCLUSIVE_TYPE           = 4;
	private int dataTypes                =INIT_TYPE;
	/**
	 * Starts at 0, the same value as TIME_KLINE.
	 */
	private int kLine                    = 0;
	private int diagnose                 = 1;
	private int info                     = 5;
	/**
	 * The K-line period codes run from 0 to 4 and are not in period order: day is 2, week is 3,
	 * month is 4.
	 */
	private final int MONTH_KLINE              = 4;
	private final int WEEK_KLINE               = 3;
	private final int DAY_KLINE                = 2;
	private final int TIME_KLINE               = 0;
	private final int FIVE_KLINE               = 1;
	/**
	 * DIAGNOSE_DATA and NEWS are both 1. The context decides which group a value belongs to, so
	 * values from different groups must not be compared.
	 */
	private final int DIAGNOSE_DATA            = 1;
	private final int DIAGNOSE_F10             = 2;
	private final int DIAGNOSE_INFO            = 3;
	private final int NEWS                     = 1;
	private final int NOTICE                   = 2;
	private final int RESEARCH_REPORT          = 3;
	private final int FINANCE_REPORT           = 4;
	private final int FEN_XI                   = 5;

	private List<Kinfos> mKinfosList       = new ArrayList<>();

    /**
     * These start values match the defaults above: the time chart, the news tab and the diagnose
     * data page.
     */
    private String      kLineType        = "TIME_BASE_INFO";
	private String      infoType         = "NEWS";
	private String      diagnosisType    = "DIAGNOSE_DATA";

	private Comparator<Kinfos> mComparator;
	private stock_info	mStockInfo;
	private selectstocks mSelectstock;
	private final String VOLUME_OF_TRANSACTION = "成交额";

	private MTStocksDetailOfferDialog mStocksDetailOfferDialog; 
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
	 * Created up front so it is never null before detail data arrives.
	 */
	private MTStockDetailData mHorizonalNeededDetailInfo = new MTStockDetailData();
	private int normalTextColor = 0;
	private int normalBgColor = 0;

	/**
	 * These start at zero and read as zero until data is loaded.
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
	boolean isGoToNewsActivity = false;

    /**
     * Does nothing until the scroll view is bound.
     */
    public void setCanScroll(boolean canScroll) {
		if (mMainScrollView!=null) {
			mMainScrollView.setCanScroll(canScroll);
		}
    }

    /**
     * Build instances through this method so the arguments that initDefalutDatas reads are set
     * before onCreate runs.
     */
    public static MTStocksDetailFragment newInstance(String stockId,String stockName,int marketId,Boolean isInCustomList) {
        MTStocksDetailFragment f = new MTStocksDetailFragment();
        f.initStocksArguments(stockId, stockName,marketId,isInCustomList);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so the setup in onCreateView already sees the
        // stock id, name and market.
        initDefalutDatas();
     }

     public void initDefalutDatas(){
          Bundle args = getArguments();
          // Without arguments, every field keeps its declared default and mNeedChange stays false.
          if (args != null) {
              mStockId = args.getString("STOCK_ID");
              mStockName = args.getString("STOCK_NAME");
              // Missing keys give null for the strings, 0 for the market id and false for the
              // chosen flag, so mStockId can be null here despite its "" default.
              mMarketId = args.getInt("MARKET_ID");
              mIsInCustomList = args.getBoolean("STOCK_CHOSEN");

			/* 仅这三个指数代码设置 mNeedChange */
               if (("000001".equals(mStockId) && mMarketId == 1)
					|| ("399001".equals(mStockId) && mMarketId == 2)
					|| ("399006".equals(mStockId) && mMarketId == 2)) {
				   // Both the code and the market id must match; the same code under another
				   // market id leaves mNeedChange false.
				   mNeedChange = true;
			   }else
				   mNeedChange = false;
		   }
	 }

     @SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     	// EventBus throws if this object is already registered, so onCreateView must not run again
     	// while this fragment is still registered.
     	EventBus.getDefault().register(this);
		// The activity is kept in mSelf; onResume passes it to MTUserInfoManager, so onResume
		// relies on onCreateView having run first.
		mSelf=getActivity();

		// Orders Kinfos by the natural order of getDate, oldest first.
		mComparator = new Comparator<Kinfos>() {
			@Override
			public int compare(Kinfos o1, Kinfos o2) {
				return o1.getDate().compareTo(o2.getDate());  // 从小到大
			}
		};

		   initNewsResponse();

		initThemeColors();

		  // The root view is inflated once and reused, so setupFirstView runs only on the first
		  // call, even if onCreateView runs again.
		  if (mRootView == null) {
			  // With a null parent, the layout params on the root XML element are ignored; the
			  // container sets them when it attaches the returned view.
			  mRootView = inflater.inflate(R.layout.stocks_detail_main,null);
			  setupFirstView();
		  }

		 return mRootView;
	 }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read again on every resume, so a login or logout done elsewhere takes
        // effect on return.
        mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();

		// haveLogin runs only after the login button has been bound.
		if (mBtnLogin!=null) {
			haveLogin();
		}
		// While mHeaderColor is still -1 or lower, refreshColorLevel gets true.
		refreshColorLevel(mHeaderColor <=-1);
		// The chart period is copied from the activity's static KLINE on every resume, so a period
		// picked elsewhere replaces this fragment's own value.
		kLine = MTDetailActivity.KLINE;
		// A set flag skips exactly one refresh and is then cleared, so the next resume refreshes
		// again.
		if (isGoToNewsActivity) {
			isGoToNewsActivity = false;
		}else{
			refreshData();
		}
    }

	public void setIChartView(MTStockChartView.IChartView i) {
		mIChartView = i;
	}

	/**
	 * Only drops this fragment's reference to the chart view.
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
}
