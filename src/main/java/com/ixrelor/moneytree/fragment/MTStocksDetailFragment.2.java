package com.ixrelor.moneytree.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.Klines;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.dynamicval;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.goldeye;
import com.ixrelor.moneytree.model.mymodel.goldhole;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.indexval;
import com.ixrelor.moneytree.model.mymodel.klines;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.view.MTStockChartView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail screen for one stock, keyed by mStockId and mMarketId. Each response is parsed into
 * per-view fields, and a StockDetailEvent tells the views to read them.
 */
public class MTStocksDetailFragment extends BaseDetailFg implements RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick, OnDataLayerListener {
    private int dataTypes;
    private StockModelListener resNewlistener;
    private String mRequestStr;
    private String mStockId;
    private int mMarketId;

    private selectstocks mSelectstock;
    //逐笔成交数据
    private List<eachtrade> mEachTrades;
    private stock_info mStockInfo;
    private MTStockDetailData mHorizonalNeededDetailInfo; //专门给横屏组织数据

    /**
     * Day, week and month K lines all share this list. It must be non-null before the first kline
     * response, because each branch clears it and refills it in place.
     */
    private List<Kinfos> mKinfosList;
    /**
     * Bar for the current trading period, built from the first timeline row. The daily branch may
     * append this same instance to the end of mKinfosList.
     */
    private Kinfos mSpecilKinfo;
    private ChipLock mSpecialChipLock;
    private FlowData mSpecilFlowData;
    private TopData mSpecilTopData;

    private List<TimeDataDetail> timeDataList;
    //当前是否是停牌状态
    private boolean isShowHalt;
    //指数的下跌、平盘、上涨家数
    private Integer mDieNum;
    private Integer mPingNum;
    private Integer mZhangNum;
    private DiagnoseInfo mDiagnoseInfo;
    //product_fund 每日数据
    private List<ChipLock> mChipLockNative;
    private List<FlowData> mFlowDataNative;
    private List<TopData> mTopDataNative;
    //goldline 与 goldhole 组成的区间
    private List<MTGoldRegion> mGoldPitDatas;
    //goldeye 数据
    private List<DiagnoseInfo.Eye> mGoldEyeDatas;
    //动态值
    private List<MTActValue> mActValuesDatas;

    private List<goldline> mGoldLineData;


