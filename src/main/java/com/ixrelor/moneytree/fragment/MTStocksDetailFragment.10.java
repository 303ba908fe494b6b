package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.events.StockDetailEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.StockModelListener;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.network.MTOKHttpClient;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.view.MTChangedStocksDetailOfferDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTStocksDetailOfferDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTStocksDetailFragment extends BaseDetailFg
        implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener,
        View.OnClickListener, OnDoubleClickListener, MTStockChartView.IDoubleClick,
        OnDataLayerListener {


    private boolean mNeedChange;
    private String mStockId;
    private int mMarketId;
    private Float mYclose;
    private Float mAopen;
    private Float mAlow;
    private Float mAhigh;
    private Long mVol;
    private Float mTradeRate;
    private int diagnose;

    // 涨跌数
    float amountPrice;
    int zhangNums, dieNums, pingNums;
    private RadioButton mNewsRadioButton, mNoticeRadioButton, mResearchReportRadioButton;
    private View mLastClickNewsButton;
    private List<NewsBean> mNewsList;
    private List<NewsBean> mNoticeNewsList;
    private List<NewsBean> mResearchReportList;

    private TextView mYCloseTextView, mOpenTextView,// 昨收 ，开盘
            mMaxHighTextView, mMinLowTextView,// 最高价，最低价
            mTransactionVolumeTextView,// 成交量
            mRurnOverTextView, // 换手率
            mChengJiaoE;

    // 涨跌数展示
    private TextView mZhang, mPing, mDie;

    private LinearLayout mLinearGeGu3;

    // 指数信息 数据(包含涨跌信息)
    private TextView mTimes, mPrices, mZDPrices, mZDPercents, mVolumes;
    private LinearLayout mLinearZhiShu1, mLinearZhiShu2;
    private View mUpgradeRightView;
    private TableLayout mBuy_sell_layout;

    private List<eachtrade> mEachTrades;
    private stock_info mStockInfo;
    private MTStocksDetailOfferDialog mStocksDetailOfferDialog;
    private MTChangedStocksDetailOfferDialog mChangedStocksDetailOfferDialog;
    private MTStockChartView mMTStockChartView;
    private DiagnoseInfo mDiagnoseInfo;
    private View mDiagnosisChartPageView;

    private StockModelListener resNewlistener;

    private void restoreKlineInfo() {
        // Index mode shows turnover amount and up, flat and down counts. Stock mode instead shows
        // volume in lots and turnover rate, so each branch writes a different set of views.
        if (mNeedChange) {
            mYCloseTextView.setText(MTStringFilter.float2String(mYclose, 2, false, false));
            mOpenTextView.setText(MTStringFilter.float2String(mAopen, 2, false, false));
            mMaxHighTextView.setText(MTStringFilter.float2String(mAhigh, 2,
                    false, false));
            mMinLowTextView.setText(MTStringFilter.float2String(mAlow, 2, false, false));
            mChengJiaoE.setText(MTStringFilter.setNumber(amountPrice, false));
            mPing.setText(String.valueOf(pingNums));
            mZhang.setText(String.valueOf(zhangNums));
            mDie.setText(String.valueOf(dieNums));
        } else {
            mYCloseTextView.setText(MTStringFilter.float2String(mYclose, 2, false, false));
            mOpenTextView.setText(MTStringFilter.float2String(mAopen, 2, false, false));

            mMaxHighTextView.setText(MTStringFilter.float2String(mAhigh, 2, false, false));
            mMinLowTextView.setText(MTStringFilter.float2String(mAlow, 2, false, false));
            mTransactionVolumeTextView
                    .setText(MTStringFilter.setNumber(mVol / 100f, false) + "手");
            mRurnOverTextView.setText(MTStringFilter.float2String(mTradeRate, 2, false, true));
        }
    }

    /**
     * Clears all five time-info labels to empty text.
     */
    private void resoreTimeInfo() {
        mTimes.setText("");
        mPrices.setText("");
        mZDPrices.setText("");
        mZDPercents.setText("");
        mVolumes.setText("");
    }


    @SuppressWarnings({"NullableProblems", "unchecked"})
    public <T extends Float> T guChangeToShou(Object gu) {
        Float f = null;
        if (gu != null) {
            if (gu instanceof Integer) {
                // Integer division truncates before boxing, so the result is always a whole number
                // of lots.
                f = Float.valueOf((int)((Integer) gu).intValue() / 100);
            } else if (gu instanceof Float) {
                // 股数换算为手数，取整
                f = Float
                        .valueOf((int) (((Float) gu).floatValue() / 100.0f));
            }
        }
        return (T) f;
    }

    @SuppressWarnings("rawtypes")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onStockDetailEvent(StockDetailEvent event) {
        // Events carry a "stockId.marketId" key. Events for other stocks are ignored, and that
        // same key tags the requests cancelled in clearFragmentGabagerCollection and clearAll.
        if ((mStockId + "." + mMarketId).equals(event.getDateType())) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Type 1 builds the whole page, type 2 refreshes only the K-line, and type 4 refreshes
            // only the diagnosis. Any other type only dismisses the progress dialog.
            switch (event.getType()) {
                case 1:
                    inflateView();
                    setTitleLinear();
                    setNewApiTitleData();

                    // mNeedChange selects the index layout (ZhiShu rows and the changed offer
                    // dialog) over the single-stock layout (GeGu3 row and the plain offer dialog).
                    // Exactly one of the two is left visible.
                    if (mNeedChange) {
                        mLinearZhiShu1.setVisibility(View.VISIBLE);
                        mLinearZhiShu2.setVisibility(View.VISIBLE);

                        mLinearGeGu3.setVisibility(View.GONE);
                        getChangedStocksDetailOfferDialog().setDatas(mTimelines, mEachTrades, mStockInfo);

                        getChangedStocksDetailOfferDialog().setupDatas();
                        int userLevel = MTUserInfoManager.getInstance(mSelf).getUserLevel();
                        // Level 0 users and logged-in users with the "diagnoseFund" permission get
                        // diagnose = 3 and no upgrade prompt. Everyone else sees the upgrade view
                        // and keeps the previous diagnose value.
                        if (userLevel == 0) {
                            diagnose = 3;
                            mUpgradeRightView.setVisibility(View.GONE);
                        } else if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
                            if (MTUserInfoManager.getInstance(mSelf).getPermission(
                                    "diagnoseFund")) {
                                diagnose = 3;
                                mUpgradeRightView.setVisibility(View.GONE);
                            } else {
                                mUpgradeRightView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mUpgradeRightView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLinearGeGu3.setVisibility(View.VISIBLE);
                        mLinearZhiShu1.setVisibility(View.GONE);
                        mLinearZhiShu2.setVisibility(View.GONE);

                        getStocksDetailOfferDialog().setDatas(mTimelines, mEachTrades, mStockInfo);
                        getStocksDetailOfferDialog().setupDatas();
                    }

                    mBuy_sell_layout.setVisibility(View.VISIBLE);
                    updateKLineData();

                    mDiagnosisChartPageView.setVisibility(View.VISIBLE);
                    updateDiagnosisChart(mDiagnoseInfo);

                    setupNumbers();
                    break;
                case 2:
                    updateKLineData();
                    break;
                case 4:
                    updateDiagnoseData();
                    break;
            }
        }
    }


    /**
     * Builds a one-point time series as a placeholder. With temp, that point copies temp's time,
     * close and average. Without temp, it is a zero point stamped with the current time. Volume is
     * always 0, and yClose is always set to 0.
     */
    public TimeDataDetail initTimeDataDetail(float yClose, TimeBaseInfoDetail temp) {
        long time = System.currentTimeMillis();
        final String format = "yyyyMMdd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String mDate = sdf.format(new Date(time));
        TimeDataDetail tempDetail = new TimeDataDetail();
        List<TimeBaseInfoDetail> lists = new ArrayList<>();
        if (temp != null) {
            TimeBaseInfoDetail temp1 = new TimeBaseInfoDetail();
            temp1.setVolume(0f);
            temp1.setTime(temp.getTime());
            temp1.setClose(temp.getClose());
            temp1.setAverage(temp.getAverage());
            lists.add(temp1);
            tempDetail.setTimeBaseInfo(lists);
        } else {
            TimeBaseInfoDetail tempTimeBase = new TimeBaseInfoDetail();
            tempTimeBase.setAverage(0);
            tempTimeBase.setClose(0f);
            tempTimeBase.setVolume(0f);
            // The formatted time is "yyyyMMdd HH:mm:ss". The first 8 characters give the date, and
            // substring(8) keeps the rest including the leading space before the time.
            tempTimeBase.setTime(((mDate.substring(8,
                    mDate.length()))));
            lists.add(tempTimeBase);
            tempDetail.setTimeBaseInfo(lists);
        }
        tempDetail.setYclose(0f);
        tempDetail.setDate(mDate.substring(0, 8));
        tempDetail.setCount(1);
        return tempDetail;
    }

    public void clearFragmentGabagerCollection() {
        // 清除和重置工作
        EventBus.getDefault().unregister(this);
        MTOKHttpClient.getInstance().cancelAll(mStockId + "." + mMarketId);
        clearAll();
    }

    private void clearAll() {
        EventBus.getDefault().unregister(this);

        CallHelper.cancelCall(mStockId + "." + mMarketId);

        // Dropping the listener reference stops it from holding this fragment after teardown.
        if (null != resNewlistener)
            resNewlistener = null;

        // Unregistering the chart's own listeners keeps callbacks from reaching this fragment
        // after it is cleared.
        if (null != mMTStockChartView) {
            mMTStockChartView.unregisterChartView();
            mMTStockChartView.unregisterDoubleClick();
        }

        if (null != mStocksDetailOfferDialog) {
            mStocksDetailOfferDialog.cancel();
        }
        if (null != mChangedStocksDetailOfferDialog) {
            mChangedStocksDetailOfferDialog.cancel();
        }

        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // A view can have only one parent. Detaching the root here lets the same mRootView be
        // added to a container again later without an IllegalStateException.
        if (mRootView != null) {
            ViewGroup vg = (ViewGroup) mRootView.getParent();
            if (vg != null) {
                vg.removeView(mRootView);
            }
        }
    }

    @SuppressLint("InflateParams")
    class NewsListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public NewsListAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {

            int size = 0;
            if (mLastClickNewsButton == mNewsRadioButton) {
                // Five or more items add one extra row at position size, which getView renders as
                // the "more" footer. Fewer than five items get no footer.
                if (mNewsList != null && mNewsList.size() >= 0) {
                    size = mNewsList.size();
                    if (size < 5) {
                        return size;
                    } else {
                        return size + 1;
                    }
                }

            } else if (mLastClickNewsButton == mNoticeRadioButton) {
                if (mNoticeNewsList != null && mNoticeNewsList.size() >= 0) {
                    size = mNoticeNewsList.size();
                    if (size < 5) {
                        return size;
                    } else {
                        return size + 1;
                    }
                }
            } else if (mLastClickNewsButton == mResearchReportRadioButton) {
                if (mResearchReportList != null && mResearchReportList.size() >= 0) {
                    size = mResearchReportList.size();
                    if (size < 5) {
                        return size;
                    } else {
                        return size + 1;
                    }
                }
            }
            return 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // View holder cached in the row's tag, so findViewById runs only when a row is first
            // inflated.
            DataHandler dataHandler;
            if (convertView == null) {
                dataHandler = new DataHandler();
                convertView = mInflater
                        .inflate(R.layout.stocks_detail_main_news_item, null);
                dataHandler.linearMain = (LinearLayout) convertView
                        .findViewById(R.id.linear_main);
                dataHandler.newsItem = convertView.findViewById(R.id.news_item);
                dataHandler.newsTitle = (TextView) convertView
                        .findViewById(R.id.news_title);
                dataHandler.newsBody = (TextView) convertView
                        .findViewById(R.id.news_body);
                dataHandler.time = (TextView) convertView.findViewById(R.id.tv_time);
                dataHandler.source = (TextView) convertView.findViewById(R.id.tv_source);
                dataHandler.moreButton = (TextView) convertView
                        .findViewById(R.id.more);
                convertView.setTag(dataHandler);
                AutoUtils.autoSize(convertView);
            } else {
                dataHandler = (DataHandler) convertView.getTag();
            }
            // Recycled rows keep the previous skin, so the skin tag is set and injected on every
            // bind, not only on inflate.
            dataHandler.linearMain.setTag("skin:bg_color_normal:background");
            SkinManager.getInstance().injectSkin(convertView);
            convertView.setTag(dataHandler);
            List<NewsBean> newsList = null;
            if (mLastClickNewsButton == mNewsRadioButton) {
                if (mNewsList != null) {
                    newsList = mNewsList;
                }
            } else if (mLastClickNewsButton == mNoticeRadioButton) {
                if (mNoticeNewsList != null) {
                    newsList = mNoticeNewsList;
                }
            } else if (mLastClickNewsButton == mResearchReportRadioButton) {
                if (mResearchReportList != null) {
                    newsList = mResearchReportList;
                }
            }
            if (newsList != null) {
                // The footer row sits one past the last item, matching the extra count from
                // getCount. From 25 items on, the footer row is still counted but its button is
                // hidden.
                if (position == newsList.size()) {
                    dataHandler.newsItem.setVisibility(View.GONE);
                    dataHandler.moreButton.setVisibility(View.VISIBLE);
                    if (newsList.size() >= 25) {
                        dataHandler.moreButton.setVisibility(View.GONE);
                    }
                    // Stores the tab that was active when this row was bound, so a later click
                    // loads more for that tab even if the user has switched tabs since.
                    dataHandler.moreButton.setTag(mLastClickNewsButton);
                    dataHandler.moreButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tab stored in the tag is mapped to a news type string, which
                            // then picks the matching list and request type. A tag matching no tab
                            // leaves both null and nothing is requested.
                            String mNewsType = null;
                            if (v.getTag() == mNewsRadioButton) {
                                mNewsType = "NEWS";
                            } else if (v.getTag() == mNoticeRadioButton) {
                                mNewsType = "BOARD_NEWS";
                            } else if (v.getTag() == mResearchReportRadioButton) {
                                mNewsType = "RESEARCH_NEWS";
                            }
                            List<NewsBean> tempLists = null;
                            if ("NEWS".equals(mNewsType)) {
                                tempLists = mNewsList;
                            } else if ("BOARD_NEWS".equals(mNewsType)) {
                                tempLists = mNoticeNewsList;
                            } else if ("RESEARCH_NEWS".equals(mNewsType)) {
                                tempLists = mResearchReportList;
                            }
                            if (tempLists != null) {
                                tempLists.get(tempLists
                                        .size() - 1).getIssueTime();
                                getNewsData(getNewType(mNewsType), mStockId,
                                        mMarketId, true);
                            }
                        }
                    });
                } else {
                    dataHandler.newsItem.setVisibility(View.VISIBLE);
                    dataHandler.moreButton.setVisibility(View.GONE);
                    String newsTitle = newsList.get(position).getTitle();
                    String newsBody = newsList.get(position).getContent();
                    newsBody = fixSpeCharacter(newsBody);
                    long issueTime = newsList.get(position).getIssueTime();
                    String source = newsList.get(position).getSource();

                    dataHandler.newsTitle.setText(newsTitle);
                    dataHandler.newsBody.setText(newsBody);
                    // A null or empty source falls back to a fixed source label.
                    if (source != null && !source.equals(""))
                        dataHandler.source.setText(source);
                    else
                        dataHandler.source.setText("顶点财经");

                    setDayAndCurrentTime(dataHandler.time, issueTime);
                }
            }

            return convertView;
        }

        private class DataHandler {

            public LinearLayout linearMain;
            public View newsItem;
            public TextView newsTitle;
            public TextView newsBody;
            public TextView time;
            public TextView source;
            public TextView moreButton;
        }

    }

}
