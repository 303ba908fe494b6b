/*
 * Server stand-in: everything the server keeps while it runs (accounts, sessions of both APIs,
 * SMS codes, orders, usage records), the data files it reads at start, and the hooks through
 * which other areas of the stand-in answer for each other. Handlers lock on this object.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class State {

    /** Market side (part 2 of the stand-in): {last price, previous close} of a stock, or null. */
    interface Quotes {
        float[] priceAndClose(String stockId, int marketId);
    }

    /** News side: the news item with this id as model.NewsBean JSON, or null. */
    interface News {
        JSONObject byId(long id);
    }

    volatile Quotes quotes = (stockId, marketId) -> null;
    volatile News news = id -> null;

    final SecureRandom random = new SecureRandom();

    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byUnionId = new HashMap<>();
    /** Third-party logins by "type:openID". */
    private final Map<String, Account> byOpenId = new HashMap<>();
    /** Retrofit API tokens. */
    private final Map<String, Account> tokens = new HashMap<>();
    /** Action API session tokens (6 characters, inside the 12-character trans tokens). */
    private final Map<String, Account> sessions = new HashMap<>();
    /** The last SMS code sent to each phone. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private long nextAccountId = 10001;
    private long nextMessageId = 1;

    /** Orders: {orderID, userId, goodsId, payType, price, paid}. Nothing ever sets paid. */
    final List<JSONObject> orders = new ArrayList<>();
    /** Usage records of RecordMobile (each with its events), DoStatistics and MobileDebug. */
    final List<JSONObject> recordMobile = new ArrayList<>();
    final List<JSONObject> statistics = new ArrayList<>();
    final List<JSONObject> mobileDebug = new ArrayList<>();
    /** Feedback of user/add_yqs_evaluate_suggest. */
    final List<JSONObject> suggestions = new ArrayList<>();
    /** Uploaded avatar pictures by file name. */
    final Map<String, byte[]> avatars = new HashMap<>();

    /** Data files. */
    final JSONArray goods = (JSONArray) Json.resource("goods.json");
    final JSONObject privilegeTable = (JSONObject) Json.resource("privileges.json");
    final JSONArray messageSeeds = (JSONArray) Json.resource("messages.json");
    final JSONArray homeworkSeeds = (JSONArray) Json.resource("homework.json");
    final JSONObject app = (JSONObject) Json.resource("app.json");

    /** The market side: securities, plates and their computed quotes (Market). */
    final Market market = new Market();
    /** Paper trading accounts by account id (SimulateApi). */
    final Map<Long, Paper> paper = new HashMap<>();
    /** StockSearch reports (searchhistory 1), oldest first: "code.market". */
    final List<String> searches = new ArrayList<>();
    /** Expert reminders (ExpertsRemind) by account id: "parentType:code". */
    final Map<Long, Set<String>> reminders = new HashMap<>();

    // ---- accounts

    synchronized Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    synchronized Account byId(long id) {
        return accounts.get(id);
    }

    synchronized Account byUnionId(String unionId) {
        return byUnionId.get(unionId);
    }

    synchronized Account byOpenId(int type, String openId) {
        return byOpenId.get(type + ":" + openId);
    }

    /** A new account, with the seed messages and homework every account starts with. */
    synchronized Account create(String phone, String password) {
        long now = System.currentTimeMillis();
        Account a = new Account(nextAccountId++, now);
        a.phone = phone;
        a.password = password;
        a.nickname = phone != null ? "用户" + phone.substring(phone.length() - 4) : "用户" + a.id;
        accounts.put(a.id, a);
        if (phone != null) {
            byPhone.put(phone, a);
        }
        for (int i = 0; i < messageSeeds.size(); i++) {
            JSONObject seed = messageSeeds.getJSONObject(i);
            long date = now - (messageSeeds.size() - i) * 60_000L;
            a.messages.add(0, new Account.Message(nextMessageId++, seed.getString("type"), seed.getString("typeS"),
                    seed.getString("title"), seed.getString("content"), date, seed.getJSONObject("extra")));
        }
        for (int i = 0; i < homeworkSeeds.size(); i++) {
            JSONObject seed = homeworkSeeds.getJSONObject(i);
            long date = now - (homeworkSeeds.size() - i) * 60_000L;
            a.homework.add(0, new Account.Homework(nextMessageId++, date, seed.getString("author_name"),
                    seed.getString("homework_title"), seed.getString("conditions"), seed.getString("indexes"),
                    seed.getIntValue("reply_status") == 1));
        }
        return a;
    }

    /** A new message at the head of the account's inbox; its id. */
    synchronized long addMessage(Account a, String type, String typeS, String title, String content,
            JSONObject extra) {
        Account.Message m = new Account.Message(nextMessageId++, type, typeS, title, content,
                System.currentTimeMillis(), extra);
        a.messages.add(0, m);
        return m.id;
    }

    synchronized void bindUnionId(Account a, String unionId) {
        a.unionId = unionId;
        byUnionId.put(unionId, a);
    }

    synchronized void bindOpenId(Account a, int type, String openId) {
        byOpenId.put(type + ":" + openId, a);
    }

    // ---- sessions

    /** A Retrofit API token for the account. */
    synchronized String newToken(Account a) {
        String token;
        do {
            token = hex(16);
        } while (tokens.containsKey(token));
        tokens.put(token, a);
        return token;
    }

    /** An action API authToken for the account. */
    synchronized String newAuthToken(Account a) {
        String real;
        do {
            real = hex(3);
        } while (sessions.containsKey(real));
        sessions.put(real, a);
        return Crypto.serverAuthToken(real, System.currentTimeMillis());
    }

    /** The logged-in account of a token of either API, or null. */
    synchronized Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Account a = tokens.get(token);
        if (a == null) {
            String real = Crypto.realTokenFromClient(token);
            a = real == null ? null : sessions.get(real);
        }
        return a;
    }

    synchronized boolean logout(String token) {
        if (token == null) {
            return false;
        }
        if (tokens.remove(token) != null) {
            return true;
        }
        String real = Crypto.realTokenFromClient(token);
        return real != null && sessions.remove(real) != null;
    }

    // ---- SMS codes

    synchronized String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized boolean codeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    /** A code is good for one registration or password reset. */
    synchronized void useCode(String phone) {
        smsCodes.remove(phone);
    }

    // ---- privileges

    synchronized void grant(Account a, String privilegeId) {
        JSONObject def = privilegeTable.getJSONObject(privilegeId);
        if (def == null) {
            throw new IllegalArgumentException("no privilege " + privilegeId + " in privileges.json");
        }
        for (int i = 0; i < a.privileges.size(); i++) {
            if (privilegeId.equals(a.privileges.getJSONObject(i).getString("id"))) {
                a.privileges.remove(i);
                break;
            }
        }
        long year = 365L * 24 * 3600 * 1000;
        a.privileges.add(Json.obj("id", privilegeId, "name", def.getString("name"),
                "expire", Json.day(System.currentTimeMillis() + year)));
    }

    /** The function keys (sn) the account's privileges open. */
    synchronized List<String> functions(Account a) {
        List<String> sns = new ArrayList<>();
        for (int i = 0; i < a.privileges.size(); i++) {
            JSONArray list = privilegeTable.getJSONObject(a.privileges.getJSONObject(i).getString("id"))
                    .getJSONArray("functions");
            for (int j = 0; list != null && j < list.size(); j++) {
                if (!sns.contains(list.getString(j))) {
                    sns.add(list.getString(j));
                }
            }
        }
        return sns;
    }

    /** The H5 menu keys (userFun) the account's privileges open. */
    synchronized List<Integer> userFun(Account a) {
        List<Integer> keys = new ArrayList<>();
        for (int i = 0; i < a.privileges.size(); i++) {
            JSONArray list = privilegeTable.getJSONObject(a.privileges.getJSONObject(i).getString("id"))
                    .getJSONArray("userFun");
            for (int j = 0; list != null && j < list.size(); j++) {
                if (!keys.contains(list.getInteger(j))) {
                    keys.add(list.getInteger(j));
                }
            }
        }
        return keys;
    }

    /** The level icon: the highest privilege, where 5 counts as 2; 0 without any. */
    synchronized int iconLevel(Account a) {
        int level = 0;
        for (int i = 0; i < a.privileges.size(); i++) {
            int id = Integer.parseInt(a.privileges.getJSONObject(i).getString("id"));
            level = Math.max(level, id == 5 ? 2 : id);
        }
        return level;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
