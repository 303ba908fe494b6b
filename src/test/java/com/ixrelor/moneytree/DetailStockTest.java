/*
 * Checks the stock detail screen as a user reaches it: favourites are stored on the device first,
 * then the app starts, the favourites tab is tapped and a cell opens the detail. The tests walk
 * the quote, chart periods, quote dialog, news, notice, report and analysis tabs and the pager to
 * the next favourite. They also check the limit on favourites, the index detail and what a guest
 * is refused. Last, they check how exclusive data opens for a remembered account as the server
 * grants privileges.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.fragment.earlywarning.MTEarlyWarning;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.view.MTItemViewMarket;

/** Job 1: the stock detail screen, reached from the favourites. */
public class DetailStockTest extends DetailSteps {

    /**
     * Starts from the main screen, opens the favourites tab and waits until the grid has a cell at
     * the position, because the cells only appear once the favourites are listed.
     */
    private MTDetailActivity openFavourite(int position) throws Exception {
        MTMyActivity main = launch();
        tap(main.findViewById(R.id.optional));
        runUntil("the favourites are listed", 20, () -> favouriteCell(main.getWindow().getDecorView(), position) != null);
        tap(favouriteCell(main.getWindow().getDecorView(), position));
        return startNext(MTDetailActivity.class);
    }

    /**
     * Signed difference of the first two quote values to two places: {35.12, 34.80} gives "+0.32",
     * which is the text the screen must show.
     */
    private static String change(float[] quote) {
        return String.format(Locale.US, "%+.2f", quote[0] - quote[1]);
    }

