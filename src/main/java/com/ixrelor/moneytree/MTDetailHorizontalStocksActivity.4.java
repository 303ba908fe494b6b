package com.ixrelor.moneytree;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 股票详情横屏.
 */
public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

    private timelines mTimelines;				//实时数据

    private List<TimeDataDetail> mTimeDataList;	//分时data
    private MTStockChartView mMTStockChartView;
    private int mKlineType;
    private LinearLayout kLineRehabilitationLayout;

    private TextView mStockName;
    private TextView mStockCode;
    private TextView mNowPrice;

    private AutoText mTodayOpen, mTodayOverTurn, mTransaction, mMaxHigh, mMinLow, mLastDayClose, mChangeValue, mChangeRate;

    private String mName;
    private String mId;
    private stock_info mStockInfo;
    private MTStockDetailData mStockDetailInfo;

    //Header
    LinearLayout mHorizontalHeader;

    //交易大厅
    private TableLayout mBuy_sell_layout;
    private TextView mBuyOnePriceTextView;
    private TextView mBuyTwoPriceTextView;
    private TextView mBuyThreePriceTextView;
    private TextView mBuyFourPriceTextView;
    private TextView mBuyFivePriceTextView;

    private TextView mSaleOnePriceTextView;
    private TextView mSaleTwoPriceTextView;
    private TextView mSaleThreePriceTextView;
    private TextView mSaleFourPriceTextView;
    private TextView mSaleFivePriceTextView;


    private AutoText mBuyOneAmountTextView;
    private AutoText mBuyTwoAmountTextView;
    private AutoText mBuyThreeAmountTextView;
    private AutoText mBuyFourAmountTextView;
    private AutoText mBuyFiveAmountTextView;

    private AutoText mSaleOneAmountTextView;
    private AutoText mSaleTwoAmountTextView;
    private AutoText mSaleThreeAmountTextView;
    private AutoText mSaleFourAmountTextView;
    private AutoText mSaleFiveAmountTextView;


    private float mStockYclose;

    private Float mAtrade, mZdfPer,mZdfPrice ,mAopen, mAhigh, mAlow, mYclose,mTradeRate;
    private Long mVol;

    private String mChartType;
    private RadioButton mDetailCount, mFiveDays, mKLineDaily, mKLineWeekly, mKLineMonthly;

    private Integer mMarketId;
    private boolean isShowHalt;

    private int isDiagnoseType;
    private boolean isDiagnose;
    private Comparator<Kinfos> mComparator;
    private Comparator<MTActValue> mComparatorAct;
    private Comparator<DiagnoseInfo.Eye> mComparatorEye;

    private boolean mIsLeftLoadData;
    private String currentDate;
    private String diagnoseCurrentDate;

    private List<Kinfos> mAllKinfosList;
    private List<MTActValue> mAllActValuesList;
    private List<DiagnoseInfo.Eye> mAllGoldEyeValuesList;
    private List<Kinfos> mKinfosList;
    private List<MTActValue> mActValuesDatas;
    private RightListItem[] right_name;

    private MTJSONDiagnosisData digData;
    private View mCheckButton;
    private boolean mLoadOneData;
    private Boolean mHorzonalChangeIndex;
    private boolean flag;

    public void setTimeBaseData() {
        // The buy/sell table is shown before the data check, so it becomes visible even when there
        // is no time data.
        mBuy_sell_layout.setVisibility(View.VISIBLE);
        if (mTimeDataList != null && mTimeDataList.size() > 0) {
            mMTStockChartView.mStockDisplayView.setLand(true);
            mMTStockChartView.setTimeList(mTimeDataList);
            mMTStockChartView.mStockDisplayView.setTimeBaseListAndType(
                    mTimeDataList, mKlineType);
            mMTStockChartView.layoutAfterShow();
            mMTStockChartView.isTouch = true;
        }
        // The radio state is synced even when the time list is empty, so the selected button
        // always matches mKlineType.
        setClickedRadioButton(mKlineType);
    }

    public void setKLineData() {
        if (getKLine()) {
            return;
        }
        addKInfoList();
        if (isDiagnose) {
            // A diagnose type of 1 only refreshes the view. Type 3 loads the gold-eye data, and
            // any other type loads act values. Every branch ends in refreshDiagnoseView.
            if (isDiagnoseType == 1) {
                refreshDiagnoseView();
            } else if (3 == isDiagnoseType) {
                if (mStockDetailInfo.getDiagnoseInfo() != null && !mStockDetailInfo.getDiagnoseInfo().equals("")){
                    if (mStockDetailInfo.getDiagnoseInfo().getEyeData() != null && !mStockDetailInfo.getDiagnoseInfo().getEyeData().equals("")){
                mAllGoldEyeValuesList = mStockDetailInfo.getDiagnoseInfo().getEyeData();
                Collections.sort(mAllGoldEyeValuesList,mComparatorEye);
                mMTStockChartView.mStockDisplayView.setmGoldEyeValues(mAllGoldEyeValuesList);
                    }
                }
                refreshDiagnoseView();
            } else {
                if (mStockDetailInfo.getActValue() != null && !mStockDetailInfo.getActValue().equals("")){
                digData.setActValue(mStockDetailInfo.getActValue());
                mActValuesDatas = digData.getActValues();
                // This uses the same duplicate check as addKInfoList, keyed on
                // diagnoseCurrentDate, so a repeated act-value batch is not appended twice.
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
            if (mIsLeftLoadData) {
                // When loading to the left, positions 6 and 7 send a new request instead of
                // refreshing straight away. Every other position, and any load that is not to the
                // left, refreshes directly.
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

    /**
     * This maps KLINE_DAY, KLINE_WEEK and KLINE_MONTH to 0, 1 and 2. Null, empty or any other
     * string gives -1.
     */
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


    public boolean getKLine() {
        // While loading older data to the left, a batch shorter than 160 entries is treated as the
        // end of history. The toast is shown and setKLineData stops before any merge.
        if (mIsLeftLoadData && mKinfosList.size() < 160) {
            Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public void addKInfoList() {
        if (mKinfosList != null && mKinfosList.size() > 0) {
            // A batch is merged only when its first date differs from the first date of the last
            // merged batch, so a batch delivered twice is not appended twice. The merged list is
            // sorted on every call, whether or not anything was added.
            if (!currentDate.equals(mKinfosList.get(0)
                    .getDate())) {
                for (Kinfos kInfo : mKinfosList) {
                    mAllKinfosList.add(kInfo);
                }
                currentDate = mKinfosList.get(0).getDate();
            }
            Collections.sort(mAllKinfosList,mComparator);
            // Act values are passed to fixedActValues together with the merged K-line list
            // whenever both exist, so they are matched against the latest merge.
            if(mAllActValuesList != null && mAllActValuesList.size() > 0){
                fixedActValues(mAllActValuesList,mAllKinfosList);
            }
        }
    }


    /**
     * The indexes 0 to 4 select one of the five buttons, make it bold and set mChartType. Any
     * other value changes nothing. The rehabilitation layout is visible only for the three K-line
     * types, and both 0 and 1 use TIME_BASE_INFO.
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

    private void setupTitleViews() {
        mStockName.setText(mName);
        mStockCode.setText(mId);
        mStockCode.setText(mId);
        if(mStockDetailInfo != null){
            mHorizontalHeader.setBackgroundColor(MTColorTheme.getColor(mStockDetailInfo.getColorLevel()));
        }
        // The first data load is skipped while a horizontal index change, a diagnose view or a
        // single-data load is active.
        if(!mHorzonalChangeIndex && !isDiagnose && !mLoadOneData){
            firstData();
        }

        // For these three market and code pairs, the turnover cell shows a placeholder string.
        // This runs after firstData, so the placeholder is the last value written here.
        if ( (mMarketId == 0 && mId.equals("000001")) || (mMarketId == 1 && mId.equals("399001")) || (mMarketId == 1 && mId.equals("399006"))  ) {
            mTodayOverTurn.setStr(getResources().getString(R.string.string_null_data_short));
        }
    }

    public void setupDetailTimes() {
        if (mTimelines != null) {
            try {
                // Only the first character of the phase code is checked. The listed codes S, C, T,
                // B and E leave the halt flag unchanged, and only "P" turns it on.
                if(mTimelines.getTradingphasecode() != null && mTimelines.getTradingphasecode().length()>=1){
                    String tradingphasecode = mTimelines.getTradingphasecode().substring(0, 1);
                    // 交易阶段代码为 "P" 时显示停牌
                    if("S".equals(tradingphasecode) || "C".equalsIgnoreCase(tradingphasecode) || "T".equalsIgnoreCase(tradingphasecode) || "B".equalsIgnoreCase(tradingphasecode) || "E".equalsIgnoreCase(tradingphasecode)){
                    }else if("P".equalsIgnoreCase(tradingphasecode)){
                        isShowHalt = true;
                    }
                }
                mName = mTimelines.getScodename();
                mId = mTimelines.getScode();
                mAtrade = mTimelines.getAtrade();
                mZdfPrice = mTimelines.getAtrade() - mTimelines.getYclose();
                // The change rate is a fraction of yesterday's close. For example, with atrade
                // 10.50 and yclose 10.00, mZdfPrice is 0.50 and mZdfPer is 0.05, which is shown as
                // "+5.00%".
                mZdfPer = (mTimelines.getAtrade() - mTimelines.getYclose()) / mTimelines.getYclose();
                mAopen = mTimelines.getAopen();
                mYclose = mTimelines.getYclose();
                mAhigh = mTimelines.getAhigh();
                mAlow = mTimelines.getAlow();
                mVol = mTimelines.getVol();
                if (null != mStockInfo) {
                    // Multiplying by 1.0f forces float division. For example, a vol of 2,000,000
                    // with 100,000,000 tradable shares gives 0.02, which is shown as "2.00%". The
                    // rate is only set when mStockInfo has been loaded.
                    mTradeRate = mTimelines.getVol()/(mStockInfo.getTradableashare() * 1.0f);
                    mTodayOverTurn.setStr(String.format("%.2f", mTradeRate * 100) + "%");
                }

                mStockName.setText(mName);
                mStockCode.setText(mId);
                mNowPrice.setText(String.format("%.2f", mAtrade));
                // Only a strictly positive change gets an explicit "+". A zero change is shown
                // unsigned, and a negative one gets its minus sign from the format.
                if (mZdfPrice > 0) {
                    mChangeRate.setStr("+" + String.format("%.2f", mZdfPer * 100) +"%");
                    mChangeValue.setStr("+" + String.format("%.2f", mZdfPrice));
                } else {
                    mChangeRate.setStr(String.format("%.2f", mZdfPer * 100) + "%");
                    mChangeValue.setStr(String.format("%.2f", mZdfPrice));
                }
                mTodayOpen.setStr(String.format("%.2f", mAopen));
                // Volume is divided by 100 before being labelled in 手. For example, 123456 becomes
                // 1234.56, which is then passed to setNumber.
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

                // Each level's volume is divided by 100 and then cut toward zero by the int cast.
                // For example, 12345 becomes 123.45, which is shown as "123", so amounts below 100
                // are shown as 0.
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
                // The finally block always runs settingShowHalt, even when a step above throws.
                // isShowHalt is only ever set to true in this method and never cleared here, so
                // once a "P" phase has been seen the halt display stays on for later updates.
                settingShowHalt(isShowHalt);
            }

        }
    }

    /**
     * A zero price gets its own colour, search_lhzh. Any other price is compared with
     * mStockYclose: above is red, below is green, and equal is black.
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
     * Unlike the two-argument form, a zero price here is coloured by comparison like any other
     * price.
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
     * This returns the index of the first entry whose listPosition is 2. It returns 0 when
     * right_name is null or has no such entry, so a result of 0 can also mean the match is at
     * index 0.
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

}
