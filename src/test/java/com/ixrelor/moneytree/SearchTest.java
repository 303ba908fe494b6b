/*
 * Drives the search screen through its own stock keyboard, which lives in a popup window, and
 * reads the result list row by row. Typing a code or pinyin initials filters the local stock list.
 * Once one stock remains, or a row is tapped, the detail opens, the server records the search and
 * the stock heads the history shown in an empty box. What the local list lacks is offered as an
 * online search. The speaker key opens voice search, whose heard text the tests set through the
 * speech.heard system property.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ixrelor.moneytree.cache.MTCacheStock;

/** Search with the stock keyboard: local matches by code or pinyin initials, online search, favourites, history. */
public class SearchTest extends AppTestBase {

    @Before
    public void newProcess() throws Exception {
        // Each test starts from a fresh process with the welcome pages already seen, so launching
        // lands on the main screen.
        LaunchTest.freshProcess();
        LaunchTest.welcomeSeen();
    }

    /** The search screen, opened from the home header's search icon. */
    private MTSearchActivity openSearch() {
        MTMyActivity main = LaunchTest.launch(this, new Intent(Intent.ACTION_MAIN));
        // More than 30 wrapped stocks marks the local list as loaded; typing earlier would match
        // against an incomplete list.
        runUntil("the stock list is loaded", 20, () -> com.ixrelor.moneytree.util.MTSavedStockUtil
                .getInstance(main).getWrappedStockInfo().size() > 30);
        // The search icon is the view tagged 1 inside the home title.
        main.findViewById(R.id.home_title).findViewWithTag(1).performClick();
        // The intent the main screen asked to start is replayed into a built activity, since
        // Robolectric records started activities rather than creating them.
        MTSearchActivity search = Robolectric.buildActivity(MTSearchActivity.class,
                LaunchTest.started(MTSearchActivity.class)).setup().get();
        runFor(500);
        return search;
    }

    /** Taps the key with this label on the stock keyboard. */
    private void key(String label) {
        // The keyboard is read afresh from the latest popup on every key press, so a switch of
        // layout is followed.
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View key = find(keyboard, label);
        // A missing key fails with its label rather than with a null pointer.
        if (key == null) {
            throw new AssertionError("no key " + label);
        }
        key.performClick();
    }

