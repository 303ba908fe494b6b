/*
 * Builds and drives the stock home page: a pull-to-refresh container holding an auto-scrolling ad
 * banner, paged function icons read from a local mainmenu.json, a three-tab news pager, a
 * combination (pool) summary, a simulated-trading summary, a live-text strip and a goods promotion
 * area. onResume and pull refresh send HomepageAPI requests, and every answer reaches onResponse,
 * which picks a branch by a substring of the task id and stores the parsed model. It then posts a
 * message to UIHandler, which applies that model to the views. UIHandler also runs two timed
 * loops: banner scrolling every 3 seconds while the fragment is visible, and live-text polling 20
 * seconds after each live-text update while resumed. initH5 has to run before the function pager
 * and its indicator lines are built, because both take their size from FUNCTION_PAGE_COUNTS.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.LiveRoom;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.MTTodayTopNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.AESUtil;
import com.ixrelor.moneytree.aes.TokenUtil;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.inteface.OnPageChangeBaseListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ADBanner;
import com.ixrelor.moneytree.model.IndexAdEntity;
import com.ixrelor.moneytree.model.IndexNews;
import com.ixrelor.moneytree.model.Items;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Pool;
import com.ixrelor.moneytree.model.Privileges;
import com.ixrelor.moneytree.model.YqsIndex;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.model.mainmenu.MainmenuJson;
import com.ixrelor.moneytree.simulatedtrading.MTSimulatedStockTradingActivity;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.NormalLoadPictrue;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.view.LiveTextLinearLayout;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 炒股Fragment
 */
