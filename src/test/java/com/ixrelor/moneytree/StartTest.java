/*
 * Starts the app from LogoActivity and checks the first-start path: the splash, the welcome pager,
 * then the home tab whose index cards show prices from the test server. launch waits for the
 * splash activity to finish and returns the main activity it started. findPager walks the view
 * tree for a shown ViewPager, which is how the test detects the welcome pages. The test also
 * checks the stored flag, then launches again to confirm that a later start skips the pager.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, the welcome pages of a first start, then the home tab with its index cards from the server. */
public class StartTest extends AppTestBase {

    /**
     * Each call starts a new LogoActivity, so one test can call it twice to act out a later start.
     */
    private MTMyActivity launch() {
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, logo::isFinishing);
        return startNext(MTMyActivity.class);
    }

    @Test
    public void firstStartShowsTheWelcomePagesThenTheHomeTabWithTheIndexes() {
        MTMyActivity main = launch();
        ViewPager pager = findPager(main.getWindow().getDecorView());
        // Jumps to the last welcome page without animation, then clicks every page child that has
        // a click listener, since the index of the view holding the entry button is not fixed.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last, false);
        runFor(200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        runFor(500);
        assertFalse(pager.isShown());

        // Formats index 0 of the quote for code 000001 to two decimals with a US locale, so the
        // decimal point matches the card text; the test then waits for that exact string.
        float[] shanghai = server.quote("000001", 1);
        String price = String.format(Locale.US, "%.2f", shanghai[0]);
        runUntil("the index cards are filled", 20, () -> texts(main).contains(price));
        List<String> shown = texts(main);
        assertTrue(shown.toString(), shown.contains("上证指数"));
        assertTrue(shown.toString(), shown.contains("创业指数"));

        // A later start goes straight to the main screen.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0)
                .getBoolean("WELCOME_HOME", true));
        // A second launch in the same test must find no shown ViewPager.
        MTMyActivity again = launch();
        assertTrue(findPager(again.getWindow().getDecorView()) == null);
    }

    /**
     * Depth-first search that returns the first ViewPager that is shown, or null if there is none.
     * A pager that is not shown is still searched as a ViewGroup, but any pager inside it will not
     * be shown either.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
