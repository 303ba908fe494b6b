/*
 * Drives the landscape stock chart end to end. openDetail saves favourites, launches the app,
 * opens the first favourite's detail page and keeps the detail Activity in a field. doubleTap or
 * the diagnosis button then starts MTDetailHorizontalStocksActivity. Helpers reach into that
 * Activity: chart() for the chart view and its bars, adjustments() for the adjustment popup found
 * through the window manager's newest root, scrollBack() for drag gestures, adjust() for waiting
 * until a reload moves the bars, and topFundDays() for a private list read by reflection. The
 * tests compare what is drawn and enabled with the server's quotes, market date and granted
 * privileges.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import com.ixrelor.moneytree.view.MTChooseItemAnim;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTStockChartView;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

/** Job 2: the landscape chart, opened from the stock detail. */
public class DetailLandscapeTest extends DetailSteps {

    /**
     * Set by openDetail and read later by tests that check the detail pager's position or finish
     * the detail Activity before opening it again.
     */
    private MTDetailActivity detail;

    /**
     * Two bank and liquor favourites in this order, so the landscape switch buttons have a next
     * and a previous stock.
     */
    private View openDetail() throws Exception {
        return openDetail(1, "600036", "招商银行", 1, "600519", "贵州茅台");
    }

    /**
     * The favourites are passed straight to keepFavourites in groups of three (number, code,
     * name), as in the two-stock call above; the first group is the page that opens.
     */
    private View openDetail(Object... favourites) throws Exception {
        keepFavourites(favourites);
        MTMyActivity main = launch();
        tap(main.findViewById(R.id.optional));
        runUntil("the favourites are listed", 20, () -> favouriteCell(main.getWindow().getDecorView(), 0) != null);
        tap(favouriteCell(main.getWindow().getDecorView(), 0));
        detail = startNext(MTDetailActivity.class);
        runUntil("the chart is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.stock_chart_view) != null);
        return shownPage(detail);
    }

    /** The portrait day chart, then the landscape one by a double tap. */
    private MTDetailHorizontalStocksActivity landscapeDayChart() throws Exception {
        // The portrait chart is switched to days and drawn first, so the landscape chart has a
        // period to follow.
        View page = openDetail();
        tap(page.findViewById(R.id.k_line_daily));
        runUntil("the portrait day chart", 20, () -> colouredPixels(page.findViewById(R.id.stock_chart_view)) > 2000);
        return doubleTap(page.findViewById(R.id.stock_chart_view));
    }

    /** The adjustment menu's list (不复权, 前复权, 后复权), opened from its button. */
    private ListView adjustments(MTDetailHorizontalStocksActivity h) {
        // The menu opens as its own window, so the newest root view the window manager holds is
        // taken as that popup, and its first ListView is returned.
        tap(h.findViewById(R.id.rehabilitation_layout));
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        return list(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
    }

    private static MTStockChartView chart(MTDetailHorizontalStocksActivity h) {
        return (MTStockChartView) h.findViewById(R.id.stock_chart_view);
    }

    /** Drags the chart to the right, towards older bars, a few times. */
    private void scrollBack(MTDetailHorizontalStocksActivity h) throws InterruptedException {
        // Four drags, each pressing at x=100, moving ten times by 80 px to x=900 over 100 ms and
        // lifting at t+120; between drags both the app clock (2 s) and the wall clock (2.6 s) move
        // on.
        View chart = chart(h);
        for (int k = 0; k < 4; k++) {
            long t = SystemClock.uptimeMillis();
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            for (int m = 1; m <= 10; m++) {
                chart.dispatchTouchEvent(MotionEvent.obtain(t, t + m * 10, MotionEvent.ACTION_MOVE, 100 + m * 80, 300, 0));
            }
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 900, 300, 0));
            runFor(2000);
            Thread.sleep(2600);
        }
    }

    /** The day's change in percent that the header shows. */
    private static String rate(MTDetailHorizontalStocksActivity h) {
        return ((com.ixrelor.moneytree.view.AutoText) h.findViewById(R.id.change_rate)).getStr();
    }

