/*
 * Exercises the live screens in Robolectric against the test servers. Room web pages must carry
 * the account in their address once a user is logged in. The intraday room's list pages must
 * filter by child type. Expert hearts must subscribe and unsubscribe through the server, and the
 * server's state must be read back on a new screen. Spot-metal messages are checked for text size
 * and sharing, and the home's expert-views feed for paging. The helpers read a shadow web view's
 * last address, or find a list fragment's view by its child-type argument.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.act.MTMoneyActivity;
import com.ixrelor.moneytree.aes.MD5;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.MTLiveListFragment;
import com.ixrelor.moneytree.view.xlistview.XListView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Live: the video and text rooms with the account signed in, the room lists by type, the experts. */
public class LiveRoomsTest extends NewsTestBase {

    /**
     * The suffix a logged-in room address gains: the phone, then the password passed through
     * MD5.getMD5Str.
     */
    private static final String ACCOUNT = "&mobile=" + PHONE + "&psw=" + MD5.getMD5Str(PASSWORD);

    private static String shownUrl(android.app.Activity room, int webView) {
        // Gives only the address the web view was last asked to load; fetch then asks the server
        // for that page's content.
        return shadowOf((WebView) room.findViewById(webView)).getLastLoadedUrl();
    }

    private static Intent intent(Class<?> screen) {
        // An explicit intent for starting a screen directly, without navigating to it.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void theRoomsSignTheLoggedInUserIn() throws Exception {
        register();
        MTMyActivity main = launch();
        openFunction(main, "视频直播");
        // The account is registered but not logged in, so the room opens with only app=1 and
        // greets a guest.
        String guest = shownUrl(startNext(LiveRoom.class), R.id.webview_liveroom);
        assertEquals("http://live.example/videolive/waplive?app=1", guest);
        assertTrue(fetch(guest).contains("欢迎，游客"));

        textView(main, "登录").performClick();
        loginOnNextScreen();
        openFunction(main, "视频直播");
        String signed = shownUrl(startNext(LiveRoom.class), R.id.webview_liveroom);
        // Logging in adds the account suffix to the guest address and changes nothing else.
        assertEquals(guest + ACCOUNT, signed);
        assertTrue(fetch(signed).contains("欢迎，用户5678"));

        // The text room, with the two addresses the word-live answer gives.
        LiveTextRoom text = start(LiveTextRoom.class, intent(LiveTextRoom.class)
                .putExtra("detailUrl", "http://live.example/textlive/detail")
                .putExtra("popularityUrl", "http://live.example/textlive/popularity"));
        String detail = shownUrl(text, R.id.webview_livetextroom);
        // The text room adds ?app=1 and the account to the detailUrl extra it was given.
        assertEquals("http://live.example/textlive/detail?app=1" + ACCOUNT, detail);
        assertTrue(fetch(detail).contains("银行股回调加仓"));
        text.findViewById(R.id.popularity_ranking).performClick();
        // The ranking button loads popularityUrl into the same web view.
        assertTrue(fetch(shownUrl(text, R.id.webview_livetextroom)).contains("人气排行"));
        text.findViewById(R.id.livetextroombtn_back).performClick();
        assertTrue(text.isFinishing());
    }

    /** The room's list page of this child type. */
    private static View pageView(MTLiveActivity live, int childType) {
        // Matches the MTLiveListFragment whose LIVE_CHILD_TYPE argument equals childType, with -1
        // for the room's first page. Returns null when the pager has not created that page yet.
        for (Fragment f : live.getSupportFragmentManager().getFragments()) {
            if (f instanceof MTLiveListFragment && f.getArguments().getInt(MTLiveListFragment.LIVE_CHILD_TYPE) == childType) {
                return f.getView();
            }
        }
        return null;
    }

    private static java.util.List<String> page(MTLiveActivity live, int childType) {
        View page = pageView(live, childType);
        // An empty list for a missing page lets runUntil keep polling until the page exists.
        return page == null ? java.util.Collections.emptyList() : texts(page);
    }

    /** Its messages (the list less its footer). */
    private static int rows(MTLiveActivity live, int childType) {
        // Throws if the page does not exist yet, so callers wait on page() first. For example, 9
        // adapter rows give 8 messages.
        return ((ListView) pageView(live, childType).findViewById(R.id.live_list)).getAdapter().getCount() - 1;
    }

