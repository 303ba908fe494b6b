/*
 * Tests the chip-lock list reached through the home grid's fourth cell: its stock and plate tabs,
 * loading of further pages, sort direction and what a row click starts. rows collects the data
 * rows of a ListView, and ordered checks their last column. more scrolls to the load link, waits
 * for a larger adapter and scrolls back to the top so later reads start with the first rows. Row
 * counts are compared with the header and footer count added.
 */
package com.ixrelor.moneytree.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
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

/** The chip-lock list (龙及生, a home function): stocks and plates by chip lock rate, page by page, both ways. */
public class MarketChipLockTest extends AppTestBase {

    @Before
    public void newProcess() throws Exception {
        LaunchTest.freshProcess();
        LaunchTest.welcomeSeen();
    }

    /**
     * Returns and removes the next activity the application started, or null.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Each shown row's texts. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            if (t.size() >= 3) {
                out.add(t);
            }
        }
        return out;
    }

    /**
     * Compares the last text of each row as a percentage. falling requires no rise, for example
     * 3.1% then 2.0%, and rising requires no fall. The list also needs more than five rows, so a
     * short list fails even when it is in order.
     */
    private static boolean ordered(List<List<String>> rows, boolean falling) {
        for (int i = 1; i < rows.size(); i++) {
            float a = Float.parseFloat(rows.get(i - 1).get(rows.get(i - 1).size() - 1).replace("%", ""));
            float b = Float.parseFloat(rows.get(i).get(rows.get(i).size() - 1).replace("%", ""));
            if (falling ? b > a : b < a) {
                return false;
            }
        }
        return rows.size() > 5;
    }

    /** Scrolls to the end and taps "查看更多"; waits until the list holds more than it did. */
    private void more(ListView list) {
        int before = list.getAdapter().getCount();
        list.setSelection(list.getCount() - 1);
        runFor(200);
        LaunchTest.clickText(list, "查看更多");
        runUntil("another page", 20, () -> list.getAdapter().getCount() > before);
        list.setSelection(0);
        runFor(200);
    }

    /** From the start: the home grid's 龙及生 (its fourth cell), the chip-lock list. */
    private MTLFSListingActivity openChipLock() {
        // The fourth grid cell is clicked and the started intent is built into the listing screen.
        MTMyActivity main = LaunchTest.launch(this, new Intent(Intent.ACTION_MAIN));
        GridView grid = (GridView) main.findViewById(R.id.home_grid_display);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        return Robolectric.buildActivity(MTLFSListingActivity.class, next()).setup().get();
    }

    @Test
    public void stocksAndPlatesByChipLockPageAndTurnRound() {
        MTLFSListingActivity lfs = openChipLock();
        ListView stocks = (ListView) lfs.findViewById(R.id.lfs_listview);
        // Each page holds 15 stock rows plus the list's header and footer views.
        int extra = stocks.getHeaderViewsCount() + stocks.getFooterViewsCount();
        runUntil("the first stocks", 20, () -> stocks.getAdapter().getCount() == 15 + extra);
        assertTrue(rows(stocks).toString(), ordered(rows(stocks), true));
        more(stocks);
        more(stocks);
        int all = stocks.getAdapter().getCount() - extra;
        // More than 30 shows both further pages added rows, and fewer than 45 shows the third page
        // was not full.
        assertTrue(String.valueOf(all), all > 30 && all < 45);
        stocks.setSelection(stocks.getCount() - 1);
        runFor(200);
        // Once every page has loaded, the link to load more is no longer shown.
        assertFalse(texts(stocks).contains("查看更多"));
        stocks.setSelection(0);
        runFor(200);

        // Changing the direction reloads only the first page, now rising.
        lfs.findViewById(R.id.lfs_sort_linear).performClick();
        runUntil("rising", 20, () -> stocks.getAdapter().getCount() == 15 + extra && ordered(rows(stocks), false));

        // The child index is one past the row index, so child 2 is the row read at index 1.
        String second = rows(stocks).get(1).get(0);
        stocks.performItemClick(stocks.getChildAt(2), 2, 2);
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(second, MTCacheStock.getInstance().getNameList().get(MTCacheStock.getInstance().getIndex()));

        lfs.findViewById(R.id.lfs_ban_sort).performClick();
        ListView plates = (ListView) lfs.findViewById(R.id.lfsban_listview);
        // Plates come 12 to a page, and the next page adds 11.
        runUntil("the first plates", 20, () -> plates.getAdapter().getCount() == 12 + extra);
        assertTrue(ordered(rows(plates), true));
        more(plates);
        assertEquals(23 + extra, plates.getAdapter().getCount());

        String plate = rows(plates).get(0).get(0);
        // Child 1 is the first plate row, whose name must travel as the block extra.
        plates.performItemClick(plates.getChildAt(1), 1, 1);
        Intent block = next();
        assertEquals(plate, block.getStringExtra(SortListActivity.SORT_LIST_EXTR_STR2));
        SortListActivity members = Robolectric.buildActivity(SortListActivity.class, block).setup().get();
        runUntil("the plate's stocks", 20, () -> texts(members).size() > 10);
    }

    @Test
    public void aPlateShowsItsChangeAsItsStocksMoved() {
        MTLFSListingActivity lfs = openChipLock();
        lfs.findViewById(R.id.lfs_ban_sort).performClick();
        ListView plates = (ListView) lfs.findViewById(R.id.lfsban_listview);
        runUntil("the first plates", 20, () -> rows(plates).size() > 5);
        // The plate's change is the second text of its row.
        float change = Float.parseFloat(rows(plates).get(0).get(1).replace("%", ""));

        // The plate moves as its stocks weighted by their value: its change lies among theirs.
        plates.performItemClick(plates.getChildAt(1), 1, 1);
        SortListActivity members = Robolectric.buildActivity(SortListActivity.class, next()).setup().get();
        // The SortListView is found by its skin tag, and its inner mListView holds the stocks.
        ListView list = ((com.ixrelor.moneytree.view.sortlistview.SortListView) members.findViewById(android.R.id.content)
                .getRootView().findViewWithTag("skin:bg_color_normal:background")).mListView;
        runUntil("the plate's stocks", 20, () -> rows(list).size() > 1);
        float low = Float.MAX_VALUE;
        float high = -Float.MAX_VALUE;
        for (List<String> stock : rows(list)) {
            // A stock's change is its second-to-last text; the lowest and highest bound the
            // plate's change.
            float c = Float.parseFloat(stock.get(stock.size() - 2).replace("%", ""));
            low = Math.min(low, c);
            high = Math.max(high, c);
        }
        assertTrue(change + " among " + rows(list), change >= low && change <= high);
    }
}
