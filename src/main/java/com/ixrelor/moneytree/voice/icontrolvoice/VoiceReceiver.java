/*
 * Turns broadcast actions into calls on the shared player, posting a VoiceEvent after each so
 * subscribers can refresh. The player and notification are re-read from the VoiceDataInstance
 * singleton on every broadcast. Actions other than CANCEL run only while both are stored.
 */
package com.ixrelor.moneytree.voice.icontrolvoice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrelor.moneytree.bean.events.VoiceEvent;

import org.greenrobot.eventbus.EventBus;

public class VoiceReceiver extends BroadcastReceiver {

    /**
     * Matched against intent.getAction(); senders must use these exact strings, and a null action
     * matches none.
     */
    public static String START = "START";
    public static String PAUSE = "PAUSE";
    public static String ABOVE = "ABOVE";
    public static String NEXT = "NEXT";
    public static String CANCEL = "CANCEL";
    public static String RESTART = "RESTART";

    public iMusic iMusic;
    public Notification notification;

    @Override
    public void onReceive(Context context, Intent intent) {

        String filterStr = intent.getAction();

        iMusic = VoiceDataInstance.getInstance().getiMusic();
        notification = VoiceDataInstance.getInstance().getNotification();

        // Handled before the null check below, so the notification is removed and the shared data
        // cleared even when nothing is stored.
        if (CANCEL.equals(filterStr)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(VoiceDataInstance.getInstance().getNotificationFlags());
            // iMusic was read before this clear, so the field still holds the player to cancel.
            VoiceDataInstance.getInstance().clearAllDatas();
            if (iMusic != null) {
                iMusic.cancel();
            }
            EventBus.getDefault().post(new VoiceEvent());
        }

        // A missing player or notification blocks every control here, while CANCEL above still
        // runs.
        if (iMusic != null && notification != null) {
            if (START.equals(filterStr)) {
                iMusic.start();
                EventBus.getDefault().post(new VoiceEvent());
            } else if (PAUSE.equals(filterStr)) {
                iMusic.pause();
                EventBus.getDefault().post(new VoiceEvent());
            } else if (ABOVE.equals(filterStr)) {
                iMusic.above();
                EventBus.getDefault().post(new VoiceEvent());
            } else if (NEXT.equals(filterStr)) {
                iMusic.next();
                EventBus.getDefault().post(new VoiceEvent());
            } else if (RESTART.equals(filterStr)) {
                iMusic.reStart();
                EventBus.getDefault().post(new VoiceEvent());
            }
        }
    }
}