    @Test
    public void theIntradayRoomListsByTypeAndItsExpertsAreSubscribed() throws Exception {
        // The LIVE_PARENT_TYPE extra selects the room; the title 盘中直播 is expected.
        MTLiveActivity live = start(MTLiveActivity.class, intent(MTLiveActivity.class).putExtra("LIVE_PARENT_TYPE", 70));
        ViewPager pager = (ViewPager) live.findViewById(R.id.live_view_pager);
        assertTrue(texts(live).contains("盘中直播"));
        runUntil("the room's messages", 20, () -> page(live, -1).contains("盘前提示"));
        assertEquals(8, rows(live, -1));
        live.findViewById(R.id.live_btn_buy).performClick();
        // The buy button moves the pager to item 1, the page of child type 1.
        assertEquals(1, pager.getCurrentItem());
        runUntil("the buy messages", 20, () -> page(live, 1).contains("电力新能源放量，低吸机会"));
        assertEquals(3, rows(live, 1));
        // The first page's message is absent here, which shows the list is filtered by type.
        assertFalse(page(live, 1).contains("盘前提示"));
        live.findViewById(R.id.live_btn_viewpoint).performClick();
        runUntil("the views", 20, () -> page(live, 3).contains("午盘小结"));
        assertEquals(3, rows(live, 3));

        // A guest's heart: the stand-in refuses, the app asks for a login.
        GridView guestExperts = experts(live);
        guestExperts.getChildAt(0).findViewById(R.id.live_expert_attention_area).performClick();
        // As a guest, the heart click finishes the live screen and hands over to the login screen.
        runUntil("the login screen", 20, live::isFinishing);
        register();
        loginOnNextScreen();

        // A new screen after login, so the experts and their hearts are loaded with the account.
        MTLiveActivity again = start(MTLiveActivity.class, intent(MTLiveActivity.class).putExtra("LIVE_PARENT_TYPE", 70));
        GridView experts = experts(again);
        View heart = experts.getChildAt(0).findViewById(R.id.live_expert_attention);
        assertEquals(R.drawable.love_normal, shadowOf(heart.getBackground()).getCreatedFromResId());
        experts.getChildAt(0).findViewById(R.id.live_expert_attention_area).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        // The hint dialog names the expert right away, while the heart turns pressed only after
        // the server answers.
        assertTrue(hint.isShowing() && ((TextView) hint.findViewById(R.id.attention_hint)).getText().toString().contains("李分析师"));
        runUntil("subscribed", 20, () -> shadowOf(heart.getBackground()).getCreatedFromResId() == R.drawable.love_pressed);

        // The expert's own page: the stand-in's state, and the heart there unsubscribes and subscribes.
        experts.performItemClick(experts.getChildAt(0), 0, 0);
        MTLiveExpertActivity expert = startNext(MTLiveExpertActivity.class);
        View remind = expert.findViewById(R.id.live_expert_btn_remind);
        runUntil("the expert's page", 20, () -> texts(expert).contains("收盘点评"));
        assertTrue(texts(expert).contains("李分析师") && texts(expert).contains("专注股指期货与宏观研判"));
        // The expert's page lists a single live message.
        assertEquals(1, ((ListView) expert.findViewById(R.id.live_expert_live_list)).getAdapter().getCount());
        assertEquals(R.drawable.love_pressed, shadowOf(remind.getBackground()).getCreatedFromResId());
        remind.performClick();
        runUntil("unsubscribed", 20, () -> shadowOf(remind.getBackground()).getCreatedFromResId() == R.drawable.love_normal);
        MTLiveExpertActivity later = start(MTLiveExpertActivity.class, expert.getIntent());
        View laterRemind = later.findViewById(R.id.live_expert_btn_remind);
        // The background stays null until the expert's state arrives from the server, hence the
        // null test.
        runUntil("the stand-in forgot it", 20, () -> laterRemind.getBackground() != null
                && shadowOf(laterRemind.getBackground()).getCreatedFromResId() == R.drawable.love_normal);
        laterRemind.performClick();
        // Clicking again on the fresh screen subscribes and turns the heart back to pressed.
        runUntil("subscribed again", 20, () -> shadowOf(laterRemind.getBackground()).getCreatedFromResId() == R.drawable.love_pressed);
    }

