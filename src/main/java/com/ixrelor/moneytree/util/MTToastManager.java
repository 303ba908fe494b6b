/*
 * Posts Android notifications through one NotificationManager, which is fetched from the first
 * Context passed in and then shared by all three methods. showToast and toast post under id 0 and
 * cancel that id straight after, so nothing from them stays in the notification shade. showMessage
 * gives each message its own id from the shared counter MTConst.NOTIFICATION_MESSAGE_ID, so
 * messages stack instead of replacing one another.
 */
package com.ixrelor.moneytree.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.ixrelor.moneytree.R;

public class MTToastManager {


    /**
     * Set on the first call from that call's Context and reused by every later call, whatever
     * Context they pass.
     */
    private static NotificationManager mNotificationManager;
    private static int NOTIFICATION_ERROR = R.drawable.notification_error;

    public static void showToast(Context context, String msg) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // The tap target relaunches the caller's own class, using request code 0;
        // FLAG_UPDATE_CURRENT refreshes any matching pending intent that already exists.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()), PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mBuilder = new Notification.Builder(context)
                .setSmallIcon(NOTIFICATION_ERROR)
                .setContentText(msg)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).build();
        mNotificationManager.notify(0, mBuilder); // 所有notification的id都为0, 可以显示后立即消除
        mNotificationManager.cancel(0);
    }


    public static void toast(Context context, int ico, int string) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()), PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike showToast, this sets no content text and no default sound or vibration, and takes
        // its ticker from a string resource id.
        Notification mBuilder = new Notification.Builder(context)
                .setSmallIcon(ico)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setTicker(context.getText(string))
                .build();
        mNotificationManager.notify(0, mBuilder);
        mNotificationManager.cancel(0);
    }


    public static void showMessage(Context context, int icoResource,
                                         String title, String message, Intent intent) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        PendingIntent contentIntent = null;
        // The counter is bumped before use, so the PendingIntent request code and the notification
        // id are the same number. Distinct request codes keep each message's PendingIntent
        // separate instead of FLAG_UPDATE_CURRENT overwriting the previous one.
        MTConst.NOTIFICATION_MESSAGE_ID  = MTConst.NOTIFICATION_MESSAGE_ID + 1;
        // With a null intent the notification gets no content intent.
        if (intent != null) {
            contentIntent = PendingIntent.getActivity(context, MTConst.NOTIFICATION_MESSAGE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
        notification.setContentTitle(title);
        notification.setContentText(message);
        notification.setSmallIcon(icoResource);
        notification.setAutoCancel(true);
        notification.setContentIntent(contentIntent);
        notification.setDefaults(Notification.DEFAULT_ALL);
        notification.setWhen(System.currentTimeMillis());
        mNotificationManager.notify(MTConst.NOTIFICATION_MESSAGE_ID, notification.build());

        // The check runs after posting: an id of MAX_VALUE - 1 becomes MAX_VALUE, is posted, and
        // is then reset to 1, so the next message gets id 2.
        if ( MTConst.NOTIFICATION_MESSAGE_ID >= Integer.MAX_VALUE) {
            MTConst.NOTIFICATION_MESSAGE_ID = 1;
        }
    }
}
