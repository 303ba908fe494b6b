/*
 * Registers through the "me" tab, seeds the server with one message of each type plus six system
 * notices, then opens the message centre and checks its paging. It then opens every row in turn
 * and checks what each type does there. Message pages open inside the centre activity itself, and
 * back returns to the list. The helpers lastUrl, open and back all read the center field, so they
 * work only after the test has assigned it. The list is newest first: row 0 is the last message
 * sent and row 7 the sixth notice.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.umeng.socialize.ShareAction;

/** The message centre from the "me" page: the list by pages, and each message type's page. */
public class InfoCentreTest extends MeSteps {
    /**
     * The same number registers the account and addresses every seeded message.
     */
    static final String PHONE = "13800138010";
    /**
     * Assigned once the centre starts; the helpers below dereference it.
     */
    private MTMessageCenterActivity center;

    @Test
    public void theListComesByPagesAndEachTypeOpensItsPage() {
        registerFromMeTab(PHONE);
        for (int i = 1; i <= 6; i++) {
            server.sendMessage(PHONE, "6", "系统消息", "系统通知" + i, "通知内容" + i, null);
        }
        server.sendMessage(PHONE, "15", "红包消息", "新春红包", "红包已到账",
                JSON.parseObject("{href:'http://activity.example/redpacket'}"));
        server.sendMessage(PHONE, "14", "专属服务", "诊股视频更新", "1", null);
        server.sendMessage(PHONE, "13", "专属服务", "黄金组合调仓", "0", null);
        server.sendMessage(PHONE, "5", "账户消息", "特权即将到期", "您的特权将于7天后到期", null);
        server.sendMessage(PHONE, "4", "股价提醒", "浦发银行 突破预警价", "浦发银行现价已突破10.00元",
                JSON.parseObject("{stockId:'600000',marketId:1,kline:[{date:'20240102',open:10,high:10.5,low:9.8,"
                        + "price:10.2,volume:100000},{date:'20240103',open:10.2,high:10.6,low:10,price:10.4,volume:90000}]}"));
        server.sendMessage(PHONE, "11", "现货直播", "盘中直击", "",
                JSON.parseObject("{author:'王老师',ctype:1,ctypeName:'买入',content:'浦发银行 逢低关注'}"));
        server.sendMessage(PHONE, "8", "重大消息", "央行下调存款准备金率", "",
                JSON.parseObject("{source:'新华社',pageURL:'http://news.example/a/1.html'}"));

        click(main, R.id.homepage);
        click(main, R.id.my_yqs);
        click(main, R.id.my_message_layout);
        center = startNext(MTMessageCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.message_center_list);
        // The first page is 16 adapter rows, and the last of them, position 15, holds the "more"
        // button.
        runUntil("the first page", 10, () -> list.getAdapter().getCount() == 16);
        View more = list.getAdapter().getView(15, null, list).findViewById(R.id.button_more);
        assertTrue(more.getVisibility() == View.VISIBLE);
        more.performClick();
        // After the second page loads, position 15 holds a message the test never sent: the one
        // left by registration.
        runUntil("the second page", 10, () -> "注册成功".equals(rowText(list, 15)));
        Set<String> titles = new LinkedHashSet<>();
        for (int i = 0; i < 16; i++) {
            titles.add(rowText(list, i));
        }
        // Sixteen distinct values mean no two of the first 16 rows show the same content, so the
        // second page was appended rather than repeated.
        assertEquals(titles.toString(), 16, titles.size());
        // Loading the list must leave no unread messages.
        assertEquals(0, (int) MTUserInfoManager.getInstance().getUnReadCount());

        list.performItemClick(null, 0, 0);
        // The web view is looked up by id on each poll because it exists only once the news page
        // is built.
        runUntil("the news page loads", 10, () -> center.findViewById(R.id.news_overview) != null
                && "http://news.example/a/1.html".equals(lastUrl(R.id.news_overview)));
        WebView page = (WebView) center.findViewById(R.id.news_overview);
        // The shadow web view fires no client callbacks on load, so the test calls onPageFinished
        // itself before waiting for the title and source.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://news.example/a/1.html");
        runUntil("the news shown", 10, () -> texts(center).containsAll(java.util.Arrays.asList("央行下调存款准备金率", "新华社")));
        click(center, R.id.change_text_size);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_big).performClick();
        // Choosing the big size stores 3 as the text size. The same setting gives the live message
        // its 20 sp body later on.
        assertEquals(3, (int) MTUserInfoManager.getInstance().getTextSize());
        click(center, R.id.share);
        // The share text is the title, a colon and a space, then the page address.
        assertEquals("央行下调存款准备金率: http://news.example/a/1.html", ShareAction.lastOpened.text);
        // Its stock links open that stock, Shenzhen's (000001 is Shanghai's index too) as well as Shanghai's;
        // other links open in the browser.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/StockChannel/000001");
        MTDetailActivity szStock = startNext(MTDetailActivity.class);
        runUntil("the Shenzhen stock", 20, () -> texts(szStock).contains("平安银行"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/StockChannel/600000");
        MTDetailActivity shStock = startNext(MTDetailActivity.class);
        runUntil("the Shanghai stock", 20, () -> texts(shStock).contains("浦发银行"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/a/2.html");
        Intent browser;
        // Skips intents aimed at a component; the browser intent names none, only the data
        // address.
        do {
            browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (browser.getComponent() != null);
        assertEquals("http://news.example/a/2.html", browser.getDataString());
        back();

        // Row 1 is the live message. Its body is 20 sp because the big size chosen on the news
        // page persists.
        open(list, 1, "浦发银行 逢低关注");
        TextView body = (TextView) center.findViewById(R.id.live_content);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                center.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);
        click(center, R.id.share);
        // Live messages share as the type name, a colon, then the content.
        assertEquals("买入: 浦发银行 逢低关注", ShareAction.lastOpened.text);
        click(center, R.id.intent_btn);
        assertStarted(MTLiveActivity.class);
        back();
        // Back from the live screen must return to the centre, whose title is still shown.
        assertTrue(texts(center).contains("消息中心"));

        open(list, 2, "浦发银行现价已突破10.00元");
        click(center, R.id.intent_btn);
        // The alert's intent button opens the detail screen of the stock in the message's extras.
        MTDetailActivity alerted = startNext(MTDetailActivity.class);
        runUntil("the alerted stock", 20, () -> texts(alerted).contains("600000") && texts(alerted).contains("浦发银行"));
        back();
        open(list, 3, "您的特权将于7天后到期");
        back();

        // A plain user's level does not reach the gold combination: the upgrade prompt names it.
        list.performItemClick(null, 4, 0);
        runFor(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString()
                .contains("选股器"));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

        // The start is checked at once, without waiting; assertStarted discards any earlier
        // started intents of other types.
        list.performItemClick(null, 5, 0);
        assertEquals("video/index.html#/diagnosis", assertStarted(MTPhoneGapWebActivity.class)
                .getStringExtra("KEY_H5_PATH"));

        // Row 6 is the red packet, which loads its href into the same news_overview web view.
        open(list, 6, "新春红包");
        runUntil("the red packet page", 10, () -> "http://activity.example/redpacket".equals(lastUrl(R.id.news_overview)));
        back();
        // Row 7 is the sixth notice, the newest of the six.
        open(list, 7, "通知内容6");
    }

    private String lastUrl(int webView) {
        // Throws if the centre currently has no view with this id, which is why the news check
        // tests for null first.
        return shadowOf((WebView) center.findViewById(webView)).getLastLoadedUrl();
    }

    private static String rowText(ListView list, int position) {
        // Builds a fresh row with no convertView, so the value does not depend on what is scrolled
        // into view. The value is null where item_main is hidden, as on the "more" row.
        View row = list.getAdapter().getView(position, null, list);
        return row.findViewById(R.id.item_main).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.content)).getText().toString() : null;
    }

    private void open(ListView list, int position, String shown) {
        list.performItemClick(null, position, 0);
        // Waits until the given text shows anywhere in the centre's views, which is how an
        // in-place message page is detected.
        runUntil("message " + position + " shown", 10, () -> texts(center).contains(shown));
    }

    private void back() {
        center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaves 300 ms of clock for the page change to settle.
        runFor(300);
    }

    static Intent assertStarted(Class<?> type) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return next;
    }
}
