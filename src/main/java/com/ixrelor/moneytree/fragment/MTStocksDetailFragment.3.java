package com.ixrelor.moneytree.fragment;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.DiagnoseData;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.json.MTStringUtil;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick,
		OnDataLayerListener {
	
	private String android_ID;	
		
	private View mStockDetailView;
	private ViewStub mStockDetailViewStub;
	private View mProgressBarLoading;
	
	private TextView[] mBuyPriceTextViews;
	private AutoText[] mBuyAmountTextViews;
	private TextView[] mSalePriceTextViews;
	private AutoText[] mSaleAmountTextViews;
	private TableLayout mBuy_sell_layout;
	
	private View mDiagnosisChartPageView;
    private DiagnoseInfo mDiagnoseInfo;

	private MTStockChartView mMTStockChartView;
    private RadioGroup mChartDataGroup;
    
    private float mStockYclose;

    private DiagnoseData mExclusiveDiagnoseData;
    private DiagnoseData mExclusiveScreenData;
    private DiagnoseData mExclusiveStocksData;
    
    private boolean mNeedChange;

    private boolean isShowHalt;
    
    private List<TimeDataDetail> timeDataList;
    // 0: time-share, 1: five days, 2/3/4: daily/weekly/monthly K-line
    private int kLine;
    
    private int info;
    private int diagnose;

    private int normalTextColor;
    private int normalBgColor;
    
    private void initThemeColors() {
    	int themeType = MTStockThemeSettingActivity.AppThemeDatas.getInstance(null).getmThemeType();
    	// Only theme types 0 and 2 assign colours. Any other type leaves both fields at their
    	// previous values.
    	switch (themeType) {
    	case 0:
	    	normalTextColor = getResources().getColor(R.color.title_normal);
	    	normalBgColor = getResources().getColor(R.color.bg_color_normal);	
	    	break;
    	case 2:
	    	normalTextColor = getResources().getColor(R.color.title_normal_night);
	    	normalBgColor = getResources().getColor(R.color.bg_color_normal_night);
	    	break;	    	
    	}
    }
    
    private List<Kinfos> mKinfosList;
	/**
	 * Keeps the chart mode radio button in step with kLine before redrawing. Only the time-share
	 * views (0 and 1) honour isShowHalt, while K-line views always clear it. Values outside 0 to 4
	 * change nothing.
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
    public void setTimeBaseData(){
    	
    	
    	// The buy/sell table is hidden when mNeedChange is set or in the five-day view. Otherwise
    	// it is shown.
    	if(mNeedChange){    		
			mBuy_sell_layout.setVisibility(View.GONE);
    	}else{
    		if(kLine == 1){
            	mBuy_sell_layout.setVisibility(View.GONE);
            }else{
            	    mBuy_sell_layout.setVisibility(View.VISIBLE);
            }

    		}
		
		// On a null or empty list the chart is not touched and keeps whatever it last drew.
		if(timeDataList != null && timeDataList.size()>0){
			mMTStockChartView.mStockDisplayView.setLand(false);
			mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(timeDataList, kLine);
			mMTStockChartView.setTimeList(timeDataList);
			mMTStockChartView.layoutAfterShow();
			mMTStockChartView.isTouch = true;
		}
		
    }
    public void setKLineData(){
			// K-line views never show the buy/sell table.
			mBuy_sell_layout.setVisibility(View.GONE);

    	// The display type is set before setData so the data is laid out for the current K-line
    	// period.
    	mMTStockChartView.mStockDisplayView.setDisplayType(kLine);
    	mMTStockChartView.setData(mKinfosList,false);
    	mMTStockChartView.layoutAfterShow();
    	mMTStockChartView.isTouch = true;
    }
    
    
    public void updateDiagnoseData(){

    	// In mode 1 the three exclusive pages are independent: each is set up only when its own
    	// data is non-null. Mode 3 shows the chart only when info is 5. Other modes do nothing.
    	if(diagnose == 1){
    		mExclusiveDiagnoseData = mStockDetailInfo.getDiagnoseData();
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

	public void setupNumbers() {

		// Each view array needs at least five entries, one per price level. Nothing is updated
		// until mTimelines is set.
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
	private void setColorfulTextView(TextView textView, float value) {
		// A zero price gets its own colour before the comparison with the previous close.
		// Otherwise a missing quote would be coloured as a fall.
		if(value == 0){
			textView.setTextColor(mSelf.getResources().getColor(R.color.search_lhzh));
		}
		else if (value > mStockYclose)
			textView.setTextColor(mSelf.getResources().getColor(R.color.chart_group_red));
		else if (value < mStockYclose)
			textView.setTextColor(mSelf.getResources().getColor(R.color.detail_green));
		else
			textView.setTextColor(mSelf.getResources().getColor(R.color.live_text_room_click_gray));
		// Two decimals, e.g. 12.3 becomes "12.30".
		textView.setText(String.format("%.2f", value));
	}
	private void seNumAutoText(AutoText textView, Float value){
		
		if(value != null){
			// No decimals, e.g. 1234.6 becomes "1235". A null value shows the short placeholder
			// string instead.
			textView.setStr(String.format("%.0f", value));
		}else{
		
			textView.setStr(getResources().getString(R.string.string_null_data_short));
		}
	
	}
	
	private void inflateView() {
		// A ViewStub can be inflated only once, so the null check keeps this to the first call.
		// The detail views are set up only after inflation, because they live inside the inflated
		// layout.
		if (mStockDetailView == null) {
			mStockDetailView = mStockDetailViewStub.inflate();
			mProgressBarLoading.setVisibility(View.GONE);
			setupDetailViews();

			getInitialLocation();
			
			setScrollViewTouchListener();
		}
	}
	
	private void setupFirstView() {
		mProgressBarLoading = findViews(R.id.stocks_detail_page_loading);
		mStockDetailViewStub = (ViewStub) findViews(R.id.stocks_detail_main_page);
		
		// Needs the fragment to be attached, since getActivity() is dereferenced.
		android_ID = MTStringUtil.getDeviceId(getActivity().getApplicationContext());
	}

	
}
