/*
 * Shows a paged ranking list for the RankType passed in the intent, and fills each row with
 * intraday minute-line chart data. onCreate reads the type, builds the header and XListView, then
 * requests the first page of 15 rows. Each page is appended to mRankingList and immediately
 * triggers a minute-line request for all of its codes. When scrolling stops, visible rows with no
 * chart and no pending request are requested again. initMinsline turns each response into
 * TimeDataDetail lists keyed by "scode.marketID", and tapping a row hands the whole list and the
 * tapped index to the detail screen through the MTCacheStock singleton.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BangMoreListAdapter;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MTBangMoreActivity extends MTActivity {
    /**
     * Every loaded page is appended here, and its size is the offset for the next page; the
     * adapter is built on this same list.
     */
    private List<MarketStock> mRankingList = new ArrayList<MarketStock>();
    private BangMoreListAdapter mMyAdapter;
    private RankType mType;
    private FragmentHeadView mMoreHeader;
    private XListView mMoreListView;
    /**
     * Codes ("scode.marketID") of the latest scroll-triggered request, so rows still in view are
     * not requested twice; the set is replaced on each new batch and shrunk on failure.
     */
    private List<String> mSendStr = new ArrayList<String>();

    /**
     * Converted charts keyed by "scode.marketID"; a key whose value is null still counts as not
     * loaded when scrolling stops.
     */
    private Map<String, List<TimeDataDetail>> mMapDatas = new HashMap<String, List<TimeDataDetail>>();
    /**
     * Per-stock models from the most recent minute-line response, replaced on each success and
     * read by initMinsline.
     */
    private Map<String, MTDataModel> dataMaps;
    // 详情页使用的股票列表
    private ArrayList<String> mStockIDList;
    private ArrayList<String> mStockNameList;
    private ArrayList<Integer> mStockMarketIDList;
    private String mRequestStr;
    /**
     * Window reported by onScroll and used directly as mRankingList indexes when scrolling goes
     * idle.
     */
    private int firstItem = 0;
    private int endItem = 0;

    private String mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bang_more);

        // Must run before initView, because the title and the adapter's type both come from mType.
        getDatas();

        initView();

        sendRequest(0);
    }

    private void getDatas() {
        // Callers must put a RankType under "enum"; it drives the title, the request type and the
        // adapter.
        mType = (RankType) getIntent().getSerializableExtra("enum");
        mTitleName = mType.getName();
    }

    /**
     * Requests rows from index to index + 15, passed as strings; for example sendRequest(15) sends
     * "15" and "30".
     */
    private void sendRequest(int index) {
        NetHelper.getPostJsonModelData(
                MapParamsHelper.getRankingMap(index + "", (index + 15) + "", mType.getType()),
                "tbdp/stock/product/tes", new HttpCallBack<MTDataModel>() {
                    @Override
                    public void onSuccess(MTDataModel baseResp) {
                        List<MarketStock> data = baseResp.getMarketstocks();

                        preparedDatas(data);

                        // A short page is taken as the last one and hides the footer, while a full
                        // page of 15 keeps load-more available.
                        if (data.size() < 15) {
                            mMoreListView.disLoadFooter();
                        } else {
                            mMoreListView.showLoadFooter();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Only the footer is stopped; mRankingList is unchanged, so the next
                        // load-more asks for the same offset again.
                        mMoreListView.stopLoadMore();
                    }
                }, this);
    }

    private void initView() {
        // These three lists are refilled by prepareStockDetailList before every launch of the
        // detail screen.
        mStockIDList = new ArrayList<String>();
        mStockNameList = new ArrayList<String>();
        mStockMarketIDList = new ArrayList<Integer>();

        mMoreHeader = (FragmentHeadView) findViewById(R.id.bang_more_title);

        mMoreHeader.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MTBangMoreActivity.this.finish();
                // Closing slides out left to right, the reverse of the right-to-left transition
                // used when opening details.
                overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
            }
        });

        // Falls back to the default title when the rank type has no name.
        String title = "榜单详情";
        if (mTitleName != null){
            title = mTitleName;
        }
        TextView textView = mMoreHeader.headMiddleText(title);

        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTag("skin:title_normal:textColor");
        textView.setTextColor(getResources().getColorStateList(
                R.color.title_normal));


        mMoreListView = (XListView) findViewById(R.id.listview_more);
        // Only load-more is enabled; the listener's onRefresh does nothing.
        mMoreListView.setPullRefreshEnable(false);
        mMoreListView.setPullLoadEnable(true);

        initXlistviewLis();
        initSrcollListener();

        mMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is reduced by one to index mRankingList, and any position
                // outside the list after that shift is ignored.
                if ((position - 1) >= 0 && (position - 1) < mRankingList.size())
                    startStockDetailActivity(position - 1);
            }
        });
        mMyAdapter = new BangMoreListAdapter(this, mRankingList);
        mMyAdapter.setmType(mType);
        mMoreListView.setAdapter(mMyAdapter);
    }

    XListView.IXListViewListener listViewListener;

    public void initXlistviewLis() {
        listViewListener = new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The current row count is the next offset, so after two full pages the request
                // starts at 30.
                sendRequest(mRankingList.size());
            }
        };
        mMoreListView.setXListViewListener(listViewListener);

    }

    private void initSrcollListener() {

        mMoreListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests are only built once scrolling settles, not on every scroll frame.
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        //取出要请求的数据
                        StringBuffer sb = new StringBuffer();
                        List<String> tempStr = new ArrayList<String>();
                        // The window is inclusive at both ends, and indexes outside mRankingList
                        // are skipped.
                        for (int i = firstItem; i <= endItem; i++) {
                            if(i >= 0 && i < mRankingList.size()){
                                Log.d("dodoT", "----------------mRankingList Size = " + mRankingList.size() + "   i = " + i + "------------------------");
                                String temp = mRankingList.get(i).getScode() + "." + mRankingList.get(i).getMarketID();
                                boolean isContainsSendStr = false;
                                for (int k = 0; k < mSendStr.size(); k++) {
                                    if (mSendStr.get(k).equals(temp))
                                        isContainsSendStr = true;
                                }
                                // Only codes with no chart entry and no pending request are sent;
                                // tempStr keeps the bare code before any comma is added.
                                if (mMapDatas.get(temp) == null && !isContainsSendStr) {
                                    tempStr.add(new String(temp));
                                    // Codes are joined with commas, and the row at endItem gets
                                    // none.
                                    if (i != endItem)
                                        temp += ",";
                                    sb.append(temp);
                                }
                            }
                        }
                        if (sb.length() > 0) {
                            // The pending set is replaced by this batch, not merged with the
                            // previous one.
                            mSendStr.clear();
                            mSendStr.addAll(tempStr);
                            mRequestStr = "minsline";
                            getStockBaseData(sb.toString());
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
                // endItem is firstVisibleItem + visibleItemCount capped at totalItemCount - 1;
                // first 3, visible 8, total 20 gives 11, while total 10 gives 9.
                endItem = (firstVisibleItem + visibleItemCount) > (totalItemCount - 1) ? (totalItemCount - 1) : firstVisibleItem + visibleItemCount;
            }
        });
    }


    /**
     * 方法:转到详情页面	
     *
     * @param position
     */
    private void startStockDetailActivity(int position) {
        // The detail screen gets every loaded stock plus the tapped index; clearing the singleton
        // first removes whatever the previous screen left there.
        prepareStockDetailList();
        Intent intent = new Intent(this,
                MTDetailActivity.class);
        MTCacheStock cacheStock = MTCacheStock.getInstance();
        cacheStock.clear();
        cacheStock.setIndex(position);
        cacheStock.setIdList(mStockIDList);
        cacheStock.setMarketIdList(mStockMarketIDList);
        cacheStock.setNameList(mStockNameList);
        startActivity(intent);
        overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    /**
     * 方法:准备详情页股票列表的数据	
     */
    private void prepareStockDetailList() {
        // The three lists are rebuilt in one pass, so entry i in each describes mRankingList item
        // i.
        mStockIDList.clear();
        mStockMarketIDList.clear();
        mStockNameList.clear();
        for (int i = 0; i < mRankingList.size(); i++) {
            MarketStock item = mRankingList.get(i);
            String stockName = item.getScodename();
            String stockId = item.getScode();
            int marketId = item.getMarketID();
            mStockNameList.add(stockName);
            mStockIDList.add(stockId);
            mStockMarketIDList.add(marketId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Takes one page of results: it stops the footer, appends the rows and asks for minute lines
     * for every stock in the page, not just the visible ones.
     */
    public void preparedDatas(List<MarketStock> stocksCache) {
        mMoreListView.stopLoadMore();

        StringBuffer sb = new StringBuffer();
        for (MarketStock stock : stocksCache) {
            // Each code ends with a comma, so two stocks give "A.1,B.2," with a trailing
            // separator.
            sb.append(stock.getScode()).append(".").append(stock.getMarketID()).append(",");
        }
        mRequestStr = "minsline";
        // Rows are appended before the refresh so they show at once, and their charts arrive later
        // through initMinsline.
        mRankingList.addAll(stocksCache);
        getStockBaseData(sb.toString());

        updateAdapterAndRefreshDatas(mRankingList, null);
    }

    /**
     * 方法:获取分时图数据
     *
     * @param stockids 传入的是最新请求的股票id
     */
    private void getStockBaseData(final String stockids) {
        // Asks for minute-line data for a comma-separated list of "scode.marketID" codes and
        // parses the reply into a map keyed the same way.
        NetHelper.getPostJsonData(MapParamsHelper.getStockBaseSingleMap(stockids, null, null, "241"),
                "tbdp/stock/product/tes", new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String baseResp) {
                        // An empty body, or a reply the parser maps to null, leaves the existing
                        // charts as they are.
                        if (!TextUtils.isEmpty(baseResp)) {
                            dataMaps = ResponseBean.getMapBaseResult(baseResp);
                            if (dataMaps != null) {
                                initMinsline();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failed codes leave the pending set so a later idle scroll can request
                        // them again; String.split drops the empty piece after a trailing comma.
                        for (String id : stockids.split(",")) {
                            mSendStr.remove(id);
                        }
                    }
                }, this, String.class, true);
    }

    /**
     * A null argument leaves that part of the adapter unchanged; posting to the main looper makes
     * notifyDataSetChanged run on the UI thread whichever thread calls this.
     */
    public void updateAdapterAndRefreshDatas(List<MarketStock> stocks, Map<String, List<TimeDataDetail>> datas) {
        if (mMyAdapter != null && stocks != null) mMyAdapter.setDats2(stocks);
        if (mMyAdapter != null && datas != null) mMyAdapter.setmMapDatas(datas);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    public void updateView() {
        if (mMyAdapter != null) mMyAdapter.notifyDataSetChanged();
    }

    /**
     * Iterates over a copy of mRankingList so that pages appended during conversion do not disturb
     * the loop; each stock found in dataMaps gets a single TimeDataDetail.
     */
    public synchronized void initMinsline() {
        List<MarketStock> cacheList = new ArrayList<MarketStock>(mRankingList);
        for (MarketStock itemStock : cacheList) {
            String key = itemStock.getScode() + "." + String.valueOf(itemStock.getMarketID());
            // Uses the same "scode.marketID" key format as the request, so each stock finds its
            // own entry.
            MTDataModel data = dataMaps.get(itemStock.getScode() + "." + itemStock.getMarketID());
            if (data != null) {
                List<TimeDataDetail> timeDataList = null;
                List<minslines> minslinesList = data.getMinsline();
                if (minslinesList != null && minslinesList.size() > 0) {
                    TimeDataDetail timeDataDetail = new TimeDataDetail();
                    // Count, date and previous close come from the first minute point; the points
                    // themselves go into the time-base list.
                    timeDataDetail.setCount(minslinesList.size());
                    timeDataDetail.setDate(minslinesList.get(0).getTdate());
                    timeDataDetail.setYclose(minslinesList.get(0).getYclose());

                    List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<TimeBaseInfoDetail>();
                    for (int i = 0; i < minslinesList.size(); i++) {
                        TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                        String strTime = minslinesList.get(i).getTtime();
                        // A time such as "0930" becomes "09:30:00", so every ttime needs at least
                        // two characters.
                        String time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
                        timeBaseInfoDetail.setTime(time);
                        // A missing volume or price leaves that field at the TimeBaseInfoDetail
                        // default instead of failing.
                        if (minslinesList.get(i).getVol() != null)
                            timeBaseInfoDetail.setVolume((float) minslinesList.get(i).getVol());
                        if (minslinesList.get(i).getAtrade() != null)
                            timeBaseInfoDetail.setClose(minslinesList.get(i).getAtrade().floatValue());
                        timeBaseInfoDetailList.add(timeBaseInfoDetail);
                    }
                    timeDataDetail.setTimeBaseInfo(timeBaseInfoDetailList);
                    timeDataList = new ArrayList<TimeDataDetail>();
                    timeDataList.add(timeDataDetail);
                }
                // A stock whose response has no minute lines is stored as null, which the scroll
                // check treats as not yet loaded.
                mMapDatas.put(key, timeDataList);
            }
        }

        // Only the chart map is passed, so the row list in the adapter stays unchanged.
        updateAdapterAndRefreshDatas(null, mMapDatas);
    }

    @Override
    public void finish() {
        // With the adapter reference cleared, later updateAdapterAndRefreshDatas and updateView
        // calls skip the adapter.
        if (mMyAdapter != null) mMyAdapter = null;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}
