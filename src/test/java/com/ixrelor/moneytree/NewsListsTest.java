/*
 * Exercises the news list screens and the two article screens. The lists are reached from the home
 * grid, today's headlines, a contract's detail and a stock's notices. MTNewsDetailActivity
 * receives a URL, while MTNewsDetaiRequestActivity receives only an id. tap clicks a row and
 * returns the detail activity that click started; page returns its WebView, whose Robolectric
 * shadow reports the last URL or data it loaded. The first test saves a page through the
 * JavaScript bridge, then drops the network and expects that copy to be loaded as data. The paging
 * checks read an adapter count of 21 as a page of twenty plus its more row.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixrelor.moneytree.cache.MTCacheStock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** News lists by kind, each opening its article by URL (with the offline copy) or by id. */
public class NewsListsTest extends NewsTestBase {

    /**
     * The article's WebView; assertions go through its shadow's record of what was loaded.
     */
    private static WebView page(MTNewsDetailActivity detail) {
        return (WebView) detail.findViewById(R.id.news_overview);
    }

    private MTNewsDetailActivity tap(ListView list, int position) {
        // The row view and position are passed and the id is 0; the detail activity is whatever
        // startNext takes as the next started one.
        list.performItemClick(list.getChildAt(position), position, 0);
        return startNext(MTNewsDetailActivity.class);
    }

    @Test
    public void theGridsOrgNewsOpenByUrlAndStayReadableOffline() throws Exception {
        // Set before launch, so the app sees mounted external storage for the whole test,
        // including when the page is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MTMyActivity main = launch();
        openFunction(main, "机构新闻");
        MTTodayTopAssignNewsActivity org = startNext(MTTodayTopAssignNewsActivity.class);
        runUntil("the org news are listed", 20, () -> texts(org).contains("机构解密：上周北向资金加仓了哪些板块"));
        assertTrue(texts(org).contains("机构解密"));
        ListView list = (ListView) org.findViewById(R.id.list);
        // The org list holds exactly four items, with no more row.
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(texts(org).indexOf("白酒龙头动销平稳，机构持仓小幅回升") < texts(org).indexOf("医药板块机构调研升温，创新药受关注"));

        MTNewsDetailActivity first = tap(list, 0);
        String url = "http://news.example/newsDetail?nid=1009";
        // Online, the detail hands the article's URL straight to its WebView.
        assertEquals(url, shadowOf(page(first)).getLastLoadedUrl());
        // The page loads; its script hands the app the page to keep.
        pageLoads(page(first));
        runFor(200);
        assertTrue(texts(first).toString(), texts(first).contains("机构解密：上周北向资金加仓了哪些板块"));
        // pageCalls invokes local_obj.saveHTML with the fetched HTML, only if the method carries
        // @JavascriptInterface; this saved copy is what the offline open shows.
        pageCalls(page(first), "local_obj", "saveHTML", fetch(url));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the connectivity manager reports no connection, so the next
        // open takes the offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        MTNewsDetailActivity offline = tap(list, 0);
        // Offline, the page arrives through loadDataWithBaseURL instead of a URL, and its data
        // must hold the saved HTML.
        String kept = shadowOf(page(offline)).getLastLoadDataWithBaseURL().data;
        assertTrue(kept, kept.contains("北向资金") && kept.contains("机构解密"));
        // Row 1 was never opened online, so no copy was saved and the data holds the empty-content
        // text instead.
        MTNewsDetailActivity never = tap(list, 1);
        assertTrue(shadowOf(page(never)).getLastLoadDataWithBaseURL().data.contains("正文内容为空"));
    }

    @Test
    public void todaysHeadlinesGroupTheKindsAndTheStockNewsPageByTwenty() {
        MTTodayTopNewsActivity today = start(MTTodayTopNewsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MTTodayTopNewsActivity.class));
        // Waits for a group header's text, a sign that the grouped lists are filled.
        runUntil("the groups are filled", 20, () -> texts(today).contains("股票新闻-"));
        assertTrue(texts(today).contains("午后电力新能源板块活跃，资金流入明显"));
        ExpandableListView groups = (ExpandableListView) today.findViewById(R.id.today_top_news_list);
        // Flat position 1 of the expandable list starts an article whose NEWS_ID extra is "1018".
        groups.performItemClick(groups.getChildAt(1), 1, 0);
        assertEquals("1018", peekNext().getStringExtra("NEWS_ID"));
        // Takes that started detail, so the next startNext finds the stock list rather than this
        // article.
        startNext(MTNewsDetailActivity.class);

