package com.ixrelor.moneytree.fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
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

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTHistogram;
import com.ixrelor.moneytree.view.MTScrollView;
import com.ixrelor.moneytree.view.MTStockChartView;

/**
 * Detail screen for one stock. The fragment itself is the listener for its radio groups, the news
 * list, view clicks, chart double clicks and the chart's touch layers, so one callback has to tell
 * apart events from several sources.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener,
        MTStockChartView.IDoubleClick, OnDataLayerListener {

    private int mPriceColor;

    private String mStockName;

    private BaseAdapter mNewsListAdapter;

    private LinearLayout mBaseFrame;

    private View mBaseLinear;

    private ListView mNewsListView;

    private MTScrollView mMainScrollView;

    private View mNewsTitleView;

    private View mOtherDataTitleView;

    private ImageView mFinancingIcon;

    private TextView mCurrentTimeTv;

    private ImageView mBackBtn;

    private ImageView mSearchBtn;

    private RadioGroup mNewsTitleGroup;

    /**
     * Allocated in setupDetailViews as two-element buffers, the shape View.getLocationInWindow and
     * getLocationOnScreen fill.
     */
    private int mNewsTitleLocation[];

    private int mSettledNewsTitleLocation[];

    private RadioButton mFenxiRadioButton;

    private RadioButton mNewsRadioButton;

    private RadioButton mNoticeRadioButton;

    private RadioButton mResearchReportRadioButton;

    private RadioButton mFinanceReportRadioButton;

    private RadioGroup mSettledNewsTitleGroup;

    private RadioButton mSettledNewsRadioButton;

    private RadioButton mSettledFinanceReportRadioButton;

    private RadioGroup mOtherDataTitileGroup;

    private RadioButton mDedicatedDataRadioButton;

    private RadioButton mSettledDedicatedDataRadioButton;

    private RadioButton mF10RadioButton;

    private RadioButton mSettledF10RadioButton;

    private RadioButton mChartRadioButton;

    private RadioButton mSettledChartRadioButton;

    /**
     * Five order-book levels, index 0 being level one; each price view lines up with the amount
     * view at the same index.
     */
    private TextView[] mBuyPriceTextViews;

    private AutoText[] mBuyAmountTextViews;

    private TextView[] mSalePriceTextViews;

    private AutoText[] mSaleAmountTextViews;

    private TextView mChengJiaoE;

    private TextView mPing;

    private TextView mDie;

    private int mNewsMainBodyLocation[];

    private int mOtherDataTitleLocation[];

    private TextView mAddOptionalBtn;

    private LinearLayout mAlarmAndDelete;

    private TextView mAlarmBtn;

    private MTHistogram mBeFundGraph;

    private TextView mBtnLogin;

    private TextView mBtnUpgrade;

    private TableLayout mBuy_sell_layout;

    private TextView mChangeRateTextView;

    private TextView mChangeValuTextView;

    private RadioGroup mChartDataGroup;

    private MTHistogram mCyGraph;

    private TextView mDeleteOptionalBtn;

    private RadioButton mDetailCount;

    private DiagnoseInfo mDiagnoseInfo;

    private TextView mDiagnosisBehaviorScore;

    private View mDiagnosisChartPageView;

    private TextView mDiagnosisComprehensiveScore;

    private TextView mDiagnosisDynamicValuation;

    private TextView mDiagnosisGoldPit;

    private TextView mDiagnosisTheTideTide;

    private TextView mDiagnosisTopFund;

    private View mExclusiveData;

    private View mExclusiveDataDiagnosis;

    private View mExclusiveDataScreen;

    private View mExclusiveDataStocks;

    private View mExclusiveDataTopView;

    private TextView mFinancialAccumulationFund;

    private TextView mFinancialAssetLiabilityRatio;

    private TextView mFinancialCashFlow;

    private TextView mFinancialCirculationStock;

    private TextView mFinancialEarnings;

    private TextView mFinancialEquityRatio;

    private TextView mFinancialGeneralCapital;

    private TextView mFinancialGrossProfitMargin;

    private TextView mFinancialGrowthRateOfIncome;

    private TextView mFinancialNetAssetValue;

    private TextView mFinancialNetProfitGrowthRate;

    private View mFinancialReportView;

    private TextView mFinancialReturnOnEquity;

    private TextView mFinancialStockName;

    private RadioButton mFiveDays;

    private MTHistogram mFundFlowGraph;

    private LinearLayout mHaltLinear;

    private TextView mHaltName;

    MTStockChartView.IChartView mIChartView;

    private RadioButton mKLineDaily;

    private RadioButton mKLineMonthly;

    private RadioButton mKLineWeekly;

    /**
     * Set by the KLINE switch in setupDetailViews; that switch is the only place here that makes
     * its button bold.
     */
    private View mLastCheckChartButton;

    private View mLastClickNewsButton;

    private View mLastClickOthersButton;

    private LinearLayout mLinearGeGu3;

    private LinearLayout mLinearZhiShu1;

    private LinearLayout mLinearZhiShu2;

    private MTStockChartView mMTStockChartView;

    private TextView mMainBuy;

    private TextView mMainProfit;

    private TextView mMainRate;

    private TextView mMainSell;

    private TextView mMaxHighTextView;

    private TextView mMinLowTextView;

    /**
     * When true, setupDetailViews hides the notice, research and finance tabs, the dedicated-data
     * tab and the exclusive-data block.
     */
    private boolean mNeedChange;

    private AutoText mNowPriceTextView;

    private TextView mOpenTextView;

    private View mOtherDataBody;

    private TextView mPrices;

    private TextView mPubBuy;

    private TextView mPubProfit;

    private TextView mPubRate;

    private TextView mPubSell;

    private TextView mRurnOverTextView;

    private TextView mScreenConsumerGoods;

    private TextView mScreenGoldenEye;

    private TextView mScreenHotHitting;

    private TextView mScreenNewsNotic;

    private TextView mScreenPasswordProtectVideo;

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
        // Reset on every setup, so a rebuilt view starts with 0 here rather than a value left from
        // an earlier one.
        mPriceColor = 0;
        mMainScrollView = (MTScrollView) mStockDetailView.findViewById(R.id.stocks_detail_scroll_view);
        mStockTitleHeader = (LinearLayout) mStockDetailView.findViewById(R.id.stocks_datail_header);
        mStockTitleView = mStockDetailView.findViewById(R.id.fragment_stock_detail_title);
        // The title bar background comes from the theme colour keyed by mHeaderColor and is
        // applied before the skin is injected further down.
        mStockTitleView.setBackgroundColor(MTColorTheme.getColor(mHeaderColor));

        mFinancingIcon = (ImageView) mStockTitleView.findViewById(R.id.financing_icon);
        mStockTitleName = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_name);
        mStockTitleId = (TextView) mStockTitleView.findViewById(R.id.stock_detail_title_id);
        // Name and id are written only when both are non-null; otherwise the title keeps whatever
        // text the layout holds.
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
        // The size is given in COMPLEX_UNIT_PX, so the value from MTMyActivity.GP is used as raw
        // pixels and the TextView applies no density scaling of its own.
        mYCloseTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 42));
        mOpenTextView = (TextView) mStockTopDataView.findViewById(R.id.open);
        mOpenTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 42));
        mMaxHighTextView = (TextView) mStockTopDataView.findViewById(R.id.max_high);
        mMaxHighTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 42));
        mMinLowTextView = (TextView) mStockTopDataView.findViewById(R.id.min_low);
        mMinLowTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 42));
        mTransactionVolumeTextView = (TextView) mStockTopDataView.findViewById(R.id.trading_volume);
        mTransactionVolumeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 42));
        mRurnOverTextView = (TextView) mStockTopDataView.findViewById(R.id.turn_over);
        mRurnOverTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 42));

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

        mNowPriceTextView.setColorText(normalTextColor);
        //单选组
        {
            mChartDataGroup = (RadioGroup) mStockDetailView.findViewById(R.id.stocks_detail_chart_group);
            SkinManager.getInstance().injectSkin(mChartDataGroup);
            // The listener is set before the initial check() below. RadioGroup.check reports a
            // changed selection to it, so the starting chart tab also reaches onCheckedChanged.
            mChartDataGroup.setOnCheckedChangeListener(this);

            mDetailCount = (RadioButton) findViews(R.id.detail_count);
            mDetailCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
            mFiveDays = (RadioButton) findViews(R.id.five_days);
            mFiveDays.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
            mKLineDaily = (RadioButton) findViews(R.id.k_line_daily);
            mKLineDaily.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
            mKLineWeekly = (RadioButton) findViews(R.id.k_line_weekly);
            mKLineWeekly.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
            mKLineMonthly = (RadioButton) findViews(R.id.k_line_monthly);
            mKLineMonthly.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
            mDetailCount.setOnClickListener(this);
            mFiveDays.setOnClickListener(this);
            mKLineDaily.setOnClickListener(this);
            mKLineWeekly.setOnClickListener(this);
            mKLineMonthly.setOnClickListener(this);

            // KLINE is expected to be 0 to 4. Cases 0 and 1 share the "TIME_BASE_INFO" type and
            // differ only in which button is checked. The bold typeface below depends on one of
            // these cases having set mLastCheckChartButton.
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

        // The title view is itself the RadioGroup, so its buttons are looked up directly under it.
        mNewsTitleGroup = (RadioGroup) mNewsTitleView;
        SkinManager.getInstance().injectSkin(mNewsTitleGroup);
        mFenxiRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.fenxi);
        mFenxiRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
        mNewsRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.news);
        mNewsRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
        mNoticeRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.notice);
        mNoticeRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
        mResearchReportRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.research_report);
        mResearchReportRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
        mFinanceReportRadioButton = (RadioButton) mNewsTitleView.findViewById(R.id.finance_report);
        mFinanceReportRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP((int) 48));
        // Checked before the listener is attached on the next line, so this starting selection
        // does not reach onCheckedChanged. The chart group above works the other way.
        mNewsTitleGroup.check(R.id.fenxi);
        mNewsTitleGroup.setOnCheckedChangeListener(this);
        mFenxiRadioButton.setOnClickListener(this);
        mNewsRadioButton.setOnClickListener(this);
        mNoticeRadioButton.setOnClickListener(this);
        mResearchReportRadioButton.setOnClickListener(this);
        mFinanceReportRadioButton.setOnClickListener(this);

        // This second copy of the news title reuses the same button ids as the first (news,
        // notice, research_report, finance_report). Every lookup must stay scoped to
        // mSettledNewsTitleView, and callbacks must tell the two groups apart by the group, not by
        // the id alone.
        mSettledNewsTitleView = mStockDetailView.findViewById(R.id.stocks_detail_news_title_settled);
        mSettledNewsTitleGroup = (RadioGroup) mSettledNewsTitleView.findViewById(R.id.total_news_group);
        mSettledNewsRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.news);
        mSettledNoticeRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.notice);
        mSettledResearchReportRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.research_report);
        mSettledFinanceReportRadioButton = (RadioButton) mSettledNewsTitleView.findViewById(R.id.finance_report);
        // The settled group starts on "news" while the main group starts on "fenxi", which the
        // settled copy does not look up.
        mSettledNewsTitleGroup.check(mSettledNewsRadioButton.getId());
        mSettledNewsTitleGroup.setOnCheckedChangeListener(this);
        mSettledNewsRadioButton.setOnClickListener(this);
        mSettledNoticeRadioButton.setOnClickListener(this);
        mSettledResearchReportRadioButton.setOnClickListener(this);
        mSettledFinanceReportRadioButton.setOnClickListener(this);

        // This matches the button checked in the main news group above.
        mLastClickNewsButton = mFenxiRadioButton;

        // Runs before the news list, the financial report and the diagnosis chart views are looked
        // up. mDiagnoseInfo is read further down as it stands after this call.
        loadDiagnoses();

        //新闻列表
        mBaseFrame = (LinearLayout) mStockDetailView.findViewById(R.id.news_main_body);
        mBaseLinear = mStockDetailView.findViewById(R.id.list);
        mNewsListView = (ListView) mStockDetailView.findViewById(R.id.news_list);
        // getContext() is taken at this point, so the fragment has to be attached when this method
        // runs.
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
        // The double-click listener is registered on the whole chart area, not on the chart view
        // alone.
        MTActivity.registerDoubleClickListener(mStocksChartArea, this);
        mMTStockChartView = (MTStockChartView) mStockDetailView.findViewById(R.id.stock_chart_view);
        // The chart view may be absent from the layout. Its touch layers are also null-checked one
        // by one before this fragment registers on them.
        if (null != mMTStockChartView) {
            mMTStockChartView.setIChartView(mIChartView);
            mMTStockChartView.setIDoubleClick(this);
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
        // Amounts are right-aligned and given a maximum text size and the normal colour. The sale
        // side below gets the same settings, so both columns render alike.
        for (AutoText itemAutoText : mBuyAmountTextViews) {
            itemAutoText.setAlign(Paint.Align.RIGHT);
            itemAutoText.setMaxTextSize(MTMyActivity.GP((int) 36));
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
            itemAutoText.setMaxTextSize(MTMyActivity.GP((int) 36));
            itemAutoText.setColorText(normalTextColor);
        }

        // The other-data header also exists in two copies sharing ids (other_data_group,
        // dedicated_data, f10, chart). Each lookup therefore passes its own root view.
        mOtherDataTitleView = findWithRoot(mStockDetailView, R.id.stocks_detail_main_other_data_header);
        mOtherDataTitileGroup = (RadioGroup) findWithRoot(mOtherDataTitleView, R.id.other_data_group);
        mDedicatedDataRadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.dedicated_data);
        mF10RadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.f10, this);
        mChartRadioButton = (RadioButton) findWithRoot(mOtherDataTitleView, R.id.chart, this);
        mOtherDataTitileGroup.setOnCheckedChangeListener(this);
        // The dedicated-data button in this copy gets its click listener here. The settled copy
        // below passes this to findWithRoot instead.
        mDedicatedDataRadioButton.setOnClickListener(this);

        mSettledOtherDataTitleView = findWithRoot(mStockDetailView, R.id.stocks_detail_main_other_data_header_settled);
        mSettledOtherDataTitileGroup = (RadioGroup) findWithRoot(mSettledOtherDataTitleView, R.id.other_data_group);
        mSettledDedicatedDataRadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.dedicated_data, this);
        mSettledF10RadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.f10, this);
        mSettledChartRadioButton = (RadioButton) findWithRoot(mSettledOtherDataTitleView, R.id.chart, this);
        mSettledOtherDataTitileGroup.setOnCheckedChangeListener(this);

        // This starting value is overwritten at the end of the method by whichever mNeedChange
        // branch runs.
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

        // Runs after the exclusive-data buttons and the diagnosis text views are looked up. The
        // screen, stocks and diagnosis-chart views below are not yet assigned by this method when
        // it runs.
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

        // All three exclusive-data buttons start with the false setting; they are looked up just
        // above, so this must stay after those lookups.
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

        // Exactly one of the two is visible: the add button when the stock is not in the custom
        // list, and the alarm/delete pair when it is.
        if (mIsInCustomList) {
            mAddOptionalBtn.setVisibility(View.GONE);
            mAlarmAndDelete.setVisibility(View.VISIBLE);
        } else {
            mAlarmAndDelete.setVisibility(View.GONE);
            mAddOptionalBtn.setVisibility(View.VISIBLE);
        }

        // In the main news bar the parent of each button is hidden, while in the settled bar the
        // buttons themselves are. Both bars lose the notice, research and finance tabs either way.
        if (mNeedChange) {
            ((View) mNoticeRadioButton.getParent()).setVisibility(View.GONE);
            ((View) mResearchReportRadioButton.getParent()).setVisibility(View.GONE);
            ((View) mFinanceReportRadioButton.getParent()).setVisibility(View.GONE);
            mSettledNoticeRadioButton.setVisibility(View.GONE);
            mSettledResearchReportRadioButton.setVisibility(View.GONE);
            mSettledFinanceReportRadioButton.setVisibility(View.GONE);

            mDedicatedDataRadioButton.setVisibility(View.GONE);
            mSettledDedicatedDataRadioButton.setVisibility(View.GONE);
            // With the dedicated-data tab hidden, the chart tab becomes the remembered other-data
            // button.
            mLastClickOthersButton = mChartRadioButton;

            mNewsRadioButton.setChecked(false);
            mNewsRadioButton.setClickable(true);

            mChartRadioButton.setClickable(false);
            mSettledNewsRadioButton.setChecked(false);
            mSettledNewsRadioButton.setClickable(false);

            mSettledChartRadioButton.setClickable(false);

            mExclusiveData.setVisibility(View.GONE);

            // The diagnosis chart and the upgrade prompt replace each other: the chart shows only
            // when mDiagnoseInfo is non-null at this point, and the prompt shows otherwise.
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
            // This is the same starting button as set before the branch, so both branches leave
            // mLastClickOthersButton pointing at a visible tab.
            mLastClickOthersButton = mDedicatedDataRadioButton;
        }
    }

}