    @Test
    public void theLandscapeChartFollowsThePortraitOneAndChangesPeriodIndicatorAndAdjustment() throws Exception {
        MTDetailHorizontalStocksActivity h = landscapeDayChart();
        assertTrue(((RadioButton) h.findViewById(R.id.k_line_daily)).isChecked());
        runUntil("the day chart is drawn", 20, () -> colouredPixels(chart(h)) > 5000);
        // Bar count before scrolling, compared later to show that older bars were added.
        int bars = chart(h).getData().size();
        runUntil("the day's change", 20, () -> rate(h).endsWith("%"));
        String rate = rate(h);

        MTChooseItemAnim drawer = (MTChooseItemAnim) h.findViewById(R.id.choose_drawer);
        tap(drawer.getGuideLayout());
        ListView indicators = drawer.getListView();
        assertTrue(texts(indicators).containsAll(java.util.Arrays.asList("VOL", "MACD", "KDJ", "TOP资金")));
        // A guest's choice of a fund indicator is not taken.
        int top = texts(indicators).indexOf("TOP资金");
        indicators.performItemClick(indicators.getChildAt(top), top, top);
        runFor(500);
        assertFalse(texts(drawer.getGuideLayout()).contains("TOP资金"));
        // Child 4 is the MACD row, as the assertion that follows shows.
        indicators.performItemClick(indicators.getChildAt(4), 4, 4);
        runFor(500);
        assertTrue(texts(drawer.getGuideLayout()).contains("MACD"));

        ListView adjustments = adjustments(h);
        assertEquals(java.util.Arrays.asList("不复权", "前复权", "后复权"), texts(adjustments));
        // Child 1 is the forward adjustment, and the header text switching to it shows the choice
        // was taken.
        adjustments.performItemClick(adjustments.getChildAt(1), 1, 1);
        runUntil("the forward adjusted chart", 20, () -> texts(h).contains("前复权") && colouredPixels(chart(h)) > 5000);

        scrollBack(h);
        runUntil("older bars are loaded", 20, () -> chart(h).getData().size() > bars);
        // Let go, the header shows the day's change again.
        assertEquals(rate, rate(h));

        tap(h.findViewById(R.id.k_line_weekly));
        View list = h.findViewById(R.id.index_detail_list);
        runUntil("the weekly chart with its indicator list", 20, () -> list.isShown()
                && texts(list).containsAll(java.util.Arrays.asList("VOL", "MACD", "RSI", "KDJ")) && colouredPixels(chart(h)) > 5000);

        tap(h.findViewById(R.id.detail_count));
        runUntil("the five levels", 20, () -> texts(h).contains("卖五"));
        tap(h.findViewById(R.id.detail_btn));
        runUntil("the ticks", 20, () -> texts(h.findViewById(R.id.stock_detail_list)).contains("15:00"));

        // Switching right finishes this Activity and starts one for the next favourite; the detail
        // pager moves along with it (item 1), and the right button hides because the second stock
        // is the last one; switching left brings the pager back to item 0.
        tap(h.findViewById(R.id.right_switch_btn));
        assertTrue(h.isFinishing());
        MTDetailHorizontalStocksActivity next = startNext(MTDetailHorizontalStocksActivity.class);
        runUntil("the next favourite", 20, () -> texts(next).contains("贵州茅台"));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.stocks_change_area)).getCurrentItem());
        assertFalse(next.findViewById(R.id.right_switch_btn).isShown());
        tap(next.findViewById(R.id.left_switch_btn));
        MTDetailHorizontalStocksActivity back = startNext(MTDetailHorizontalStocksActivity.class);
        runUntil("the previous favourite", 20, () -> texts(back).contains("招商银行"));
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.stocks_change_area)).getCurrentItem());
    }

    @Test
    public void aFallingStocksLevelsAreColouredByYesterdaysCloseAndAFailedLoadIsTold() throws Exception {
        // The comparison price is read from the server before the page opens; it is the second
        // quote value.
        float close = server.quote("600000", 1)[1];
        View page = openDetail(1, "600000", "浦发银行");
        MTDetailHorizontalStocksActivity h = doubleTap(page.findViewById(R.id.stock_chart_view));
        tap(h.findViewById(R.id.detail_count));
        TextView buyOne = (TextView) h.findViewById(R.id.buy_one_price);
        runUntil("the five levels", 20, () -> buyOne.isShown() && buyOne.getText().length() > 0);
        int[] levels = {R.id.buy_one_price, R.id.buy_two_price, R.id.buy_three_price, R.id.buy_four_price,
                R.id.buy_five_price, R.id.sale_one_price, R.id.sale_two_price, R.id.sale_three_price,
                R.id.sale_four_price, R.id.sale_five_price};
        for (int id : levels) {
            TextView level = (TextView) h.findViewById(id);
            float price = Float.parseFloat(level.getText().toString());
            // Colour rule checked for each of the ten levels: zero price uses search_lhzh, above
            // the price red, below it green, equal black; with 8.00 as the price, 8.01 must be
            // chart_group_red and 7.99 st_a_little_green.
            int colour = price == 0 ? R.color.search_lhzh : price > close ? R.color.chart_group_red
                    : price < close ? R.color.st_a_little_green : R.color.black;
            assertEquals(price + " against " + close, h.getResources().getColor(colour), level.getCurrentTextColor());
        }

        // A load that fails closes its wait and says so.
        StubServer.setProxy(1);
        // Connections already open to the server would be reused regardless of the proxy setting,
        // so the pool is emptied to make the next request go through port 1.
        com.ixrelor.moneytree.network.MTOKHttpClient.getInstance().getClient().connectionPool().evictAll();
        try {
            tap(h.findViewById(R.id.k_line_weekly));
            runUntil("the failure is told", 20, () -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the server proxy even if an assertion fails, so the stop in AppTestBase and
            // later requests reach the server.
            StubServer.setProxy(server.port());
        }
    }

    /** Picks an adjustment (1 前复权, 2 后复权) and waits until the chart's first bar moves with it. */
    private com.ixrelor.moneytree.model.Kinfos adjust(MTDetailHorizontalStocksActivity h, int choice) {
        // The first bar's price before the choice; a reload counts as finished only once that
        // price changes, so a choice that left the first bar at the same price would time out
        // after 20 s.
        float first = ((com.ixrelor.moneytree.model.Kinfos) chart(h).getData().get(0)).getPrice();
        ListView adjustments = adjustments(h);
        adjustments.performItemClick(adjustments.getChildAt(choice), choice, choice);
        runUntil("the adjusted chart", 20, () -> !chart(h).getData().isEmpty()
                && ((com.ixrelor.moneytree.model.Kinfos) chart(h).getData().get(0)).getPrice() != first);
        java.util.List<? extends com.ixrelor.moneytree.view.ChartData> bars = chart(h).getData();
        // The last bar is returned, as it carries the newest date and price that the callers
        // compare with today's quote.
        return (com.ixrelor.moneytree.model.Kinfos) bars.get(bars.size() - 1);
    }

    /** The days of fund rows (TOP资金) that the chart holds. */
    private static int topFundDays(MTDetailHorizontalStocksActivity h) {
        // mTopData is a private field of the chart, read by reflection; null is counted as zero
        // days.
        java.util.List<?> top = org.robolectric.util.ReflectionHelpers.getField(chart(h), "mTopData");
        return top == null ? 0 : top.size();
    }

    @Test
    public void theAdjustedDayChartsEndWithToday() throws Exception {
        MTDetailHorizontalStocksActivity h = landscapeDayChart();
        // More than 100 bars are required before the day chart counts as loaded.
        runUntil("the day chart", 20, () -> chart(h).getData() != null && chart(h).getData().size() > 100);
        int fundDays = topFundDays(h);
        // BASIC_ISO_DATE gives yyyyMMdd, the form compared with the bar's getDate().
        String today = server.marketDate().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        float price = server.quote("600036", 1)[0];

        // Forward adjusted prices end at today's real one; back adjusted ones add the dividend paid since (1.97 a share).
        com.ixrelor.moneytree.model.Kinfos forward = adjust(h, 1);
        assertEquals(today, forward.getDate());
        assertEquals(price, forward.getPrice(), 0.001f);
        // The reloaded fund rows replace the old ones.
        assertEquals(fundDays, topFundDays(h));
        com.ixrelor.moneytree.model.Kinfos back = adjust(h, 2);
        assertEquals(today, back.getDate());
        // The wider tolerance allows for rounding of the added amount; with a price of 35.00 the
        // last bar must be 36.97 within 0.011.
        assertEquals(price + 1.97f, back.getPrice(), 0.011f);
    }

    @Test
    public void diagnosisShowsTheDayChartAloneAndTheOverlaysAskAGuestToLogIn() throws Exception {
        // The diagnosis button opens the landscape chart on its own, with days checked and no
        // switch button or tick area.
        View page = openDetail();
        runUntil("the diagnosis button", 20, () -> withText(page, "查看更多诊断") != null);
        tap(withText(page, "查看更多诊断"));
        MTDetailHorizontalStocksActivity h = startNext(MTDetailHorizontalStocksActivity.class);
        runUntil("the day chart is drawn", 20, () -> colouredPixels(chart(h)) > 5000);
        assertTrue(((RadioButton) h.findViewById(R.id.k_line_daily)).isChecked());
        assertFalse(h.findViewById(R.id.right_switch_btn).isShown());
        assertFalse(h.findViewById(R.id.detail_layout).isShown());

        // As a guest the overlay asks for a login and stays unchecked.
        tap(h.findViewById(R.id.h_gold_eye));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MTLoginDialog);
        assertFalse(((CheckBox) h.findViewById(R.id.h_gold_eye_smoothcheckbox)).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // see DetailSteps.LOGGED_IN
    public void theOverlaysNeedTheirPrivilege() throws Exception {
        // Logged in but without privilege, the overlay opens an upgrade dialog and stays
        // unchecked; both Activities are then finished so the app can be opened again after the
        // grant.
        rememberAccount("13900000021", "secret21");
        View page = openDetail();
        MTDetailHorizontalStocksActivity h = doubleTap(page.findViewById(R.id.stock_chart_view));
        tap(h.findViewById(R.id.k_line_daily));
        runUntil("the day chart", 20, () -> h.findViewById(R.id.h_gold_eye).isShown() && chart(h).getData() != null);
        tap(h.findViewById(R.id.h_gold_eye));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MTUpgradeDialog);
        assertFalse(((CheckBox) h.findViewById(R.id.h_gold_eye_smoothcheckbox)).isChecked());
        h.finish();
        detail.finish();

        // After privilege "3" is granted on the server, a fresh openDetail lets the overlays be
        // checked.
        server.grantPrivilege("13900000021", "3");
        View again = openDetail();
        MTDetailHorizontalStocksActivity h2 = doubleTap(again.findViewById(R.id.stock_chart_view));
        tap(h2.findViewById(R.id.k_line_daily));
        runUntil("the day chart", 20, () -> h2.findViewById(R.id.h_gold_eye).isShown() && chart(h2).getData() != null);
        tap(h2.findViewById(R.id.h_gold_eye));
        assertTrue(((CheckBox) h2.findViewById(R.id.h_gold_eye_smoothcheckbox)).isChecked());
        tap(h2.findViewById(R.id.h_gold_pit));
        assertTrue(((CheckBox) h2.findViewById(R.id.h_gold_pit_smoothcheckbox)).isChecked());
        assertTrue(h2.findViewById(R.id.gold_pit_title).isShown());
        tap(h2.findViewById(R.id.h_gold_line));
        assertTrue(((CheckBox) h2.findViewById(R.id.h_gold_line_smoothcheckbox)).isChecked());
        // The dynamic band is drawn alone: it clears the eye and the pit.
        tap(h2.findViewById(R.id.h_gold_dynamic));
        assertTrue(((CheckBox) h2.findViewById(R.id.h_gold_dynamic_smoothcheckbox)).isChecked());
        assertFalse(((CheckBox) h2.findViewById(R.id.h_gold_eye_smoothcheckbox)).isChecked());
        assertFalse(((CheckBox) h2.findViewById(R.id.h_gold_pit_smoothcheckbox)).isChecked());
        assertTrue(h2.findViewById(R.id.gold_dynamic_title).isShown());

        // The fund indicators are a logged-in user's.
        MTChooseItemAnim drawer = (MTChooseItemAnim) h2.findViewById(R.id.choose_drawer);
        tap(drawer.getGuideLayout());
        ListView indicators = drawer.getListView();
        int top = texts(indicators).indexOf("TOP资金");
        indicators.performItemClick(indicators.getChildAt(top), top, top);
        runFor(500);
        assertTrue(texts(drawer.getGuideLayout()).contains("TOP资金"));
    }

    /**
     * Depth-first search for the first ListView under the view, the view itself included; null
     * when there is none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
