/*
 * Sends push broadcasts to the app as the push SDK would, after the server has stored messages for
 * a registered user, and checks what each push and each message row opens. The first test opens a
 * notification and taps rows by type. It then swipes a row open to delete it and checks that a
 * reloaded list no longer has it. The second test sends custom messages and replays the
 * notifications the app itself posts back into the message centre. push builds each broadcast, and
 * swipeLeft synthesises the touch stream a row swipe needs.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.my.MTUrlNoticeActivity;
import com.ixrelor.moneytree.my.MTUserInfoMessageActivity;

import cn.jpush.android.api.JPushInterface;

/** Pushed messages: a notification opened, the message list acting by type, and a custom message's notification. */
public class PushTest extends MeSteps {
    /**
     * The number each test registers with and the server addresses its messages to.
     */
    static final String PHONE = "13800138020";

    @Test
    public void anOpenedNotificationShowsItsMessageAndTheListActsByType() {
        registerFromMeTab(PHONE);
        server.sendMessage(PHONE, "21", "", "", "", null);
        server.sendMessage(PHONE, "4", "股价预警", "浦发银行 突破预警价", "浦发银行现价已突破10.00元",
                JSON.parseObject("{stockName:'浦发银行',stockId:'600000',marketId:1}"));
        // sendMessage returns the stored message's id, kept here so the push can point at this
        // notice.
        String notice = server.sendMessage(PHONE, "8", "重大公告", "停牌公告", "浦发银行明日停牌一天",
                JSON.parseObject("{href:'http://notice.example/600000'}"));

        // The push names the notice by type and id, so the app both lists the messages and opens
        // that notice's page.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"pt\":\"8\",\"id\":\"" + notice + "\"}");
        MTUserInfoMessageActivity messages = startNext(MTUserInfoMessageActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.lv);
        runUntil("the list", 10, () -> list.getAdapter().getCount() == 6);
        // peekNextStartedActivity leaves the intent in place for assertStarted to take.
        runUntil("the notice opened", 10, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = InfoCentreTest.assertStarted(MTUrlNoticeActivity.class);
        assertEquals("停牌公告", page.getStringExtra("TITLE"));
        assertEquals("http://notice.example/600000", page.getStringExtra("URL"));
        assertTrue(texts(messages).containsAll(java.util.Arrays.asList("重大公告", "股价预警", "功能通知", "短线宝通知")));

        // Rows follow the list's order: row 1 is the stock alert, which opens the stock's detail.
        list.performItemClick(null, 1, 0);
        runUntil("the stock opened", 10, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        InfoCentreTest.assertStarted(MTDetailActivity.class);
        // Row 3 brings up the push-settings dialog rather than a page.
        list.performItemClick(null, 3, 0);
        runFor(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("消息推送设置"));
        dialog.dismiss();
        // A function notice for a function the user holds no privilege for.
        list.performItemClick(null, 2, 0);
        runFor(300);
        // The no-privilege prompt is recognised by its close button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.close) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Tapped in the list, the notice opens its page again.
        list.performItemClick(null, 0, 0);
        runUntil("the notice page", 10, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MTUrlNoticeActivity noticePage = startNext(MTUrlNoticeActivity.class);
        assertTrue(texts(noticePage).contains("停牌公告"));
        // The URL carried by the message reaches the page's WebView.
        assertEquals("http://notice.example/600000",
                shadowOf((android.webkit.WebView) noticePage.findViewById(R.id.webview)).getLastLoadedUrl());
        noticePage.finish();

        // Swiping the first row left opens its delete button; a short swipe closes it again.
        android.view.View row = list.getChildAt(0);
        // 60 pixels is too short a swipe, so the row springs back to no scroll; 400 pixels opens
        // it to GP(200), where the delete button shows.
        swipeLeft(list, row, 60);
        assertEquals(0, row.getScrollX());
        swipeLeft(list, row, 400);
        assertEquals(MTMyActivity.GP(200), row.getScrollX());
        row.findViewById(R.id.tv_del).performClick();
        // The toast marks the server's answer to the delete, after which the list holds five rows.
        runUntil("deleted", 10, () -> "消息删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, list.getAdapter().getCount());
        messages.finish();
        // A push with no extras just opens the message list, which is loaded again, so five rows
        // shows the delete was kept.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        MTUserInfoMessageActivity again = startNext(MTUserInfoMessageActivity.class);
        ListView list2 = (ListView) again.findViewById(R.id.lv);
        runUntil("the list without the notice", 10, () -> list2.getAdapter().getCount() == 5);
    }

    @Test
    public void aCustomMessageNotifiesAndItsNotificationOpensTheMessage() {
        registerFromMeTab(PHONE);
        // Custom messages are posted as notifications by the app itself; this one refers to a
        // stored message by id, while the type-15 one below carries its own URL and title.
        String expiry = server.sendMessage(PHONE, "5", "账户消息", "特权即将到期", "您的黄金特权将于7天后到期", null);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"pt\":\"5\",\"id\":\"" + expiry + "\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"pt\":\"15\",\"notifyMsgUrl\":\"http://activity.example/rp\","
                + "\"notifyMsgTitle\":\"新春红包\"}");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // One notification per custom message, each titled with the push's EXTRA_TITLE.
        assertEquals(2, shown.size());
        assertEquals("推送标题", shadowOf(shown.get(0)).getContentTitle().toString());

        // Each notification's content intent is replayed as the start intent of a directly built
        // message centre, as tapping the notification would do.
        MTMessageCenterActivity first = Robolectric.buildActivity(MTMessageCenterActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup().get();
        runUntil("the expiry page", 10, () -> texts(first).contains("您的黄金特权将于7天后到期"));
        MTMessageCenterActivity second = Robolectric.buildActivity(MTMessageCenterActivity.class,
                shadowOf(shown.get(1).contentIntent).getSavedIntent()).setup().get();
        runFor(300);
        // The type-15 message has no server copy: its title and URL come from the push itself.
        assertTrue(texts(second).contains("新春红包"));
        assertEquals("http://activity.example/rp",
                shadowOf((android.webkit.WebView) second.findViewById(R.id.news_overview)).getLastLoadedUrl());
    }

    /** A finger drawn left by this many pixels across the row. */
    private void swipeLeft(ListView list, android.view.View row, int pixels) {
        // All events share one down time t and step 10 ms apart, so the list sees a steady drag.
        long t = android.os.SystemClock.uptimeMillis();
        // The drag starts 10 pixels inside the list's right edge, halfway down the row, and moves
        // left in ten equal steps: for 400 pixels, 40 per step, ending at x minus 400.
        float x = list.getWidth() - 10;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - pixels * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - pixels, y, 0));
        // runFor lets the slide's animation time run out.
        runFor(600);
        // A frame drawn once the slide's time is up: the row settles where the list's scroller left it.
        android.view.View parent = (android.view.View) list.getParent();
        // The bitmap is only a target for the draw pass and is then discarded.
        parent.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(parent.getWidth(),
                parent.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A JPush broadcast as the push SDK sends it to the app's receiver. */
    private void push(String action, String extra) {
        Intent intent = new Intent(action);
        // The category is the app's package name, as the SDK sends its broadcasts, so the app's
        // receiver gets this one.
        intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, "推送标题");
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, "推送内容");
        // A null extra leaves EXTRA_EXTRA out entirely, for a push with no type or id.
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // The receiver is given time to act before the caller checks anything.
        runFor(300);
    }
}
