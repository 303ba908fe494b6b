package com.ixrelor.moneytree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.fragment.favorite.FavoriteStockGridView;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;

/**
 * Steps the detail, favourites, warning and theme tests share: a fresh device (the app's
 * process-wide singletons dropped, as a new process would start), the start up to the main screen,
 * taps as a user makes them, and an account the device remembers.
 */
public abstract class DetailSteps extends AppTestBase {

    private static final String[] SINGLETONS = {
        "com.ixrelor.moneytree.util.MTSavedCustomStockUtil#instance",
        "com.ixrelor.moneytree.util.MTSavedStockUtil#instance",
        "com.ixrelor.moneytree.manager.MTUserInfoManager#sUserInfoManager",
        "com.ixrelor.moneytree.my.MTStockThemeSettingActivity$AppThemeDatas#mInstance",
        "com.ixrelor.moneytree.database.MTSQLiteOpenHelperManager#instance",
        "com.ixrelor.moneytree.util.MTTouchHistoryUtil#sInstance",
        "com.ixrelor.moneytree.act.db.business.UserDetailInfoBusiness#mInstance",
        "com.ixrelor.moneytree.database.MTDataModels#mInstance",
    };

    @Before
    public void newProcess() throws Exception {
        for (String s : SINGLETONS) {
            Field f = Class.forName(s.substring(0, s.indexOf('#'))).getDeclaredField(s.substring(s.indexOf('#') + 1));
            f.setAccessible(true);
            f.set(null, null);
        }
        com.ixrelor.moneytree.fragment.favorite.FavoriteSortActivity.isCanEdit = true;
        MTConst.isFirstRefreshCustomStocks = false;
        MTDetailActivity.KLINE = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("com.ixrelor.moneytree", 0).edit()
                .putBoolean("WELCOME_HOME", false).commit();
    }

    /** The start up to the main screen, on a device that has been through the welcome pages. */
    protected MTMyActivity launch() {
        LogoActivity logo = start(LogoActivity.class, new Intent(Intent.ACTION_MAIN));
        runUntil("the splash ends", 20, logo::isFinishing);
        MTMyActivity main = startNext(MTMyActivity.class);
        runFor(1000);
        return main;
    }

    private String[] account;

    /**
     * Favourites kept on this device from an earlier session, in the order added; for a
     * remembered account also on the server, as that session's sync left them.
     */
    protected void keepFavourites(Object... marketIdCodeName) throws Exception {
        MTSavedCustomStockUtil saved = MTSavedCustomStockUtil.getInstance(RuntimeEnvironment.getApplication());
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < marketIdCodeName.length; i += 3) {
            saved.saveStock((Integer) marketIdCodeName[i], (String) marketIdCodeName[i + 1],
                    (String) marketIdCodeName[i + 2], false);
            ids.append(ids.length() > 0 ? "," : "").append(marketIdCodeName[i + 1]).append('.').append(marketIdCodeName[i]);
        }
        if (account != null) {
            favouritesFromAnotherDevice(account[0], account[1], ids.toString());
        }
    }

    /*
     * LOGGED_IN: for a logged-in user the main screen decodes the level icon from the H5 bundle,
     * and closing the file makes the native graphics reach into java.io, which JDK 17 refuses
     * without "--add-opens java.base/java.io=ALL-UNNAMED" on the test JVM. Tests of a logged-in
     * user run with the legacy graphics, which read no file.
     */

    /**
     * An account registered earlier through the app's own calls, which the device remembers: the
     * start logs it in again.
     */
    protected void rememberAccount(String phone, String password) throws Exception {
        String id = AESClientUtil.Encrypt(phone);
        String pw = AESClientUtil.Encrypt(password);
        UserApi api = HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        api.getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(id))).execute();
        api.getFastRegister(HRetrofitNetHelper.createReqJsonBody(
                MapParamsHelper.getRegisterMap(id, pw, server.lastSmsCode(phone)))).toBlocking().first();
        SavePreference.save(RuntimeEnvironment.getApplication(), "phoneNum", id);
        SavePreference.save(RuntimeEnvironment.getApplication(), "phonePsd", pw);
        account = new String[] {phone, password};
    }

    /**
     * Favourites that the account keeps on the server, as another device left them ("600036.1,..."),
     * through the app's own calls.
     */
    protected static void favouritesFromAnotherDevice(String phone, String password, String stockIds) throws Exception {
        UserApi uds = HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        String login = uds.getLogin(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getLogin(
                AESClientUtil.Encrypt(phone), AESClientUtil.Encrypt(password)))).toBlocking().first().getResult();
        String token = com.alibaba.fastjson.JSON.parseObject(login).getString("token");
        HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSpeUrlService(MTConst.BaseApi.USE_BASE_API, UserApi.class)
                .saveUserStocks(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.remoteUserStocks(stockIds)), token)
                .execute();
    }

    /** The favourites the server keeps for this device's account, in order ("600036.1"). */
    protected static java.util.List<String> favouritesOnServer() throws Exception {
        String token = com.ixrelor.moneytree.manager.MTUserInfoManager.getInstance().getAuthToken();
        String list = HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSpeUrlService(MTConst.BaseApi.USE_BASE_API, UserApi.class)
                .getUserStocks(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserStocks()), token)
                .execute().body().getResult();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object o : com.alibaba.fastjson.JSON.parseArray(list)) {
            com.alibaba.fastjson.JSONObject vo = (com.alibaba.fastjson.JSONObject) o;
            out.add(vo.getString("stockId") + "." + vo.getIntValue("marketType"));
        }
        return out;
    }

    /** A tap; the pages drop a second tap within half a second, as a hand would not make it. */
    protected void tap(View v) {
        if (!v.isShown()) {
            throw new AssertionError("not shown: " + v);
        }
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        runFor(300);
    }

    /** The shown view whose text is the given one. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The favourite cell at the position in the grid (the last one is "+"). */
    protected static View favouriteCell(View root, int position) {
        if (root instanceof FavoriteStockGridView && Integer.valueOf(position).equals(root.getTag()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = favouriteCell(((ViewGroup) root).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A double tap on the portrait chart opens the landscape one. */
    protected MTDetailHorizontalStocksActivity doubleTap(View chart) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 100, 100, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        runFor(300);
        return startNext(MTDetailHorizontalStocksActivity.class);
    }

    /** The view of the pager page the user sees. */
    protected static View shownPage(android.support.v4.app.FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint() && f.getView() != null && f.getView().isShown()) {
                return f.getView();
            }
        }
        return null;
    }

    /** How many pixels of the view are drawn in a strong colour (lines, candles, bars). */
    protected static int colouredPixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                int c = bitmap.getPixel(x, y);
                int max = Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)));
                int min = Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
                if (max - min > 80) {
                    count++;
                }
            }
        }
        return count;
    }
}
