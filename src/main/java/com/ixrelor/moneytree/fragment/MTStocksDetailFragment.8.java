package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.earlywarning.MTEarlyWarning;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.util.joeyu.StockType;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

/**
 * Detail page for a single stock. Each navigation section appears twice, once inline and once as a
 * settled bar, and both copies are kept checked the same.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnClickListener,
		OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {

	/*
	 * stock menu view
	 */
	private View mStockTitleView;
	private MTScrollView mMainScrollView;
	private View mBaseLinear;
	private View mFinancialReportView;
	private LinearLayout mStockTitleHeader;
	private View mDiagnosisChartPageView;
	private boolean isShowHalt;
	private RadioGroup mChartDataGroup;
	private RadioButton mDetailCount, mFiveDays, mKLineDaily, mKLineWeekly,
			mKLineMonthly;
	/**
	 * Must always point to the chart RadioButton currently shown in bold.
	 */
	private View mLastCheckChartButton;
	private String mStockId;
	/*
	 * Navigation (news, notice, research, finance report, analyse)
	 */
	private RadioGroup mNewsTitleGroup; // horizontal navigation
	private RadioGroup mSettledNewsTitleGroup; // settled navigation
	private RadioButton mNewsRadioButton;
	private RadioButton mFinanceReportRadioButton;
	private RadioButton mNoticeRadioButton;
	private RadioButton mResearchReportRadioButton;
	private RadioButton mFenxiRadioButton;

	private RadioButton mSettledFinanceReportRadioButton;
	private RadioButton mSettledNoticeRadioButton;
	private RadioButton mSettledResearchReportRadioButton;
	private RadioButton mSettledNewsRadioButton;

	private View mStockTopDataView;
	private View mNewsTitleView;
	private RadioGroup mOtherDataTitileGroup, mSettledOtherDataTitileGroup;
	private RadioButton mSettledDedicatedDataRadioButton,
			mSettledF10RadioButton, mSettledChartRadioButton;
	private RadioButton mDedicatedDataRadioButton, mF10RadioButton,
			mChartRadioButton;
	// dedicated data 
	private View mOtherDataTitleView;
	// charts(including trading hours, daily, weekly, monthly)
	private MTStockChartView mMTStockChartView;
	// A reference to the last click button (news, Exchange Notice, research,
	// financial statements, to keep consistent with horizontal and vertical)
	private View mLastClickNewsButton;

	// Others Clicking the button to refer to location (private data, f10, chart)
	private View mLastClickOthersButton;
	private ListView mNewsListView;
	private BaseAdapter mNewsListAdapter;
	/**
	 * Chart period code, 0 to 4, mirrored into MTDetailActivity.KLINE.
	 */
	private int kLine;
	/**
	 * back button
	 */
	private ImageView mBackBtn;

	private ImageView mSearchBtn;

	/* News category : 1.news 2.Exchange Notice 3.research 4.Financial statements 5.analyse */
	private int info;
	/* news data type name */
	private String infoType;
	/* diagnosis category: 1 diagnosing data; 3 analysis notes */
	private int diagnose;
	/* diagnosis data type name */
	private String diagnosisType;
	/* K-line data type name */
	private String kLineType;
	/* MARKETID */
	private int mMarketId;
	/* show more diagnosis button */
	private TextView mShowMoreDiagnosisButton;

	private DiagnoseInfo mDiagnoseInfo;
	private MTStockDetailData mHorizonalNeededDetailInfo;
	private List<TimeDataDetail> timeDataList;
	private List<Kinfos> mKinfosList;

	
	/**
	 * These prices and zdf are passed as they stand to the early warning screen.
	 */
	float lastDayClose = 0; // Close
	float nowPrice = 0; // current price
	float zdf = 0;

	private String mStockName;
	private TextView mAddOptionalBtn;
	private TextView mDeleteOptionalBtn;
	private TextView mAlarmBtn;
	private boolean mNeedChange;
	private  NewsBean mExclusiveScreenVideo;
	private TextView mScreenPasswordProtectVideo;
	private TextView mStocksPasswordProtectVideo;
	private  NewsBean mExclusiveStocksVideo;
	private View mUpgradeRightView;
	private TextView mBtnLogin, mBtnUpgrade;
	private View mExclusiveData;
	private TextView mStocksExclusiveReport;
	private  NewsBean mExclusiveStocksReport;
	private String mUserToken;
	private TextView mUpgradeRightButton;
	/**
	 * Single click handler for every button on the page. Tab buttons only reload data when the
	 * selection actually changes.
	 */
	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped before any branch runs, so no event is logged and
		// nothing is loaded twice.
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
							
			// The dialog offset is the sum of the title header and the title bar heights.
			int headHight = mStockTitleHeader.getHeight() + mStockTitleView.getHeight();

			initDiaLogAndOthers(headHight);
			
			// mNeedChange picks between the two offer dialogs.
			if(mNeedChange){
				getChangedStocksDetailOfferDialog().show();
			}else{
				getStocksDetailOfferDialog().show();
			}
		} else if (v == mFenxiRadioButton) {
			
			// info 5 marks the analysis tab; 1 to 4 are news, notice, research and finance.
			info = 5;
			// Unlike the other tabs, the analysis tab sets info and diagnose, changes visibility
			// and reloads diagnoses on every click. Only the highlight and the group check are
			// skipped when it is already selected.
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
			// Here the red line is set before the selection guard, so it is applied again even
			// when notice is already the selected tab.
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
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdXWBtn");  // news
			info = 1;
			// The settled buttons compare against and store the horizontal buttons, so
			// mLastClickNewsButton only ever holds a horizontal button here. That lets both
			// navigation bars share one selection, and a click on either bar for the current tab
			// does nothing.
			if(mLastClickNewsButton != mNewsRadioButton) {
				mLastClickNewsButton = mNewsRadioButton;
				mNewsTitleGroup.check(mNewsRadioButton.getId());
				mSettledNewsTitleGroup.check(mSettledNewsRadioButton.getId());				
				// The settled bar toggles the news list itself rather than mBaseLinear, and
				// scrolls the page back to the news title.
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
				// Finance statements hide the news list and show the report view, and load through
				// loadFinaecData instead of loadNewsData.
				mNewsListView.setVisibility(View.GONE);
				mFinancialReportView.setVisibility(View.VISIBLE);
				scrollInterface(mNewsTitleView);
				infoType = "FINANCE_INFO";
				loadFinaecData(infoType);
			}
		} else if (v == mDedicatedDataRadioButton) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdZSSJBtn"); // private data
			// mLastClickOthersButton follows the same rule: it always holds the horizontal button,
			// whichever bar was clicked, so both bars stay in step.
			if (mLastClickOthersButton != mDedicatedDataRadioButton) {
				mLastClickOthersButton = mDedicatedDataRadioButton;
				mOtherDataTitileGroup.check(mDedicatedDataRadioButton.getId());
				mSettledOtherDataTitileGroup.check(mSettledDedicatedDataRadioButton.getId());
				mExclusiveData.setVisibility(View.VISIBLE);
				mUpgradeRightView.setVisibility(View.GONE);
				mDiagnosisChartPageView.setVisibility(View.GONE);
				scrollInterface(mOtherDataTitleView);
				// Without a token the exclusive data view is still shown, but no diagnosis data is
				// requested.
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
				int userlevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
				// The upgrade prompt is shown only for user level 1. Level 0 and levels 2 and
				// above hide it. The level is read fresh on each click.
				if(userlevel == 0){
					mUpgradeRightView.setVisibility(View.GONE);
				}else if(userlevel>=2){
					mUpgradeRightView.setVisibility(View.GONE);
				}else{
					mUpgradeRightView.setVisibility(View.VISIBLE);
				}
				scrollInterface(mOtherDataTitleView);
				
				// diagnose 3 with "DIAGNOSE_INFO" is the same pair the analysis tab uses.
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
				if(userlevel == 0){
					mUpgradeRightView.setVisibility(View.GONE);
					// The settled chart button also toggles the diagnosis chart page, hiding it
					// whenever the upgrade prompt is shown.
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
			if(userlevel<=4&&userlevel>0){
				StockType[] values = StockType.values();
				 // The user level is used directly as an index into StockType.values(), so levels
				 // 1 to 4 pick the constant at that ordinal (level 3 gives values()[3], the fourth
				 // constant). The enum must keep at least five constants in this order. Level 0,
				 // negative levels and levels above 4 all fall back to JGB.
				 st = values[userlevel];
			}else{
				st = StockType.JGB;
			}
			skipH5(st.getUrl(), st.getName());
		} else if (v == mScreenPasswordProtectVideo) {
			// mExclusiveScreenVideo must be set before this button can be clicked, since its url
			// and title are read without a null check.
			turnToWebView(mExclusiveScreenVideo.getUrl(),mExclusiveScreenVideo.getTitle());
		} else if (v == mStocksPasswordProtectVideo) {
			turnToWebView(mExclusiveStocksVideo.getUrl(),mExclusiveStocksVideo.getTitle());
		} else if (v == mStocksExclusiveReport) {
			String token = MTUserInfoManager.getInstance(mSelf).getAuthToken();
			// The report link carries the current auth token, stock id and market id as query
			// parameters appended to STOCK_REPORT_IP.
			String url = MTConst.STOCK_REPORT_IP+"?authToken="+token
					+"&stockid="+this.mStockId+"&marketid="+this.mMarketId;
			skipH5(url,mExclusiveStocksReport.getTitle());
		} else if (v == mUpgradeRightButton) {
			// A null mUserToken means not logged in: the click goes to the login screen instead of
			// the diagnosis page.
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
			MTCacheStock cs = MTCacheStock.getInstance();
			
			// The diagnosis, detail, time-sharing and K-line data go into the shared MTCacheStock
			// before the landscape activity starts. Only flags travel in the intent, so the cache
			// must be filled first.
			BaseDetailData bdd = new BaseDetailData(mHorizonalNeededDetailInfo);
			
			cs.setDiagnoseData(mDiagnoseInfo);
			cs.setBaseDetailData(bdd);
			cs.setTimeDataList(timeDataList);
			cs.setKinfosList(mKinfosList);
			Intent intent = new Intent(mSelf,MTDetailHorizontalStocksActivity.class);
			intent.putExtra("HORIZONAL_CHANGE_INDEX", false);
			// 2 is the same code this fragment uses for the daily K-line.
			intent.putExtra("Kline", 2);
			intent.putExtra("diagnose", true);
			startActivity(intent);
			
		} else if (v == mAlarmBtn) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdAddAlarmBtn");
			// A visible "add to optional" button means the stock is not in the user's list yet.
			// Alerts are then refused with a toast, before the login check.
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
			// Only the two time-based buttons call isShowHalt, passing the current flag; the
			// K-line buttons do not.
			isShowHalt(isShowHalt);
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1002, "stockDetail", "sdTimingBtn");
			// mLastCheckChartButton is cast to RadioButton without a null check, so it must
			// already hold one of the chart buttons before any chart button is clicked.
			if (mLastCheckChartButton != mDetailCount) {
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.NORMAL));
				mLastCheckChartButton = mDetailCount;
				((RadioButton) mLastCheckChartButton).setTypeface(Typeface
						.defaultFromStyle(Typeface.BOLD));
				mChartDataGroup.check(R.id.detail_count);
				// kLine codes: 0 time-sharing, 1 five days, 2 daily, 3 weekly, 4 monthly. The same
				// value goes into the static MTDetailActivity.KLINE, so the two must always be
				// updated together.
				kLine = 0;

				MTDetailActivity.KLINE = kLine;
				kLineType = "TIME_BASE_INFO";
				loadKLineData(kLineType);
			}
		} else if (v == mFiveDays) {
			// Five days loads the same "TIME_BASE_INFO" type as time-sharing; only kLine = 1 tells
			// the two apart.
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
			// mFirstOne is set on the chart view for every K-line button click, including a click
			// on the already selected period, before the guard.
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

	
}
