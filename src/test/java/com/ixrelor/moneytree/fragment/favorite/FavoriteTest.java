/*
 * Runs Robolectric tests of the favourites tab and its edit screen, first with favourites kept on
 * the device and then with favourites loaded from the user's server account. openTab launches the
 * main screen, taps the tab and stores the decor view in root. The tagged, cells and favouriteCell
 * lookups all search from root, so openTab must run before any of them. Each test waits on the
 * simulated clock with runUntil and runFor. Expected texts are built from the test server's quotes
 * and favourite list, not from fixed values.
 */
package com.ixrelor.moneytree.fragment.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.DetailSteps;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.WidgetsInterface;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTStockListItemBase;

/** Job 4: the favourites tab and its edit screen. */
public class FavoriteTest extends DetailSteps {

    /**
     * The decor view of the activity opened last by openTab; it is null until openTab has run, so
     * the lookups must come after it.
     */
    private View root;

    /**
     * Launches the main screen, taps the favourites tab and keeps its decor view in root for the
     * helpers below.
     */
    private MTMyActivity openTab() {
        MTMyActivity main = launch();
        tap(main.findViewById(R.id.optional));
        root = main.getWindow().getDecorView();
        return main;
    }

    /**
     * Searches depth first and returns the first shown view whose tag equals tag, or null if there
     * is none. tag must not be null. isShown also checks ancestors, so nothing under a hidden
     * group can match.
     */
    private static View tagged(View v, Object tag) {
        if (tag.equals(v.getTag()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the name text or the change text of the first count rows, in order. A missing row or a
     * row that is not an MTStockListItemBase throws instead of being skipped.
     */
    private List<String> cells(int count, boolean changes) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MTStockListItemBase cell = (MTStockListItemBase) favouriteCell(root, i);
            out.add((changes ? cell.mTextChange : cell.mTextName).getText().toString());
        }
        return out;
    }

    /**
     * Builds the change text a row should show: the percentage by which q[0] differs from q[1].
     * For example, q = {10.5, 10.0} gives +5.00%. Locale.US keeps the decimal point and the sign
     * is always written.
     */
    private String rate(String code, int market) {
        float[] q = server.quote(code, market);
        return String.format(Locale.US, "%+.2f%%", (q[0] - q[1]) / q[1] * 100);
    }

    @Test
    public void theFavouritesShowTheirQuotesAndSortSwitchLayoutAndAdd() throws Exception {
        keepFavourites(1, "600036", "招商银行", 1, "600519", "贵州茅台", 2, "000002", "万科A");
        MTMyActivity main = openTab();
        // Waits for a fourth cell although only three favourites are kept; the later tap on cell 3
        // opens the search screen.
        runUntil("the favourites are listed", 20, () -> favouriteCell(root, 3) != null);
        assertEquals(Arrays.asList("招商银行", "贵州茅台", "万科A"), cells(3, false));
        // The rows ask for their quotes every 30 seconds of the app's clock.
        runFor(31000);
        // The expected rates are computed only after the clock has moved past the refresh, from
        // the quotes the server now serves.
        List<String> rates = Arrays.asList(rate("600036", 1), rate("600519", 1), rate("000002", 2));
        runUntil("the quotes arrive", 20, () -> cells(3, true).equals(rates));
        assertEquals(String.format("%.2f", server.quote("600036", 1)[0]),
                ((MTStockListItemBase) favouriteCell(root, 0)).mTextPrice.getText().toString());

        // 涨幅 sorts by the change shown, rising first; a second tap turns the order round.
        tap(tagged(root, FavoriteLayuout.FavoriteClickTag.SORT_CHANGE));
        List<String> byChange = new ArrayList<>(rates);
        // Sorts ascending by the number after the % is dropped; Float.parseFloat accepts the
        // leading + written by rate.
        byChange.sort((a, b) -> Float.compare(Float.parseFloat(a.replace("%", "")), Float.parseFloat(b.replace("%", ""))));
        assertEquals(byChange, cells(3, true));
        tap(tagged(root, FavoriteLayuout.FavoriteClickTag.SORT_CHANGE));
        java.util.Collections.reverse(byChange);
        assertEquals(byChange, cells(3, true));

        // SORT_LIST changes the layout, so no favourite cell is found until a second tap restores
        // it.
        tap(tagged(root, FavoriteLayuout.FavoriteClickTag.SORT_LIST));
        runFor(1000);
        assertTrue(favouriteCell(root, 0) == null);
        tap(tagged(root, FavoriteLayuout.FavoriteClickTag.SORT_LIST));
        runFor(1000);
        // Cell 3 comes after the three favourites, and tapping it starts the search screen.
        tap(favouriteCell(root, 3));
        assertEquals(MTSearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Editing needs a login.
        tap(tagged(root, FavoriteLayuout.FavoriteClickTag.EDIT));
        // No account is logged in in this test, so the edit control shows the login dialog instead
        // of opening the edit screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MTLoginDialog);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // see DetailSteps.LOGGED_IN
    public void aUsersFavouritesComeFromTheServerAndTheEditIsSyncedBack() throws Exception {
        // The account is remembered locally, and the server holds four favourites written as
        // code.market.
        rememberAccount("13900000041", "secret41");
        favouritesFromAnotherDevice("13900000041", "secret41", "600036.1,600519.1,000002.2,AG.200");
        MTMyActivity main = openTab();
        // Waits for cell index 4, one past the four favourites.
        runUntil("the server's favourites are listed", 30, () -> favouriteCell(root, 4) != null);
        assertEquals(Arrays.asList("招商银行", "贵州茅台", "万科A", "现货白银"), cells(4, false));

        tap(tagged(root, FavoriteLayuout.FavoriteClickTag.EDIT));
        FavoriteSortActivity edit = startNext(FavoriteSortActivity.class);
        ListView list = (ListView) findList(edit.getWindow().getDecorView());
        runUntil("the edit list", 20, () -> list.getChildCount() == 4);
        // Select all, then take one back: the delete counter follows.
        tap(edit.findViewById(0x1001));
        assertEquals("(4)", ((android.widget.TextView) edit.findViewById(0x1003)).getText().toString());
        // The second tap on the same control clears the selection, so only the clicked row at
        // position 2 is counted.
        tap(edit.findViewById(0x1001));
        list.performItemClick(list.getChildAt(2), 2, 2);
        runFor(300);
        assertEquals("(1)", ((android.widget.TextView) edit.findViewById(0x1003)).getText().toString());
        // Tapping the counter deletes the one selected row, the third favourite, leaving three
        // rows.
        tap(edit.findViewById(0x1003));
        runUntil("the row is gone", 5, () -> list.getChildCount() == 3);
        // The last row to the top.
        View top = list.getChildAt(2).findViewById(WidgetsInterface.ID_DragSort_TOP);
        Rect r = new Rect();
        top.getDrawingRect(r);
        list.offsetDescendantRectToMyCoords(top, r);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        runFor(300);

        // After the edit screen is closed, the server order must show the last row moved first and
        // the deleted favourite gone.
        tap(edit.findViewById(0x1000));
        assertTrue(edit.isFinishing());
        runUntil("the sync is answered", 20, () -> "同步自选股成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("AG.200", "600036.1", "600519.1"), favouritesOnServer());
        assertTrue(FavoriteSortActivity.isCanEdit);

        // An upload that fails is told too, and editing stays open.
        tap(tagged(root, FavoriteLayuout.FavoriteClickTag.EDIT));
        FavoriteSortActivity again = startNext(FavoriteSortActivity.class);
        ListView list2 = (ListView) findList(again.getWindow().getDecorView());
        runUntil("the edit list", 20, () -> list2.getChildCount() == 3);
        // The session ends elsewhere, so the server refuses the upload.
        com.ixrelor.moneytree.util.HRetrofitNetHelper.getInstance(main.getApplicationContext())
                .getSpeUrlService(com.ixrelor.moneytree.util.MTConst.BaseApi.UDS_URL, com.ixrelor.moneytree.act.api.UserApi.class)
                .loginOut(com.ixrelor.moneytree.util.HRetrofitNetHelper.createReqJsonBody(com.ixrelor.moneytree.util.MapParamsHelper.loginOut()),
                        com.ixrelor.moneytree.manager.MTUserInfoManager.getInstance().getAuthToken()).toBlocking().first();
        tap(again.findViewById(0x1000));
        runUntil("the failure is answered", 20, () -> "同步自选股失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FavoriteSortActivity.isCanEdit);
    }

    /**
     * Works like tagged but matches the first shown ListView instead of a tag; it returns null if
     * there is none.
     */
    private static View findList(View v) {
        if (v instanceof ListView && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
