package com.ixrelor.moneytree;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.helper.StockDataHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.ArrayList;
import java.util.List;

/**
 * Landscape detail screen for one security. mKlineType picks the chart: 0 intraday, 1 five-day
 * intraday, 2 daily K, 3 weekly K, 4 monthly K.
 */
public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {

    // control
    private RadioGroup mKlineTypeGroup;
    private RadioButton mFiveDays, mDetailCount, mKLineDaily, mKLineWeekly, mKLineMonthly;
    private View mCheckButton;
    private Button mDetail_btn, mFive_speed_btn;
    // buy_sell_detail
    private TableLayout mBuy_sell_layout;
    private ListView mStockDetailList;
    private LinearLayout mStock_detail_list_layout, kLineRehabilitationLayout;
    private BaseAdapter mStcockDetailListAdapter, mIndexDetailListAdapter;
    // data
    private MTStockChartView mMTStockChartView;
    private String mId;
    private String mToken;
    private Integer mMarketId;
    private int mKlineRerightTypeInt, mKlineType;
    private StockModelListener resNewlistener;
    private String mRequestStr;
    private List<TimeDataDetail> mTimeDataList;
    private String mChartType;
    private int normalTextColor;
    private String currentDate, diagnoseCurrentDate;

    private List<Kinfos> mAllKinfosList;
    private List<MTActValue> mAllActValuesList;
    private List<ChipLock> mChipLockNative;
    private List<FlowData> mFlowDataNative;
    private List<MTGoldRegion> mGoldPitDatas;
    private List<goldline> mGoldLineData;
    private int mHeaderColor;

    private int mDWMType;
    private boolean flag, judge;
    private boolean mIsLeftLoadData;

    private String lastMinDate;
    /**
     * Position in mMarketIDList. The switch buttons change it before turnByIndex reads it.
     */
    private int mIndexOfList;
    private ArrayList<Integer> mMarketIDList;
    private boolean isDiagnose;
    private int isDiagnoseType;
    private boolean mNeedChange;
    private int mDataTypes;
    private int mPosition;

    private RightListItem[] RIGHT_LIST_NAME;
    private RightListItem[] NEDD_RIGHT_LIST_NAME;
    private RightListItem[] NO_RIGHT_LIST_NAME;
    private RightListItem[] right_name;

    /**
     * Period changes are handled in onClick, so this callback does nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onClick(View v) {
        if (!isFastDoubleClick(500)) {
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                resetGoldCommon();
                if (isDiagnose) {
                    refreshData();
                } else {
                    mDataTypes = 1;
                    // Refresh keeps the current period. The K-line types also move the indicator
                    // list selection back to the getVOL() item before reloading.
                    switch (mKlineType) {
                    case 0:// 分时
                    case 1:// 五日分时
                        cleanData();
                        initData();
                        break;
                    case 2:
                        cleanData();
                        mPosition = getVOL();
                        ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                        mIndexDetailListAdapter.notifyDataSetInvalidated();
                        initData();
                        break;
                    case 3:
                    case 4:
                        cleanData();
                        mPosition = getVOL();
                        ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
                        mIndexDetailListAdapter.notifyDataSetInvalidated();
                        initData();
                        break;
                    default:
                        break;
                    }
                }
                break;
            case R.id.detail_btn:
                // 五档->买卖明细
                mDetail_btn.setTextColor(getResources().getColor(R.color.chart_group_red));
                mFive_speed_btn.setTextColor(normalTextColor);
                // 8 is View.GONE and 0 is View.VISIBLE.
                mBuy_sell_layout.setVisibility(8);
                mStockDetailList.setVisibility(0);
                mStock_detail_list_layout.setVisibility(0);
                // The adapter is attached only when there are trade rows. The notify call below
                // still requires mStcockDetailListAdapter to be non-null.
                if (mTimeDataList != null && mTimeDataList.size() > 0) {
                    mStockDetailList.setAdapter(mStcockDetailListAdapter);
                }
                mStcockDetailListAdapter.notifyDataSetChanged();
                break;
            case R.id.five_speed_btn:
                // 买卖明细->五档
                mFive_speed_btn.setTextColor(getResources().getColor(R.color.chart_group_red));
                mDetail_btn.setTextColor(normalTextColor);
                mBuy_sell_layout.setVisibility(0);
                mStock_detail_list_layout.setVisibility(8);
                mStockDetailList.setVisibility(8);
                break;
            case R.id.left_switch_btn:
                mIndexOfList--;
                turnByIndex(mIndexOfList, 0);
                break;
            case R.id.right_switch_btn:
                mIndexOfList++;
                turnByIndex(mIndexOfList, 1);
                break;
            case R.id.detail_count: // 分时
                // 清空数据
                cleanData();
                resetGoldCommon();
                // Clearing runs even when the selected button is tapped again. Only a change of
                // period re-styles the buttons and reloads.
                if (mCheckButton != mDetailCount) {
                    // instanceof is false for null, so this covers the first selection, when no
                    // button has been marked bold yet.
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mDetailCount;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.detail_count);
                    // mDataTypes is 2 for the intraday views and 1 for the K-line views.
                    mDataTypes = 2;
                    // 刷新界面
                    mKlineType = 0;
                    whatShowWindows(mKlineType);
                    // 刷新数据
                    mChartType = "TIME_BASE_INFO";
                    // The five-level panel is forced back only when mNeedChange is false. The
                    // five-day button leaves these panels as they are.
                    if (!mNeedChange) {
                        mBuy_sell_layout.setVisibility(View.VISIBLE);
                        mStock_detail_list_layout.setVisibility(View.GONE);
                        mStockDetailList.setVisibility(View.GONE);
                    }
                    kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                    initData();

                }
                break;
            case R.id.five_days: // 五日分时
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mFiveDays) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mFiveDays;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    mKlineTypeGroup.check(R.id.five_days);
                    mDataTypes = 2;
                    mKlineType = 1;
                    whatShowWindows(mKlineType);
                    // 刷新数据
                    mChartType = "TIME_BASE_INFO";
                    kLineRehabilitationLayout.setVisibility(View.INVISIBLE);
                    initData();
                }
                break;
            case R.id.k_line_daily: // 日K
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineDaily) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineDaily;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    mKlineTypeGroup.check(R.id.k_line_daily);
                    mDataTypes = 1;
                    mKlineType = 2;
                    whatShowWindows(mKlineType);

                    // 刷新数据
                    mChartType = "KLINE_DAY";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    // Only daily K switches between the two lists with adjustment options. Weekly
                    // and monthly always use NO_RIGHT_LIST_NAME.
                    if (mNeedChange) {
                        right_name = NEDD_RIGHT_LIST_NAME;
                    } else {
                        right_name = RIGHT_LIST_NAME;
                    }
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    // mDWMType follows the period: 0 daily, 1 weekly, 2 monthly.
                    mDWMType = 0;
                    initData();
                }
                break;
            case R.id.k_line_weekly: // 周K
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineWeekly) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineWeekly;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    mKlineTypeGroup.check(R.id.k_line_weekly);
                    mDataTypes = 1;
                    mKlineType = 3;
                    whatShowWindows(mKlineType);

                    // 刷新数据
                    mChartType = "KLINE_WEEK";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    right_name = NO_RIGHT_LIST_NAME;
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    mDWMType = 1;
                    initData();
                }
                break;
            case R.id.k_line_monthly: // 月K
                // 清空数据
                cleanData();
                resetGoldCommon();
                if (mCheckButton != mKLineMonthly) {
                    if (mCheckButton instanceof RadioButton) {
                        ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    mCheckButton = mKLineMonthly;
                    ((RadioButton) mCheckButton).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    mKlineTypeGroup.check(R.id.k_line_monthly);
                    mDataTypes = 1;
                    mKlineType = 4;
                    whatShowWindows(mKlineType);
                    mChartType = "KLINE_MONTH";
                    kLineRehabilitationLayout.setVisibility(View.VISIBLE);
                    right_name = NO_RIGHT_LIST_NAME;
                    ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(getVOL());
                    mPosition = getVOL();
                    mIndexDetailListAdapter.notifyDataSetInvalidated();
                    mDWMType = 2;
                    initData();
                }
                break;
            }
        }
    }

    private void refreshData() {
        cleanData();
        showLoadingDialog();
        super.setCancelable(true);
        // Diagnose refresh clears the chart state and shows a cancelable loading dialog. None of
        // the diagnose types takes further action here.
        if (1 == isDiagnoseType) {
        } else if (3 == isDiagnoseType) {
        } else {
        }
    }

    /**
     * Resets the chart state before a reload. Lists that are already null or empty are skipped,
     * and the references themselves are kept. The static MTConst.RIGHT_LIST_POSITION is reset to 2
     * here as well, so other screens reading it see the change.
     */
    public void cleanData() {
        if (EmptyUtils.isNotEmpty(mAllKinfosList)) {
            mAllKinfosList.clear();
        }
        if (EmptyUtils.isNotEmpty(mAllActValuesList)) {
            mAllActValuesList.clear();
        }
        if (EmptyUtils.isNotEmpty(mChipLockNative)) {
            mChipLockNative.clear();
        }
        if (EmptyUtils.isNotEmpty(mFlowDataNative)) {
            mFlowDataNative.clear();
        }
        if (EmptyUtils.isNotEmpty(mGoldPitDatas)) {
            mGoldPitDatas.clear();
        }
        if (EmptyUtils.isNotEmpty(mGoldLineData)) {
            mGoldLineData.clear();
        }
        MTConst.RIGHT_LIST_POSITION = 2;
        mMTStockChartView.mFirstOne = true;
        mIsLeftLoadData = false;
        judge = false;
        flag = false;
        currentDate = "";
        diagnoseCurrentDate = "";
        lastMinDate = "";
    }

    @Override
    public void onTouchDown(int pointType) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first event of a held back key finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void turnByIndex(int index, int orientation) {

        MTDetailActivity.mInstance.setCurrentFragemmt(index);
        MTCacheStock cache = MTCacheStock.getInstance();
        cache.setChangeableIndex(index);

        // The index must be a valid position in mMarketIDList, or get throws. The Integer is
        // unboxed by the switch below, so a null entry would throw as well.
        mMarketId = mMarketIDList.get(mIndexOfList);

        // Market 200 opens the spot screen and 400 the futures screen. Any other market reopens
        // this activity, passing the diagnose flag and the current chart type so the next item
        // keeps the same period.
        switch (mMarketId) {
        // 现货
        case 200:
            startActivity(new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalSpotsActivity.class));
            break;
        // 期货
        case 400:
            startActivity(new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalFuturesActivity.class));
            break;
        default:
            Intent intent = new Intent(MTDetailHorizontalStocksActivity.this, MTDetailHorizontalStocksActivity.class);
            intent.putExtra("diagnose", isDiagnose);
            intent.putExtra("KLINE", mKlineType);
            startActivity(intent);
            break;
        }
        // This must come straight after startActivity so Android applies it to the switch.
        // Orientation 0 comes from the left button, so the new screen slides in from the left.
        if (orientation == 0) {
            overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
        } else {
            overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
        }
        // The current screen is finished so that only one landscape detail screen stays on the
        // back stack.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An opaque white header (0xFFFFFFFF) passes true, and any other colour passes false.
        refreshColorLevel(mHeaderColor == 0xFFFFFFFF ? true : false);
        // The token is read again on every resume instead of being kept from creation.
        mToken = MTUserInfoManager.getInstance(this).getAuthToken();
        // Daily K restores the saved mPosition. Weekly and monthly always reset the indicator
        // selection to item 0.
        switch (mKlineType) {
        case 2:
            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(mPosition);
            break;
        case 3:
            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(0);
            break;
        case 4:
            ((IndexDetailListAdapter) mIndexDetailListAdapter).setSelectItem(0);
            break;
        default:
            break;
        }
        mIndexDetailListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initData() {
        // For non-diagnose views the chart type is always derived from mKlineType. In diagnose
        // mode the existing mChartType is kept.
        setClickedRadioButton(mKlineType);
        if (!isDiagnose) {
            switch (mKlineType) {
            case 0:// 当日分时
                mChartType = "TIME_BASE_INFO";
                break;
            case 1:// 五日分时
                mChartType = "TIME_BASE_INFO";
                break;
            case 2:
                mChartType = "KLINE_DAY";
                break;
            case 3:
                mChartType = "KLINE_WEEK";
                break;
            case 4:
                mChartType = "KLINE_MONTH";
                break;
            }
        }

        showLoadingDialog();
        super.setCancelable(true);
        switch (mDataTypes) {
        case 1:
            String modleType = "BASIC" + "," + mChartType;
            break;
        case 2:
            String mode = mChartType;
            break;
        }

        if (mChartType == null) {
        }

        // Types outside 0..4 send no request. The security key is mId and mMarketId joined by a
        // dot, e.g. "600000" and 1 give "600000.1".
        if (mKlineType == 0) {
            mRequestStr = "minsline,timeline,eachtrade,stock_info";
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "241", this);

        } else if (mKlineType == 1) {
            mRequestStr = "minsline_5m,timeline,stock_info";
            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "240", this);

        } else if (mKlineType == 2) {

            // Reright type 0 asks for plain daily data, 1 for the lright variant and 2 for the
            // rright variant. This switch has no default, so any other value reuses whatever
            // mRequestStr held before.
            switch (mKlineRerightTypeInt) {
            case 0:
                mRequestStr = "timeline,stock_info,kline_day,goldeye,goldhole,goldline,dynamicval,product_fund,selectstock";
                break;
            case 1:
                mRequestStr = "timeline,stock_info,kline_day_lright,goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
                break;
            case 2:
                mRequestStr = "timeline,stock_info,kline_day_rright,goldeye,goldhole,goldline,dynamicval,selectstock,product_fund";
                break;
            }

            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "160", this);

        } else if (mKlineType == 3) {

            // Weekly and monthly fall back to unadjusted data for values outside 0..2.
            switch (mKlineRerightTypeInt) {
            case 0:
                mRequestStr = "timeline,stock_info,kline_week";
                break;
            case 1:
                mRequestStr = "timeline,stock_info,kline_week_lright";
                break;
            case 2:
                mRequestStr = "timeline,stock_info,kline_week_rright";
                break;
            default:
                mRequestStr = "timeline,stock_info,kline_week";
                break;
            }

            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "160", this);
        } else if (mKlineType == 4) {

            switch (mKlineRerightTypeInt) {
            case 0:
                mRequestStr = "timeline,stock_info,kline_month";
                break;
            case 1:
                mRequestStr = "timeline,stock_info,kline_month_lright";
                break;
            case 2:
                mRequestStr = "timeline,stock_info,kline_month_rright";
                break;
            default:
                mRequestStr = "timeline,stock_info,kline_month";
                break;
            }

            StockDataHelper.getStockModelData(resNewlistener, mRequestStr, mId + "." + mMarketId, null, null, "160", this);
        }
    }

}
