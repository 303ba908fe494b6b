package com.ixrelor.moneytree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.lanvara.moneytree.update.MTUpdateManager;

/** The steps the tests of the "me" side share: the start, and an account made through the app's own screens. */
public abstract class MeSteps extends AppTestBase {
    static final String PASSWORD = "tree2468";
    protected MTMyActivity main;

    /**
     * Each test is a fresh process: the app's singletons that hold the previous test's Application (and
     * so its preferences, database and activities) are dropped, as a new process has none. Those that
     * the Application makes in onCreate it has made anew already, except the update manager, which it
     * makes only when missing.
     */
    @Before
    public void freshProcess() throws Exception {
        dropSingletons();
        MTUpdateManager.makeInstance(RuntimeEnvironment.getApplication());
        // The phone is on wifi (the host's default network is a mobile one without an APN name).
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The process ends with the test: the next test's Application makes its singletons for itself. */
    @After
    public void endProcess() throws Exception {
        dropSingletons();
    }

    private static void dropSingletons() throws Exception {
        String[] singletons = {
                "com.ixrelor.moneytree.manager.MTUserInfoManager#sUserInfoManager",
                "com.ixrelor.moneytree.util.MTTouchHistoryUtil#sInstance",
                "com.ixrelor.moneytree.util.MTSavedStockUtil#instance",
                "com.ixrelor.moneytree.util.MTSavedCustomStockUtil#instance",
                "com.ixrelor.moneytree.util.HRetrofitNetHelper#mInstance",
                "com.ixrelor.moneytree.database.MTDataModels#mInstance",
                "com.ixrelor.moneytree.database.MTSQLiteOpenHelperManager#instance",
                "com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness#mInstance",
                "com.ixrelor.moneytree.act.FrameActivityStack#sInstance",
                "com.ixrelor.moneytree.network.MTServerTalker#mInstance",
                "com.ixrelor.moneytree.network.MTNetworkManager#mInstance",
                "com.ixrelor.moneytree.my.MTStockThemeSettingActivity$AppThemeDatas#mInstance",
                "com.ixrelor.moneytree.fragment.MTMoneytreeFragment#mPrivilege",
                "com.ixrelor.moneytree.jpush.MTPushManager#mPushManager",
                "com.alpha.net.GSServerTalker#mInstance",
                "com.lanvara.moneytree.update.MTUpdateManager#mUpdateManager",
                // Screens a test leaves open stay subscribed, and would answer the next test's events.
                "org.greenrobot.eventbus.EventBus#defaultInstance"};
        for (String s : singletons) {
            Field f = Class.forName(s.substring(0, s.indexOf('#'))).getDeclaredField(s.substring(s.indexOf('#') + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A later start (the welcome pages seen): splash, then the main screen. */
    protected MTMyActivity launch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0).edit()
                .putBoolean("WELCOME_HOME", false).commit();
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, logo::isFinishing);
        main = startNext(MTMyActivity.class);
        return main;
    }

    /** From the start: the "me" tab, its login button, then registering this phone; back on the main screen. */
    protected void registerFromMeTab(String phone) {
        launch();
        click(main, R.id.my_yqs);
        click(main, R.id.login_register_btn);
        MTLoginActivity login = startNext(MTLoginActivity.class);
        click(login, R.id.login_tv_register);
        MTRegisterAcitivity register = startNext(MTRegisterAcitivity.class);
        type(register, R.id.register_account_number, phone);
        click(register, R.id.get_auth_code);
        runUntil("the code is sent", 20, () -> server.lastSmsCode(phone) != null
                && register.findViewById(R.id.register_auth_code) != null);
        type(register, R.id.register_password, PASSWORD);
        type(register, R.id.register_auth_code, server.lastSmsCode(phone));
        click(register, R.id.register_sure_to_login);
        runUntil("registered and logged in", 30, () -> register.isFinishing() && login.isFinishing());
    }

    /** The user comes back to this screen: it went to the background under the next one and resumes now. */
    protected void backTo(Activity activity) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        runFor(300);
    }

    void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        runFor(300);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
