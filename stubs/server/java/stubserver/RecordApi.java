/*
 * Server stand-in, usage records and the network test (action API): RecordMobile {os, events}
 * and DoStatistics {data} of api/RecordAPI (sent to MTRecord.RECOERD_IP with the record token),
 * MobileDebug {userName, deviceUUID, debugInfo} of api/DebugAPI. Each is stored; StubServer
 * counts them for tests.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class RecordApi {

    private final State state;

    RecordApi(State state) {
        this.state = state;
    }

    void register(Router r) {
        r.action("RecordMobile", this::recordMobile);
        r.action("DoStatistics", this::doStatistics);
        r.action("MobileDebug", this::mobileDebug);
    }

    private Reply recordMobile(Request q) {
        JSONArray events = q.params.getJSONArray("events");
        if (events == null) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        synchronized (state) {
            state.recordMobile.add(Json.obj("token", q.token(), "os", q.params.getString("os"), "events", events,
                    "time", System.currentTimeMillis()));
        }
        return Json.actionOk(null);
    }

    /** Sent at every start, logged in or not, so the user token may be empty. */
    private Reply doStatistics(Request q) {
        JSONArray data = q.params.getJSONArray("data");
        if (data == null) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        synchronized (state) {
            Account a = state.byToken(q.token());
            state.statistics.add(Json.obj("userId", a == null ? null : a.id, "data", data,
                    "time", System.currentTimeMillis()));
        }
        return Json.actionOk(null);
    }

    private Reply mobileDebug(Request q) {
        String info = q.params.getString("debugInfo");
        if (info == null || info.isEmpty()) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        synchronized (state) {
            state.mobileDebug.add(Json.obj("userName", q.params.getString("userName"),
                    "deviceUUID", q.params.getString("deviceUUID"), "debugInfo", info,
                    "time", System.currentTimeMillis()));
        }
        return Json.actionOk(null);
    }
}
