package com.ixrelor.moneytree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixrelor.moneytree.act.FrameActivityStack;
import com.ixrelor.moneytree.cache.MTCacheMap;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.jpush.MTPushManager;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.ToastUtil;
import com.lanvara.moneytree.update.MTUpdateManager;

/**
 * The application: holds itself for code without a context, tracks whether any of its activities
 * is in the foreground, and sets up at start the singletons the rest of the code only reads.
 */
public class MTMoneyTreeApplication extends Application {

    public static MTMoneyTreeApplication sApp;

    /**
     * Activities started and not yet stopped. Moving from one activity to the next starts the new
     * one before stopping the old, so this stays above 0 until the app leaves the foreground.
     */
    private static int sStartedActivities = 0;

    public static MTMoneyTreeApplication getApplication() {
        return sApp;
    }

    public static Context getAppContext() {
        return sApp;
    }

    public static boolean getIsForeround() {
        return sStartedActivities > 0;
    }

    public MTCacheMap getCacheMap() {
        return MTCacheMap.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The main screen and the login flow's screens, which a login closes; the screen
                // that asked for the login stays for its result.
                if (activity instanceof MTMyActivity || activity instanceof MTLoginActivity
                        || activity instanceof MTRegisterAcitivity || activity instanceof MTRetrievePasswordActivity) {
                    FrameActivityStack.create().add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                FrameActivityStack.create().remove(activity);
            }
        });

        // MTCacheStock.getInstance() and MTUpdateManager.getInstance() only return what these
        // made.
        MTCacheStock.makeInstance(this);
        MTUpdateManager.makeInstance(this);
        SkinManager.getInstance().init(this);
        ToastUtil.initToast();
        MTPushManager.getInstance(this).init();
        MTConst.initUmeng();
    }
}
