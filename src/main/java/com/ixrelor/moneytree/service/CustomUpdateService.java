/*
 * Keeps the saved custom stock list in sync by running MTSavedCustomStockUtil.syncListFromNetwork
 * on a Timer thread every ten minutes, from service creation until onDestroy or stopTask. Bound
 * clients reach the instance through LocalBinder.
 */
package com.ixrelor.moneytree.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CustomUpdateService extends Service {
    public static final String TAG = "CustomUpdateService";
    private MTSavedCustomStockUtil mCustomStockUtil;
    private Timer mTimer;
    private final IBinder mBinder = new LocalBinder();

    /**
     * 10 * 60 * 1000 = 600000 ms, used as both the first delay and the period, so the first sync
     * happens ten minutes after onCreate.
     */
    private static final long INTER_VAL = 10 * 60 * 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        setupComponent();
        startTask();
    }

    private void setupComponent() {
        mCustomStockUtil = MTSavedCustomStockUtil.getInstance(this.getApplicationContext());
        mTimer = new Timer();
    }

    @SuppressWarnings("unused")
    public void startTask() {
        mTimer.schedule(new UpdateTask(), INTER_VAL, INTER_VAL);
    }

    @SuppressWarnings("unused")
    public void stopTask() {
        // A cancelled Timer throws IllegalStateException on any later schedule, so startTask
        // cannot run again on this instance after this call.
        mTimer.cancel();
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }


    public class LocalBinder extends Binder {
        public CustomUpdateService getService() {
            return CustomUpdateService.this;
        }
    }

    public class UpdateTask extends TimerTask {
        @Override
        public void run() {
            mCustomStockUtil.syncListFromNetwork();
        }
    }
}
