/*
 * Tests the home function grid: what each free cell starts, the locked functions and their
 * descriptions, and how edits to the order and to visibility persist. launchMain runs the splash,
 * waits for it to finish and builds the main screen from the intent it started, so calling it
 * again acts as a new start that reads saved state. labels turns each grid cell into the string of
 * its texts, and all assertions compare those strings. tap clicks a cell and returns the next
 * started activity, which is null when the tap only shows a dialog or does nothing.
 */
package com.ixrelor.moneytree.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.ixrelor.moneytree.AppTestBase;
import com.ixrelor.moneytree.LaunchTest;
import com.ixrelor.moneytree.LiveRoom;
import com.ixrelor.moneytree.LogoActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.view.MTLoginDialog;

/** The home's function grid from the bundle's mainmenu.json: opening, editing, locked functions. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HomeGridTest extends AppTestBase {

    @Before
    public void newProcess() throws Exception {
        LaunchTest.freshProcess();
        LaunchTest.welcomeSeen();
    }

    /**
     * The main screen is built from the intent the splash actually started, not a fresh one, so
     * the launch path is the same as on a device.
     */
    private ActivityController<MTMyActivity> launchMain() {
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, logo::isFinishing);
        return Robolectric.buildActivity(MTMyActivity.class, LaunchTest.started(MTMyActivity.class)).setup();
    }

    /**
     * Each cell becomes the string form of its text list, such as "[机构新闻]"; a cell without texts
     * gives "[]".
     */
    static List<String> labels(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(texts(grid.getChildAt(i)).toString());
        }
        return names;
    }

    /**
     * Waits 100 ms on the simulated clock after the click; the result is null when no activity was
     * started.
     */
    private Intent tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
        runFor(100);
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theFreeFunctionsOpenAndALockedOneShowsWhatItNeeds() {
        MTMyActivity main = launchMain().get();
        GridView grid = (GridView) main.findViewById(R.id.home_grid_display);
        assertEquals("[[机构新闻], [模拟炒股], [视频直播], [龙及生], [个股诊断], [更多功能]]", labels(grid).toString());

        Intent news = tap(grid, 0);
        assertEquals(MTTodayTopAssignNewsActivity.class.getName(), news.getComponent().getClassName());
        // The news cell passes its category as the int extra NEWS_TYUPE_ID, here 71.
        assertEquals(71, news.getIntExtra("NEWS_TYUPE_ID", 0));
        // Paper trading asks a guest to log in first.
        assertNull(tap(grid, 1));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof MTLoginDialog && login.isShowing());
        login.dismiss();
        assertEquals(LiveRoom.class.getName(), tap(grid, 2).getComponent().getClassName());
        assertEquals(MTLFSListingActivity.class.getName(), tap(grid, 3).getComponent().getClassName());
        Intent page = tap(grid, 4);
        assertEquals(MTPhoneGapWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("activity/diagnose.html", page.getStringExtra("KEY_H5_PATH"));

        // "更多功能": the functions this user has not opened are listed, each explaining what it needs.
        Intent more = tap(grid, 5);
        // The more screen receives the count of functions this user lacks, here 16.
        assertEquals(16, more.getIntExtra(MTHomeModelFunctionActivity.NO_PERMISSION_NUM, 0));
        // Shown, the screen has the window's focus (its locked list is filled then).
        MTHomeModelFunctionActivity functions = Robolectric.buildActivity(MTHomeModelFunctionActivity.class, more).setup()
                .windowFocusChanged(true).get();
        functions.findViewById(R.id.down_more_btn).performClick();
        runFor(200);
        GridView locked = (GridView) functions.findViewById(R.id.home_shows_nopermission);
        assertEquals("[诊股视频]", labels(locked).get(0));
        assertEquals("[黄金组合]", labels(locked).get(4));
        Intent description = tap(locked, 4);
        assertEquals(8, description.getIntExtra(MTFunctionDescription.ID, 0));
        MTFunctionDescription shown = Robolectric.buildActivity(MTFunctionDescription.class, description).setup().get();
        assertTrue(texts(shown).toString(), texts(shown).contains("黄金组合："));
        // The video cell is found by its label rather than by position; a missing label gives -1
        // and an empty child.
        Intent video = tap(locked, labels(locked).indexOf("[选股视频]"));
        MTFunctionDescription videoShown = Robolectric.buildActivity(MTFunctionDescription.class, video).setup().get();
        assertTrue(texts(videoShown).toString(), texts(videoShown).contains(videoShown.getString(R.string.xuangushipin)));
        // The empty cells that close a group's row do nothing.
        assertEquals("[]", labels(locked).get(1));
        assertNull(tap(locked, 1));
    }

    @Test
    public void aPrivilegeOpensItsFunctionsOnTheHome() throws Exception {
        // The account is registered, given privilege "4", and saved as the login. The first start
        // only fetches the user's functions into prefs, and the second start shows them.
        LaunchTest.register(this, "13900000011", "secret1");
        server.grantPrivilege("13900000011", "4");
        LaunchTest.savedLogin("13900000011", "secret1");
        launchMain();
        runUntil("the user's functions are known", 20,
                () -> LaunchTest.prefs().getString("ALL_RESOURCE_KEYS", "").contains("firestockIndexFunnel"));
        ActivityController<MTMyActivity> controller = launchMain();
        MTMyActivity main = controller.get();
        GridView grid = (GridView) main.findViewById(R.id.home_grid_display);
        List<String> shown = labels(grid);
        assertTrue(shown.toString(), shown.contains("[钻石组合]"));
        Intent combination = tap(grid, shown.indexOf("[钻石组合]"));
        assertEquals(MTStockChosenGoldCombinationActivity.class.getName(), combination.getComponent().getClassName());
        assertEquals(2, combination.getIntExtra("Combination_type", 0));


        // Editing shows and hides: past "更多功能" a function stays off the home; one dragged before it
        // shows there and pushes the seventh off, on this start and the next.
        Intent more = tap(grid, grid.getChildCount() - 1);
        MTHomeModelFunctionActivity functions = Robolectric.buildActivity(MTHomeModelFunctionActivity.class, more).setup().get();
        GridView shows = (GridView) functions.findViewById(R.id.gv_functions);
        // In the edit grid 更多功能 sits at index 7, and the two functions after it are not on the
        // home grid.
        assertEquals("[[更多功能], [筹码龙虎], [私募龙虎]]", labels(shows).subList(7, 10).toString());
        assertFalse(shown.contains("[私募龙虎]"));
        // Dragging index 9 to index 1 puts that function in place and shifts the rest right. 更多功能
        // stays at index 7, so one function moves behind it.
        drag(shows, 9, 1);
        assertEquals("[[机构新闻], [私募龙虎], [模拟炒股], [视频直播], [龙及生], [个股诊断], [黄金组合], [更多功能], [钻石组合], [筹码龙虎]]",
                labels(shows).toString());
        functions.finish();
        // Pausing and resuming the main screen makes it show the edited order without a new start.
        controller.pause().resume();
        String home = "[[机构新闻], [私募龙虎], [模拟炒股], [视频直播], [龙及生], [个股诊断], [黄金组合], [更多功能]]";
        runUntil("the home shows it", 20, () -> labels(grid).toString().equals(home));
        GridView later = (GridView) launchMain().get().findViewById(R.id.home_grid_display);
        assertEquals(home, labels(later).toString());
    }

    @Test
    public void aFunctionDraggedToAnotherPlaceStaysThere() {
        ActivityController<MTMyActivity> controller = launchMain();
        GridView grid = (GridView) controller.get().findViewById(R.id.home_grid_display);
        Intent more = tap(grid, 5);
        MTHomeModelFunctionActivity functions = Robolectric.buildActivity(MTHomeModelFunctionActivity.class, more).setup().get();
        GridView shows = (GridView) functions.findViewById(R.id.gv_functions);
        // Moving cell 0 onto cell 2 places it there and shifts cells 1 and 2 one place left.
        drag(shows, 0, 2);
        assertEquals("[[模拟炒股], [视频直播], [机构新闻], [龙及生], [个股诊断]]", labels(shows).toString());

        functions.finish();
        controller.pause().resume();
        runUntil("the home shows the new order", 20,
                () -> labels(grid).toString().startsWith("[[模拟炒股], [视频直播], [机构新闻]"));
        // And on the next start.
        GridView later = (GridView) launchMain().get().findViewById(R.id.home_grid_display);
        assertEquals("[[模拟炒股], [视频直播], [机构新闻], [龙及生], [个股诊断], [更多功能]]", labels(later).toString());
    }

    /** Long-presses the cell at from and lets it go over the cell at to. */
    private void drag(GridView grid, int from, int to) {
        android.view.View a = grid.getChildAt(from);
        android.view.View b = grid.getChildAt(to);
        float ax = a.getLeft() + a.getWidth() / 2f, ay = a.getTop() + a.getHeight() / 2f;
        float bx = b.getLeft() + b.getWidth() / 2f, by = b.getTop() + b.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, ax, ay, 0));
        runFor(1000);
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_MOVE, bx, by, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1200, android.view.MotionEvent.ACTION_UP, bx, by, 0));
        runFor(200);
    }
}
