/*
 * Broadcast receiver whose only effect is logging. It logs every action it receives and logs a
 * second line when the action is the connectivity-change constant; it notifies no listener.
 */
package com.ixrelor.moneytree.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixrelor.moneytree.util.MTLog;

public class MTNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MTLog.i("PfDataTransReceiver receive action " + action);
        // TextUtils.equals accepts a null action and returns false rather than throwing.
        if (TextUtils.equals(action, MTNetConst.Action.CONNECTIVITY_CHANGE_ACTION)) {
            MTLog.i("CONNECTIVITY_CHANGE_ACTION");
        }

    }
}
