/*
 * Exercises the Cordova H5 container: tests open an MTPhoneGapWebActivity from the home grid or
 * straight from an intent and set it as page, then invoke plugin actions through call, which
 * passes the arguments to execute as a JSONArray and keeps the first PluginResult. Screens a
 * plugin starts are read back in order from the application's started-activity queue with next or
 * startNext, so a start that is not checked is still consumed before the next check. Server-backed
 * answers arrive later, so those tests poll the Answer with runUntil. The last test compares
 * logged-out and logged-in answers, logging in by registering.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;

/** H5 pages in Cordova: a bundle page and a web page, and each plugin action the pages call, as the bridge calls it. */
public class H5Test extends H5Steps {

    @Test
    public void aBundlePageFromTheGridThenAWebPageItOpens() throws Exception {
        MTMyActivity main = launch();
        tapGrid(main, "个股诊断");
        page = startNext(MTPhoneGapWebActivity.class);
        String url = shadowOf(view()).getLastLoadedUrl();
        // The grid opens the bundle copy under a version directory, here 1.0.0, the same version
        // getNativeInfo reports.
        assertTrue(url, url.endsWith("/www/1.0.0/activity/diagnose.html"));
        // The splash installs the bundle on a thread of its own, which may end after the splash.
        runUntil("the bundle is installed", 20, () -> new File(url.substring("file://".length())).isFile());
        assertTrue(texts(page).contains("个股诊断"));

        // viewUrl takes a URL and a title; it opens a second page that loads the URL unchanged and
        // shows the title.
        call("PGDispatcherService", "viewUrl", "http://news.example/newsDetail?nid=3", "新闻");
        page = startNext(MTPhoneGapWebActivity.class);
        assertEquals("http://news.example/newsDetail?nid=3", shadowOf(view()).getLastLoadedUrl());
        assertTrue(texts(page).contains("新闻"));
    }

