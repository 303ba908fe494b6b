/*
 * Drives the saved-articles flow end to end with Robolectric. It registers an account and, while
 * logged out, taps the drawer's collection entry, which leads through login. It then collects two
 * headlines from the news tab with collect. Next it checks that the collection screen lists the
 * later-collected article first, and that tapping a row starts the article screen with that row's
 * id and title extras. Swiping a row left exposes its delete view, and deleting both rows leaves
 * the empty hint. A new visit to the collection screen must also show the hint.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixrelor.moneytree.fragment.news.MTNewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Saved articles from the drawer: the list, a row opening its article, swiped away to un-collect. */
public class NewsCollectionTest extends NewsTestBase {

    private static final String BANKS = "银行板块早盘走强，息差企稳预期升温";
    private static final String POWER = "午后电力新能源板块活跃，资金流入明显";

    /**
     * Position of the collection entry in the drawer's list; each performItemClick passes it as
     * both position and id.
     */
    private static final int DRAWER_COLLECTION = 3;

    private void collect(MTMyActivity main, String title) {
        MTNewsActivity article = openArticle(main, title);
        // "收藏" is also the label before the state's answer, which must come before the tap.
        long opened = System.currentTimeMillis();
        // The label alone would match too early, so the wait also demands more than 2000 ms since
        // the article opened before the collect area is tapped.
        runUntil("the collect state is answered", 20,
                () -> texts(article).contains("收藏") && System.currentTimeMillis() - opened > 2000);
        article.findViewById(R.id.collection_area).performClick();
        // Success is read from the label changing to its collected text, not from any stored
        // state.
        runUntil("collected", 20, () -> texts(article).contains("已收藏"));
    }

    @Test
    public void theDrawerListsTheSavedArticlesThatOpenAndSwipeAway() throws Exception {
        register();
        MTMyActivity main = launch();
        ListView drawer = (ListView) main.findViewById(R.id.lv_menu);
        // Logged out, this tap shows a login dialog instead of the list; its login button opens
        // the login screen that loginOnNextScreen fills.
        drawer.performItemClick(null, DRAWER_COLLECTION, DRAWER_COLLECTION);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue("logged out: the login dialog", login.isShowing());
        login.findViewById(R.id.login).performClick();
        loginOnNextScreen();
        // BANKS is collected before POWER; the order assertion below depends on this sequence.
        collect(main, BANKS);
        collect(main, POWER);

        drawer.performItemClick(null, DRAWER_COLLECTION, DRAWER_COLLECTION);
        MTNewsCollectionActivity saved = startNext(MTNewsCollectionActivity.class);
        runUntil("the saved articles are listed", 20, () -> texts(saved).contains(BANKS));
        // POWER was collected second yet appears first, so the list puts the most recent
        // collection at the top.
        assertTrue(texts(saved).indexOf(POWER) < texts(saved).indexOf(BANKS));

        ListView list = (ListView) saved.findViewById(R.id.lv_collections);
        // With that order row 1 is BANKS, which is why the extras checked are "1001" and the BANKS
        // title.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // peekNext only reads the started Intent, so nothing here needs the article activity
        // itself.
        Intent open = peekNext();
        assertEquals(MTNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("NEWS_ID"));
        assertEquals(BANKS, open.getStringExtra("NEWS_TITLE"));

        // Swiping row 0 (POWER) scrolls the row horizontally, which is what exposes its tv_del
        // view.
        swipeLeft(list.getChildAt(0), list);
        assertTrue(list.getChildAt(0).getScrollX() > 0);
        list.getChildAt(0).findViewById(R.id.tv_del).performClick();
        runUntil("the row goes", 20, () -> !texts(saved).contains(POWER));
        assertTrue(texts(saved).contains(BANKS));
        // Once POWER is gone BANKS sits at row 0, so the same lookup deletes it and the list hides
        // in favour of bg_hint.
        list.getChildAt(0).findViewById(R.id.tv_del).performClick();
        runUntil("the list is empty", 20, () -> !list.isShown());
        assertTrue(saved.findViewById(R.id.bg_hint).isShown());

        // The stand-in forgot them: a new visit lists none.
        drawer.performItemClick(null, DRAWER_COLLECTION, DRAWER_COLLECTION);
        // A new screen instance reads the collection afresh, so its empty hint reflects the saved
        // state rather than the earlier screen's rows.
        MTNewsCollectionActivity later = startNext(MTNewsCollectionActivity.class);
        runUntil("the empty hint", 20, () -> later.findViewById(R.id.bg_hint).isShown());
    }

    /** A finger sliding the row to the left. */
    private void swipeLeft(View row, ListView list) {
        // The row's vertical middle, in list coordinates, keeps every event of the gesture on that
        // one row.
        int y = row.getTop() + row.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 900, y, 0));
        // After the down at x 900, x runs 850, 800 … 400: ten moves, 500 pixels to the left in
        // all.
        for (int x = 850; x >= 400; x -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, y, 0));
        // Lets the row's scroll settle before its scrollX is asserted.
        runFor(600);
    }
}
