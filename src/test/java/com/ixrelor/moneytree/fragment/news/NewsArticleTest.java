/*
 * Robolectric tests of the news article screens, built on the base class's launch, login and
 * activity helpers. The first opens an article from the news tab and checks its loaded HTML, the
 * text size dialog, sharing, and stock links sent through the page's WebViewClient. The second
 * collects and un-collects an article, logging in at the first try. The third starts the URL-based
 * detail screen directly and checks its small text size. Text sizes are stored in the user info
 * manager: small as 1, big as 3.
 */
package com.ixrelor.moneytree.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTNewsDetailActivity;
import com.ixrelor.moneytree.NewsTestBase;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An article from the news tab: its page, text size, share, a stock link, collect after logging in. */
public class NewsArticleTest extends NewsTestBase {

    /**
     * The headline shared by the first two tests; openArticle finds its row by this text.
     */
    private static final String TITLE = "银行板块早盘走强，息差企稳预期升温";

    @Test
    public void anArticleShowsItsPageSizesSharesAndOpensItsStock() throws Exception {
        MTMyActivity main = launch();
        MTNewsActivity article = openArticle(main, TITLE);
        WebView page = (WebView) article.findViewById(R.id.webview);
        assertTrue(texts(article).contains(TITLE));
        assertTrue(texts(article).contains("摇钱术财经"));
        // The HTML is the data of the last loadDataWithBaseURL the shadow WebView recorded; it
        // must link 招商银行 to its StockChannel path.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("StockChannel/600036\">招商银行</a>"));
        // The loaded page hands the app its HTML to keep.
        pageCalls(page, "local_obj", "saveHTML", html);

        // The size button is the view tagged 1 inside the title bar.
        article.findViewById(R.id.news_title).findViewWithTag(1).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        assertTrue(sizes.isShowing());
        sizes.findViewById(R.id.text_big).performClick();
        // Big text gives a 150% zoom on the page and a stored size of 3, and the choice closes the
        // dialog.
        assertEquals(150, page.getSettings().getTextZoom());
        assertEquals(3, (int) MTUserInfoManager.getInstance(article).getTextSize());
        assertTrue(!sizes.isShowing());

        article.findViewById(R.id.share_area).performClick();
        // The share carries the title and the article's URL with its nid.
        assertEquals(TITLE, ShareAction.lastOpened.text);
        assertEquals("http://news.example/newsDetail?nid=1001", ShareAction.lastOpened.targetUrl);

        // The names in the text link to their stocks, Shenzhen's as well as Shanghai's.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/StockChannel/000001");
        // Calling the client directly does what the page does on a link tap; the detail screen
        // started by it is built and waited on until it names the stock. The two codes cover a
        // Shenzhen and a Shanghai stock.
        MTDetailActivity detail = startNext(MTDetailActivity.class);
        runUntil("the stock's detail", 20, () -> texts(detail).contains("平安银行"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://news.example/StockChannel/600036");
        MTDetailActivity other = startNext(MTDetailActivity.class);
        runUntil("the other stock's detail", 20, () -> texts(other).contains("招商银行"));
    }

    @Test
    public void collectingAsksToLogInThenCollectsAndUncollects() throws Exception {
        // An account is registered before launch so the login screen has one to log in with.
        register();
        MTMyActivity main = launch();
        MTNewsActivity article = openArticle(main, TITLE);
        article.findViewById(R.id.collection_area).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        // Collecting while logged out opens the login dialog, not the collect.
        assertTrue(login instanceof MTLoginDialog && login.isShowing());
        login.findViewById(R.id.login).performClick();
        loginOnNextScreen();
        // After the login the article screen stays open.
        assertFalse("the login returns to the article", article.isFinishing());

        MTNewsActivity again = openArticle(main, TITLE);
        // "收藏" is also the label before the state's answer, which must come before the tap.
        long opened = System.currentTimeMillis();
        // Both conditions must hold: the label is there and over 2000 ms of wall-clock time have
        // passed since the article opened.
        runUntil("the collect state is answered", 20,
                () -> texts(again).contains("收藏") && System.currentTimeMillis() - opened > 2000);
        again.findViewById(R.id.collection_area).performClick();
        runUntil("collected", 20, () -> texts(again).contains("已收藏"));
        // The toast is read straight after the label changes, so it is the collect's own.
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        MTNewsActivity third = openArticle(main, TITLE);
        // A newly opened article shows 已收藏, so the collected state outlives the screen that set
        // it.
        runUntil("the stand-in keeps it", 20, () -> texts(third).contains("已收藏"));
        third.findViewById(R.id.collection_area).performClick();
        runUntil("un-collected", 20, () -> texts(third).contains("收藏"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTextSizeDialogAlsoServesTheArticleOpenedByUrl() {
        // The screen takes its article id, title and URL from these three extras, and loads the
        // URL itself, not HTML data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTNewsDetailActivity.class)
                .putExtra("NEWS_ID", "1009").putExtra("NEWS_TITLE", "机构解密：上周北向资金加仓了哪些板块")
                .putExtra("NEWS_NEWS_URL", "http://news.example/newsDetail?nid=1009");
        MTNewsDetailActivity detail = start(MTNewsDetailActivity.class, intent);
        WebView page = (WebView) detail.findViewById(R.id.news_overview);
        assertEquals("http://news.example/newsDetail?nid=1009", shadowOf(page).getLastLoadedUrl());
        detail.findViewById(R.id.change_text_size).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_small).performClick();
        // Small text does not reload the article; the page is last asked to run the script that
        // reports its height, and the stored size becomes 1.
        assertEquals("javascript:window.local_obj.setHeight(getHeight())", shadowOf(page).getLastLoadedUrl());
        assertEquals(1, (int) MTUserInfoManager.getInstance(detail).getTextSize());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
