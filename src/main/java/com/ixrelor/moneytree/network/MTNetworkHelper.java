/*
 * Static connectivity check that asks the system ConnectivityManager for the active network and
 * returns true only when one exists and reports itself available.
 */
package com.ixrelor.moneytree.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MTNetworkHelper {
    /**
     * 判断当前网络状态是否可用
     *
     * @return true 可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Java asserts run only when assertions are enabled; otherwise a null manager reaches the
        // next line and throws NullPointerException.
        assert manager != null;
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

}
