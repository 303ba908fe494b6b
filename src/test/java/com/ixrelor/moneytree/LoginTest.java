/*
 * Exercises phone and password login, the kept account and the password reset end to end. The
 * helpers call UserApi directly through HRetrofitNetHelper to act as another device:
 * tokenElsewhere logs in with the AES-encrypted phone and password and reads "token" from the JSON
 * result, and that token is then used to save favourites or rename the account. Password resets
 * use the server's last SMS code for the number. Each test drives the screens by typing, clicking
 * and polling with runUntil, then checks MTUserInfoManager, saved preferences, toasts and the main
 * screen.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Log in (MTLoginActivity) from the home header and from the login dialog. */
public class LoginTest extends AccountTestBase {

    /**
     * Each call replaces both fields before clicking, so one screen can be tried again with new
     * input, as the first test does four times.
     */
    private void login(MTLoginActivity login, String phone, String password) {
        type(login, R.id.login_btn_userid, phone);
        type(login, R.id.login_btn_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    /**
     * Builds the UserApi service for UDS_URL on each call from the application's
     * HRetrofitNetHelper instance.
     */
    private static UserApi api() {
        return HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
    }

    /** A token of another device logged in to the account. */
    private static String tokenElsewhere(String phone, String password) throws Exception {
        // Phone and password go out AES-encrypted, and toBlocking().first() waits for the single
        // answer so the token can be read in line. The result is a JSON string whose "token" field
        // is returned.
        String result = api().getLogin(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getLogin(
                AESClientUtil.Encrypt(phone), AESClientUtil.Encrypt(password)))).toBlocking().first().getResult();
        return JSON.parseObject(result).getString("token");
    }

    /** Favourites the account keeps on the stand-in, saved there from another device. */
    private void favouritesElsewhere(String phone, String password, String stocks) throws Exception {
        // "8200" is the success code these tests expect from the server; saving
        // "600000.1,000001.2" makes the login below bring stocks with ids 600000 and 000001.
        assertEquals("8200", api().saveUserStocks(HRetrofitNetHelper.createReqJsonBody(
                MapParamsHelper.remoteUserStocks(stocks)), tokenElsewhere(phone, password)).execute().body().getCode());
    }

    @Test
    public void theAccountLogsInFromTheHomeHeaderIsKeptAndItsFavouritesCome() throws Exception {
        MTMyActivity main = launch();
        createAccount("13900002222", "secret22");
        // The favourites exist on the server before this device logs in, so when they appear
        // later, it shows the login fetched them.
        favouritesElsewhere("13900002222", "secret22", "600000.1,000001.2");
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);

        // What the screen checks itself, then the stand-in's answer to a wrong password.
        login(login, "", "secret22");
        assertEquals(login.getString(R.string.string_check_user), toast());
        login(login, "1390000222", "secret22");
        assertEquals(login.getString(R.string.string_check_phone_right), toast());
        login(login, "13900002222", "12345");
        assertEquals(login.getString(R.string.string_check_password_lendth), toast());
        login(login, "13900002222", "secret23");
        // The login button becoming enabled again marks that the refused request has returned, so
        // the toast read next is the server's message.
        runUntil("the wrong password refused", 10, () -> login.findViewById(R.id.login_btn_login).isEnabled());
        assertEquals("账号或密码错误", toast());
        assertFalse(MTUserInfoManager.getInstance().haveLogined());

        login(login, "13900002222", "secret22");
        runUntil("logged in", 15, login::isFinishing);
        // Favourites arrive after the login screen has finished, so the test polls until the saved
        // list holds both.
        runUntil("the favourites come", 10, () -> MTSavedCustomStockUtil.getInstance(login).getSavedList().size() == 2);
        List<String> codes = new ArrayList<>();
        for (MTCustomStockModel stock : MTSavedCustomStockUtil.getInstance(login).getSavedList()) {
            codes.add(stock.getStockId());
        }
        // The list is the failure message, so a failure shows the ids that did arrive; order is
        // not checked.
        assertTrue(codes.toString(), codes.contains("600000") && codes.contains("000001"));
        main = backToMain();
        // withText gives null when no view shows 登录, so the logged-in home no longer offers login.
        assertNull(withText(main.getWindow().getDecorView(), "登录"));
        // The default nickname ends in the phone's last four digits: 13900002222 gives 用户2222, as
        // 13900007777 gives 用户7777 below.
        assertEquals("用户2222", MTUserInfoManager.getInstance().getUserDetailInfo().getNickname());

        // The account is kept encrypted and fills the login screen next time.
        String kept = MTUserInfoManager.getInstance().getUserName();
        // The kept user name is the encrypted phone, never the plain one, and decrypting it gives
        // the phone back.
        assertNotEquals("13900002222", kept);
        assertEquals("13900002222", AESClientUtil.Decrypt(kept));
        // A new login screen with an empty intent fills both fields from the kept account.
        MTLoginActivity again = start(MTLoginActivity.class, new android.content.Intent());
        assertEquals("13900002222", ((TextView) again.findViewById(R.id.login_btn_userid)).getText().toString());
        assertEquals("secret22", ((TextView) again.findViewById(R.id.login_btn_password)).getText().toString());

        // A user info answer without its result leaves the user logged in as before.
        again.onResponse("{\"code\":\"200\",\"msg\":\"\"}", "GetUserInfo", false);
        assertTrue(MTUserInfoManager.getInstance().haveLogined());
    }

