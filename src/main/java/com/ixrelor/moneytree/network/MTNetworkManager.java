/*
 * Process-wide singleton that fans connectivity broadcasts out to listeners. register adds a
 * listener and, on the first one, registers the receiver on the application context; unregister
 * removes it and unregisters the receiver once the list is empty. Each broadcast checks
 * connectivity once through MTNetworkHelper and passes that same flag to every listener.
 */
package com.ixrelor.moneytree.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered listeners whether a network is connected each time the connectivity
 * broadcast arrives. The broadcast receiver is registered while at least one listener is.
 */
public class MTNetworkManager {
    private static MTNetworkManager mInstance;

    private final Context mContext;
    private final List<MTINetworkListner> mListeners = new ArrayList<MTINetworkListner>();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = MTNetworkHelper.isNetworkConnected(context);
            // Loops over a copy so that a listener which registers or unregisters during its
            // callback does not cause ConcurrentModificationException.
            for (MTINetworkListner listener : new ArrayList<MTINetworkListner>(mListeners)) {
                listener.onNetworkChanged(isConnected);
            }
        }
    };

    private MTNetworkManager(Context context) {
        // Keeps the application context so the singleton does not hold an Activity, and
        // registering and unregistering both use this same context.
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized MTNetworkManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MTNetworkManager(context);
        }
        return mInstance;
    }

    public void register(MTINetworkListner listener) {
        // Duplicates are ignored, so each listener is called once per broadcast and a single
        // unregister removes it.
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
        // A size of 1 means the list just went from empty to one listener, the only time the
        // receiver needs registering.
        if (mListeners.size() == 1) {
            mContext.registerReceiver(mReceiver,
                    new IntentFilter(MTNetConst.Action.CONNECTIVITY_CHANGE_ACTION));
        }
    }

    public void unregister(MTINetworkListner listener) {
        // remove returns false for a listener that was never added, so unregistering it does
        // nothing and cannot unregister the receiver twice.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
