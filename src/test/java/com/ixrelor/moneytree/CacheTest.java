package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.ixrelor.moneytree.database.dao.MTNotificationDAO;

/** Local data: the notifications a push message leaves, read back by the H5 pages (PGNotificationService). */
public class CacheTest extends H5Steps {

    /** A custom message as the push SDK broadcasts it to the app's receiver. */
    private void push(String title, String message, String extra) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        runFor(300);
    }

    @Test
    public void pushedMessagesAreKeptForTheH5PagesUntilTheyClearThem() throws Exception {
        launch();
        push("到价提醒", "浦发银行已涨到8.00元", "{\"pt\":\"4\",\"id\":\"31\"}");
        push("活动通知", "新课程上线", "{\"pt\":\"15\",\"id\":\"32\",\"notifyMsgUrl\":\"http://cms.example/a\","
                + "\"notifyMsgTitle\":\"新课程\"}");
        // A message without its extra is not shown, and not kept.
        push("无效", "没有附加数据", null);

        openBundlePage("activity/diagnose.html", "个股诊断");
        JSONArray kept = new JSONArray(call("PGNotificationService", "getAllNotifications").text());
        assertEquals(kept.toString(), 2, kept.length());
        assertEquals("活动通知", kept.getJSONObject(0).getString("title"));
        assertEquals("http://cms.example/a", kept.getJSONObject(0).getString("url"));
        assertEquals("浦发银行已涨到8.00元", kept.getJSONObject(1).getString("content"));

        call("PGNotificationService", "clearAllNotifications");
        // Cleared on the database thread.
        runUntil("the table is cleared", 10, () -> new MTNotificationDAO(RuntimeEnvironment.getApplication())
                .getSavedNotifications().isEmpty());
        assertEquals("[]", call("PGNotificationService", "getAllNotifications").text());
    }
}
