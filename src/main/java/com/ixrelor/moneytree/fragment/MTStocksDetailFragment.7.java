package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

/**
 * Stock detail page: fills the financial, diagnosis, exclusive-data and fund-flow sections, and
 * opens news items from the lists under the news, notice and research-report tabs.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener,MTStockChartView.IDoubleClick,OnDataLayerListener{
	private TextView mFinancialStockName;
	private TextView mFinancialNetProfitGrowthRate;
	private TextView mFinancialCirculationStock;
	private TextView mFinancialReturnOnEquity;
	private TextView mFinancialAccumulationFund;
	private TextView mFinancialNetAssetValue;
	private TextView mFinancialEarnings;
	private TextView mFinancialCashFlow;
	private TextView mFinancialGeneralCapital;
	private TextView mFinancialAssetLiabilityRatio;
	private TextView mFinancialEquityRatio;
	private TextView mFinancialGrossProfitMargin;
	private TextView mFinancialGrowthRateOfIncome;
	private RadioButton mNewsRadioButton;
	private RadioButton mNoticeRadioButton;
	private RadioButton mResearchReportRadioButton;
	private TextView mScreenHotHitting;
	private TextView mScreenConsumerGoods;
	private TextView mScreenGoldenEye;
	private TextView mScreenNewsNotic;
	private TextView mScreenPasswordProtectVideo;
	private TextView mStocksPrivatePredators;
	private TextView mStocksGoldenLine;
	private TextView mStocksCoreInstitution;
	private View mNewsTitleView;
	private View mSettledNewsTitleView;
	private View mOtherDataTitleView;
	private View mSettledOtherDataTitleView;
	private MTHistogram mFundFlowGraph;
	private MTHistogram mCyGraph;
	private MTHistogram mBeFundGraph;
	private TextView mMainProfit;
	private TextView mPubProfit;
	private TextView mMainBuy;
	private TextView mPubBuy;
	private TextView mMainSell;
	private TextView mPubSell;
	private TextView mMainRate;
	private TextView mPubRate;
	private TextView mDiagnosisTheTideTide;
	private TextView mDiagnosisDynamicValuation;
	private TextView mDiagnosisComprehensiveScore;
	private TextView mDiagnosisTopFund;
	private TextView mDiagnosisBehaviorScore;
	private TextView mDiagnosisGoldPit;
	boolean isGoToNewsActivity;//这个用来判断是否进入新闻
	private MTScrollView mMainScrollView;
	private int[] mInitialNewsTitleLocation;
	private int[] mSettledNewsTitleLocation;
	private int[] mInitialOthersTitleLocation;
	private int[] mSettledOthersTitleLocation;
	private TextView mStocksPasswordProtectVideo;
	private TextView mStocksExclusiveReport;
	private DiagnoseData mExclusiveStocksData;
	private NewsBean mExclusiveStocksVideo;//存储点金手
	private NewsBean mExclusiveStocksReport;//存储涨跌通报告
	private DiagnoseData mExclusiveScreenData; 
	private NewsBean mExclusiveScreenVideo;//存储仓位指导报告
	private DiagnoseData mExclusiveDiagnoseData;
	private View mLastClickNewsButton;//存放最后点击的那个按钮
	private List<NewsBean> mNewsList;//存放新闻
	private List<NewsBean> mNoticeNewsList;//存放公告
	private List<NewsBean> mResearchReportList;//存放研报
	private int kLine;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}
	/**
	 * When mFinanceReportData is null, every financial view keeps its previous text.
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
			// The value is treated as already being a percentage: 3.14159 becomes "3.14%" and is
			// not multiplied by 100. String.format uses the default locale, so the decimal
			// separator follows the device.
			mFinancialNetProfitGrowthRate.setText(String.format("%.2f", netProfitGrowthRate)+"%");
			// mSelf must be an MTActivity, or this cast throws ClassCastException.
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
	 * mExclusiveDiagnoseData must be non-null before this is called.
	 */
	private void setupExclusiveDiagnosisViews(){
		int theTideTide = mExclusiveDiagnoseData.getTrend();
		int dynamicValuation = mExclusiveDiagnoseData.getPe();
		float comprehensiveScore = mExclusiveDiagnoseData.getScore();
		float topFund = mExclusiveDiagnoseData.getTopData();
		float behaviorScore = mExclusiveDiagnoseData.getMact();
		int goldPit = mExclusiveDiagnoseData.getGoldHole();
		// The sign gives the direction. Zero or above shows as rising in red, and a negative value
		// shows its magnitude as falling in green, so -3 becomes "跌3天".
		if(theTideTide >= 0){
			mDiagnosisTheTideTide.setTextColor(MTConst.RED);
			mDiagnosisTheTideTide.setText("涨"+theTideTide+"天");
		}else{
			theTideTide = -theTideTide;
			mDiagnosisTheTideTide.setTextColor(MTConst.GREEN);
			mDiagnosisTheTideTide.setText("跌"+theTideTide+"天");
		}
		// Only 1, 2 and 3 are mapped. Any other value leaves the previous text in place.
		if(dynamicValuation == 1){
			mDiagnosisDynamicValuation.setText("低");
		}
		if(dynamicValuation == 2){
			mDiagnosisDynamicValuation.setText("中");
		}
		if(dynamicValuation == 3){
			mDiagnosisDynamicValuation.setText("高");
		}
		// The 60 threshold is inclusive, so a score of exactly 60 is shown in red.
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
		mDiagnosisTopFund.setText(topFund+"%");
		if(behaviorScore >= 0F){
			mDiagnosisBehaviorScore.setTextColor(MTConst.RED);
		}else{
			behaviorScore = -behaviorScore;
			mDiagnosisBehaviorScore.setTextColor(MTConst.GREEN);
		}
		// %.0f rounds after the sign is removed, so -7.6 is shown as "8" in green.
		mDiagnosisBehaviorScore.setText(String.format("%.0f",behaviorScore));
		mDiagnosisGoldPit.setTextColor(MTConst.YELLOW);
		mDiagnosisGoldPit.setText("已出"+goldPit+"天");
	}
	/**
	 * mExclusiveScreenData must be non-null before this is called.
	 */
	private void setupExclusiveScreenViews(){
		String hotHitting = mExclusiveScreenData.getHotInfo();
		int goldEye = mExclusiveScreenData.getGoldEye();
		String consumerGoods = mExclusiveScreenData.getPlateName();
		String newsNotice = mExclusiveScreenData.getDescription();
		// Both null and empty strings fall back to the "- -" placeholder.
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
		// Zero or above is shown in yellow. A negative value shows its magnitude in green, so -5
		// becomes "绿5天".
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
	 * mExclusiveStocksData must be non-null before this is called.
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
			// This early return also skips the video button setup below, so both exclusive buttons
			// keep their previous state while the view is gone.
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
				// Keywords are checked in this order. A title that contains more than one keyword
				// gets the first match.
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
		// haveData is a boxed Boolean and is unboxed here, so null throws NullPointerException.
		// The true branch does not set the background or text, so callers set those themselves.
		if(haveData){//有数据
			button.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			button.setTextColor(getResources().getColorStateList(R.drawable.btn_red_box_text));
			button.setClickable(true);
		}else{//无数据
			// Clearing the background and disabling clicks makes the placeholder read as plain
			// text rather than a button.
			button.setBackgroundDrawable(null);
			button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			button.setTextColor(MTConst.SIMPLE_WHITE);
			button.setText("- -");
			button.setClickable(false);
		}
	}
	
	private void updateDiagnosisChart(DiagnoseInfo data) {
		// A null data object leaves the previous charts and fund-flow figures unchanged.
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
			
			// Each getter must return non-null, or floatValue throws. Values pass through float
			// before widening, so precision is limited to float.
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
			
			// %1$.2f%% rounds to two places and appends a literal percent sign, so 12.345 becomes
			// "12.35%".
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
	 * Scrolls the tapped section title to the pinned-title position and shows the matching pinned
	 * header.
	 */
	private void scrollInterface(View view){
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);
		// mSettledNewsTitleLocation must already be an int[2]. It is refreshed on every call
		// because the pinned view's screen position can change.
		mSettledNewsTitleView.getLocationOnScreen(mSettledNewsTitleLocation);
		if(view == mNewsTitleView){//点击新闻模块
			// Scrolling happens only when the title is not already level with the pinned position.
			if(viewLocation[1] != mSettledNewsTitleLocation[1]){//判断是否接近位置 
				// If the title is below the overlay, scroll by the gap. For example, a title at
				// y=900 with the pinned position at y=200 scrolls down 700.
				if(viewLocation[1] > mSettledNewsTitleLocation[1]){//新闻模块在浮层之下
					int moveY = viewLocation[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollBy(0, moveY);
				}else{
					// If the title is above the overlay, jump to an absolute offset taken from the
					// initial layout positions. For example, initial 1200 and pinned 200 give
					// scrollTo(0, 1000).
					int moveY = mInitialNewsTitleLocation[1] - mSettledNewsTitleLocation[1];
					mMainScrollView.scrollTo(0, moveY);
				}
				// Only one pinned header is visible at a time.
				mSettledNewsTitleView.setVisibility(View.VISIBLE);
				mSettledOtherDataTitleView.setVisibility(View.GONE);
			}
		}else if(view == mOtherDataTitleView){//点击其他数据模块
			if(viewLocation[1] != mSettledNewsTitleLocation[1]){//判断是否接近位置
				int moveY = 0;
				if(viewLocation[1] > mSettledNewsTitleLocation[1]){//其他数据模块在浮层之下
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
        if(isVisibleToUser){
        	// The touch event is recorded every time the page becomes visible, not just the first
        	// time.
        	MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001), "stockDetail");
        	kLine = MTDetailActivity.KLINE;
        }
        
    }
	
	@Override
	public void onDestroyView() {
		// clearAll runs before super.onDestroyView, while the fragment's views still exist.
		clearAll();
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<NewsBean> targetList = null;
		// The source list is chosen by identity of the last clicked tab. If no tab matches, the
		// click is ignored.
		if(mLastClickNewsButton == mNewsRadioButton){
			targetList = mNewsList;
		}else if(mLastClickNewsButton == mNoticeRadioButton){
			targetList = mNoticeNewsList;
		}else if(mLastClickNewsButton == mResearchReportRadioButton){
			targetList = mResearchReportList;
		}
		// Guards against a position past the end of the list, which can happen if the list changed
		// after the adapter drew.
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
			// The flag is set only after the news activity has been started.
			isGoToNewsActivity = true;
		}
		
	}
}
