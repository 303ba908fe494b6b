/*
 * Robolectric tests of the four themes picked from the settings' theme screen. Colours are checked
 * three ways: the text colour of views tagged for the skin, pixels drawn to a bitmap under a view,
 * and the theme number kept in shared preferences. The first test picks each theme while the main,
 * settings and theme screens are all open, then launches again to check that the choice, the
 * settings label and a price alert page keep the dark theme. The second picks the fourth theme and
 * checks the stock detail, its landscape chart with the day chart's MACD, and the search screen on
 * the dark ground.
 */
package com.ixrelor.moneytree.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.ixrelor.moneytree.DetailSteps;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.earlywarning.MTEarlyWarning;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.MTChooseItemAnim;

/** Job 6: the four themes, picked from the settings. */
public class ThemeTest extends DetailSteps {

    /**
     * ROWS and MARKS run in the same order: index i is theme i's row and its check mark, which is
     * also the number kept in preferences.
     */
    private static final int[] ROWS = {R.id.ll_theme_color_one, R.id.ll_theme_color_two,
        R.id.ll_theme_color_three, R.id.ll_theme_color_fouth};
    private static final int[] MARKS = {R.id.tv_select1, R.id.tv_select2, R.id.tv_select3, R.id.tv_select4};

    /** The views that carry the skin tag. */
    private static List<View> skinned(View v, String tag, List<View> out) {
        // Walks the tree depth-first, parent before children, adding each view whose tag equals
        // the string; untagged views are skipped. The same list is filled and returned, so a call
        // can start from a new list and use the result at once.
        if (tag.equals(v.getTag())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                skinned(((ViewGroup) v).getChildAt(i), tag, out);
            }
        }
        return out;
    }

    private static int titleColour(View root) {
        // The first tagged title in depth-first order; a tree without one throws
        // IndexOutOfBoundsException.
        return ((TextView) skinned(root, "skin:title_normal:textColor", new ArrayList<>()).get(0)).getCurrentTextColor();
    }

    private static int shownMark(MTStockThemeSettingActivity themes) {
        // Starts at -1, which is returned if no mark is shown; the assert inside fails if a second
        // mark is shown.
        int shown = -1;
        for (int i = 0; i < MARKS.length; i++) {
            if (themes.findViewById(MARKS[i]).isShown()) {
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void eachThemeReskinsTheScreensAndIsKept() throws Exception {
        MTMyActivity main = launch();
        tap(main.findViewById(R.id.optional));
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        MTAppSettingActivity settings = startNext(MTAppSettingActivity.class);
        // A first start shows the white theme, with mark 0.
        assertEquals("白色", ((TextView) settings.findViewById(R.id.tv_color)).getText().toString());
        tap(settings.findViewById(R.id.ll_theme_color));
        MTStockThemeSettingActivity themes = startNext(MTStockThemeSettingActivity.class);
        assertEquals(0, shownMark(themes));

        int day = settings.getResources().getColor(R.color.title_normal);
        int night = settings.getResources().getColor(R.color.title_normal_night);
        int nightBackground = ((ColorDrawable) settings.getResources().getDrawable(R.drawable.bg_normal_color_night)).getColor();
        int nightGround = settings.getResources().getColor(R.color.bg_color_normal_night);
        View themesTitle = skinned(themes.getWindow().getDecorView(), "skin:title_normal:textColor", new ArrayList<>()).get(0);
        // The order 2, 1, 3, 0, 2 visits every theme, switches between dark and light both ways,
        // and ends on theme 2, which the relaunch below expects to find kept.
        for (int pick : new int[] {2, 1, 3, 0, 2}) {
            tap(themes.findViewById(ROWS[pick]));
            runFor(300);
            assertEquals(pick, shownMark(themes));
            // Themes 2 and 3 use the night title colour, themes 0 and 1 the day one.
            int title = pick >= 2 ? night : day;
            // The title's head: dark under a light title, white under a dark one.
            int[] head = groundAndText(themes.getWindow().getDecorView(), themesTitle);
            // Under a dark theme the darkest pixel is the night ground; under a light one the
            // lightest pixel is white.
            assertEquals(pick >= 2 ? nightGround : Color.WHITE, head[pick >= 2 ? 0 : 1]);
            assertEquals(title, titleColour(themes.getWindow().getDecorView()));
            // The settings and main screens behind are reskinned as well, not only the theme
            // screen.
            assertEquals(title, titleColour(settings.getWindow().getDecorView()));
            assertEquals(title, titleColour(main.getWindow().getDecorView()));
            // The kept number is the pick's index; -1 would mean nothing was saved.
            assertEquals(pick, themes.getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, 0)
                    .getInt(MTStockThemeSettingActivity.THEME_KEY, -1));
        }
        View background = skinned(main.getWindow().getDecorView(), "skin:bg_normal_color:background", new ArrayList<>()).get(0);
        // After the last pick, theme 2, the main screen's tagged background is the night
        // drawable's colour.
        assertEquals(nightBackground, ((ColorDrawable) background.getBackground()).getColor());

        themes.finish();
        settings.finish();
        // The next start keeps the choice; a user comes back with a halted stock among the favourites.
        rememberAccount("13900000052", "secret52");
        keepFavourites(2, "000425", "徐工机械");
        MTMyActivity next = launch();
        // The relaunched main screen starts dark, which shows the pick was kept.
        assertEquals(Color.BLACK, ((ColorDrawable) next.findViewById(R.id.rl_act_my_root).getBackground()).getColor());
        // The tab labels read on the dark tab bar, 我的 as its neighbours.
        assertEquals(next.getResources().getColor(R.color.gray_text), ((TextView) next.findViewById(R.id.my_yqs)).getCurrentTextColor());
        tap(next.findViewById(R.id.optional));
        assertEquals(night, titleColour(next.getWindow().getDecorView()));
        ListView menu2 = (ListView) next.findViewById(R.id.lv_menu);
        menu2.performItemClick(menu2.getChildAt(0), 0, 0);
        MTAppSettingActivity settings2 = startNext(MTAppSettingActivity.class);
        // The settings label now names the black theme, and the theme screen opens on mark 2.
        assertEquals("黑色", ((TextView) settings2.findViewById(R.id.tv_color)).getText().toString());
        tap(settings2.findViewById(R.id.ll_theme_color));
        assertEquals(2, shownMark(startNext(MTStockThemeSettingActivity.class)));
        // Guards the colour checks: if the two title colours were equal, the day and night asserts
        // could pass without a change.
        assertTrue(night != day);

        // Its price alert: the unchanged price and change light on a dark page.
        runUntil("the favourites are listed", 30, () -> favouriteCell(next.getWindow().getDecorView(), 0) != null);
        tap(favouriteCell(next.getWindow().getDecorView(), 0));
        MTDetailActivity detail = startNext(MTDetailActivity.class);
        runUntil("the page is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.stocks_early_warning) != null
                && shownPage(detail).findViewById(R.id.stocks_early_warning).isShown());
        tap(shownPage(detail).findViewById(R.id.stocks_early_warning));
        MTEarlyWarning warning = startNext(MTEarlyWarning.class);
        runFor(300);
        View page = warning.getWindow().getDecorView();
        // For both the price and the change, the darkest pixel must be the night ground and the
        // lightest the night title colour; the change reads 0.00%.
        for (int id : new int[] {R.id.early_warning_stockNowPriceValue, R.id.early_warning_sdfValue}) {
            int[] flat = groundAndText(page, warning.findViewById(id));
            assertEquals(nightGround, flat[0]);
            assertEquals(night, flat[1]);
        }
        assertEquals("0.00%", ((TextView) warning.findViewById(R.id.early_warning_sdfValue)).getText().toString());
    }

    /** The darkest and the lightest colour drawn where the view stands on the page: its ground and its text. */
    private static int[] groundAndText(View page, View view) {
        // The whole page is drawn to a bitmap of its own size, and the view's area is found by
        // subtracting the page's window location from the view's. Lightness is r + g + b, from 0
        // for black to 765 for white, with alpha ignored; on ties the first pixel found is kept. A
        // view of zero size leaves both colours 0.
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int[] p = new int[2];
        int[] v = new int[2];
        page.getLocationInWindow(p);
        view.getLocationInWindow(v);
        int[] out = {Integer.MAX_VALUE, Integer.MIN_VALUE};
        int[] colours = {0, 0};
        for (int x = v[0] - p[0]; x < v[0] - p[0] + view.getWidth(); x++) {
            for (int y = v[1] - p[1]; y < v[1] - p[1] + view.getHeight(); y++) {
                int c = bitmap.getPixel(x, y);
                int light = Color.red(c) + Color.green(c) + Color.blue(c);
                if (light < out[0]) {
                    out[0] = light;
                    colours[0] = c;
                }
                if (light > out[1]) {
                    out[1] = light;
                    colours[1] = c;
                }
            }
        }
        return colours;
    }

    private static int pixels(View view, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count, so blended edge pixels of a line are not counted.
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aBlackThemeShowsTheStockDetailItsLandscapeChartAndSearchLightOnADarkPage() throws Exception {
        keepFavourites(1, "600036", "招商银行");
        MTMyActivity main = launch();
        tap(main.findViewById(R.id.optional));
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        MTAppSettingActivity settings = startNext(MTAppSettingActivity.class);
        tap(settings.findViewById(R.id.ll_theme_color));
        MTStockThemeSettingActivity themes = startNext(MTStockThemeSettingActivity.class);
        // The fourth row's ground and text are expected to equal the night colours.
        tap(themes.findViewById(R.id.ll_theme_color_fouth));
        themes.finish();
        settings.finish();
        runUntil("the favourites are listed", 20, () -> favouriteCell(main.getWindow().getDecorView(), 0) != null);
        tap(favouriteCell(main.getWindow().getDecorView(), 0));
        MTDetailActivity detail = startNext(MTDetailActivity.class);
        runUntil("the price is shown", 20, () -> shownPage(detail) != null
                && shownPage(detail).findViewById(R.id.now_price) != null
                && ((AutoText) shownPage(detail).findViewById(R.id.now_price)).getStr().length() > 0);
        View page = shownPage(detail);
        int[] price = groundAndText(page, page.findViewById(R.id.now_price));
        int ground = settings.getResources().getColor(R.color.bg_color_normal_night);
        int text = settings.getResources().getColor(R.color.title_normal_night);
        assertEquals(ground, price[0]);
        assertEquals(text, price[1]);

        // The landscape chart, by a double tap: the same dark page.
        MTDetailHorizontalStocksActivity landscape = doubleTap(page.findViewById(R.id.stock_chart_view));
        runUntil("the book is shown", 20, () -> ((AutoText) landscape.findViewById(R.id.buy_one_amount)).getStr().length() > 0);
        // Measured inside the landscape frame, so the ground under the amount is that screen's
        // own.
        int[] amount = groundAndText(landscape.findViewById(R.id.h_frame), landscape.findViewById(R.id.buy_one_amount));
        assertEquals(ground, amount[0]);
        assertEquals(text, amount[1]);
        // The day chart's MACD: its DIF line in the night colour.
        tap(landscape.findViewById(R.id.k_line_daily));
        MTChooseItemAnim drawer = (MTChooseItemAnim) landscape.findViewById(R.id.choose_drawer);
        runUntil("the day chart", 20, drawer::isShown);
        // The drawer's guide opens its list, whose item 4 is the indicator chosen here; the wait
        // needs over 100 pixels in the exact plate_name_night colour, the DIF line.
        tap(drawer.getGuideLayout());
        drawer.getListView().performItemClick(drawer.getListView().getChildAt(4), 4, 4);
        View chart = landscape.findViewById(R.id.stock_chart_view);
        int dif = settings.getResources().getColor(R.color.plate_name_night);
        runUntil("the DIF line", 20, () -> pixels(chart, dif) > 100);
        // The search screen, from the home header: its ground too.
        tap(main.findViewById(R.id.homepage));
        main.findViewById(R.id.home_title).findViewWithTag(1).performClick();
        MTSearchActivity search = startNext(MTSearchActivity.class);
        assertEquals(ground, ((ColorDrawable) search.findViewById(R.id.search_view).getBackground()).getColor());
    }
}
