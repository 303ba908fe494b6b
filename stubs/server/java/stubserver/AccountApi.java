/*
 * Server stand-in, accounts: SMS codes, registration, password reset, phone / WeChat / third-party
 * login and logout, the profile, settings, privileges and assets of the logged-in user, feedback.
 * Retrofit API (UserApi through MapParamsHelper): user/*.uds, consume/*.ucs, pay/get_user_asset.ucs;
 * the avatar upload (upload/upload_avatar.uds, multipart part "file") and the pictures it keeps.
 * Action API (api/UserAPI): UserLogin, ThirdPartUserLogin, GetUserInfo, SetAppConfig,
 * ModifyUserInfo, UserLogout.
 * A new account holds no privilege, is a plain user and never staff; paying grants nothing.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class AccountApi {

    private final State state;

    AccountApi(State state) {
        this.state = state;
    }

    void register(Router r) {
        r.path(null, "user/send_code.uds", this::sendCode);
        r.path(null, "user/check_code.uds", this::checkCode);
        r.path(null, "user/user_register.uds", this::userRegister);
        r.path(null, "user/find_passwd.uds", this::findPassword);
        r.path(null, "user/checkin.uds", this::checkin);
        r.path(null, "user/wechat_login.uds", this::wechatLogin);
        r.path(null, "user/get_auth.uds", this::getAuth);
        r.path(null, "user/get_user_detailinfo.uds", this::getUserDetail);
        r.path(null, "user/log_out.uds", this::logOut);
        r.path(null, "user/add_user_info.uds", this::addUserInfo);
        r.path(null, "user/add_yqs_evaluate_suggest.uds", this::addSuggest);
        r.path(null, "consume/get_user_functions.ucs", this::userFunctions);
        r.path(null, "consume/get_yqs_level.ucs", this::yqsLevel);
        r.path(null, "pay/get_user_asset.ucs", this::userAsset);
        r.path(null, "upload/upload_avatar.uds", this::uploadAvatar);
        r.path(null, "upload/avatar.uds", this::avatar);

        r.action("UserLogin", this::userLogin);
        r.action("ThirdPartUserLogin", this::thirdPartLogin);
        r.action("GetUserInfo", this::getUserInfo);
        r.action("SetAppConfig", this::setAppConfig);
        r.action("ModifyUserInfo", this::modifyUserInfo);
        r.action("UserLogout", this::userLogout);
    }

    /** The phone of an encrypted login_id, or null when it is not 11 digits. */
    private static String phone(String loginId) {
        String phone = Crypto.clientField(loginId);
        return phone != null && phone.matches("\\d{11}") ? phone : null;
    }

    /** The password of an encrypted field, or null when it is not 6 to 20 characters. */
    private static String password(String field) {
        String pw = Crypto.clientField(field);
        return pw != null && pw.length() >= 6 && pw.length() <= 20 ? pw : null;
    }

    static Reply badToken() {
        return Json.fail(Json.BAD_TOKEN, "登录已失效，请重新登录");
    }

    static Reply actionBadToken() {
        return Json.actionFail(Json.BAD_TOKEN, "登录已失效，请重新登录");
    }

    // ---- Retrofit API

    private Reply sendCode(Request q) {
        String phone = phone(q.params.getString("login_id"));
        if (phone == null) {
            return Json.fail(Json.PARAMS, "请输入正确的手机号");
        }
        state.sendCode(phone);
        return Json.ok(null);
    }

    private Reply checkCode(Request q) {
        String phone = phone(q.params.getString("login_id"));
        if (phone == null || !state.codeMatches(phone, q.params.getString("code"))) {
            return Json.fail(Json.CODE_STALE, "验证码错误或已过期");
        }
        return Json.ok(null);
    }

    private Reply userRegister(Request q) {
        synchronized (state) {
            String phone = phone(q.params.getString("login_id"));
            if (phone == null) {
                return Json.fail(Json.REGISTER_ERROR, "请输入正确的手机号");
            }
            if (!state.codeMatches(phone, q.params.getString("code"))) {
                return Json.fail(Json.REGISTER_ERROR, "验证码错误或已过期");
            }
            if (state.byPhone(phone) != null) {
                return Json.fail(Json.REGISTER_ERROR, "该手机号已注册");
            }
            String pw = password(q.params.getString("passwd"));
            if (pw == null) {
                return Json.fail(Json.REGISTER_ERROR, "密码须为6-20位");
            }
            state.useCode(phone);
            state.create(phone, pw);
            return Json.ok(null);
        }
    }

    private Reply findPassword(Request q) {
        synchronized (state) {
            String phone = phone(q.params.getString("login_id"));
            Account a = state.byPhone(phone);
            if (a == null) {
                return Json.fail(Json.REGISTER_ERROR, "该手机号未注册");
            }
            if (!state.codeMatches(phone, q.params.getString("code"))) {
                return Json.fail(Json.REGISTER_ERROR, "验证码错误或已过期");
            }
            String pw = password(q.params.getString("new_passwd"));
            if (pw == null) {
                return Json.fail(Json.REGISTER_ERROR, "密码须为6-20位");
            }
            state.useCode(phone);
            a.password = pw;
            return Json.ok(null);
        }
    }

    private Reply checkin(Request q) {
        synchronized (state) {
            Account a = state.byPhone(phone(q.params.getString("login_id")));
            String pw = Crypto.clientField(q.params.getString("passwd"));
            if (a == null || pw == null || !pw.equals(a.password)) {
                return Json.fail(Json.LOGIN_REFUSED, "账号或密码错误");
            }
            return Json.ok(Json.obj("token", state.newToken(a), "union_id", a.unionId == null ? "" : a.unionId));
        }
    }

    /** WeChat login with the union id the academy app hands back (sent as "code" or "union_id"). */
    private Reply wechatLogin(Request q) {
        synchronized (state) {
            String unionId = q.params.getString("union_id");
            if (unionId == null) {
                unionId = q.params.getString("code");
            }
            if (unionId == null || unionId.trim().isEmpty()) {
                return Json.fail(Json.PARAMS, "微信授权失败");
            }
            Account a = state.byUnionId(unionId);
            boolean isNew = a == null;
            if (isNew) {
                a = state.create(null, null);
                a.nickname = "微信用户";
                state.bindUnionId(a, unionId);
            }
            return Json.ok(Json.obj("union_id", unionId, "is_new_user", isNew ? 1 : 0, "token", state.newToken(a),
                    "mobile", a.phone == null ? "" : a.phone, "nickname", a.nickname));
        }
    }

    private Reply getAuth(Request q) {
        Account a = state.byToken(q.token());
        if (a == null) {
            return badToken();
        }
        return Json.ok(Json.obj("user_id", a.id));
    }

    /** Public profile by id (no token): UserDetailBean. */
    private Reply getUserDetail(Request q) {
        Object id = q.params.get("user_id");
        if (id instanceof JSONArray && !((JSONArray) id).isEmpty()) {
            id = ((JSONArray) id).get(0);
        }
        Account a;
        try {
            a = id == null ? null : state.byId(Long.parseLong(String.valueOf(id)));
        } catch (NumberFormatException e) {
            a = null;
        }
        if (a == null) {
            return Json.fail(Json.USER_NOT_FOUND, "用户不存在");
        }
        synchronized (state) {
            return Json.ok(Json.obj("user_id", a.id, "nickname", a.nickname, "avatar_path", a.avatar,
                    "balance", 0.0f, "score", 0, "qaticket_num", 0));
        }
    }

    private Reply logOut(Request q) {
        return state.logout(q.token()) ? Json.ok(null) : badToken();
    }

    private Reply addUserInfo(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return badToken();
            }
            String nick = q.params.getString("nickname");
            nick = nick == null ? "" : nick.trim();
            if (nick.isEmpty() || nick.length() > 5) {
                return Json.fail(Json.PARAMS, "昵称须为1-5个字");
            }
            a.nickname = nick;
            return Json.ok(null);
        }
    }

    private Reply addSuggest(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return badToken();
            }
            String content = q.params.getString("suggest_content");
            if (content == null || content.trim().isEmpty()) {
                return Json.fail(Json.PARAMS, "请输入反馈内容");
            }
            state.suggestions.add(Json.obj("userId", a.id, "content", content,
                    "contact", q.params.getString("contact"), "time", System.currentTimeMillis()));
            return Json.ok(null);
        }
    }

    /** [{sn}] of the functions the user's privileges open; empty for a new account. */
    private Reply userFunctions(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return badToken();
            }
            JSONArray list = new JSONArray();
            for (String sn : state.functions(a)) {
                list.add(Json.obj("sn", sn));
            }
            return Json.ok(list);
        }
    }

    private Reply yqsLevel(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return badToken();
            }
            JSONArray list = new JSONArray();
            list.add(Json.obj("yqs_level", state.iconLevel(a)));
            return Json.ok(list);
        }
    }

    /** Nothing is ever paid here, so the assets stay zero. */
    private Reply userAsset(Request q) {
        Account a = state.byToken(q.token());
        if (a == null) {
            return badToken();
        }
        return Json.ok(Json.obj("amount", 0.0f, "score", 0, "qaticket_num", 0));
    }

    /** The picture in the form part "file" becomes the avatar; the result is the address it is served at. */
    private Reply uploadAvatar(Request q) {
        byte[] picture = formPart(q.body, "file");
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return badToken();
            }
            if (picture == null || picture.length == 0) {
                return Json.fail(Json.PARAMS, "请选择头像图片");
            }
            String name = a.id + "-" + (state.avatars.size() + 1) + ".jpg";
            state.avatars.put(name, picture);
            String base = q.path.substring(0, q.path.length() - "upload_avatar.uds".length());
            a.avatar = "http://" + q.authority + base + "avatar.uds?name=" + name;
            // The path itself is the result, not JSON text.
            return Reply.json(Json.obj("code", Json.R_OK, "msg", "成功", "result", a.avatar));
        }
    }

    private Reply avatar(Request q) {
        byte[] picture;
        synchronized (state) {
            picture = state.avatars.get(q.query.get("name"));
        }
        if (picture == null) {
            return new Reply(404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
        }
        return new Reply(200, "image/jpeg", picture);
    }

    /** The content of the form part with this name in a multipart body, or null. */
    private static byte[] formPart(byte[] body, String name) {
        // One char a byte, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) {
            return null;
        }
        String delimiter = "\r\n" + text.substring(0, eol);
        int start = 0;
        while (true) {
            int headers = text.indexOf("\r\n", start) + 2;
            int headersEnd = text.indexOf("\r\n\r\n", headers);
            int end = headersEnd < 0 ? -1 : text.indexOf(delimiter, headersEnd);
            if (end < 0) {
                return null;
            }
            if (text.substring(headers, headersEnd).contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, end);
            }
            start = end + 2;
        }
    }

    // ---- action API

    /** Login with the encrypted user name and password the app saved from its last login. */
    private Reply userLogin(Request q) {
        synchronized (state) {
            Account a = state.byPhone(phone(q.params.getString("userName")));
            String pw = Crypto.clientField(q.params.getString("password"));
            if (a == null || pw == null || !pw.equals(a.password)) {
                return Json.actionFail(Json.LOGIN_REFUSED, "账号或密码错误");
            }
            return Json.actionOk(Json.obj("authToken", state.newAuthToken(a)));
        }
    }

    /** QQ (1), WeChat (2) or Sina Weibo (3) login: the account of that openID, made on first use. */
    private Reply thirdPartLogin(Request q) {
        synchronized (state) {
            String openId = q.params.getString("openID");
            Integer type = q.params.getInteger("type");
            if (openId == null || openId.isEmpty() || type == null || type < 1 || type > 3) {
                return Json.actionFail(Json.PARAMS, "第三方登录信息不完整");
            }
            Account a = state.byOpenId(type, openId);
            if (a == null) {
                a = state.create(null, null);
                String nick = q.params.getString("userNick");
                if (nick != null && !nick.isEmpty()) {
                    a.nickname = nick;
                }
                String img = q.params.getString("userImgUrl");
                a.avatar = img == null ? "" : img;
                state.bindOpenId(a, type, openId);
            }
            return Json.actionOk(Json.obj("authToken", state.newAuthToken(a)));
        }
    }

    private Reply getUserInfo(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return actionBadToken();
            }
            return Json.actionOk(Json.obj(
                    "userID", String.valueOf(a.id),
                    "userNick", a.nickname,
                    "userImgUrl", a.avatar,
                    "userType", a.userType,
                    "uType", Account.U_TYPE,
                    "uTypeName", Account.U_TYPE_NAME,
                    "uIconLv", state.iconLevel(a),
                    "privileges", a.privileges.clone(),
                    "userFun", state.userFun(a),
                    "appConfigs", new JSONObject(new java.util.LinkedHashMap<>(a.appConfigs)),
                    "unReadCount", a.unreadCount()));
        }
    }

    /** Push switches {"9": bool, "21": bool}. */
    private Reply setAppConfig(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return actionBadToken();
            }
            JSONObject configs = q.params.getJSONObject("configs");
            if (configs == null) {
                return Json.actionFail(Json.PARAMS, "参数错误");
            }
            for (String key : new String[] {"9", "21"}) {
                if (configs.get(key) instanceof Boolean) {
                    a.appConfigs.put(key, configs.getBoolean(key));
                }
            }
            return Json.actionOk(null);
        }
    }

    /** Type 4: the data type of the favourites list (useritype 1 stocks, 2 spot, 3 futures). */
    private Reply modifyUserInfo(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return actionBadToken();
            }
            Integer type = q.params.getInteger("type");
            Integer userType = q.params.getInteger("useritype");
            if (type == null || type != 4 || userType == null || userType < 1 || userType > 3) {
                return Json.actionFail(Json.PARAMS, "参数错误");
            }
            a.userType = userType;
            return Json.actionOk(null);
        }
    }

    private Reply userLogout(Request q) {
        return state.logout(q.token()) ? Json.actionOk(null) : actionBadToken();
    }
}
