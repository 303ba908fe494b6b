package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;

/**
 * The start's further cases: the advert, the update check, a newer H5 bundle, the silent re-login, the deep link.
 * Legacy graphics: with native graphics, decoding the level icon that a logged-in user's home shows needs java.io
 * opened to Robolectric (--add-opens java.base/java.io=ALL-UNNAMED), which the test JVM is not given.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LaunchTest extends AppTestBase {

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0);
    }

    /** A device on which the welcome pages were seen (the flag they leave behind). */
    public static void welcomeSeen() {
        prefs().edit().putBoolean("WELCOME_HOME", false).commit();
    }

    public static MTMyActivity launch(AppTestBase test, Intent intent) {
        LogoActivity logo = test.start(LogoActivity.class, intent);
        test.runUntil("the splash ends", 20, logo::isFinishing);
        return test.startNext(MTMyActivity.class);
    }

    /** Registers an account on the server through the app's own account API, as the register screen does. */
    public static void register(AppTestBase test, String phone, String password) throws Exception {
        String user = AESClientUtil.Encrypt(phone);
        String pw = AESClientUtil.Encrypt(password);
        UserApi api = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        api.getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(user))).execute();
        assertEquals("8200", api.getFastRegister(HRetrofitNetHelper.createReqJsonBody(
                MapParamsHelper.getRegisterMap(user, pw, test.server.lastSmsCode(phone)))).toBlocking().first().getCode());
    }

    /** What a login on this device leaves saved: the encrypted phone and password. */
    public static void savedLogin(String phone, String password) throws Exception {
        SavePreference.saveCommit(RuntimeEnvironment.getApplication(), "phoneNum", AESClientUtil.Encrypt(phone));
        SavePreference.saveCommit(RuntimeEnvironment.getApplication(), "phonePsd", AESClientUtil.Encrypt(password));
    }

    /**
     * What a new process starts with. Robolectric gives each test a new application and data directory but
     * keeps the app's static fields (one class loader for all tests), so the singletons made in an earlier
     * test would still point at its directories, and its activities would still be on the event bus.
     */
    public static void freshProcess() throws Exception {
        Object[][] statics = {
                {EventBus.class, "defaultInstance"},
                {com.lanvara.moneytree.update.MTUpdateManager.class, "mUpdateManager"},
                {MTUserInfoManager.class, "sUserInfoManager"},
                {UserDetailInfoBusiness.class, "mInstance"},
                {com.ixrelor.moneytree.util.MTSavedCustomStockUtil.class, "instance"},
                {com.ixrelor.moneytree.util.MTSavedStockUtil.class, "instance"},
                {com.ixrelor.moneytree.util.MTTouchHistoryUtil.class, "sInstance"},
                {com.ixrelor.moneytree.database.MTSQLiteOpenHelperManager.class, "instance"},
                {com.ixrelor.moneytree.database.MTDataModels.class, "mInstance"},
                {HRetrofitNetHelper.class, "mInstance"},
        };
        for (Object[] s : statics) {
            java.lang.reflect.Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        com.lanvara.moneytree.update.MTUpdateManager.makeInstance(RuntimeEnvironment.getApplication());
        MTMyActivity.isLaunchTag = false;
        com.ixrelor.moneytree.util.MTUpdateHelper.updateFlag = false;
        LogoActivity.isShowAdvert = false;
    }

    @Before
    public void newProcess() throws Exception {
        freshProcess();
    }

    @Test
    public void theAdvertCountsDownAndCanBeSkippedOncePerDay() {
        server.runAdvert(20000101, 20991231, "activity/diagnose.html");
        File pictures = RuntimeEnvironment.getApplication().getDir("pic", 0);
        // A first start shows the welcome pages, not the advert, but fetches its picture.
        launch(this, new Intent(Intent.ACTION_MAIN));
        runUntil("the advert picture is saved", 20, () -> pictures.list().length > 0);
        welcomeSeen();

        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        View advert = logo.findViewById(R.id.advertisement);
        android.widget.TextView countDown = (android.widget.TextView) logo.findViewById(R.id.turn_to_home);
        runUntil("the advert shows", 20, advert::isShown);
        assertEquals("3秒后跳转", countDown.getText().toString());
        runFor(1000);
        assertEquals("2秒后跳转", countDown.getText().toString());
        assertFalse(logo.isFinishing());
        countDown.performClick();
        assertTrue(logo.isFinishing());
        assertNotNull(startNext(MTMyActivity.class));

        // The same day, the next start goes straight to the main screen.
        LogoActivity again = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, again::isFinishing);
        assertFalse(again.findViewById(R.id.advertisement).isShown());
    }

    @Test
    public void aFirstStartShowsTheDisclaimerAfterTheWelcomePages() {
        MTMyActivity main = launch(this, new Intent(Intent.ACTION_MAIN));
        ViewPager pager = findPager(main.getWindow().getDecorView());
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        runFor(200);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        assertNotNull(startNext(MTExceptionsPopupWindow.class));
        // Not again on a later start of this version.
        launch(this, new Intent(Intent.ACTION_MAIN));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNewerAppVersionShowsTheUpdateBar() {
        welcomeSeen();
        server.releaseAppVersion("1.0.1", "新增行情提醒");
        MTMyActivity main = launch(this, new Intent(Intent.ACTION_MAIN));
        runUntil("the update bar", 20, () -> texts(main).contains("新增行情提醒"));
        assertTrue(main.findViewById(R.id.version_update_img).getVisibility() == View.VISIBLE);
        clickText(main.getWindow().getDecorView(), "更新");
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.ixrelor.moneytree", market.getDataString());
        assertFalse(texts(main).contains("新增行情提醒"));
    }

    @Test
    public void aNewerH5BundleIsDownloadedAndInstalled() throws Exception {
        Path bundle = Files.createTempDirectory("h5");
        Path source = Paths.get("src/main/h5/1.0.0");
        try (java.util.stream.Stream<Path> files = Files.walk(source)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = bundle.resolve(source.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        Path menu = bundle.resolve("mainmenu.json");
        Files.write(menu, new String(Files.readAllBytes(menu), "UTF-8").replace("\"机构新闻\"", "\"机构快讯\"").getBytes("UTF-8"));
        server.offerH5Bundle("1.0.1", bundle);
        welcomeSeen();

        launch(this, new Intent(Intent.ACTION_MAIN));
        runUntil("the bundle is installed", 20, () -> "1.0.1".equals(prefs().getString("H5_VERSION", null)));
        MTMyActivity later = launch(this, new Intent(Intent.ACTION_MAIN));
        runFor(500);
        assertTrue(texts(later).toString(), texts(later).contains("机构快讯"));
    }

    @Test
    public void theSavedAccountLogsInSilentlyAndARefusedOneIsForgotten() throws Exception {
        register(this, "13900000001", "secret1");
        welcomeSeen();
        savedLogin("13900000001", "secret1");
        MTMyActivity main = launch(this, new Intent(Intent.ACTION_MAIN));
        UserDetailInfoBusiness users = UserDetailInfoBusiness.getInstance(main);
        runUntil("logged in, the profile stored", 20, () -> MTUserInfoManager.getInstance(main).haveLogined()
                && users.queryBykey(SavePreference.getStr(main, "local_user_id")) != null);
        assertEquals("用户0001", users.queryBykey(SavePreference.getStr(main, "local_user_id")).getNickname());

        // The password was changed elsewhere: the saved one is refused and dropped.
        savedLogin("13900000001", "secret2");
        launch(this, new Intent(Intent.ACTION_MAIN));
        runUntil("the saved login is dropped", 20, () -> SavePreference.getStr(main, "phonePsd").isEmpty());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(MTUserInfoManager.getInstance(main).haveLogined());
    }

    @Test
    public void aLinkOpensTheMenuFunctionItNamesOnceLoggedIn() throws Exception {
        welcomeSeen();
        launch(this, new Intent(Intent.ACTION_VIEW, Uri.parse("moneytree://open?mode=7&lesson=12:1")));
        runFor(500);
        assertNotNull(started(MTLoginActivity.class));

        // Logged in, with the app running: the link is handed to the main screen.
        freshProcess();
        register(this, "13900000002", "secret1");
        savedLogin("13900000002", "secret1");
        MTMyActivity main = launch(this, new Intent(Intent.ACTION_MAIN));
        runUntil("logged in", 20, () -> MTUserInfoManager.getInstance(main).haveLogined());
        LogoActivity link = start(LogoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("moneytree://open?mode=7&lesson=12:1")));
        runUntil("the link is handed on", 20, link::isFinishing);
        runFor(500);
        Intent page = started(MTPhoneGapWebActivity.class);
        assertEquals("activity/diagnose.html", page.getStringExtra("KEY_H5_PATH"));
        assertEquals("个股诊断", page.getStringExtra("KEY_H5_CONTENT"));
        // What the link carries besides the function stays for the page.
        assertEquals("&lesson=12", prefs().getString(MTConst.INTENT_QUERY_DATA, null));
        // A link naming only the function opens it too, with nothing more kept.
        LogoActivity bare = start(LogoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("moneytree://open?mode=7:1")));
        runUntil("the bare link is handed on", 20, bare::isFinishing);
        runFor(500);
        assertEquals("activity/diagnose.html", started(MTPhoneGapWebActivity.class).getStringExtra("KEY_H5_PATH"));
        assertEquals("", prefs().getString(MTConst.INTENT_QUERY_DATA, null));
    }

    /** The last started Activity of this type, or null. */
    public static Intent started(Class<?> type) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Clicks the shown TextView with this text. */
    public static void clickText(View view, String text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager && view.isShown()) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
