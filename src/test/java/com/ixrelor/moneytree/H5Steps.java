package com.ixrelor.moneytree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.home.DispalyGridAdapter;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.MTCordovaWebView;
import com.lanvara.moneytree.update.MTUpdateManager;

/** The steps a user takes before the jobs of the trading, picks, H5, update, record and cache tests. */
public abstract class H5Steps extends AppTestBase {

    /**
     * A device gives each run of the app a new process; the tests share one. The app's singletons that keep the
     * Context (or the activities) of an earlier test's application are dropped, as a new process would have none.
     */
    @Before
    public void newProcess() throws Throwable {
        String[] singletons = {"manager.MTUserInfoManager", "util.MTSavedCustomStockUtil", "util.MTSavedStockUtil",
                "util.MTTouchHistoryUtil", "util.ToastUtil", "util.MTToastManager", "database.MTDataModels", "database.MTSQLiteOpenHelperManager", "act.FrameActivityStack",
                "act.db.business.UserDetailInfoBusiness", "changeskin.SkinManager"};
        for (String name : singletons) {
            drop(Class.forName("com.ixrelor.moneytree." + name));
        }
        drop(org.greenrobot.eventbus.EventBus.class);
        com.ixrelor.moneytree.util.MTRecord.PAGE_BEFORE = com.ixrelor.moneytree.util.MTRecord.PAGE_ROOT;
        // and what the application counts and makes at its start (MTMoneyTreeApplication.onCreate), for it
        Field started = MTMoneyTreeApplication.class.getDeclaredField("sStartedActivities");
        started.setAccessible(true);
        started.set(null, 0);
        drop(MTUpdateManager.class);
        MTUpdateManager.makeInstance(RuntimeEnvironment.getApplication());
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        ToastUtil.initToast();
    }

    private static void drop(Class<?> type) throws IllegalAccessException {
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                    && (f.getType() == type || f.getType() == android.widget.Toast.class
                            || f.getType() == android.app.NotificationManager.class)) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    private ActivityController<MTMyActivity> mainScreen;

    /**
     * A later start (welcome pages seen): splash, then the main screen on its home tab. The main screen of an
     * earlier start in the test is closed first, as the user left the app before starting it again.
     */
    protected MTMyActivity launch() {
        if (mainScreen != null) {
            mainScreen.pause().stop().destroy();
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0).edit()
                .putBoolean("WELCOME_HOME", false).commit();
        ActivityController<LogoActivity> splash = Robolectric.buildActivity(LogoActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        runUntil("the splash ends", 30, splash.get()::isFinishing);
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!MTMyActivity.class.getName().equals(next.getComponent().getClassName()));
        mainScreen = Robolectric.buildActivity(MTMyActivity.class, next).setup();
        splash.pause().stop().destroy();
        return mainScreen.get();
    }

    /** The user leaves the app (home key): the main screen stops, and nothing of the app is in front. */
    protected void leaveApp() {
        mainScreen.pause().stop();
    }

    /** The main screen shown again after leaveApp. */
    protected void comeBack() {
        mainScreen.restart().resume();
    }

    /** Registers this phone on the register screen with the SMS code the stand-in sent; the app logs in with it. */
    protected void register(String phone) {
        MTRegisterAcitivity reg = start(MTRegisterAcitivity.class, new Intent());
        ((EditText) reg.findViewById(R.id.register_account_number)).setText(phone);
        reg.findViewById(R.id.get_auth_code).performClick();
        runUntil("the code is sent", 20, () -> server.lastSmsCode(phone) != null
                && reg.findViewById(R.id.register_auth_code) != null);
        ((EditText) reg.findViewById(R.id.register_auth_code)).setText(server.lastSmsCode(phone));
        ((EditText) reg.findViewById(R.id.register_password)).setText("abc123");
        reg.findViewById(R.id.register_sure_to_login).performClick();
        try {
            runUntil("logged in", 20, () -> MTUserInfoManager.getInstance(reg).haveLogined());
        } catch (AssertionError e) {
            throw new AssertionError("not logged in: " + ShadowToast.getTextOfLatestToast() + " " + MTUserInfoManager.getInstance(reg).getAuthToken());
        }
        runFor(500);
    }

    /** Taps the home grid's cell of this name. */
    protected void tapGrid(MTMyActivity main, String name) {
        GridView grid = (GridView) main.findViewById(R.id.home_grid_display);
        List<MainmenuItems> items = ((DispalyGridAdapter) grid.getAdapter()).getmDatas();
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).getName())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        List<String> names = new java.util.ArrayList<>();
        for (MainmenuItems item : items) {
            names.add(item.getName());
        }
        throw new AssertionError(name + " is not on the grid " + names);
    }

    /** The texts of the TextViews under a view, shown or not (as a list row from its adapter). */
    protected static List<String> rowTexts(android.view.View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(rowTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    protected void waitToast(String text) {
        runUntil("toast " + text, 20, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A callback context that keeps the first result, as Cordova sends only the first. */
    protected static class Answer extends CallbackContext {
        PluginResult result;

        Answer(CordovaWebView view) {
            super("cb", view);
        }

        @Override
        public void sendPluginResult(PluginResult r) {
            if (result == null) {
                result = r;
            }
        }

        String text() {
            return result == null ? null : result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING
                    ? result.getStrMessage() : result.getMessage();
        }
    }

    protected MTPhoneGapWebActivity page;

    protected MTCordovaWebView view() {
        return (MTCordovaWebView) page.findViewById(R.id.tutorialView);
    }

    /** Calls a plugin's action with these arguments as the page's exec would, and returns its answer. */
    protected Answer call(String service, String action, Object... args) throws Exception {
        Answer answer = new Answer(view());
        boolean handled = view().pluginManager.getPlugin(service).execute(action, new JSONArray(args), answer);
        if (!handled && answer.result == null) {
            answer.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        }
        runFor(100);
        return answer;
    }

    protected Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page the grid opens for a bundle path (MainMenu.skipH5). */
    protected MTPhoneGapWebActivity openBundlePage(String path, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTPhoneGapWebActivity.class);
        intent.putExtra("KEY_H5_PATH", path);
        intent.putExtra("KEY_H5_CONTENT", title);
        return page = start(MTPhoneGapWebActivity.class, intent);
    }
}
