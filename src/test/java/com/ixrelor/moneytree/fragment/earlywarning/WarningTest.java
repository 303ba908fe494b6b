/*
 * Logs in a remembered account with a stored favourite, opens that favourite's detail page from
 * the favourites tab, and from there the price-warning screen. It then saves, reloads and deletes
 * a warning against the test server. openDetail stores the detail activity in detail. openWarning
 * taps its warning button each time to start a new warning screen, then waits until that screen
 * shows the server's current price. server.quote supplies the price at index 0 and the previous
 * close at index 1, which both screens display.
 */
package com.ixrelor.moneytree.fragment.earlywarning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.DetailSteps;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;

/** Job 5: the price warning of a favourite, opened from its detail page. */
@GraphicsMode(GraphicsMode.Mode.LEGACY) // see DetailSteps.LOGGED_IN
public class WarningTest extends DetailSteps {

    /**
     * Set by openDetail and used by openWarning, so openDetail must run before any openWarning
     * call.
     */
    private MTDetailActivity detail;

    private MTEarlyWarning openWarning() {
        tap(shownPage(detail).findViewById(R.id.stocks_early_warning));
        MTEarlyWarning w = startNext(MTEarlyWarning.class);
        // The screen counts as loaded when its current-price value equals the server price
        // formatted to two decimals with a US locale.
        String price = String.format(Locale.US, "%.2f", server.quote("600036", 1)[0]);
        runUntil("the stored warning is loaded", 20,
                () -> price.equals(((TextView) w.findViewById(R.id.early_warning_stockNowPriceValue)).getText().toString()));
        return w;
    }

    private void openDetail() throws Exception {
        // The account and favourite are stored before launch, so the app starts logged in with
        // 600036 among its favourites.
        rememberAccount("13900000051", "secret51");
        keepFavourites(1, "600036", "招商银行");
        MTMyActivity main = launch();
        tap(main.findViewById(R.id.optional));
        // The favourites list fills only after the server replies, so the first cell is polled for
        // before it is tapped.
        runUntil("the favourites are listed", 30, () -> favouriteCell(main.getWindow().getDecorView(), 0) != null);
        tap(favouriteCell(main.getWindow().getDecorView(), 0));
        detail = startNext(MTDetailActivity.class);
        // Waits until the detail's shown page exists and its warning button is visible, because
        // openWarning taps that button.
        runUntil("the page is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.stocks_early_warning) != null
                && shownPage(detail).findViewById(R.id.stocks_early_warning).isShown());
    }

    private static String text(MTEarlyWarning w, int id) {
        return ((TextView) w.findViewById(id)).getText().toString();
    }

    private static boolean on(MTEarlyWarning w, int id) {
        return ((SwitchButton) w.findViewById(id)).isChecked();
    }

