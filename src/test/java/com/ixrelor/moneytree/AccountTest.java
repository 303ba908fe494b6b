/*
 * Drives the account screens end to end under Robolectric against a test server, checking both
 * what the screens show and what the server returns afterwards. Each test logs in a fresh phone
 * number through loggedIn, whose privilege argument sets the account level. It then works through
 * log-out, the profile and nickname, the avatar upload, or the message list. Robolectric records
 * activities started for a result instead of launching them, so the tests take the recorded intent
 * and start the next screen themselves. Network work is awaited with runUntil.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixrelor.moneytree.act.UserAvatarChooseActivity;
import com.ixrelor.moneytree.act.UserMessageActivity;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.UserMessagesBean;
import com.ixrelor.moneytree.act.fragments.UserMessageFragment;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.act.sp.SavePreference;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.my.MTMyInfoQQBindActivity;
import com.ixrelor.moneytree.my.MTUserInfoActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The logged-in user's own side: log out, user info, nickname, avatar, QQ binding, messages. */
public class AccountTest extends AccountTestBase {

    /** Logs in from the home header, to an account with the privilege if one is given, and comes back to the main screen. */
    private MTMyActivity loggedIn(String phone, String password, String privilege) throws Exception {
        MTMyActivity main = launch();
        createAccount(phone, password);
        // The privilege is granted before logging in, so the level arrives with this login.
        if (privilege != null) {
            server.grantPrivilege(phone, privilege);
        }
        click(main, "登录");
        MTLoginActivity login = startNext(MTLoginActivity.class);
        type(login, R.id.login_btn_userid, phone);
        type(login, R.id.login_btn_password, password);
        login.findViewById(R.id.login_btn_login).performClick();
        // Login finishes asynchronously; the login screen finishing marks success.
        runUntil("logged in", 15, login::isFinishing);
        return backToMain();
    }

