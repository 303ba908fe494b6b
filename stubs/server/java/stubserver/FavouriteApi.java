/*
 * Server stand-in, what a user keeps: favourite stocks ("stockId.marketId", in the user's order),
 * their price warnings, and collected news.
 * Retrofit API: yqs/get_user_stock, save_user_stock, delete_user_stock, save_user_stock_warn,
 * delete_user_stock_warn (.uds); user/add_delete_user_collection, check_user_collection,
 * get_user_collection (.uds, through NetHelper).
 * Action API (api/UserAPI): GetStockNotify.
 * Prices and news items come from the market and news areas through State.quotes / State.news.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Router.Request;

final class FavouriteApi {

    private final State state;

    FavouriteApi(State state) {
        this.state = state;
    }

    void register(Router r) {
        r.path(null, "yqs/get_user_stock.uds", this::getUserStock);
        r.path(null, "yqs/save_user_stock.uds", this::saveUserStock);
        r.path(null, "yqs/delete_user_stock.uds", this::deleteUserStock);
        r.path(null, "yqs/save_user_stock_warn.uds", this::saveWarn);
        r.path(null, "yqs/delete_user_stock_warn.uds", this::deleteWarn);
        r.path(null, "user/add_delete_user_collection.uds", this::collect);
        r.path(null, "user/check_user_collection.uds", this::checkCollection);
        r.path(null, "user/get_user_collection.uds", this::getCollection);

        r.action("GetStockNotify", this::getStockNotify);
    }

    /** "600000.1" as it is keyed here, or null when it is not stockId.marketId. */
    private static String key(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        int dot = text.lastIndexOf('.');
        if (dot <= 0 || !text.substring(dot + 1).matches("\\d+")) {
            return null;
        }
        return text.substring(0, dot) + "." + Integer.parseInt(text.substring(dot + 1));
    }

    private static String stockId(String key) {
        return key.substring(0, key.lastIndexOf('.'));
    }

    private static int marketId(String key) {
        return Integer.parseInt(key.substring(key.lastIndexOf('.') + 1));
    }

    // ---- favourite stocks

    /** model.UserStockVO list in the user's order, with the security's name when the market knows it. */
    private Reply getUserStock(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            JSONArray list = new JSONArray();
            int sort = 0;
            for (Map.Entry<String, Long> e : a.favourites.entrySet()) {
                String key = e.getKey();
                float[] warn = a.warnings.get(key);
                float[] quote = state.quotes.priceAndClose(stockId(key), marketId(key));
                Market.Sec sec = state.market.sec(stockId(key), marketId(key));
                JSONObject vo = Json.obj("userId", a.id, "id", sort + 1, "name", sec != null ? sec.name : "", "stockId", stockId(key),
                        "marketType", marketId(key), "alarm", warn != null ? 1 : 0, "ctime", Json.ctime(e.getValue()),
                        "sort", sort++);
                if (warn != null) {
                    vo.put("upPrice", warn[0]);
                    vo.put("downPrice", warn[1]);
                }
                if (quote != null) {
                    vo.put("stockPrice", quote[0]);
                    vo.put("yclose", quote[1]);
                }
                list.add(vo);
            }
            return Json.ok(list);
        }
    }

    /** stock_ids: the whole list in order, replacing it; stock_id: one stock added at the end. */
    private Reply saveUserStock(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            long now = System.currentTimeMillis();
            String one = q.params.getString("stock_id");
            if (one != null) {
                String key = key(one);
                if (key == null) {
                    return Json.fail(Json.PARAMS, "股票代码错误");
                }
                a.favourites.putIfAbsent(key, now);
                return Json.ok(null);
            }
            String all = q.params.getString("stock_ids");
            if (all == null) {
                return Json.fail(Json.PARAMS, "参数错误");
            }
            List<String> keys = new ArrayList<>();
            for (String part : all.split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                String key = key(part);
                if (key == null) {
                    return Json.fail(Json.PARAMS, "股票代码错误");
                }
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
            LinkedHashMap<String, Long> kept = new LinkedHashMap<>();
            for (String key : keys) {
                Long since = a.favourites.get(key);
                kept.put(key, since != null ? since : now);
            }
            a.favourites.clear();
            a.favourites.putAll(kept);
            return Json.ok(null);
        }
    }

    private Reply deleteUserStock(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            String key = key(q.params.getString("stock_id"));
            if (key == null) {
                return Json.fail(Json.PARAMS, "股票代码错误");
            }
            a.favourites.remove(key);
            return Json.ok(null);
        }
    }

    // ---- price warnings

    /** up_price / down_price: the price to warn at above / below; 0 leaves that side off. */
    private Reply saveWarn(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            String key = key(q.params.getString("stock_id"));
            Float up = q.params.getFloat("up_price");
            Float down = q.params.getFloat("down_price");
            if (key == null || up == null || down == null) {
                return Json.fail(Json.PARAMS, "参数错误");
            }
            if (up < 0 || down < 0 || (up == 0 && down == 0) || (up > 0 && down >= up)) {
                return Json.fail(Json.PARAMS, "预警价格无效");
            }
            a.warnings.put(key, new float[] {up, down});
            return Json.ok(null);
        }
    }

    private Reply deleteWarn(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            String key = key(q.params.getString("stock_id"));
            if (key == null || a.warnings.remove(key) == null) {
                return Json.fail(Json.NO_RESULT, "该股票没有预警");
            }
            return Json.ok(null);
        }
    }

    /**
     * The warning of one stock, with its price: upPrice / topPrice the price above, downPrice /
     * floorPrice the price below (topAlarm / floorAlarm on for the sides set), no expiry. Without a
     * quote the price reads 0 and isStop 1.
     */
    private Reply getStockNotify(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.actionBadToken();
            }
            String stockId = q.params.getString("stockID");
            Integer marketId = q.params.getInteger("marketID");
            if (stockId == null || marketId == null) {
                return Json.actionFail(Json.PARAMS, "参数错误");
            }
            float[] quote = state.quotes.priceAndClose(stockId, marketId);
            float price = quote == null ? 0f : quote[0];
            float close = quote == null ? 0f : quote[1];
            float[] warn = a.warnings.get(stockId + "." + marketId);
            JSONObject result = Json.obj("stockID", stockId, "marketID", marketId, "stockPrice", price,
                    "stockYClose", close, "yClose", close, "isStop", quote == null ? 1 : 0,
                    "hasAlarm", warn != null ? 1 : 0, "alarmSW", warn != null ? 1 : 0, "expiredTime", 0L,
                    "upAlarm", 0, "downAlarm", 0);
            if (warn != null) {
                result.put("upPrice", warn[0]);
                result.put("downPrice", warn[1]);
                result.put("topPrice", warn[0]);
                result.put("floorPrice", warn[1]);
                result.put("topAlarm", warn[0] > 0 ? 1 : 0);
                result.put("floorAlarm", warn[1] > 0 ? 1 : 0);
            }
            return Json.actionOk(result);
        }
    }

    // ---- collected news

    private static String collectionKey(Request q) {
        Integer type = q.params.getInteger("content_type");
        String id = q.params.getString("entity_id");
        if (type == null || id == null || !id.trim().matches("\\d+")) {
            return null;
        }
        return type + ":" + Long.parseLong(id.trim());
    }

    /** collection_status 1 collects, 0 removes. */
    private Reply collect(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            String key = collectionKey(q);
            Integer status = q.params.getInteger("collection_status");
            if (key == null || status == null || (status != 0 && status != 1)) {
                return Json.fail(Json.PARAMS, "参数错误");
            }
            if (status == 1) {
                a.collections.remove(key);
                a.collections.put(key, System.currentTimeMillis());
            } else {
                a.collections.remove(key);
            }
            return Json.ok(null);
        }
    }

    /** [{entity_id, is_collection}] for the one item asked about. */
    private Reply checkCollection(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            String key = collectionKey(q);
            if (key == null) {
                return Json.fail(Json.PARAMS, "参数错误");
            }
            JSONArray list = new JSONArray();
            list.add(Json.obj("entity_id", Long.parseLong(key.substring(key.indexOf(':') + 1)),
                    "is_collection", a.collections.containsKey(key) ? 1 : 0));
            return Json.ok(list);
        }
    }

    /**
     * The collected items of content_type, newest first, at most size, collected before
     * create_time (0: from the newest), as news items.
     */
    private Reply getCollection(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.badToken();
            }
            Integer type = q.params.getInteger("content_type");
            int size = q.params.getIntValue("size");
            long before = q.params.getLongValue("create_time");
            if (type == null || size <= 0) {
                return Json.fail(Json.PARAMS, "参数错误");
            }
            List<Map.Entry<String, Long>> entries = new ArrayList<>(a.collections.entrySet());
            JSONArray list = new JSONArray();
            for (int i = entries.size() - 1; i >= 0 && list.size() < size; i--) {
                String key = entries.get(i).getKey();
                long at = entries.get(i).getValue();
                if (!key.startsWith(type + ":") || (before > 0 && at >= before)) {
                    continue;
                }
                long id = Long.parseLong(key.substring(key.indexOf(':') + 1));
                JSONObject item = state.news.byId(id);
                item = item == null ? Json.obj("id", id, "newsID", String.valueOf(id)) : item.clone();
                item.put("entityId", id);
                list.add(item);
            }
            return Json.ok(list);
        }
    }
}
