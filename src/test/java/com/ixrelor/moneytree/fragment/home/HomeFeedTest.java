/*
 * Tests the home screen's three index cards and its expert feed, starting each test from a fresh
 * process whose welcome pages are marked as seen. The cards are checked against prices from the
 * test server. Clicking a card starts the detail screen with the stock cache pointing at that
 * index. The feed must hold five entries, and its more button opens the money screen.
 */
package com.ixrelor.moneytree.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.ixrelor.moneytree.AppTestBase;
import com.ixrelor.moneytree.LaunchTest;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.MTMoneyActivity;
import com.ixrelor.moneytree.cache.MTCacheStock;

/** The home's index cards and the experts' word-live feed. */
public class HomeFeedTest extends AppTestBase {

    /**
     * A fresh process with the welcome already seen lets the launch go straight to the main screen
     * and keeps each test from seeing the other's state.
     */
    @Before
    public void newProcess() throws Exception {
        LaunchTest.freshProcess();
        LaunchTest.welcomeSeen();
    }

    @Test
    public void theIndexCardsOpenTheirDetailAndTheFeedShowsFiveWordsWithMore() {
        MTMyActivity main = LaunchTest.launch(this, new Intent(Intent.ACTION_MAIN));
        ViewGroup cards = (ViewGroup) main.findViewById(R.id.home_stock_quotes);
        // The first code is quoted in market 1 and the other two in market 2. Each card is ready
        // once its texts contain the server price formatted to two decimals.
        for (int i = 0; i < 3; i++) {
            String[] code = {"000001", "399001", "399006"};
            float[] quote = server.quote(code[i], i == 0 ? 1 : 2);
            String price = String.format(Locale.US, "%.2f", quote[0]);
            runUntil("card " + i + " is filled", 20, () -> texts(cards).contains(price));
        }
        // The third card must start the detail screen and leave the stock cache set to that index
        // and market 2.
        cards.getChildAt(2).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MTDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("399006", MTCacheStock.getInstance().getId());
        assertEquals(2, (int) MTCacheStock.getInstance().getMarketId());

        ListView feed = (ListView) main.findViewById(R.id.home_news_listview);
        runUntil("the feed is filled", 20, () -> feed.getAdapter().getCount() == 5);
        List<String> first = texts(feed.getChildAt(0));
        // The last text of the first feed row must start with 【; the whole row is printed if it
        // does not.
        assertTrue(first.toString(), first.get(first.size() - 1).startsWith("【"));
        main.findViewById(R.id.home_more_btn).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MTMoneyActivity.class.getName(), more.getComponent().getClassName());
        // Building and setting up the started intent checks that the more screen opens with it
        // without throwing.
        Robolectric.buildActivity(MTMoneyActivity.class, more).setup();
    }
}
