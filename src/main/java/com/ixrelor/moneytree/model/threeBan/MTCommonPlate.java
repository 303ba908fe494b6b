/*
 * Keeps the latest quote data for three fixed index codes and refreshes it on a background thread.
 * A single instance is built at class load, and startTask makes sure a HandlerThread-backed
 * handler exists, points it at that instance and schedules the first refresh message. Each refresh
 * message calls synData, which posts the codes to the server and on success replaces the cached
 * map and posts an UpdateTaskEvent, then schedules the next message. Views are filled from the
 * cached map, and cancelTask drops pending messages so the cycle stops.
 */
package com.ixrelor.moneytree.model.threeBan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.MTItemViewMarket;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于通用的自动刷新的指数
 */
public class MTCommonPlate {
    private Map<String, MTDataModel> datas;
    public static final int REFRESH_INTERRUPT = 0x1000;
    private MyHandler mHandler;
    private static MTCommonPlate mInstance = new MTCommonPlate();
    /**
     * Refresh period in milliseconds: 45 * 1000 = 45000, or 45 seconds.
     */
    public static final long TIME_INTERVAL = 45 * 1000;

    private MTCommonPlate() {
        init();
    }

    /**
     * Creates the worker thread and handler once and reuses them later. When run from the
     * constructor, the static instance field is not yet assigned, so the handler receives null
     * here and startTask supplies the instance.
     */
    private void init() {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("MyHandlerThread");
            thread.start();
            mHandler = new MyHandler(mInstance, thread.getLooper());
        }
    }

    /**
     * The first refresh fires after 45000 - 10000 = 35000 ms, and later ones 45000 ms apart;
     * calling this again while a cycle runs queues another message and starts a second cycle.
     */
    public void startTask() {
        init();
        mHandler.setmMTReference(mInstance);
        delayMillis(TIME_INTERVAL-10000);

    }

    /**
     * Passing null removes every pending message and callback; the HandlerThread itself keeps
     * running.
     */
    public void cancelTask() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

    }

    public static MTCommonPlate getInstance() {
        return mInstance;
    }

    public void synData() {
        NetHelper.getPostJsonData(MapParamsHelper.getStockFinaecReporMap("marketstocks", "000001.1,399001.2,399006.2"),
                "tbdp/stock/product/tes",
                new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Replaces the whole map on each success; a failure leaves the previous
                        // map in place.
                        datas = ResponseBean.getMapBaseResult(data);
                        EventBus.getDefault().post(
                                new UpdateTaskEvent());
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                }, "tbdp/stock/product/tes", String.class, false);
    }

    private void delayMillis(long delayMillis) {
        Message msg = new Message();
        msg.what = REFRESH_INTERRUPT;
        mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void updateMarket(MTItemViewMarket[] mMarketView) {
        if (!EmptyUtils.isEmpty(datas))
            setMarket(mMarketView);
    }

    /**
     * Expects at least three views: index 0 gets 000001.1, index 1 gets 399001.2 and index 2 gets
     * 399006.2.
     */
    public void setMarket(MTItemViewMarket[] mMarketView) {
        if (!EmptyUtils.isEmpty(datas)) {
            updateViewContetn(mMarketView[0], "000001.1");
            updateViewContetn(mMarketView[1], "399001.2");
            updateViewContetn(mMarketView[2], "399006.2");
        }
    }

    /**
     * Shows only the first entry of the key's market stock list.
     */
    private void updateViewContetn(MTItemViewMarket mt, String key) {

        mt.setData(datas.get(key).getMarketstocks().get(0));
    }

    public class MyHandler extends Handler {
        WeakReference<MTCommonPlate> mMTReference;

        public MyHandler(MTCommonPlate plate, Looper lp) {
            super(lp);
            setmMTReference(plate);
        }

        public void setmMTReference(MTCommonPlate reference) {
            if (reference != null) {
                mMTReference = new WeakReference<>(
                        reference);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Runs on the worker thread and reads the reference set by the constructor or
            // startTask; refresh and rescheduling happen only while it resolves to an instance.
            MTCommonPlate mtmPlate = mMTReference.get();
            switch (msg.what) {
                case REFRESH_INTERRUPT:
                    if (mtmPlate != null) {
                        mtmPlate.synData();
                        mtmPlate.delayMillis(TIME_INTERVAL);
                    }
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    }
}
