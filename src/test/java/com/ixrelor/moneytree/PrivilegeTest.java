/*
 * Drives the app as a registered user whose privileges the server changes, and checks which
 * message rows, pushed notices and screens each privilege opens. The first test goes from no
 * privilege to the trial privilege and then to gold. It launches the app again so that its silent
 * login fetches the function switches. The second test logs out, checks that the switches are
 * dropped, and checks that the next user registered does not inherit them. openCentreAndTapNewest
 * is the shared route to the upgrade prompt.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixrelor.moneytree.manager.MTUserInfoManager;

import cn.jpush.android.api.JPushInterface;

/**
 * The gates: only the privileges the server holds for the user let them through; otherwise the upgrade page.
 * Legacy graphics: the privilege and level icons are decoded from files, which native graphics cannot do on
 * this JVM without java.io opened to it.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PrivilegeTest extends MeSteps {
    /**
     * The number both tests register with; the server keeps the messages and privileges sent or
     * granted under it.
     */
    static final String PHONE = "13800138030";

    @Test
    public void thePrivilegeTheServerHoldsOpensItsGatesAndWithoutItTheUpgradePageOpens() {
        registerFromMeTab(PHONE);
        // A message of type 13 for the combination; with no privilege yet, tapping it must bring
        // up the upgrade prompt rather than open anything.
        server.sendMessage(PHONE, "13", "专属服务", "黄金组合调仓", "0", null);

        MTMessageCenterActivity center = openCentreAndTapNewest();
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade).performClick();
        // The H5 path extra is what tells which page the web activity was started for.
        Intent upgrade = InfoCentreTest.assertStarted(MTPhoneGapWebActivity.class);
        assertEquals("privilege/index.html#/xgq", upgrade.getStringExtra("KEY_H5_PATH"));
        // Closed here because the later checks open their own centre.
        center.finish();

        // The trial privilege counts as level 2: the combination still asks for an upgrade.
        server.grantPrivilege(PHONE, "5");
        backTo(main);
        // runUntil polls the user manager until the new level has been taken up after returning to
        // the main screen.
        runUntil("level 2", 10, () -> MTUserInfoManager.getInstance().getUserLevel() == 2);
        // openCentreAndTapNewest itself asserts that the upgrade prompt shows again, so level 2 is
        // still not enough.
        openCentreAndTapNewest().finish();

        // Gold, taken up when the app is opened again (its silent login fetches the functions).
        server.grantPrivilege(PHONE, "3");
        launch();
        // goldCombine turning true marks that the functions have arrived; only then are the gold
        // and diamond switches read.
        runUntil("the functions", 10, () -> MTUserInfoManager.getInstance().getPermission("goldCombine"));
        assertTrue(MTUserInfoManager.getInstance().getSwitchGoldCombine());
        assertFalse(MTUserInfoManager.getInstance().getSwitchDiamondCombine());
        click(main, R.id.my_yqs);
        runUntil("level 3", 10, () -> MTUserInfoManager.getInstance().getUserLevel() == 3);
        // At level 3 the add_limits row holds two child views.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.add_limits)).getChildCount());
        click(main, R.id.my_image);
        MTMyInfoActivity info = startNext(MTMyInfoActivity.class);
        click(info, R.id.privilege_layout);
        runFor(300);
        // The expiry is taken as one year from now, formatted year-month-day; 365L keeps the
        // product in long, since 365*24*3600*1000 = 31,536,000,000 is beyond int's 2,147,483,647.
        String expire = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
                .format(new java.util.Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
        // The texts are given as the failure message so that a mismatch shows what the page did
        // show.
        assertTrue(texts(info).toString(), texts(info).containsAll(java.util.Arrays.asList(
                "我的权限", "体验特权", "黄金特权", expire)));
        click(main, R.id.my_message_layout);
        MTMessageCenterActivity centre = startNext(MTMessageCenterActivity.class);
        ListView list = (ListView) centre.findViewById(R.id.message_center_list);
        runUntil("the list", 10, () -> list.getAdapter().getCount() > 0);
        // With gold, the newest row opens the gold combination screen directly, with combination
        // type 1.
        list.performItemClick(null, 0, 0);
        assertEquals(1, InfoCentreTest.assertStarted(MTStockChosenGoldCombinationActivity.class)
                .getIntExtra("Combination_type", 0));

        // A pushed function notice now opens its function (SDR短线宝, behind goldCombine), and so does its row.
        server.sendMessage(PHONE, "21", "", "", "", null);
        // The pt value in the JSON extra matches the type of the message just sent, which is how
        // the receiver picks what to open.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"pt\":\"21\",\"data\":\"22\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        runFor(300);
        // The notice first opens the pushed-message list, and that list starts the web page at the
        // sdr path.
        com.ixrelor.moneytree.my.MTUserInfoMessageActivity pushed =
                startNext(com.ixrelor.moneytree.my.MTUserInfoMessageActivity.class);
        assertEquals("sdr/index.html", InfoCentreTest.assertStarted(MTPhoneGapWebActivity.class)
                .getStringExtra("KEY_H5_PATH"));
        ListView pushedList = (ListView) pushed.findViewById(R.id.lv);
        runUntil("the pushed list", 10, () -> pushedList.getAdapter().getCount() > 0);
        pushedList.performItemClick(null, 0, 0);
        assertEquals("sdr/index.html", InfoCentreTest.assertStarted(MTPhoneGapWebActivity.class)
                .getStringExtra("KEY_H5_PATH"));
    }

    @Test
    public void privilegesLeaveWithTheirUser() {
        registerFromMeTab(PHONE);
        server.grantPrivilege(PHONE, "4");
        launch();
        // diagnoseFund turning true marks that the relaunch's function fetch has landed.
        runUntil("the functions", 10, () -> MTUserInfoManager.getInstance().getPermission("diagnoseFund"));
        assertTrue(MTUserInfoManager.getInstance().getSwitchSMLH());

        click(main, R.id.my_yqs);
        click(main, R.id.my_more_layout);
        MTMyMoreContentActivity more = startNext(MTMyMoreContentActivity.class);
        click(more, R.id.logout_btn);
        // The confirm button of the logout dialog has the id upgrade.
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade).performClick();
        // The success toast marks the server's answer; only after it are the local login,
        // permission and switch checked.
        runUntil("logged out at the server", 10, () -> "成功退出登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MTUserInfoManager.getInstance().haveLogined());
        assertFalse(MTUserInfoManager.getInstance().getPermission("diagnoseFund"));
        assertFalse(MTUserInfoManager.getInstance().getSwitchSMLH());

        registerFromMeTab("13800138031");
        // A second of run time lets any late function fetch land before checking that the new user
        // got nothing from the old one.
        runFor(1000);
        assertFalse(MTUserInfoManager.getInstance().getPermission("diagnoseFund"));
    }

    /** The me tab's message centre, tapping the newest message (the combination): the upgrade prompt. */
    private MTMessageCenterActivity openCentreAndTapNewest() {
        // Starting from the home tab makes the route the same whichever tab the caller left the
        // app on.
        click(main, R.id.homepage);
        click(main, R.id.my_yqs);
        click(main, R.id.my_message_layout);
        MTMessageCenterActivity center = startNext(MTMessageCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.message_center_list);
        runUntil("the list", 10, () -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // The dialog is given time to show before it is checked.
        runFor(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The prompt is told apart from other dialogs by its text containing 选股器.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("选股器"));
        return center;
    }
}
