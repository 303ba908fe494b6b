/*
 * Server stand-in, live rooms (live.json, dated relative to the market date; a message is out once
 * the market clock has passed it).
 * Action API (api/LiveAPI): LiveList {parentType, childType, code, count, lastTime}: a room's
 * messages newest first (childType 1 buy and add, 2 sell and reduce, 3 views; 6 the room's
 * experts with their latest message), of one expert when code is given, older than lastTime;
 * LiveInfo {liveID}; ExpertsRemind {parentType (the room, or its remind type 18/19/20), code,
 * isOpen} (logged in) subscribes to an expert's alerts, which the lists then mark (isSubscribe);
 * count tells whether the subscription changed.
 * Home word live: Retrofit ifs/get_words_live.ifs {size} (act/api/UserApi) the newest messages as
 * model.LiveMsg; action WordLiveMsg {type, num} and WordLive {type, num, time} (api/HomepageAPI)
 * the same with the text room pages, which GET http://live.example/textlive/... serves.
 * The video room's page GET http://live.example/videolive/waplive?mobile=&psw= (psw the MD5 of
 * the password) greets the account it names, or a guest.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class LiveApi {

    static final String HOST = "live.example";
    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] KIND_NAMES = {"", "买入", "卖出", "观点", "减仓", "加仓"};

    private final State state;
    private final Market market;
    private final JSONArray experts;
    private final JSONArray messages;

    LiveApi(State state) {
        this.state = state;
        this.market = state.market;
        JSONObject data = (JSONObject) Json.resource("live.json");
        experts = data.getJSONArray("experts");
        messages = data.getJSONArray("messages");
    }

    void register(Router r) {
        r.action("LiveList", this::liveList);
        r.action("LiveInfo", this::liveInfo);
        r.action("ExpertsRemind", this::expertsRemind);
        r.action("WordLiveMsg", this::wordLiveMsg);
        r.action("WordLive", this::wordLiveMsg);
        r.path(null, "ifs/get_words_live.ifs", this::wordsLive);
        r.path(HOST, "textlive/detail", this::detailPage);
        r.path(HOST, "textlive/popularity", this::popularityPage);
        r.path(HOST, "videolive/waplive", this::videoRoomPage);
    }

    private LocalDateTime issued(JSONObject m) {
        return market.today().minusDays(m.getIntValue("day")).atTime(LocalTime.parse(m.getString("time")));
    }

    private long millis(JSONObject m) {
        return issued(m).atZone(Market.ZONE).toInstant().toEpochMilli();
    }

    private long now() {
        LocalDateTime c = market.clockTime();
        return c != null ? c.atZone(Market.ZONE).toInstant().toEpochMilli() : System.currentTimeMillis();
    }

    /** Published messages, newest first. */
    private List<JSONObject> published() {
        long now = now();
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            if (millis(messages.getJSONObject(i)) <= now) {
                list.add(messages.getJSONObject(i));
            }
        }
        list.sort((a, b) -> Long.compare(millis(b), millis(a)));
        return list;
    }

    private JSONObject expert(int code) {
        for (int i = 0; i < experts.size(); i++) {
            if (experts.getJSONObject(i).getIntValue("code") == code) {
                return experts.getJSONObject(i);
            }
        }
        return null;
    }

    /** No portraits are served: the app draws its own for experts 1-4. */
    private static String portrait(int code) {
        return "";
    }

    private Set<String> subscriptions(Request q) {
        Account a = state.byToken(q.token());
        synchronized (state) {
            Set<String> s = a == null ? null : state.reminders.get(a.id);
            return s == null ? new HashSet<>() : new HashSet<>(s);
        }
    }

    /** model.Live of a message. */
    private JSONObject live(JSONObject m, Set<String> subs) {
        JSONObject e = expert(m.getIntValue("expert"));
        int kind = m.getIntValue("kind");
        return Json.obj("id", m.getLongValue("id"), "title", m.getString("title"), "content", m.getString("content"),
                "author", e.getString("name"), "authorImgurl", portrait(e.getIntValue("code")),
                "authorInfo", e.getString("intro"), "authorCode", e.getIntValue("code"),
                "createTimeDate", issued(m).format(FULL), "createtime", millis(m),
                "ctype", kind, "ctypeName", KIND_NAMES[kind],
                "isSubscribe", subs.contains(m.getIntValue("room") + ":" + e.getIntValue("code")) ? 1 : 0);
    }

    // ---- action API

    private Reply liveList(Request q) {
        Integer parent = q.params.getInteger("parentType");
        if (parent == null) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        Integer child = q.params.getInteger("childType");
        Integer code = q.params.getInteger("code");
        int count = q.params.getInteger("count") == null ? 20 : q.params.getIntValue("count");
        Long lastTime = q.params.getLong("lastTime");
        Set<String> subs = subscriptions(q);
        List<JSONObject> list = new ArrayList<>();
        if (child != null && child == 6) {
            // The room's experts, each with the newest message as its title and content.
            for (int i = 0; i < experts.size(); i++) {
                JSONObject e = experts.getJSONObject(i);
                if (!e.getJSONArray("rooms").contains(parent)) {
                    continue;
                }
                JSONObject latest = null;
                for (JSONObject m : published()) {
                    if (m.getIntValue("expert") == e.getIntValue("code") && m.getIntValue("room") == parent) {
                        latest = m;
                        break;
                    }
                }
                JSONObject row = latest != null ? live(latest, subs)
                        : Json.obj("id", 0L, "title", "", "content", "", "author", e.getString("name"),
                        "authorImgurl", portrait(e.getIntValue("code")), "authorInfo", e.getString("intro"),
                        "authorCode", e.getIntValue("code"), "createTimeDate", "", "ctype", 0, "ctypeName", "",
                        "isSubscribe", subs.contains(parent + ":" + e.getIntValue("code")) ? 1 : 0);
                list.add(row);
            }
            return Json.actionOk(Json.obj("liveList", list));
        }
        for (JSONObject m : published()) {
            int kind = m.getIntValue("kind");
            boolean kindOk = child == null || child < 0 || (child == 1 ? kind == 1 || kind == 5
                    : child == 2 ? kind == 2 || kind == 4 : kind == child);
            if (m.getIntValue("room") == parent && kindOk && (code == null || m.getIntValue("expert") == code)
                    && (lastTime == null || millis(m) < lastTime) && list.size() < count) {
                list.add(live(m, subs));
            }
        }
        return Json.actionOk(Json.obj("liveList", list));
    }

    private Reply liveInfo(Request q) {
        Long id = q.params.getLong("liveID");
        for (JSONObject m : published()) {
            if (id != null && m.getLongValue("id") == id) {
                return Json.actionOk(Json.obj("live", live(m, subscriptions(q))));
            }
        }
        return Json.actionFail(Json.NO_RESULT, "直播消息不存在");
    }

    private Reply expertsRemind(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.actionBadToken();
            }
            Integer parent = q.params.getInteger("parentType");
            Integer code = q.params.getInteger("code");
            Integer open = q.params.getInteger("isOpen");
            if (parent == null || code == null || open == null || expert(code) == null) {
                return Json.actionFail(Json.PARAMS, "参数错误");
            }
            // The experts page names the room by its remind type: 18 intraday, 19 futures, 20 spot.
            int room = parent == 18 ? 70 : parent == 19 ? 50 : parent == 20 ? 60 : parent;
            Set<String> s = state.reminders.computeIfAbsent(a.id, k -> new HashSet<>());
            boolean changed = open == 1 ? s.add(room + ":" + code) : s.remove(room + ":" + code);
            return Json.actionOk(Json.obj("isSubscribe", open == 1 ? 1 : 0, "count", changed ? 1 : 0));
        }
    }

    /** model.LiveMsg: "【expert·kind】title：content" at its time. */
    private JSONObject liveMsg(JSONObject m) {
        JSONObject e = expert(m.getIntValue("expert"));
        return Json.obj("ctime", Json.ctime(millis(m)), "content", "【" + e.getString("name") + "·"
                + KIND_NAMES[m.getIntValue("kind")] + "】" + m.getString("title") + "：" + m.getString("content"));
    }

    private List<JSONObject> newest(int n) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : published()) {
            if (list.size() < n) {
                list.add(liveMsg(m));
            }
        }
        return list;
    }

    private Reply wordLiveMsg(Request q) {
        int num = q.params.getInteger("num") == null ? 3 : q.params.getIntValue("num");
        return Json.actionOk(Json.obj("detailUrl", "http://" + HOST + "/textlive/detail",
                "popularityUrl", "http://" + HOST + "/textlive/popularity", "msgs", newest(num)));
    }

    private Reply wordsLive(Request q) {
        int size = q.params.getIntValue("size");
        if (size <= 0) {
            return Json.fail(Json.PARAMS, "参数错误");
        }
        return Json.ok(newest(size));
    }

    // ---- the text room pages

    private static Reply html(String title, StringBuilder body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private Reply detailPage(Request q) {
        StringBuilder sb = new StringBuilder("<h3>文字直播</h3>");
        for (JSONObject m : published()) {
            JSONObject e = expert(m.getIntValue("expert"));
            sb.append("<p><b>").append(e.getString("name")).append("</b> ").append(issued(m).format(FULL))
                    .append("<br>").append(m.getString("title")).append("：").append(m.getString("content")).append("</p>");
        }
        return html("文字直播", sb);
    }

    /** The video room: the viewer signed in when mobile and psw match an account. */
    private Reply videoRoomPage(Request q) {
        String viewer = "游客";
        synchronized (state) {
            Account a = state.byPhone(q.query.get("mobile"));
            if (a != null && a.password != null && md5(a.password).equalsIgnoreCase(q.query.get("psw"))) {
                viewer = a.nickname;
            }
        }
        return html("视频直播", new StringBuilder("<h3>视频直播</h3><p>欢迎，").append(viewer).append("</p>"));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Experts by subscribers, then by messages. */
    private Reply popularityPage(Request q) {
        List<int[]> rank = new ArrayList<>();
        synchronized (state) {
            for (int i = 0; i < experts.size(); i++) {
                int code = experts.getJSONObject(i).getIntValue("code");
                int subs = 0;
                for (Set<String> s : state.reminders.values()) {
                    for (String k : s) {
                        subs += k.endsWith(":" + code) ? 1 : 0;
                    }
                }
                int msgs = 0;
                for (JSONObject m : published()) {
                    msgs += m.getIntValue("expert") == code ? 1 : 0;
                }
                rank.add(new int[] {code, subs, msgs});
            }
        }
        rank.sort((a, b) -> a[1] != b[1] ? b[1] - a[1] : b[2] - a[2]);
        StringBuilder sb = new StringBuilder("<h3>人气排行</h3><ol>");
        for (int[] r : rank) {
            sb.append("<li>").append(expert(r[0]).getString("name")).append(" 订阅").append(r[1])
                    .append(" 直播").append(r[2]).append("条</li>");
        }
        return html("人气排行", sb.append("</ol>"));
    }
}
