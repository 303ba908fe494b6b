// Stand-in for the Xiaomi game-center SDK: not the vendor's code, and no Xiaomi service behind it.
// It answers unpaid: miUniPay never pays, and reports a purchase the user cancelled (-18004)
// to the listener on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    private static final int PAY_CANCELLED = -18004;
    private static MiCommplatform sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(PAY_CANCELLED);
            }
        });
    }
}
