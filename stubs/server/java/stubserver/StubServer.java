/*
 * Server stand-in for the app's own servers: one small HTTP server on 127.0.0.1, on a free port,
 * started in-process by tests and the start command. The app reaches it through the JVM proxy
 * setting (setProxy), so no URL in the app changes: requests arrive with the absolute URL the app
 * asked for and Router sends them to the area that serves them. The areas are listed in one place,
 * the constructor. The methods under "for tests" are the only ways to look into or change the state from
 * outside; the app has no way to reach them.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final Router router = new Router();
    final State state = new State();
    final UpdateApi update;
    final SimulateApi simulate;

    private StubServer() throws IOException {
        // The areas, each registering its routes.
        new AccountApi(state).register(router);
        new MessageApi(state).register(router);
        new FavouriteApi(state).register(router);
        new OrderApi(state).register(router);
        new RecordApi(state).register(router);
        update = new UpdateApi(state);
        update.register(router);
        // The market and content side.
        NewsApi news = new NewsApi(state);
        news.register(router);
        new TesApi(state).register(router);
        new MarketApi(state, news).register(router);
        new LiveApi(state).register(router);
        simulate = new SimulateApi(state);
        simulate.register(router);
        new HomeApi(state, news, simulate).register(router);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /** A new server with empty state, already listening. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Sends the JVM's plain-HTTP traffic (OkHttp, HttpURLConnection, the system proxy) here. */
    public static void setProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    // ---- for tests

    /** The SMS code last sent to this phone (11 digits), or null. */
    public String lastSmsCode(String phone) {
        return state.lastCode(phone);
    }

    /** Gives the account of this phone a privilege of privileges.json (as if bought elsewhere). */
    public void grantPrivilege(String phone, String privilegeId) {
        Account a = state.byPhone(phone);
        if (a == null) {
            throw new IllegalArgumentException("no account for " + phone);
        }
        state.grant(a, privilegeId);
    }

    /** The orders of the account of this phone: {orderID, goodsId, payType, price, paid}. */
    public List<JSONObject> orders(String phone) {
        Account a = state.byPhone(phone);
        List<JSONObject> list = new ArrayList<>();
        synchronized (state) {
            for (JSONObject o : state.orders) {
                if (a != null && o.getLongValue("userId") == a.id) {
                    list.add(o.clone());
                }
            }
        }
        return list;
    }

    /** The push switches of the account of this phone as SetAppConfig left them: "9" big news, "21" money tips. */
    public java.util.Map<String, Boolean> appConfigs(String phone) {
        Account a = state.byPhone(phone);
        synchronized (state) {
            return a == null ? null : new java.util.LinkedHashMap<>(a.appConfigs);
        }
    }

    /**
     * A message to the account of this phone, as the operators would send it (newest first in the
     * lists): its type as the message screens route it, the type's name, title, content and extra
     * (model.MessageExtraData, or null). Returns the message id.
     */
    public String sendMessage(String phone, String type, String typeS, String title, String content,
            JSONObject extra) {
        Account a = state.byPhone(phone);
        if (a == null) {
            throw new IllegalArgumentException("no account for " + phone);
        }
        return String.valueOf(state.addMessage(a, type, typeS, title, content, extra));
    }

    public int recordMobileCount() {
        synchronized (state) {
            return state.recordMobile.size();
        }
    }

    /** Events in all RecordMobile requests together. */
    public int recordedEventCount() {
        synchronized (state) {
            int n = 0;
            for (JSONObject r : state.recordMobile) {
                n += r.getJSONArray("events") == null ? 0 : r.getJSONArray("events").size();
            }
            return n;
        }
    }

    public int statisticsCount() {
        synchronized (state) {
            return state.statistics.size();
        }
    }

    public int mobileDebugCount() {
        synchronized (state) {
            return state.mobileDebug.size();
        }
    }

    public int suggestionCount() {
        synchronized (state) {
            return state.suggestions.size();
        }
    }

    /** Publishes a newer app version (user/get_app_update and Upgrade then announce it). */
    public void releaseAppVersion(String version, String tip) {
        synchronized (state) {
            state.app.put("version", version);
            state.app.put("tip", tip);
        }
    }

    /**
     * Runs an advert from the first to the last day (yyyyMMdd, both included) that leads to this page
     * of the H5 bundle ("activity/diagnose.html"); user/get_app_update announces it with its picture.
     */
    public void runAdvert(int firstDay, int lastDay, String target) {
        update.runAdvert(firstDay, lastDay, target);
    }

    /** Offers an H5 bundle: a zip file or a directory to zip, as this version ("1.0.1"). */
    public void offerH5Bundle(String version, Path zipOrDirectory) {
        update.offer(version, zipOrDirectory);
    }

    /**
     * Puts the market clock at this moment (Shanghai time): its trading day, with the minute bars
     * up to it done (none before 09:30, all after 15:00; a weekend shows the Friday, closed).
     * News and live messages come out, and pending paper orders fill or expire, as the clock
     * moves. null: back to the default, the latest weekday whose session has ended (by the real
     * time).
     */
    public void setMarketClock(LocalDateTime shanghaiTime) {
        state.market.setClock(shanghaiTime);
    }

    /** The market's trading day now. */
    public LocalDate marketDate() {
        return state.market.today();
    }

    /** {price now, previous close} of a security ("600000", 1), or null for an unknown one. */
    public float[] quote(String code, int marketId) {
        return state.market.priceAndClose(code, marketId);
    }

    /** The paper trading account of the account of this phone: {free cash, cash held for orders, total assets}, or null. */
    public double[] paperAccount(String phone) {
        Account a = state.byPhone(phone);
        return a == null ? null : simulate.account(a.id);
    }

    /** What StockSearch was told the user opened, oldest first ("600000.1"). */
    public List<String> searchHistory() {
        synchronized (state) {
            return new ArrayList<>(state.searches);
        }
    }

    // ---- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Json.Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            Router.Request request = new Router.Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Host"), in.readAllBytes());
            reply = router.dispatch(request);
            if (reply == null) {
                System.err.println("stubserver: nothing serves " + exchange.getRequestMethod() + " "
                        + exchange.getRequestURI() + (request.action != null ? " action " + request.action : ""));
                reply = new Json.Reply(404, "text/plain; charset=utf-8", "not served".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.err.println("stubserver: " + exchange.getRequestURI() + " failed");
            e.printStackTrace();
            reply = new Json.Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
