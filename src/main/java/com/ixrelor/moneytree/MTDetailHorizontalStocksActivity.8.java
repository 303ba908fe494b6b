package com.ixrelor.moneytree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.OrgData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTPopupWindow;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stock detail screen that gathers quote, timeline, kline, minute and fund data and feeds it to
 * MTStockChartView and EventBus subscribers.
 */
public class MTDetailHorizontalStocksActivity extends MTActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnDataLayerListener, OnLoadDataListener, AdapterView.OnItemClickListener, MTPopupWindow.MonitorPW, MTChooseItemAnim.IChooseItemAnim {
    /**
     * RIGHT
     */
    public static String TOP_DATA = "";
    /**
     * These are static, so the strings outlive the activity and are shared by all instances. Each
     * TopFund response overwrites only the parts it carries.
     */
    public static String FLOW_ACTION = "";
    public static String ORG_IAE = "";
    public static String ORG_IMD = "";
    private StockModelListener resNewlistener;
    private OnResponseListener mResponse;
    /**
     * DATA
     */
    private Integer mMarketId;
    private String mId;
    private MTDataModel mDataModel;
    /**
     * 表头相关
     */
    private MTStockDetailData mStockDetailInfo;
    /**
     * 实时图相关
     */
    private timelines mTimelines;
    /**
     * K线图相关
     */
    private selectstocks mSelectstock;
    private stock_info mStockInfo;
    /**
     * These are the entry counts of the matching ";"-separated strings above and are set together
     * with them.
     */
    private int FLOW_ACTION_SIZE, ORG_IAE_SIZE, ORG_IMD_SIZE, TOP_DATA_SIZE;
    private List<MTGoldRegion> mGoldPitDatas;
    private List<MTGoldRegion> mGoldPitSingleDatas;
    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    private List<goldline> mGoldLineData;
    private List<TimeDataDetail> mTimeDataList;
    private Comparator<Kinfos> mComparator;
    private List<MTActValue> mActValuesDatas;
    private List<MTActValue> mAllActValuesList;
    private List<ChipLock> mChipLockNative;
    private List<FlowData> mFlowDataNative;
    private List<TopData> mTopDataNative;
    private ChipLock mSpecialChipLock;
    private FlowData mSpecilFlowData;
    private TopData mSpecilTopData;
    /**
     * Selects, by substring, which blocks of resNewlistener.onSuccess run.
     */
    private String mRequestStr;
    private MTStockChartView mMTStockChartView;
    private int mDataTypes;
    /**
     * True while older data is loaded to the left. In that mode merged lists keep what they hold
     * and today's entries are not appended.
     */
    private boolean mIsLeftLoadData;
    private boolean isShowHalt;
    private int mHeaderColor;
    private int mKlineRerightTypeInt;
    private List<Kinfos> mKinfosList;
    private List<Kinfos> mAllKinfosList;
    /**
     * Today's bar, refreshed from the timeline and appended to the kline list on fresh loads.
     */
    private Kinfos mSpecilKinfo;
    /**
     * Each of these flags lets its special entry go into its native list at most once.
     */
    private boolean isAddSpecilChipLock;
    private boolean isAddSepcilFlowData;
    private boolean isAddSepcilTopData;

