/*
 * Checks the two client paths against a local JDK HttpServer that records each request as "METHOD
 * URI", a newline and the body, and answers every request with the JSON held in answer. Setup
 * points the JVM's HTTP proxy properties at that server, so clients that honour them send their
 * plain HTTP requests there whatever host they name; teardown clears the properties and stops the
 * server. One test drives QuotationAPI through an OnResponseListener, the other a Retrofit service
 * through HRetrofitNetHelper and a RetrofitCallBack. Both wait in runUntil, which turns
 * Robolectric's main looper until a callback has written its result.
 */
package com.ixrelor.moneytree.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.inteface.RetrofitCallBack;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The two ways the app talks to its servers: the old action API and the Retrofit API, as the server sees them. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private HttpServer http;
    /**
     * The handler runs on the server's own threads while the test thread reads the list, hence a
     * concurrent list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by the handler thread; it must be set before a request
     * is sent, or the handler fails on a null answer.
     */
    private volatile String answer;

    @Before
    public void listen() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context "/" matches every path, so each request is recorded.
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + body);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the byte count, not the character count, since answers can hold
            // multi-byte UTF-8 text such as the Chinese msg.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
        // An empty list means no host bypasses the proxy, loopback names included.
        System.setProperty("http.nonProxyHosts", "");
    }

    @After
    public void close() {
        // Cleared so that later tests in the same JVM do not route through a server that has
        // stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        http.stop(0);
    }

    /**
     * Polls for at most 10 seconds of wall time; each round advances the main looper by 50 ms so
     * posted callbacks run, then yields to the network threads.
     */
    private static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
    }

    @Test
    public void oldActionApiPostsItsParametersAndHandsTheAnswerToTheListener() {
        answer = "{\"code\":\"200\",\"msg\":\"\",\"result\":{\"stockList\":[]}}";
        // The test expects the POST to go to exactly this address.
        MTConst.SERVER_IP = "http://api.service.example/app/api";
        // An array lets the anonymous listener hand back both values; got[1] stays null until
        // onResponse runs.
        final Object[] got = new Object[2];
        OnResponseListener listener = new OnResponseListener() {
            @Override
            public boolean isDisable() {
                return false;
            }

            @Override
            public void onResponse(Object result, String taskId, boolean isCanceled) {
                got[0] = result;
                got[1] = taskId;
            }
        };
        new QuotationAPI().getStockMarket(listener, "3");
        runUntil(() -> got[1] != null);

        String request = requests.get(0);
        // Because the request went through the proxy, its request line carries the full URL and
        // not just a path.
        assertTrue(request, request.startsWith("POST http://api.service.example/app/api"));
        JSONObject body = JSON.parseObject(request.substring(request.indexOf('\n') + 1));
        assertEquals("StockMarket", body.getString("action"));
        assertEquals("3", body.getJSONObject("params").getString("typeid"));
        assertEquals(QuotationAPI.ACTIONID.STOCK_MARKET, got[1]);
        // The listener gets the answer's whole text unchanged, not just its result part.
        assertEquals(answer, got[0]);
    }

    @Test
    public void retrofitApiKeepsTheResultAsJsonTextAndReportsAFailureCode() {
        UserApi api = HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .getSpeUrlService(MTConst.BaseApi.UDS_URL, UserApi.class);
        Map<String, Object> params = new HashMap<>();
        // An int, so the body check at the end reads it back with getIntValue.
        params.put("user_id", 7);
        final String[] got = new String[2];
        RetrofitCallBack<String> callBack = new RetrofitCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onFailure(String error) {
                got[1] = error;
            }
        };

        // Code "8200" is expected to reach onSuccess.
        answer = "{\"code\":\"8200\",\"msg\":\"ok\",\"result\":{\"stocks\":[{\"stock_id\":\"600000\"}]}}";
        HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .enqueueCall(api.getUserStocks(HRetrofitNetHelper.createReqJsonBody(params), "a+b/c="), callBack);
        runUntil(() -> got[0] != null);
        // onSuccess gets only the result object as JSON text, so "stocks" sits at its top level.
        assertEquals("600000", JSON.parseObject(got[0]).getJSONArray("stocks").getJSONObject(0).getString("stock_id"));
        String request = requests.get(0);
        // The token "a+b/c=" goes in the query percent-encoded: "+" as %2B, "/" as %2F, "=" as
        // %3D.
        assertTrue(request, request.contains("token=a%2Bb%2Fc%3D"));
        assertEquals(7, JSON.parseObject(request.substring(request.indexOf('\n') + 1)).getIntValue("user_id"));

        // Code "990502" is expected to reach onFailure carrying msg as the error text.
        answer = "{\"code\":\"990502\",\"msg\":\"token无效\",\"result\":null}";
        HRetrofitNetHelper.getInstance(RuntimeEnvironment.getApplication())
                .enqueueCall(api.getUserStocks(HRetrofitNetHelper.createReqJsonBody(params), "x"), callBack);
        // got[0] is still set from the first call, so the wait is on got[1].
        runUntil(() -> got[1] != null);
        assertEquals("token无效", got[1]);
    }
}
