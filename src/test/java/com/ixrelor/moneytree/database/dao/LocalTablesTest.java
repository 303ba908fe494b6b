package com.ixrelor.moneytree.database.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrelor.moneytree.database.MTDataModels;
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

/** The favourites and news tables as their DAOs write and read them on SQLite. */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

    /** The DAOs write on the database thread: wait until what was posted before has run. */
    private static void written() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        MTDataModels.postDBOp(done::countDown);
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
}
