/*
 * Shows the user's watchlist of stocks and keeps their quotes fresh while the list is on screen.
 * The saved list from MTSavedCustomStockUtil becomes mListData, which always ends with one "add"
 * placeholder row. updateList rebuilds it on a background thread, and a main-looper Handler pushes
 * it into FavoriteLayuout. Scrolling and a 30-second timer request timeline, market and
 * minute-line data for the visible rows, and the reply is merged into those rows on an RxJava
 * computation thread before the layout re-sorts. mLockListData guards mListData across these
 * threads, and two overlay guides are shown until they are dismissed, tracked by two preference
 * flags.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.utils.UserManagerHelper;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.views.IHomeMethod;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.my.MTGuideDialog;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 *@docs 自选股票
 */
public class MTFavoriteFragment extends MTBaseFragment implements
        MTSavedCustomStockUtil.OnSyncFromNetworkListener, FavoriteLayuout.IFavoriteClick,
        FavoriteLayuout.IVisibleChanged, UserManagerHelper.NotReadMessageObs {
    /**
     * Cast of getActivity() set in onCreateView; used for the user-info manager, the loading
     * dialog and launching other screens.
     */
    private MTActivity mAct;

    /**
     * Rows bound to FavoriteLayuout: one per saved stock in saved order, then a single add-item
     * placeholder, so its size is the saved count plus one. updateList replaces it, onResume
     * reorders it in place, resolveResultDatas refreshes it in place, and every access is meant to
     * hold mLockListData.
     */
    private ArrayList<StockListItemData> mListData;

    /**
     * Reference taken from getSavedList on each onCreateView; updateList and onResume compare the
     * rows against it to decide order and content.
     */
    private List<MTCustomStockModel> mSavedCustomStockModels;
    private MTSavedCustomStockUtil mSavedCustomStockUtil;


    /**
     * Main-looper handler created only once and kept across view re-creation. Every message passes
     * through handleUI first and then through the ZIXUAN_GUIDE case.
     */
    private Handler mUIHandler;

    /**
     * The four UI message codes start at 8192 and count up, so they never collide with
     * ZIXUAN_GUIDE (0), which the same handler also processes.
     */
    private final int MSG_LOAD_UI_DATA = 8192;
    private final int MSG_TIME_DATA_REQUEST = MSG_LOAD_UI_DATA + 1;
    private final int MSG_UPDATE_TIME = MSG_TIME_DATA_REQUEST + 1;
    private final int MSG_UPDATE_MARKET = MSG_UPDATE_TIME + 1;

    private FavoriteLayuout mContentView;

    private MTLoginDialog mLoginDialog;

    /**
     * Set while updateList runs, so a concurrent call returns at once instead of rebuilding the
     * list a second time.
     */
    private boolean mbIsUpdating;
    /**
     * Comma-separated data kinds of the last quote request; resolveResultDatas checks which kinds
     * it contains before parsing each section of the reply.
     */
    private String mRequestStr;

    /**
     * Delay before a scroll-triggered quote request is retried while an earlier request is still
     * in flight.
     */
    private final long TIME_REFRESH_WAIT = 3000;
    /**
     * Both the period of the MSG_UPDATE_TIME timer and the minimum age, in uptime milliseconds,
     * before a row's quotes are fetched again.
     */
    private final long TIME_UPDATE_TIME_INTERVAL = 30000;

    /**
     * Shared by the main thread, the UpdateListView thread, the EventBus background thread and the
     * Rx computation thread. Most paths use tryLock and skip their work while it is held; onResume
     * blocks with lock() instead.
     */
    private Lock mLockListData = new ReentrantLock();

    private int mUnreadCount = 0;
    /**
     * When true and the user is logged in, resumeDatas runs one network sync of the saved list and
     * resets the flag to false.
     */
    public static boolean PHONE_GAP_IS_CREATED = false;
    /**
     * Latest visible range [from, to) that onVisibleChanged recorded while a quote request was
     * outstanding. MSG_TIME_DATA_REQUEST consumes it, and requestStockTime resets it to -1.
     */
    private int mWaitNumFrom;
    private int mWaitNumTo;
    /**
     * True from the moment requestStockTime builds a request until a reply is merged or the
     * request turns out empty. While it is true, scroll events are deferred instead of sent.
     */
    private boolean mbGettingTimeData;
    /**
     * Message code used to poll until the sort-type view has a size, so the guide can be drawn
     * from it.
     */
    public static final int ZIXUAN_GUIDE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onUpdateTaskEvent is received for the whole
        // fragment lifetime and not only while a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mAct = (MTActivity) getActivity();
        // The null check lets the handler, and any messages already queued on it, survive repeated
        // onCreateView calls.
        if (mUIHandler == null) {
            mUIHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    handleUI(msg);
                    switch (msg.what) {
                        case ZIXUAN_GUIDE :
                            if (mContentView != null) {
                                View view = mContentView.getSortType();
                                // The guide screenshots need real bounds. A zero-sized view means
                                // layout has not run yet, so the check repeats every 100 ms until
                                // it has.
                                if (view.getHeight() > 0
                                        && view.getWidth() > 0) {
                                    boolean guide1 = SavePreferenceUtil
                                            .getBooleanDefaultTrue(
                                                    getContext(),
                                                    "ZIXUAN_GUIDE1");
                                    boolean guide2 = SavePreferenceUtil
                                            .getBooleanDefaultTrue(
                                                    getContext(),
                                                    "ZIXUAN_GUIDE2");
                                    // The first guide starts when either flag is still set, so a
                                    // user with only the second guide pending sees both again. The
                                    // null check stops one fragment instance from opening the
                                    // guide twice.
                                    if (guide1 || guide2) {
                                        if (mDialog1 == null) {
                                            startFirstGuide();
                                        }
                                    }
                                } else {
                                    // 视图尚未完成布局，稍后再检查
                                    mUIHandler.sendEmptyMessageDelayed(
                                            ZIXUAN_GUIDE, 100);
                                }
                            } else {
                                mUIHandler.sendEmptyMessageDelayed(ZIXUAN_GUIDE,
                                        100);
                            }
                            break;

                        default :
                            break;
                    }
                }
            };
        }
        // 构建自选已存储列表数据
        mSavedCustomStockUtil = MTSavedCustomStockUtil
                .getInstance(mAct.getApplicationContext());
        // Registers this fragment for onCompleted and onFail callbacks of network syncs of the
        // saved list.
        mSavedCustomStockUtil.setOnSyncFromNetworkListener(this);
        mSavedCustomStockModels = mSavedCustomStockUtil.getSavedList();

        // The layout is built once and then reused. When reused, it is detached from its old
        // parent first, because a View can have only one parent and attaching it again would
        // throw.
        if (mContentView == null) {
            mContentView = new FavoriteLayuout(getActivity());
        } else {
            removeFromParent(mContentView);
        }
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(pm);
        mContentView.setIFavoriteClick(this);
        mContentView.setIVisibleChanged(this);
        SkinManager.getInstance().injectSkin(mContentView);
        // Passing null makes resumeDatas run updateList on a new thread instead of the calling
        // main thread.
        resumeDatas(null);
        mUIHandler.sendEmptyMessage(MSG_UPDATE_MARKET);
        mUIHandler.sendEmptyMessageDelayed(ZIXUAN_GUIDE, 100);
        mContentView.hideAllView();
        return mContentView;
    }

    /**
     * Runs on the main thread for every handler message. MSG_LOAD_UI_DATA binds the list only
     * while visible, MSG_TIME_DATA_REQUEST sends the deferred scroll request, MSG_UPDATE_TIME
     * reschedules itself and refreshes the visible rows, and MSG_UPDATE_MARKET hands the market
     * view to MTCommonPlate.
     */
    private void handleUI(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_UI_DATA :
                if (isVisible()) {
                    mContentView.setData(mListData);
                }
                break;
            case MSG_TIME_DATA_REQUEST :
                // Sends the deferred range only when a request is still marked in flight. If the
                // earlier reply already arrived, the stored range is dropped, and the next scroll
                // or timer tick requests instead.
                if (mbGettingTimeData) {
                    requestStockTime(mWaitNumFrom, mWaitNumTo);

                }
                break;
            case MSG_UPDATE_TIME :
                // Removing pending copies before re-posting keeps one 30-second tick queued, even
                // when several callers post MSG_UPDATE_TIME close together.
                mUIHandler.removeMessages(MSG_UPDATE_TIME);
                mUIHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME,
                        TIME_UPDATE_TIME_INTERVAL);
                updateCurrent();
                break;
            case MSG_UPDATE_MARKET :
                MTCommonPlate.getInstance().setMarket(
                        mContentView.getmFavoriteMarketView());
                break;
            default :
                break;
        }
    }

    /**
     * Rebuilds mListData from the saved models only when they differ, then asks the main thread to
     * bind the rows and refresh quotes. It is called on background threads (UpdateListView or the
     * EventBus thread). If another update is running or the lock is busy, it returns without
     * retrying.
     */
    private void updateList() {
        if (mbIsUpdating) {
            return;
        }
        if (mLockListData.tryLock()) {
            boolean needUpdate = false;
            try {
                mbIsUpdating = true;
                // mListData carries the trailing add row, so a matching list has one more entry
                // than the saved models; for example, 3 saved stocks need a list size of 4.
                if (mListData == null || (mSavedCustomStockModels.size() != (mListData
                        .size() - 1))) {
                    needUpdate = true;
                } else {
                    for (int i = 0; i < mSavedCustomStockModels.size(); i++) {
                        // Rows are compared position by position on stock id (ignoring case),
                        // market id and alarm. Any difference, including a simple reorder, forces
                        // a full rebuild.
                        if ((!mSavedCustomStockModels.get(i).getStockId()
                                .equalsIgnoreCase(
                                        mListData.get(i).getStockId()))
                                || mSavedCustomStockModels.get(i)
                                        .getMarketId() != mListData.get(i)
                                                .getMarketId()
                                                .intValue()||mSavedCustomStockModels.get(i)
                                                        .getAlarm() != mListData.get(i)
                                                .getAlarm()) {
                            needUpdate = true;
                            break;
                        }
                    }
                }

                if (!needUpdate) {
                    mbIsUpdating = false;
                    return;
                }

                // A fresh list is assigned rather than cleared, so quote data and fetch times held
                // on the old rows are not carried over.
                mListData = new ArrayList<>();
                for (MTCustomStockModel item : mSavedCustomStockModels) {
                    StockListItemData d = new StockListItemData(item);
                    mListData.add(d);
                }
                // The placeholder must stay last: the size-1 comparison above and the position
                // check in onStockItemClick depend on it.
                StockListItemData item = new StockListItemData();
                item.setAddItem(true);
                mListData.add(item);
                // 通知界面可以更新了
                mUIHandler.sendEmptyMessage(MSG_LOAD_UI_DATA);
                // Starts or restarts the 30-second refresh cycle for the rebuilt rows.
                mUIHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                mbIsUpdating = false;
            } catch (Exception e) {
                MTLog.e("updateList error: " + e);
                mbIsUpdating = false;
            } finally {
                mLockListData.unlock();
            }

        }
    }

    /**
     * Requests quotes for the rows that FavoriteLayuout reports as visible. A range like [0, 0]
     * passes this check, but requestStockTime rejects it because it needs from < to.
     */
    private void updateCurrent() {
        int[] range = mContentView.getVisibleRange();
        if (range[1] >= range[0] && range[0] >= 0) {
            requestStockTime(range[0], range[1]);
        }

    }

    /**
     * Builds and posts one quote request for rows in [from, to), skipping rows fetched within the
     * last 30 seconds. Example: with size 6, from 2, to 5, and row 3 fetched 10 s ago, rows 2 and
     * 4 add "id.market," entries and row 3 is skipped. Returns quietly when the range is empty,
     * out of bounds, or the lock is busy.
     */
    private void requestStockTime(final int from, final int to) {
        if (from >= to || mListData == null) {
            MTLog.e("requestStockTime return !!!");
            return;
        }
        String stocks = "";
        if (mLockListData.tryLock()) {

            // to is exclusive, so a value equal to the size is allowed; size 4 accepts to = 4 but
            // not 5. This early return releases the lock itself because it skips the final unlock.
            if (from >= mListData.size() || to > mListData.size()) {
                mLockListData.unlock();
                return;
            }
            for (int i = from; i < mListData.size() && i < to; i++) {
                StockListItemData item = mListData.get(i);
                // Rows inside the interval are left out entirely. For the rest, the fetch time is
                // stamped even when the row has no usable id, such as the add row, so it is not
                // considered again for 30 seconds.
                if (SystemClock.uptimeMillis() - item.getLastTime() >= TIME_UPDATE_TIME_INTERVAL) {
                    if (!TextUtils.isEmpty(item.getStockId())
                            && item.getMarketId() >= 0) {
                        stocks += item.getStockId() + "." + item.getMarketId() + ",";
                    }
                    item.setLastTime(SystemClock.uptimeMillis());
                }
            }
            // Clears the deferred range and marks a request as in flight before the network call,
            // so scroll events that arrive meanwhile are queued through MSG_TIME_DATA_REQUEST.
            mWaitNumFrom = mWaitNumTo = -1;
            mbGettingTimeData = true;
        } else {
            return;
        }
        if (!TextUtils.isEmpty(stocks)) {

            // All three data kinds are always requested; resolveResultDatas reads this string to
            // decide which sections to parse.
            mRequestStr = "timeline,marketstocks,minsline";

            // Uses the same tag as the post below, so an earlier outstanding quote call is
            // cancelled before the new one is sent.
            CallHelper.cancelCall("fav_" + mRequestStr);
            NetHelper.getPostJsonData(
                    MapParamsHelper.getStockBaseMap(mRequestStr, stocks, null,
                            null, "241"),
                    "tbdp/stock/product/tes", listener, "fav_" + mRequestStr,
                    String.class, true);
        } else {
            // Nothing to fetch, so the in-flight flag is cleared at once and scroll events go
            // straight to requestStockTime again.
            mbGettingTimeData = false;
        }
        mLockListData.unlock();
    }

    /**
     * Reorders the existing rows to the saved order without losing their fetched quotes. For
     * example, saved [B, A] with rows [A, B, add] becomes [B, A, add] using the same A and B
     * objects, while stocks not yet in the rows get new ones. It blocks on the lock and binds the
     * layout directly, since it runs on the main thread.
     */
    @Override
    public void onResume() {
        if (isInitComplete) {
            if (!isVisible()) {
                super.onResume();
                return;
            }
            if (mListData == null) {
                super.onResume();
                return;
            }
            mLockListData.lock();
            try {
            // Keys are "marketId_stockId", so the same code in two markets stays distinct. Rows
            // without a stock id, such as the old add row, are left out, and a fresh add row is
            // appended below.
            HashMap<String, StockListItemData> maps = new HashMap<>();
            for (StockListItemData data : mListData) {
                if (!TextUtils.isEmpty(data.getStockId())) {
                    maps.put(data.getMarketId() + "_" + data.getStockId(),
                            data);
                }
            }
            mListData.clear();
            for (MTCustomStockModel item : mSavedCustomStockModels) {
                if (maps.containsKey(item.getMarketId() + "_"
                        + item.getStockId())) {
                    mListData.add(
                            maps.get(item.getMarketId() + "_" + item
                                    .getStockId()));
                } else {
                    StockListItemData d = new StockListItemData(item);
                    mListData.add(d);
                }
            }
            StockListItemData item = new StockListItemData();
            item.setAddItem(true);
            mListData.add(item);
            // 通知界面可以更新了
            mContentView.setData(mListData);
            } finally {
                mLockListData.unlock();
            }

        }
        super.onResume();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (isInitComplete) {
            if (visible) {
                UserManagerHelper.setObs(this);
                UserManagerHelper.getNotReadInfos(null);
            } else {
                mUIHandler.removeMessages(MSG_UPDATE_TIME);
            }
        }
    }

    /**
     * @docs 更新未读消息数量
     *
     * @param count
     *
     */
    private void initSimAndNotReadMessages(int count) {
        // A count of zero or less is stored but leaves any badge already shown unchanged.
        mUnreadCount = count;
        if (mUnreadCount > 0) {
            mContentView.showMsg(mUnreadCount);
        }
    }

    /**
     * A non-null event means the call already comes from the EventBus background thread, so
     * updateList runs inline; null starts a new thread for it. Logged-in users sync only when
     * PHONE_GAP_IS_CREATED is set and always start the refresh timer, while logged-out users
     * always sync.
     */
    private void resumeDatas(UpdateTaskEvent event) {
        if (event != null) {
            updateList();
        } else {
            new UpdateListView().start();
        }
        if (MTUserInfoManager.getInstance(mAct).haveLogined()) {
            if (PHONE_GAP_IS_CREATED) {
                mSavedCustomStockUtil.syncListFromNetwork();
                PHONE_GAP_IS_CREATED = false;
            }
            mUIHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        } else {
            if (mSavedCustomStockUtil != null) {
                mSavedCustomStockUtil.syncListFromNetwork();
            }

        }
    }

    /**
     * Merges a quote reply into the rows. It updates the same row objects through a copied list,
     * keyed "stockId.marketId" as in the request, and then refills mListData from the copy. It
     * runs on an Rx computation thread with the lock held and posts a re-sort to the main thread
     * when the fragment is user-visible.
     */
    private void resolveResultDatas(String baseResp) {

        // Before the first build the list is null: merging is skipped, but the re-sort below is
        // still posted.
        if (mListData != null) {
            ArrayList<StockListItemData> tempDatas = new ArrayList<>();
            tempDatas.addAll(mListData);
                for (StockListItemData item : tempDatas) {
                    Map<String, MTDataModel> dataMaps = ResponseBean
                            .getMapBaseResult(baseResp);
                    if(mRequestStr.contains("timeline")){
                        for (StockListItemData ss : tempDatas) {

                            MTDataModel model = dataMaps.get(ss.getStockId() + "." + ss.getMarketId());
                            if (model != null) {
                                List<timelines> timeData = model.getTimeline();
                                if (EmptyUtils.isNotEmpty(timeData)) {
                                    // The change is the last trade minus the previous close, taken
                                    // from the first timeline entry only; atrade 10.5 with yclose
                                    // 10.0 gives 0.5.
                                    ss.setAtradeChangeValue(timeData.get(0).getAtrade() - timeData.get(0).getYclose());
                                    ss.setClose(timeData.get(0).getAtrade());
                                    ss.setYclose(timeData.get(0).getYclose());
                                }
                            }
                        }
                    }
                    if(mRequestStr.contains("marketstocks")){
                        for (StockListItemData ss : tempDatas) {

                            MTDataModel model = dataMaps.get(ss.getStockId() + "." + ss.getMarketId());
                            if (model != null) {
                                List<MarketStock> marketData = model.getMarketstocks();
                                if (EmptyUtils.isNotEmpty(marketData)) {
                                    ss.setAtraderate(marketData.get(0).getAtraderate());
                                    ss.setColor(marketData.get(0).getStockColors().getColors());
                                }
                            }
                        }

                    }
                    if (mRequestStr.contains("minsline")) {
                        for (StockListItemData ss : tempDatas) {

                            MTDataModel model = dataMaps.get(ss.getStockId() + "." + ss.getMarketId());
                            if(model != null){
                                List<minslines> minslinesList = model.getMinsline();
                                if(EmptyUtils.isNotEmpty(minslinesList)) {
                                    TimeDataDetail timeDataDetail = new TimeDataDetail();
                                    timeDataDetail.setCount(minslinesList.size());
                                    timeDataDetail.setDate(minslinesList.get(0).getTdate());
                                    timeDataDetail.setYclose(minslinesList.get(0).getYclose());
                                    // The opening price comes from the first minute bar of the
                                    // list.
                                    ss.setOpen(minslinesList.get(0).getAopen());

                                    List<TimeBaseInfoDetail> timeBaseInfoDetailList = new ArrayList<>();
                                    for (int i = 0; i < minslinesList.size(); i++) {
                                        TimeBaseInfoDetail timeBaseInfoDetail = new TimeBaseInfoDetail();
                                        String strTime = minslinesList.get(i).getTtime();
                                        String  time = "00:00:00";
                                        // The first two characters become the hour and the rest
                                        // the minutes, so "1130" becomes "11:30:00". A null
                                        // string, or one of two characters or fewer, falls back to
                                        // "00:00:00".
                                        if(strTime != null && strTime.length() > 2){
                                            time = strTime.substring(0, 2) + ":" + strTime.substring(2,strTime.length()) + ":00";
                                        }
                                        timeBaseInfoDetail.setTime(time);
                                        // Volume and close are set only when present in the bar,
                                        // otherwise the detail keeps its defaults.
                                        if(minslinesList.get(i).getVol() != null){
                                            timeBaseInfoDetail.setVolume((float)minslinesList.get(i).getVol());
                                        }
                                        if(minslinesList.get(i).getAtrade() != null){
                                            timeBaseInfoDetail.setClose(minslinesList.get(i).getAtrade().floatValue());
                                        }
                                        timeBaseInfoDetailList.add(timeBaseInfoDetail);
                                    }
                                    ss.setTimeKline(timeBaseInfoDetailList);
                                }

                            }
                        }

                    }


                }

            mListData.clear();
            mListData.addAll(tempDatas);
        }
        // sortDatasAgain touches views, so it is posted to the main looper from this computation
        // thread.
        if (getUserVisibleHint()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mContentView.sortDatasAgain();
                }
            });
        }
    }


    /**
     * Callback for a successful network sync of the saved list: it hides the loading dialog and,
     * if the fragment is visible, rebuilds the rows from the saved list on a new thread.
     */
    @Override
    public void onCompleted() {
        if (mAct != null) {
            mAct.dismissLoadingDialog();
        }
        if (isVisible()) {
            new UpdateListView().start();
        }
    }

    @Override
    public void onFail() {
        if (mAct != null) {
            mAct.dismissLoadingDialog();
        }
    }

    /**
     * Runs updateList off the main thread; its results reach the screen only through handler
     * messages.
     */
    class UpdateListView extends Thread {
        @Override
        public void run() {
            updateList();
        }
    }

    /**
     * @docs 自选页点击事件
     *
     */
    @Override
    public void onFavoriteClick(FavoriteLayuout.FavoriteClickTag tag) {
        if (tag == null) {
            return;
        }
        switch (tag) {
            case EDIT :
                if (MTUserInfoManager.getInstance(mAct).haveLogined()) {
                    if(FavoriteSortActivity.isCanEdit){

                    startActivity(new Intent(mAct,
                            FavoriteSortActivity.class));
                    mAct.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
                            android.R.anim.fade_out);
                    }
                    else{
                        ToastUtil.showToast("自选股尚未同步成功，稍后再试");
                    }
                } else {
                    if (mLoginDialog == null) {
                        mLoginDialog = new MTLoginDialog(mAct,
                                R.style.LoginDialog);
                    }
                    mLoginDialog.show();
                }
                break;
            case HEAD_LEFT :
                if (mContentView.isSimulation()) {
                }
                break;
            case SEARCH :
                ((IHomeMethod) getActivity()).searchStock();
                break;
        }
    }

    @Override
    public void NotReadMessageCount(int counts) {
        initSimAndNotReadMessages(counts);
    }

    /**
     * Scroll callback from FavoriteLayuout; events for the display mode not currently shown (grid
     * versus list) are ignored. While a request is in flight, only the latest range is kept and a
     * single retry is scheduled 3 seconds later; otherwise the range is requested at once.
     */
    @Override
    public void onVisibleChanged(boolean isGrid, int firstItem, int lastItem) {
        if (isGrid == mContentView.isGridType()) {
            if (mbGettingTimeData) {
                if (!mUIHandler.hasMessages(MSG_TIME_DATA_REQUEST)) {
                    mUIHandler.sendEmptyMessageDelayed(MSG_TIME_DATA_REQUEST,
                            TIME_REFRESH_WAIT);
                }
                mWaitNumFrom = firstItem;
                mWaitNumTo = lastItem;
            } else {
                requestStockTime(firstItem, lastItem);
            }
        }

    }


    @Override
    public void onStockItemClick(int position) {
        // The last position is the add row, so tapping it opens search instead of the detail
        // screen.
        if (position >= mListData.size() - 1) {
            ((IHomeMethod) getActivity()).searchStock();
            return;
        }
        // Fills the MTCacheStock singleton with the names, ids and market ids of every row that
        // has both a name and an id, plus the tapped position as index, then opens
        // MTDetailActivity. If the lock is busy, the tap is ignored.
        if (mLockListData.tryLock()) {
            ArrayList<String> mStockIDList = new ArrayList<String>();
            ArrayList<String> mStockNameList = new ArrayList<String>();

            ArrayList<Integer> mStockMarketIDList = new ArrayList<Integer>();

            MTCacheStock cacheStock = MTCacheStock.getInstance();

            cacheStock.clear();
            if(mListData.size()>position){
                for (int i = 0; i < mListData.size(); i++) {
                    StockListItemData stock = mListData.get(i);
                    if(stock.getStockName()==null||stock.getStockId()==null)
                        continue;
                    mStockNameList.add(stock.getStockName());
                    mStockIDList.add(stock.getStockId());
                    mStockMarketIDList.add(stock.getMarketId());
                }
            }

            cacheStock.setIdList(mStockIDList);
            cacheStock.setMarketIdList(mStockMarketIDList);
            cacheStock.setNameList(mStockNameList);
            cacheStock.setIndex(position);
            Intent intent = new Intent(getActivity(),
                    MTDetailActivity.class);
            startActivity(intent);
            mLockListData.unlock();
        }

    }

    @Override
    public void onIndexItemClick(int index) {
    }

    View mView;
    @SuppressLint("NewApi")
    public void startFirstGuide() {
        mView = getActivity().getWindow().getDecorView();//这个是activity的view
        if (mView != null) {
            mView.buildDrawingCache();
            Rect rect = new Rect();
            mView.getWindowVisibleDisplayFrame(rect);
            // The top of the visible display frame is used as the status bar height; every
            // vertical position below adds it so the overlays line up with the content.
            int statusBarHeights = rect.top; //上间距。
            Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高

            int widths = d.getWidth(); //宽度.

            int height = d.getHeight();

            // The drawing cache is enabled only for the crop and disabled again right after it.
            mView.setDrawingCacheEnabled(true);

            Bitmap bmp = Bitmap.createBitmap(mView.getDrawingCache(),0,MTMyActivity.GP(135)+statusBarHeights,widths,MTMyActivity.GP(320));
            mView.setDrawingCacheEnabled(false);

            if (mDialog1 == null) {
                mDialog1 = new MTGuideDialog(getActivity(), R.style.guideDialog);

            }
            mDialog1.setBgClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SavePreferenceUtil.save(getContext(), "ZIXUAN_GUIDE1", false);
                    mDialog1.cancel();
                    startSecondGuide();
                }
            });

            ImageView img = new ImageView(getActivity());
            img.setImageBitmap(bmp);
            mDialog1.setView(img, 0, MTMyActivity.GP(135),null);

            ImageView hintImg = new ImageView(getActivity());
            RelativeLayout.LayoutParams hintImgLp = new RelativeLayout.LayoutParams(MTMyActivity.GP(79),MTMyActivity.GP(120));
            hintImg.setLayoutParams(hintImgLp);
            hintImg.setBackground(getResources().getDrawable(R.drawable.zixuan_shou1));
            mDialog1.setView(hintImg,MTMyActivity.GP(505),MTMyActivity.GP(464)+statusBarHeights,hintImgLp);


            ImageView textImg = new ImageView(getActivity());
            RelativeLayout.LayoutParams textImgLp = new RelativeLayout.LayoutParams(MTMyActivity.GP(839),MTMyActivity.GP(125));
            textImg.setLayoutParams(textImgLp);
            textImg.setBackground(getResources().getDrawable(R.drawable.zixuan_text1));
            mDialog1.setView(textImg,MTMyActivity.GP(120),MTMyActivity.GP(595)+statusBarHeights,textImgLp);

            ImageView btnImg = new ImageView(getActivity());
            RelativeLayout.LayoutParams btnImgLp = new RelativeLayout.LayoutParams(MTMyActivity.GP(312),MTMyActivity.GP(102));
            btnImg.setLayoutParams(btnImgLp);
            btnImg.setBackground(getResources().getDrawable(R.drawable.guide_realize));
            mDialog1.setView(btnImg,MTMyActivity.GP(384),MTMyActivity.GP(888)+statusBarHeights,btnImgLp);

            mDialog1.show();
        }
    }

    @SuppressLint("NewApi")
    public void startSecondGuide() {
        int[] view = new int[2];
        View mView = mContentView.getSortType();
        mView.getLocationOnScreen(view);
        // The y coordinate is shifted up by the status bar height, and every overlay below is
        // positioned from this shifted value.
        view[1] =  view[1]-ScreenUtils.getStatusBarHeight(getActivity());

        mView.setDrawingCacheEnabled(true);

        Bitmap bmp = Bitmap.createBitmap(mView.getDrawingCache());
        mView.setDrawingCacheEnabled(false);

        if (mDialog2 == null) {
            mDialog2 = new MTGuideDialog(getActivity(), R.style.guideDialog);
        }
        mDialog2.setBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePreferenceUtil.save(getContext(), "ZIXUAN_GUIDE2", false);
                mDialog2.cancel();
            }
        });
        ImageView img = new ImageView(getActivity());
        img.setImageBitmap(bmp);
        mDialog2.setView(img, view[0], view[1],null);

        ImageView shouImg = new ImageView(getActivity());
        RelativeLayout.LayoutParams shouImgLp = new RelativeLayout.LayoutParams(MTMyActivity.GP(79),MTMyActivity.GP(120));
        shouImg.setLayoutParams(shouImgLp);
        shouImg.setBackground(getResources().getDrawable(R.drawable.zixuan_shou2));
        mDialog2.setView(shouImg,view[0]-MTMyActivity.GP(0),view[1] + MTMyActivity.GP(80),shouImgLp);

        ImageView textImg = new ImageView(getActivity());
        RelativeLayout.LayoutParams textImgLp = new RelativeLayout.LayoutParams(MTMyActivity.GP(782),MTMyActivity.GP(53));
        textImg.setLayoutParams(textImgLp);
        textImg.setBackground(getResources().getDrawable(R.drawable.zixuan_text_2));
        mDialog2.setView(textImg,MTMyActivity.GP(149), view[1] +MTMyActivity.GP(234),textImgLp);

        ImageView btnImg = new ImageView(getActivity());
        RelativeLayout.LayoutParams btnImgLp = new RelativeLayout.LayoutParams(MTMyActivity.GP(312),MTMyActivity.GP(102));
        btnImg.setLayoutParams(btnImgLp);
        btnImg.setBackground(getResources().getDrawable(R.drawable.guide_realize));
        mDialog2.setView(btnImg,MTMyActivity.GP(384),view[1] + MTMyActivity.GP(467),btnImgLp);
        mDialog2.show();
    }

    MTGuideDialog mDialog1;
    MTGuideDialog mDialog2;


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on a background thread, so resumeDatas runs updateList inline there,
     * and only while the fragment is visible. The market view refresh is posted to the main thread
     * every time.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUpdateTaskEvent(UpdateTaskEvent event) {
        if (isVisible()) {
            resumeDatas(event);
        }
        mUIHandler.sendEmptyMessage(MSG_UPDATE_MARKET);
    }


    /**
     * Reply handler for quote requests. On success, the string is parsed on an RxJava computation
     * thread. On failure nothing happens, so mbGettingTimeData stays set until the next
     * requestStockTime, which a deferred scroll message or timer tick triggers.
     */
    private HttpCallBack<String> listener =  new HttpCallBack<String>() {

        @Override
        public void onSuccess(final String baseResp) {
            Observable obs = Observable.just(baseResp);
            obs.subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe(new Subscriber<String>() {

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    MTLog.e("resolveResultDatas error: " + e);
                }

                @Override
                public void onNext(String s) {
                    // If the lock is busy, this reply is dropped without clearing
                    // mbGettingTimeData.
                    if (mLockListData.tryLock()) {
                        try {
                            resolveResultDatas(baseResp);
                            mbGettingTimeData = false;
                        } finally {
                            mLockListData.unlock();
                        }
                    }
                }


            });

        }

        @Override
        public void onFailure(String error) {
        }
    };




}