    @Test
    public void theDispatcherOpensTheAppsScreensAndAnswersThePage() throws Exception {
        launch();
        openBundlePage("group/index.html#/goldGroup", "黄金组合");

        // Status is compared by ordinal because PluginResult.getStatus returns an int; the opened
        // stock's id is also cached in MTCacheStock.
        assertEquals(PluginResult.Status.OK.ordinal(), call("PGDispatcherService", "viewStockDetail", "600036", 1).result.getStatus());
        assertEquals(MTDetailActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("600036", MTCacheStock.getInstance().getId());
        JSONArray list = new JSONArray("[{stockID:'600000',marketID:1,stockName:'浦发银行'},"
                + "{stockID:'000001',marketID:2,stockName:'平安银行'}]");
        // With an index and a list added, the third argument 1 is cached as the index and the
        // list's names are cached in order, so entry 1 is 平安银行; next below discards the detail
        // intent to keep the queue in step.
        call("PGDispatcherService", "viewStockDetail", "000001", 2, 1, list);
        next();
        assertEquals(1, (int) MTCacheStock.getInstance().getIndex());
        assertEquals("平安银行", MTCacheStock.getInstance().getNameList().get(1));

        JSONObject found = new JSONObject(call("PGDispatcherService", "forGetObjs", "yh", 3).text());
        // With a limit of 3 the data holds three matches, all banks here, and the market follows
        // the code: a code starting with 6, as 600036 does, gives 1, others give 2.
        assertEquals(3, found.getJSONArray("data").length());
        for (int i = 0; i < 3; i++) {
            JSONObject bank = found.getJSONArray("data").getJSONObject(i);
            assertTrue(bank.toString(), bank.getString("name").endsWith("银行"));
            assertEquals(bank.getString("dataID").startsWith("6") ? 1 : 2, bank.getInt("marketID"));
        }
        // A keyword with no match still answers with an empty data array, not an error.
        assertEquals(0, new JSONObject(call("PGDispatcherService", "forGetObjs", "zzzz", 3).text())
                .getJSONArray("data").length());

        // Logged out, the token field is an empty string.
        assertEquals("", new JSONObject(call("PGDispatcherService", "getAuthToken").text()).getString("authtoken"));
        JSONObject info = new JSONObject(call("PGDispatcherService", "getNativeInfo").text());
        assertEquals("android", info.getString("phone"));
        assertEquals("1.0.0", info.getString("version"));
        // The skin answer is read from the theme preference on each call: 1 before THEME_KEY is
        // stored as 2, and 2 after.
        assertEquals("1", call("PGDispatcherService", "changeSkin").text());
        RuntimeEnvironment.getApplication().getSharedPreferences(MTStockThemeSettingActivity.APP_THEME, 0).edit()
                .putInt(MTStockThemeSettingActivity.THEME_KEY, 2).commit();
        assertEquals("2", call("PGDispatcherService", "changeSkin").text());
        JSONObject xlc = new JSONObject(call("PGDispatcherService", "getXLCData").text());
        assertTrue(xlc.toString(), xlc.has("educationdata") && xlc.has("userlv"));

        call("PGDispatcherService", "viewNews", "12");
        assertEquals("12", next().getStringExtra("NEWS_ID"));
        // With usenative set, the path and key open a native model screen that carries the key;
        // with an empty flag the same action opens a bundle page at the path.
        call("PGDispatcherService", "viewUrlTitle", "org/model", "机构模型", "usenative", "1", "OrgCustom");
        Intent model = next();
        assertEquals(MTStockOrgModelActivity.class.getName(), model.getComponent().getClassName());
        assertEquals("OrgCustom", model.getStringExtra("paramNameAndKey"));
        call("PGDispatcherService", "viewUrlTitle", "model/index.html", "选股模型", "");
        assertEquals("model/index.html", next().getStringExtra("KEY_H5_PATH"));
        // Arguments go market, code, name.
        call("PGDispatcherService", "gotoStockSMDetail", 1, "600000", "浦发银行");
        Intent sm = next();
        assertEquals(MTStockSmlhbMoreActivity.class.getName(), sm.getComponent().getClassName());
        assertEquals("浦发银行", sm.getStringExtra("stockName"));
        call("PGDispatcherService", "gotoStockLongHuDetail", "http://cms.example/longhu", "龙虎榜");
        assertEquals("http://cms.example/longhu", next().getStringExtra("KEY_WEB_URL"));

        // Logged out, the login check asks the user to log in.
        call("PGDispatcherService", "checkIsLogin");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Buying a course leaves the page for the payment screen.
        call("PGDispatcherService", "goodsView", "3");
        assertEquals("3", next().getStringExtra("GOODSID"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theStockSearchIgnoresCaseAndListsOnlyStocks() throws Exception {
        launch();
        openBundlePage("group/index.html#/goldGroup", "黄金组合");
        // Capitals find the same stocks as small letters.
        JSONObject found = new JSONObject(call("PGDispatcherService", "forGetObjs", "YH", 3).text());
        // Capital YH returns the same count of three that yh returns in the previous test.
        assertEquals(3, found.getJSONArray("data").length());

        // Once the full list has come from the server, a search lists stocks alone.
        runUntil("the full stock list", 20, () -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("search_stock_list", 0).contains("update_time"));
        // The wait ends once search_stock_list stores update_time; the extra 500 ms gives work
        // after that point time to finish.
        runFor(500);
        JSONArray all = new JSONObject(call("PGDispatcherService", "forGetObjs", "dt", 100).text()).getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            // Every dataID must be six digits, so no entry with another kind of code is listed.
            assertTrue(all.toString(), all.getJSONObject(i).getString("dataID").matches("\\d{6}"));
        }
    }

    @Test
    public void theRequestProxyReachesTheServersAndTheOtherPluginsAnswer() throws Exception {
        // No launch here: the page is opened directly from an intent.
        openBundlePage("sdr/index.html", "SDR短线宝");
        // request takes a server label, an HTTP method, a JSON body and whether the token is
        // needed; the reply comes back later, so the Answer is polled.
        Answer tes = call("PGRequestService", "request", "行情", "post",
                "{\"datatypes\":\"stock_info\",\"stockid\":\"600000.1,600036.1\"}", false);
        runUntil("the quotes", 20, () -> tes.result != null);
        JSONObject quotes = new JSONObject(tes.text());
        assertEquals("0", quotes.getString("result"));
        assertTrue(quotes.getString("tes").contains("600036.1"));

        Answer news = call("PGRequestService", "request", "资讯", "post",
                "{\"baseurl\":\"http://api.service.example/webservices/\",\"pathurl\":\"ifs/get_info.ifs\","
                        + "\"params\":{\"type\":7,\"size\":2}}", false);
        runUntil("the news", 20, () -> news.result != null);
        assertEquals("8200", new JSONObject(news.text()).getString("code"));

        Answer longhu = call("PGRequestService", "request", "龙虎榜", "get", "{\"datatypes\":\"dragontiger\"}", false);
        runUntil("the dragon-tiger list", 20, () -> longhu.result != null);
        assertEquals(5, new JSONObject(longhu.text()).getJSONArray("dragontiger").length());

        // Two requests at once: each answer goes to the request that asked for it.
        Answer first = new Answer(view());
        Answer second = new Answer(view());
        view().pluginManager.getPlugin("PGRequestService").execute("request",
                new JSONArray(new Object[] {"龙虎榜", "get", "{\"datatypes\":\"dragontiger\"}", false}), first);
        view().pluginManager.getPlugin("PGRequestService").execute("request", new JSONArray(new Object[] {"资讯", "post",
                "{\"baseurl\":\"http://api.service.example/webservices/\",\"pathurl\":\"ifs/get_info.ifs\","
                        + "\"params\":{\"type\":7,\"size\":2}}", false}), second);
        // Both requests are sent before either is awaited, so a crossed reply would put the news
        // body in first or the list in second.
        runUntil("both answers", 20, () -> first.result != null && second.result != null);
        assertEquals(5, new JSONObject(first.text()).getJSONArray("dragontiger").length());
        assertEquals("8200", new JSONObject(second.text()).getString("code"));

        // An unknown action yields INVALID_ACTION, sent either by the plugin or by call when
        // execute returns false.
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), call("PGRequestService", "fetch").result.getStatus());
        Answer token = call("PGTokenService", "getAuthToken");
        assertEquals("", token.text());
        assertEquals("1", call("PGTokenService", "changeSkin").text());
        assertEquals("[]", call("PGNotificationService", "getAllNotifications").text());
        assertEquals(PluginResult.Status.OK.ordinal(), call("PGNotificationService", "clearAllNotifications").result.getStatus());
        assertEquals(PluginResult.Status.OK.ordinal(), call("PGSuperbarService", "enableFunction", "search").result.getStatus());
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), call("PGExceptionService", "other").result.getStatus());
        // showException is handled: execute returns true for code 404.
        assertTrue(view().pluginManager.getPlugin("PGExceptionService").execute("showException",
                new JSONArray("[404]"), new Answer(view())));
    }

    @Test
    public void userInfoAsksALoggedOutUserToLogInAndThePageReloadsAfterIt() throws Exception {
        // The page opened from the main screen, which stays under it.
        tapGrid(launch(), "个股诊断");
        page = startNext(MTPhoneGapWebActivity.class);
        // A request that needs the token, logged out: login first.
        call("PGRequestService", "request", "我的", "post", "{\"datatypes\":\"stock_info\"}", true);
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MTLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(256, login.requestCode);

        Answer none = call("PGUserinfoService", "getUserInfo");
        // getUserInfo sends nothing while logged out and starts the same login request again.
        assertEquals(null, none.result);
        login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(256, login.requestCode);

        // On the login screen the user registers, which logs in; the page gets the login's answer and reloads.
        MTLoginActivity screen = start(MTLoginActivity.class, login.intent);
        screen.findViewById(R.id.login_tv_register).performClick();
        register("13800000003");
        runUntil("the login screen closes", 20, screen::isFinishing);
        assertEquals(MTLoginActivity.RESULT_SUCESS, shadowOf(screen).getResultCode());
        // receiveResult finds code 256 from login.intent and calls the page's onActivityResult;
        // the page reloads its view once and stays open.
        shadowOf(page).receiveResult(login.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(1, shadowOf(view()).getReloadInvocations());
        assertFalse(page.isFinishing());
        // Logged in, user info and token come back non-empty.
        assertFalse(call("PGUserinfoService", "getUserInfo").text().isEmpty());
        assertFalse(call("PGTokenService", "getAuthToken").text().isEmpty());
        // Logged in, the login check answers the page without a dialog.
        assertEquals("{}", call("PGDispatcherService", "checkIsLogin").text());
    }
}
