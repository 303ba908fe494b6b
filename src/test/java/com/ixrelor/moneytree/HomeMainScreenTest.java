/*
 * Drives the launched main activity in Robolectric: tab clicks must swap the visible fragment and
 * move the checked box, and after a silent re-login the header's level icon opens the drawer. The
 * back key then raises a quit question whose buttons either keep the process alive or kill it and
 * send the user home. Each test starts from the reset statics and the welcome flag set in the
 * @Before method, so launch() passes the splash straight to the main screen. shownTab and checked
 * read the screen's state, and slide advances the drawer's animation by hand.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import com.ixrelor.moneytree.manager.MTUserInfoManager;

/** The main screen: the five tabs, the drawer, the quit question. (Legacy graphics: see LaunchTest.) */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeMainScreenTest extends AppTestBase {

    @Before
    public void newProcess() throws Exception {
        // The static singletons must be cleared before any launch, or they would keep the previous
        // test's directories and event-bus subscribers.
        LaunchTest.freshProcess();
        // Without this flag a launch lands on the welcome pages instead of the tabs.
        LaunchTest.welcomeSeen();
    }

    /**
     * Scans the fragment manager's list in order and names the first visible fragment, skipping
     * null entries; returns null when none is visible.
     */
    private static String shownTab(MTMyActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                return f.getClass().getSimpleName();
            }
        }
        return null;
    }

    private static boolean checked(MTMyActivity main, int tab) {
        // Relies on each tab id naming a ViewGroup whose first child is a CheckBox; any other
        // layout fails with a ClassCastException.
        return ((CheckBox) ((ViewGroup) main.findViewById(tab)).getChildAt(0)).isChecked();
    }

    /** Lets the drawer slide as frames pass (a frame moves it on in computeScroll). */
    private void slide(DrawerLayout drawer) {
        // Twenty-five steps of 20 ms cover 500 ms of clock, each step followed by computeScroll so
        // the drawer's scroller moves on.
        for (int t = 0; t < 500; t += 20) {
            runFor(20);
            drawer.computeScroll();
        }
    }

    @Test
    public void theTabsSwitchTheScreen() {
        MTMyActivity main = LaunchTest.launch(this, new Intent(Intent.ACTION_MAIN));
        assertEquals("MTHomeFragment", shownTab(main));
        // tabs and screens are parallel arrays. Ending on the homepage returns the screen to where
        // the launch left it.
        int[] tabs = {R.id.market, R.id.optional, R.id.money, R.id.info, R.id.homepage};
        String[] screens = {"MTMarketFragment", "MTFavoriteFragment", "MTTop24Fragment", "MTNewsFragment", "MTHomeFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            runFor(300);
            assertEquals(screens[i], shownTab(main));
            assertTrue(checked(main, tabs[i]));
            // Checks the tab clicked just before. For i = 0 the index wraps: (0 + 5 - 1) % 5 = 4,
            // the homepage, which was checked at launch.
            assertFalse(checked(main, tabs[(i + tabs.length - 1) % tabs.length]));
        }
    }

    @Test
    public void theLevelIconOpensTheDrawerAndBackAsksBeforeQuitting() throws Exception {
        LaunchTest.register(this, "13900000003", "secret1");
        LaunchTest.savedLogin("13900000003", "secret1");
        MTMyActivity main = LaunchTest.launch(this, new Intent(Intent.ACTION_MAIN));
        // The saved login makes the launch log in without any input; the test waits for that
        // before touching the header.
        runUntil("logged in", 20, () -> MTUserInfoManager.getInstance(main).haveLogined());
        // The header shows the level icon instead of the login text once the home is shown again.
        main.findViewById(R.id.market).performClick();
        main.findViewById(R.id.homepage).performClick();
        runFor(300);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The level icon is the home_title child tagged with the Integer 2.
        main.findViewById(R.id.home_title).findViewWithTag(2).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The expected nickname ends with the registered phone's last four digits, 0003.
        assertTrue(texts(drawer).toString(), texts(drawer).contains("用户0003"));
        assertTrue(texts(drawer).contains("关于摇钱树"));

        // With the drawer open, back shows the quit dialog rather than only closing the drawer.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出摇钱树吗？", shadowOf(quit).getMessage().toString());
        // The negative button must dismiss the dialog and leave the process alone.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runFor(100);
        assertFalse(quit.isShowing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The positive button kills this process and starts an intent with the HOME category.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
