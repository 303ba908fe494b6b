/*
 * Server stand-in: the answer envelopes and the result codes, written with fastjson.
 * Retrofit API (act/api/*, helper/IPostApi): BaseResp {code, msg, result}, where the app declares
 * result as a String and parses that text itself, so result travels as JSON text.
 * Action API (api/*): MTBaseModel {code, msg, result}, where result is an MTDataModel object.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

final class Json {

    /** Retrofit API: success; "990506": nothing to list (both tested by the app). */
    static final String R_OK = "8200";
    static final String R_EMPTY = "990506";
    /** Action API success. */
    static final String A_OK = "200";
    /** Both APIs: missing, unknown or logged-out token. */
    static final String BAD_TOKEN = "990502";
    /** user/checkin refused (LogoActivity drops the saved login on it). */
    static final String LOGIN_REFUSED = "9030401";
    /** user/user_register and user/find_passwd refused. */
    static final String REGISTER_ERROR = "9030102";
    /* The rest are the app's own MTResultCode values; the app only shows their msg. */
    static final String USER_NOT_FOUND = "8333";
    static final String CODE_STALE = "8338";
    static final String NO_RESULT = "8302";
    static final String PARAMS = "8998";
    /** Paper trading: an order refused (money, holding, price band, suspension); no position. */
    static final String REFUSED = "8304";
    static final String NO_POSITION = "8412";

    private Json() {
    }

    /** An ordered object from key, value pairs. */
    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** Retrofit API success; result is any JSON value (object, list, number) or null for none. */
    static Reply ok(Object result) {
        JSONObject o = obj("code", R_OK, "msg", "成功");
        if (result != null) {
            o.put("result", JSON.toJSONString(result));
        }
        return Reply.json(o);
    }

    static Reply fail(String code, String msg) {
        return Reply.json(obj("code", code, "msg", msg));
    }

    /** Action API success. */
    static Reply actionOk(JSONObject result) {
        return Reply.json(obj("code", A_OK, "msg", "成功", "result", result == null ? new JSONObject() : result));
    }

    /** Action API failure; result stays an empty object, some screens test it before the code. */
    static Reply actionFail(String code, String msg) {
        return Reply.json(obj("code", code, "msg", msg, "result", new JSONObject()));
    }

    /** A data file of stubs/server/data (on the class path under server/); comments allowed. */
    static Object resource(String name) {
        try (InputStream in = Json.class.getResourceAsStream("/server/" + name)) {
            if (in == null) {
                throw new IllegalStateException("server data file missing: " + name);
            }
            return JSON.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.AllowComment);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The time text the app parses for messages, favourites and homework. */
    static String ctime(long millis) {
        return new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date(millis));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(millis));
    }

    /** One HTTP answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8",
                    JSON.toJSONString(value).getBytes(StandardCharsets.UTF_8));
        }
    }
}
