/*
 * Server stand-in, goods and orders (action API, api/GoodsAPI): GetGoods from goods.json and
 * CreateGoodsOrder. An order is created with what the WeChat (payType 6) or Alipay (7) SDK needs
 * to start paying, and it stays unpaid: nothing here, or anywhere in the stand-in, marks an order
 * paid or grants anything for it.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class OrderApi {

    private static final int PAY_WECHAT = 6;
    private static final int PAY_ALIPAY = 7;

    private final State state;
    /** The key pair the Alipay order is signed with on the phone (the app takes it from here). */
    private KeyPair alipayKeys;

    OrderApi(State state) {
        this.state = state;
    }

    void register(Router r) {
        r.action("GetGoods", this::getGoods);
        r.action("CreateGoodsOrder", this::createGoodsOrder);
    }

    private JSONObject goods(String id) {
        if (id == null) {
            return null;
        }
        for (int i = 0; i < state.goods.size(); i++) {
            JSONObject g = state.goods.getJSONObject(i);
            if (id.trim().equals(g.getString("id"))) {
                return g;
            }
        }
        return null;
    }

    /** name, orgPrice, sellPrice, sn (and img, description) of one goods item. */
    private Reply getGoods(Request q) {
        if (state.byToken(q.token()) == null) {
            return AccountApi.actionBadToken();
        }
        JSONObject g = goods(q.params.getString("goodsId"));
        if (g == null) {
            return Json.actionFail(Json.NO_RESULT, "商品不存在");
        }
        return Json.actionOk(Json.obj("name", g.getString("name"), "sn", g.getString("sn"),
                "orgPrice", g.getFloat("orgPrice"), "sellPrice", g.getFloat("sellPrice"),
                "img", g.getString("img"), "description", g.getString("description")));
    }

    private Reply createGoodsOrder(Request q) throws NoSuchAlgorithmException {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.actionBadToken();
            }
            JSONObject g = goods(q.params.getString("goodsId"));
            Integer payType = q.params.getInteger("payType");
            if (g == null) {
                return Json.actionFail(Json.NO_RESULT, "商品不存在");
            }
            if (payType == null || (payType != PAY_WECHAT && payType != PAY_ALIPAY)) {
                return Json.actionFail(Json.PARAMS, "不支持的支付方式");
            }
            String orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date())
                    + String.format("%04d", state.random.nextInt(10000));
            // The app compares this text with String.valueOf of the sellPrice it was shown.
            String price = String.valueOf(g.getFloat("sellPrice"));
            state.orders.add(Json.obj("orderID", orderId, "userId", a.id, "goodsId", g.getString("id"),
                    "payType", payType, "price", price, "paid", false));

            JSONObject result = Json.obj("payType", payType, "resultcode", 1, "price", price, "orderID", orderId);
            if (payType == PAY_WECHAT) {
                JSONObject wx = state.app.getJSONObject("wechatPay");
                String nonce = state.hex(16);
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The prepay id is built from the order number here. WeChat Pay's own flow instead
                // gets it from its unified-order call, which is where the WeChat SDK expects it to
                // come from.
                String prepayId = "wx" + orderId;
                result.put("appId", wx.getString("appId"));
                result.put("partnerId", wx.getString("partnerId"));
                result.put("prepayId", prepayId);
                result.put("nonceStr", nonce);
                result.put("timeStamp", timeStamp);
                result.put("package", "Sign=WXPay");
                // The sign is an uppercase MD5 over the sorted fields with no merchant key
                // appended. WeChat Pay's own scheme appends &key= and the merchant API key before
                // hashing.
                result.put("sign", md5("appid=" + wx.getString("appId") + "&noncestr=" + nonce
                        + "&package=Sign=WXPay&partnerid=" + wx.getString("partnerId") + "&prepayid=" + prepayId
                        + "&timestamp=" + timeStamp));
            } else {
                JSONObject ali = state.app.getJSONObject("alipay");
                if (alipayKeys == null) {
                    // This is a fresh RSA pair made in memory, once per OrderApi, rather than a
                    // key registered with Alipay.
                    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                    gen.initialize(1024);
                    alipayKeys = gen.generateKeyPair();
                }
                result.put("RSA_PRIVATE", Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded()));
                result.put("RSA_PUBLIC", Base64.getEncoder().encodeToString(alipayKeys.getPublic().getEncoded()));
                result.put("partnerId", ali.getString("partnerId"));
                result.put("seller", ali.getString("seller"));
                result.put("subject", g.getString("name"));
                result.put("total_fee", price);
                result.put("notify_url", "http://" + q.authority + "/pay/notify");
            }
            return Json.actionOk(result);
        }
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
