/*
 * Drives simulated trading end to end through clicks under Robolectric, while the inherited server
 * holds the paper account, quotes and market clock. openTrading launches the main activity,
 * registers a phone number, opens trading from the home grid and activates the account, then waits
 * until the server reports 100000 in the account's third value. Each test switches between the
 * buy, cancel, position, sale and search fragments with the activity's tab views, finds them with
 * page(), and checks both what they show and the server's account. The clock is set on the weekday
 * before the server's market date, so shares bought then can be sold once the clock moves on to
 * that date.
 */
package com.ixrelor.moneytree.simulatedtrading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.ixrelor.moneytree.H5Steps;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.view.AutoText;
import com.umeng.socialize.ShareAction;

/** Simulated trading, from the home grid: activate, buy, cancel, positions, detail, share, sell, query. */
public class TradingTest extends H5Steps {
    /**
     * The account on the server is looked up by this number throughout.
     */
    private static final String PHONE = "13800000001";

    private MTSimulatedStockTradingActivity st;

    /**
     * Steps back at least one day and skips Saturday and Sunday: from a Monday it gives the Friday
     * before, from a Wednesday the Tuesday. Holidays are not skipped.
     */
    private static LocalDate weekdayBefore(LocalDate day) {
        LocalDate d = day.minusDays(1);
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
            d = d.minusDays(1);
        }
        return d;
    }

    /**
     * Returns the view of the first fragment of the given type that the activity's fragment
     * manager holds, and fails with the type's name when there is none.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : st.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** Opens the trading screen from the grid, its account activated. */
    private void openTrading() {
        MTMyActivity main = launch();
        register(PHONE);
        tapGrid(main, "模拟炒股");
        st = startNext(MTSimulatedStockTradingActivity.class);
        // Gives the screen time to load before the activation button is checked.
        runFor(500);
        assertTrue(st.findViewById(R.id.get_btn).isShown());
        st.findViewById(R.id.get_btn).performClick();
        // Checks for null first, since the account does not exist until activation reaches the
        // server.
        runUntil("the account is opened", 20, () -> server.paperAccount(PHONE) != null
                && server.paperAccount(PHONE)[2] == 100000);
        // Once activated, the position list shows and the activation button is gone.
        assertTrue(st.findViewById(R.id.position_list).isShown() && !st.findViewById(R.id.get_btn).isShown());
    }

    /** Picks a stock in the search dialog of the buy page (typing into it, tapping a row when several match). */
    private void pick(String typed, String row) {
        page(MTSimulatedStockTradingBuyFragment.class).findViewById(R.id.stock_name_code).performClick();
        runFor(200);
        // The dialog just opened by the click is taken to be the latest one.
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.input)).setText(typed);
        // With no row named, the typed text alone has to settle the stock and nothing is tapped.
        if (row != null) {
            ListView list = (ListView) search.findViewById(R.id.search_list);
            // Waits for more than one match before scanning, so the list is not read before it
            // fills.
            runUntil("the matches", 10, () -> list.getAdapter().getCount() > 1);
            // Each row is built fresh through getView, and a row is clicked when its texts include
            // the wanted name.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                if (rowTexts(v).contains(row)) {
                    list.performItemClick(v, i, i);
                }
            }
        }
    }

    /**
     * Waits for the confirmation dialog, then presses its confirm button.
     */
    private void confirm() {
        runFor(200);
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        hint.findViewById(R.id.sure).performClick();
    }

    private String text(View page, int id) {
        View v = page.findViewById(id);
        // AutoText fields are read through getStr and the rest as TextView text; String.valueOf
        // turns a null getStr into "null".
        return v instanceof AutoText ? String.valueOf(((AutoText) v).getStr()) : ((TextView) v).getText().toString();
    }

    @Test
    public void buyCancelSeePositionsShareThenSellNextDayAndQuery() throws Exception {
        // Buying happens at 14:00 on day1; selling waits until the clock is set to 10:00 on day2.
        LocalDate day2 = server.marketDate();
        LocalDate day1 = weekdayBefore(day2);
        server.setMarketClock(day1.atTime(14, 0));
        openTrading();
        View buy = page(MTSimulatedStockTradingBuyFragment.class);

        // Buy 200 浦发银行 at the best ask: it fills at once.
        float price = server.quote("600000", 1)[0];
        pick("600000", null);
        // The decimal point in the best ask shows that the quote has arrived, not just the name.
        runUntil("the quote", 20, () -> text(buy, R.id.stock_name_code).equals("浦发银行 600000")
                && text(buy, R.id.sale_one_price).contains("."));
        // Clicking the best-ask row puts that price into the order.
        buy.findViewById(R.id.item_sale_price_1).performClick();
        ((EditText) buy.findViewById(R.id.order_amount)).setText("200");
        buy.findViewById(R.id.sure_to_buy).performClick();
        confirm();
        waitToast("已成功挂单");
        double cash = server.paperAccount(PHONE)[0];
        // Allows cash to be up to 30 below the bare cost and up to 1 above it: at a price of 10.00
        // the cost is 2000, so cash must lie between 97970 and 98001.
        assertTrue(String.valueOf(cash), cash < 100000 - 200 * price + 1 && cash > 100000 - 200 * price - 30);

        // Buy 招商银行 at the fifth bid: it waits, and is cancelled on the cancel page.
        pick("yh", "招商银行");
        runUntil("the second quote", 20, () -> text(buy, R.id.stock_name_code).equals("招商银行 600036"));
        // The expected limit-up is the quote's second value times 1.10, rounded to two places:
        // 10.00 gives "11.00". The label showing it means the new stock's order book has loaded.
        String limitUp = String.format(Locale.US, "%.2f", server.quote("600036", 1)[1] * 1.10f);
        runUntil("its order book", 20, () -> text(buy, R.id.limit_up).equals(limitUp));
        buy.findViewById(R.id.item_buy_price_5).performClick();
        ((EditText) buy.findViewById(R.id.order_amount)).setText("100");
        buy.findViewById(R.id.sure_to_buy).performClick();
        confirm();
        // A positive second account value shows money held for the pending order.
        runUntil("money held", 20, () -> server.paperAccount(PHONE)[1] > 0);
        st.findViewById(R.id.simulated_trading_cancel).performClick();
        ListView orders = (ListView) page(MTSimulatedStockTradingCancelFragment.class).findViewById(R.id.order_list);
        // The list has two items and the pending order is the first.
        runUntil("the pending order", 20, () -> orders.getAdapter().getCount() == 2);
        View order = orders.getAdapter().getView(0, null, orders);
        assertTrue(rowTexts(order).toString(), rowTexts(order).contains("招商银行"));
        order.findViewById(R.id.cancel).performClick();
        confirm();
        waitToast("撤单已成功");
        // Cancelling releases all the held money.
        assertEquals(0, server.paperAccount(PHONE)[1], 0.001);

        // Positions: the one stock held; share the profit picture; its trades; its detail screen.
        st.findViewById(R.id.simulated_trading_position).performClick();
        View positions = page(MTSimulatedStockTradingPositionFragment.class);
        ListView held = (ListView) positions.findViewById(R.id.position_list);
        // The list has three items and the held stock is read at position 1.
        runUntil("the position", 20, () -> held.getAdapter().getCount() == 3);
        View row = held.getAdapter().getView(1, null, held);
        assertTrue(rowTexts(row).toString(), rowTexts(row).contains("浦发银行") && rowTexts(row).contains("200"));
        // The account's third value, formatted to two places, must match the total shown.
        String assets = String.format(Locale.US, "%.2f", server.paperAccount(PHONE)[2]);
        assertEquals(assets, text(positions, R.id.sum_property));
        screenshot(st, new File("target/screens/trading-positions.png"));

        // Cleared first so that the wait below sees only the share opened by this click.
        ShareAction.lastOpened = null;
        positions.findViewById(R.id.flaunt_btn).performClick();
        runUntil("the share panel", 10, () -> ShareAction.lastOpened != null);
        // The share text must include the month's return exactly as the page shows it, and an
        // image must be attached.
        assertTrue(ShareAction.lastOpened.text, ShareAction.lastOpened.text.contains(
                "收益率已达" + text(positions, R.id.month_income)) && ShareAction.lastOpened.media != null);

        row.findViewById(R.id.trade_detail_btn).performClick();
        MTSimulatedStockPositionDetailActivity detail = startNext(MTSimulatedStockPositionDetailActivity.class);
        ListView trades = (ListView) detail.findViewById(R.id.record_list);
        runUntil("its trades", 20, () -> trades.getAdapter().getCount() == 2);
        assertEquals("200", ((TextView) detail.findViewById(R.id.position_count)).getText().toString());

        // Tapping the row itself, not its button, opens the stock detail, and the stock cache then
        // holds that stock's id.
        held.performItemClick(row, 1, 0);
        startNext(MTDetailActivity.class);
        assertEquals("600000", MTCacheStock.getInstance().getId());

        // Next day the shares can be sold, at the best bid: it fills at once.
        server.setMarketClock(day2.atTime(10, 0));
        st.findViewById(R.id.btn_refresh).performClick();
        // The row is rebuilt on each poll because the refresh replaces the adapter's data; 200
        // sellable shows that the day-one shares are now free.
        runUntil("the sellable shares", 20, () -> {
            View r = held.getAdapter().getCount() == 3 ? held.getAdapter().getView(1, null, held) : null;
            return r != null && ((TextView) r.findViewById(R.id.vendibility_count)).getText().toString().equals("200");
        });
        held.getAdapter().getView(1, null, held).findViewById(R.id.sell_btn).performClick();
        View sale = page(MTSimulatedStockTradingSaleFragment.class);
        runUntil("the sale quote", 20, () -> text(sale, R.id.buy_one_price).contains("."));
        sale.findViewById(R.id.item_buy_price_1).performClick();
        // This button fills the amount with every sellable share, here 200.
        sale.findViewById(R.id.quancang).performClick();
        assertEquals("200", text(sale, R.id.order_amount));
        sale.findViewById(R.id.sure_to_sale).performClick();
        confirm();
        // The sale's proceeds lift cash back above 99000.
        runUntil("sold", 20, () -> server.paperAccount(PHONE)[0] > 99000);

        // The query page lists the two trades of the week.
        st.findViewById(R.id.simulated_trading_search).performClick();
        ListView query = (ListView) page(MTSimulatedStockTradingSearchFragment.class).findViewById(R.id.search_list);
        page(MTSimulatedStockTradingSearchFragment.class).findViewById(R.id.one_week).performClick();
        // The week's list holds four items, the two trades among them, with the newest at position
        // 1.
        runUntil("the trades", 20, () -> query.getAdapter().getCount() == 4);
        List<String> newest = rowTexts(query.getAdapter().getView(1, null, query));
        assertTrue(newest.toString(), newest.contains("浦发银行") && newest.contains(day2.toString()));
        // Dates picked for the sale's day alone: its one trade.
        View search = page(MTSimulatedStockTradingSearchFragment.class);
        // Sets both fields to day2; the picker counts months from zero, hence the minus one.
        for (int field : new int[] {R.id.starttime, R.id.endtime}) {
            search.findViewById(field).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(day2.getYear(), day2.getMonthValue() - 1, day2.getDayOfMonth());
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            runFor(100);
        }
        assertEquals(day2.toString(), text(search, R.id.starttime));
        search.findViewById(R.id.search_btn).performClick();
        // Narrowed to day2, the list drops to three items: the one sale.
        runUntil("the day's trade", 20, () -> query.getAdapter().getCount() == 3);
        assertTrue(rowTexts(query.getAdapter().getView(1, null, query)).contains(day2.toString()));
    }

    @Test
    public void tradesOutOfLotsBeyondTheCashOrBeyondTheSellableSharesAreRefused() {
        LocalDate day2 = server.marketDate();
        server.setMarketClock(weekdayBefore(day2).atTime(14, 0));
        openTrading();
        View buy = page(MTSimulatedStockTradingBuyFragment.class);
        // The pinyin initials alone are expected to settle the stock, so no row is tapped.
        pick("pfyh", null);
        runUntil("the quote", 20, () -> text(buy, R.id.sale_one_price).contains("."));
        buy.findViewById(R.id.item_sale_price_1).performClick();
        ((EditText) buy.findViewById(R.id.order_amount)).setText("150");
        buy.findViewById(R.id.sure_to_buy).performClick();
        waitToast("委托数量须为100股的整数倍");
        ((EditText) buy.findViewById(R.id.order_amount)).setText("20000");
        buy.findViewById(R.id.sure_to_buy).performClick();
        waitToast("可买数量不足");
        ((EditText) buy.findViewById(R.id.order_amount)).setText("200");
        buy.findViewById(R.id.sure_to_buy).performClick();
        confirm();
        waitToast("已成功挂单");

        // Bought today: nothing to sell until the next trading day (T+1).
        st.findViewById(R.id.simulated_trading_position).performClick();
        ListView held = (ListView) page(MTSimulatedStockTradingPositionFragment.class).findViewById(R.id.position_list);
        runUntil("the position", 20, () -> held.getAdapter().getCount() == 3);
        // Shares bought on the same day are refused for sale.
        held.getAdapter().getView(1, null, held).findViewById(R.id.sell_btn).performClick();
        View sale = page(MTSimulatedStockTradingSaleFragment.class);
        runUntil("the sale quote", 20, () -> text(sale, R.id.buy_one_price).contains("."));
        ((EditText) sale.findViewById(R.id.order_amount)).setText("200");
        sale.findViewById(R.id.sure_to_sale).performClick();
        waitToast("暂无可卖数量");

        // Next day 200 can be sold, not 300: the stand-in refuses and the app shows why.
        server.setMarketClock(day2.atTime(10, 0));
        st.findViewById(R.id.btn_refresh).performClick();
        runUntil("the sellable shares", 20, () -> text(sale, R.id.can_sale_amount).equals("200"));
        // Cash is noted before the refused sale so the test can show that the refusal leaves it
        // unchanged.
        double[] before = server.paperAccount(PHONE);
        ((EditText) sale.findViewById(R.id.order_amount)).setText("300");
        sale.findViewById(R.id.sure_to_sale).performClick();
        confirm();
        waitToast("可卖数量不足，可卖200股");
        assertEquals(before[0], server.paperAccount(PHONE)[0], 0.001);
    }

    @Test
    public void aWholeNumberPriceCanBeTypedOnTheBuyPage() {
        openTrading();
        View buy = page(MTSimulatedStockTradingBuyFragment.class);
        pick("600000", null);
        // Waits until the quote has filled the price field before overwriting it, so the typed
        // value is not replaced afterwards.
        runUntil("the quote", 20, () -> text(buy, R.id.order_price).contains("."));
        EditText price = (EditText) buy.findViewById(R.id.order_price);
        price.setText("8");
        // The whole number stays as typed, with no decimals added.
        assertEquals("8", price.getText().toString());
    }
}
