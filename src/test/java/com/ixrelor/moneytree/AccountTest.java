package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The logged-in user's own side: log out, user info, nickname, avatar, QQ binding, messages. */
public class AccountTest extends AccountTestBase {

    /** Logs in from the home header, to an account with the privilege if one is given, and comes back to the main screen. */
    private MTMyActivity loggedIn(String phone, String password, String privilege) throws Exception {
        MTMyActivity main = launch();
        createAccount(phone, password);
        if (privilege != null) {
            server.grantPrivilege(phone, privilege);
        }
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);
        type(login, R.id.login_btn_userid, phone);
        type(login, R.id.login_btn_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
        runUntil("logged in", 15, login::isFinishing);
        return backToMain();
    }

    @Test
    public void logOutFromTheDrawerTellsTheStandInAndClearsTheAccount() throws Exception {
        MTMyActivity main = loggedIn("13700001111", "secret11", "3");
        runUntil("the level comes", 10, () -> MTUserInfoManager.getInstance().getUIconLv() == 3);
        String token = MTUserInfoManager.getInstance().getAuthToken();
        main.openDraser();

        main.findViewById(R.id.iv_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MTUserInfoManager.getInstance().haveLogined());

        main.findViewById(R.id.iv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade).performClick();
        runUntil("logged out", 10, () -> "成功退出登录".equals(toast()));
        assertFalse(MTUserInfoManager.getInstance().haveLogined());
        assertEquals(0, (int) MTUserInfoManager.getInstance().getUIconLv());
        assertEquals("", SavePreference.getStr(main, "phoneNum"));
        assertEquals("", SavePreference.getStr(main, "phonePsd"));
        UserApi api = HRetrofitNetHelper.getInstance(main).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        assertEquals("990502", api.getUserInfo(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfos()), token)
                .toBlocking().first().getCode());

        // The main screen again, logged out; the login screen offers the phone, not the password.
        MTMyActivity again = startNext(MTMyActivity.class);
        assertEquals("请登录", ((TextView) again.findViewById(R.id.tv_user_nick)).getText().toString());
        assertTrue(texts(again).contains("登录"));
        MTLoginActivity login = start(MTLoginActivity.class, new Intent());
        assertEquals("13700001111", ((TextView) login.findViewById(R.id.login_btn_userid)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.login_btn_password)).getText().toString());
    }
}
