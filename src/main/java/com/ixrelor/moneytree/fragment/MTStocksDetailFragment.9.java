package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTWebViewActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTViewTools;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.List;

public class MTStocksDetailFragment extends BaseDetailFg
        implements
        RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        OnDoubleClickListener,
        MTStockChartView.IDoubleClick,
        OnDataLayerListener {

	private View mStockTitleView;
    private MTLoginDialog mLoginDialog;
    private LinearLayout mHaltLinear;
    private int normalBgColor;
    private LinearLayout mAlarmAndDelete;
    private TextView mAddOptionalBtn;
    private LinearLayout mTimeDetailsShow;
    private TextView mTimes;
    private TextView mVolumes;
    private TextView mPrices;
    private TextView mZDPrices;
    private TextView mZDPercents;
    private AutoText mNowPriceTextView;
    private TextView mChangeValuTextView;
    private TextView mChangeRateTextView;
    private TextView mYCloseTextView;
    private TextView mOpenTextView;
    private TextView mRurnOverTextView;

    private TextView mMaxHighTextView;
    private TextView mMinLowTextView;
    private TextView mTransactionVolumeTextView;
    private TextView mChengJiaoE,mPing,mZhang,mDie;


    private MTStockChartView mMTStockChartView;
    MTStockChartView.IChartView mIChartView;
    private String mStockName;

    private Float mZdfPrice;
    private Float mZdfPer;

    private stock_info mStockInfo;
    private List<MTActValue> mActValuesDatas;
    private List<ChipLock> mChipLockNative;
    private List<FlowData> mFlowDataNative;
    private List<TopData> mTopDataNative;
    private List<goldline> mGoldLineData;
    private List<MTGoldRegion> mGoldPitDatas;
    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    private selectstocks mSelectstock;
    private boolean isShowHalt;
    private int mHeaderColor;
    private int mMarketId;

    private String mStockId;

    private int kLine;
    private List<Kinfos> mKinfosList;
    private List<TimeDataDetail> timeDataList;// 用于跳转分时坐标
    private DiagnoseInfo mDiagnoseInfo;
    private TopData mSpecilTopData;// 特殊的十大流通股东
    private FlowData mSpecilFlowData;// 特殊的现金流数据
    private ChipLock mSpecialChipLock;

    private Intent mH5Intent;
    private long lastClickTime;

    private MTStockDetailData mHorizonalNeededDetailInfo;
    private boolean mNeedChange;
    private String mIsReadyOpen;

	private RadioButton mResearchReportRadioButton;// 研报
	private RadioButton mNewsRadioButton;// 新闻
	private RadioButton mNoticeRadioButton;// 公告
	private RadioButton mFenxiRadioButton;
	private RadioButton mFinanceReportRadioButton;// 财报

	/**
	 * Returns true when this call comes less than 500 ms after the last accepted one.
	 * lastClickTime moves only on accepted calls, so with one accepted at 1000 ms, a tap at 1300
	 * is rejected and a tap at 1600 (600 ms later) is accepted. A difference of 0 or less is also
	 * accepted and resets the clock.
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
	 * The dialog is created once and reused. It cannot be dismissed by touching outside it.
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
     	// This fills only the base detail, time-share list, K-line list and diagnosis in the
     	// cache. The landscape screen gets less data here than in onDoubleClick(boolean).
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
		MTSavedCustomStockUtil savedStockUtil = MTSavedCustomStockUtil.getInstance(getActivity().getApplicationContext());
		// This toggles membership: a listed stock is deleted and the buttons switch back to "add".
		if (mIsInCustomList) {// 已在自选股列表中
			savedStockUtil.deleteStock(mMarketId, mStockId);
			Toast.makeText(getActivity(), "删除自选股成功", Toast.LENGTH_SHORT)
					.show();
			mAddOptionalBtn.setVisibility(View.VISIBLE);
			mAlarmAndDelete.setVisibility(View.GONE);
			mIsInCustomList = false;
		} else {// 不在自选股列表中
			// The add is refused on screen only once the saved list already holds more than 200
			// entries.
			if(savedStockUtil.getSavedList().size()>200){
				Toast.makeText(getActivity(), R.string.string_toast_add_custom_failed_too_long, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getActivity(), "添加自选股成功", Toast.LENGTH_SHORT)
				.show();
				mAddOptionalBtn.setVisibility(View.GONE);
				mAlarmAndDelete.setVisibility(View.VISIBLE);
				mIsInCustomList = true;
			}
			savedStockUtil.saveStock(mMarketId, mStockId, mStockName);
		}

	}

	/**
	 * One intent is reused, so each call overwrites the path and title extras. CLEAR_TOP brings an
	 * existing web screen back to the top instead of stacking another.
	 */
	public void skipH5(String path, String title) {
		if (mH5Intent == null) {
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mH5Intent.putExtra("KEY_H5_PATH", path);
		mH5Intent.putExtra("KEY_H5_CONTENT", title);
		// The transition call casts mSelf to Activity, so this needs mSelf to be an Activity.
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
	 * The chart and the halt panel are never both visible.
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

	/**
	 * Everything the landscape screen shows goes through the MTCacheStock singleton, not through
	 * intent extras. So the cache must be filled before startActivity, or the new screen reads
	 * whatever was stored last.
	 */
	@Override
	public void onDoubleClick(boolean isDoubleClick) {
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
		// Once the landscape screen has started, the chart is told its touch interaction is over.
		// The null check covers a fragment with no chart callback set.
		if (mIChartView != null) {
			mIChartView.onTouchInter(false);
		}
    	
	}


	@Override
	public void onTouchDown(int pointType) {
	}
float nowPrice;
	@Override
	public void onTouchMove(Object point, Object kPoint, Object yClose,
			int pointType) {/*
						 * pointType 0 分时 1 K线
						 */
		switch (pointType) {
		case 0:  // 分时只传了这个  point
			if (timeDataList == null || timeDataList.size() < 1)
				break;

			// The reference close is taken from the last entry of timeDataList. The guard above
			// keeps this from reading an empty list.
			float lastClose = timeDataList.get(timeDataList.size() - 1).getYclose();
			mTimeDetailsShow.setVisibility(View.VISIBLE);// 显示详细信息
			mTimes.setText(((TimeBaseInfoDetail) point).getTime());
			// Volume is divided by 100 to show it in 手, so 12345 becomes 123.45手.
			mVolumes.setText(MTStringFilter.setNumber(
                    ((TimeBaseInfoDetail) point).getVolume().floatValue() / 100.f, false, true) + "手");
			
			mPrices.setText(((TimeBaseInfoDetail) point).getClose().toString());
			// A change of exactly zero counts as a rise: red text and a "+" prefix.
			if (((TimeBaseInfoDetail) point).getClose() - lastClose >= 0) {// 涨
					int color = MTConst.RED;
					mPrices.setTextColor(color);
					mZDPrices.setTextColor(color);
					mZDPercents.setTextColor(color);
					mPrices.setText(String.format("%.2f",	((TimeBaseInfoDetail) point).getClose()));
					float linePrice = ((TimeBaseInfoDetail) point).getClose();
					// Percent change against the reference close. With lastClose 10.00 and close
					// 10.25 this shows +0.25 and +2.50%.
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
				// No prefix here, because the formatted negative value already carries its "-"
				// sign.
				mZDPrices.setText(String.format("%.2f",linePrice - lastClose));
				mZDPercents.setText(String.format("%.2f",showPercent) + "%");
	
			}
			break;

		case 1: // K线
			if (point == null || yClose == null)
				break;
			// The title turns gray only while a K-line point is touched. onTouchUp case 1 sets it
			// back to the header colour.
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
			float changeValue = (float) (((Kinfos) point).getPriceValue() - ((Kinfos) yClose)
					.getCloseValue());
			mChangeValuTextView.setText(MTStringFilter.float2String(changeValue,
					2, true));
			// This is a fraction, not a percent: price 10.5 against close 10.0 gives 0.5 and 0.05.
			float changeRate = (float) (changeValue / ((Kinfos) yClose)
					.getCloseValue());
			mChangeRateTextView.setText(MTStringFilter.float2String(changeRate,
					2, true, true));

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
			// When mNeedChange is set, turnover amount and the flat/rise/fall counts show the
			// short placeholder. Otherwise volume is shown and the turnover rate shows "- -".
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

	private Float mAtrade;
	@Override
	public void onTouchUp(int pointType) {
		switch (pointType) {
		case 0:
			// For a time-share release, only the time detail info is restored.
			resoreTimeInfo();

			break;

		// Restores the header from the values stored for the current quote. If any of mAtrade,
		// mZdfPrice or mZdfPer is null, unboxing throws and the catch skips the rest of the
		// restore, including restoreKlineInfo.
		case 1:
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
	 * Style 0 is Typeface.NORMAL. Each tab is reset to the plain background and normal weight.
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
		// All five tabs are reset first, so only rb ends up marked.
		resoreNewsGroup();
		// the theme type selects the day or night bottom line drawable
		switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(mSelf).getmThemeType()) {
		// Theme types 0 and 1 get the day line; 2 and 3 get the night line. Any other value leaves
		// the background unchanged, but rb is still made bold.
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
}
