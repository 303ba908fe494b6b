/*
 * Server stand-in: one user account and what the server keeps for it (profile, settings,
 * privileges, messages, homework, favourite stocks and their price warnings, collected news). Guarded by the
 * State object's lock.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Account {

    /** uType / uTypeName of every account here: a plain user. Staff is uType 4, never given. */
    static final int U_TYPE = 1;
    static final String U_TYPE_NAME = "普通用户";

    final long id;
    final long created;
    /** 11 digits, or null for an account made by a third-party login. */
    String phone;
    String password;
    /** WeChat union id bound to the account, or null. */
    String unionId;
    String nickname;
    String avatar = "";
    /** The data type of the favourites list: 1 stocks, 2 spot, 3 futures (ModifyUserInfo type 4). */
    int userType = 1;
    /** Push switches: "9" big news, "21" money tips. */
    final Map<String, Boolean> appConfigs = new LinkedHashMap<>();
    /** {id, name, expire}; only StubServer.grantPrivilege adds one. */
    final JSONArray privileges = new JSONArray();
    final List<Message> messages = new ArrayList<>();
    /** Homework the user handed in, newest first, with the teachers' replies. */
    final List<Homework> homework = new ArrayList<>();
    /** Favourite stocks by "stockId.marketId", in the user's order. */
    final LinkedHashMap<String, Long> favourites = new LinkedHashMap<>();
    /** Price warnings by "stockId.marketId": {top, floor}, 0 for a side not set. */
    final Map<String, float[]> warnings = new LinkedHashMap<>();
    /** Collected content by "contentType:entityId": the time it was collected. */
    final LinkedHashMap<String, Long> collections = new LinkedHashMap<>();

    Account(long id, long created) {
        this.id = id;
        this.created = created;
        appConfigs.put("9", true);
        appConfigs.put("21", true);
    }

    int unreadCount() {
        int n = 0;
        for (Message m : messages) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    Message message(long messageId) {
        for (Message m : messages) {
            if (m.id == messageId) {
                return m;
            }
        }
        return null;
    }

    Homework homework(long homeworkId) {
        for (Homework h : homework) {
            if (h.id == homeworkId) {
                return h;
            }
        }
        return null;
    }

    /** Homework the user handed in and a teacher's reply to it. */
    static final class Homework {
        final long id;
        final long date;
        final String authorName;
        final String title;
        final String conditions;
        final String indexes;
        final boolean replied;
        boolean read;

        Homework(long id, long date, String authorName, String title, String conditions, String indexes,
                boolean replied) {
            this.id = id;
            this.date = date;
            this.authorName = authorName;
            this.title = title;
            this.conditions = conditions;
            this.indexes = indexes;
            this.replied = replied;
        }

        /** act.bean.HomeWorkBean. */
        JSONObject toRetrofit() {
            return Json.obj("id", id, "read_status", read ? 1 : 0, "ctime", Json.ctime(date), "author_name", authorName,
                    "homework_title", title, "conditions", conditions, "indexes", indexes, "reply_status", replied ? 1 : 0);
        }
    }

    /** A message to the user, as both message APIs show it. */
    static final class Message {
        final long id;
        final String type;
        final String typeS;
        final String title;
        final String content;
        final long date;
        final JSONObject extra;
        boolean read;

        Message(long id, String type, String typeS, String title, String content, long date, JSONObject extra) {
            this.id = id;
            this.type = type;
            this.typeS = typeS;
            this.title = title;
            this.content = content;
            this.date = date;
            this.extra = extra;
        }

        /** model.Message of the action API. */
        JSONObject toAction() {
            return Json.obj("id", String.valueOf(id), "title", title, "date", date, "type", type,
                    "typeS", typeS, "content", content, "extra", extra == null ? new JSONObject() : extra);
        }

        /** act.bean.UserMessagesBean of the Retrofit API. */
        JSONObject toRetrofit() {
            return Json.obj("content_id", id, "msg", content, "is_read", read ? 1 : 0, "ctime", Json.ctime(date));
        }
    }
}
