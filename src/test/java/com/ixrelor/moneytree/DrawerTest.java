/*
 * Checks the main screen's left drawer while logged out and logged in. Each test opens the drawer,
 * advances its slide with frames, then clicks views and reads the intents they start. The helpers
 * next and opened pop intents off the application's started-activity queue, so each read must
 * follow its click in the same order.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.my.MTAppSettingActivity;
import com.ixrelor.moneytree.my.MTUserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The main screen's left drawer (MTMyActivity). */
public class DrawerTest extends AccountTestBase {

    /**
     * Removes and returns the oldest intent started through the application, or null when none
     * waits; each call consumes one.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen drawn for a second, frame by frame, as the drawer slides open. */
    private void frames(MTMyActivity main) {
        // Each of the 30 steps draws the decor view into a 1080x1920 offscreen bitmap and then
        // runs the app for 16 ms, about 480 ms in all, so the drawer ends fully open.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            main.getWindow().getDecorView().draw(canvas);
            runFor(16);
        }
    }

    private static String opened(MTMyActivity main, int row) {
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // The clicked view is null, and row is passed as both position and id.
        menu.performItemClick(null, row, row);
        Intent intent = next();
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void loggedOutTheDrawerAsksForLoginAndItsRowsOpenTheirPages() {
        MTMyActivity main = launch();
        main.openDraser();
        frames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        TextView nick = (TextView) main.findViewById(R.id.tv_user_nick);
        assertEquals("请登录", nick.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.iv_exit).getVisibility());
        nick.performClick();
        assertEquals(MTLoginActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.iv_head_portrait).performClick();
        assertEquals(MTLoginActivity.class.getName(), next().getComponent().getClassName());

        // Rows 0 to 5 are checked except row 3, which only the logged-in test checks; row 1 opens
        // a market link and row 5 starts a call.
        assertEquals(MTAppSettingActivity.class.getName(), opened(main, 0));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.ixrelor.moneytree", opened(main, 1));
        assertEquals(MTAboutMoneytreeActivity.class.getName(), opened(main, 2));
        assertEquals(MTExceptionsActivity.class.getName(), opened(main, 4));
        assertEquals(Intent.ACTION_CALL + " tel:000-00000000", opened(main, 5));
    }

    @Test
    public void theLevelIconOpensTheDrawerWithTheUsersNameAndUnreadCount() throws Exception {
        MTMyActivity main = launch();
        createAccount("13600001111", "secret11");
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);
        type(login, R.id.login_btn_userid, "13600001111");
        type(login, R.id.login_btn_password, "secret11");
        login.findViewById(R.id.login_btn_login).performClick();
        runUntil("logged in", 15, login::isFinishing);
        main = backToMain();

        // Here the title child tagged 2 opens the drawer instead of openDraser.
        main.findViewById(R.id.home_title).findViewWithTag(2).performClick();
        frames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        // The expected nick ends in the last four digits of the phone just logged in.
        assertEquals("用户1111", ((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_exit).getVisibility());
        TextView unread = (TextView) main.findViewById(R.id.number_view);
        // The unread count arrives after the drawer opens, so the test waits for the badge to show
        // before reading it.
        runUntil("the unread count", 10, () -> unread.getVisibility() == View.VISIBLE);
        assertEquals("5", unread.getText().toString());

        main.findViewById(R.id.tv_user_nick).performClick();
        ShadowActivity.IntentForResult info = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MTUserInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(MTNewsCollectionActivity.class.getName(), opened(main, 3));
    }
}