    @Test
    public void aFunctionThatNeedsLoginOpensTheLoginDialog() throws Exception {
        MTMyActivity main = launch();
        createAccount("13900005555", "secret55");
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // The item click uses a null view, with position 3 and id 3; this menu row needs login, so
        // a dialog shows instead of a screen.
        menu.performItemClick(null, 3, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.login).performClick();
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MTLoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // The dialog starts login for a result with request code 99.
        assertEquals(99, next.requestCode);

        // Starting from the captured intent keeps its extras and request, as the dialog made them.
        MTLoginActivity login = start(MTLoginActivity.class, next.intent);
        login(login, "13900005555", "secret55");
        runUntil("logged in", 15, login::isFinishing);
        assertTrue(MTUserInfoManager.getInstance().haveLogined());
    }

    @Test
    public void aLaterStartLogsInAgainUntilTheSavedPasswordIsRefused() throws Exception {
        MTMyActivity main = launch();
        createAccount("13900006666", "secret66");
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);
        login(login, "13900006666", "secret66");
        runUntil("logged in", 15, login::isFinishing);
        // The token is saved here so the test can later show that the restart logged in again and
        // got a new one.
        String token = MTUserInfoManager.getInstance().getAuthToken();

        // Another device renames the account; the next start logs in again and brings the new details.
        assertEquals("8200", api().saveNickName(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.saveNickName("小王")),
                tokenElsewhere("13900006666", "secret66")).toBlocking().first().getCode());
        // After the restart the saved account is used again. A token different from the earlier
        // one, together with the new nickname, shows a fresh login rather than reuse of old data.
        freshProcess();
        main = launch();
        runUntil("the new details", 10, () -> "小王".equals(MTUserInfoManager.getInstance().getUserDetailInfo().getNickname()));
        assertNotEquals(token, MTUserInfoManager.getInstance().getAuthToken());
        assertTrue(MTUserInfoManager.getInstance().haveLogined());
        assertNull(withText(main.getWindow().getDecorView(), "登录"));

        // The password is reset on another device: the saved one is refused and the saved account cleared.
        String phone = AESClientUtil.Encrypt("13900006666");
        // Asking for a code first gives the server an SMS code for this number to read back;
        // execute() makes the call in line.
        api().getFastRegisterCode(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getSendCode(phone))).execute();
        // Reset takes the encrypted phone, the encrypted new password and that code, so "secret66"
        // saved on this device is now wrong.
        assertEquals("8200", api().findPassword(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.findPassword(
                phone, AESClientUtil.Encrypt("secret67"), server.lastSmsCode("13900006666")))).toBlocking().first().getCode());
        freshProcess();
        main = launch();
        // On the next start the saved password is refused; the test waits until the user is logged
        // out.
        runUntil("the saved account cleared", 10, () -> !MTUserInfoManager.getInstance().haveLogined());
        assertEquals("账号或密码错误", toast());
        // Both saved preferences are cleared to empty strings, so no later start tries the refused
        // password again.
        assertEquals("", SavePreference.getStr(main, "phoneNum"));
        assertEquals("", SavePreference.getStr(main, "phonePsd"));
        main = backToMain();
        assertTrue(texts(main).contains("登录"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndLogsIn() throws Exception {
        MTMyActivity main = launch();
        createAccount("13900007777", "secret77");
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);
        click(login, "忘记密码？");
        MTRetrievePasswordActivity retrieve = startNext(MTRetrievePasswordActivity.class);
        type(retrieve, R.id.retrieve_password_account_number, "13900007777");
        retrieve.findViewById(R.id.get_auth_code).performClick();
        // The code step is recognised by its confirm button, which is absent from the number step.
        runUntil("the code step", 10, () -> retrieve.findViewById(R.id.retrieve_password_sure_to_login) != null);

        type(retrieve, R.id.retrieve_password_auth_code, server.lastSmsCode("13900007777"));
        type(retrieve, R.id.retrieve_new_password, "new7");
        retrieve.findViewById(R.id.retrieve_password_sure_to_login).performClick();
        // "new7" has only four characters and is refused by the screen's length check before any
        // request.
        assertEquals(retrieve.getString(R.string.string_check_password_lendth), toast());
        type(retrieve, R.id.retrieve_new_password, "newsecret7");
        retrieve.findViewById(R.id.retrieve_password_sure_to_login).performClick();
        runUntil("reset", 15, retrieve::isFinishing);
        // After a successful reset, the retrieve screen finishes and the login screen under it
        // finishes as well, now logged in.
        runUntil("logged in", 10, login::isFinishing);
        assertTrue(MTUserInfoManager.getInstance().haveLogined());
        assertEquals("用户7777", MTUserInfoManager.getInstance().getUserDetailInfo().getNickname());
        // A direct login with the new password shows that the server took the reset.
        tokenElsewhere("13900007777", "newsecret7");

        // A number without an account gets the stand-in's answer.
        MTRetrievePasswordActivity other = start(MTRetrievePasswordActivity.class, new android.content.Intent());
        type(other, R.id.retrieve_password_account_number, "13900008888");
        other.findViewById(R.id.get_auth_code).performClick();
        runUntil("the code step", 10, () -> other.findViewById(R.id.retrieve_password_sure_to_login) != null);
        type(other, R.id.retrieve_password_auth_code, server.lastSmsCode("13900008888"));
        type(other, R.id.retrieve_new_password, "newsecret8");
        other.findViewById(R.id.retrieve_password_sure_to_login).performClick();
        // An unregistered number still reaches the code step; the refusal comes only at the reset,
        // and the screen stays open.
        runUntil("refused", 10, () -> "该手机号未注册".equals(toast()));
        assertFalse(other.isFinishing());
    }

    @Test
    public void theCloseButtonOnTheCodeStepGoesBackToTheNumberStep() throws Exception {
        launch();
        MTRetrievePasswordActivity retrieve = start(MTRetrievePasswordActivity.class, new android.content.Intent());
        type(retrieve, R.id.retrieve_password_account_number, "13900006666");
        retrieve.findViewById(R.id.get_auth_code).performClick();
        runUntil("the code step", 10, () -> retrieve.findViewById(R.id.retrieve_password_sure_to_login) != null);
        // On the code step the close button returns to the number step instead of closing the
        // screen.
        retrieve.findViewById(R.id.retrieve_btn_close).performClick();
        runUntil("the number step", 10, () -> retrieve.findViewById(R.id.retrieve_password_sure_to_login) == null);
        assertFalse(retrieve.isFinishing());
    }
}
