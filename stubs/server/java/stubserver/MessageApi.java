/*
 * Server stand-in, the user's messages (each account starts with the seed messages of
 * messages.json) and homework replies (the seed homework of homework.json). Both APIs read the
 * same message store.
 * Retrofit API: msg/get_msg.uds, msg/read_msg.uds (homework 1: a homework reply),
 * user/get_user_homework_reply_list.uds.
 * Action API (api/UserAPI): GetMessagesList, GetMessagesDetail, DeleteMessages.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class MessageApi {

    private final State state;

    MessageApi(State state) {
        this.state = state;
    }

    void register(Router r) {
        r.path(null, "msg/get_msg.uds", this::getMsg);
        r.path(null, "msg/read_msg.uds", this::readMsg);
        r.path(null, "user/get_user_homework_reply_list.uds", this::homework);

        r.action("GetMessagesList", this::messagesList);
        r.action("GetMessagesDetail", this::messagesDetail);
        r.action("DeleteMessages", this::deleteMessages);
    }

    // ---- Retrofit API

    /** All messages, newest first; only the unread ones with is_read 0. */
    private Reply getMsg(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            boolean unreadOnly = Integer.valueOf(0).equals(q.params.getInteger("is_read"));
            JSONArray list = new JSONArray();
            for (Account.Message m : a.messages) {
                if (!unreadOnly || !m.read) {
                    list.add(m.toRetrofit());
                }
            }
            return list.isEmpty() ? Json.fail(Json.R_EMPTY, "暂无消息") : Json.ok(list);
        }
    }

    private Reply readMsg(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            Long id = q.params.getLong("msg_id");
            if (id != null && q.params.getIntValue("homework") == 1) {
                Account.Homework h = a.homework(id);
                if (h == null) {
                    return Json.fail(Json.NO_RESULT, "作业不存在");
                }
                h.read = true;
                return Json.ok(null);
            }
            Account.Message m = id == null ? null : a.message(id);
            if (m == null) {
                return Json.fail(Json.NO_RESULT, "消息不存在");
            }
            m.read = true;
            return Json.ok(null);
        }
    }

    /** The homework with the teachers' replies, newest first; only the unread ones with is_read 0. */
    private Reply homework(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            boolean unreadOnly = Integer.valueOf(0).equals(q.params.getInteger("is_read"));
            JSONArray list = new JSONArray();
            for (Account.Homework h : a.homework) {
                if (!unreadOnly || !h.read) {
                    list.add(h.toRetrofit());
                }
            }
            return list.isEmpty() ? Json.fail(Json.R_EMPTY, "暂无作业") : Json.ok(list);
        }
    }

    // ---- action API

    /** Page idx (from 1; 0 is taken as the first page) of size messages, newest first. */
    private Reply messagesList(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.actionBadToken();
            }
            int size = q.params.getIntValue("size");
            int page = Math.max(1, q.params.getIntValue("idx"));
            if (size <= 0) {
                return Json.actionFail(Json.PARAMS, "参数错误");
            }
            List<Account.Message> all = new ArrayList<>(a.messages);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                list.add(all.get(i).toAction());
            }
            return Json.actionOk(Json.obj("messages", list, "size", all.size(),
                    "totalPage", (all.size() + size - 1) / size));
        }
    }

    /** One message with its extra data; reading it marks it read. */
    private Reply messagesDetail(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.actionBadToken();
            }
            Account.Message m = find(a, q.params.getString("msgId"));
            if (m == null) {
                return Json.actionFail(Json.NO_RESULT, "消息不存在");
            }
            m.read = true;
            return Json.actionOk(Json.obj("message", m.toAction()));
        }
    }

    private Reply deleteMessages(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.actionBadToken();
            }
            Account.Message m = find(a, q.params.getString("msgId"));
            if (m == null) {
                return Json.actionFail(Json.NO_RESULT, "消息不存在");
            }
            a.messages.remove(m);
            return Json.actionOk(null);
        }
    }

    private static Account.Message find(Account a, String id) {
        try {
            return id == null ? null : a.message(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