    private static View find(View view, String label) {
        // Only a shown TextView with exactly this text matches, so hidden views with the same
        // label are passed over; the search is depth-first in child order and returns the first
        // match.
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each character is one key press, so "600" presses 6, 0 and 0; the 500 ms after the
            // last press let the list update.
            key(String.valueOf(c));
        }
        runFor(500);
    }

    /** The names of the listed stocks. */
    private static List<String> names(MTSearchActivity search) {
        ListView list = (ListView) search.findViewById(R.id.search_list);
        List<String> out = new ArrayList<>();
        // Only rows laid out as children are read, so rows scrolled out of view are missing; rows
        // with no name view, or not shown, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.search_name);
            if (name != null && list.getChildAt(i).isShown()) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    private Intent next() {
        // Takes the next started intent off the queue, so each call sees a newer one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCodeNarrowsTheListUntilOneStockOpens() {
        MTSearchActivity search = openSearch();
        type("600");
        runUntil("the 600 stocks", 20, () -> names(search).containsAll(List.of("浦发银行", "贵州茅台")));
        // After 600, typing 03 leaves two codes; the sixth digit, 6, makes 600036 and a single
        // stock.
        type("03");
        runUntil("two left", 20, () -> names(search).equals(List.of("招商银行", "中信证券")));
        type("6");
        // One stock left: its detail opens, the server hears of it, and it heads the history.
        runUntil("the detail opens", 20, () -> "600036".equals(MTCacheStock.getInstance().getId()));
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("600036", MTCacheStock.getInstance().getId());
        assertEquals(1, (int) MTCacheStock.getInstance().getMarketId());
        // The server records a search as id dot market, here 600036.1.
        runUntil("the server hears of it", 20, () -> server.searchHistory().contains("600036.1"));
        // The box is emptied and shows the history.
        runUntil("the history", 20, () -> names(search).equals(List.of("招商银行")));
        // The clear-history row shows only while history is listed.
        assertTrue(texts(search).contains("清除历史记录"));
    }

    /** The row of the listed stock with this name. */
    private static View row(MTSearchActivity search, String name) {
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // Rows are matched by exact name among the laid-out children; if none matches, the test
        // fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = (TextView) list.getChildAt(i).findViewById(R.id.search_name);
            if (n != null && name.equals(n.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void tapRow(MTSearchActivity search, String name) {
        ListView list = (ListView) search.findViewById(R.id.search_list);
        View row = row(search, name);
        // The row's adapter position is passed as both position and id.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
    }

    @Test
    public void pinyinInitialsListStocksToAddAndOpenAndTheHistoryClears() {
        MTSearchActivity search = openSearch();
        // ABC switches the keyboard to letters for the pinyin initials.
        key("ABC");
        type("YH");
        runUntil("the banks", 20, () -> names(search).containsAll(List.of("浦发银行", "招商银行", "工商银行", "平安银行")));

        View pingan = row(search, "平安银行");
        assertTrue(pingan.findViewById(R.id.search_btn_add).isShown());
        // After adding, the row is looked up again to check the added hint, in case the list was
        // rebuilt.
        pingan.findViewById(R.id.search_btn_add).performClick();
        runFor(200);
        assertTrue(row(search, "平安银行").findViewById(R.id.search_hint_have_added).isShown());
        // The added stock is checked for in the saved list by id 000001 and market 2.
        com.ixrelor.moneytree.model.MTCustomStockModel saved = new com.ixrelor.moneytree.model.MTCustomStockModel();
        saved.setStockId("000001");
        saved.setMarketId(2);
        assertTrue(com.ixrelor.moneytree.util.MTSavedCustomStockUtil.getInstance(search).contains(saved));

        tapRow(search, "工商银行");
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("601398", MTCacheStock.getInstance().getId());
        runUntil("the server hears of it", 20, () -> server.searchHistory().contains("601398.1"));

        // Emptied, the box shows the history; it can be cleared.
        key("123");
        key("清空");
        runUntil("the history", 20, () -> names(search).equals(List.of("工商银行")));
        ListView list = (ListView) search.findViewById(R.id.search_list);
        // The clear row is found by its text and tapped through the list, since it is a list item.
        int clear = list.getPositionForView(find(list, "清除历史记录"));
        list.performItemClick(list.getChildAt(clear), clear, clear);
        runUntil("no history", 20, () -> names(search).isEmpty());
        assertFalse(texts(search).contains("清除历史记录"));
    }

    @Test
    public void whatTheLocalListLacksIsSearchedOnline() {
        MTSearchActivity search = openSearch();
        // show_search_online is both the hint and the button for an online search.
        TextView online = (TextView) search.findViewById(R.id.show_search_online);
        // A code that matches nothing: only a whole code may be asked for, and the server knows none.
        type("99999");
        // Five digits bring only the hint asking for a whole six-digit code; the sixth digit turns
        // it into the offer for 999999.
        runUntil("the hint", 20, () -> online.isShown() && "请输入完整的6位股票代码".equals(online.getText().toString()));
        type("9");
        runUntil("the offer", 20, () -> "联网搜索“999999”".equals(online.getText().toString()));
        online.performClick();
        runUntil("the server's answer", 20, () -> online.getText().toString().equals("抱歉，没有找到与“999999”相关的股票"));
        // After the empty answer the text is no longer clickable, so the same search cannot be
        // asked for again.
        assertFalse(online.isClickable());

        // The gold futures contract is not in the local stock list, the server finds it. (A whole code
        // put the keyboard away; a tap on the box brings it back.)
        search.findViewById(R.id.search_body).performClick();
        // The box is emptied, then the letter layout is chosen for the initials.
        key("清空");
        key("ABC");
        type("HJZL");
        runUntil("the offer", 20, () -> "联网搜索“HJZL”".equals(online.getText().toString()));
        online.performClick();
        runUntil("the detail opens", 20, () -> "AU00".equals(MTCacheStock.getInstance().getId()));
        // The online result opens with its server id and market 400.
        assertEquals(400, (int) MTCacheStock.getInstance().getMarketId());
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
    }


    @Test
    public void theHotAndDragonTigerGridsOpenTheirStocksAndVoiceSearchListens() {
        MTSearchActivity search = openSearch();
        android.widget.GridView grid = (android.widget.GridView) search.findViewById(R.id.search_grid_display);
        // The grid is full once it holds HOT_SEARCH_COUNT items.
        runUntil("the hot searches", 20, () -> grid.getAdapter().getCount() == MTSearchActivity.HOT_SEARCH_COUNT);
        List<String> hot = texts(grid);
        search.findViewById(R.id.tv_dragon_tiger_combination).performClick();
        runFor(200);
        List<String> picks = texts(grid);
        // The texts come to twice the hot count, two per item, so the item at position 1 has its
        // first text at index 2, which must be the opened stock's name.
        assertEquals(MTSearchActivity.HOT_SEARCH_COUNT * 2, picks.size());
        assertFalse(hot.equals(picks));
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(picks.get(2), MTCacheStock.getInstance().getName());
        search.findViewById(R.id.tv_hot_search).performClick();
        runFor(200);
        // Switching back restores exactly the same hot texts.
        assertEquals(hot, texts(grid));

        // The speaker key: there is no microphone here, so the search asks what to say.
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The speaker key is the keyboard view tagged -7.
        keyboard.findViewWithTag(-7).performClick();
        runFor(500);
        View voice = search.findViewById(R.id.search_voice_layout);
        assertTrue(voice.isShown());
        assertTrue(texts(voice).toString(), texts(voice).contains("语音搜索时，您可以说出股票代码或名称"));
        // Its cancel (the head's image) closes it.
        first(((ViewGroup) search.findViewById(R.id.search_voice_main)).getChildAt(0), android.widget.ImageView.class).performClick();
        runFor(200);
        assertFalse(voice.isShown());
    }

    @Test
    public void spokenNamesAreListedToAddAllOrOpen() {
        MTSearchActivity search = openSearch();
        View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View voice = search.findViewById(R.id.search_voice_layout);
        try {
            // A code that matches nothing: what was heard shows, and no list.
            System.setProperty("speech.heard", "999999");
            keyboard.findViewWithTag(-7).performClick();
            runFor(1500);
            assertTrue(voice.isShown());
            assertTrue(texts(voice).contains("999999"));
            assertFalse(first(voice, ListView.class).isShown());
            first(((ViewGroup) search.findViewById(R.id.search_voice_main)).getChildAt(0), android.widget.ImageView.class).performClick();
            runFor(200);

            System.setProperty("speech.heard", "招商银行 平安银行");
            keyboard.findViewWithTag(-7).performClick();
            runFor(200);
            assertTrue(voice.isShown());
            // The heard text shows with the space dropped, and each name gets its own row.
            runUntil("both are listed", 20, () -> texts(voice).containsAll(List.of("招商银行平安银行", "招商银行", "平安银行")));
            find(voice, "全部加入自选").performClick();
            runFor(200);
            com.ixrelor.moneytree.util.MTSavedCustomStockUtil saved = com.ixrelor.moneytree.util.MTSavedCustomStockUtil.getInstance(search);
            List<String> ids = new ArrayList<>();
            // Ids are gathered as id dot market, so both stocks can be checked in one containsAll.
            for (com.ixrelor.moneytree.model.MTCustomStockModel stock : saved.getSavedList()) {
                ids.add(stock.getStockId() + "." + stock.getMarketId());
            }
            assertTrue(ids.toString(), ids.containsAll(List.of("600036.1", "000001.2")));
            // A tap on a row opens its detail.
            ListView spoken = first(voice, ListView.class);
            View row = find(spoken, "平安银行");
            // find returns the name's TextView; it is walked up to the list's direct child, the
            // row whose position the list knows.
            while (row.getParent() != spoken) {
                row = (View) row.getParent();
            }
            spoken.performItemClick(row, spoken.getPositionForView(row), 0);
            assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
            assertEquals("000001", MTCacheStock.getInstance().getId());
            assertEquals(2, (int) MTCacheStock.getInstance().getMarketId());
            runUntil("the server hears of it", 20, () -> server.searchHistory().contains("000001.2"));
        } finally {
            System.clearProperty("speech.heard");
        }
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // The view itself is tested before its children, depth-first in child order; null comes
        // back when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