    @Test
    public void logOutFromTheDrawerTellsTheStandInAndClearsTheAccount() throws Exception {
        // Privilege 3 is why level 3 is awaited on the next line.
        MTMyActivity main = loggedIn("13700001111", "secret11", "3");
        runUntil("the level comes", 10, () -> MTUserInfoManager.getInstance().getUIconLv() == 3);
        // Kept so a request can be made with it after logging out.
        String token = MTUserInfoManager.getInstance().getAuthToken();
        main.openDraser();

        main.findViewById(R.id.iv_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first dialog is dismissed with its close button; it must hide and leave the user
        // logged in.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MTUserInfoManager.getInstance().haveLogined());

        main.findViewById(R.id.iv_exit).performClick();
        // The second time, the button with id upgrade confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade).performClick();
        runUntil("logged out", 10, () -> "成功退出登录".equals(toast()));
        assertFalse(MTUserInfoManager.getInstance().haveLogined());
        // Logging out resets the level to 0 and clears the saved phone and password.
        assertEquals(0, (int) MTUserInfoManager.getInstance().getUIconLv());
        assertEquals("", SavePreference.getStr(main, "phoneNum"));
        assertEquals("", SavePreference.getStr(main, "phonePsd"));
        UserApi api = HRetrofitNetHelper.getInstance(main).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        // A user-info request made with the token from before logout must now come back with this
        // code.
        assertEquals("990502", api.getUserInfo(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfos()), token)
                .toBlocking().first().getCode());

        // The main screen again, logged out; the login screen offers the phone, not the password.
        MTMyActivity again = startNext(MTMyActivity.class);
        assertEquals("请登录", ((TextView) again.findViewById(R.id.tv_user_nick)).getText().toString());
        assertTrue(texts(again).contains("登录"));
        // Opened directly with an empty intent to check what the login screen pre-fills.
        MTLoginActivity login = start(MTLoginActivity.class, new Intent());
        assertEquals("13700001111", ((TextView) login.findViewById(R.id.login_btn_userid)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.login_btn_password)).getText().toString());
    }

    /** The profile screen, opened from the drawer as the user opens it. */
    private MTUserInfoActivity profile(MTMyActivity main) {
        main.openDraser();
        main.findViewById(R.id.tv_user_nick).performClick();
        // Robolectric records this intent instead of launching it, so it is checked and then
        // started by hand.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MTUserInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
        return start(MTUserInfoActivity.class, opened.intent);
    }

    @Test
    public void theProfileShowsTheAccountAndLevelAndTheNicknameIsChanged() throws Exception {
        MTMyActivity main = loggedIn("13700002222", "secret22", "4");
        runUntil("the level comes", 10, () -> MTUserInfoManager.getInstance().getUIconLv() == 4);
        MTUserInfoActivity info = profile(main);
        assertEquals("13700002222", ((TextView) info.findViewById(R.id.tv_account)).getText().toString());
        // The expected name is 用户 followed by the phone's last four digits, 2222 here.
        assertEquals("用户2222", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // The first child of the permission row must carry a level image.
        ImageView level = (ImageView) ((ViewGroup) info.findViewById(R.id.linear_permission)).getChildAt(0);
        assertNotNull(level.getDrawable());

        info.findViewById(R.id.ll_name).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(info).getNextStartedActivityForResult();
        MTMyInfoUpdateNicknameActivity nickname = start(MTMyInfoUpdateNicknameActivity.class, opened.intent);
        assertEquals("用户2222", ((TextView) nickname.findViewById(R.id.nickname_edit)).getText().toString());
        // Spaces only count as empty.
        type(nickname, R.id.nickname_edit, "  ");
        nickname.findViewById(R.id.save_btn).performClick();
        assertEquals("不能为空", toast());
        // Six characters is one over the five-character limit.
        type(nickname, R.id.nickname_edit, "六个字的昵称");
        nickname.findViewById(R.id.save_btn).performClick();
        assertEquals("最多为5个汉字", toast());
        type(nickname, R.id.nickname_edit, "小明");
        nickname.findViewById(R.id.save_btn).performClick();
        // A valid name saves and closes the nickname screen.
        runUntil("saved", 10, nickname::isFinishing);
        assertEquals("保存成功", toast());
        // The profile receives a cancelled result and must still show the new name.
        shadowOf(info).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        UserApi api = HRetrofitNetHelper.getInstance(main).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(Long.valueOf(MTUserInfoManager.getInstance().getUserDetailInfo().getUser_id()));
        // The server must return the new name for this user id, quoted as a JSON string.
        assertTrue(api.getUserInfoByIds(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.getUserInfosByIds(ids)))
                .toBlocking().first().getResult().contains("\"小明\""));

        // The QQ binding screen.
        info.findViewById(R.id.ll_qq).performClick();
        MTMyInfoQQBindActivity qq = startNext(MTMyInfoQQBindActivity.class);
        // The bind screen mentions QQ and shows the number field.
        assertTrue(texts(qq).contains("QQ"));
        assertTrue(qq.findViewById(R.id.et_qq_number).isShown());
    }

    /**
     * The avatar chooser is reached by tapping the profile picture.
     */
    @Test
    public void aPhotoBecomesTheAvatarOnTheStandIn() throws Exception {
        MTMyActivity main = loggedIn("13700003333", "secret33", null);
        MTUserInfoActivity info = profile(main);
        info.findViewById(R.id.iv_user_pic).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(info).getNextStartedActivityForResult();
        UserAvatarChooseActivity choose = start(UserAvatarChooseActivity.class, opened.intent);

        // The album is left without a picture: nothing changes.
        click(choose, "从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(choose).getNextStartedActivityForResult();
        shadowOf(choose).receiveResult(album.intent, Activity.RESULT_CANCELED, null);
        // Still open: only a result with a picture ends the chooser.
        assertFalse(choose.isFinishing());

        click(choose, "拍照");
        ShadowActivity.IntentForResult camera = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries its picture as a Bitmap in the data extra; a 64 by 48 red
        // bitmap is sent here.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        shadowOf(choose).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The chooser finishes with RESULT_OK once the upload is done.
        runUntil("uploaded", 10, choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());

        String avatar = MTUserInfoManager.getInstance().getAvatarPath();
        // The new path must match in both the manager and the user details.
        assertEquals(avatar, MTUserInfoManager.getInstance().getUserDetailInfo().getAvatar_path());
        // The bytes written to avatar.jpg in the app's files directory must be exactly what the
        // avatar URL serves.
        byte[] sent = Files.readAllBytes(new File(choose.getFilesDir(), "avatar.jpg").toPath());
        HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
        try (InputStream in = served.getInputStream()) {
            assertArrayEquals(sent, in.readAllBytes());
        }
    }

    /** A tap on the row at this adapter position. */
    private void tap(RecyclerView list, int position) {
        // position is an adapter position; the row must already be laid out, or findViewByPosition
        // returns null.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Row bounds are in the list's own coordinates, which dispatchTouchEvent expects. Down and
        // up 50 ms apart reach the list as a tap, far short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void myMessagesListMessagesAndHomeworkAndATapMarksOneRead() throws Exception {
        loggedIn("13700004444", "secret44", null);
        UserMessageActivity messages = start(UserMessageActivity.class, new Intent());
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.classinfo_recycler);
        // Five rows: messages and homework replies together.
        runUntil("the list", 10, () -> list.getAdapter().getItemCount() == 5);
        // Gives the rows time to bind before their texts are read.
        runFor(500);
        List<String> shown = texts(messages);
        assertTrue(shown.toString(), shown.contains("重大新闻和每日理财提醒默认开启，可在定制中关闭。"));
        assertTrue(shown.toString(), shown.contains("王导师回复啦") && shown.contains("已回复"));

        // A message and a homework reply are read by tapping them.
        String token = MTUserInfoManager.getInstance().getAuthToken();
        UserApi api = HRetrofitNetHelper.getInstance(messages).getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        tap(list, 0);
        tap(list, 3);
        // The taps are checked on the server: the unread lists must shrink to two messages and one
        // homework reply.
        runUntil("both read", 10, () -> {
            String unreadMessages = api.getAllMessage(HRetrofitNetHelper.createReqJsonBody(
                    MapParamsHelper.getNotReadMessage()), token).toBlocking().first().getResult();
            String unreadHomework = api.getUserHomeWork(HRetrofitNetHelper.createReqJsonBody(
                    MapParamsHelper.getUserHomeWork(true)), token).toBlocking().first().getResult();
            return JSON.parseArray(unreadMessages).size() == 2 && JSON.parseArray(unreadHomework).size() == 1;
        });

        // Another device deletes a message; pulling the list down shows what the stand-in has now.
        UserMessagesBean first = (UserMessagesBean) ((BaseQuickAdapter) list.getAdapter()).getData().get(0);
        // A one-element array lets the callback set a flag that the waiting lambda reads, since
        // captured locals must be effectively final.
        boolean[] deleted = new boolean[1];
        // Deletes the first row's message through the API directly, outside this screen.
        new UserAPI().removeMessagesDetail(new OnResponseListener() {
            @Override
            public boolean isDisable() {
                return false;
            }

            @Override
            public void onResponse(Object result, String originalString, boolean isCanceled) {
                deleted[0] = true;
            }
        }, token, String.valueOf(first.getContent_id()));
        runUntil("deleted elsewhere", 10, () -> deleted[0]);
        ((UserMessageFragment) messages.getSupportFragmentManager().findFragmentById(R.id.user_message_fragment)).onRefresh();
        // After the refresh, the list must drop to four rows and no longer show the deleted text.
        runUntil("the list again", 10, () -> list.getAdapter().getItemCount() == 4);
        assertFalse(texts(messages).contains("重大新闻和每日理财提醒默认开启，可在定制中关闭。"));
    }
}
