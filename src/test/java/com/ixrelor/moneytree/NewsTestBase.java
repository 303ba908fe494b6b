package com.ixrelor.moneytree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.act.FrameActivityStack;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.database.MTDataModels;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.network.MTNetworkManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.voice.MyIflySpeech;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;
import com.lanvara.moneytree.update.MTUpdateManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The news, voice and live tests' way in: the start to the main screen, and an account made and logged in. */
public abstract class NewsTestBase extends AppTestBase {

    protected static final String PHONE = "13912345678";
    protected static final String PASSWORD = "secret88";

    /** Each test is a fresh process: no singleton holds the state or Context of an earlier test's application. */
    @Before
    public void freshProcess() throws Exception {
        forget(MTUserInfoManager.class, "sUserInfoManager");
        forget(VoiceDataInstance.class, "mInstance");
        forget(MTUpdateManager.class, "mUpdateManager");
        forget(UserDetailInfoBusiness.class, "mInstance");
        forget(MTDataModels.class, "mInstance");
        forget(MTSavedStockUtil.class, "instance");
        forget(MTSavedCustomStockUtil.class, "instance");
        forget(MTNetworkManager.class, "mInstance");
        forget(FrameActivityStack.class, "sInstance");
        MyIflySpeech.mTts = null;
        MTUpdateManager.makeInstance(RuntimeEnvironment.getApplication());
    }

    private static void forget(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A later start (the welcome pages seen): splash, then the main screen. */
    protected MTMyActivity launch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0).edit()
                .putBoolean("WELCOME_HOME", false).commit();
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, logo::isFinishing);
        return startNext(MTMyActivity.class);
    }

    /** Opens the news tab's article of this title, its HTML loaded. */
    protected MTNewsActivity openArticle(MTMyActivity main, String title) {
        main.findViewById(R.id.info).performClick();
        runUntil("the headlines are listed", 20, () -> texts(main).contains(title));
        ListView list = (ListView) main.findViewById(R.id.lv_top_news);
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            if (title.equals(((NewsBean) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
        MTNewsActivity article = startNext(MTNewsActivity.class);
        WebView page = (WebView) article.findViewById(R.id.webview);
        runUntil("the article is loaded", 20, () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return article;
    }

    /** Taps the home grid's function of this name (its cell as the grid's adapter draws it). */
    protected void openFunction(MTMyActivity main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.home_grid_display);
        runUntil("the grid holds " + name, 20, () -> cell(grid, name) >= 0);
        int i = cell(grid, name);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    private static int cell(GridView grid, String name) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (holds(grid.getAdapter().getView(i, null, grid), name)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** What a WebView's engine does: the page at this address, fetched from the network (the stand-in). */
    protected static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What a WebView's engine tells its client when the page it was given has loaded. */
    protected static void pageLoads(WebView view) {
        String url = shadowOf(view).getLastLoadedUrl();
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
    }

    /** A page's script calling the app's JavaScript interface, which a WebView allows only for annotated methods. */
    protected static void pageCalls(WebView view, String object, String method, String arg) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface(object);
        Method m = bridge.getClass().getMethod(method, String.class);
        if (!m.isAnnotationPresent(JavascriptInterface.class)) {
            throw new AssertionError(object + "." + method + " is not open to the page");
        }
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    /** An account registered at the stand-in as the register screen does it (code by SMS). */
    protected void register() throws Exception {
        UserApi api = HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        String id = AESClientUtil.Encrypt(PHONE);
        api.getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(id))).execute();
        api.getFastRegister(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getRegisterMap(id,
                AESClientUtil.Encrypt(PASSWORD), server.lastSmsCode(PHONE)))).toBlocking().first();
    }

    /** Logs in on the login screen that the app just opened. */
    protected void loginOnNextScreen() {
        loginOn(startNext(MTLoginActivity.class));
    }

    protected void loginOn(MTLoginActivity login) {
        ((EditText) login.findViewById(R.id.login_btn_userid)).setText(PHONE);
        ((EditText) login.findViewById(R.id.login_btn_password)).setText(PASSWORD);
        login.findViewById(R.id.login_btn_login).performClick();
        runUntil("logged in", 20, () -> MTUserInfoManager.getInstance(login).haveLogined() && login.isFinishing());
    }

    /** The shown view whose text is this, or null. */
    protected static TextView textView(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView textView(Activity activity, String text) {
        return textView(activity.getWindow().getDecorView(), text);
    }

    /** The Intent of the Activity that the app started last, left for startNext. */
    protected static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }
}
