/*
 * Tests the money tab's top-news WebView: the URL it loads, the order of the served page, links
 * the page hands to a separate web screen, back navigation through that screen's history, and a
 * phone link that waits for permission. Robolectric's WebView does not navigate by itself, so the
 * test pushes history entries and calls onPageStarted on its own. Page contents are fetched from
 * the test server.
 */
package com.ixrelor.moneytree.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixrelor.moneytree.MTCommonWebViewActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.NewsTestBase;
import com.ixrelor.moneytree.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The money tab's web page of top news, its links in their own web screen, back through its history. */
public class NewsMoneyTabTest extends NewsTestBase {

    private static final String TOP = "http://cms.example/h/toNews?view=moneytree";
    private static final String ARTICLE = "http://news.example/newsDetail?nid=1001";

    @Test
    public void theMoneyTabsPageOpensItsLinksAndGoesBackThroughTheirHistory() throws Exception {
        MTMyActivity main = launch();
        main.findViewById(R.id.money).performClick();
        runFor(300);
        // The fragment is looked up by its tag, and its root view is the WebView.
        WebView top = (WebView) main.getSupportFragmentManager().findFragmentByTag("MTTop24Fragment").getView();
        assertTrue(top.isShown());
        assertEquals(TOP, shadowOf(top).getLastLoadedUrl());
        String page = fetch(TOP);
        // The page is fetched directly to check the order of its items and that it links to the
        // article.
        assertTrue(page, page.indexOf("午后电力新能源板块活跃") < page.indexOf("银行板块早盘走强"));
        assertTrue(page.contains("href=\"" + ARTICLE + "\""));

        WebViewClient topClient = shadowOf(top).getWebViewClient();
        // true means the app takes over the link and starts its own web screen.
        assertTrue(topClient.shouldOverrideUrlLoading(top, ARTICLE));
        MTCommonWebViewActivity web = startNext(MTCommonWebViewActivity.class);
        WebView view = (WebView) web.findViewById(R.id.my_webview);
        assertEquals(ARTICLE, shadowOf(view).getLastLoadedUrl());
        // Pushing the entry and calling onPageStarted stands in for the load the shadow does not
        // perform, and lets the screen update its title.
        shadowOf(view).pushEntryToHistory(ARTICLE);
        shadowOf(view).getWebViewClient().onPageStarted(view, ARTICLE, null);
        assertTrue(texts(web).contains("TOP资讯") && view.isShown());

        // A link inside is followed in the same view; back walks the history, then closes.
        String stock = "http://news.example/StockChannel/600036";
        assertTrue(fetch(ARTICLE).contains(stock));
        // false leaves the link to the same view, so it becomes another history entry.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, stock));
        shadowOf(view).pushEntryToHistory(stock);
        assertTrue(fetch(stock).contains("招商银行"));
        // The first back returns to the article and keeps the screen open; the second has no
        // history left and finishes it.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ARTICLE, view.getUrl());
        assertFalse(web.isFinishing());
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());

        // The page's phone link calls only once the permission is given.
        assertTrue(topClient.shouldOverrideUrlLoading(top, "tel:5550100"));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Clears any activity started so far, so peekNext afterwards sees only the call started
        // once the permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        topClient.shouldOverrideUrlLoading(top, "tel:5550100");
        Intent call = peekNext();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }
}
