/*
 * Drives the futures and spot pages of the stock detail screen end to end against the test server.
 * openFavourites saves two favourites, a futures code first and a spot code second, launches the
 * app, taps the first favourite and keeps the started detail Activity in a field. Each test then
 * works on that field, reaching the spot page by moving the detail's ViewPager to item 1. Quotes
 * are checked by the signed change that change() derives from the server's own quote, and charts
 * by a count of drawn pixels. Favourites are checked in the local saved list and, for a logged-in
 * user, on the server through onServer().
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

/** Job 3: the futures and spot detail pages and their landscape charts. */
public class DetailFuturesSpotTest extends DetailSteps {

    /**
     * Set by openFavourites and read by every test afterwards, so openFavourites must run before
     * the pager or the started Activities are touched.
     */
    private MTDetailActivity detail;

    /**
     * The futures page is the shown page here only because the futures code is saved first and
     * cell 0 is tapped; the wait ends once that page holds a futures chart view.
     */
    private View openFavourites() throws Exception {
        keepFavourites(400, "IF00", "沪深300主连", 200, "AG", "现货白银");
        MTMyActivity main = launch();
        tap(main.findViewById(R.id.optional));
        runUntil("the favourites are listed", 20, () -> favouriteCell(main.getWindow().getDecorView(), 0) != null);
        tap(favouriteCell(main.getWindow().getDecorView(), 0));
        detail = startNext(MTDetailActivity.class);
        runUntil("the futures page", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.future_chart_view) != null);
        return shownPage(detail);
    }

    /**
     * Turns the checked exception into an AssertionError, so the call can sit inside a runUntil
     * lambda, whose BooleanSupplier cannot throw checked exceptions.
     */
    private static java.util.List<String> onServer() {
        try {
            return favouritesOnServer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signed difference of the first two quote values with two decimals, in Locale.US so the
     * decimal mark is a dot; for {8.10, 8.00} it gives "+0.10", the text the page is expected to
     * show.
     */
    private static String change(float[] quote) {
        return String.format(Locale.US, "%+.2f", quote[0] - quote[1]);
    }

    @Test
    public void futuresAndSpotShowQuoteChartsNewsAndFavouriteButtons() throws Exception {
        View futures = openFavourites();
        runUntil("the futures quote", 20, () -> texts(futures).contains(change(server.quote("IF00", 400))));
        View chart = futures.findViewById(R.id.future_chart_view);
        // Each period button redraws the same chart view, so the wait after each tap checks that
        // this period drew more than 2000 coloured pixels.
        for (int period : new int[] {R.id.k_line_daily, R.id.five_days, R.id.detail_count}) {
            tap(futures.findViewById(period));
            runUntil("the chart is drawn", 20, () -> colouredPixels(chart) > 2000);
        }

        ListView news = (ListView) futures.findViewById(R.id.news_list);
        runUntil("the futures news", 20, () -> texts(news).contains("股指期货基差收窄，市场情绪趋于稳定"));
        // Tapping the first news row must start the news detail screen; getNextStartedActivity
        // takes that intent off the detail Activity's queue.
        news.performItemClick(news.getChildAt(0), 0, 0);
        assertEquals(MTNewsDetailActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Scrolling to the last row lets the list build its trailing "查看更多" row, and runFor lets
        // the layout happen before withText searches for it.
        news.setSelection(news.getCount() - 1);
        runFor(300);
        tap(withText(news, "查看更多"));
        MTDetailNewsListActivity more = startNext(MTDetailNewsListActivity.class);
        runUntil("all the futures news", 20, () -> texts(more).contains("上证50期指贴水收敛，权重股企稳"));

        MTSavedCustomStockUtil saved = MTSavedCustomStockUtil.getInstance(detail);
        // Deleting needs the confirm dialog's button; the saved list then drops from two
        // favourites to one, and adding brings it back to two and shows the delete button again.
        tap(futures.findViewById(R.id.futures_delete_custom));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        assertEquals(1, saved.getSavedList().size());
        tap(futures.findViewById(R.id.futures_add_custom));
        assertEquals(2, saved.getSavedList().size());
        assertTrue(futures.findViewById(R.id.futures_delete_custom).isShown());

        ((ViewPager) detail.findViewById(R.id.stocks_change_area)).setCurrentItem(1);
        runUntil("the spot quote", 20, () -> shownPage(detail) != null
                && texts(shownPage(detail)).contains(change(server.quote("AG", 200))));
        View spot = shownPage(detail);
        tap(spot.findViewById(R.id.k_line_weekly));
        runUntil("the spot chart", 20, () -> colouredPixels(spot.findViewById(R.id.spot_chart_view)) > 2000);
        // As a guest the live tab shows only a login prompt instead of messages.
        tap(spot.findViewById(R.id.news_traders_live));
        assertTrue(texts(spot.findViewById(R.id.live_area)).contains("登录后即可查看交易员直播"));
        // The news again and the day chart before the news is answered: each answer draws its own part.
        RadioButton day = (RadioButton) spot.findViewById(R.id.k_line_daily);
        // Both the wall clock and the app clock move 600 ms before each click, so any time gap the
        // page measures, by either clock, lets each click through.
        for (View button : new View[] {spot.findViewById(R.id.news_consult), day}) {
            Thread.sleep(600);
            ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(600));
            button.performClick();
        }
        // The wait ends when the day button's text turns white; the news area must still be shown
        // after both answers arrive.
        runUntil("the day chart", 20, () -> day.getCurrentTextColor() == detail.getResources().getColor(R.color.white));
        assertTrue(spot.findViewById(R.id.news_area).isShown());
        tap(spot.findViewById(R.id.news_traders_live));
        // The login button in the live tab starts the login screen.
        tap(spot.findViewById(R.id.login));
        assertEquals(MTLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLandscapeChartPagesFromFuturesToSpotKeepingThePeriod() throws Exception {
        View futures = openFavourites();
        View area = futures.findViewById(R.id.futures_chart_area);
        runUntil("the futures chart", 20, () -> colouredPixels(futures.findViewById(R.id.future_chart_view)) > 2000);
        area.performClick();
        area.performClick();
        MTDetailHorizontalFuturesActivity h = startNext(MTDetailHorizontalFuturesActivity.class);
        runUntil("the landscape futures chart", 20, () -> texts(h).contains("沪深300主连")
                && colouredPixels(h.findViewById(R.id.future_chart_view)) > 2000);
        tap(h.findViewById(R.id.k_line_daily));
        runUntil("the day chart", 20, () -> colouredPixels(h.findViewById(R.id.future_chart_view)) > 20000);

        tap(h.findViewById(R.id.right_switch_btn));
        assertTrue(h.isFinishing());
        MTDetailHorizontalSpotsActivity s = startNext(MTDetailHorizontalSpotsActivity.class);
        runUntil("the spot in landscape", 20, () -> texts(s).contains("现货白银")
                && colouredPixels(s.findViewById(R.id.spot_chart_view)) > 20000);
        assertTrue(((RadioButton) s.findViewById(R.id.k_line_daily)).isChecked());
        assertFalse(s.findViewById(R.id.right_switch_btn).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // see DetailSteps.LOGGED_IN
    public void aLoggedInUserSeesTheSpotLiveRoom() throws Exception {
        // The account is remembered before launch, so the app starts logged in and the live tab
        // lists messages instead of the login button.
        rememberAccount("13900000031", "secret31");
        openFavourites();
        ((ViewPager) detail.findViewById(R.id.stocks_change_area)).setCurrentItem(1);
        runUntil("the spot page", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.news_traders_live) != null);
        View spot = shownPage(detail);
        tap(spot.findViewById(R.id.news_traders_live));
        ListView live = (ListView) spot.findViewById(R.id.spot_live_list);
        runUntil("the live messages", 20, () -> live.isShown() && live.getChildCount() > 0);
        assertFalse(spot.findViewById(R.id.login).isShown());
        live.performItemClick(live.getChildAt(0), 0, 0);
        Intent message = shadowOf(detail).getNextStartedActivity();
        assertEquals(MTLiveMessageDetailActivity.class.getName(), message.getComponent().getClassName());

        // A logged-in user's change of favourites reaches the server.
        tap(spot.findViewById(R.id.spots_delete_custom));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        // After the delete the server's list must hold exactly the futures entry, written as code
        // and number joined by a dot.
        runUntil("the server drops the spot", 20, () -> onServer().equals(java.util.Arrays.asList("IF00.400")));
        tap(spot.findViewById(R.id.spots_add_custom));
        runUntil("the server has it again", 20, () -> onServer().contains("AG.200"));
    }
}
