/*
 * Walks a purchase from the privilege page. The test registers from the Me tab, has the server
 * send a message, opens the message center, and uses buyOnPrivilegePage to reach MTPayActivity for
 * a goods id. The first purchase checks that paying needs a chosen way, then pays by the
 * preselected WeChat way, which records an order and ends in a cancel toast. The second purchase
 * pays by the second way, the one the test waits on as Alipay, and ends in a failure toast.
 * Finally the test checks the server's two orders, none of them paid, and the account's privileges
 * and level, which are unchanged.
 */
package com.ixrelor.moneytree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.view.PayRadioButton;
import com.ixrelor.moneytree.wxapi.WXPayEntryActivity;

/** Buying from the privilege page: the goods from GetGoods, an order per payment way, and no payment ever made. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PayTest extends MeSteps {
    /**
     * The account this test registers, sends the message to and looks its orders up by.
     */
    static final String PHONE = "13800138040";

    @Test
    public void buyingFromThePrivilegePageOrdersButStaysUnpaid() throws Exception {
        registerFromMeTab(PHONE);
        // Sent before the center opens, so row 0 exists for buyOnPrivilegePage to tap.
        server.sendMessage(PHONE, "13", "专属服务", "黄金组合调仓", "0", null);
        click(main, R.id.homepage);
        click(main, R.id.my_yqs);
        click(main, R.id.my_message_layout);
        MTMessageCenterActivity center = startNext(MTMessageCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.message_center_list);
        runUntil("the list", 10, () -> list.getAdapter().getCount() > 0);

        MTPayActivity pay = buyOnPrivilegePage(list, "101");
        // Original and paid prices, with the saving equal to their difference: 198.00 − 98.00 =
        // 100.00.
        runUntil("the goods", 10, () -> texts(pay).containsAll(java.util.Arrays.asList(
                "黄金组合 月度服务", "198.00元", "98.00元", "省100.00元")));
        // WeChat is chosen at first; unticking it leaves no way to pay.
        PayRadioButton[] ways = payWays(pay);
        // The first click unticks WeChat; the click after the toast ticks it again.
        ways[0].mImgChoice.performClick();
        click(pay, R.id.btn_pay);
        assertEquals("请选择一个付款方式", ShadowToast.getTextOfLatestToast());
        ways[0].mImgChoice.performClick();
        click(pay, R.id.btn_pay);
        // The order is checked at the server, not on screen.
        runUntil("the order", 10, () -> !server.orders(PHONE).isEmpty());
        // Gives the WeChat pay screen time to start before it is taken.
        runFor(1000);
        WXPayEntryActivity wx = startNext(WXPayEntryActivity.class);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());

        MTPayActivity pay2 = buyOnPrivilegePage(list, "103");
        runUntil("the goods", 10, () -> texts(pay2).contains("个股诊断入门课程"));
        // Index 1 of payWays is the second way, the one the wait below names as Alipay.
        payWays(pay2)[1].mImgChoice.performClick();
        click(pay2, R.id.btn_pay);
        runUntil("Alipay answers", 20, pay2::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        List<JSONObject> orders = server.orders(PHONE);
        assertEquals(2, orders.size());
        // Orders come back in creation order: the WeChat order's payType is 6, and the second
        // order's price is 49.5.
        assertEquals(6, orders.get(0).getIntValue("payType"));
        assertEquals("49.5", orders.get(1).getString("price"));
        for (JSONObject order : orders) {
            assertFalse(order.getBooleanValue("paid"));
        }
        backTo(main);
        // Returning to main makes the account be read again; the wait is for that fresh model.
        runUntil("the account read again", 10, () -> MTUserInfoManager.getInstance().getUserDataModel() != null);
        assertTrue(MTUserInfoManager.getInstance().getUserDataModel().getPrivileges().isEmpty());
        // Level 1, with no privileges, after both purchases.
        assertEquals(1, (int) MTUserInfoManager.getInstance().getUserLevel());
    }

    /**
     * The combination's upgrade prompt opens the privilege page, whose buy link calls the goodsView action as
     * the page's script does.
     */
    private MTPayActivity buyOnPrivilegePage(ListView messages, String goodsId) {
        // Row 0 opens a dialog whose upgrade button leads to the privilege page.
        messages.performItemClick(null, 0, 0);
        runFor(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade).performClick();
        MTPhoneGapWebActivity page = startNext(MTPhoneGapWebActivity.class);
        CordovaWebView web = (CordovaWebView) page.findViewById(R.id.tutorialView);
        // Arguments are plugin service, action, callback id and a JSON array holding the goods id,
        // for example ["101"].
        web.pluginManager.exec("PGDispatcherService", "goodsView", "PGDispatcherService1", "[\"" + goodsId + "\"]");
        runFor(300);
        // The web page finishes once it has handed the purchase to the pay screen.
        assertTrue(page.isFinishing());
        return startNext(MTPayActivity.class);
    }

    private static PayRadioButton[] payWays(MTPayActivity pay) {
        android.view.ViewGroup ways = (android.view.ViewGroup) pay.findViewById(R.id.pay_linear);
        // Only the first two children of pay_linear are read: WeChat at 0, the other way at 1.
        return new PayRadioButton[] {(PayRadioButton) ways.getChildAt(0), (PayRadioButton) ways.getChildAt(1)};
    }
}