    /**
     * Creates both response listeners, which are null until this runs. mResponse parses JSON
     * chosen by task id, and resNewlistener reads an already parsed MTDataModel chosen by
     * mRequestStr.
     */
    public void initResponse() {
        mResponse = new OnResponseListener() {

            @Override
            public void onResponse(Object response, String taskId, boolean rawData) {
                if (isRequestTwice()) {
                }

                try {
                    // A null response becomes an MTException that the catch below only prints, so
                    // it produces no toast and no view change. A failed cast or parse ends the
                    // same way.
                    if (response == null)
                        throw new MTException(16777215);
                    String jsonData = (String) response;
                    if (taskId.contains("StockInfo")) {
                        MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
                        if (map != null) {
                            String code = map.getCode();
                            if (code.equals("200")) {
                                MTDataModel tempModel = map.getResult();
                                if (tempModel != null) {
                                    List<ChipLock> tempChipLock = tempModel.getChipLock();
                                    // A StockInfo result that carries chipLock entries is ignored,
                                    // leaving mDataModel and the header unchanged.
                                    if (tempChipLock == null || tempChipLock.size() <= 0) {
                                        mDataModel = tempModel;
                                        if (mDataModel.getDetailData() != null) {
                                            List<MTStockDetailData> tempData = mDataModel.getDetailData();
                                            if (tempData != null && tempData.size() > 0) {
                                                mStockDetailInfo = tempData.get(0);
                                                // 将表头信息加入bus
                                                if (mStockDetailInfo != null) {
                                                    mHeaderColor = mStockDetailInfo.getColorLevel();
                                                    // The event key is the id and market joined by a
                                                    // dot. For example, id "600000" and market 1 give
                                                    // "600000.1". The event is posted only after
                                                    // mHeaderColor is set.
                                                    EventBus.getDefault().post(getEventBusMsg(7, mId + "." + String.valueOf(mMarketId)));
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (code.equals("990502")) {
                                // "990502" goes to setTokenInvalid instead of showing the server
                                // message.
                                setTokenInvalid(MTDetailHorizontalStocksActivity.this);
                            } else {
                                Toast.makeText(MTDetailHorizontalStocksActivity.this, map.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (taskId.contains("TopFund")) {
                        MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
                        if (map != null) {
                            String code = map.getCode();
                            if (code.equals("200")) {
                                mDataModel = map.getResult();
                                if (mDataModel != null && mDataModel.getData() != null) {
                                    // mIsCount is set before refreshView runs.
                                    mMTStockChartView.mStockDisplayView.mIsCount = true;
                                    if (mDataModel.getData().getTopData() != null) {
                                        TOP_DATA = mDataModel.getData().getTopData();
                                        String temp[] = TOP_DATA.split(";");
                                        // This counts the ";"-separated entries. String.split
                                        // drops trailing empty strings, so "a;b;" gives 2, and an
                                        // empty string still gives 1.
                                        TOP_DATA_SIZE = temp.length;
                                        // When top data and flow action are both present, flow
                                        // action is handled second, so RIGHT_LIST_POSITION ends at
                                        // 0.
                                        MTConst.RIGHT_LIST_POSITION = 1;
                                    }
                                    if (mDataModel.getData().getFlowAction() != null) {
                                        FLOW_ACTION = mDataModel.getData().getFlowAction();
                                        String temp[] = FLOW_ACTION.split(";");
                                        FLOW_ACTION_SIZE = temp.length;
                                        MTConst.RIGHT_LIST_POSITION = 0;
                                    }
                                    if (mDataModel.getData().getOrgData() != null) {
                                        OrgData od = (mDataModel.getData().getOrgData());
                                        if (od != null && !"".equals(od)) {
                                            // TOP_DATA and FLOW_ACTION set RIGHT_LIST_POSITION to
                                            // 1 and 0 just above. So org data is parsed only when
                                            // neither of them came back and the position was
                                            // already 6 or 7. Position 6 reads getOrgData into
                                            // ORG_IAE, and 7 reads getOrgFund into ORG_IMD.
                                            if (MTConst.RIGHT_LIST_POSITION == 6) {
                                                if (od.getOrgData() != null && !od.getOrgData().equals("")) {
                                                    ORG_IAE = od.getOrgData();
                                                    String temp[] = ORG_IAE.split(";");
                                                    ORG_IAE_SIZE = temp.length;
                                                }
                                            } else if (MTConst.RIGHT_LIST_POSITION == 7) {
                                                if (od.getOrgFund() != null && !od.getOrgFund().equals("")) {
                                                    ORG_IMD = od.getOrgFund();
                                                    String temp[] = ORG_IMD.split(";");
                                                    ORG_IMD_SIZE = temp.length;
                                                }
                                            }
                                        }
                                    }
                                    // mAllKinfosList must be non-null here. It is sorted with
                                    // mComparator before the view is refreshed for the selected
                                    // position.
                                    Collections.sort(mAllKinfosList, mComparator);
                                    refreshView(MTConst.RIGHT_LIST_POSITION);

                                }
                            } else if (code.equals("990502")) {
                                setTokenInvalid(MTDetailHorizontalStocksActivity.this);
                            } else {
                                ToastUtil.showToast(map.getMsg());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isDisable() {
                return false;
            }
        };


        resNewlistener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel tempModel) {

                // Every response replaces mDataModel, even when none of the blocks below matches.
                mDataModel = tempModel;
                // Each block below is chosen by a substring of mRequestStr. One request can match
                // several blocks, and they all write to this activity's fields.
                if (mRequestStr.contains("selectstock")) {
                    if (EmptyUtils.isNotEmpty(tempModel.getSelectstock())) {
                        // Only the first selectstock entry is kept.
                        mSelectstock = (selectstocks) tempModel.getSelectstock().get(0);
                    }
                }
                if (mRequestStr.contains("stock_info")) {

                    if (tempModel.getStock_info() != null && tempModel.getStock_info().size() > 0) {
                        // When several stock_info entries come back, the last one is kept.
                        stock_info tempInfo = (stock_info) tempModel.getStock_info().get(tempModel.getStock_info().size() - 1);
                        mStockInfo = tempInfo;
                    }
                }

                if (mRequestStr.contains("eachtrade")) {
                }

                if (mRequestStr.contains("timeline")) {
                    List<timelines> timelinesList = tempModel.getTimeline();
                    if (timelinesList != null && timelinesList.size() > 0) {
                        mTimelines = timelinesList.get(0);
                        /**
                         * 更新全局的今日数据实体
                         */
                        mSpecilKinfo.setDate(mTimelines.getTdate());
                        mSpecilKinfo.setOpen(mTimelines.getAopen());
                        mSpecilKinfo.setPrice(mTimelines.getAtrade());
                        mSpecilKinfo.setLow(mTimelines.getAlow());
                        mSpecilKinfo.setHigh(mTimelines.getAhigh());
                        mSpecilKinfo.setVolume((float) mTimelines.getVol());
                    }
                    EventBus.getDefault().post(new StockDetailEvent(5, mId + "." + String.valueOf(mMarketId), MTDetailHorizontalStocksActivity.class.getSimpleName()));
                }
                // "kline_day" is a substring of the reright variants, so those are excluded here
                // and handled by their own blocks below.
                if (mRequestStr.contains("kline_day") && !mRequestStr.contains("kline_day_lright") && !mRequestStr.contains("kline_day_rright")) {
                    List<klines> klinesList = tempModel.getKline_day();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        boolean addTodayKlines = true;
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            String date = tempKlines.getTdate();
                            // Dates are compared as strings, so they must share one fixed-width
                            // format for the order to hold. Any bar dated on or after today's bar
                            // means today is already in the response, and mSpecilKinfo must not be
                            // appended.
                            if (mSpecilKinfo.getDate().compareTo(date) <= 0) {
                                addTodayKlines = false;
                            }
                            kinfos.setDate(date);

                            if (tempKlines.getVol() != null) {
                                kinfos.setVolume((float) tempKlines.getVol());
                            }
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());

                            mKinfosList.add(kinfos);

                        }
                        // Today's bar is appended only on a fresh load, never while older data is
                        // loaded to the left, and never when isShowHalt is set.
                        if (addTodayKlines && !mIsLeftLoadData) {
                            if (!isShowHalt) {
                                mKinfosList.add(mSpecilKinfo);

                            }
                        }
                    } else if (klinesList != null && klinesList.size() == 0 && !mIsLeftLoadData) {
                        mKinfosList.clear();
                        mKinfosList.add(mSpecilKinfo);
                    }
                }
                if (mRequestStr.contains("kline_day_lright")) {
                    List<klines> klinesList = tempModel.getKline_day_lright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            String date = tempKlines.getTdate();
                            kinfos.setDate(date);

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }

                    }
                }
                if (mRequestStr.contains("kline_day_rright")) {
                    List<klines> klinesList = tempModel.getKline_day_rright();
                    if (klinesList != null && klinesList.size() > 0) {
                        mKinfosList.clear();
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);

                            String date = tempKlines.getTdate();
                            kinfos.setDate(date);

                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                    }
                }
                // "kline_week" is also a substring of "kline_week_lright" and "kline_week_rright",
                // so this block runs for those requests too. The reright block below then clears
                // and refills mKinfosList, so these blocks must stay in this order.
                if (mRequestStr.contains("kline_week")) {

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
                    }
                }
                if (mRequestStr.contains("kline_week_lright")) {
                    List<klines> klinesList = tempModel.getKline_week_lright();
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
                    }
                }
                if (mRequestStr.contains("kline_week_rright")) {
                    List<klines> klinesList = tempModel.getKline_week_rright();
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
                    }
                }
                // As with weeks, the reright requests also match "kline_month", and the reright
                // blocks below overwrite what this one builds.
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
                    }
                }
                if (mRequestStr.contains("kline_month_lright")) {
                    List<klines> klinesList = tempModel.getKline_month_lright();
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
                    }
                }
                if (mRequestStr.contains("kline_month_rright")) {
                    List<klines> klinesList = tempModel.getKline_month_rright();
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
                    }
                }

                if (mRequestStr.contains("minsline") && !mRequestStr.contains("minsline_5m")) {


                    List<minslines> minslinesList = tempModel.getMinsline();
                    if (minslinesList != null && minslinesList.size() > 0) {
                        TimeDataDetail timeDataDetail = new TimeDataDetail();
                        timeDataDetail.setCount(minslinesList.size());
                        timeDataDetail.setDate(minslinesList.get(0).getTdate());
                        timeDataDetail.setYclose(minslinesList.get(0).getYclose());
                        List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                        for (int i = 0; i < minslinesList.size(); i++) {
                            TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();

                            String strTime = minslinesList.get(i).getTtime();
                            // "HHmm" -> "HH:mm:00"
                            String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                            timeBaseInfoDetail.setTime(time);
                            if (minslinesList.get(i).getVol() != null) {
                                // a falling price marks the volume as negative
                                if (i == 0) {
                                    // The first point has no earlier point, so its sign comes from
                                    // the previous close. With yclose 10.00, atrade 9.98 and a
                                    // volume of 1200, the stored volume is -1200.0.
                                    if (minslinesList.get(i).getAtrade() < minslinesList.get(i).getYclose()) {
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minslinesList.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minslinesList.get(i).getVol());
                                    }

                                } else {
                                    // Later points compare with the previous point's price, and an
                                    // equal price keeps the volume positive.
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
                        mTimeDataList = new ArrayList<>();
                        mTimeDataList.add(timeDataDetail);
                    }
                }
                if (mRequestStr.contains("minsline_5m")) {
                    List<minslines> minsline_5m = tempModel.getMinsline_5m();
                    if (minsline_5m != null && minsline_5m.size() > 0) {
                        String date = "";
                        int dateSize = -1;
                        ArrayList<TimeDataDetail> timeDataDetails = new ArrayList<>();
                        for (int i = 0; i < minsline_5m.size(); i++) {

                            String newDate = minsline_5m.get(i).getTdate();
                            // Rows are grouped by tdate, and a new group starts whenever the date
                            // differs from the previous row's. Rows of one day must therefore
                            // arrive together, or that day is split into two groups.
                            if (!date.equals(newDate)) {
                                date = newDate;
                                TimeDataDetail timeDataDetail = new TimeDataDetail();
                                timeDataDetail.setDate(minsline_5m.get(i).getTdate());
                                timeDataDetail.setYclose(minsline_5m.get(i).getYclose());
                                List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                                TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                                String strTime = minsline_5m.get(i).getTtime();
                                // For example, ttime "1435" becomes "14:35:00". ttime needs at
                                // least two characters.
                                String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                                timeBaseInfoDetail.setTime(time);
                                if (minsline_5m.get(i).getVol() != null) {
                                    if (minsline_5m.get(i).getAtrade() < minsline_5m.get(i).getYclose()) {
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minsline_5m.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minsline_5m.get(i).getVol());
                                    }
                                }

                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade().floatValue());
                                }

                                timeBaseInfoDetailList.add(timeBaseInfoDetail);
                                timeDataDetail.setTimeBaseInfo(timeBaseInfoDetailList);

                                dateSize++;
                                timeDataDetails.add(timeDataDetail);
                            } else {
                                // dateSize is the index of the last group added, which is the
                                // group for the current date.
                                TimeDataDetail temp = (timeDataDetails.get(dateSize));
                                List<TimeBaseInfoDetail> timeBaseInfoDetailList = temp.getTimeBaseInfo();
                                TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                                String strTime = minsline_5m.get(i).getTtime();
                                String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                                timeBaseInfoDetail.setTime(time);
                                if (minsline_5m.get(i).getVol() != null) {
                                    // Within a day the sign compares with the previous row, which
                                    // belongs to the same day because the group continues.
                                    String s = minsline_5m.get(i).getAtrade().floatValue() < minsline_5m.get(i - 1).getAtrade().floatValue() ? "-" : "";

                                    timeBaseInfoDetail.setVolume(Float.valueOf(s + minsline_5m.get(i).getVol()));
                                }

                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade().floatValue());
                                }

                                timeBaseInfoDetailList.add(timeBaseInfoDetail);
                            }

                        }

                        // The comparator sorts descending by date, newest first, so the subList
                        // below keeps the most recent days. With 7 days, 5 are kept; with 3 days,
                        // all 3 are kept.
                        Comparator<TimeDataDetail> mComparatorTime = new Comparator<TimeDataDetail>() {
                            @Override
                            public int compare(TimeDataDetail lhs, TimeDataDetail rhs) {
                                return rhs.getDate().compareTo(lhs.getDate());
                            }
                        };
                        Collections.sort(timeDataDetails, mComparatorTime);
                        // keep the latest five days at most
                        mTimeDataList = new ArrayList<>(timeDataDetails.subList(0, timeDataDetails.size() <= 5 ? timeDataDetails.size() : 5));

                    }
                }

