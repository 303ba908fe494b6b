/*
 * Robolectric tests of the news tab on the main screen. The first waits for the headlines, checks
 * their order, loads the next page from the footer, pulls down to refresh and taps a row to start
 * its article with id and title extras. The second switches the pager to the original and video
 * pages by their titles and checks that each list keeps its own pieces. The third waits for the
 * first row's picture in the headlines and the originals and saves a screenshot. The helpers count
 * data rows, check a row's picture and pull the list down.
 */
package com.ixrelor.moneytree.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.NewsTestBase;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.io.File;

import org.junit.Test;

/** The news tab: the headlines list, pulled to refresh and paged with its footer, a row opening its article. */
public class NewsTabTest extends NewsTestBase {

    @Test
    public void theNewsTabListsTheHeadlinesPagesAndRefreshesThem() {
        MTMyActivity main = launch();
        main.findViewById(R.id.info).performClick();
        runUntil("the headlines are listed", 20, () -> texts(main).contains("午后电力新能源板块活跃，资金流入明显"));
        XListView list = (XListView) main.findViewById(R.id.lv_top_news);
        // Ten headlines on the first page, counted without header and footer.
        assertEquals(10, rows(list));
        // Newest first: the day's two afternoon and morning pieces lead.
        assertTrue(texts(list).toString(), texts(list).indexOf("午后电力新能源板块活跃，资金流入明显")
                < texts(list).indexOf("银行板块早盘走强，息差企稳预期升温"));

        // Scrolling to the end lays out the footer so its "查看更多" can be found and clicked.
        list.setSelection(list.getCount() - 1);
        runFor(300);
        textView(list, "查看更多").performClick();
        runUntil("the next page is added", 20, () -> rows(list) == 12);
        // The second page holds two pieces, and the footer's text goes once nothing more is left.
        assertNull("nothing more to load", textView(list, "查看更多"));

        // The pull starts at the list's top, so the list is scrolled back there first.
        list.setSelection(0);
        runFor(300);
        pullDown(list);
        // Right after the release the header reads "正在刷新..."; when the refresh ends the list is
        // back to its first ten and the header to "下拉刷新".
        assertTrue(texts(list).contains("正在刷新..."));
        runUntil("the list is refreshed", 20, () -> rows(list) == 10 && texts(list).contains("下拉刷新"));

        // Position 2 is the second headline, after the header at 0, which is the bank piece with
        // id 1001.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent open = peekNext();
        assertEquals(MTNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("NEWS_ID"));
        assertEquals("银行板块早盘走强，息差企稳预期升温", open.getStringExtra("NEWS_TITLE"));
    }

    @Test
    public void theOriginalAndVideoTitlesPageToTheirOwnLists() {
        MTMyActivity main = launch();
        main.findViewById(R.id.info).performClick();
        runUntil("the news tab", 20, () -> main.findViewById(R.id.view_page_news) != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_page_news);
        main.findViewById(R.id.original_news_relative).performClick();
        // Each title moves the pager at once: original to 1, video to 2.
        assertEquals(1, pager.getCurrentItem());
        // The titles are sized in the page's pixels (GP), so they fit their bar.
        assertEquals(MTMyActivity.GP(52), ((TextView) main.findViewById(R.id.tv_top_news)).getTextSize(), 1f);
        View original = main.findViewById(R.id.lv_original_news);
        runUntil("the original pieces are listed", 20, () -> texts(original).contains("机构解密：上周北向资金加仓了哪些板块"));
        // Neither list holds a piece from the other one.
        assertFalse(texts(original).contains("视频解读：黄金坑的形成与机会"));
        main.findViewById(R.id.video_news_relative).performClick();
        assertEquals(2, pager.getCurrentItem());
        View videos = main.findViewById(R.id.lv_video_news);
        runUntil("the videos are listed", 20, () -> texts(videos).contains("视频解读：黄金坑的形成与机会"));
        assertFalse(texts(videos).contains("机构解密：上周北向资金加仓了哪些板块"));
    }

    @Test
    public void theHeadlineAndOriginalRowsShowTheirPictures() throws Exception {
        MTMyActivity main = launch();
        main.findViewById(R.id.info).performClick();
        runUntil("the headlines are listed", 20, () -> texts(main).contains("午后电力新能源板块活跃，资金流入明显"));
        XListView list = (XListView) main.findViewById(R.id.lv_top_news);
        runUntil("the first headline's picture is loaded", 20, () -> hasPicture(list));
        // The screenshot is written once the first picture is on screen.
        screenshot(main, new File("target/screens/news-headlines.png"));
        main.findViewById(R.id.original_news_relative).performClick();
        XListView original = (XListView) main.findViewById(R.id.lv_original_news);
        runUntil("the first original piece's picture is loaded", 20, () -> hasPicture(original));
    }

    /**
     * Child 1 is the first data row, after the header; more than two children means the rows are
     * laid out before its picture view is read.
     */
    private static boolean hasPicture(XListView list) {
        return list.getChildCount() > 2
                && ((ImageView) list.getChildAt(1).findViewById(R.id.iv_item_news_important_bg)).getDrawable() != null;
    }

    /**
     * The adapter counts one header and one footer, so 12 in the adapter is 10 rows.
     */
    private static int rows(XListView list) {
        return list.getAdapter().getCount() - 2;
    }

    /** A finger pulling the list down from its top and letting go. */
    static void pullDown(View list) {
        // Down at (100, 100), then 18 moves 50 px apart from y 150 to 1000, then up at 1000: a 900
        // px pull in steps, so the list sees a drag, not a jump.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 1000; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 1000, 0));
    }
}
