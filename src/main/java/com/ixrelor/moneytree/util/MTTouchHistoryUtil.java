/*
 * Singleton that records user events (page changes, button touches, error entries) and uploads
 * them in batches. The constructor reloads whatever the DAO still holds, so events kept from an
 * earlier run are sent too. The saveTouchEvent overloads fill in the user id and pass into the
 * seven-argument overload, while saveTouchEventAndWrongLog builds its own record and asks for an
 * upload at once. syncTouchListToRemote sends the buffer with this object as the listener, and
 * onResponse trims what was sent. mSendingCount links the two steps, so no second batch goes out
 * while one is pending.
 */
package com.ixrelor.moneytree.util;

import android.app.Activity;
import android.content.Context;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.api.RecordAPI;
import com.ixrelor.moneytree.database.dao.MTTouchHistoryDao;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTTouchHistoryModel;
import com.ixrelor.moneytree.network.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buffers touch events in memory and in the DAO, uploads them as one batch, then drops the sent
 * events from both once the upload has arrived.
 */
public class MTTouchHistoryUtil implements OnResponseListener {
    private final String TAG = "MTTouchHistoryUtil";


    private Context mContext;
    private MTTouchHistoryDao mTouchHistoryDao;
    private List<MTTouchHistoryModel> mTouchHistoryModels;

    private RecordAPI mRecordAPI;
    /** Events of the batch on its way to the server, the first ones of the buffer; 0 when none is. */
    private int mSendingCount;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MTTouchHistoryUtil sInstance;

    /**
     * The buffer starts as the DAO's stored list, and later appends and trims keep memory and
     * storage holding the same events.
     */
    private MTTouchHistoryUtil(Context context) {
        mContext = context;
        mTouchHistoryDao = new MTTouchHistoryDao(context);
        mTouchHistoryModels = mTouchHistoryDao.getTouchHistoryList();
        mRecordAPI = new RecordAPI();
    }

    public static MTTouchHistoryUtil getInstance(Context context) {
        Context baseContext = context;
        // An Activity is replaced by the application context because the singleton keeps its
        // context for good. Other context types are kept as given, and after the first call the
        // context argument is ignored.
        if (baseContext instanceof Activity) {
            baseContext = MTMoneyTreeApplication.getApplication();
        }
        if (sInstance == null) {
            synchronized (MTTouchHistoryUtil.class) {
                if (sInstance == null) {
                    sInstance = new MTTouchHistoryUtil(baseContext);
                }
            }
        }
        return sInstance;
    }



    /**
     * touchPage 当前页
     * 保存页面touch事件
     */
    public void saveTouchEvent(Integer touchAction, String touchPage){
        // Records a page change. The event's page is the previous page and its button slot holds
        // the new page. For example, with PAGE_BEFORE "home" and touchPage "detail", the event is
        // sent as extra1 "home" and extra2 "detail", and then PAGE_BEFORE becomes "detail".
        if(MTRecord.PAGE_BEFORE != touchPage) {
            String userId = MTUserInfoManager.getInstance(mContext).getUserId();
            saveTouchEvent(userId, touchAction, MTRecord.PAGE_BEFORE, touchPage, null, null, null);
            MTRecord.PAGE_BEFORE = touchPage;
        }
    }

    /**
     * touchPage 当前页
     * touchButton 事件名称
     * 保存触摸事件
     */
    public void saveTouchEvent(Integer touchAction, String touchPage, String touchButton){
        // touchButton fills the event's page field and the button field stays null, so on upload
        // touchButton is sent under "extra1".
        String userId = MTUserInfoManager.getInstance(mContext).getUserId();
        saveTouchEvent(userId, touchAction, touchButton, null, null, null, null);
    }

    /**
     * touchPage 当前页
     * touchButton 事件名称
     * 保存触摸事件
     */
    public void saveTouchEvent(Integer touchAction, String touchPage, String touchButton, String extra1, String extra2, String extra3){
        String userId = MTUserInfoManager.getInstance(mContext).getUserId();
        saveTouchEvent(userId, touchAction, touchPage, touchButton, extra1, extra2, extra3);
    }