        // stock_more lives inside the first group's view and opens the full stock list.
        groups.getChildAt(0).findViewById(R.id.stock_more).performClick();
        MTTodayTopAssignNewsActivity stock = startNext(MTTodayTopAssignNewsActivity.class);
        ListView list = (ListView) stock.findViewById(R.id.list);
        runUntil("a page of stock news and its more row", 20, () -> list.getAdapter().getCount() == 21);
        assertTrue(texts(stock).contains("股票新闻"));
        // Selecting position 20 brings the more row on screen; textView returns only shown views,
        // so it could not find the row otherwise.
        list.setSelection(20);
        runFor(300);
        textView(list, "查看更多").performClick();
        // The count stays 21 while the more row disappears, so the second page added one item in
        // the more row's place.
        runUntil("the next page is added", 20, () -> list.getAdapter().getCount() == 21 && textView(list, "查看更多") == null);
        assertTrue(texts(stock).contains("节前白酒备货启动，区域酒企动销改善"));
    }

    @Test
    public void aContractsNewsListOpensFromItsDetail() {
        // MTDetailActivity shows the contract held by this singleton, so the cache is cleared and
        // refilled before the activity starts.
        MTCacheStock cache = MTCacheStock.getInstance();
        cache.clear();
        cache.setId("AG");
        cache.setName("现货白银");
        cache.setMarketId(200);
        MTDetailActivity detail = start(MTDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MTDetailActivity.class));
        // news_list may not exist until the detail builds its news section, hence the null check;
        // 6 is five items plus the more row.
        runUntil("the contract's news and their more row", 20, () -> detail.findViewById(R.id.news_list) != null
                && ((ListView) detail.findViewById(R.id.news_list)).getAdapter().getCount() == 6);
        ListView news = (ListView) detail.findViewById(R.id.news_list);
        // Position 5 is the more row, brought into view so textView can find it.
        news.setSelection(5);
        runFor(300);
        textView(news, "查看更多").performClick();
        MTDetailNewsListActivity spot = startNext(MTDetailNewsListActivity.class);
        runUntil("the spot news are listed", 20, () -> texts(spot).contains("现货白银早盘窄幅震荡，关注美元指数走向"));
        assertTrue(texts(spot).toString(), texts(spot).contains("现货白银") && texts(spot).contains("-新闻"));
        ListView list = (ListView) spot.findViewById(R.id.list);
        // The full spot list holds five items with no more row, the same five the detail
        // previewed.
        assertEquals(5, list.getAdapter().getCount());
        MTNewsDetailActivity article = tap(list, 0);
        // The first item opens by its URL.
        assertEquals("http://news.example/newsDetail?nid=1012", shadowOf(page(article)).getLastLoadedUrl());

        // A futures contract's list, as its detail opens it: a page of twenty, then the rest.
        ActivityController<MTDetailNewsListActivity> controller = Robolectric.buildActivity(MTDetailNewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MTDetailNewsListActivity.class).putExtra("NEWS_TYPE", "NEWS")
                        .putExtra("NEWS_TYUPE_ID", "49").putExtra("CODE", "IF00").putExtra("NAME", "沪深300期指")
                        .putExtra("MARKET_ID", 400)).setup();
        // The controller is kept so the lifecycle can be driven again further down.
        MTDetailNewsListActivity futures = controller.get();
        ListView pages = (ListView) futures.findViewById(R.id.list);
        // 21 means a page of twenty plus the more row.
        runUntil("a page and its more row", 20, () -> pages.getAdapter().getCount() == 21);
        pages.setSelection(20);
        runFor(300);
        textView(pages, "查看更多").performClick();
        // The last item's text marks that the second page has arrived.
        runUntil("the last one added", 20, () -> texts(futures).contains("股指期货周度回顾：震荡中枢上移"));
        // Twenty items plus the one added, with the more row gone.
        assertEquals(21, pages.getAdapter().getCount());
        // Shown again after an article opened from it is closed, it keeps one copy of each item.
        controller.pause().stop().restart().start().resume();
        // The restart reloads the list behind a dialog; its closing marks the new answer.
        runUntil("the list is answered again", 20, () -> !ShadowDialog.getLatestDialog().isShowing());
        runFor(300);
        // Still 21 after the reload, so the new answer replaced the rows rather than appending to
        // them.
        assertEquals(21, pages.getAdapter().getCount());

        // The list without paging, here of a stock's notices.
        MTNewsListActivity notices = start(MTNewsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MTNewsListActivity.class).putExtra("NEWS_TYPE", "BOARD_NEWS").putExtra("CODE", "600519")
                .putExtra("NAME", "贵州茅台").putExtra("MARKET_ID", 1));
        // Notices appear as a single unpaged list.
        runUntil("the notices are listed", 20, () -> texts(notices).contains("贵州茅台：年度权益分派实施公告"));
        assertTrue(texts(notices).contains("-公告"));
        // Tapping the first notice starts an article with id "1004".
        assertEquals("1004", peekNextAfterTap((ListView) notices.findViewById(R.id.list)));
    }

    /**
     * Clicks row 0 and reads the NEWS_ID extra of the resulting Intent without taking it.
     */
    private static String peekNextAfterTap(ListView list) {
        list.performItemClick(list.getChildAt(0), 0, 0);
        return peekNext().getStringExtra("NEWS_ID");
    }

    @Test
    public void anArticleAskedForByIdShowsItsPageOrSaysItIsMissing() {
        // byId is changed by the putExtra below; the second start copies it with new Intent(byId),
        // and the copy then gets its own id.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), MTNewsDetaiRequestActivity.class);
        MTNewsDetaiRequestActivity known = start(MTNewsDetaiRequestActivity.class, byId.putExtra("NEWS_ID", "1016"));
        WebView page = (WebView) known.findViewById(R.id.news_overview);
        // The id screen loads its URL only after asking for the article, so the test waits for
        // that load.
        runUntil("the article's page is asked for", 20, () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://news.example/newsDetail?nid=1016", shadowOf(page).getLastLoadedUrl());
        pageLoads(page);
        runFor(200);
        assertTrue(texts(known).contains("家电出口数据亮眼，白电龙头受益"));

        MTNewsDetaiRequestActivity missing = start(MTNewsDetaiRequestActivity.class,
                new Intent(byId).putExtra("NEWS_ID", "999"));
        // For an unknown id the screen shows a toast with the server's answer.
        runUntil("the stand-in's answer is shown", 20, () -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
        // For that unknown id the WebView is never given a URL.
        assertEquals(null, shadowOf((WebView) missing.findViewById(R.id.news_overview)).getLastLoadedUrl());
    }

    @Test
    public void anArticlesLinkToTheStockChannelItselfOpensInTheBrowser() {
        String channel = "http://news.example/StockChannel/";
        MTNewsDetailActivity article = start(MTNewsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MTNewsDetailActivity.class).putExtra("NEWS_ID", "1009").putExtra("NEWS_TITLE", "机构解密")
                .putExtra("NEWS_NEWS_URL", "http://news.example/newsDetail?nid=1009"));
        // Called as the WebView would be for a link; the channel URL must start an Intent whose
        // data is that URL.
        shadowOf(page(article)).getWebViewClient().shouldOverrideUrlLoading(page(article), channel);
        assertEquals(channel, peekNext().getDataString());
    }

    @Test
    public void anArticleAskedForByIdOpensTheStockChannelLinkInTheBrowser() {
        String channel = "http://news.example/StockChannel/";
        MTNewsDetaiRequestActivity article = start(MTNewsDetaiRequestActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MTNewsDetaiRequestActivity.class).putExtra("NEWS_ID", "1016"));
        WebView page = (WebView) article.findViewById(R.id.news_overview);
        // The id screen behaves the same, even before its own article has loaded.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, channel);
        assertEquals(channel, peekNext().getDataString());
    }
}
