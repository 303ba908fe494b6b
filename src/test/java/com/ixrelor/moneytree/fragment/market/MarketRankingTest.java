/*
 * Robolectric tests that drive the market tab of the main screen and the full ranking screen, each
 * starting from the state set up before it. The first test waits for the index cards and the
 * pager's three ranking boards, switches boards by their labels and checks that taps start the
 * detail screen with the stock cache filled, or the full board with its rank type. The second
 * builds the full board directly and pages it. The helpers find the board on screen, read its
 * numbers and check their order, and take the next started activity.
 */
package com.ixrelor.moneytree.fragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.cache.MTCacheStock;

/** The market tab's ranking boards (涨幅/换手/振幅) and a board in full, page by page. */
public class MarketRankingTest extends AppTestBase {

    @Before
    public void newProcess() throws Exception {
        // JUnit runs this before every test, so each test begins from the state these two calls
        // leave, in this order.
        LaunchTest.freshProcess();
        LaunchTest.welcomeSeen();
    }

    /** The list of the board the pager shows. */
    private static ListView board(ViewPager pager) {
        // The pager's child order does not give the item, so the page on show is found by its left
        // edge, which sits at item × pager width; e.g. item 2 of a 480-wide pager is the child at
        // left 960. This returns null when no child matches, such as before layout, which the
        // callers' waits allow for.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (ListView) page;
            }
        }
        return null;
    }

    /** The value of the last column of each stock row, as a number ("+5.95%" → 5.95). */
    private static List<Float> values(ListView list) {
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            // Only rows with exactly four texts count as stock rows, so headers and footers are
            // skipped. The sign and percent are stripped: "+5.95%" gives 5.95 and "-1.20%" keeps
            // its minus as -1.20. A fourth text that is not a number throws.
            if (t.size() == 4) {
                out.add(Float.parseFloat(t.get(3).replace("%", "").replace("+", "")));
            }
        }
        return out;
    }

    /**
     * True only for ten values, each no greater than the one before; ties pass. An empty list, as
     * while a board loads, gives false, so the waits keep polling until the board holds ten ranked
     * rows.
     */
    private static boolean falling(List<Float> v) {
        for (int i = 1; i < v.size(); i++) {
            if (v.get(i) > v.get(i - 1)) {
                return false;
            }
        }
        return v.size() == 10;
    }

    /**
     * Takes the next activity start that the shadow application recorded. Each call consumes one,
     * so calls must follow the taps in order, and a tap that started nothing leaves null here.
     */
    private Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theBoardsRankTheirColumnAndLeadToTheDetailAndTheWholeBoard() {
        MTMyActivity main = LaunchTest.launch(this, new Intent(Intent.ACTION_MAIN));
        main.findViewById(R.id.market).performClick();
        runFor(300);
        // The tab's own index cards fill from the stand-in and open their index.
        android.view.ViewGroup cards = (android.view.ViewGroup) main.findViewById(R.id.market_stock_quotes);
        // Each pair is an index code and its market id. The price is formatted with two decimals
        // in Locale.US so the decimal point is "." whatever the default locale, and each wait ends
        // when a card's text equals it.
        for (String[] index : new String[][] {{"000001", "1"}, {"399001", "2"}, {"399006", "2"}}) {
            String price = String.format(java.util.Locale.US, "%.2f", server.quote(index[0], Integer.parseInt(index[1]))[0]);
            runUntil("the card of " + index[0], 20, () -> texts(cards).contains(price));
        }
        // The second card matches the second pair, 399001 in market 2, which the cache must now
        // hold.
        cards.getChildAt(1).performClick();
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("399001", MTCacheStock.getInstance().getId());
        assertEquals(2, (int) MTCacheStock.getInstance().getMarketId());
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager_billboards);
        // One page for each board: rise, turnover and swing.
        assertEquals(3, pager.getAdapter().getCount());
        runUntil("the rise board", 20, () -> board(pager) != null && falling(values(board(pager))));
        // The rise values are kept so the swing board can be shown to differ from them.
        List<Float> rise = values(board(pager));

        // Each label moves the pager to its page (turnover 1, swing 2) and becomes selected; the
        // wait also needs that page's ten ranked rows.
        main.findViewById(R.id.tv_market_turnover_rate).performClick();
        runUntil("the turnover board", 20, () -> pager.getCurrentItem() == 1 && falling(values(board(pager))));
        assertTrue(main.findViewById(R.id.tv_market_turnover_rate).isSelected());
        main.findViewById(R.id.tv_market_swing).performClick();
        runUntil("the swing board", 20, () -> pager.getCurrentItem() == 2 && falling(values(board(pager))));
        // Different values show that the pager's page changed its content and did not keep the
        // rise list.
        assertFalse(rise.equals(values(board(pager))));

        ListView swing = board(pager);
        // The first text of the third row is its name. After the tap, the cache's index must be 2
        // and its name list must hold that name at 2.
        String third = texts(swing.getChildAt(2)).get(0);
        swing.performItemClick(swing.getChildAt(2), 2, 2);
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, (int) MTCacheStock.getInstance().getIndex());
        assertEquals(third, MTCacheStock.getInstance().getNameList().get(2));

        // The footer row opens the whole board.
        swing.performItemClick(null, 10, 10);
        Intent more = next();
        assertEquals(MTBangMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(RankType.SWING_Rank, more.getSerializableExtra(MTMarketBillboardFragment.ENUM));
    }

    @Test
    public void theWholeBoardLoadsFifteenAtATimeUntilTheEnd() {
        // The full board is built directly with the turnover rank type as its extra; setup() takes
        // the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTBangMoreActivity.class);
        intent.putExtra(MTMarketBillboardFragment.ENUM, RankType.HSL_Rank);
        MTBangMoreActivity more = Robolectric.buildActivity(MTBangMoreActivity.class, intent).setup().get();
        assertTrue(texts(more).contains("换手率榜"));
        ListView list = (ListView) more.findViewById(R.id.listview_more);
        // The adapter's count includes header and footer views, so their number is subtracted from
        // each count to get stock rows; the first page is 15.
        int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
        runUntil("the first page", 20, () -> list.getAdapter().getCount() == 15 + extra);
        // For pages 2 and 3: scroll to the end so the footer is laid out, click its "查看更多", and
        // wait until the rows pass 15 × (page − 1), that is past 15 and then past 30.
        for (int page = 2; page <= 3; page++) {
            list.setSelection(list.getCount() - 1);
            runFor(200);
            LaunchTest.clickText(list, "查看更多");
            int before = 15 * (page - 1);
            runUntil("page " + page, 20, () -> list.getAdapter().getCount() > before + extra);
        }
        // The last page is short: there is no more to offer.
        int all = list.getAdapter().getCount() - extra;
        // More than 30 and fewer than 45 means the third page added rows but fewer than a full 15.
        assertTrue(String.valueOf(all), all > 30 && all < 45);
        list.setSelection(list.getCount() - 1);
        runFor(200);
        assertFalse(texts(list).contains("查看更多"));

        // The list position is one more than the stock's index (the assertion expects position 31
        // to give index 30), and the id list holds every row loaded, all three pages.
        list.performItemClick(null, 31, 31);
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(30, (int) MTCacheStock.getInstance().getIndex());
        assertEquals(all, MTCacheStock.getInstance().getIdList().size());
    }
}