                if (mRequestStr.contains("goldeye")) {
                    List<goldeye> goldeyes = tempModel.getGoldeye();
                    if (mGoldEyeDatas == null) {
                        mGoldEyeDatas = new ArrayList<>();
                    }
                    // A fresh load drops the held eyes. A left load keeps them and places the
                    // newly loaded eyes before them.
                    if (!mIsLeftLoadData) {
                        mGoldEyeDatas.clear();
                    }

                    List<DiagnoseInfo.Eye> tempGoldEyeDatas = new ArrayList<>();
                    if (goldeyes != null && goldeyes.size() > 0) {
                        for (int i = 0; i < goldeyes.size(); i++) {
                            if (goldeyes.get(i) != null) {
                                DiagnoseInfo.Eye eye = new DiagnoseInfo.Eye();
                                eye.setType(goldeyes.get(i).getGoldeyetype());
                                eye.setDate(goldeyes.get(i).getTdate());
                                tempGoldEyeDatas.add(eye);
                            }

                        }
                    }
                    tempGoldEyeDatas.addAll(mGoldEyeDatas);
                    mGoldEyeDatas.clear();
                    mGoldEyeDatas.addAll(tempGoldEyeDatas);
                }
                if (mRequestStr.contains("goldline")) {
                    if (mGoldLineData == null) {
                        mGoldLineData = new ArrayList<>();
                    }
                    // This follows the goldeye merge rule: the response's lines come first, then
                    // the held ones, which were cleared above on a fresh load. getGoldline() must
                    // be non-null whenever goldline is requested.
                    if (!mIsLeftLoadData) {
                        mGoldLineData.clear();
                    }
                    mDataModel.getGoldline().addAll(mGoldLineData);

                    mGoldLineData.clear();
                    mGoldLineData.addAll(mDataModel.getGoldline());
                }
                // Regions are built only when goldhole and goldline are both requested.
                // mGoldPitSingleDatas is rebuilt from scratch every time.
                if (mRequestStr.contains("goldhole") && mRequestStr.contains("goldline")) {
                    List<goldhole> goldholes = tempModel.getGoldhole();
                    if (goldholes == null) {
                        goldholes = new ArrayList<>();
                    }
                    List<goldline> goldlines = tempModel.getGoldline();
                    if (mGoldPitSingleDatas == null) {
                        mGoldPitSingleDatas = new ArrayList<>();
                    }
                    mGoldPitSingleDatas.clear();

                    if (mGoldPitDatas == null) {
                        mGoldPitDatas = new ArrayList<>();
                    }
                    if (!mIsLeftLoadData) {
                        mGoldPitDatas.clear();
                    }
                    if (goldlines != null && goldlines.size() > 0) {
                        for (int i = 0; i < goldlines.size(); i++) {
                            MTGoldRegion mtGoldRegion = new MTGoldRegion();
                            String date = goldlines.get(i).getTdate();
                            mtGoldRegion.setDate1(date);
                            mtGoldRegion.setDate2(date);
                            // Trend flag "1" maps to type 2, "-1" to type 1, and anything else,
                            // including null, to -1.
                            if ("1".equals(goldlines.get(i).getTrendflag())) {
                                mtGoldRegion.setType(String.valueOf(2));
                            } else if ("-1".equals(goldlines.get(i).getTrendflag())) {
                                mtGoldRegion.setType(String.valueOf(1));
                            } else {
                                mtGoldRegion.setType(String.valueOf(-1));
                            }
                            for (int j = 0; j < goldholes.size(); j++) {
                                if (goldholes.get(j).getTdate().equals(date)) {
                                    mtGoldRegion.setDate1(date);
                                    mtGoldRegion.setDate2(date);
                                    // Any goldhole on the same date with status 1 or 2 sets the
                                    // type to 0. Other statuses leave the trend type in place, and
                                    // every goldhole needs a non-null tdate.
                                    if (goldholes.get(j).getGoldholestatus() == 2 || goldholes.get(j).getGoldholestatus() == 1) {
                                        mtGoldRegion.setType(String.valueOf(0));
                                    }
                                }
                            }
                            mGoldPitSingleDatas.add(mtGoldRegion);
                        }
                    }
                    // Only the last goldhole is checked. If it falls on today's date, an extra
                    // type-0 region is added for today whatever its status.
                    if (goldholes.size() > 0 && goldholes.get(goldholes.size() - 1).getTdate().equals(mSpecilKinfo.getDate())) {
                        MTGoldRegion temp = new MTGoldRegion();
                        temp.setDate1(mSpecilKinfo.getDate());
                        temp.setDate2(mSpecilKinfo.getDate());
                        temp.setType(String.valueOf(0));
                        mGoldPitSingleDatas.add(temp);
                    }

                    // New regions come first, followed by those held from earlier loads; the held
                    // ones were already cleared on a fresh load.
                    mGoldPitSingleDatas.addAll(mGoldPitDatas);
                    mGoldPitDatas.clear();
                    mGoldPitDatas.addAll(mGoldPitSingleDatas);
                }

