/*
 * Drives the app through MeSteps helpers to check the drawer's settings and theme screens, the
 * about pages, the disclaimer, and the terms page reached from registration. Each test calls
 * launch() first and then works on the main activity held in main. drawerRow clicks a menu row by
 * position and lets queued work run, and startNext then takes the activity that the click started.
 * The first test writes a file into the cache directory before settings opens, so the cache size
 * it shows has a known value.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.my.MTAppSettingActivity;
import com.ixrelor.moneytree.my.MTMoneytreeClause;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/** The drawer's settings (cache, theme row), about with its detail pages, the disclaimer and the terms. */
public class SettingsTest extends MeSteps {

    /**
     * Writes 300 × 1024 bytes under the cache's webview folder, so the settings row must read
     * 300.00KB, which is the size in KB with two decimals. Clearing must raise the toast, show 0K,
     * and delete the file while keeping the cache directory itself. Choosing the third theme
     * option must then change the settings colour row from white to black.
     */
    @Test
    public void settingsShowAndClearTheCacheAndTheThemeRowShowsTheChoice() throws IOException {
        launch();
        File webCache = new File(main.getCacheDir(), "webview/data_1");
        webCache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(webCache)) {
            out.write(new byte[300 * 1024]);
        }
        drawerRow(0);
        MTAppSettingActivity settings = startNext(MTAppSettingActivity.class);
        // The list of on-screen texts goes into the failure message, so a failed match shows what
        // was actually displayed.
        assertTrue(texts(settings).toString(), texts(settings).containsAll(java.util.Arrays.asList("300.00KB", "白色")));
        click(settings, R.id.ll_cache);
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString());
        assertTrue(!webCache.exists() && main.getCacheDir().exists());

        click(settings, R.id.ll_theme_color);
        MTStockThemeSettingActivity theme = startNext(MTStockThemeSettingActivity.class);
        assertTrue(texts(theme).contains("主题皮肤"));
        click(theme, R.id.ll_theme_color_three);
        // The theme screen is finished by hand, and settings must be the front activity again
        // before its colour row is read.
        theme.finish();
        backTo(settings);
        assertEquals("黑色", ((TextView) settings.findViewById(R.id.tv_color)).getText().toString());
    }

    /**
     * Drawer row 2 opens about, and each of its two buttons starts a detail activity with its own
     * title. Row 4 opens the disclaimer, whose WebView must have loaded the bundled asset page.
     * The terms page is reached only through registration: the clause view is used once it exists
     * after the code request.
     */
    @Test
    public void aboutOpensHistoryAndTeamAndTheDisclaimerAndTermsShowTheirPages() {
        launch();
        drawerRow(2);
        MTAboutMoneytreeActivity about = startNext(MTAboutMoneytreeActivity.class);
        assertTrue(texts(about).contains("摇钱树 V1.0.0"));
        click(about, R.id.moneytree_history_btn);
        MTAboutMoneytreeDetailActivity history = startNext(MTAboutMoneytreeDetailActivity.class);
        assertTrue(texts(history).contains("历史版本"));
        click(about, R.id.moneytree_team_btn);
        MTAboutMoneytreeDetailActivity team = startNext(MTAboutMoneytreeDetailActivity.class);
        assertTrue(texts(team).contains("摇钱树团队"));

        drawerRow(4);
        MTExceptionsActivity disclaimer = startNext(MTExceptionsActivity.class);
        // Lets pending work run before the WebView's last loaded URL is read.
        runFor(300);
        assertEquals("file:///android_asset/exceptions_black_text.html",
                shadowOf((WebView) disclaimer.findViewById(R.id.exceptions_text)).getLastLoadedUrl());

        // Back on the main screen, the my tab's login button leads to login, and its register link
        // leads on to registration.
        click(main, R.id.my_yqs);
        click(main, R.id.login_register_btn);
        click(startNext(MTLoginActivity.class), R.id.login_tv_register);
        MTRegisterAcitivity register = startNext(MTRegisterAcitivity.class);
        type(register, R.id.register_account_number, "13800138003");
        click(register, R.id.get_auth_code);
        // Polls until the clause view can be found, because it is only looked up after the code
        // request.
        runUntil("the code is sent", 20, () -> register.findViewById(R.id.moneytree_clause) != null);
        click(register, R.id.moneytree_clause);
        MTMoneytreeClause terms = startNext(MTMoneytreeClause.class);
        assertTrue(texts(terms).contains("摇钱术服务条款"));
        assertEquals("file:///android_asset/terms_of_service.html",
                shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /**
     * Fires the ListView's item-click path with no row view, passing the position as the id too;
     * the 300 runFor lets the started activity be queued before startNext looks for it.
     */
    private void drawerRow(int position) {
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        menu.performItemClick(null, position, position);
        runFor(300);
    }
}