    /**
     * userId 用户名
     * touchPage 当前页
     * touchButton 事件名称
     * 保存触摸事件
     */
    public void saveTouchEvent(String userId, Integer touchAction, String touchPage, String touchButton, String extra1, String extra2, String extra3){
        MTTouchHistoryModel touchHistoryModel = new MTTouchHistoryModel();
        // Same timestamp rule as saveTouchEventAndWrongLog: current millis minus what
        // MTActivity.getDiffTimeZoneRawOffset returns for "GMT+8".
        touchHistoryModel.setTouchTime(System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8"));
        touchHistoryModel.setUserId(userId);
        touchHistoryModel.setAppVersion(MTConst.VERSION);
        touchHistoryModel.setTouchAction(touchAction);
        touchHistoryModel.setTouchPage(touchPage);
        touchHistoryModel.setTouchButton(touchButton);
        touchHistoryModel.setExtra1(extra1);
        touchHistoryModel.setExtra2(extra2);
        touchHistoryModel.setExtra3(extra3);
        // Memory and DAO are appended together. The 100th buffered event uploads all 100, which
        // leave both once they have arrived.
        mTouchHistoryModels.add(touchHistoryModel);
        mTouchHistoryDao.insertTouchEvent(touchHistoryModel);
        // If a batch is pending, the sync call sends nothing. Each later save retries until
        // onResponse resets the count. For example, if 5 more events arrive while the 100 are
        // pending, the buffer holds 5 after success and waits for the next 100th.
        if(mTouchHistoryModels.size() >= 100){
            syncTouchListToRemote();
        }
    }

    /**
     * Error entry: extra1 is stored as the page and uploaded as "extra1", and extra5 is stored in
     * extra3 and uploaded as "extra5". It asks for an upload whatever the buffer size, but sends
     * nothing while a batch is pending.
     */
    public void saveTouchEventAndWrongLog(Integer touchAction, String extra1, String extra5){
        Long touchTime = System.currentTimeMillis() - MTActivity.getDiffTimeZoneRawOffset("GMT+8");
        String userId = MTUserInfoManager.getInstance(mContext).getUserId();
        MTTouchHistoryModel touchHistoryModel = new MTTouchHistoryModel();
        touchHistoryModel.setTouchTime(touchTime);
        touchHistoryModel.setUserId(userId);
        touchHistoryModel.setAppVersion(MTConst.VERSION);
        touchHistoryModel.setTouchAction(touchAction);
        touchHistoryModel.setTouchPage(extra1);
        touchHistoryModel.setTouchButton(null);
        touchHistoryModel.setExtra1(null);
        touchHistoryModel.setExtra2(null);
        touchHistoryModel.setExtra3(extra5);
        mTouchHistoryModels.add(touchHistoryModel);
        mTouchHistoryDao.insertTouchEvent(touchHistoryModel);
        syncTouchListToRemote();
    }


    public void syncTouchListToRemote(){
        // One map per buffered event in buffer order, so the first mSendingCount entries of the
        // buffer are exactly the events sent. Null or empty fields are left out of the map. The
        // page, button and extra1 to extra3 fields go out as "extra1" to "extra5".
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int size = mTouchHistoryModels.size();
        for(int index = 0; index < size; index++){
            MTTouchHistoryModel touchHistoryModel = mTouchHistoryModels.get(index);
            Map<String, Object> params = new HashMap<>();
            if(touchHistoryModel.getUserId() != null && !touchHistoryModel.getUserId().equals("")){
                params.put("userName", touchHistoryModel.getUserId());
            }
            if(touchHistoryModel.getAppVersion() != null && !touchHistoryModel.getAppVersion().equals("")){
                params.put("appVersion", touchHistoryModel.getAppVersion());
            }
            if(touchHistoryModel.getTouchTime() != null && !touchHistoryModel.getTouchTime().equals("")){
                params.put("eventTime", touchHistoryModel.getTouchTime());
            }
            if(touchHistoryModel.getTouchAction() != null && !touchHistoryModel.getTouchAction().equals("")){
                params.put("eventType", touchHistoryModel.getTouchAction());
            }
            if(touchHistoryModel.getTouchPage() != null && !touchHistoryModel.getTouchPage().equals("")){
                params.put("extra1", touchHistoryModel.getTouchPage());
            }
            if(touchHistoryModel.getTouchButton() != null && !touchHistoryModel.getTouchButton().equals("")){
                params.put("extra2", touchHistoryModel.getTouchButton());
            }
            if(touchHistoryModel.getExtra1() != null && !touchHistoryModel.getExtra1().equals("")){
                params.put("extra3", touchHistoryModel.getExtra1());
            }
            if(touchHistoryModel.getExtra2() != null && !touchHistoryModel.getExtra2().equals("")){
                params.put("extra4", touchHistoryModel.getExtra2());
            }
            if(touchHistoryModel.getExtra3() != null && !touchHistoryModel.getExtra3().equals("")){
                params.put("extra5", touchHistoryModel.getExtra3());
            }
            list.add(params);
        }
        // An empty buffer sends no request, nor does one while a batch is on its way. The buffer
        // and DAO keep the events until onResponse hears that they arrived.
        if(list.size() > 0 && mSendingCount == 0){
            // Counted before the request because more events may be appended while it is pending;
            // onResponse removes only this many from the head.
            mSendingCount = list.size();
            mRecordAPI.setRecordMobile(this, list);
            MTLog.d(TAG, list.toString());
        }
    }

    /**
     * Drops every buffered event from memory and storage without uploading it.
     */
    public void clear(){
        mTouchHistoryModels.clear();
        mTouchHistoryDao.clear();
    }


    @Override
    public void onResponse(Object response, String actionId, boolean rawData) {
        // A null response is a failed upload: its events stay for the next one.
        if (response != null) {
            // Only the sent prefix goes. The DAO is then emptied and rewritten from what remains.
            // For example, if 100 were sent and 3 arrived meanwhile, the buffer and the DAO both
            // end with those 3.
            mTouchHistoryModels.subList(0, mSendingCount).clear();
            mTouchHistoryDao.clear();
            for (MTTouchHistoryModel model : mTouchHistoryModels) {
                mTouchHistoryDao.insertTouchEvent(model);
            }
        }
        // Reset after both success and failure, so after a failure the next sync resends the old
        // events together with any new ones.
        mSendingCount = 0;
    }

    @Override
    public boolean isDisable() {
        return false;
    }


}