    /**
     * Builds the listener that turns one MTDataModel response into fields. mRequestStr,
     * mSpecilKinfo, mSpecialChipLock, mSpecilFlowData, mSpecilTopData, mHorizonalNeededDetailInfo
     * and the native lists must be set before a response arrives.
     */
    public void initNewsResponse() {
        resNewlistener = new StockModelListener() {
            @Override
            public void onSuccess(MTDataModel tempModel) {
                // Assigned first so that the goldline branch below, which reads mDataModel, sees
                // this response and not the previous one.
                mDataModel = tempModel;

                if (mStockDetailInfo == null) {
                    mStockDetailInfo = new MTStockDetailData();
                }

                // Only the first selectstock row is kept; an empty or null list leaves the
                // previous value.
                if (mRequestStr.contains("selectstock") && tempModel.getSelectstock() != null && tempModel.getSelectstock().size() > 0) {
                    mSelectstock = tempModel.getSelectstock().get(0);
                }
                if (mRequestStr.contains("timeline")) {
                    List<timelines> timelinesList = tempModel.getTimeline();
                    if (EmptyUtils.isNotEmpty(timelinesList)) {
                        // The timeline branch runs before the kline_day branch. When both are in
                        // one request, the date comparison below therefore uses today's date.
                        mTimelines = timelinesList.get(0);
                        mSpecilKinfo.setDate(mTimelines.getTdate());
                        mSpecilKinfo.setOpen(mTimelines.getAopen());
                        mSpecilKinfo.setPrice(mTimelines.getAtrade());
                        mSpecilKinfo.setLow(mTimelines.getAlow());
                        mSpecilKinfo.setHigh(mTimelines.getAhigh());
                        mSpecilKinfo.setVolume((float) mTimelines.getVol());
                    }

                }
                // A plain "minsline" substring also matches the diagnostic "minsline,1,alldata"
                // request and "minsline_5m", so both are excluded here and handled in their own
                // branches.
                if (mRequestStr.contains("minsline") && !mRequestStr.contains("minsline,1,alldata") && !mRequestStr.contains("minsline_5m")) {
                    List<minslines> minslinesList = tempModel.getMinsline();
                    if (EmptyUtils.isNotEmpty(minslinesList)) {
                        TimeDataDetail timeDataDetail = new TimeDataDetail();
                        timeDataDetail.setCount(minslinesList.size());
                        timeDataDetail.setDate(minslinesList.get(0).getTdate());
                        timeDataDetail.setYclose(minslinesList.get(0).getYclose());

                        List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                        for (int i = 0; i < minslinesList.size(); i++) {
                            TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                            String strTime = minslinesList.get(i).getTtime();
                            // ttime is read as HHmm, with the hour in the first two characters.
                            // For example "0935" becomes "09:35:00". A value shorter than two
                            // characters throws here.
                            String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                            timeBaseInfoDetail.setTime(time);

                            if (minslinesList.get(i).getVol() != null) {
                                if (i == 0) {
                                    // The sign of the volume carries the bar colour, and a
                                    // negative volume means a green bar. The first minute is
                                    // compared with yesterday's close; every later minute is
                                    // compared with the previous minute's price.
                                    if (minslinesList.get(i).getAtrade() < minslinesList.get(i).getYclose()) {
                                        //代表绿色柱子
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minslinesList.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minslinesList.get(i).getVol());
                                    }
                                } else {
                                    // The sign is joined to the text of vol and parsed back. For
                                    // example vol 1200 with a falling price gives "-1200", which
                                    // parses to -1200.0.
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
                        timeDataList = new ArrayList<>();
                        timeDataList.add(timeDataDetail);
                        // Only this one-day series goes to the landscape data; the five-day series
                        // below is kept in timeDataList only.
                        mHorizonalNeededDetailInfo.setTimeData(timeDataList);
                    }
                }
                // Builds one TimeDataDetail per trading day. Rows must arrive grouped by tdate. A
                // date that comes back after another date starts a new group instead of joining
                // the earlier one.
                if (mRequestStr.contains("minsline_5m")) {
                    List<minslines> minsline_5m = tempModel.getMinsline_5m();
                    if (EmptyUtils.isNotEmpty(minsline_5m)) {
                        String date = "";
                        // Index of the last group in timeDataDetails. It is -1 until the first
                        // date is seen, and the first row always starts a group.
                        int dateSize = -1;
                        ArrayList<TimeDataDetail> timeDataDetails = new ArrayList<TimeDataDetail>();
                        for (int i = 0; i < minsline_5m.size(); i++) {

                            String newDate = minsline_5m.get(i).getTdate();
                            if (!date.equals(newDate)) {
                                date = newDate;
                                TimeDataDetail timeDataDetail = new TimeDataDetail();
                                timeDataDetail.setDate(minsline_5m.get(i).getTdate());
                                timeDataDetail.setYclose(minsline_5m.get(i).getYclose());
                                List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                                TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();

                                String strTime = minsline_5m.get(i).getTtime();
                                String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                                timeBaseInfoDetail.setTime(time);

                                if (minsline_5m.get(i).getVol() != null) {
                                    // The first bar of each day is coloured against that day's
                                    // yclose. Later bars are coloured against the row just before,
                                    // which is always in the same day.
                                    if (minsline_5m.get(i).getAtrade() < minsline_5m.get(i).getYclose()) {
//                                代表绿色柱子
                                        timeBaseInfoDetail.setVolume(Float.valueOf("-" + minsline_5m.get(i).getVol()));
                                    } else {
                                        timeBaseInfoDetail.setVolume((float) minsline_5m.get(i).getVol());
                                    }

                                }
                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade());
                                }
                                timeBaseInfoDetailList.add(timeBaseInfoDetail);
                                timeDataDetail.setTimeBaseInfo(timeBaseInfoDetailList);
                                dateSize++;
                                timeDataDetails.add(timeDataDetail);
                            } else {
                                TimeDataDetail temp = timeDataDetails.get(dateSize);
                                List<TimeBaseInfoDetail> timeBaseInfoDetailList = temp.getTimeBaseInfo();
                                TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();

                                String strTime = minsline_5m.get(i).getTtime();
                                String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                                timeBaseInfoDetail.setTime(time);
                                if (minsline_5m.get(i).getVol() != null) {
                                    String s = minsline_5m.get(i).getAtrade() < minsline_5m.get(i - 1).getAtrade() ? "-" : "";
                                    timeBaseInfoDetail.setVolume(Float.valueOf(s + minsline_5m.get(i).getVol()));
                                }
                                if (minsline_5m.get(i).getAtrade() != null) {
                                    timeBaseInfoDetail.setClose(minsline_5m.get(i).getAtrade());
                                }
                                timeBaseInfoDetailList.add(timeBaseInfoDetail);

                            }

                        }
                        Comparator<TimeDataDetail> mComparatorTime = new Comparator<TimeDataDetail>() {
                            @Override
                            public int compare(TimeDataDetail lhs, TimeDataDetail rhs) {

                                // Descending string comparison, so tdate must have a fixed-width,
                                // lexically ordered form, for example yyyyMMdd.
                                return rhs.getDate().compareTo(lhs.getDate());
                            }
                        };
                        Collections.sort(timeDataDetails, mComparatorTime);
                        // At most the five newest days are kept, copied out of the sorted list.
                        // For example 7 groups become the 5 latest dates, and 3 groups stay 3.
                        List<TimeDataDetail> list = new ArrayList<>(timeDataDetails.subList(0, timeDataDetails.size() <= 5 ? timeDataDetails.size() : 5));
                        timeDataList = list;

                    }
                }
                //逐笔成交
                if (mRequestStr.contains("eachtrade")) {
                    mEachTrades = tempModel.getEachtrade();
                }
                //stock_info
                if (mRequestStr.contains("stock_info")) {
                    if (EmptyUtils.isNotEmpty(tempModel.getStock_info())) {
                        // The last stock_info row is taken; an empty or null list keeps the
                        // previous mStockInfo.
                        stock_info tempInfo = tempModel.getStock_info().get(tempModel.getStock_info().size() - 1);
                        mStockInfo = tempInfo;
                    }

                }
                //日k线
                if (mRequestStr.contains("kline_day")) {
                    List<klines> klinesList = tempModel.getKline_day();

                    if (EmptyUtils.isNotEmpty(klinesList)) {
                        mKinfosList.clear();
                        boolean addTodayKlines = true;
                        // isLeftDataLoad is never set to true in this method, so the append below
                        // depends only on addTodayKlines and isShowHalt.
                        boolean isLeftDataLoad = false;
                        for (int i = 0; i < klinesList.size(); i++) {
                            Kinfos kinfos = new Kinfos();
                            klines tempKlines = klinesList.get(i);
                            String date = tempKlines.getTdate();
                            // If any historical bar is dated on or after the current bar's date,
                            // the history already holds today and the live bar is not appended.
                            // mSpecilKinfo must already have a date, or this call throws.
                            if (mSpecilKinfo.getDate().compareTo(date) <=0){
                                addTodayKlines = false;
                            }
                            kinfos.setDate(date);
                            kinfos.setVolume((float) tempKlines.getVol());
                            kinfos.setHigh(tempKlines.getAhigh());
                            kinfos.setLow(tempKlines.getAlow());
                            kinfos.setOpen(tempKlines.getAopen());
                            kinfos.setPrice(tempKlines.getAclose());
                            mKinfosList.add(kinfos);
                        }
                        //当前交易周期的数据一般都需要去日线走势的最后面
                        if (addTodayKlines && !isLeftDataLoad && !isShowHalt) {
                            mKinfosList.add(mSpecilKinfo);
                        }
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    } else if (klinesList != null && klinesList.size() == 0) {
                        mKinfosList.clear();
                        mKinfosList.add(mSpecilKinfo);
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    }
                }
                //周k线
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
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    }
                }
                //月K线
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
                        Klines klines1 = new Klines();
                        klines1.setData(mKinfosList);
                        mHorizonalNeededDetailInfo.setKlines(klines1);
                    }
                }

                /**
                 * diagnostic接口请求返回
                 */
                try {
                    if (mRequestStr.contains("minsline,1,alldata")) {
                        List<minslines> minslines = tempModel.getMinsline();

                        if (minslines != null && minslines.size() > 0) {
                            // The last row of the all-data minute series is taken as the latest
                            // day.
                            minslines tempMinslines = minslines.get(minslines.size() - 1);
                            // A failure while filling the chip, flow and top fields is caught
                            // here, so the DiagnoseInfo below is still built.
                            try {
                                String date = tempMinslines.getTdate();
                                mSpecialChipLock.setDate(date);
                                mSpecialChipLock.setSdl1d3wallbuy(String.valueOf(tempMinslines.getAllbvolrate()));
                                mSpecialChipLock.setSdl1d3wallsell(String.valueOf(tempMinslines.getAllsvolrate()));
                                mSpecialChipLock.setSdl1d3wbuy(String.valueOf(tempMinslines.getAgencybvolrate()));
                                mSpecialChipLock.setSdl1d3wsell(String.valueOf(tempMinslines.getAgencysvolrate()));
                                // Defaults to 20 days when there is no user model. chipAuth values
                                // 1, 3, 5, 10 and 20 pick the matching agency rate, and any other
                                // value falls back to the 20-day rate.
                                int days = 20;
                                if (null != MTUserInfoManager.getInstance(null).getUserDataModel()) {
                                    days = MTUserInfoManager.getInstance(null).getUserDataModel().getChipAuth();
                                }
                                switch (days) {
                                    case 1:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency1bsvolrate()));
                                        break;
                                    case 3:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency3bsvolrate()));
                                        break;
                                    case 5:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency5bsvolrate()));
                                        break;
                                    case 10:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency10bsvolrate()));
                                        break;
                                    case 20:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency20bsvolrate()));
                                        break;
                                    default:
                                        mSpecialChipLock.setSdl(String.valueOf(tempMinslines.getAgency20bsvolrate()));
                                        break;
                                }
                                date = tempMinslines.getTdate();
                                mSpecilFlowData.setDate(date);
                                if (tempMinslines.getAvg5allsco() != null) {
                                    // intValue truncates the score, so 12.7 becomes 12.0. When
                                    // avg5allsco is null, the previous value stays.
                                    mSpecilFlowData.setValue((double) tempMinslines.getAvg5allsco().intValue());
                                }

                                date = tempMinslines.getTdate();
                                mSpecilTopData.setDate(date);
                                // The four amounts are written only as a set; if any one is null,
                                // none of them changes.
                                if (tempMinslines.getAll1bsamt() != null && tempMinslines.getAll3bsamt() != null && tempMinslines.getAll5bsamt() != null && tempMinslines.getAll10bsamt() != null) {
                                    mSpecilTopData.setAll1bsamt(tempMinslines.getAll1bsamt());
                                    mSpecilTopData.setAll3bsamt(tempMinslines.getAll3bsamt());
                                    mSpecilTopData.setAll5bsamt(tempMinslines.getAll5bsamt());
                                    mSpecilTopData.setAll10bsamt(tempMinslines.getAll10bsamt());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            DiagnoseInfo tempDiagnoseInfo = new DiagnoseInfo();

                            DiagnoseInfo.MainCyPart mainCy = new DiagnoseInfo.MainCyPart();
                            if (tempMinslines.getAgency1bsamt() != null) {
                                // Amounts are divided by 10000, so 1,250,000 becomes 125.0.
                                mainCy.setData1(tempMinslines.getAgency1bsamt() / 10000.0F);
                            }
                            if (tempMinslines.getAgency3bsamt() != null) {
                                mainCy.setData3(tempMinslines.getAgency3bsamt() / 10000.0F);
                            }
                            if (tempMinslines.getAgency5bsamt() != null) {
                                mainCy.setData5(tempMinslines.getAgency5bsamt() / 10000.0F);
                            }
                            if (tempMinslines.getAgency7bsamt() != null) {
                                mainCy.setData7(tempMinslines.getAgency7bsamt() / 10000.0F);
                            }
                            tempDiagnoseInfo.setMainCy(mainCy);

                            DiagnoseInfo.BeFundPart beFund = new DiagnoseInfo.BeFundPart();
                            // These scores are unboxed without null checks. A null here leaves
                            // this block through the outer catch, and mDiagnoseInfo keeps its
                            // previous value.
                            beFund.setBeSo((float) tempMinslines.getAllsco().intValue());
                            beFund.setBePubBuySo((float) tempMinslines.getPublicbsco().intValue());
                            beFund.setBePubSellSo((float) tempMinslines.getPublicssco().intValue());
                            beFund.setBePriBuySo((float) tempMinslines.getPriteambsco().intValue());
                            beFund.setBePriSellSo((float) tempMinslines.getPriteamssco().intValue());
                            beFund.setBeAgenBuySo((float) tempMinslines.getAgencybsco().intValue());
                            beFund.setBeAgenSellSo((float) tempMinslines.getAgencyssco().intValue());
                            tempDiagnoseInfo.setBeFund(beFund);

                            DiagnoseInfo.FundFlowPart fundFlow = new DiagnoseInfo.FundFlowPart();
                            //主力
                            float mainAll = tempMinslines.getAgencybamt() + tempMinslines.getAgencysamt();
                            //散户
                            float pubAll = (tempMinslines.getAllbamt() - tempMinslines.getAgencybamt()) + (tempMinslines.getAllsamt() - tempMinslines.getAgencysamt());
                            float totalAll = mainAll + pubAll;

                            fundFlow.setMainBuy(tempMinslines.getAgencybamt() / 10000.0F);
                            fundFlow.setMainSell(tempMinslines.getAgencysamt() / 10000.0F);
                            fundFlow.setMainProfit((tempMinslines.getAgencybamt() - tempMinslines.getAgencysamt()) / 10000.0F);
                            // The two rates are shares of total turnover and add up to 100. For
                            // example agency buy 300 and sell 200, with all buy 800 and all sell
                            // 700, give main 500 and retail 1000, so the rates are 33.3 and 66.7.
                            // A total of zero gives NaN.
                            fundFlow.setMainRate(mainAll / totalAll * 100);
                            fundFlow.setPubBuy((tempMinslines.getAllbamt() - tempMinslines.getAgencybamt()) / 10000.0F);
                            fundFlow.setPubSell((tempMinslines.getAllsamt() - tempMinslines.getAgencysamt()) / 10000.0F);
                            // Retail net is retail buy minus retail sell: (allb - agencyb) - (alls
                            // - agencys), then divided by 10000.
                            fundFlow.setPubProfit((tempMinslines.getAllbamt() - tempMinslines.getAgencybamt() - (tempMinslines.getAllsamt() - tempMinslines.getAgencysamt())) / 10000.0F);
                            fundFlow.setPubRate(pubAll / totalAll * 100);
                            tempDiagnoseInfo.setFundFlow(fundFlow);
                            // Replaced only once the whole object is built, so readers never see a
                            // half-filled DiagnoseInfo.
                            mDiagnoseInfo = tempDiagnoseInfo;

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MTLog.e("MTStocksDetailFragment",e.getMessage());
                }

                /**
                 * goldeye 数据
                 */
                if (mRequestStr.contains("goldeye")) {
                    List<goldeye> goldeyes = tempModel.getGoldeye();
                    if (mGoldEyeDatas == null) {
                        mGoldEyeDatas = new ArrayList<>();
                    }
                    // The list is cleared even when the response has no goldeye rows, so the
                    // markers are emptied and not kept.
                    mGoldEyeDatas.clear();
                    if (goldeyes != null && goldeyes.size() > 0) {
                        for (int i = 0; i < goldeyes.size(); i++) {
                            DiagnoseInfo.Eye eye = new DiagnoseInfo.Eye();
                            eye.setType(goldeyes.get(i).getGoldeyetype());
                            eye.setDate(goldeyes.get(i).getTdate());
                            mGoldEyeDatas.add(eye);
                        }
                    }

                }
                if (mRequestStr.contains("goldline")) {
                    if (mGoldLineData == null) {
                        mGoldLineData = new ArrayList<>();
                    }
                    mGoldLineData.clear();
                    mGoldLineData.addAll(mDataModel.getGoldline());
                }
                // Regions are built only when goldline and goldhole come in the same request,
                // because holes are matched to line rows by date.
                if (mRequestStr.contains("goldhole") && mRequestStr.contains("goldline")) {
                    List<goldhole> goldholes = tempModel.getGoldhole();
                    if (goldholes == null) {
                        goldholes = new ArrayList<>();
                    }
                    List<goldline> goldlines = tempModel.getGoldline();
                    if (mGoldPitDatas == null) {
                        mGoldPitDatas = new ArrayList<>();
                    }
                    mGoldPitDatas.clear();
                    if (goldlines != null && goldlines.size() > 0) {
                        for (int i = 0; i < goldlines.size(); i++) {
                            MTGoldRegion mtGoldRegion = new MTGoldRegion();
                            String date = goldlines.get(i).getTdate();
                            mtGoldRegion.setDate1(date);
                            mtGoldRegion.setDate2(date);
                            // Trend flag "1" maps to type 2, "-1" maps to type 1, and anything
                            // else maps to -1. Each region covers a single day, with date1 equal
                            // to date2.
                            if ("1".equals(goldlines.get(i).getTrendflag())) {
                                //上涨
                                mtGoldRegion.setType(String.valueOf(2));
                            } else if ("-1".equals(goldlines.get(i).getTrendflag())) {
                                //下跌
                                mtGoldRegion.setType(String.valueOf(1));
                            } else {
                                //无状态
                                mtGoldRegion.setType(String.valueOf(-1));
                            }
                            for (int j = 0; j < goldholes.size(); j++) {
                                if (goldholes.get(j).getTdate().equals(date)) {
                                    mtGoldRegion.setDate1(date);
                                    mtGoldRegion.setDate2(date);
                                    // A goldhole with status 1 or 2 on the same date overrides the
                                    // trend type with 0. Other statuses keep the trend type.
                                    if (goldholes.get(j).getGoldholestatus() == 2) {
                                        mtGoldRegion.setType(String.valueOf(0));
                                    } else if (goldholes.get(j).getGoldholestatus() == 1) {
                                        mtGoldRegion.setType(String.valueOf(0));
                                    }
                                }
                            }
                            mGoldPitDatas.add(mtGoldRegion);
                        }
                    }
                    // When the last goldhole falls on the current bar's date, an extra single-day
                    // region of type 0 is added for it. This happens whether or not goldline had
                    // that date. goldholes is expected in ascending date order.
                    if (goldholes.size() > 0 && goldholes.get(goldholes.size() - 1).getTdate().equals(mSpecilKinfo.getDate())) {
                        MTGoldRegion temp = new MTGoldRegion();
                        temp.setDate1(mSpecilKinfo.getDate());
                        temp.setDate2(mSpecilKinfo.getDate());
                        temp.setType(String.valueOf(0));
                        mGoldPitDatas.add(temp);
                    }
                }
                if (mRequestStr.contains("dynamicval")){
                    List<dynamicval> dynamicvals = tempModel.getDynamicval();
                    // Unlike goldeye, an empty or null response keeps the previous dynamic values.
                    if (dynamicvals!=null && dynamicvals.size()>0){
                        if (mActValuesDatas ==null) {
                            mActValuesDatas = new ArrayList<>();
                        }
                        mActValuesDatas.clear();
                        for (int i =0;i<dynamicvals.size();i++){
                            String date  = dynamicvals.get(i).getTdate();
                            String normal = dynamicvals.get(i).getNmaval();
                            // Low comes from nman_times4, middle from nmaval and high from
                            // nman_times1.
                            String low = dynamicvals.get(i).getNman_times4();
                            String high = dynamicvals.get(i).getNman_times1();
                            MTActValue mtActValue = new MTActValue();
                            mtActValue.setDate(date);
                            mtActValue.setLow(low);
                            mtActValue.setMiddle(normal);
                            mtActValue.setHigh(high);
                            mActValuesDatas.add(mtActValue);
                        }
                    }
                }
                //product_fund 每日数据
                if (mRequestStr.contains("product_fund")) {
                    List<minslines> product_funds = tempModel.getProduct_fund();

                    List<ChipLock> chipLocks = new ArrayList<>();
                    List<FlowData> flowDatas = new ArrayList<>();
                    List<TopData> topDatas = new ArrayList<>();
                    if (product_funds != null && product_funds.size() > 0) {

                        for (int i = 0; i < product_funds.size(); i++) {
                            minslines tempMinsline = product_funds.get(i);
                            ChipLock chipLock = new ChipLock();
                            String date = tempMinsline.getTdate();
                            chipLock.setDate(date);
                            chipLock.setSdl1d3wallbuy(String.valueOf(tempMinsline.getAllbvolrate()));
                            chipLock.setSdl1d3wallsell(String.valueOf(tempMinsline.getAllsvolrate()));
                            chipLock.setSdl1d3wbuy(String.valueOf(tempMinsline.getAgencybvolrate()));
                            chipLock.setSdl1d3wsell(String.valueOf(tempMinsline.getAgencysvolrate()));
                            int days = 20;
                            if (null != MTUserInfoManager.getInstance(null).getUserDataModel()) {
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
                            chipLocks.add(chipLock);
                            minslines tempMinsline1 = product_funds.get(i);
                            FlowData flowData = new FlowData();
                            date = tempMinsline1.getTdate();
                            flowData.setDate(date);
                            if (tempMinsline1.getAvg5allsco() != null) {
                                flowData.setValue((double) tempMinsline1.getAvg5allsco().intValue());
                            }
                            flowDatas.add(flowData);
                            tempMinsline = product_funds.get(i);
                            TopData topData = new TopData();
                            date = tempMinsline.getTdate();
                            topData.setDate(date);
                            if (tempMinsline.getAll1bsamt() != null && tempMinsline.getAll3bsamt() != null && tempMinsline.getAll5bsamt() != null && tempMinsline.getAll10bsamt() != null) {
                                topData.setAll1bsamt(tempMinsline.getAll1bsamt());
                                topData.setAll3bsamt(tempMinsline.getAll3bsamt());
                                topData.setAll5bsamt(tempMinsline.getAll5bsamt());
                                topData.setAll10bsamt(tempMinsline.getAll10bsamt());
                            }
                            topDatas.add(topData);
                        }
                    }
                    // The native lists are refilled in place. They are left empty when the
                    // response has no product_fund rows, and the lists must be non-null.
                    mChipLockNative.clear();
                    mChipLockNative.addAll(chipLocks);
                    mFlowDataNative.clear();
                    mFlowDataNative.addAll(flowDatas);
                    mTopDataNative.clear();
                    mTopDataNative.addAll(topDatas);
                }

                if (mRequestStr.contains("indexval")){
                    List<indexval> indexvals = tempModel.getIndexval();
                    if (indexvals!=null && indexvals.size()>0){
                        // The suffix is the market id as text, and only ids 1 and 2 set it. For
                        // example stock "000001" in market 1 is matched against scode+markettype
                        // "0000011".
                        String str = null;
                        if (mMarketId ==1){
                            str = "1";
                        }else if(mMarketId ==2){
                            str = "2";
                        }
                        for (int i =0;i<indexvals.size();i++){
                            indexval temp = indexvals.get(i);
                            String str1 = temp.getScode()+temp.getMarkettype();
                            // If several rows match, the last matching row wins. Without a match,
                            // the three counts keep their previous values.
                            if ((mStockId+str).equals(str1)){
                                mDieNum =  temp.getFallcntInteger();
                                mPingNum =  temp.getEqualcntInteger();
                                mZhangNum =temp.getRisecntInteger();
                            }
                        }
                    }
                }
                // Posted after every response, even one that matched no branch. The key takes the
                // form stockId.marketId, for example "600000.1".
                EventBus.getDefault().post(new StockDetailEvent(dataTypes, mStockId + "." + mMarketId));
            }

            @Override
            public void onFailure(String error) {

            }
        };
    }

}