    @Test
    public void aFavouriteShowsItsQuoteChartsNewsReportAndTheNextFavourite() throws Exception {
        // Triples of market id, code and name; two stocks, so the detail pager has a second page
        // to swipe to at 382.
        keepFavourites(1, "600036", "招商银行", 1, "600519", "贵州茅台");
        MTDetailActivity detail = openFavourite(0);
        runUntil("the quote is shown", 20, () -> texts(detail).contains(change(server.quote("600036", 1))));
        View page = shownPage(detail);
        assertTrue(texts(page).contains("招商银行"));
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("卖五", "买一")));

        View chart = page.findViewById(R.id.stock_chart_view);
        // Each period button redraws the same chart view; more than 2000 strongly coloured sampled
        // pixels counts as lines or candles drawn.
        for (int period : new int[] {R.id.k_line_daily, R.id.five_days, R.id.k_line_weekly, R.id.k_line_monthly,
                R.id.detail_count}) {
            tap(page.findViewById(period));
            runUntil("the chart is drawn", 20, () -> colouredPixels(chart) > 2000);
        }

        tap(page.findViewById(R.id.stocks_detail_main_title));
        // Tapping the title opens a dialog with the fuller quote; it is dismissed so later taps
        // reach the page again.
        Dialog quote = ShadowDialog.getLatestDialog();
        assertTrue(texts(quote.getWindow().getDecorView()).contains("流通股"));
        quote.dismiss();

        tap(page.findViewById(R.id.news));
        ListView news = page.findViewById(R.id.news_list);
        runUntil("the stock's news are listed", 20, () -> texts(news).contains("银行板块早盘走强，息差企稳预期升温"));
        // Clicking the first row starts the news article screen with the headline passed as
        // NEWS_TITLE.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(MTNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("银行板块早盘走强，息差企稳预期升温", article.getStringExtra("NEWS_TITLE"));

        tap(page.findViewById(R.id.notice));
        // The news and notice tabs share one list, so the switch is seen only when the news
        // headline has gone from it.
        runUntil("only the notices are listed", 20, () -> !texts(news).contains("银行板块早盘走强，息差企稳预期升温"));
        assertTrue(texts(news).contains("招商银行：A股分红派息实施公告"));

        tap(page.findViewById(R.id.finance_report));
        View report = page.findViewById(R.id.stocks_detail_financial_report);
        // The report tab fills its own view; the test waits for one of its figures to appear.
        runUntil("the report is shown", 20, () -> texts(report).contains("6.20%"));

        tap(page.findViewById(R.id.fenxi));
        View analysis = page.findViewById(R.id.diagnosis_chart);
        runUntil("the analysis charts", 20, () -> analysis.isShown() && texts(analysis).contains("主力")
                && colouredPixels(analysis) > 2000);

        ((ViewPager) detail.findViewById(R.id.stocks_change_area)).setCurrentItem(1);
        // Waits twice, first for the second favourite's name and then for its quote, because the
        // name appears before its quote has loaded.
        runUntil("the next favourite is shown", 20, () -> texts(shownPage(detail)).contains("贵州茅台"));
        runUntil("with its quote", 20, () -> texts(shownPage(detail)).contains(change(server.quote("600519", 1))));
    }

    @Test
    public void theStockIsRemovedAndAddedAgainTheFullListRefusesAndTheMenuLeadsBackToFavourites() throws Exception {
        keepFavourites(1, "600036", "招商银行");
        MTSavedCustomStockUtil saved = MTSavedCustomStockUtil.getInstance(detailContext());
        MTDetailActivity detail = openFavourite(0);
        runUntil("the page is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.stocks_delete_custom) != null);
        View page = shownPage(detail);
        tap(page.findViewById(R.id.stocks_delete_custom));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete));
        assertTrue(saved.getSavedList().isEmpty());
        assertTrue(page.findViewById(R.id.stocks_add_custom).isShown());
        tap(page.findViewById(R.id.stocks_add_custom));
        assertEquals("600036", saved.getSavedList().get(0).getStockId());
        assertTrue(page.findViewById(R.id.stocks_early_warning).isShown());

        // Adds market-2 codes "900001", "900002" and so on until the list holds 201; the loop
        // relies on every add below that size being accepted.
        for (int i = 0; saved.getSavedList().size() < 201; i++) {
            keepFavourites(2, String.format(Locale.US, "9%05d", i + 1), "股" + i);
        }
        int full = saved.getSavedList().size();
        keepFavourites(1, "601398", "工商银行");
        // A stock added to a full list is not saved, so the size stays at the full count.
        assertEquals(full, saved.getSavedList().size());

        // The menu's third button: back to the favourites tab.
        View content = detail.findViewById(android.R.id.content);
        // First the floating button opens the menu, then its third shown sub button (index 2) is
        // tapped.
        tap(only(content, com.ixrelor.moneytree.view.customview.FloatingActionButton.class, 0));
        tap(only(content, com.ixrelor.moneytree.view.customview.SubActionButton.class, 2));
        assertTrue(detail.isFinishing());
        Intent back = shadowOf(detail).getNextStartedActivity();
        assertEquals(MTMyActivity.class.getName(), back.getComponent().getClassName());
        // Going back finishes the detail and starts the main screen on page 1, the favourites.
        assertEquals(1, back.getIntExtra("pageIndex", -1));
    }

    @Test
    public void aFullListRefusesAnIndexAndSavesNothing() throws Exception {
        // The full list is stored before the start, so the app begins with no room left.
        for (int i = 0; i < 201; i++) {
            keepFavourites(2, String.format(Locale.US, "9%05d", i + 1), "股" + i);
        }
        MTSavedCustomStockUtil saved = MTSavedCustomStockUtil.getInstance(detailContext());
        int full = saved.getSavedList().size();
        MTMyActivity main = launch();
        // The first shown market item on the main screen is an index, whose detail offers the add
        // button.
        tap(only(main.getWindow().getDecorView(), MTItemViewMarket.class, 0));
        MTDetailActivity detail = startNext(MTDetailActivity.class);
        runUntil("the index is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.stocks_add_custom) != null
                && shownPage(detail).findViewById(R.id.stocks_add_custom).isShown());
        tap(shownPage(detail).findViewById(R.id.stocks_add_custom));
        // Adding to a full list shows the refusal toast, saves nothing and keeps the add button
        // shown.
        assertEquals(detail.getString(R.string.string_toast_add_custom_failed_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals(full, saved.getSavedList().size());
        assertTrue(shownPage(detail).findViewById(R.id.stocks_add_custom).isShown());
    }

    @Test
    public void theIndexQuoteShowsItsChangeAndItsTrades() throws Exception {
        MTMyActivity main = launch();
        tap(only(main.getWindow().getDecorView(), MTItemViewMarket.class, 0));
        MTDetailActivity detail = startNext(MTDetailActivity.class);
        float[] index = server.quote("000001", 1);
        runUntil("the index's quote", 20, () -> shownPage(detail) != null && texts(shownPage(detail)).contains(change(index)));
        tap(shownPage(detail).findViewById(R.id.stocks_detail_main_title));
        View quote = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The amplitude field holds the percent change, (close - previous) / previous * 100 with
        // sign and two places.
        assertEquals(String.format(Locale.US, "%+.2f%%", (index[0] - index[1]) / index[1] * 100),
                ((android.widget.TextView) quote.findViewById(R.id.amplitude)).getText().toString());
        // The latest trade first, at the close's price.
        ListView trades = quote.findViewById(R.id.detail_count);
        // The second text of the first trade row is its price, which must equal the quote's first
        // value.
        assertEquals(String.format(Locale.US, "%.2f", index[0]), texts(trades.getChildAt(0)).get(1));
    }

    @Test
    public void aGuestIsAskedToLogInForExclusiveDataAndWarnings() throws Exception {
        keepFavourites(1, "600036", "招商银行");
        MTDetailActivity detail = openFavourite(0);
        runUntil("the page is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.dedicated_data) != null);
        View page = shownPage(detail);
        tap(page.findViewById(R.id.stocks_early_warning));
        // For a guest the warning button brings up the login dialog instead of the warning screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.ixrelor.moneytree.view.MTLoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The chart tab is tapped first so that the exclusive data tab is then reached from it.
        tap(page.findViewById(R.id.chart));
        tap(page.findViewById(R.id.dedicated_data));
        View exclusive = page.findViewById(R.id.exclusive_data);
        assertTrue(texts(exclusive).contains("登录并升级后即可查看专属数据"));
        // A guest sees only the login button; the upgrade button stays hidden until logged in.
        assertFalse(page.findViewById(R.id.btn_upgrade).isShown());
        tap(page.findViewById(R.id.btn_login));
        assertEquals(MTLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // see DetailSteps.LOGGED_IN
    public void theExclusiveDataOpenPartByPartWithThePrivilegesAndTheWarningOpens() throws Exception {
        // Registers the account through the app's calls and stores its encrypted credentials, so
        // the start logs it in.
        rememberAccount("13900000012", "secret12");
        keepFavourites(1, "601318", "中国平安");
        MTDetailActivity detail = openFavourite(0);
        runUntil("the page is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.btn_upgrade) != null);
        View page = shownPage(detail);
        tap(page.findViewById(R.id.chart));
        tap(page.findViewById(R.id.dedicated_data));
        assertFalse(page.findViewById(R.id.btn_login).isShown());
        tap(page.findViewById(R.id.btn_upgrade));
        Intent upgrade = shadowOf(detail).getNextStartedActivity();
        assertEquals(MTPhoneGapWebActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getStringExtra("KEY_H5_PATH").startsWith("privilege/index.html"));
        android.widget.TextView trend = page.findViewById(R.id.the_tide_tide);
        android.widget.TextView line = page.findViewById(R.id.golden_line);
        runFor(2000);
        // Without any privilege the diagnosis field stays empty even after two seconds.
        assertEquals("", trend.getText().toString());

        // Silver opens the diagnosis part, diamond the other two as well.
        for (String privilege : new String[] {"2", "4"}) {
            // For "2" the trend text must appear but the golden line text must not, and the text
            // "保险" must be absent; "4" fills both and shows that text.
            server.grantPrivilege("13900000012", privilege);
            // Tapping chart and then exclusive data again reloads the tab with the newly granted
            // privilege.
            tap(page.findViewById(R.id.chart));
            tap(page.findViewById(R.id.dedicated_data));
            runUntil("the diagnosis", 20, () -> trend.getText().toString().matches("[涨跌]\\d+天")
                    && "4".equals(privilege) == line.getText().toString().matches("黄 线上\\d+天"));
            assertEquals("4".equals(privilege), texts(page.findViewById(R.id.exclusive_data_screen)).contains("保险"));
        }
        // The report is the stock's latest research, as its research tab lists it.
        android.widget.TextView report = page.findViewById(R.id.exclusive_report);
        assertEquals("保险板块：新单保费改善，估值处于历史低位", report.getText().toString());
        tap(report);
        // The report opens an H5 page whose path ends with this stock's id and market.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("KEY_H5_PATH").endsWith("&stockid=601318&marketid=1"));
        tap(page.findViewById(R.id.research_report));
        ListView news = page.findViewById(R.id.news_list);
        runUntil("the research", 20, () -> texts(news).contains("保险板块：新单保费改善，估值处于历史低位"));

        tap(page.findViewById(R.id.stocks_early_warning));
        Intent warning = shadowOf(detail).getNextStartedActivity();
        assertEquals(MTEarlyWarning.class.getName(), warning.getComponent().getClassName());
        assertEquals("601318", warning.getStringExtra(MTEarlyWarning.STOCK_ID));
        // The warning screen gets the stock id and a current price extra.
        assertNotNull(warning.getExtras().get(MTEarlyWarning.NOW_PRICE));
    }

    /**
     * The application context, the one keepFavourites also uses, so both reach the same saved
     * list.
     */
    private static android.content.Context detailContext() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The n-th shown view of the type under the root, in layout order. */
    private static View only(View root, Class<?> type, int n) {
        // Collects every shown view of the type depth-first, parents before children; asking for
        // more than were found throws IndexOutOfBoundsException.
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, type, found);
        return found.get(n);
    }

    private static void collect(View v, Class<?> type, java.util.List<View> out) {
        // A matching view is still searched, so nested matches are counted too.
        if (type.isInstance(v) && v.isShown()) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }
}
