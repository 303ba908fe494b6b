/*
 * Server stand-in, simulated trading (action Simulate of api/SimulatedtradingAPI, logged in):
 * a paper account per user, opened (ACTIVE) with 100,000 yuan, trading the stocks of the market
 * side at their current prices.
 * type HOME (is the account open), INDEX (assets, profit, positions), STOCKINFO {marketID,
 * stockID} (quote, order book, how many can be bought and sold), TRADE {marketID, stockID, price,
 * tradeNum, tradeType buy|sale}, CMI (pending orders), CANCEL {id, cancel_type}, QUERY {start,
 * end} (trades between the days, yyyy-MM-dd), POSITIONDETAIL {marketID, stockID}.
 * Orders are limit orders within the day's price band, in lots of 100 to buy. A buy at or above
 * the current price (a sale at or below it) fills at once at that price; otherwise it waits and
 * fills at its limit when a later minute bar of the day reaches it, or expires when the day ends.
 * Buying holds the money (with commission 0.03%, at least 5 yuan), selling the shares (stamp duty
 * 0.1% more); shares bought today can be sold from the next trading day (T+1). Buying beyond the
 * cash or selling beyond the sellable shares is refused with code 8304 and a message the app shows.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Market.Bar;
import stubserver.Market.Quote;
import stubserver.Market.Sec;
import stubserver.Paper.Order;
import stubserver.Paper.Position;
import stubserver.Paper.Trade;
import stubserver.Router.Request;

final class SimulateApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final State state;
    private final Market market;

    SimulateApi(State state) {
        this.state = state;
        this.market = state.market;
    }

    void register(Router r) {
        r.action("Simulate", this::simulate);
    }

    private Reply simulate(Request q) {
        synchronized (state) {
            Account a = state.byToken(q.token());
            if (a == null) {
                return AccountApi.actionBadToken();
            }
            Paper p = state.paper.computeIfAbsent(a.id, k -> new Paper());
            settle(p);
            String type = q.params.getString("type");
            if (type == null) {
                return Json.actionFail(Json.PARAMS, "参数错误");
            }
            switch (type) {
                case "HOME":
                    return Json.actionOk(Json.obj("type", type, "yqsIndex", yqsIndex(p)));
                case "ACTIVE":
                    if (!p.active) {
                        p.active = true;
                        p.cash = Paper.START;
                        p.assets.put(market.today().minusDays(1), Paper.START);
                    }
                    return Json.actionOk(Json.obj("type", type));
                case "INDEX":
                    return Json.actionOk(Json.obj("type", type, "index", index(p)));
                case "STOCKINFO":
                    return stockInfo(p, q, type);
                case "TRADE":
                    return trade(p, q, type);
                case "CMI":
                    return Json.actionOk(Json.obj("type", type, "cmi", pending(p)));
                case "CANCEL":
                    return cancel(p, q, type);
                case "QUERY":
                    return query(p, q, type);
                case "POSITIONDETAIL":
                    return positionDetail(p, q, type);
                default:
                    return Json.actionFail(Json.PARAMS, "参数错误");
            }
        }
    }

    // ---- the account

    /** Expires the orders of past days, fills the pending ones the minute bars since reached, notes today's assets. */
    private void settle(Paper p) {
        LocalDate today = market.today();
        for (Order o : p.orders) {
            if (!"pending".equals(o.status)) {
                continue;
            }
            if (o.date.isBefore(today)) {
                o.status = "expired";
                release(p, o);
                continue;
            }
            List<Bar> bars = market.quote(market.sec(o.key)).bars;
            for (int i = Math.max(0, o.minute); i < bars.size(); i++) {
                Bar b = bars.get(i);
                // The whole order fills at its limit on the first bar whose low (for a buy) or
                // high (for a sale) reaches it, and the bar's volume is never looked at. An
                // exchange matches against resting orders and can fill an order only partly.
                if (o.oper == 1 ? b.low <= o.price : b.high >= o.price) {
                    fill(p, o, o.price, today.atTime(java.time.LocalTime.parse(b.time.substring(0, 2) + ":" + b.time.substring(2))));
                    break;
                }
            }
        }
        if (p.active) {
            p.assets.put(today, totalAssets(p));
        }
    }

    private static void release(Paper p, Order o) {
        if (o.oper == 1) {
            p.frozen -= o.held;
            p.cash += o.held;
        } else {
            Position pos = p.positions.get(o.key);
            if (pos != null) {
                pos.held -= o.amount;
            }
        }
        o.held = 0;
    }

    private static double commission(double money) {
        return Math.max(5, Math.round(money * 0.0003 * 100) / 100.0);
    }

    private static double fee(int oper, double money) {
        return commission(money) + (oper == 0 ? Math.round(money * 0.001 * 100) / 100.0 : 0);
    }

    private void fill(Paper p, Order o, float price, LocalDateTime at) {
        double money = Market.round2(price * (double) o.amount);
        double fee = fee(o.oper, money);
        release(p, o);
        Position pos = p.positions.get(o.key);
        LocalDate day = at.toLocalDate();
        if (o.oper == 1) {
            if (pos == null) {
                pos = new Position();
                pos.key = o.key;
                pos.code = o.code;
                pos.name = o.name;
                pos.market = o.market;
                p.positions.put(o.key, pos);
            }
            if (pos.shares == 0) {
                pos.since = at.format(TIME);
            }
            p.cash -= money + fee;
            pos.shares += o.amount;
            pos.cost += money + fee;
            pos.bought.merge(day, o.amount, Long::sum);
        } else {
            double part = pos.avgCost() * o.amount;
            pos.shares -= o.amount;
            pos.cost = pos.shares == 0 ? 0 : pos.cost - part;
            p.cash += money - fee;
        }
        o.status = "filled";
        Trade t = new Trade();
        t.key = o.key;
        t.code = o.code;
        t.name = o.name;
        t.market = o.market;
        t.oper = o.oper;
        t.price = price;
        t.amount = o.amount;
        t.money = money;
        t.fee = fee;
        t.time = at.format(TIME);
        t.date = day;
        p.trades.add(t);
    }

    private double marketValue(Paper p) {
        double v = 0;
        for (Position pos : p.positions.values()) {
            if (pos.shares > 0) {
                v += pos.shares * (double) market.quote(market.sec(pos.key)).price;
            }
        }
        return v;
    }

    private double totalAssets(Paper p) {
        return p.cash + p.frozen + marketValue(p);
    }

    /** The time of a trade: the clock, or the real time, on the market date; its close when that day is past. */
    private LocalDateTime now() {
        LocalDateTime c = market.clockTime();
        LocalDateTime t = c != null ? c : LocalDateTime.now(Market.ZONE);
        LocalDate today = market.today();
        return t.toLocalDate().equals(today) ? t.withNano(0) : today.atTime(15, 0);
    }

    private static float f(double v) {
        return (float) Market.round2(v);
    }

    /** model.YqsIndex. */
    private JSONObject yqsIndex(Paper p) {
        int held = 0;
        for (Position pos : p.positions.values()) {
            held += pos.shares > 0 ? 1 : 0;
        }
        double now = totalAssets(p);
        Map.Entry<LocalDate, Double> before = p.assets.lowerEntry(market.today());
        double base = before != null ? before.getValue() : Paper.START;
        return Json.obj("isActive", p.active ? 1 : 0, "holdNums", held,
                "todayProfitRate", p.active ? (float) ((now - base) / base) : 0f);
    }

    /** model.STIndex; fractions for monthProfit and positions. */
    private JSONObject index(Paper p) {
        double value = marketValue(p);
        double total = p.active ? totalAssets(p) : 0;
        LocalDate today = market.today();
        Map.Entry<LocalDate, Double> monthStart = p.assets.lowerEntry(today.withDayOfMonth(1));
        double base = monthStart != null ? monthStart.getValue() : Paper.START;
        int monthTrades = 0;
        for (Trade t : p.trades) {
            monthTrades += t.date.getYear() == today.getYear() && t.date.getMonth() == today.getMonth() ? 1 : 0;
        }
        List<JSONObject> list = new ArrayList<>();
        for (Position pos : p.positions.values()) {
            if (pos.shares == 0) {
                continue;
            }
            Quote qu = market.quote(market.sec(pos.key));
            list.add(Json.obj("stockName", pos.name, "marketID", pos.market, "stockID", pos.code, "price", qu.price,
                    "profit", f((qu.price - pos.avgCost()) * pos.shares), "mkt_value", f(qu.price * (double) pos.shares),
                    "avgCost", f(pos.avgCost()), "bal", (float) pos.shares, "avl_bal", (float) pos.sellable(today),
                    "yclose", qu.yclose));
        }
        JSONObject o = Json.obj("totalProfit", p.active ? f(total - Paper.START) : 0f, "totalAssets", f(total),
                "availableMoney", f(p.cash), "monthProfit", p.active ? (float) ((total - base) / base) : 0f,
                "positions", total == 0 ? 0f : (float) (value / total),
                "holdDays", p.trades.isEmpty() ? 0f : (float) java.time.temporal.ChronoUnit.DAYS.between(p.trades.get(0).date, today),
                "monthTradeNum", (float) monthTrades, "positionsList", list);
        if (!p.trades.isEmpty()) {
            o.put("firstTradeDate", p.trades.get(0).date.format(Market.DASHED));
            o.put("lastTradeDate", p.trades.get(p.trades.size() - 1).date.format(Market.DASHED));
        }
        return o;
    }

    private Sec stock(Request q) {
        Integer m = null;
        try {
            m = Integer.valueOf(q.params.getString("marketID").trim());
        } catch (RuntimeException e) {
            return null;
        }
        Sec s = market.sec(q.params.getString("stockID"), m);
        return s != null && s.isStock() ? s : null;
    }

    // ---- the types

    /** model.STStock: buyNum the shares the free cash buys at the current price, sellNum the sellable shares; volumes in lots. */
    private Reply stockInfo(Paper p, Request q, String type) {
        Sec s = stock(q);
        if (s == null) {
            return Json.actionFail(Json.NO_RESULT, "没有查询到该股票");
        }
        Quote qu = market.quote(s);
        float[][] book = market.book(qu);
        Position pos = p.positions.get(s.key());
        long buyNum = 0;
        if (p.active && qu.price > 0 && !s.halted) {
            buyNum = (long) Math.floor(p.cash / (qu.price * 1.0003));
            while (buyNum > 0 && buyNum * (double) qu.price + fee(1, buyNum * (double) qu.price) > p.cash) {
                buyNum--;
            }
        }
        JSONObject st = Json.obj("marketID", s.market, "stockID", s.code, "stockName", s.name, "price", qu.price,
                "yclose", qu.yclose, "buyNum", (int) buyNum, "sellNum", pos == null ? 0 : (int) pos.sellable(market.today()),
                "date", market.stamp(qu), "changeRate", qu.changeRate() / 100, "pause", s.halted ? 3 : 0);
        for (int k = 0; k < 5; k++) {
            st.put("buyPrice" + (k + 1), book[0][k]);
            st.put("salePrice" + (k + 1), book[2][k]);
            st.put("buyVolume" + (k + 1), book[1][k] / 100);
            st.put("saleVolume" + (k + 1), book[3][k] / 100);
        }
        return Json.actionOk(Json.obj("type", type, "stockInfo", st, "index", index(p)));
    }

    private static Reply refuse(String msg) {
        return Json.actionFail(Json.REFUSED, msg);
    }

    private Reply trade(Paper p, Request q, String type) {
        if (!p.active) {
            return refuse("请先开通模拟炒股账户");
        }
        Sec s = stock(q);
        if (s == null) {
            return Json.actionFail(Json.NO_RESULT, "没有查询到该股票");
        }
        String tradeType = q.params.getString("tradeType");
        int oper = "buy".equals(tradeType) ? 1 : "sale".equals(tradeType) ? 0 : -1;
        float price;
        long amount;
        try {
            price = Float.parseFloat(q.params.getString("price").trim());
            amount = Long.parseLong(q.params.getString("tradeNum").trim());
        } catch (RuntimeException e) {
            return Json.actionFail(Json.PARAMS, "委托价格或数量有误");
        }
        if (oper < 0) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        if (s.halted) {
            return refuse(s.name + "今日停牌，暂停交易");
        }
        Quote qu = market.quote(s);
        float up = Market.f2(qu.yclose * (1 + s.limit));
        float down = Market.f2(qu.yclose * (1 - s.limit));
        if (price <= 0 || price > up || price < down) {
            return refuse(String.format("委托价格须在%.2f至%.2f之间", down, up));
        }
        if (amount <= 0 || (oper == 1 && amount % 100 != 0)) {
            return refuse("买入数量须为100股的整数倍");
        }
        LocalDate today = market.today();
        Order o = new Order();
        o.id = p.nextOrderId;
        o.key = s.key();
        o.code = s.code;
        o.name = s.name;
        o.market = s.market;
        o.oper = oper;
        o.price = Market.f2(price);
        o.amount = amount;
        o.date = today;
        o.minute = qu.bars.size();
        o.time = now().format(TIME);
        if (oper == 1) {
            double need = o.price * (double) amount;
            need += fee(1, need);
            if (need > p.cash + 1e-6) {
                return refuse(String.format("可用资金不足，需%.2f元，可用%.2f元", need, p.cash));
            }
            o.held = need;
            p.cash -= need;
            p.frozen += need;
        } else {
            Position pos = p.positions.get(s.key());
            long sellable = pos == null ? 0 : pos.sellable(today);
            if (amount > sellable) {
                return refuse("可卖数量不足，可卖" + sellable + "股");
            }
            pos.held += amount;
            o.held = amount;
        }
        p.nextOrderId++;
        p.orders.add(o);
        // A crossing order fills in full at once at the last price, whatever sizes the five-level
        // book shows. An exchange would match it level by level at the resting orders' prices.
        boolean crosses = !qu.bars.isEmpty() && (oper == 1 ? o.price >= qu.price : o.price <= qu.price);
        if (crosses) {
            fill(p, o, qu.price, now());
        }
        p.assets.put(today, totalAssets(p));
        return Json.actionOk(Json.obj("type", type, "id", o.id, "status", o.status));
    }

    /** model.STCMI of the pending orders, newest first. */
    private List<JSONObject> pending(Paper p) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = p.orders.size() - 1; i >= 0; i--) {
            Order o = p.orders.get(i);
            if ("pending".equals(o.status)) {
                list.add(Json.obj("id", o.id, "stockName", o.name, "stockID", o.code, "marketID", o.market,
                        "price", o.price, "amount", (float) o.amount, "time", o.time, "oper", o.oper));
            }
        }
        return list;
    }

    private Reply cancel(Paper p, Request q, String type) {
        Integer id;
        try {
            id = Integer.valueOf(q.params.getString("id").trim());
        } catch (RuntimeException e) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        String oper = q.params.getString("cancel_type");
        for (Order o : p.orders) {
            if (o.id == id) {
                if (!"pending".equals(o.status)) {
                    return refuse("该委托已成交或已撤销");
                }
                if (oper != null && !"null".equals(oper) && !oper.trim().equals(String.valueOf(o.oper))) {
                    return Json.actionFail(Json.PARAMS, "参数错误");
                }
                o.status = "cancelled";
                release(p, o);
                return Json.actionOk(Json.obj("type", type, "id", o.id));
            }
        }
        return Json.actionFail(Json.NO_RESULT, "没有该委托");
    }

    /** model.STTradeInfo of the trades between start and end (yyyy-MM-dd, both included), newest first. */
    private Reply query(Paper p, Request q, String type) {
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(q.params.getString("start").trim());
            end = LocalDate.parse(q.params.getString("end").trim());
        } catch (RuntimeException e) {
            return Json.actionFail(Json.PARAMS, "日期格式应为yyyy-MM-dd");
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = p.trades.size() - 1; i >= 0; i--) {
            Trade t = p.trades.get(i);
            if (!t.date.isBefore(start) && !t.date.isAfter(end)) {
                list.add(Json.obj("stockName", t.name, "stockID", t.code, "oper", t.oper, "time", t.time,
                        "price", t.price, "money", f(t.money)));
            }
        }
        return Json.actionOk(Json.obj("type", type, "queryResult", list));
    }

    /** model.STPositionsDetail of one stock: the holding now and every trade in it, newest first. */
    private Reply positionDetail(Paper p, Request q, String type) {
        Sec s = stock(q);
        Position pos = s == null ? null : p.positions.get(s.key());
        if (pos == null) {
            return Json.actionFail(Json.NO_POSITION, "没有该股票的持仓记录");
        }
        Quote qu = market.quote(s);
        List<JSONObject> detail = new ArrayList<>();
        for (int i = p.trades.size() - 1; i >= 0; i--) {
            Trade t = p.trades.get(i);
            if (t.key.equals(pos.key)) {
                detail.add(Json.obj("oper", t.oper, "price", t.price, "amount", (int) t.amount, "time", t.time,
                        "money", f(t.money)));
            }
        }
        double total = totalAssets(p);
        double cost = pos.avgCost();
        JSONObject o = Json.obj("stockName", pos.name, "stockID", pos.code, "price", qu.price,
                "changeRate", qu.changeRate() / 100, "mkt_value", f(qu.price * (double) pos.shares),
                "profitRate", cost == 0 ? 0f : (float) ((qu.price - cost) / cost), "cost", f(cost),
                "profit", f((qu.price - cost) * pos.shares), "positionsNum", (int) pos.shares,
                "avilableNum", (int) pos.sellable(market.today()),
                "positions", total == 0 ? 0f : (float) (qu.price * (double) pos.shares / total),
                "time", pos.since == null ? detail.get(detail.size() - 1).getString("time") : pos.since, "detail", detail);
        return Json.actionOk(Json.obj("type", type, "positionsDetail", o));
    }

    /** The home screen's model.YqsIndex of an account (not opened when it has no paper account). */
    JSONObject yqsIndexOf(Account a) {
        synchronized (state) {
            Paper p = state.paper.get(a.id);
            if (p == null) {
                return yqsIndex(new Paper());
            }
            settle(p);
            return yqsIndex(p);
        }
    }

    // ---- for tests

    /** {cash, frozen, assets} of an account, or null without a paper account. */
    double[] account(long accountId) {
        synchronized (state) {
            Paper p = state.paper.get(accountId);
            if (p == null) {
                return null;
            }
            settle(p);
            return new double[] {p.cash, p.frozen, totalAssets(p)};
        }
    }
}
