/*
 * Covers the two combination screens behind a privilege and the flagship store. grid reads names
 * from the home grid adapter's data. combination taps a grid entry and checks the combination
 * screen's title, stock and percentage. It then follows the advanced selection button to a
 * PhoneGap web screen, whose URL must name an existing local group page with the given fragment.
 * The first test checks that neither combination is on the grid before the privilege is granted
 * and that both open after the server grants it. The second walks the store's three pager pages,
 * their buttons, the expandable text, the dial Intent, the callback toast and the return button.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.fragment.home.DispalyGridAdapter;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;

/** Stock picks: the combinations behind their privileges, their H5 group pages; the flagship store. */
public class PicksTest extends H5Steps {
    private static final String PHONE = "13800000002";

    private static List<String> grid(MTMyActivity main) {
        List<String> names = new ArrayList<>();
        android.widget.GridView grid = (android.widget.GridView) main.findViewById(R.id.home_grid_display);
        // Names come from the adapter's data list, so cells that are not drawn still count.
        for (MainmenuItems item : ((DispalyGridAdapter) grid.getAdapter()).getmDatas()) {
            names.add(item.getName());
        }
        return names;
    }

    /** Opens a combination from the grid, checks its pick and position, and opens its H5 group page. */
    private void combination(MTMyActivity main, String name, String page) {
        // tapGrid comes from H5Steps.
        tapGrid(main, name);
        MTStockChosenGoldCombinationActivity c = startNext(MTStockChosenGoldCombinationActivity.class);
        TextView percentage = (TextView) c.findViewById(R.id.percentage);
        // The percentage fills in after the screen opens; a trailing % marks it as answered.
        runUntil("the position", 20, () -> percentage.getText().toString().endsWith("%"));
        assertEquals(name, ((TextView) c.findViewById(R.id.title)).getText().toString());
        String stock = ((TextView) c.findViewById(R.id.stock_name)).getText().toString();
        assertFalse(stock.isEmpty());
        c.findViewById(R.id.start_advanced_stock_selection).performClick();
        MTPhoneGapWebActivity web = startNext(MTPhoneGapWebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/www/1.0.0/group/index.html#" + page));
        assertTrue(url, new File(url.substring("file://".length(), url.indexOf('#'))).isFile());
        assertTrue(texts(web).contains(name));
    }

    @Test
    public void bothCombinationsOpenForTheirPrivilegeWithTheirGroupPages() {
        MTMyActivity main = launch();
        register(PHONE);
        // Launched again after registering, so the grid reflects the new account.
        main = launch();
        assertFalse(grid(main).toString(), grid(main).contains("黄金组合") || grid(main).contains("钻石组合"));

        // The grant is made at the server; only the later launch reads it.
        server.grantPrivilege(PHONE, "4");
        MTMyActivity later = launch();
        // The diamond entry appearing marks the grid as rebuilt with the privilege.
        runUntil("the combinations on the grid", 20, () -> grid(later).contains("钻石组合"));
        combination(later, "钻石组合", "/diamondGroup");
        combination(later, "黄金组合", "/goldGroup");
    }

    @Test
    public void theFlagshipStoreShowsItsToolsAndTheirOrdersAndConsult() {
        // The store needs no extras and starts from an empty Intent.
        MTFlagshipStoreActivity store = start(MTFlagshipStoreActivity.class, new Intent());
        ViewPager pages = (ViewPager) store.findViewById(R.id.optional_change_area);
        assertEquals(3, pages.getAdapter().getCount());
        store.findViewById(R.id.moneytree_diagnosis_buy_btn).performClick();
        startNext(MTPayActivity.class);
        // Each page's button is clicked only after the pager moves to it and is given time to
        // settle.
        pages.setCurrentItem(1);
        runFor(300);
        store.findViewById(R.id.buffett_option_buy_btn).performClick();
        startNext(MTMyInfoOrderActivity.class);
        pages.setCurrentItem(2);
        runFor(300);
        store.findViewById(R.id.soros_stocks_image).performClick();
        runFor(300);
        TextView shrink = (TextView) store.findViewById(R.id.shrink_text);
        // The collapsed text, kept so the check after two clicks can compare against it.
        String closed = shrink.getText().toString();
        shrink.performClick();
        assertTrue(store.findViewById(R.id.open_layout).isShown());
        shrink.performClick();
        // A second click restores the collapsed text.
        assertEquals(closed, shrink.getText().toString());
        store.findViewById(R.id.buy_btn).performClick();
        startNext(MTMyInfoOrderActivity.class);

        store.findViewById(R.id.flagship_consult_btn).performClick();
        // getNextStartedActivity takes the Intent, unlike peekNext, which only reads it.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        store.findViewById(R.id.flagship_counselor).performClick();
        // The callback request answers immediately with a toast; no activity is started.
        assertEquals("您的要求已成功发出,理财顾问将尽快回电", ShadowToast.getTextOfLatestToast());
        store.findViewById(R.id.flagship_return_button).performClick();
        // The return button finishes the store.
        assertTrue(store.isFinishing());
    }
}
