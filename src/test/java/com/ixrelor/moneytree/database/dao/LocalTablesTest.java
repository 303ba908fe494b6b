/*
 * Runs the DAOs against Robolectric's SQLite: favourites, news, and the K-line cache behind
 * MTSQLiteOpenHelperManager. The two DAOs write on the database thread, so each of their tests
 * calls written() before reading back; that call posts a latch countdown behind the earlier writes
 * and waits for it. The K-line test clears the helper's static instance by reflection first, so
 * getInstance builds a new one on this test's application. Small builders (stock, bar) make model
 * objects, and ids reduces a stock list to its codes in order.
 */
package com.ixrelor.moneytree.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.database.MTSQLiteOpenHelperManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.model.NewsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favourites and news tables as their DAOs write and read them on SQLite; the K-line cache (no screen uses it yet). */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

    /** The DAOs write on the database thread: wait until what was posted before has run. */
    private static void written() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        MTDataModels.postDBOp(done::countDown);
        // The timed await fails the test after 5 seconds instead of hanging if the queued writes
        // do not run.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static MTCustomStockModel stock(String id, String name, int market) {
        MTCustomStockModel model = new MTCustomStockModel();
        model.setStockId(id);
        model.setStockName(name);
        model.setMarketId(market);
        return model;
    }

    private static List<String> ids(List<MTCustomStockModel> stocks) {
        List<String> out = new ArrayList<>();
        for (MTCustomStockModel m : stocks) {
            out.add(m.getStockId());
        }
        return out;
    }

    @Test
    public void favouritesKeepTheToppedStockFirstAndLoseTheRemovedOne() throws Exception {
        MTCustomStockDAO dao = new MTCustomStockDAO(RuntimeEnvironment.getApplication());
        dao.insertStock(stock("600000", "浦发银行", 1));
        dao.insertStock(stock("000001", "平安银行", 2));
        dao.insertStock(stock("600519", "贵州茅台", 1));
        dao.topStock("000001");
        written();
        // Separates the two topping calls in time; the later one must come out first.
        Thread.sleep(5);
        dao.topStock("600519");
        dao.removeStock("600000");
        written();

        List<MTCustomStockModel> saved = dao.getSavedCustomStock();
        assertEquals(Arrays.asList("600519", "000001"), ids(saved));
        assertEquals(2, (int) saved.get(1).getMarketId());
        assertEquals("贵州茅台", saved.get(0).getStockName());
    }

    @Test
    public void newsAreStoredOncePerIdAndReadNewestFirstPageByPage() throws Exception {
        MTNewsDAO dao = new MTNewsDAO(RuntimeEnvironment.getApplication());
        List<NewsBean> list = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            NewsBean news = new NewsBean();
            news.setNewsID("n" + i);
            news.setTitle("新闻" + i);
            news.setIssueTime(1000L * i);
            list.add(news);
        }
        dao.insertNewsListToDB(list, 71);
        list.get(4).setTitle("新闻5（更新）");
        dao.insertNewsListToDB(list.subList(4, 5), 71);
        written();

        List<NewsBean> first = dao.getNewsList(71, Long.MAX_VALUE, 3);
        assertEquals("新闻5（更新）", first.get(0).getTitle());
        assertEquals(3, first.size());
        List<NewsBean> next = dao.getNewsList(71, first.get(2).getIssueTime(), 3);
        assertEquals(2, next.size());
        assertEquals("n2", next.get(0).getNewsID());
        assertTrue(dao.contains("n1"));
        assertFalse(dao.contains("n9"));
        assertTrue(dao.getNewsList(72, Long.MAX_VALUE, 3).isEmpty());
    }

    /**
     * Open, high and low sit at fixed offsets around the price, and the volume is constant; only
     * the date and price are asserted.
     */
    private static Kinfos bar(String date, float price) {
        Kinfos k = new Kinfos();
        k.setDate(date);
        k.setOpen(price - 0.1f);
        k.setHigh(price + 0.2f);
        k.setLow(price - 0.2f);
        k.setPrice(price);
        k.setVolume(1000f);
        return k;
    }

    @Test
    public void theKLineCacheKeepsDaysWeeksAndMonthsApartAndReadsThemBackByDate() throws Exception {
        // Clears the static instance so that getInstance does not return a helper left over from
        // an earlier test.
        java.lang.reflect.Field single = MTSQLiteOpenHelperManager.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        MTSQLiteOpenHelperManager cache = MTSQLiteOpenHelperManager.getInstance(RuntimeEnvironment.getApplication());
        cache.createDayKlineTable("k600000");
        // The bars are inserted out of date order, so the read below shows that results are sorted
        // by date, not by insertion order.
        cache.insertDayKLine("k600000", Arrays.asList(bar("20240103", 10.2f), bar("20240102", 10.0f), bar("20240104", 10.5f)));
        // Descending with limit 2 gives the latest day first, then the 10.2 bar.
        List<Kinfos> newest = cache.sortTableLimit("k600000", false, 2, "");
        assertEquals(2, newest.size());
        assertEquals("20240104", newest.get(0).getDate());
        assertEquals(10.2f, newest.get(1).getPrice(), 0.001f);
        // A gold eye marked on one day: only that day has one.
        cache.updateGoldEye("k600000", "20240103", 1);
        assertEquals(1, cache.getGoldEye("k600000").size());
        assertEquals("20240103", cache.getGoldEye("k600000").get(0).getDate());
        assertTrue(cache.dayKlineDateIsExist("k600000", "20240102"));
        // Reading a table that was never created returns an empty list and does not throw.
        assertTrue(cache.sortTableLimit("k000001", false, 5, "").isEmpty());

        cache.createWMTable("w600000");
        // Weeks and months share one table and are told apart by the type argument: reading weeks
        // ascending returns only the two week bars in date order, and reading months returns only
        // the single month bar.
        cache.insertWMKLine("w600000", Arrays.asList(bar("20240105", 10.5f), bar("20240112", 10.8f)), MTSQLiteOpenHelperManager.WEEK_TYPE);
        cache.insertWMKLine("w600000", Arrays.asList(bar("20240131", 11f)), MTSQLiteOpenHelperManager.MONTH_TYPE);
        List<Kinfos> weeks = cache.sortWMTableLimit("w600000", true, 10, MTSQLiteOpenHelperManager.WEEK_TYPE);
        assertEquals(2, weeks.size());
        assertEquals(Arrays.asList("20240105", "20240112"), Arrays.asList(weeks.get(0).getDate(), weeks.get(1).getDate()));
        List<Kinfos> months = cache.sortWMTableLimit("w600000", true, 10, MTSQLiteOpenHelperManager.MONTH_TYPE);
        assertEquals(1, months.size());
        assertEquals(11f, months.get(0).getPrice(), 0.001f);
    }
}
