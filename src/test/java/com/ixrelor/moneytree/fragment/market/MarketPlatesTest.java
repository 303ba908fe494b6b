/*
 * Tests the market tab's plate blocks, their two groupings, a plate's stock list and the full
 * plate list with paging and column sorting. Each test starts from a fresh process with the
 * welcome marked as seen. plates reads the names of the visible ViewPager page, and firstColumn
 * reads the first text of the data rows. Started activities are taken with next and checked for
 * the list content kind they ask for.
 */
package com.ixrelor.moneytree.fragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ixrelor.moneytree.AppTestBase;
import com.ixrelor.moneytree.LaunchTest;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;

/** The market tab's plate blocks (综合/敏感), a plate's stocks, and the whole plate list with paging and sorting. */
public class MarketPlatesTest extends AppTestBase {

    @Before
    public void newProcess() throws Exception {
        LaunchTest.freshProcess();
        LaunchTest.welcomeSeen();
    }

    private MTMyActivity marketTab() {
        MTMyActivity main = LaunchTest.launch(this, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.market).performClick();
        runFor(300);
        return main;
    }

    /** The plate names of the shown block page. */
    private static List<String> plates(ViewPager pager) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                for (int id : new int[] {R.id.module_plate1, R.id.module_plate2, R.id.module_plate3,
                        R.id.module_plate4, R.id.module_plate5, R.id.module_plate6}) {
                    names.add(texts(page.findViewById(id)).get(0));
                }
            }
        }
        return names;
    }

    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The first column of the list's data rows. */
    private static List<String> firstColumn(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            if (!t.isEmpty() && i >= list.getHeaderViewsCount() - list.getFirstVisiblePosition()
                    && list.getFirstVisiblePosition() + i < list.getCount() - list.getFooterViewsCount()) {
                rows.add(t.get(0));
            }
        }
        return rows;
    }

    @Test
    public void aBlockOpensItsStocksAndAStockItsDetail() {
        MTMyActivity main = marketTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager_plates);
        runUntil("the composite plates", 20, () -> plates(pager).contains("白酒"));
        List<String> composite = plates(pager);
        main.findViewById(R.id.tv_sensitive).performClick();
        runUntil("the sensitive plates", 20, () -> plates(pager).contains("人工智能"));
        assertTrue(main.findViewById(R.id.tv_sensitive).isSelected());
        main.findViewById(R.id.tv_synthesis).performClick();
        runFor(1000);
        // Switching back to the composite group shows the same plates as before.
        assertEquals(composite, plates(pager));

        // The plate is clicked through the module at the same index on the pager's first child.
        int liquor = composite.indexOf("白酒");
        ((ViewGroup) pager.getChildAt(0)).findViewById(
                new int[] {R.id.module_plate1, R.id.module_plate2, R.id.module_plate3, R.id.module_plate4,
                        R.id.module_plate5, R.id.module_plate6}[liquor]).performClick();
        Intent block = next();
        assertEquals(SortListActivity.SortListContent.BKXQ.ordinal(), block.getIntExtra(SortListActivity.SORT_LIST_CONTENT, -1));
        SortListActivity stocks = Robolectric.buildActivity(SortListActivity.class, block).setup().get();
        ListView list = ((com.ixrelor.moneytree.view.sortlistview.SortListView) stocks.findViewById(android.R.id.content)
                .getRootView().findViewWithTag("skin:bg_color_normal:background")).mListView;
        runUntil("the plate's stocks", 20, () -> firstColumn(list).size() == 4);
        assertTrue(texts(stocks).contains("白酒"));
        assertTrue(firstColumn(list).toString(), firstColumn(list).containsAll(List.of("贵州茅台", "山西汾酒", "五粮液", "泸州老窖")));

        String second = firstColumn(list).get(1);
        // Child 2 is the second data row, so the cache index must be 1 with that row's name.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, (int) MTCacheStock.getInstance().getIndex());
        assertEquals(second, MTCacheStock.getInstance().getNameList().get(1));
    }

    @Test
    public void theWholePlateListPagesAndSortsByAColumn() {
        MTMyActivity main = marketTab();
        main.findViewById(R.id.tv_more).performClick();
        Intent all = next();
        assertEquals(SortListActivity.SortListContent.ZHBK.ordinal(), all.getIntExtra(SortListActivity.SORT_LIST_CONTENT, -1));
        SortListActivity plates = Robolectric.buildActivity(SortListActivity.class, all).setup().get();
        com.ixrelor.moneytree.view.sortlistview.SortListView view = (com.ixrelor.moneytree.view.sortlistview.SortListView)
                plates.findViewById(android.R.id.content).getRootView().findViewWithTag("skin:bg_color_normal:background");
        ListView list = view.mListView;
        // The first page holds 15 plates plus two non-data entries; the next page adds only two
        // more.
        runUntil("the first page", 20, () -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 2);
        // Scrolled to the end, the list offers more.
        list.setSelection(list.getCount() - 1);
        runFor(200);
        LaunchTest.clickText(list, "查看更多");
        runUntil("the second page", 20, () -> list.getAdapter().getCount() == 17 + 2);
        list.setSelection(0);
        runFor(200);

        // Sorted by change, falling; a tap on the column turns it round.
        List<String> falling = firstColumn(list);
        // The change column header carries the Integer tag 0.
        View change = view.findViewWithTag(0);
        change.performClick();
        runFor(200);
        List<String> rising = firstColumn(list);
        // One tap must change the order, and a second must bring the falling order back.
        assertNotEquals(falling, rising);
        change.performClick();
        runFor(200);
        assertEquals(falling, firstColumn(list));

        // Child 1 is the first data row, so its plate name must travel as the block extra.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent block = next();
        assertEquals(SortListActivity.SortListContent.BKXQ.ordinal(), block.getIntExtra(SortListActivity.SORT_LIST_CONTENT, -1));
        assertEquals(falling.get(0), block.getStringExtra(SortListActivity.SORT_LIST_EXTR_STR2));
    }
}
