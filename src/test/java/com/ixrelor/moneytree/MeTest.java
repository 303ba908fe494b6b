/*
 * Tests the "me" tab on an account that registerFromMeTab has just made through the app's screens,
 * so each test starts logged in on MTMyActivity. The first test checks the account GetUserInfo
 * brings, then my info, wealth and customising, whose switches it reads back from
 * server.appConfigs by key. The second covers feedback checks, the version check, the network
 * test, the market link, the disclaimer and logout. The third returns a generated red PNG as the
 * album result and checks that the uploaded avatar and the head image both decode red. backTo
 * pauses and resumes a screen so whatever it does on resume runs again.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixrelor.moneytree.act.UserAvatarChooseActivity;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

/** The "me" tab: the account from GetUserInfo, my info, wealth, customising the app, feedback and "more". */
public class MeTest extends MeSteps {

    @Test
    public void meTabShowsTheAccountAndItsRowsOpenMyInfoWealthAndCustomising() {
        registerFromMeTab("13800138001");
        // Back on the main screen, the me tab shows the account without another tap.
        backTo(main);
        // 13800138001 gives the default nickname 用户8001, shown once GetUserInfo has answered.
        runUntil("GetUserInfo shown", 20, () -> texts(main).contains("用户8001"));
        // The data type reads 股票数据 at first; customising below changes it to 期货数据.
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("股票数据", "3")));

        click(main, R.id.my_image);
        MTMyInfoActivity info = startNext(MTMyInfoActivity.class);
        runUntil("my info", 10, () -> texts(info).contains("13800138001"));
        assertTrue(texts(info).toString(), texts(info).contains("用户8001"));
        click(info, R.id.nickname_layout);
        MTMyInfoUpdateNicknameActivity nickname = startNext(MTMyInfoUpdateNicknameActivity.class);
        type(nickname, R.id.nickname_edit, "小树");
        click(nickname, R.id.save_btn);
        runUntil("the nickname saved", 10, nickname::isFinishing);
        // The head row opens the avatar choice inside the same screen, so its text 修改头像 appears
        // among the info screen's texts.
        click(info, R.id.head_layout);
        assertTrue(texts(info).contains("修改头像"));

        // The main screen is still open under the others, so clicking its wealth row starts the
        // next screen.
        click(main, R.id.my_wealth_layout);
        MTMyTreasureActivity wealth = startNext(MTMyTreasureActivity.class);
        click(wealth, R.id.top_up_three);
        MTMyInfoOrderActivity order = startNext(MTMyInfoOrderActivity.class);
        // The third top-up option leads to an order for ¥68 and 700 gold coins.
        assertTrue(texts(order).containsAll(java.util.Arrays.asList("¥68", "700金币")));

        // Futures data and no big-news pushes, kept by the server: the me page reads the type back.
        click(main, R.id.my_customization_layout);
        MTMyCustomizationAppActiviy custom = startNext(MTMyCustomizationAppActiviy.class);
        click(custom, R.id.my_futures_layout);
        ((ToggleButton) custom.findViewById(R.id.toggle_btn1)).performClick();
        // Config keys are strings: after choosing futures and the first switch, "9" turns false
        // while "21" stays true, and the second switch then turns "21" false.
        runUntil("switches sent", 10, () -> !server.appConfigs("13800138001").get("9"));
        assertTrue(server.appConfigs("13800138001").get("21"));
        ((ToggleButton) custom.findViewById(R.id.toggle_btn2)).performClick();
        runUntil("the second switch sent", 10, () -> !server.appConfigs("13800138001").get("21"));
        custom.finish();
        backTo(main);
        // Finishing customising and resuming main makes it fetch again, and it must show both the
        // new type and the nickname 小树 saved earlier.
        runUntil("the new type and nickname shown", 20, () -> texts(main).containsAll(java.util.Arrays.asList("期货数据", "小树")));
    }

    @Test
    public void feedbackIsCheckedThenSentAndMoreChecksTheVersionAndLogsOut() {
        registerFromMeTab("13800138002");
        openMeTab();
        click(main, R.id.my_opinion_layout);
        MTMyOpinionFeedbackActiviy feedback = startNext(MTMyOpinionFeedbackActiviy.class);
        click(feedback, R.id.submit_btn);
        // Empty feedback is refused on the screen; nothing is sent.
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.question_edit, "分时图希望能显示均价线");
        type(feedback, R.id.et_mail, "tree@mail");
        click(feedback, R.id.submit_btn);
        assertEquals("请输入正确的邮箱号", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_mail, "tree@mail.example.com");
        click(feedback, R.id.submit_btn);
        runUntil("feedback sent", 10, feedback::isFinishing);
        // Only the third submit reaches the server: the two refused ones sent nothing, so the
        // count is exactly 1.
        assertEquals(1, server.suggestionCount());

        // The newer version is released before the "more" screen opens, so its version check finds
        // it and shows new_text.
        server.releaseAppVersion("1.2.0", "新增资金流向");
        click(main, R.id.my_more_layout);
        MTMyMoreContentActivity more = startNext(MTMyMoreContentActivity.class);
        runUntil("the new version marked", 10, () -> more.findViewById(R.id.new_text).isShown());
        click(more, R.id.version_layout);
        MTMoreContentSelectPopupWindow popup = startNext(MTMoreContentSelectPopupWindow.class);
        assertTrue(texts(popup).contains("新增资金流向"));

        click(more, R.id.test_internet);
        // The first network test sends one report to the server.
        runUntil("network tested", 10, () -> server.mobileDebugCount() == 1);
        // Without a network nothing is sent and the waiting dialog closes.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) more.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric models no connection.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        click(more, R.id.test_internet);
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The count is still 1, so the offline test sent nothing.
        assertEquals(1, server.mobileDebugCount());
        click(more, R.id.good_reputation_layout);
        android.content.Intent market;
        // Other started activities may already be queued; this drains them until the first VIEW
        // intent, the market link.
        do {
            market = org.robolectric.Shadows.shadowOf(more.getApplication()).getNextStartedActivity();
        } while (!android.content.Intent.ACTION_VIEW.equals(market.getAction()));
        assertEquals("market://details?id=com.ixrelor.moneytree", market.getDataString());
        click(more, R.id.guidance_layout);
        startNext(MTGuidancePageActivity.class);
        click(more, R.id.about_moneytree_layout);
        startNext(MTAboutMoneytreeActivity.class);
        // Withdrawing agreement to the disclaimer asks first; cancelling ticks it again.
        click(more, R.id.exceptions_layout);
        // The disclaimer is loaded into the WebView from the app's assets.
        assertEquals("file:///android_asset/exceptions.html", org.robolectric.Shadows.shadowOf(
                (android.webkit.WebView) more.findViewById(R.id.exceptions_text)).getLastLoadedUrl());
        CheckBox agreed = (CheckBox) more.findViewById(R.id.is_check);
        agreed.performClick();
        click(startNext(MTMoreContentSelectPopupWindow.class), R.id.btn_cancel);
        // Unticking opens a confirm popup; cancelling it leaves the box ticked again.
        assertTrue(agreed.isChecked());
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runFor(300);

        click(more, R.id.logout_btn);
        // The logout dialog's confirm button has the id upgrade.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.upgrade).performClick();
        runUntil("logged out", 10, () -> !MTUserInfoManager.getInstance().haveLogined());
    }

    @Test
    public void aPhotoPickedUnderMyInfoBecomesTheAvatar() throws Exception {
        registerFromMeTab("13800138003");
        openMeTab();
        click(main, R.id.my_image);
        MTMyInfoActivity info = startNext(MTMyInfoActivity.class);
        click(info, R.id.head_layout);
        click(info, R.id.photo_btn);
        // The photo button starts the album picker for a result.
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        // The album answers with a red picture of its own.
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The resolver serves the PNG bytes for this content Uri, so when the app opens the picked
        // Uri it reads the red picture.
        shadowOf(info.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // After the album result, UserAvatarChooseActivity starts and finishes once the avatar is
        // saved.
        UserAvatarChooseActivity saving = startNext(UserAvatarChooseActivity.class);
        runUntil("the avatar is saved", 10, saving::isFinishing);
        String avatar = MTUserInfoManager.getInstance().getAvatarPath();
        // The avatar path is a URL; the picture fetched from it is decoded, and its centre pixel
        // (32, 32 of 64 by 64) must be red.
        try (InputStream served = new URL(avatar).openStream()) {
            assertTrue(red(BitmapFactory.decodeStream(served).getPixel(32, 32)));
        }
        backTo(info);
        ImageView head = (ImageView) info.findViewById(R.id.my_head);
        // Glide loads in the background, so the test polls until the head's current drawable is a
        // GlideBitmapDrawable with a red pixel.
        runUntil("the head shows it", 10, () -> head.getDrawable() != null
                && head.getDrawable().getCurrent() instanceof GlideBitmapDrawable
                && red(((GlideBitmapDrawable) head.getDrawable().getCurrent()).getBitmap().getPixel(10, 10)));
    }

    /** Red as a JPEG keeps it. */
    private static boolean red(int pixel) {
        // Loose bounds let lossy recompression pass: red above 230, and green and blue under 25.
        return Color.red(pixel) > 230 && Color.green(pixel) < 25 && Color.blue(pixel) < 25;
    }

    /**
     * Switching to the home tab and back opens the me tab anew after registration.
     */
    private void openMeTab() {
        click(main, R.id.homepage);
        click(main, R.id.my_yqs);
    }
}
