/*
 * Opens the org model, stock selection and private fund screens with intents built the way the H5
 * plugin builds them, and checks what they list against the test server's quote for 600036. The
 * org list also leads on two paths, each found by a view tag: one opens the org data screen and
 * the other opens the stock detail.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

import com.ixrelor.moneytree.cache.MTCacheStock;

/**
 * Job 7: the org model, org data and private fund screens, opened with the intents the H5 pages'
 * plugin (PGDispatcherService: viewUrlTitle with the native tag, gotoStockSMDetail) starts.
 */
public class DetailOrgModelTest extends DetailSteps {

    /**
     * The url, title, native tag and the two param extras together pick the screen's content;
     * paramNameAndKey is empty for the org list and "name=key" pairs for a selection.
     */
    private static Intent model(String title, String paramType, String nameAndKey) {
        return new Intent().putExtra("url", "org/model.html").putExtra("title", title)
                .putExtra("useNativeTag", "usenative").putExtra("paramType", paramType)
                .putExtra("paramNameAndKey", nameAndKey);
    }

    /**
     * Depth-first search that returns the first view, parent before children, whose tag equals the
     * given one, or null if there is none; the tag must not be null.
     */
    private static View tagged(View v, Object tag) {
        if (tag.equals(v.getTag())) {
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

    @Test
    public void theModelListsItsStocksWithTheirDataAndTheFundsOfAStock() {
        launch();
        MTStockOrgModelActivity org = start(MTStockOrgModelActivity.class, model("机构模型", "type=org&plate=BK01", ""));
        float[] q = server.quote("600036", 1);
        // Signed percent change from q[0] against q[1]: for q = {10.5, 10.0} this gives (0.5 /
        // 10.0) * 100 = "+5.00%".
        String rate = String.format(Locale.US, "%+.2f%%", (q[0] - q[1]) / q[1] * 100);
        runUntil("the org list", 20, () -> texts(org).containsAll(Arrays.asList("机构模型", "招商银行", "平安银行", rate)));
        // The row's extra tag (code plus ORG_CUSTOM_TAG) opens the org data screen, while the
        // plain code tag at 56 opens the stock detail.
        tagged(org.getWindow().getDecorView(), "600036" + MTStockOrgModelActivity.ORG_CUSTOM_TAG).performClick();
        MTStockOrgDataActivity data = startNext(MTStockOrgDataActivity.class);
        assertTrue(texts(data).containsAll(Arrays.asList("招商银行 600036", "成本价", "机构名称")));
        tagged(org.getWindow().getDecorView(), "600036").performClick();
        assertEquals(MTDetailActivity.class.getName(), shadowOf(org).getNextStartedActivity().getComponent().getClassName());
        assertEquals("600036", MTCacheStock.getInstance().getId());

        MTStockOrgModelActivity select = start(MTStockOrgModelActivity.class, model("选股模型", "type=select&plate=BK01", "市盈率=pe"));
        // The expected ratio is q[0] / 5.66 to two places: 33.96 gives "6.00".
        String pe = String.format(Locale.US, "%.2f", q[0] / 5.66f);
        runUntil("the selection list", 20, () -> texts(select).containsAll(Arrays.asList("招商银行", "市盈率:", pe)));

        MTStockSmlhbMoreActivity funds = start(MTStockSmlhbMoreActivity.class, new Intent()
                .putExtra("marketID", "1").putExtra("stockID", "600036").putExtra("stockName", "招商银行"));
        runUntil("the seats and funds", 20, () -> texts(funds).containsAll(Arrays.asList("席位龙虎", "阳光私募", "1.清泉成长", "(1)")));
        // At least one text must be a two-decimal percentage, negative or not.
        assertTrue(texts(funds).stream().anyMatch(t -> t.matches("-?\\d+\\.\\d\\d%")));
    }
}