    /**
     * Opens the warning screen only after the detail shows the previous close, so the intent
     * extras carry quote values. Entering a rise price and a day-fall percent turns on their
     * switches and the master switch, and saving closes the screen and gets the server's success
     * toast. On reopening, the 3% fall is shown as a fall price of 0.97 × the previous close, so a
     * close of 10.00 would show 9.70. Switching the master off and saving deletes the warning, and
     * a third opening shows an empty rise price and the master switch off.
     */
    @Test
    public void aWarningIsSavedLoadedAgainAndDeleted() throws Exception {
        openDetail();
        View page = shownPage(detail);
        String close = String.format(Locale.US, "%.2f", server.quote("600036", 1)[1]);
        runUntil("the detail's quote", 20, () -> close.equals(((TextView) page.findViewById(R.id.yesterday_close)).getText().toString()));
        String change = ((TextView) page.findViewById(R.id.change_rate)).getText().toString();
        MTEarlyWarning w = openWarning();
        assertEquals("招商银行", text(w, R.id.early_warning_stockName));
        // The screen opens with the detail's price, previous close and change.
        assertEquals(((com.ixrelor.moneytree.view.AutoText) page.findViewById(R.id.now_price)).getStr(),
                String.format(Locale.US, "%.2f", w.getIntent().getFloatExtra(MTEarlyWarning.NOW_PRICE, 0)));
        assertEquals(close, String.format(Locale.US, "%.2f", w.getIntent().getFloatExtra(MTEarlyWarning.Y_CLOSE, 0)));
        assertEquals(change, text(w, R.id.early_warning_sdfValue));
        assertFalse(on(w, R.id.ealry_earning_switchWarning));

        ((EditText) w.findViewById(R.id.early_warning_risePrice)).setText("40");
        ((EditText) w.findViewById(R.id.early_warning_dayFall)).setText("3");
        // No switch is tapped here; entering the values alone must turn these switches on.
        assertTrue(on(w, R.id.ealry_earning_switchWarning));
        assertTrue(on(w, R.id.early_warning_ios_risePriceSwitch));
        assertTrue(on(w, R.id.early_warning_dayFallSwitch));
        tap(w.findViewById(R.id.early_warning_querySave));
        // isFinishing is true at once, but the server's reply toast arrives later, so the test
        // waits for it.
        assertTrue(w.isFinishing());
        runUntil("the server took it", 20, () -> "添加预警成功".equals(ShadowToast.getTextOfLatestToast()));

        // The day fall of 3% is kept as the price 3% under the previous close.
        MTEarlyWarning again = openWarning();
        float floor = 0.97f * server.quote("600036", 1)[1];
        runUntil("the warning is shown again", 20, () -> "40.00".equals(text(again, R.id.early_warning_risePrice)));
        assertEquals(String.format(Locale.US, "%.2f", floor), text(again, R.id.early_warning_fallPrice));
        assertTrue(on(again, R.id.early_warning_ios_risePriceSwitch) && on(again, R.id.early_warning_ios_fallPriceSwitch));

        // The master switch off deletes it.
        tap(again.findViewById(R.id.ealry_earning_switchWarning));
        // Turning the master switch off clears the field switches right away, before anything is
        // saved.
        assertFalse(on(again, R.id.early_warning_ios_risePriceSwitch));
        tap(again.findViewById(R.id.early_warning_querySave));
        runUntil("the server dropped it", 20, () -> "删除预警成功".equals(ShadowToast.getTextOfLatestToast()));
        MTEarlyWarning third = openWarning();
        assertEquals("", text(third, R.id.early_warning_risePrice));
        assertFalse(on(third, R.id.ealry_earning_switchWarning));
    }

    /**
     * Checks three refusals on one screen. A 12% day rise is refused by the input filter with its
     * toast. A reminder switch alone turns the master switch on, but saving leaves the screen
     * open. A fall price above the rise price is sent, the server refuses it, and reopening shows
     * that nothing was stored.
     */
    @Test
    public void wrongInputIsRefused() throws Exception {
        openDetail();
        MTEarlyWarning w = openWarning();
        // A day change above 11% is not taken.
        EditText dayRise = (EditText) w.findViewById(R.id.early_warning_dayRise);
        dayRise.append("1");
        dayRise.append("2");
        assertEquals("1", dayRise.getText().toString());
        assertEquals("涨跌幅应不超过11%", ShadowToast.getTextOfLatestToast());
        // Clears the field so that the day-rise value does not remain for the saves below.
        dayRise.setText("");

        // Only a reminder switched on: nothing to save, the screen stays.
        tap(w.findViewById(R.id.early_warning_ggHintSwitch));
        assertTrue(on(w, R.id.ealry_earning_switchWarning));
        tap(w.findViewById(R.id.early_warning_querySave));
        assertFalse(w.isFinishing());

        // A fall price above the rise price: the server refuses it and keeps nothing.
        ((EditText) w.findViewById(R.id.early_warning_risePrice)).setText("30");
        ((EditText) w.findViewById(R.id.early_warning_fallPrice)).setText("50");
        tap(w.findViewById(R.id.early_warning_querySave));
        runUntil("the server refused it", 20, () -> "预警价格无效".equals(ShadowToast.getTextOfLatestToast()));
        MTEarlyWarning again = openWarning();
        assertEquals("", text(again, R.id.early_warning_risePrice));
    }
}
