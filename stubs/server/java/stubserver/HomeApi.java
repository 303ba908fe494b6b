/*
 * Server stand-in, the home pages and the stock picks (action API, api/HomepageAPI).
 * Index {type 1 stocks, 2 futures, 3 spot}: the headlines of that market (news), banners (the
 * newest headlines), goods (goods.json), today's pick and, logged in, the paper account summary.
 * GetShippingSpace {date, type} (logged in): the suggested position (percent, from how many of
 * the last 10 days the Shanghai index closed over its MA20; the diamond combination 10 more) and
 * the combination's pick: 1 gold, the stock over its MA20 with the steadiest 20-day rise; 2
 * diamond, the strongest 5-day rise plus institution buying; with the change since the pick.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Market.Sec;
import stubserver.Market.Series;
import stubserver.Router.Request;

final class HomeApi {

    private final State state;
    private final Market market;
    private final NewsApi news;
    private final SimulateApi simulate;

    HomeApi(State state, NewsApi news, SimulateApi simulate) {
        this.state = state;
        this.market = state.market;
        this.news = news;
        this.simulate = simulate;
    }

    void register(Router r) {
        r.action("Index", this::index);
        r.action("GetShippingSpace", this::shippingSpace);
    }

    /** model.Pool of a combination's pick. */
    private JSONObject pool(int type) {
        Map<String, Object> pick = market.pick(type);
        Sec s = (Sec) pick.get("sec");
        String date = (String) pick.get("date");
        float rise = (Float) pick.get("rise");
        return Json.obj("source", type, "code", s.code, "stockName", s.name, "marketID", s.market,
                "createTime", date.substring(4, 6) + "-" + date.substring(6, 8) + " 15:00",
                "riseRange", String.format("%+.2f%%", rise));
    }

    private Reply index(Request q) {
        int type = q.params.getInteger("type") == null ? 1 : q.params.getIntValue("type");
        int[] kinds = type == 2 ? new int[] {49} : type == 3 ? new int[] {48} : new int[] {7};
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject a : news.select(kinds, null)) {
            if (top.size() < 5) {
                JSONObject b = news.bean(a, false);
                top.add(Json.obj("newsId", b.getString("newsID"), "title", b.getString("title"),
                        "source", b.getString("source"), "pageURL", b.getString("pageURL"),
                        "createtime", b.getLongValue("issueTime")));
            }
        }
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject t : top.subList(0, Math.min(3, top.size()))) {
            banners.add(Json.obj("imageUrl", "", "actityUrl", t.getString("pageURL"), "title", t.getString("title")));
        }
        List<JSONObject> goods = new ArrayList<>();
        for (int i = 0; i < state.goods.size(); i++) {
            JSONObject g = state.goods.getJSONObject(i);
            goods.add(Json.obj("imageUrl", g.getString("img"), "actityUrl", "", "goodsDesc", g.getString("name"),
                    "goodsPrice", g.getFloat("sellPrice"), "type", 1));
        }
        JSONObject result = Json.obj("topNews", top, "banners", banners, "goods", goods);
        if (type == 1) {
            JSONObject gold = pool(1);
            JSONObject diamond = pool(2);
            result.put("pool", diamond.getString("createTime").compareTo(gold.getString("createTime")) > 0 ? diamond : gold);
        }
        Account a = state.byToken(q.token());
        if (a != null) {
            result.put("yqsIndex", simulate.yqsIndexOf(a));
        }
        return Json.actionOk(result);
    }

    private Reply shippingSpace(Request q) {
        if (state.byToken(q.token()) == null) {
            return AccountApi.actionBadToken();
        }
        Integer type = q.params.getInteger("type");
        if (type == null || (type != 1 && type != 2)) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        Sec sh = market.sec("000001", 1);
        Series x = market.series(sh);
        double[] ma20 = Market.ma(x.close, 20, x.n);
        int above = 0;
        for (int i = x.n - 10; i < x.n; i++) {
            above += x.close[i] > ma20[i] ? 1 : 0;
        }
        int space = Math.min(90, 20 + 6 * above + (type == 2 ? 10 : 0));
        return Json.actionOk(Json.obj("shipSpace", String.valueOf(space), "pool", pool(type),
                "date", market.today().format(Market.DASHED)));
    }
}