    private GridView experts(MTLiveActivity live) {
        live.findViewById(R.id.live_btn_expert).performClick();
        GridView experts = (GridView) live.findViewById(R.id.expert_list);
        // The wait's label counts three experts against an adapter count of four. It also needs
        // one laid-out child, so getChildAt(0) has a view to click.
        runUntil("the room's three experts", 20, () -> experts.getAdapter().getCount() == 4 && experts.getChildCount() > 0);
        return experts;
    }

    @Test
    public void theSpotRoomsMessagesOpenOneBySizeAndShare() throws Exception {
        register();
        loginOn(start(MTLoginActivity.class, intent(MTLoginActivity.class)));
        MTCacheStock cache = MTCacheStock.getInstance();
        // The detail screen is started with no extras and reads the contract from this shared
        // cache. It must be cleared and filled before the start.
        cache.clear();
        cache.setId("AG");
        cache.setName("现货白银");
        cache.setMarketId(200);
        MTDetailActivity detail = start(MTDetailActivity.class, intent(MTDetailActivity.class));
        // The live tab exists only once the contract's page has built its views.
        runUntil("the contract's page", 20, () -> detail.findViewById(R.id.news_traders_live) != null);
        detail.findViewById(R.id.news_traders_live).performClick();
        ListView lives = (ListView) detail.findViewById(R.id.spot_live_list);
        // Six adapter rows: five messages and the "more" row.
        runUntil("five messages and their more row", 20, () -> lives.getAdapter().getCount() == 6);
        // Scrolls the last row into view so a view exists for textView to find; the 300 ms let
        // layout run.
        lives.setSelection(5);
        runFor(300);
        textView(lives, "查看更多").performClick();
        MTLiveListAcitivty room = startNext(MTLiveListAcitivty.class);
        ListView list = (ListView) room.findViewById(R.id.live_list);
        runUntil("the spot room's messages", 20, () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        assertTrue(texts(room).contains("现货白银"));

        // Row 0 is the newest message, the one whose text the test waits for.
        list.performItemClick(list.getChildAt(0), 0, 0);
        MTLiveMessageDetailActivity message = startNext(MTLiveMessageDetailActivity.class);
        runUntil("the newest message", 20, () -> texts(message).contains("白银站稳日内均线，量能配合，前期多单可适当加仓。"));
        assertTrue(texts(message).contains("王老师") && texts(message).contains("加仓"));
        TextView body = (TextView) message.findViewById(R.id.live_content);
        message.findViewById(R.id.change_text_size).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_big).performClick();
        // The big size is 20 sp, that is 20 times scaledDensity in pixels, with half a pixel of
        // tolerance.
        assertEquals(20 * body.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.5f);
        message.findViewById(R.id.share).performClick();
        assertEquals("白银站稳均线，多单加仓", ShareAction.lastOpened.text);
        // Sharing sends a short summary as the text and the full body as targetUrl.
        assertEquals(body.getText().toString(), ShareAction.lastOpened.targetUrl);
    }

    @Test
    public void theHomesExpertViewsOpenTheWordLiveFeed() {
        MTMyActivity main = launch();
        // The home fills its word-live block from the server, so the test waits for the 专家观点
        // heading.
        runUntil("the home's word live", 20, () -> texts(main).contains("专家观点"));
        main.findViewById(R.id.home_more_btn).performClick();
        MTMoneyActivity feed = startNext(MTMoneyActivity.class);
        XListView list = (XListView) feed.findViewById(R.id.money_news);
        // The feed's first load gives an adapter count of 12.
        runUntil("the feed", 20, () -> list.getAdapter().getCount() == 12);
        assertTrue(texts(feed).contains("【李分析师·观点】收盘点评：两市成交平稳，北向资金小幅净流入，明日关注量能变化。"));
        // Scrolls to the last row so its "more" text exists; clicking it grows the adapter count
        // to 20.
        list.setSelection(list.getCount() - 1);
        runFor(300);
        textView(list, "查看更多").performClick();
        runUntil("the whole feed", 20, () -> list.getAdapter().getCount() == 20);
    }
}
