/*
 * Server stand-in: routing. Requests come in through the JVM proxy setting, so each carries the
 * absolute URL the app asked for. A route is either a host (or any host) with a path ending, such
 * as "user/checkin.uds" under whatever base URL the app's constants give, or an action name of the
 * old action API, whose JSON body says {"action": ..., "token": ..., "params": {...}}.
 * Path routes are tried first, so a Retrofit body's own "action" field never matters.
 */
package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

final class Router {

    interface Handler {
        Json.Reply handle(Request request) throws Exception;
    }

    private static final class PathRoute {
        final String host;
        final String suffix;
        final Handler handler;

        PathRoute(String host, String suffix, Handler handler) {
            this.host = host;
            this.suffix = suffix;
            this.handler = handler;
        }
    }

    private final List<PathRoute> paths = new ArrayList<>();
    private final Map<String, Handler> actions = new HashMap<>();

    /** host null: any host. suffix: the end of the path, e.g. "user/checkin.uds". */
    void path(String host, String suffix, Handler handler) {
        paths.add(new PathRoute(host, suffix.startsWith("/") ? suffix : "/" + suffix, handler));
    }

    void action(String action, Handler handler) {
        if (actions.put(action, handler) != null) {
            throw new IllegalStateException("action registered twice: " + action);
        }
    }

    /** The answer, or null when nothing here serves the request. */
    Json.Reply dispatch(Request request) throws Exception {
        for (PathRoute route : paths) {
            if ((route.host == null || route.host.equalsIgnoreCase(request.host))
                    && request.path.endsWith(route.suffix)) {
                return route.handler.handle(request);
            }
        }
        if (request.action != null) {
            Handler handler = actions.get(request.action);
            if (handler != null) {
                return handler.handle(request);
            }
        }
        return null;
    }

    /** One request as the handlers see it. */
    static final class Request {
        final String method;
        final String host;
        /** The host the app addressed, with its port if any, for URLs that must come back here. */
        final String authority;
        final String path;
        final Map<String, String> query;
        final byte[] body;
        /** The JSON body, or null when the body is not a JSON object. */
        final JSONObject json;
        /** Both APIs: body "action". */
        final String action;
        /** Both APIs: body "params" (an empty object when absent). */
        final JSONObject params;

        Request(String method, URI uri, String hostHeader, byte[] body) {
            this.method = method;
            String h = uri.getHost();
            if (h == null && hostHeader != null) {
                h = hostHeader.replaceFirst(":\\d+$", "");
            }
            this.host = h == null ? "" : h;
            String a = uri.getRawAuthority();
            this.authority = a != null ? a : hostHeader == null ? "" : hostHeader;
            this.path = uri.getPath() == null ? "" : uri.getPath();
            this.query = parseQuery(uri.getRawQuery());
            this.body = body;
            JSONObject parsed = null;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                parsed = JSON.parseObject(text);
            }
            this.json = parsed;
            this.action = parsed == null ? null : parsed.getString("action");
            JSONObject p = parsed == null ? null : parsed.getJSONObject("params");
            this.params = p == null ? new JSONObject() : p;
        }

        /** The token: the Retrofit API puts it in the query, the action API in the body. */
        String token() {
            String t = query.get("token");
            if (t == null && json != null) {
                t = json.getString("token");
            }
            return t;
        }

        private static Map<String, String> parseQuery(String raw) {
            Map<String, String> map = new HashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return map;
        }
    }
}
