/*
 * Polls the message list through UserAPI on a Timer, once at start and then every thirty minutes,
 * and logs each reply that comes back for GetMessagesList. Nothing is polled until startTask is
 * called with an auth token; onDestroy, onLowMemory or stopTask cancel the timer.
 */
package com.ixrelor.moneytree.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.inteface.ServiceAttacher;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTLog;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service implements OnResponseListener {
    private UserAPI mUserAPI;
    private Timer mTimer;
    private String mAuthToken;

    /**
     * 1000 * 60 * 30 = 1800000 ms, which is thirty minutes between polls.
     */
    private static final Long INTERVAL = 1000 * 60 * 30L;
    public static final String TAG = "NotificationService";

    @Override
    public IBinder onBind(Intent intent) {
        return new NotificationServerBinder();
    }

    @Override
    public void onCreate() {
        mUserAPI = new UserAPI();
        mTimer = new Timer();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        mTimer.cancel();
        super.onLowMemory();
    }

    @SuppressWarnings("unused")
    public void startTask(String authToken) {
        // Stored before scheduling because the Timer thread reads it on each run. Each call adds
        // another repeating task, and once the timer is cancelled, schedule throws
        // IllegalStateException.
        mAuthToken = authToken;
        mTimer.schedule(new NotificationTask(), 0, INTERVAL);
    }

    @SuppressWarnings("unused")
    public void stopTask() {
        mTimer.cancel();
    }

    @Override
    public void onResponse(Object t, String url, boolean fromCache) {
        // Null results and replies for other URLs are ignored.
        if (t != null && url.contains("GetMessagesList")) {
            MTLog.d(TAG, t.toString());
        }
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    private class NotificationServerBinder extends Binder implements ServiceAttacher {
        @Override
        public Service getService() {
            return NotificationService.this;
        }
    }

    private class NotificationTask extends TimerTask {
        @Override
        public void run() {
            mUserAPI.getMessagesList(NotificationService.this, mAuthToken, 1, 15);
        }
    }
}
