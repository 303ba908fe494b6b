package com.ixrelor.moneytree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.fragment.news.MTNewsActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.NewsBean;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.voice.MyIflySpeech;
import com.ixrelor.moneytree.voice.icontrolvoice.VoiceDataInstance;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The news, voice and live tests' way in: the start to the main screen, and an account made and logged in. */
public abstract class NewsTestBase extends AppTestBase {

    protected static final String PHONE = "13912345678";
    protected static final String PASSWORD = "secret88";

    /** Each test is a fresh process: no singleton holds the Context of an earlier test's application. */
    @Before
    public void freshProcess() throws Exception {
        Field manager = MTUserInfoManager.class.getDeclaredField("sUserInfoManager");
        manager.setAccessible(true);
        manager.set(null, null);
        Field voice = VoiceDataInstance.class.getDeclaredField("mInstance");
        voice.setAccessible(true);
        voice.set(null, null);
        MyIflySpeech.mTts = null;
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
        MTLoginActivity login = startNext(MTLoginActivity.class);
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