                if (mRequestStr.contains("dynamicval")) {
                    List<dynamicval> dynamicvals = tempModel.getDynamicval();
                    if (dynamicvals != null && dynamicvals.size() > 0) {
                        if (mActValuesDatas == null) {
                            mActValuesDatas = new ArrayList<>();
                        }
                        mActValuesDatas.clear();
                        // Type 0 reads the Nmaval, Nman_times4 and Nman_times1 fields, while types
                        // 1 and 2 both read the L-prefixed ones. In each case times4 becomes low
                        // and times1 becomes high.
                        switch (mKlineRerightTypeInt) {
                            case 0:
                                for (int i = 0; i < dynamicvals.size(); i++) {

                                    String date1 = dynamicvals.get(i).getTdate();
                                    String normal = dynamicvals.get(i).getNmaval();
                                    String low1 = dynamicvals.get(i).getNman_times4();
                                    String high1 = dynamicvals.get(i).getNman_times1();
                                    MTActValue mtActValue = new MTActValue();
                                    mtActValue.setDate(date1);
                                    mtActValue.setLow(low1);
                                    mtActValue.setMiddle(normal);
                                    mtActValue.setHigh(high1);
                                    mActValuesDatas.add(mtActValue);
                                }

                                break;
                            case 1:
                                for (int i = 0; i < dynamicvals.size(); i++) {
                                    String date1 = dynamicvals.get(i).getTdate();
                                    String normal = dynamicvals.get(i).getLmaval();
                                    String low1 = dynamicvals.get(i).getLman_times4();
                                    String high1 = dynamicvals.get(i).getLman_times1();
                                    MTActValue mtActValue = new MTActValue();
                                    mtActValue.setDate(date1);
                                    mtActValue.setLow(low1);
                                    mtActValue.setMiddle(normal);
                                    mtActValue.setHigh(high1);
                                    mActValuesDatas.add(mtActValue);
                                }
                                break;
                            case 2:
                                for (int i = 0; i < dynamicvals.size(); i++) {
                                    String date1 = dynamicvals.get(i).getTdate();
                                    String normal = dynamicvals.get(i).getLmaval();
                                    String low1 = dynamicvals.get(i).getLman_times4();
                                    String high1 = dynamicvals.get(i).getLman_times1();
                                    MTActValue mtActValue = new MTActValue();
                                    mtActValue.setDate(date1);
                                    mtActValue.setLow(low1);
                                    mtActValue.setMiddle(normal);
                                    mtActValue.setHigh(high1);
                                    mActValuesDatas.add(mtActValue);
                                }
                                break;
                        }
                        // This takes the date of the last new value. location becomes the first
                        // index in mAllActValuesList dated later than it, or stays 0 when no entry
                        // is later.
                        String date1 = mActValuesDatas.get(mActValuesDatas.size() - 1).getDate();
                        int location = 0;
                        for (int i = 0; i < mAllActValuesList.size(); i++) {
                            if (mAllActValuesList.get(i).getDate().compareTo(date1) > 0) {
                                location = i;
                                break;
                            }
                        }

                        mMTStockChartView.mStockDisplayView.mKlineTypeInt = mKlineRerightTypeInt;

                        // The merged list is the new values followed by every previously held
                        // value. It replaces mAllActValuesList wholesale before the view receives
                        // it.
                        if (!getKLine()) {
                            if (mAllActValuesList.size() > 0) {
                                mAllActValuesList.subList(location, mAllActValuesList.size() - 1);
                            }
                            mActValuesDatas.addAll(mActValuesDatas.size(), mAllActValuesList);
                            mAllActValuesList.clear();
                            mAllActValuesList.addAll(mActValuesDatas);
                            mMTStockChartView.mStockDisplayView.setActValues(mAllActValuesList);
                        }
                    }

                }
                if (mRequestStr.contains("product_fund")) {
                    List<minslines> product_funds = tempModel.getProduct_fund();
                    List<ChipLock> chipLocks = new ArrayList<>();
                    List<FlowData> flowDatas = new ArrayList<>();
                    List<TopData> topDatas = new ArrayList<>();
                    if (product_funds != null && product_funds.size() > 0) {
                        for (int i = 0; i < product_funds.size(); i++) {
                            minslines tempMinsline = product_funds.get(i);
                            if (tempMinsline != null) {
                                ChipLock chipLock = new ChipLock();
                                String date = tempMinsline.getTdate();
                                chipLock.setDate(date);
                                // The four rates and sdl are set only when all four rates are
                                // present. Otherwise the ChipLock carries just its date, but it is
                                // still added.
                                if (tempMinsline.getAllbvolrate() != null && tempMinsline.getAllsvolrate() != null && tempMinsline.getAgencybvolrate() != null && tempMinsline.getAgencysvolrate() != null) {
                                    chipLock.setSdl1d3wallbuy(String.valueOf(tempMinsline.getAllbvolrate()));
                                    chipLock.setSdl1d3wallsell(String.valueOf(tempMinsline.getAllsvolrate()));
                                    chipLock.setSdl1d3wbuy(String.valueOf(tempMinsline.getAgencybvolrate()));
                                    chipLock.setSdl1d3wsell(String.valueOf(tempMinsline.getAgencysvolrate()));


                                    // The default of 20 applies when no user data model is loaded.
                                    // A chipAuth value other than 1, 3, 5, 10 or 20 also falls
                                    // back to the 20-day field.
                                    int days = 20;
                                    if (MTUserInfoManager.getInstance(null).getUserDataModel() != null) {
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
                                }
                                chipLocks.add(chipLock);
                            }

                            minslines tempMinsline1 = product_funds.get(i);
                            if (tempMinsline1 != null) {
                                FlowData flowData = new FlowData();
                                String date = tempMinsline1.getTdate();
                                flowData.setDate(date);
                                if (tempMinsline1.getAvg5allsco() != null) {
                                    // The value is cut to a whole number. For a fractional type,
                                    // 12.7 becomes 12.0 and -3.9 becomes -3.0.
                                    flowData.setValue((double) tempMinsline1.getAvg5allsco().intValue());
                                }

                                flowDatas.add(flowData);
                            }

                            minslines tempMinsline2 = product_funds.get(i);
                            if (tempMinsline2 != null) {
                                TopData topData = new TopData();
                                String date = tempMinsline2.getTdate();
                                topData.setDate(date);
                                // Top data follows the same rule: the four amounts are set only
                                // when all of them are present, but the entry is always added with
                                // its date.
                                if (tempMinsline2.getAll1bsamt() != null && tempMinsline2.getAll3bsamt() != null && tempMinsline2.getAll5bsamt() != null && tempMinsline2.getAll10bsamt() != null) {
                                    topData.setAll1bsamt((double) tempMinsline2.getAll1bsamt());
                                    topData.setAll3bsamt((double) tempMinsline2.getAll3bsamt());
                                    topData.setAll5bsamt((double) tempMinsline2.getAll5bsamt());
                                    topData.setAll10bsamt((double) tempMinsline2.getAll10bsamt());
                                }

                                topDatas.add(topData);
                            }
                        }
                    }
                    // The native lists and the chart are updated only when getKLine() is false.
                    if (!getKLine()) {

                        if (mChipLockNative != null && chipLocks != null) {
                            // New rows go after the held ones. Today's special entry is appended
                            // once per activity instance and only on a fresh load; its flag stops
                            // later responses from adding it again.
                            mChipLockNative.addAll(mChipLockNative.size(), chipLocks);
                            if (!mIsLeftLoadData && !isAddSpecilChipLock) {
                                mChipLockNative.add(mSpecialChipLock);
                                isAddSpecilChipLock = true;
                            }
                            mMTStockChartView.setChipData(mChipLockNative);
                        }
                        if (mFlowDataNative != null && flowDatas != null) {
                            mFlowDataNative.addAll(mFlowDataNative.size(), flowDatas);
                            if (!mIsLeftLoadData && !isAddSepcilFlowData) {
                                mFlowDataNative.add(mSpecilFlowData);
                                isAddSepcilFlowData = true;
                            }
                            mMTStockChartView.setmFlowData(mFlowDataNative);
                        }
                        if (mTopDataNative != null && topDatas != null) {
                            mTopDataNative.addAll(mTopDataNative.size(), topDatas);
                            if (!mIsLeftLoadData && !isAddSepcilTopData) {
                                mTopDataNative.add(mSpecilTopData);
                                isAddSepcilTopData = true;
                            }
                            mMTStockChartView.setmTopData(mTopDataNative);
                        }
                    }
                }
                // This is posted after every successful response, once all the fields above are
                // updated, so subscribers read the new data. The message type comes from
                // mDataTypes.
                EventBus.getDefault()
                        .post(getEventBusMsg(mDataTypes, mId + "." + String.valueOf(mMarketId)));
            }

            @Override
            public void onFailure(String error) {
            }


        };

    }

}