@SuppressLint("HandlerLeak")
public class MTStockFuntionsFragment extends MTBaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = "MTStockFuntionsFragment";
	private Activity mSelf;
	private View mContentView; // Fragment视图
	private View mMainView;// Fragment最外层的视图

	private WindowManager mWindowManager;
	private FragmentManager mFragmentManager;// Fragment管理器

	/********************************** 股票列表 ************************************/
	private List<IndexNews> mIndexNewsList; // 新闻对象
	/**
	 * Shows at most the first five entries of mIndexNewsList and is notified after every UPDATE_UI
	 * message.
	 */
	private BaseAdapter mStockListAdapter;// 新闻列表
	/******************************** 股票列表end ********************************/

	private MTLoginDialog mLoginDialog;
	private MTUpgradeDialog mUpgradeDialog; // 权限对话框
	/**
	 * Holds mContentView as its child at index 1; its refresh callback posts REFRESH_DATA, and the
	 * header is closed again once mRegainHead is seen in onResponse or UPDATE_UI.
	 */
	private MTElasticScrollView mElasticScrollView; // 顶部刷新容器

	/**
	 * A new instance is made on every onResume; it is used only for the automatic re-login when a
	 * Simulate answer carries code 990502.
	 */
	private UserAPI mUserAPI;
	private HomepageAPI mHomepageAPI; // 首页
	private SimulatedtradingAPI mSimulatedtradingAPI;// 我的模拟炒股

	private View mSimulatedTrading; // 我的模拟炒股
	private View mPoolLayout; // 最新组合
	private LinearLayout mSalesPromotion; // 商品推广区
	/**
	 * Assigned the function pager in initViewPager, then reassigned to the today-news pager in
	 * initViewPagreTodayNews, so after onCreateView it refers to the news pager.
	 */
	private ViewPager mViewPager;
	private ViewPager mTNewsViewPager; // 今日头条
	private FunctionPageAdapter mfunctionPageAdapter;
	private ViewPagerAdapter mViewPagerAdapter;
	private TodayNewsPagerAdapter mTNewsPagerAdapter;
	private LinearLayout mFunctionLineArea;// 功能介绍翻页线
	/**
	 * Joined onto the H5 version directory by getNaviPath to locate the menu JSON.
	 */
	public static final String fileName = "mainmenu.json";
	private LiveTextLinearLayout mLiveTextLinearArea;

	private TextView mPoolMessage;
	private TextView mPoolRise;
	private ImageView mPoolIcon;
	private Intent mH5Intent; // 跳转H5页面Intent
	private MTDataModel mWordLiveMsg;
	private MTDataModel mDataModel; // 数据对象
	private Pool mPool; // 最新组合对象
	private TextView mSimulatedTradingHint1;
	private TextView mSimulatedTradingHint2;
	private TextView mSimulatedTradingMessage;
	private TextView mSimulatedTradingRise;
	private String mTradingMessage;
	private String mTradingRise;

	/**
	 * Copied from Pool.getSource(); onClick acts only on 1 and 2, while UPDATE_UI uses message1
	 * and the gold icon for 1 and message3 and the diamond icon for every other value.
	 */
	private int mPoolIndex;// 最新组合的组合方式

	/**
	 * These arrays line up by index with mIndexAdEntityList and are reallocated in UPDATE_UI
	 * whenever the number of goods changes.
	 */
	private TextView[] mBuyButton; // 购买按钮
	private ImageView[] mBuyImageView; // 广告图片
	private TextView[] mBuyPriceText; // 广告的价格、
	private TextView[] mAdIntroduction; // 广告的介绍
	private String[] mBuyImageName; // 广告资源的名字
	private String[] mBuyImageUrl; // 广告资源的URL
	/**
	 * Passed to judgeBuyType on click to choose the tracking key.
	 */
	private Integer[] mBuyKey; // 广告Key值（用于打点）
	private LinearLayout[] mSalesPromotionBody;
	private List<IndexAdEntity> mIndexAdEntityList;
	private List<ADBanner> mAdBannerList;
	private ADBanner mAdBanner;
	private List<ImgData> mImgDataList = new ArrayList<ImgData>();
	/**
	 * What values UIHandler switches on; each is sent with sendEmptyMessage or
	 * sendEmptyMessageDelayed.
	 */
	public final int UPDATE_UI = 1;
	public final int REFRESH_DATA = 2;
	public final int SCROLL_AD = 3;
	public final int UPDATE_LIVE_TEXT = 4;
	public final int REQUEST_LIVE_TEXT = 5;
	/**
	 * Prefix placed before the rounded rise percentage in mPoolRise.
	 */
	private final String RISE_RANGE = "至今涨幅";
	/**
	 * Page indices of the today-news pager; TNews_PAGE_COUNTS is the count that
	 * TodayNewsPagerAdapter reports.
	 */
	private final int TNews_PAGE1 = 0, TNews_PAGE2 = 1, TNews_PAGE3 = 2,
			TNews_PAGE_COUNTS = 3;
	/**
	 * Tracks the selected news tab; the more-news button maps STOCK, SPOT and FUTURE to NEWS_TYPE
	 * 0, 1 and 2.
	 */
	private String TODAY_NewS_MORE = "STOCK";

	/** 功能界面变量 */
	public static int UPGRADE_LEVEL = 0;
	/**
	 * Static, so every instance shares it; CaculatePageCounts sets it only when initH5 finds menu
	 * data, so an empty file leaves the earlier value in place.
	 */
	public static int FUNCTION_PAGE_COUNTS = 0;
	/**
	 * One indicator view per function page, created in setupViews; setLineHighlight paints the
	 * selected one yellow and the rest white.
	 */
	private List<View> mFunctionLine = new ArrayList<View>();
	/**
	 * lightenIcon does nothing while this array is null.
	 */
	private ImageView[] mFunctionImage;
	private TextView[] mFunctionText;

	private TextView mtvStockNews;
	private TextView mtvSpotNews;
	private TextView mtvFutureNews;
	private Button mbtnMoreNews;
	private View mstockNewsLine;
	private View mspotNewsLine;
	private View mfutureNewsLine;
	private PagerTabStrip tabStrip = null;

	private LinearLayout mLiveRoomLayout = null;
	private MTUserInfoManager userInfo = null;
	private boolean mIsResume = true;// 定义一个标志，来标记当前页面可见还是不可见
	/**
	 * 刷新头部标志位
	 */
	private boolean mRegainHead;

	/**
	 * 上次判断是否显示界面
	 */
	private boolean mIsShow;

	/**
	 * 判断首页广告是否被触摸
	 */
	private boolean mIsTouchADView = false;

	/**
	 * H5广告展示源文件
	 */
	private List<MainmenuItems> mPageItemsList = new ArrayList<MainmenuItems>();
	/**
	 * Along with mPrivileges, not read anywhere in the code shown.
	 */
	private Items mItems;
	private Privileges mPrivileges;
	/**
	 * Created in setupViews on the thread running onCreateView, so a no-argument Handler binds to
	 * that thread's Looper and all view updates run there.
	 */
	private Handler mUIHandler;

	/**
	 * Direction of the banner auto-scroll: true moves to the next page and false to the previous
	 * one, which makes the banner bounce between its ends.
	 */
	private boolean runTypeAdd = true;
	/**
	 * Grid page fragments of up to nine menu items each, filled by getMTHomePageFunctionFragment.
	 */
	private List<MTHomePageFunction1Fragment> mFragmentsList = new ArrayList<MTHomePageFunction1Fragment>();

	/**
	 * Created lazily by their getters so that the news adapter always gets the same instance for
	 * each tab.
	 */
	private MTHomePageTNewsStockFragment mMTHomePageTNewsStockFragment;
	private MTHomePageTNewsSpotFragment mMTHomePageTNewsSpotFragment;
	private MTHomePageTNewsFutureFragment mMTHomePageTNewsFutureFragment;

	private ViewPager mImgViewPager;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is built only on the first call; later calls reuse the stored mMainView
		// and call removeFromParent on it before returning it. The loading dialog is shown on
		// every call and dismissed by the next onResponse.
		if (null == mContentView) {
			mSelf = getActivity();
			mMainView = inflater.inflate(R.layout.home_page, null);
			mContentView = inflater.inflate(
					R.layout.home_stock_functions_fragment, null);
			mElasticScrollView = (MTElasticScrollView) mMainView
					.findViewById(R.id.home_page_scroll_view);
			mElasticScrollView.addChild(mContentView, 1);
			// setupViews runs initH5 first, which sets FUNCTION_PAGE_COUNTS before the indicator
			// lines and the function pager adapter use it.
			setupViews();
			initViewPager(inflater);
			initViewPagreTodayNews(inflater);
		} else {
			removeFromParent(mMainView);
		}
		((MTActivity) mSelf).showLoadingDialog();
		return mMainView;
	}

	private void setupViews() {
		// Has to come first: the indicator loop below creates FUNCTION_PAGE_COUNTS lines, and that
		// count is computed from the menu file here.
		initH5();
		mUIHandler = new UIHandler();
		mTradingMessage = getResources()
				.getString(R.string.simulated_trading_hint3);
		mTradingRise = getResources().getString(R.string.simulated_trading_hint4);
		mStockListAdapter = new StockListView(mSelf); // 实时股票列表

		mSimulatedTrading = mContentView.findViewById(R.id.simulated_trading); // 我的模拟炒股主界面
		mSimulatedTradingHint1 = (TextView) mContentView
				.findViewById(R.id.simulated_trading_hint1); // 我的模拟炒股主界面
		mSimulatedTradingHint2 = (TextView) mContentView
				.findViewById(R.id.simulated_trading_hint2); // 我的模拟炒股主界面
		mSimulatedTradingMessage = (TextView) mContentView
				.findViewById(R.id.simulated_trading_message); // 我的模拟炒股主界面
		mSimulatedTradingRise = (TextView) mContentView
				.findViewById(R.id.simulated_trading_rise); // 我的模拟炒股主界面
		mSimulatedTrading.setOnClickListener(this);
		// 模拟炒股功能栏
		mPoolLayout = mContentView.findViewById(R.id.info_layout1);
		mPoolLayout.setOnClickListener(this);
		mPoolLayout.setVisibility(View.GONE);
		mPoolIcon = (ImageView) mContentView.findViewById(R.id.pool_icon);
		mPoolMessage = (TextView) mContentView.findViewById(R.id.pool_message);
		mPoolRise = (TextView) mContentView.findViewById(R.id.pool_rise);
		/** 功能翻页增加栏 */
		mFunctionLineArea = (LinearLayout) mContentView
				.findViewById(R.id.function_line_area);
		// Example: 20 menu items give 3 pages, so three 30x5 px lines with 10 px side margins are
		// added.
		for (int i = 0; i < FUNCTION_PAGE_COUNTS; i++) {
			View vLine = new View(mSelf);
			vLine.setBackgroundColor(MTConst.WHITE);
			LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(30, 5);
			pm.setMargins(10, 0, 10, 0);
			mFunctionLineArea.addView(vLine, pm);
			mFunctionLine.add(vLine);
		}
		// Highlights the first indicator line; with zero pages there is none to highlight.
		if (!mFunctionLine.isEmpty())
			setLineHighlight(mFunctionLine.get(0));
		/** 广告轮播 */

		mImgViewPager = (ViewPager) mContentView.findViewById(R.id.img_viewpager);
		// Display width is read here for the banner height and again by the banner adapter when it
		// configures image loading.
		mWindowManager = (WindowManager) mSelf.getSystemService(Context.WINDOW_SERVICE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgViewPager
				.getLayoutParams();
		// Gives the banner a 3:1 shape; a 1080 px wide screen makes it 360 px tall.
		params.height = mWindowManager.getDefaultDisplay().getWidth() / 3;
		mImgViewPager.setLayoutParams(params);
		// Places a single default banner entry so the pager has a page before any server data
		// arrives.
		initImgData();
		mViewPagerAdapter = new ViewPagerAdapter(mImgDataList);
		mImgViewPager.setAdapter(mViewPagerAdapter);
		// Only records whether a finger is on the banner, which pauses auto-scroll; returning
		// false leaves the event to the pager so swiping still works.
		mImgViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// 点击屏幕
				case MotionEvent.ACTION_DOWN:
					mIsTouchADView = true;
					break;
				case MotionEvent.ACTION_UP:
					mIsTouchADView = false;
					break;
				case MotionEvent.ACTION_MOVE:
					mIsTouchADView = true;
					break;
				default:
					// Covers ACTION_CANCEL and any other action, so an interrupted gesture does
					// not leave auto-scroll paused.
					mIsTouchADView = false;
					break;
				}
				return false;
			}
		});
		mImgViewPager.setCurrentItem(0);

		mLiveTextLinearArea = (LiveTextLinearLayout) mContentView
				.findViewById(R.id.live_text_linear_area);
		// initAcitivity is skipped when the fragment is not attached to an activity.
		if (getActivity() != null)
			mLiveTextLinearArea.initAcitivity(getActivity());
		/** 今日热销 */
		mSalesPromotion = (LinearLayout) mContentView
				.findViewById(R.id.sales_promotion);
		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
		mLoginDialog.setCanceledOnTouchOutside(false);
		mUpgradeDialog.setCanceledOnTouchOutside(false);
		// Goes through the handler instead of requesting directly, so REFRESH_DATA can set
		// mRegainHead before the requests are sent.
		mElasticScrollView.setonRefreshListener(new MTElasticScrollView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mUIHandler.sendEmptyMessage(REFRESH_DATA); // 刷新界面
			}
		});
		mLiveRoomLayout = (LinearLayout) mContentView
				.findViewById(R.id.live_room_layout);
		mLiveRoomLayout.setOnClickListener(this);
	}

	/**
	 * onPageSelected indexes mFunctionLine by page position, which relies on the line list and the
	 * adapter count both coming from FUNCTION_PAGE_COUNTS.
	 */
	private void initViewPager(LayoutInflater inflater) {
		mViewPager = (ViewPager) mContentView.findViewById(R.id.function_view_pager); // 初始化ViewPager
		mFragmentManager = getChildFragmentManager();
		mfunctionPageAdapter = new FunctionPageAdapter(mFragmentManager);
		mViewPager.setAdapter(mfunctionPageAdapter); // 设置ViewPager的适配器
		mViewPager.addOnPageChangeListener(new OnPageChangeBaseListener() {

			@Override
			public void onPageSelected(int position) {
				setLineHighlight(mFunctionLine.get(position));
			}

		});
	}

	/**
	 * Splits mPageItemsList into pages of nine. Example with 20 items and 3 pages: page 0 takes
	 * items 0–8, page 1 takes 9–17, and page 2 has (2+1)*9 = 27 > 20, so it takes 20 − 18 = 2
	 * items (18 and 19). Each call adds a full set to mFragmentsList without clearing it, and
	 * getItem reads by position, so it returns fragments from the first set added.
	 */
	private void getMTHomePageFunctionFragment() {
		for (int i = 0; i < FUNCTION_PAGE_COUNTS; i++) {
			List<MainmenuItems> temp = new ArrayList<MainmenuItems>();

			// 每页最多9个功能
			int count;
			// The last page holds only the remainder; every page before it holds exactly nine.
			if ((i + 1) * 9 > mPageItemsList.size())
				count = mPageItemsList.size() - i * 9;
			else
				count = 9;
			for (int k = 0; k < count; k++)
				temp.add(mPageItemsList.get(i * 9 + k));

			mFragmentsList.add(new MTHomePageFunction1Fragment(temp));

		}
	}

	/**
	 * Connects the three tab labels and the more-news button to this fragment's onClick and sets
	 * up the news pager with its tab indicator lines.
	 */
	public void initViewPagreTodayNews(LayoutInflater inflater) {
		mtvStockNews = (TextView) mContentView.findViewById(R.id.news_stock);
		mtvSpotNews = (TextView) mContentView.findViewById(R.id.news_spot);
		mtvFutureNews = (TextView) mContentView.findViewById(R.id.news_future);
		mstockNewsLine = mContentView.findViewById(R.id.stock_news_line);
		mspotNewsLine = mContentView.findViewById(R.id.spot_news_line);
		mfutureNewsLine = mContentView.findViewById(R.id.future_news_line);
		mbtnMoreNews = (Button) mContentView.findViewById(R.id.btn_more_news);

		mtvStockNews.setOnClickListener(this);
		mtvSpotNews.setOnClickListener(this);
		mtvFutureNews.setOnClickListener(this);
		mbtnMoreNews.setOnClickListener(this);

		// Both fields now point to the news pager.
		mTNewsViewPager = mViewPager = (ViewPager) mContentView
				.findViewById(R.id.today_news_pager);
		mFragmentManager = getChildFragmentManager();
		mTNewsPagerAdapter = new TodayNewsPagerAdapter(mFragmentManager);
		mTNewsViewPager.setAdapter(mTNewsPagerAdapter);
		// The selected tab's line turns blue and the other two dark; TODAY_NewS_MORE is updated so
		// the more-news button opens the matching category.
		mTNewsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == TNews_PAGE1) {
					mstockNewsLine.setBackgroundColor(Color.rgb(28, 170, 255));
					mspotNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mfutureNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					TODAY_NewS_MORE = "STOCK";
				} else if (position == TNews_PAGE2) {
					mstockNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mspotNewsLine.setBackgroundColor(Color.rgb(28, 170, 255));
					mfutureNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					TODAY_NewS_MORE = "SPOT";
				} else if (position == TNews_PAGE3) {
					mstockNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mspotNewsLine.setBackgroundColor(Color.rgb(44, 39, 39));
					mfutureNewsLine.setBackgroundColor(Color.rgb(28, 170, 255));
					TODAY_NewS_MORE = "FUTURE";
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Lazy getter; it returns the same fragment on every call.
	 */
	private MTHomePageTNewsStockFragment getMTHomePageTNewsStockFragment() {
		if (mMTHomePageTNewsStockFragment == null)
			mMTHomePageTNewsStockFragment = new MTHomePageTNewsStockFragment();
		return mMTHomePageTNewsStockFragment;
	}

	private MTHomePageTNewsSpotFragment getMTHomePageTNewsSpotFragment() {
		if (mMTHomePageTNewsSpotFragment == null)
			mMTHomePageTNewsSpotFragment = new MTHomePageTNewsSpotFragment();
		return mMTHomePageTNewsSpotFragment;
	}

	private MTHomePageTNewsFutureFragment getMTHomePageTNewsFutureFragment() {
		if (mMTHomePageTNewsFutureFragment == null)
			mMTHomePageTNewsFutureFragment = new MTHomePageTNewsFutureFragment();
		return mMTHomePageTNewsFutureFragment;
	}

	/**  判断是否需要更新广告界面*/
	@SuppressLint("NewApi")
	public void updateAD() {
		// Rebuilds the banner pages only when the server list differs from the current one, either
		// in size or in any entry's image URL or activity URL. Example: three banners with the
		// same URLs in the same order cause no rebuild, so the visible page is kept.
		Boolean needUpdateAD = false;
		// Before the first answer the list holds the single placeholder from initImgData, whose
		// url and activityUrl are empty strings.
		if (mImgDataList.size() == mAdBannerList.size()) {
			for (int i = 0; i < mImgDataList.size(); i++) {
				if (!mImgDataList.get(i).url.equals(mAdBannerList.get(i)
						.getImageUrl())
						|| !mImgDataList.get(i).activityUrl.equals(mAdBannerList
								.get(i).getActityUrl()))
					needUpdateAD = true;
			}
		} else
			needUpdateAD = true;
		// The list is cleared and refilled in place because ViewPagerAdapter holds this same list
		// instance.
		if (needUpdateAD) {
			mImgDataList.clear();
			for (int i = 0; i < mAdBannerList.size(); i++) {
				ImgData imgData = new ImgData();
				// 设置点击图片的后的跳转的链接
				if (mAdBannerList.get(i) != null
						&& !"".equals(mAdBannerList.get(i))) {
					imgData.activityUrl = mAdBannerList.get(i).getActityUrl();
					imgData.title = mAdBannerList.get(i).getTitle();
				}
				// 设置图片下载地址
				if (mAdBannerList.get(i).getImageUrl() != null
						&& !"".equals(mAdBannerList.get(i).getImageUrl())) {
					imgData.url = mAdBannerList.get(i).getImageUrl();
				}
				// Every rebuilt entry gets a new ImageView that shows default_banner until the
				// loader replaces it.
				imgData.imageView = new ImageView(mSelf);
				// 设置默认广告图
				imgData.imageView.setBackground(mSelf.getResources().getDrawable(R.drawable.default_banner));
				// 设置拉伸模式
				imgData.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imgData.relativeLayout = new RelativeLayout(mSelf);
				// 设置放置图片的滑动界面大小
				RelativeLayout.LayoutParams rParam  = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.WRAP_CONTENT);
				imgData.relativeLayout.setLayoutParams(rParam);
				// 设置图片的大小
				RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
						ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.WRAP_CONTENT);
				imgData.imageView.setLayoutParams(imgParam);

				imgData.relativeLayout.addView(imgData.imageView);
				mImgDataList.add(imgData);
			}

			// With no banners from the server, a single default entry is added so the pager always
			// has a page; SCROLL_AD does not move a one-page banner.
			if (mImgDataList.size() == 0) {
				ImgData imgData = new ImgData();
				imgData.imageView = new ImageView(mSelf);
				imgData.imageView.setBackground(mSelf.getResources().getDrawable(R.drawable.default_banner));
				imgData.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imgData.relativeLayout = new RelativeLayout(mSelf);
				RelativeLayout.LayoutParams rParam  = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.WRAP_CONTENT);
				imgData.relativeLayout.setLayoutParams(rParam);

				RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
						ViewPager.LayoutParams.FILL_PARENT,
						ViewPager.LayoutParams.WRAP_CONTENT);
				imgData.imageView.setLayoutParams(imgParam);

				imgData.relativeLayout.addView(imgData.imageView);
				mImgDataList.add(imgData);
			}

			// 更新界面 	设置默认从第0个显示
			
			mImgViewPager.setCurrentItem(0);
			// Together with getItemPosition returning POSITION_NONE, this makes the pager create
			// every page again from the refilled list.
			mViewPagerAdapter.notifyDataSetChanged();
		}
	}

	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	private SimulatedtradingAPI getSimulatedtradingAPI() {
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}

	/**
	 * Sends the same two requests as onResume; their answers come back through onResponse.
	 */
	private void refreshData() {
		getHomepageAPI().getHomepageInfo(this, 1);
		getHomepageAPI().getWordLiveMsg(this, null, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The latest visibility is kept so onResume logs the page visit only while the page is
		// shown.
		mIsShow = isVisibleToUser;
		if(userInfo==null) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "stockHomePage");
		} else {
			// If the page is hidden during a pull-to-refresh, the header is closed here, because
			// the answer may never come to close it.
			if(mRegainHead) {
				mElasticScrollView.onRefreshComplete();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		// Stops pending UI updates and live-text polling. SCROLL_AD is left queued, but its
		// handler stops rescheduling once the fragment is not visible.
		mUIHandler.removeMessages(UPDATE_UI);// 停止消息
		mUIHandler.removeMessages(UPDATE_LIVE_TEXT);
		mUIHandler.removeMessages(REQUEST_LIVE_TEXT);
		mIsResume = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		// The order is: reset the resume flag, restart banner scrolling, set icon and pool state
		// from the login status, then ask for fresh home data and live text.
		super.onResume();
		mUserAPI = new UserAPI();
		mIsResume = true;
		if (mLiveTextLinearArea != null) {
			mLiveTextLinearArea.enableClick();
		}
		// Every resume posts one more SCROLL_AD; the handler removes pending SCROLL_AD messages
		// before rescheduling, so only one chain keeps running.
		mUIHandler.sendEmptyMessageDelayed(SCROLL_AD, 2000);// 开始消息
		if (mIsShow)
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001,"stockHomePage");

		if(userInfo==null) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}
		// Uses the pool cached from the last UPDATE_UI; the pool row appears only when the user is
		// logged in and the cached pool has a stock name.
		if(userInfo.haveLogined()) {
			lightenIcon(true);
			if(mPool!=null&&mPool.getStockName()!=null){
				mPoolLayout.setVisibility(View.VISIBLE);
			}
			else {
				mPoolLayout.setVisibility(View.GONE);
			}
		} else {
			lightenIcon(false);
			mPoolLayout.setVisibility(View.GONE);
		}

		// The inner if has an empty body; only the assignment has an effect.
		if(mSelf == null) {
			mSelf = getActivity();
			if(mSelf!=null) {
			}
		}
		getHomepageAPI().getHomepageInfo(this, 1);
		getHomepageAPI().getWordLiveMsg(this, null, null);
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		// The loading dialog is dismissed before the answer is parsed, so it closes even when
		// parsing fails.
		super.onResponse(response, taskId, rawData);
		((MTActivity) mSelf).dismissLoadingDialog();
		// A pending pull refresh closes on every answer, a failed one as well.
		if (mRegainHead) {
			mElasticScrollView.onRefreshComplete();
			mRegainHead = false;
		}
		try {
			// A null answer throws an MTException that the catch at the end ignores, so nothing
			// else changes.
			if (null == response) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;
			// Branches are chosen by substring in this order: Index, Simulate, WordLiveMsg,
			// UserLogin.
			if (taskId.contains("Index")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					if (code.equals("200")) {
						mDataModel = map.getResult();
						if (null != mDataModel) {
							// UPDATE_UI is only sent when the result model is non-null, which it
							// relies on because it reads mDataModel without a check.
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
						// The simulated-trading summary is requested only after a successful Index
						// answer and only when an auth token is stored, so that panel is refreshed
						// in step with the home data.
						if (MTUserInfoManager.getInstance(mSelf).getAuthToken() != null
								&& !"".equals(MTUserInfoManager.getInstance(
										mSelf).getAuthToken())) {
							getSimulatedtradingAPI().simulate(this,
									MTUserInfoManager.getInstance(mSelf)
											.getAuthToken(), "HOME", null, null,
									null, null, null, null, null, null, null);
						}
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (taskId.contains("Simulate")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					if (code.equals("200")) {
						MTDataModel dm = map.getResult();
						if (dm != null && !dm.equals("")) {
							if (dm.getYqsIndex() != null
									&& !dm.getYqsIndex().equals("")) {
								YqsIndex yqsIndex = dm.getYqsIndex();
								if (userInfo.getStMoney()) {
									mSimulatedTradingHint1.setVisibility(View.GONE);
									mSimulatedTradingHint2.setVisibility(View.GONE);
									mSimulatedTradingMessage.setVisibility(View.VISIBLE);
									mSimulatedTradingRise.setVisibility(View.VISIBLE);
								} else {
									mSimulatedTradingHint1.setVisibility(View.VISIBLE);
									mSimulatedTradingHint2.setVisibility(View.VISIBLE);
									mSimulatedTradingMessage.setVisibility(View.GONE);
									mSimulatedTradingRise.setVisibility(View.GONE);
								}
								// The texts are set even while their views are hidden, so they are
								// already current when getStMoney becomes true.
								mSimulatedTradingMessage.setText(mTradingMessage + yqsIndex.getHoldNums());
								// The rate is a fraction: 0.0123 becomes "1.23%" and −0.005
								// becomes "-0.50%".
								mSimulatedTradingRise.setText(mTradingRise + String.format("%.2f", yqsIndex.getTodayProfitRate() * 100f) + "%");
								// Zero counts as a rise and is shown in red; only negative rates
								// are green.
								if (yqsIndex.getTodayProfitRate() * 100f >= 0) {
									mSimulatedTradingRise.setTextColor(getResources().getColor(R.color.red));
								} else {
									mSimulatedTradingRise.setTextColor(getResources().getColor(R.color.green));
								}
							}
						}
					} else if (code.equals("990502")) {
						String getUserName = MTUserInfoManager.getInstance(mSelf)
								.getUserName();
						String getPassword = MTUserInfoManager.getInstance(mSelf)
								.getPassword();
						TelephonyManager telephonyManager = (TelephonyManager) mSelf
								.getSystemService(Context.TELEPHONY_SERVICE);
						String android_ID = telephonyManager.getDeviceId();
						mUserAPI.login(this, getUserName, getPassword,
								android_ID, Build.MODEL, MTConst.OS,
								Build.VERSION.SDK, null,
								MTConst.VERSION);
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (taskId.contains("WordLiveMsg")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					if (code.equals("200")) {
						mWordLiveMsg = map.getResult();
						if (null != mWordLiveMsg) {
							mUIHandler.sendEmptyMessage(UPDATE_LIVE_TEXT);
						}
					}
				}
			} else if (taskId.contains("UserLogin")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData,
						MTBaseModel.class);
				String code = map.getCode();
				if (code.equals("200")) {
					String authToken = map.getResult().getAuthToken();
					try {
						// The server token is decrypted, its server part is extracted and combined
						// with the current time in milliseconds into a client token, and the
						// result is encrypted again before being stored.
						authToken = TokenUtil.getAuthTokenAndFromServer(
								AESUtil.Decrypt(authToken));
						String date = String.valueOf(Calendar.getInstance()
								.getTimeInMillis());
						authToken = TokenUtil.generateClientTransAuthToken(
								authToken, date);
						authToken = AESClientUtil.Encrypt(authToken);
						MTUserInfoManager.getInstance(mSelf).setAuthToken(
								authToken);
						mUIHandler.sendEmptyMessage(REFRESH_DATA);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
					.show();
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
	public void onClick(View v) {
		// Each case below navigates or switches tabs; ids without a case do nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_more_news:
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001, "stockNewsList");
			intent = new Intent(mSelf, MTTodayTopNewsActivity.class);
			int newsType = 0; // 0为股票，1为现货，2为期货
			// The tab name in TODAY_NewS_MORE is turned into the numeric NEWS_TYPE extra: STOCK 0,
			// SPOT 1, FUTURE 2.
			if (TODAY_NewS_MORE.equals("STOCK"))
				newsType = 0;
			else if (TODAY_NewS_MORE.equals("SPOT"))
				newsType = 1;
			else if (TODAY_NewS_MORE.equals("FUTURE"))
				newsType = 2;
			intent.putExtra("NEWS_TYPE", newsType);
			startActivity(intent);
			mSelf.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
			break;
		case R.id.info_layout1: // 搜索最优组合
			// Only pool sources 1 and 2 act. A user who is not logged in sees the login dialog. A
			// logged-in user with a non-zero level and the matching switch off gets upgrade text,
			// with UPGRADE_LEVEL set to 3 or 4. Everyone else opens the combination screen with
			// Combination_type equal to the source.
			if (mPoolIndex == 1) {
				if(userInfo.haveLogined()) {
					if(userInfo.getUserLevel()!=0
							&&!userInfo.getSwitchGoldCombine()){
						UPGRADE_LEVEL=3;
						mUpgradeDialog.setText(StockType.XGQ.getName()+" ",StockType.XGQ.getUrl());
					} else {
						MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002,"stockHomePage"
						,userInfo.getUserLevel()==0?"hXJZH":"hZSZHBtn");
						intent = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
						intent.putExtra("Combination_type", mPoolIndex);
						startActivity(intent);
						mSelf.overridePendingTransition(R.anim.come_from_right,
								R.anim.move_to_left);
					}
				} else {
					mLoginDialog.show();
				}
			} else if (mPoolIndex == 2) {
				if(userInfo.haveLogined()){
					if(userInfo.getUserLevel()!=0
							&&!userInfo.getSwitchDiamondCombine()){
						UPGRADE_LEVEL=4;
						mUpgradeDialog.setText(StockType.CGQ.getName()+" ",StockType.CGQ.getUrl());
					} else {
						MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002,"stockHomePage",
						"hZSZHBtn");
						intent = new Intent(mSelf,
								MTStockChosenGoldCombinationActivity.class);
						intent.putExtra("Combination_type", mPoolIndex);
						startActivity(intent);
						mSelf.overridePendingTransition(R.anim.come_from_right,
								R.anim.move_to_left);
					}
				}else {
					mLoginDialog.show();
				}
			}
			break;
		case R.id.simulated_trading: // 我的模拟炒股
			// Opening simulated trading requires login; FLAG 1 and index 3 are passed to the
			// trading screen.
			if(userInfo.haveLogined()){
				intent = new Intent(mSelf, MTSimulatedStockTradingActivity.class);
				intent.putExtra("FLAG", 1);
				intent.putExtra("index", 3);
				startActivity(intent);
			} else {
				mLoginDialog.show();
			}
			break;
			case R.id.live_room_layout:
				intent = new Intent(mSelf, LiveRoom.class);
				startActivity(intent);
				break;
			// Switching the pager here fires onPageSelected, which updates the tab lines and
			// TODAY_NewS_MORE.
			case R.id.news_stock:
				mTNewsViewPager.setCurrentItem(0);
				break;
			case R.id.news_spot:
				mTNewsViewPager.setCurrentItem(1);
				break;
			case R.id.news_future:
				mTNewsViewPager.setCurrentItem(2);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * 新闻列表适配器
	 *
	 */
	@SuppressLint("InflateParams")
	class StockListView extends BaseAdapter {
		/**
		 * Shows up to five news rows; getItem returns null and getItemId returns 0, so rows are
		 * looked up only by position.
		 */
		private Context mContext;
		private LayoutInflater mInflater;

		public StockListView(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		private class DataHandler {
			/** 新闻标题 **/
			public TextView title;
			/** 日期 **/
			public TextView day;
			/** 时间 **/
			public TextView time;
			/** 来源 **/
			public TextView source;
		}

		@Override
		public int getCount() {
			// Example: 8 news give 5 rows, 3 news give 3, and a null list gives 0.
			int i = 0;
			if (mIndexNewsList != null) {
				if (mIndexNewsList.size() <= 5)
					i = mIndexNewsList.size();
				else
					i = 5;
			}
			return i;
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
			// A row view is inflated once and its text views are kept in the tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.stock_funtions_list_item, null);
				dataHandler.title = (TextView) convertView.findViewById(R.id.news_title);
				dataHandler.day = (TextView) convertView.findViewById(R.id.news_day);
				dataHandler.time = (TextView) convertView.findViewById(R.id.news_time);
				dataHandler.source = (TextView) convertView.findViewById(R.id.news_source);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// Rows are filled only when news exist; getCount keeps position within the list.
			if (mIndexNewsList != null && mIndexNewsList.size() > 0) {
				IndexNews indexNews = mIndexNewsList.get(position);
				dataHandler.title.setText(indexNews.getTitle());
				MTActivity.setDayAndCurrentTime(dataHandler.day, dataHandler.time, indexNews.getCreatetime());
				dataHandler.source.setText(indexNews.getSource());
			}
			return convertView;
		}
	}

	/** 界面消息处理 */
	@SuppressLint("InflateParams")
	public class UIHandler extends Handler {
		/**
		 * Runs on the thread that created the handler; every view change after a network answer
		 * goes through here.
		 */
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A pull refresh that is still open is closed here too, in case onResponse has not
			// already closed it.
			case UPDATE_UI:
				if(mRegainHead) {
					mElasticScrollView.onRefreshComplete();
					mRegainHead = false;
				}
				// mDataModel is non-null here because onResponse posts UPDATE_UI only after
				// checking it.
				mIndexNewsList = mDataModel.getTopNews(); // 财经要闻
				mAdBannerList = mDataModel.getBanners();

				updateAD();
				mIndexAdEntityList = mDataModel.getGoods();

				// The pool block below sets the layout VISIBLE whenever a pool exists, so for a
				// present pool the row ends up visible whatever the login state.
				if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
					if (mDataModel.getPool() != null) {
						mPoolLayout.setVisibility(View.VISIBLE);
					} else {
						mPoolLayout.setVisibility(View.GONE);
					}
				} else {
					mPoolLayout.setVisibility(View.GONE);
				}

				// Pool data is stored both here and in userInfo; mPoolIndex then decides which
				// message and icon are used and what onClick does.
				if (mDataModel.getPool() != null) {
					mPool = mDataModel.getPool();
					userInfo.setPool(mPool);
					mPoolIndex = mPool.getSource();
					mPoolLayout.setVisibility(View.VISIBLE);
					// Expects the month at characters 0–1 and the day at 3–4; "03-17 ..." gives
					// month 3 and day 17.
					String poolTimeString = mPool.getCreateTime();
					int mouth = Integer.valueOf(poolTimeString.substring(0, 2));
					int day = Integer.valueOf(poolTimeString.substring(3, 5));
					String message;
					if (mPoolIndex == 1) {
						message = String.format(
								getResources().getString(
										R.string.string_pool_message1),
										mPool.getStockName(), Integer.valueOf(mouth),
										Integer.valueOf(day));
						mPoolIcon.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.home_icon_gold_combination_good_news));
					} else {
						message = String.format(
								getResources().getString(
										R.string.string_pool_message3),
										mPool.getStockName(), Integer.valueOf(mouth),
										Integer.valueOf(day));
						mPoolIcon.setBackgroundDrawable(getResources()
								.getDrawable(
										R.drawable.home_icon_diamond_composite_good_news));
					}
					mPoolMessage.setText(message);
					// The last character is removed before parsing. "12.6%" gives 12.6, shown red
					// as 13%; "-3.4%" gives −3.4, shown green as −3%, since Math.round rounds half
					// up.
					String riseRangeString = mPool.getRiseRange();
					float riseRange = Float.valueOf(riseRangeString.subSequence(
							0, riseRangeString.length() - 1).toString());
					if (riseRange >= 0) {
						mPoolRise.setTextColor(MTConst.RED);
						mPoolRise.setText(RISE_RANGE + Math.round(riseRange)
								+ "%");
					} else {
						mPoolRise.setTextColor(MTConst.GREEN);
						mPoolRise.setText(RISE_RANGE + Math.round(riseRange)
								+ "%");
					}
				} else {
					mPoolLayout.setVisibility(View.GONE);
				}

				mStockListAdapter.notifyDataSetChanged();
				// Promotion views are rebuilt only when the number of goods changes; otherwise the
				// existing views are refilled by the loop further down.
				if (mIndexAdEntityList != null && mIndexAdEntityList.size() > 0) {
					int count = mIndexAdEntityList.size();
					// Old promotion bodies are removed from the container first so rebuilt ones do
					// not pile up.
					if (mSalesPromotionBody == null
							|| mSalesPromotionBody.length != count) {
						if (mSalesPromotionBody != null)
							for (LinearLayout oldBody : mSalesPromotionBody)
								mSalesPromotion.removeView(oldBody);
						mSalesPromotionBody = new LinearLayout[count];
						mBuyImageView = new ImageView[count];
						mAdIntroduction = new TextView[count];
						mBuyPriceText = new TextView[count];
						mBuyButton = new TextView[count];
						// The name, URL and key arrays are replaced only when their length differs
						// and are refilled for every index in the loop.
						if (mBuyImageName == null || mBuyImageName.length != count)
							mBuyImageName = new String[count];
						if (mBuyImageUrl == null || mBuyImageUrl.length != count)
							mBuyImageUrl = new String[count];
						if (mBuyKey == null || mBuyKey.length != count)
							mBuyKey = new Integer[count];
						for (int i = 0; i < count; i++) {
							mBuyImageName[i] = mIndexAdEntityList.get(i)
									.getGoodsDesc();
							mBuyImageUrl[i] = mIndexAdEntityList.get(i)
									.getActityUrl();
							mBuyKey[i] = mIndexAdEntityList.get(i).getType();
							LayoutInflater inflater = LayoutInflater
									.from(mSelf);
							mSalesPromotionBody[i] = (LinearLayout) inflater
									.inflate(
											R.layout.home_stock_sales_promotion_body,
											null);
							mBuyImageView[i] = (ImageView) mSalesPromotionBody[i]
									.findViewById(R.id.ad_buy_img);
							mAdIntroduction[i] = (TextView) mSalesPromotionBody[i]
									.findViewById(R.id.ad_introduction);

							mBuyPriceText[i] = (TextView) mSalesPromotionBody[i]
									.findViewById(R.id.price);
							mBuyButton[i] = (TextView) mSalesPromotionBody[i]
									.findViewById(R.id.buy_btn);

							// The listener finds its slot by comparing the clicked view with
							// buttons 0 to 5 in turn, so only the first six goods respond; a later
							// button matches no branch. For fewer goods the match is found before
							// any index past the end is read. A slot with an empty or null URL
							// does nothing.
							mBuyButton[i]
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											String activityUrl = "";
											String activityName = "";
											Integer activityType = null;
											// On a match the tracking key comes from the goods
											// type, and the H5 page opens with the goods
											// description as its title.
											if (v == mBuyButton[0]) {
												activityUrl = mBuyImageUrl[0];
												activityName = mBuyImageName[0];
												activityType = mBuyKey[0];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyButton[1]) {
												activityUrl = mBuyImageUrl[1];
												activityName = mBuyImageName[1];
												activityType = mBuyKey[1];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyButton[2]) {
												activityUrl = mBuyImageUrl[2];
												activityName = mBuyImageName[2];
												activityType = mBuyKey[2];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyButton[3]) {
												activityUrl = mBuyImageUrl[3];
												activityName = mBuyImageName[3];
												activityType = mBuyKey[3];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyButton[4]) {
												activityUrl = mBuyImageUrl[4];
												activityName = mBuyImageName[4];
												activityType = mBuyKey[4];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyButton[5]) {
												activityUrl = mBuyImageUrl[5];
												activityName = mBuyImageName[5];
												activityType = mBuyKey[5];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											}

										}
									});
							// Bodies are added in list order, so goods appear in the order the
							// server sent them.
							mSalesPromotion.addView(mSalesPromotionBody[i]);
						}
						// Image clicks use the same slot lookup and actions as the buy buttons.
						for (int i = 0; i < count; i++) {
							mBuyImageView[i]
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											String activityUrl = "";
											String activityName = "";
											Integer activityType = null;
											if (v == mBuyImageView[0]) {
												activityUrl = mBuyImageUrl[0];
												activityName = mBuyImageName[0];
												activityType = mBuyKey[0];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyImageView[1]) {
												activityUrl = mBuyImageUrl[1];
												activityName = mBuyImageName[1];
												activityType = mBuyKey[1];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyImageView[2]) {
												activityUrl = mBuyImageUrl[2];
												activityName = mBuyImageName[2];
												activityType = mBuyKey[2];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyImageView[3]) {
												activityUrl = mBuyImageUrl[3];
												activityName = mBuyImageName[3];
												activityType = mBuyKey[3];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyImageView[4]) {
												activityUrl = mBuyImageUrl[4];
												activityName = mBuyImageName[4];
												activityType = mBuyKey[4];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											} else if (v == mBuyImageView[5]) {
												activityUrl = mBuyImageUrl[5];
												activityName = mBuyImageName[5];
												activityType = mBuyKey[5];
												if (activityUrl != null
														&& !activityUrl
																.equals("")) {
													MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
													judgeBuyType(activityType));
													skipH5(activityUrl,
															activityName);
												}
											}

										}
									});
						}
					}

					// The loop stops at the first null entry. Entries with an empty image URL keep
					// whatever their views showed before.
					for (int i = 0; i < count; i++) {
						if (mIndexAdEntityList.get(i) != null
								&& !mIndexAdEntityList.get(i).equals("")) {
							if (mIndexAdEntityList.get(i).getImageUrl() != null
									&& !mIndexAdEntityList.get(i).getImageUrl()
											.equals("")) {
								((MTActivity) mSelf)
										.setHomePageViewImage(mBuyImageView[i],
												mIndexAdEntityList.get(i)
														.getImageUrl());
								// The tags hold the activity URL and the goods type; the click
								// listeners read from the arrays, not from these tags.
								mBuyImageView[i].setTag(mIndexAdEntityList.get(
										i).getActityUrl());
								mAdIntroduction[i].setText(mIndexAdEntityList
										.get(i).getGoodsDesc());
								// The price is shown with two decimals, so 9.9 becomes "9.90".
								mBuyPriceText[i].setText(String.format("%.2f",
										mIndexAdEntityList.get(i).getGoodsPrice()));
								mBuyButton[i].setTag(mIndexAdEntityList.get(i)
										.getType());
							}
						} else {
							break;
						}
					}
				}
				break;
			// Sets mRegainHead before sending, so the next answer in onResponse closes the refresh
			// header.
			case REFRESH_DATA:
				mRegainHead = true;
				refreshData();
				break;
			case SCROLL_AD:// 广告滚动
				// Drops duplicate queued SCROLL_AD messages so only one scroll chain survives.
				removeMessages(SCROLL_AD);
				// When the fragment is not visible nothing is rescheduled; the chain restarts on
				// the next onResume.
				if (isVisible()) {
					// A touched banner, or a banner with zero or one page, does not move, but the
					// 3-second schedule continues.
					if (!mIsTouchADView && mImgDataList.size() != 1
							&& mImgDataList.size() != 0) {
						// Bounce example with 3 pages: 0→1→2, at the last page the direction
						// flips, 2→1→0, at page 0 it flips back to adding.
						if (mImgViewPager.getCurrentItem() == mImgDataList.size() - 1) {
							runTypeAdd = false;
						} else if (mImgViewPager.getCurrentItem() == 0) {
							runTypeAdd = true;
						}
						int i = 0;
						if (runTypeAdd) {
							i = mImgViewPager.getCurrentItem() + 1;
						} else {
							i = mImgViewPager.getCurrentItem() - 1;
						}
						mImgViewPager.setCurrentItem(i, true);
					}
					sendEmptyMessageDelayed(SCROLL_AD, 3000);
				}
				break;
				// Applying the live text schedules the next request 20 s later while resumed; that
				// request's answer posts UPDATE_LIVE_TEXT again, which keeps the poll going.
				case UPDATE_LIVE_TEXT : {
					if(mWordLiveMsg!=null){
						mLiveTextLinearArea.initDatas(mWordLiveMsg);
						if (mIsResume) {
							mUIHandler.sendEmptyMessageDelayed(REQUEST_LIVE_TEXT, 20000);// 开始消息
						}
					}
					break;
				}
				// Its answer comes back through the WordLiveMsg branch of onResponse.
				case REQUEST_LIVE_TEXT:
					getHomepageAPI().getWordLiveMsg(MTStockFuntionsFragment.this, null, null);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * H5解析
	 */
	// 根据点击icon时间在集合中取出想要的对象
	public void setH5Data(int i) {
		// Reads the menu item at index i; the item's key is passed twice, once as the module key
		// and once as the tracking key.
		MainmenuItems _page_items = mPageItemsList.get(i);
		showFunction(
				_page_items.getPrivilege().getUserPri(),
				_page_items.getPrivilege().getPriMsg(),
				_page_items.getPrivilege().getNoPriUrl(),
				_page_items.getType(),
				_page_items.getKey(),
				_page_items.getContent(),
				_page_items.getName(),
				_page_items.getTitle(),
				_page_items.getKey()
		);
	}

	public void skipH5(String uri, String title) {
		// One Intent is reused; its extras are overwritten on each call, and
		// FLAG_ACTIVITY_CLEAR_TOP is set once when it is created.
		if (null == mH5Intent) {
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mH5Intent.putExtra("KEY_H5_PATH", uri);
		mH5Intent.putExtra("KEY_H5_CONTENT",
				title);
		startActivity(mH5Intent);
		mSelf.overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	/**
	 * 判断用户等级是否满足功能权限值
	 * @param isPermission 功能权限值
	 * @return 是否有权限
	 */
	public boolean checkLimits(int isPermission) {
		// Level 2 passes permission 5 or any value up to 2; levels 3 and 4 pass any value up to
		// their level; level 5 passes only 2 or 5; all other levels fail. Example: level 3 with
		// permission 4 gives false.
		boolean isFlag = false;
		int level = userInfo.getUserLevel();
		switch(level) {
			case 2:{
				if(isPermission==5){
					isFlag = true;
				} else if(level>=isPermission) {
					isFlag = true;
				}
				break;
			}
			case 3:{
				if(level>=isPermission) {
					isFlag = true;
				}
				break;
			}
			case 4:{
				if(level>=isPermission) {
					isFlag = true;
				}
				break;
			}
			case 5:{
				if(isPermission==2||isPermission==5) {
					isFlag = true;
				}
				break;
			}
			default:
				break;
		}
		return isFlag;
	}

	/**
	 * 根据type判断是进入哪个模块；用户权限验证
	 * @param userPermission	功能权限PERMISSION
	 * @param permissionMessage		权限对话框的提示语
	 * @param permissionUrl				权限对话框的跳转链接
	 * @param type						native或url
	 * @param key							根据KEY判断进入哪个原生模块
	 * @param content				这里如果是url则是跳转的H5连接
	 * @param name						模块名
	 * @param title						跳转链接标题
	 * @param tongji					打点统计key
	 */
	public void showFunction(String userPermission, String permissionMessage,
							 String permissionUrl,  String type, String key, String content,
							 String name, String title, String tongji) {
		// Level-0 users skip the permission check entirely.
		if(MTUserInfoManager.getInstance(mSelf).getUserLevel()==0) { 			// 用户等级为0时，直接跳转且不存在权限验证
			turnToShow(type, key, content, title, tongji);
		} else {
			// Access is denied only when getPermission is false and the permission string is not
			// empty; an empty string marks a public module.
			boolean isPermission = MTUserInfoManager.getInstance(mSelf).getPermission(userPermission);
			if(!isPermission&& !userPermission.equals("")){					 // userPermission为空时，此模块为公开权限
				mUpgradeDialog.setText(permissionMessage,permissionUrl);	// 权限不足，跳转到权限介绍界面
			} else {
				turnToShow(type, key, content, title, tongji);				// 直接跳转
			}
		}
	}

	/**
	 * 判断直接跳转到哪个模块,根据这个模块的KEY来判断
	 * @param type									native或url
	 * @param key									KEY确定唯一确定该模块
	 * @param content						这里如果是url则是跳转的H5连接
	 * @param title									跳转链接标题
	 * @param tongji								打点统计key
	 */
	private void turnToShow(String type, String key, String content,
							String title, String tongji) {
		// An unknown native key, or a type that is neither "native" nor "url", opens nothing.
		if ("native".equals(type)) { 			//原生模块
			if ("selectedstockIndexBuffett".equals(key)) { // 进入精选组合
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002,"stockHomePage","hXJZH");
				Intent intent = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
				intent.putExtra("Combination_type", 1);
				startActivity(intent);
				mSelf.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			} else if ("firestockIndexFunnel".equals(key)) { // 进入全息组合
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002,"stockHomePage","hZSZHBtn");
				Intent intent = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
				intent.putExtra("Combination_type", 2);
				startActivity(intent);
				mSelf.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			} else if ("orgnews".equals(key)) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002,"stockHomePage","hJGJMBtn");
				Intent intent = new Intent(mSelf, MTTodayTopAssignNewsActivity.class);
				intent.putExtra("NEWS_TYUPE_ID", 71);
				startActivity(intent);
				mSelf.overridePendingTransition(R.anim.come_from_right,
						R.anim.move_to_left);
			}
		} else if("url".equals(type)){ 				//直接跳转H5
			// For URL modules the tracking key is the item key that setH5Data passes as tongji.
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1002, tongji);
			skipH5(content, title);
		}
	}

	/**
	 * 点亮icon
	 *
	 * @param b
	 */
	private void lightenIcon(boolean b) {
		// When logged in, each icon shows its enabled image and the disabled image when pressed;
		// when logged out the two are swapped. Item i is read from mPageItemsList for each icon,
		// so the list needs at least as many items as mFunctionImage.
		MyButton myButton = new MyButton(mSelf);
		if (mFunctionImage != null) {
			if (b) {
				for (int i = 0; i < mFunctionImage.length; i++) {
					String imagePath = getNaviPathImage() + mPageItemsList.get(i).getImg_enable();
					mFunctionImage[i].setImageBitmap(BitmapFactory.decodeFile(imagePath));
					mFunctionText[i].setText(mPageItemsList.get(i).getName());
					// setbg puts its third bitmap on the pressed state only; the other states get
					// drawables made from null.
					mFunctionImage[i].setBackgroundDrawable(myButton.setbg(null, null,
							BitmapFactory.decodeFile(getNaviPathImage()
							+ mPageItemsList.get(i).getImg_disable())));
				}
			} else {
				for (int i = 0; i < mFunctionImage.length; i++) {
					String imagePath = getNaviPathImage() + mPageItemsList.get(i).getImg_disable();
					mFunctionImage[i].setImageBitmap(BitmapFactory.decodeFile(imagePath));
					mFunctionText[i].setText(mPageItemsList.get(i).getName());
					mFunctionImage[i].setBackgroundDrawable(myButton.setbg(null, null,
							BitmapFactory.decodeFile(getNaviPathImage()
							+ mPageItemsList.get(i).getImg_enable())));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the news at the clicked position from the same list the adapter shows and sends
		// its id, time, source, title and URL to the detail screen.
		String newsId = mIndexNewsList.get(position).getNewsId();
		Long newsIssueTime = mIndexNewsList.get(position).getCreatetime();
		String newsTitle = mIndexNewsList.get(position).getTitle();
		String newsSource = mIndexNewsList.get(position).getSource();
		String pageUrl = mIndexNewsList.get(position).getPageURL();
		Intent intent = new Intent(mSelf, MTNewsDetailActivity.class);
		intent.putExtra("NEWS_ID", newsId);
		intent.putExtra("NEWS_ISSUE_TIME", newsIssueTime);
		intent.putExtra("NEWS_SOURCE", newsSource);
		intent.putExtra("NEWS_TITLE", newsTitle);
		intent.putExtra("NEWS_NEWS_URL", pageUrl);
		startActivity(intent);
		mSelf.overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	/** 更新界面内容 */
	public void initH5() {
		// The list is cleared first, so a missing or empty menu file leaves no function items
		// while FUNCTION_PAGE_COUNTS keeps its earlier value.
		mPageItemsList.clear();
		String path = getNaviPath();
		MTFileUtil.chmodReadAndWrite(path);
		String jsonData = MTFileUtil.readStringFromeFile(path);
		// Parses the whole file with fastjson into MainmenuJson and takes its item list in the
		// file's order.
		if (jsonData != null && !jsonData.equals("")) {
			// 将数据列化放到实体类中
			MainmenuJson mainmenu = JSON.parseObject(jsonData, MainmenuJson.class);
			mPageItemsList = mainmenu.getItems();

			// 得到H5页面有多少个功能界面
			CaculatePageCounts(mPageItemsList.size());
		}
	}

	/** 根据page list负责计算是否需要分页和应该分多少页，每页9个 */
	private void CaculatePageCounts(int size) {
		// Ceiling division by nine: 18 items give 2 pages, 19 give 3, and 0 give 0.
		FUNCTION_PAGE_COUNTS = size % 9 == 0 ? size / 9
				: size / 9 + 1;
	}
	/**
	 *
	 * @return String
	 */
	private String getNaviPath() {
		// Path is <parent of files dir>/www/<H5_VERSION>/mainmenu.json; with no stored version the
		// string concatenation puts "null" into the path.
		String appDirPath = mSelf.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";
		// 创建目录，已存在不重复创建
		new File(dirPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		SharedPreferences sp = mSelf.getSharedPreferences(mSelf.getPackageName(), Activity.MODE_PRIVATE);
		String nowVersion = sp.getString("H5_VERSION", null);
		// The directory is created before the path is returned, but the version subdirectory and
		// the file itself are not.
		String path = dirPath + File.separator + nowVersion + File.separator + fileName;
		return path;
	}

	/**
	 * @return String
	 */
	private String getNaviPathImage() {
		// Same directory as getNaviPath but ending in a separator, so lightenIcon can append image
		// file names.
		String appDirPath = mSelf.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";
		// 创建目录，已存在不重复创建
		new File(dirPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		SharedPreferences sp = mSelf.getSharedPreferences(mSelf.getPackageName(), Activity.MODE_PRIVATE);
		String nowVersion = sp.getString("H5_VERSION", null);
		String path = dirPath + File.separator + nowVersion + File.separator;
		return path;
	}

	/**
	 * 购买类型判断 用于打点
	 *
	 * @param type 商品类型值
	 * @return 返回值为打点用的key值
	 */
	private String judgeBuyType(Integer type) {
		// Types 20, 21 and 22 get their own tracking keys; any other type is logged as
		// "activityBuyBtn".
		String btn;
		switch (type) {
			case 20:
				btn = "diagnoseBuyBtn";
				break;
			case 21:
				btn = "chooseBuyBtn";
				break;
			case 22:
				btn = "fireBuyBtn";
				break;
			default:
				btn = "activityBuyBtn";
				break;
		}
		return btn;
	}

	/**
	 * 设置翻页栏目的状态
	 *
	 * @param view
	 */
	public void setLineHighlight(View view) {
		// All lines are reset to white before the chosen one is painted yellow, so exactly one
		// line stays highlighted when it is in the list.
		for (int i = 0; i < mFunctionLine.size(); i++)
			mFunctionLine.get(i).setBackgroundColor(MTConst.WHITE);
		view.setBackgroundColor(MTConst.YELLOW);
	}

	/**
	 * 动态将BITMAP转化为DRAWABLE
	 *
	 * @param bitmap
	 * @return Drawable
	 */
	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		// 将Bitmap转换成Drawable
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		// Wraps the bitmap in a BitmapDrawable without a Resources object.
		return (Drawable) bd;
	}

	/**
	 * 生成按钮各状态的背景
	 *
	 */
	class MyButton extends View {
		/**
		 * Extends View only so it can be created with a context; it is used solely for setbg.
		 */
		public MyButton(Context context) {
			super(context);
		}

		/**
		 * The first argument becomes the normal drawable and the third the pressed drawable.
		 * StateListDrawable picks the first state set that matches, so the pressed state is listed
		 * first and the empty set last as the fallback.
		 */
		public StateListDrawable setbg(Bitmap pressedBmp, Bitmap selectBmp,
									   Bitmap normalBmp) {
			/** 创建StateListDrawable对象 **/
			StateListDrawable bg = new StateListDrawable();
			/** 创建3个Drawable对象 **/
			Drawable normal = convertBitmap2Drawable(pressedBmp);
			Drawable selected = convertBitmap2Drawable(selectBmp);
			Drawable pressed = convertBitmap2Drawable(normalBmp);
			bg.addState(new int[]{android.R.attr.state_pressed,
					android.R.attr.state_enabled}, pressed);
			bg.addState(new int[]{android.R.attr.state_enabled,
					android.R.attr.state_focused}, selected);
			bg.addState(new int[]{android.R.attr.state_enabled}, normal);
			bg.addState(new int[]{android.R.attr.state_focused}, selected);
			bg.addState(new int[]{}, normal);
			return bg;
		}
	}

    /*
     * HomePage的适配器 用于为功能HomePage提供view 可以自行需求实现
     */
	public class FunctionPageAdapter extends FragmentPagerAdapter {
		/**
		 * Page count comes from FUNCTION_PAGE_COUNTS, and pages are fragments from mFragmentsList.
		 */
		public FunctionPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Builds the page fragments on every call before reading by position.
			getMTHomePageFunctionFragment();
			return mFragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return FUNCTION_PAGE_COUNTS;
		}
	}

	public class TodayNewsPagerAdapter extends FragmentPagerAdapter {
		public TodayNewsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0–2 map to the cached tab fragments; any other position would return null,
			// but getCount limits positions to 0–2.
			MTBaseFragment fragment = null;
			switch (position) {
			case TNews_PAGE1:
				fragment = getMTHomePageTNewsStockFragment();
				break;
			case TNews_PAGE2:
				fragment = getMTHomePageTNewsSpotFragment();
				break;
			case TNews_PAGE3:
				fragment = getMTHomePageTNewsFutureFragment();
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TNews_PAGE_COUNTS;
		}
	}

	// 广告栏的适配器
	public class ViewPagerAdapter extends PagerAdapter {
		// 图片路径url集合
		private List<ImgData> mImgDataList;

		/**
		 * Receives the outer mImgDataList instance, so updateAD's in-place clear and refill change
		 * what this adapter shows.
		 */
		public ViewPagerAdapter(List<ImgData> mImgData) {
			this.mImgDataList = mImgData;
		}

		// 轮播图片数量
		@Override
		public int getCount() {
			// Never zero after setup, because initImgData and updateAD always leave at least one
			// entry.
			return mImgDataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The position stored in the tag lets the click listener find its entry in the current
			// list.
			mImgDataList.get(position).imageView.setTag(position);
			mImgDataList.get(position).imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Banners without an activity URL ignore clicks; others log a touch event and
					// open the H5 page with the banner title.
					int tag = (Integer) view.getTag();
					if (mImgDataList.get(tag).activityUrl != null
							&& !mImgDataList.get(tag).activityUrl.equals("")) {
						MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
								"generalizeLogoBtn");
						skipH5(mImgDataList.get(tag).activityUrl,
								mImgDataList.get(tag).title);
					}
				}
			});

			// Only entries with a non-empty image URL are loaded; the rest keep the default
			// banner. The loader is given the screen width.
			if (mImgDataList.get(position).url != null
					&& !"".equals(mImgDataList.get(position).url)) {
				// 对图片进行加载
				NormalLoadPictrue normalLoadPictrue = new NormalLoadPictrue();
				normalLoadPictrue.setConfigs(mWindowManager.getDefaultDisplay().getWidth());
				normalLoadPictrue.getPicture(mImgDataList.get(position).url,mImgDataList.get(position).imageView,true);
			}
			// position is always below the list size here, so the modulo leaves it unchanged.
			container.addView(mImgDataList.get(position % mImgDataList.size()).relativeLayout);
			return mImgDataList.get(position % mImgDataList.size()).relativeLayout;
		}

		@Override
		public int getItemPosition(Object object) {
				// Makes notifyDataSetChanged drop and recreate every page, which the rebuilt
				// entries from updateAD need.
				return POSITION_NONE;
		}
	}

	@SuppressLint("NewApi")
	private void initImgData() {
		// Starts the banner with a single default-image entry that has empty URLs, so clicks do
		// nothing and no image is loaded.
		mImgDataList.clear();
		ImgData imgData = new ImgData();
		imgData.imageView = new ImageView(mSelf);
		imgData.imageView.setBackgroundResource(R.drawable.default_banner);
		imgData.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		imgData.relativeLayout = new RelativeLayout(mSelf);
		RelativeLayout.LayoutParams rParam  = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.FILL_PARENT,
				ViewPager.LayoutParams.WRAP_CONTENT);

		imgData.relativeLayout.setLayoutParams(rParam);

		RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
				ViewPager.LayoutParams.FILL_PARENT,
				ViewPager.LayoutParams.WRAP_CONTENT);
		imgData.imageView.setLayoutParams(imgParam);

		imgData.relativeLayout.addView(imgData.imageView);

		mImgDataList.add(imgData);

	}

	/**
	 * One banner page: the image view, its wrapping layout, the image URL, the click-through URL
	 * and the title passed to the H5 page.
	 */
	public class ImgData {
		public ImageView imageView;
		public RelativeLayout relativeLayout;
		/**
		 * The string fields start empty rather than null, so the equals calls in updateAD and the
		 * checks in the adapter have a value to work with.
		 */
		public String url = "";
		public String activityUrl = "";
		public String title = "";
	}
}
