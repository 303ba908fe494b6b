package com.ixrelor.moneytree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;

import org.robolectric.RuntimeEnvironment;

/** The news, voice and live tests' way in: the start to the main screen, and an account made and logged in. */
public abstract class NewsTestBase extends AppTestBase {

    protected static final String PHONE = "13912345678";
    protected static final String PASSWORD = "secret88";

    /** A later start (the welcome pages seen): splash, then the main screen. */
    protected MTMyActivity launch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0).edit()
                .putBoolean("WELCOME_HOME", false).commit();
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, logo::isFinishing);
        return startNext(MTMyActivity.class);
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
