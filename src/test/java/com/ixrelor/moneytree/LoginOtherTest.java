/*
 * Drives sign-in with other platforms from the login screen under Robolectric. A click on a
 * platform button of MTLoginActivity must start MTAuthActivty for a result. The test starts that
 * screen from the captured intent and waits for both screens to finish before it reads
 * MTUserInfoManager and the main screen's nickname. The QQ and Weibo test signs in twice in a row
 * and checks that the second user id differs from the first. The WeChat test clicks first with no
 * app for the academy action, then declares such an activity, so the same click starts that action
 * and gets a union id back as its result.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.share.MTAuthActivty;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Other sign-in from the login screen: QQ and Weibo through MTAuthActivty, WeChat through the academy app. */
public class LoginOtherTest extends AccountTestBase {

    /** Signs in with the button's platform; the login screen then closes as the system would close it. */
    private void signIn(Intent loginIntent, int button) {
        // setup() takes the login screen through create, start and resume so its buttons exist;
        // the controller is kept so the screen can be taken down at the end.
        ActivityController<MTLoginActivity> controller = Robolectric.buildActivity(MTLoginActivity.class, loginIntent).setup();
        MTLoginActivity login = controller.get();
        login.findViewById(button).performClick();
        // Robolectric records activities started for a result instead of running them, so this
        // reads what the click just started and must come after it.
        ShadowActivity.IntentForResult auth = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(MTAuthActivty.class.getName(), auth.intent.getComponent().getClassName());
        // Starting from the captured intent keeps whatever extras the login screen put in for the
        // chosen platform.
        MTAuthActivty screen = start(MTAuthActivty.class, auth.intent);
        runUntil("the sign-in screen closes", 10, screen::isFinishing);
        // The auth screen finishes first; the login screen is awaited only after that, once its
        // own login has completed.
        runUntil("logged in", 15, login::isFinishing);
        runFor(2000);
        // Pause, stop and destroy take the finished login screen down, so nothing of it stays
        // resumed when the main screen is read.
        controller.pause().stop().destroy();
    }

    @Test
    public void qqAndWeiboSignInsLogInToAccountsOfTheirOwn() {
        MTMyActivity main = launch();
        click(main, "登录");
        // This login screen is the one the click on 登录 started; the Weibo sign-in below builds its
        // own intent because no click started it.
        signIn(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), R.id.login_qq);
        main = backToMain();
        assertEquals("QQ用户", ((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString());
        assertTrue(MTUserInfoManager.getInstance().haveLogined());
        String qqUser = MTUserInfoManager.getInstance().getUserId();
        // The manager's user id and the stored detail info must name the same user, so the details
        // belong to the QQ account.
        assertEquals(qqUser, MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id());

        signIn(new Intent(main, MTLoginActivity.class), R.id.login_sina);
        main = backToMain();
        assertEquals("微博用户", ((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString());
        // A different user id shows that the Weibo sign-in replaced the QQ account instead of
        // reusing it.
        assertNotEquals(qqUser, MTUserInfoManager.getInstance().getUserId());
    }

    @Test
    public void weChatSignsInThroughTheAcademyAppWhenItIsThere() {
        MTMyActivity main = launch();
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);
        login.findViewById(R.id.login_weixin).performClick();
        // With nothing installed to answer the academy action, the click only shows this toast and
        // opens the market page.
        assertEquals("使用微信登陆，需要先下载学理财", toast());
        assertEquals("market://details?id=com.top.academy",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The academy app is installed: it answers with the WeChat union id.
        ComponentName academy = new ComponentName("com.top.academy", "com.top.academy.WxLoginActivity");
        // An activity plus a filter for the action with CATEGORY_DEFAULT lets the package manager
        // resolve the implicit intent; without the default category the filter would not match.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(academy);
        IntentFilter filter = new IntentFilter("yqs.req.wechat.login");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(academy, filter);
        login.findViewById(R.id.login_weixin).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("yqs.req.wechat.login", asked.intent.getAction());
        // receiveResult sends RESULT_OK with the captured intent's request code to the login
        // screen, carrying the union id as the "union_id" extra.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("union_id", "wx-union-1"));
        runUntil("logged in", 15, login::isFinishing);
        main = backToMain();
        assertEquals("微信用户", ((TextView) main.findViewById(R.id.tv_user_nick)).getText().toString());
    }
}
