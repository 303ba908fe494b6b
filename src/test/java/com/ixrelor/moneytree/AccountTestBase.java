package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;

import com.lanvara.moneytree.update.MTUpdateManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The account tests' path from the start (a later start, without the welcome pages), views found by
 * their text, and accounts made on the stand-in through the app's own API calls.
 */
public abstract class AccountTestBase extends AppTestBase {

    protected ActivityController<MTMyActivity> mainController;

    /**
     * Each test is a fresh start of the program, as a new process would be: the singletons that keep
     * the Application, its files or its databases from an earlier test in this JVM are dropped, to be
     * made again (the update manager at once, as the Application makes it).
     */
    @Before
    public void freshProcess() throws Exception {
        String[][] singletons = {
            {"com.ixrelor.moneytree.manager.MTUserInfoManager", "sUserInfoManager"},
            {"com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness", "mInstance"},
            {"com.ixrelor.moneytree.act.FrameActivityStack", "sInstance"},
            {"com.ixrelor.moneytree.util.HRetrofitNetHelper", "mInstance"},
            {"com.ixrelor.moneytree.util.MTTouchHistoryUtil", "sInstance"},
            {"com.ixrelor.moneytree.util.MTSavedStockUtil", "instance"},
            {"com.ixrelor.moneytree.util.MTSavedCustomStockUtil", "instance"},
            {"com.ixrelor.moneytree.database.MTDataModels", "mInstance"},
            {"com.ixrelor.moneytree.database.MTSQLiteOpenHelperManager", "instance"},
            {"com.ixrelor.moneytree.network.MTNetworkManager", "mInstance"},
            {"com.ixrelor.moneytree.jpush.MTPushManager", "mPushManager"},
            {"com.lanvara.moneytree.update.MTUpdateManager", "mUpdateManager"},
        };
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        MTUpdateManager.makeInstance(RuntimeEnvironment.getApplication());
    }

    /** The start as a user meets it on a device where the welcome pages were seen. */
    protected MTMyActivity launch() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0).edit()
                .putBoolean("WELCOME_HOME", false).commit();
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, logo::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MTMyActivity.class.getName(), next.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MTMyActivity.class, next).setup();
        runFor(500);
        return mainController.get();
    }

    /** The main screen comes back to the front. */
    protected MTMyActivity backToMain() {
        mainController.pause().resume();
        runFor(300);
        return mainController.get();
    }

    /** An account on the stand-in, made as the register screens make it. */
    protected void createAccount(String phone, String password) throws Exception {
        UserApi api = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        String id = AESClientUtil.Encrypt(phone);
        api.getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(id))).execute();
        String code = server.lastSmsCode(phone);
        assertEquals("8200", api.getFastRegister(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getRegisterMap(
                id, AESClientUtil.Encrypt(password), code))).toBlocking().first().getCode());
    }

    /** The shown view with this text under the view, or null. */
    protected static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void click(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown in " + texts(activity), view);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
