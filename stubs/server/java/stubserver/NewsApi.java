/*
 * Server stand-in, news (articles of news.json, dated relative to the market date).
 * Retrofit API (NetHelper.getJsonDataXcl): ifs/get_info.ifs {type, size, from, stockid, marketid,
 * is_head} the newest articles of a kind (of one stock for the stock news kinds), a page at a time;
 * ifs/get_info_detail.ifs {info_id} one article with its HTML.
 * Action API (api/NewsAPI): NewsList {pType, cType, count, lastTime, headNews, headNewsCount}: the
 * articles of a kind older than lastTime, or without a kind the five groups of the headlines
 * page; NewsInfo {newsID}.
 * The article page: GET http://news.example/newsDetail?nid=<id> (the pageURL and share link); a
 * stock linked from it: GET http://news.example/StockChannel/<code>, its quote now.
 * The money tab's page: GET http://cms.example/h/toNews, the published headlines linking to their
 * articles.
 * Answers model.NewsBean; in lists "content" is the summary, in the detail the HTML.
 * Fills the State.news hook (collected news of the account side).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class NewsApi {

    static final String PAGE_HOST = "news.example";
    static final String TOP_HOST = "cms.example";
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** pType 0: all stock market kinds. */
    static final int[] STOCK_PARENT = {7, 9, 10, 11, 71};

    private final State state;
    private final Market market;
    private final JSONArray articles = (JSONArray) Json.resource("news.json");

    NewsApi(State state) {
        this.state = state;
        this.market = state.market;
        state.news = this::byId;
    }

    void register(Router r) {
        r.path(null, "ifs/get_info.ifs", this::getInfo);
        r.path(null, "ifs/get_info_detail.ifs", this::getInfoDetail);
        r.path(PAGE_HOST, "newsDetail", this::page);
        r.path(TOP_HOST, "h/toNews", this::topPage);
        for (Market.Sec stock : market.stocks) {
            r.path(PAGE_HOST, "StockChannel/" + stock.code, q -> stockPage(stock));
        }
        r.action("NewsList", this::newsList);
        r.action("NewsInfo", this::newsInfo);
    }

    // ---- the articles

    /** Publication time in ms: day days before the market date, at time (Shanghai). */
    private long issued(JSONObject a) {
        LocalDateTime t = market.today().minusDays(a.getIntValue("day")).atTime(LocalTime.parse(a.getString("time")));
        return t.atZone(Market.ZONE).toInstant().toEpochMilli();
    }

    /** The market clock as ms: articles later than this are not out yet. */
    private long now() {
        LocalDateTime c = market.clockTime();
        return c != null ? c.atZone(Market.ZONE).toInstant().toEpochMilli() : System.currentTimeMillis();
    }

    private static boolean in(JSONObject a, int... kinds) {
        JSONArray cats = a.getJSONArray("cats");
        for (int k : kinds) {
            if (cats.contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Published articles of any of these kinds (all when kinds is empty), about the stock if given, newest first. */
    List<JSONObject> select(int[] kinds, String stockKey) {
        long now = now();
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (issued(a) > now || (kinds.length > 0 && !in(a, kinds))
                    || (stockKey != null && !a.getJSONArray("stocks").contains(stockKey))) {
                continue;
            }
            list.add(a);
        }
        list.sort((x, y) -> Long.compare(issued(y), issued(x)));
        return list;
    }

    private static String summary(JSONObject a) {
        return a.getJSONArray("body").getString(0);
    }

    /** The article page, stock names linked as StockChannel/<code> (the news screens open those). */
    private String html(JSONObject a) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(a.getString("title"))).append("</title></head><body><h2>")
                .append(escape(a.getString("title"))).append("</h2><p class=\"source\">")
                .append(escape(a.getString("source"))).append(" ")
                .append(Instant.ofEpochMilli(issued(a)).atZone(Market.ZONE).format(MINUTE)).append("</p>");
        JSONArray body = a.getJSONArray("body");
        for (int i = 0; i < body.size(); i++) {
            String p = escape(body.getString(i));
            for (Object key : a.getJSONArray("stocks")) {
                Market.Sec s = market.sec((String) key);
                if (s != null && s.isStock()) {
                    p = p.replace(s.name, "<a href=\"http://" + PAGE_HOST + "/StockChannel/" + s.code + "\">" + s.name + "</a>");
                }
            }
            sb.append("<p>").append(p).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** model.NewsBean; with the HTML as content when full, else the summary. */
    JSONObject bean(JSONObject a, boolean full) {
        long id = a.getLongValue("id");
        long t = issued(a);
        return Json.obj("id", id, "newsID", String.valueOf(id), "entityId", id, "title", a.getString("title"),
                "source", a.getString("source"), "content", full ? html(a) : summary(a),
                "pageURL", "http://" + PAGE_HOST + "/newsDetail?nid=" + id, "imgURL", "",
                "issueTime", t, "ctime", Json.ctime(t), "totalComment", 0, "totalTransfer", 0);
    }

    private JSONObject find(long id) {
        for (int i = 0; i < articles.size(); i++) {
            JSONObject a = articles.getJSONObject(i);
            if (a.getLongValue("id") == id && issued(a) <= now()) {
                return a;
            }
        }
        return null;
    }

    /** The State.news hook. */
    JSONObject byId(long id) {
        JSONObject a = find(id);
        return a == null ? null : bean(a, false);
    }

    /**
     * For StockInfo: the newest count articles of a kind about a stock (for a contract, all of the
     * kind: its market's news), older than before (ms) when given.
     */
    List<JSONObject> forSecurity(Market.Sec s, int[] kinds, Long before, int count) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : select(kinds, s.isStock() ? s.key() : null)) {
            if ((before == null || issued(a) < before) && out.size() < count) {
                out.add(bean(a, false));
            }
        }
        return out;
    }

    private static long parseId(Object v) {
        try {
            return v == null ? -1 : Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- Retrofit API

    /** type, size, from (in params or beside them), stockid + marketid, is_head 1: headlines only. */
    private Reply getInfo(Request q) {
        Integer type = q.params.getInteger("type");
        int size = q.params.getIntValue("size");
        if (type == null || size <= 0) {
            return Json.fail(Json.PARAMS, "参数错误");
        }
        Integer from = q.params.getInteger("from");
        if (from == null && q.json != null) {
            from = q.json.getInteger("from");
        }
        String code = q.params.getString("stockid");
        String key = null;
        if (code != null && !code.isEmpty()) {
            Integer marketId = q.params.getInteger("marketid");
            Market.Sec s = marketId == null ? market.sec(code) : market.sec(code, marketId);
            if (s == null) {
                return Json.ok(new JSONArray());
            }
            key = s.key();
        }
        boolean headOnly = Integer.valueOf(1).equals(q.params.getInteger("is_head"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : select(new int[] {type}, key)) {
            if (!headOnly || in(a, 7)) {
                list.add(bean(a, false));
            }
        }
        return Json.ok(Market.page(list, from == null ? 0 : from, (from == null ? 0 : from) + size));
    }

    private Reply getInfoDetail(Request q) {
        JSONObject a = find(parseId(q.params.get("info_id")));
        if (a == null) {
            return Json.fail(Json.NO_RESULT, "资讯不存在");
        }
        JSONObject bean = bean(a, true);
        Account account = state.byToken(q.token());
        if (account != null) {
            synchronized (state) {
                bean.put("collect", account.collections.containsKey("3:" + a.getLongValue("id")));
            }
        }
        return Json.ok(bean);
    }

    private Reply page(Request q) {
        JSONObject a = find(parseId(q.query.get("nid")));
        if (a == null) {
            return new Reply(404, "text/html; charset=utf-8", "<html><body>资讯不存在</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "text/html; charset=utf-8", html(a).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply htmlReply(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Reply topPage(Request q) {
        StringBuilder sb = new StringBuilder("<h3>TOP资讯</h3><ul>");
        for (JSONObject a : select(new int[] {7}, null)) {
            sb.append("<li><a href=\"http://").append(PAGE_HOST).append("/newsDetail?nid=").append(a.getLongValue("id"))
                    .append("\">").append(escape(a.getString("title"))).append("</a> ")
                    .append(Instant.ofEpochMilli(issued(a)).atZone(Market.ZONE).format(MINUTE)).append("</li>");
        }
        return htmlReply("TOP资讯", sb.append("</ul>").toString());
    }

    private Reply stockPage(Market.Sec stock) {
        float[] q = market.priceAndClose(stock.code, stock.market);
        return htmlReply(stock.name, "<h3>" + stock.name + " " + stock.code + "</h3><p>现价 "
                + String.format("%.2f", q[0]) + " 涨跌幅 " + String.format("%+.2f%%", (q[0] - q[1]) * 100 / q[1]) + "</p>");
    }

    // ---- action API

    /** A kind (cType, or pType 0 for all stock market kinds), count (20) older than lastTime; else the five groups. */
    private Reply newsList(Request q) {
        Integer pType = q.params.getInteger("pType");
        Integer cType = q.params.getInteger("cType");
        int count = q.params.getInteger("count") == null ? 20 : q.params.getIntValue("count");
        Long lastTime = q.params.getLong("lastTime");
        if (pType == null && cType == null) {
            int each = q.params.getInteger("headNewsCount") != null ? q.params.getIntValue("headNewsCount") : 5;
            JSONObject groups = new JSONObject(true);
            String[] names = {"ywlist", "xhlist", "qhlist", "ycwzlist", "spjdlist"};
            int[] kinds = {7, 48, 49, 12, 3};
            for (int g = 0; g < names.length; g++) {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject a : select(new int[] {kinds[g]}, null)) {
                    if (list.size() < each) {
                        list.add(bean(a, false));
                    }
                }
                groups.put(names[g], list);
            }
            return Json.actionOk(Json.obj("allNewsList", groups));
        }
        int[] kinds = cType != null ? new int[] {cType} : pType == 0 ? STOCK_PARENT : new int[] {pType};
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> heads = new ArrayList<>();
        for (JSONObject a : select(kinds, null)) {
            if ((lastTime == null || issued(a) < lastTime) && list.size() < count) {
                list.add(bean(a, false));
            }
            if (in(a, 7) && heads.size() < Math.max(0, q.params.getIntValue("headNewsCount"))) {
                heads.add(bean(a, false));
            }
        }
        JSONObject result = Json.obj("newsList", list);
        if (Integer.valueOf(1).equals(q.params.getInteger("headNews"))) {
            result.put("headNewsList", heads);
        }
        return Json.actionOk(result);
    }

    private Reply newsInfo(Request q) {
        JSONObject a = find(parseId(q.params.get("newsID")));
        if (a == null) {
            return Json.actionFail(Json.NO_RESULT, "资讯不存在");
        }
        return Json.actionOk(Json.obj("news", bean(a, false)));
    }
}
