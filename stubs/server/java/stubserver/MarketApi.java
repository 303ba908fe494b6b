/*
 * Server stand-in, quotes of the old action API (api/QuotationAPI), computed by Market. Rates in
 * this API are fractions (0.0123 for 1.23%).
 * StockSearch {code | pinyin}: stocks, indexes and contracts by code or pinyin initials; with
 * searchhistory 1 {code, marketID} it records what the user opened, and RecommendSearch {count}
 * lists the most opened, and the stocks institutions bought most today (cssStocks). StockInfo {type, data, ...}: per "code.market" of data, the quote
 * (BASIC), ticks (STOCK_DETAIL), the time base (TIME_BASE_INFO, timeDays, timeGap minutes),
 * K-lines (KLINE_DAY/WEEK/MONTH, klineCount, klineTime), news (NEWS, BOARD_NEWS,
 * RESEARCH_NEWS, newsCount, newsTime, newsTypeID) and a stock's diagnosis (DIAGNOSE_INFO; DIAGNOSE_DATA,
 * each part for the privileges that list its function key). StockMarket, FutureMarket, BohaiMarket,
 * PlateInfo, ChipLockList, SpecialData, StockChange, ExtremeDiagnose: the quote boards.
 * PrivateInfo: the seats (funds.json) on a stock's big days and the funds holding it. TopFund
 * {type TOP|FLOW|ORG, stockID, count} (logged in): the daily fund flows as the landscape chart
 * reads them. OrgCustom: the institution tables of the H5 model pages.
 * Fills the State.quotes hook (price warnings of the account side).
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Market.Bar;
import stubserver.Market.KBar;
import stubserver.Market.Plate;
import stubserver.Market.Quote;
import stubserver.Market.Sec;
import stubserver.Market.Series;
import stubserver.Router.Request;

final class MarketApi {

    private final State state;
    private final Market market;
    private final NewsApi news;
    private final JSONObject funds = (JSONObject) Json.resource("funds.json");

    MarketApi(State state, NewsApi news) {
        this.state = state;
        this.market = state.market;
        this.news = news;
        state.quotes = market;
    }

    void register(Router r) {
        r.action("StockSearch", this::stockSearch);
        r.action("RecommendSearch", this::recommendSearch);
        r.action("StockInfo", this::stockInfo);
        r.action("StockMarket", this::stockMarket);
        r.action("FutureMarket", this::futureMarket);
        r.action("BohaiMarket", this::bohaiMarket);
        r.action("PlateInfo", this::plateInfo);
        r.action("ChipLockList", this::chipLockList);
        r.action("PrivateInfo", this::privateInfo);
        r.action("SpecialData", this::specialData);
        r.action("StockChange", this::stockChange);
        r.action("ExtremeDiagnose", this::extremeDiagnose);
        r.action("TopFund", this::topFund);
        r.action("OrgCustom", this::orgCustom);
    }

    /** A percent as a fraction, to four places: 1.23 gives 0.0123. */
    private static float frac(double percent) {
        return (float) (Math.round(percent * 100) / 1e4);
    }

    private static int intOf(Object v, int dflt) {
        try {
            return v == null || String.valueOf(v).trim().isEmpty() ? dflt : (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- search

    private Reply stockSearch(Request q) {
        String code = q.params.getString("code");
        if (Integer.valueOf(1).equals(q.params.getInteger("searchhistory"))) {
            Integer m = q.params.getInteger("marketID");
            Sec s = m == null ? null : market.sec(code, m);
            if (s == null) {
                return Json.actionFail(Json.NO_RESULT, "没有查询到结果");
            }
            synchronized (state) {
                state.searches.add(s.key());
            }
            return Json.actionOk(Json.obj("searchAllStocks", Arrays.asList(searchEntry(s))));
        }
        String pinyin = q.params.getString("pinyin");
        if ((code == null || code.trim().isEmpty()) && (pinyin == null || pinyin.trim().isEmpty())) {
            return Json.actionFail(Json.PARAMS, "请输入代码或拼音");
        }
        List<Sec> all = market.listed();
        all.addAll(market.contracts);
        List<Sec> found = new ArrayList<>();
        if (code != null && !code.trim().isEmpty()) {
            String c = code.trim().toUpperCase();
            for (Sec s : all) {
                if (s.code.toUpperCase().contains(c)) {
                    found.add(s);
                }
            }
            found.sort((a, b) -> a.code.toUpperCase().indexOf(c) - b.code.toUpperCase().indexOf(c));
        } else {
            String p = pinyin.trim().toLowerCase();
            for (Sec s : all) {
                if (subsequence(p, s.pinyin) || s.name.contains(pinyin.trim())) {
                    found.add(s);
                }
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Sec s : found.subList(0, Math.min(20, found.size()))) {
            list.add(searchEntry(s));
        }
        return Json.actionOk(Json.obj("searchAllStocks", list));
    }

    private static boolean subsequence(String needle, String hay) {
        int j = 0;
        for (int i = 0; i < hay.length() && j < needle.length(); i++) {
            if (hay.charAt(i) == needle.charAt(j)) {
                j++;
            }
        }
        return j == needle.length();
    }

    /** model.SearchStockData. */
    private static JSONObject searchEntry(Sec s) {
        return Json.obj("c", s.listId(), "n", s.name, "p", s.pinyin);
    }

    /** The most opened securities (then the biggest movers) as model.SearchRecord. */
    private Reply recommendSearch(Request q) {
        int count = q.params.getInteger("count") == null ? 10 : q.params.getIntValue("count");
        Map<String, Integer> hits = new LinkedHashMap<>();
        synchronized (state) {
            for (String key : state.searches) {
                hits.merge(key, 1, Integer::sum);
            }
        }
        List<Sec> all = market.listed();
        all.sort((a, b) -> {
            int d = hits.getOrDefault(b.key(), 0) - hits.getOrDefault(a.key(), 0);
            return d != 0 ? d : Float.compare(Math.abs(market.quote(b).changeRate()), Math.abs(market.quote(a).changeRate()));
        });
        // cssStocks, the search page's 龙虎组合: the stocks institutions bought most on balance today.
        List<Sec> bought = new ArrayList<>();
        for (Sec s : market.stocks) {
            if (!s.halted) {
                bought.add(s);
            }
        }
        Map<Sec, Double> lock = new HashMap<>();
        for (Sec s : bought) {
            lock.put(s, market.marketStock(s).getDoubleValue("agency1bsvolrate"));
        }
        bought.sort((a, b) -> Double.compare(lock.get(b), lock.get(a)));
        return Json.actionOk(Json.obj("recommendList", searchRecords(all, count),
                "cssType", hits.isEmpty() ? "涨跌幅" : "热门搜索", "cssStocks", searchRecords(bought, count)));
    }

    /** The first count securities as model.SearchRecord (and CustomSelectedStock). */
    private List<JSONObject> searchRecords(List<Sec> secs, int count) {
        List<JSONObject> list = new ArrayList<>();
        for (Sec s : secs.subList(0, Math.min(count, secs.size()))) {
            float rate = market.quote(s).changeRate();
            list.add(Json.obj("stockId", s.code, "marketId", s.market, "stockName", s.name, "changeRate", frac(rate),
                    "colorLevel", rate >= 5 ? 1 : rate <= -5 ? -1 : 0));
        }
        return list;
    }

    // ---- StockInfo

    private Reply stockInfo(Request q) {
        String data = q.params.getString("data");
        String type = q.params.getString("type");
        if (data == null || data.trim().isEmpty()) {
            return Json.actionFail(Json.PARAMS, "参数错误");
        }
        Set<String> types = new HashSet<>();
        for (String t : (type == null ? "BASIC" : type).split(",")) {
            types.add(t.trim());
        }
        List<JSONObject> list = new ArrayList<>();
        Account a = state.byToken(q.token());
        for (String key : data.split(",")) {
            Sec s = market.sec(key);
            if (s != null) {
                JSONObject o = detail(s, types, q.params);
                if (s.isStock()) {
                    diagnosis(s, types, a == null ? new ArrayList<>() : state.functions(a), o);
                }
                list.add(o);
            }
        }
        if (list.isEmpty()) {
            return Json.actionFail(Json.NO_RESULT, "没有查询到结果");
        }
        return Json.actionOk(Json.obj("detailData", list));
    }

    /** model.MTStockDetailData of a security with the parts types asks for. */
    private JSONObject detail(Sec s, Set<String> types, JSONObject p) {
        Quote q = market.quote(s);
        Series x = market.series(s);
        float[][] book = market.book(q);
        float rate = q.changeRate();
        JSONObject o = Json.obj("code", s.code, "marketID", s.market, "stockName", s.name,
                "colorLevel", rate >= 5 ? 1 : rate <= -5 ? -1 : 0, "lastDayClose", q.yclose,
                "open", s.halted ? -1000f : q.open, "high", q.high, "low", q.low, "close", q.price,
                "volume", (float) q.vol, "amount", (float) q.amt, "changeRate", frac(rate),
                "changeValue", Market.f2(q.change()),
                "high_low_rate", q.bars.isEmpty() ? 0f : frac((q.high - q.low) / q.yclose * 100),
                "avgPrice", q.vol == 0 ? q.price : Market.f2(q.amt / q.vol),
                "innerVolume", (float) q.innerVol, "outerVolume", (float) q.outerVol,
                "nowVolume", q.bars.isEmpty() ? 0f : (float) q.bars.get(q.bars.size() - 1).vol,
                "tradeFlag", q.trading() ? "ON" : "OFF", "time", market.stamp(q));
        String[] buy = {"buy", "buy2", "buy3", "buy4", "buy5"};
        String[] sale = {"sale", "sale2", "sale3", "sale4", "sale5"};
        for (int k = 0; k < 5; k++) {
            o.put(buy[k], book[0][k]);
            o.put("buyVolume" + (k + 1), book[1][k]);
            o.put(sale[k], book[2][k]);
            o.put("saleVolume" + (k + 1), book[3][k]);
        }
        if (s.isStock()) {
            o.put("ltag", (float) s.floatShares);
            o.put("zgb", (float) s.shares);
            o.put("mgsy", s.fin[0]);
            o.put("mgjzc", s.fin[1]);
            o.put("turnoverRate", (float) ((double) q.vol / s.floatShares));
            o.put("peRate", s.fin[0] == 0 ? 0f : Market.f2(q.price / s.fin[0]));
            o.put("capitalization", (float) (q.price * (double) s.shares));
            o.put("rzrq", "--");
        } else {
            o.put("turnoverRate", 0f);
            o.put("bookVolume", (float) (Math.abs(s.seed % 50000) + 100000 + q.vol / 10));
        }
        double[] mid = Market.ma(x.close, 20, x.n);
        o.put("actValue", String.format("%.2f", mid[x.n - 1] + x.rawAdd[x.n - 1]));
        if (types.contains("STOCK_DETAIL")) {
            int n = intOf(p.get("detailCount"), 20);
            List<JSONObject> ticks = new ArrayList<>();
            for (int i = Math.max(0, q.bars.size() - n); i < q.bars.size(); i++) {
                Bar b = q.bars.get(i);
                // DetailData.time is "HHMM" (the spot ticks sort it as a number).
                ticks.add(Json.obj("time", b.time, "price", b.close, "volume", (float) b.vol));
            }
            o.put("stockDetailInfo", ticks);
        }
        if (types.contains("TIME_BASE_INFO")) {
            o.put("timeData", timeData(s, x, q, Math.max(1, intOf(p.get("timeDays"), 1)), Math.max(1, intOf(p.get("timeGap"), 1))));
        }
        for (String t : types) {
            if (t.startsWith("KLINE_")) {
                String period = t.equals("KLINE_WEEK") ? "week" : t.equals("KLINE_MONTH") ? "month" : "day";
                int count = intOf(p.get("klineCount"), 160);
                String before = p.getString("klineTime");
                List<KBar> bars = Market.kbars(x, period, 0, x.n - 1);
                int end = bars.size() - 1;
                while (before != null && !before.trim().isEmpty() && end >= 0 && bars.get(end).date.compareTo(before.trim()) > 0) {
                    end--;
                }
                List<JSONObject> data = new ArrayList<>();
                for (int i = Math.max(0, end - count + 1); i <= end; i++) {
                    KBar b = bars.get(i);
                    data.add(Json.obj("date", b.date, "open", Market.f2(b.open), "high", Market.f2(b.high),
                            "low", Market.f2(b.low), "price", Market.f2(b.close), "volume", (float) b.vol));
                }
                o.put("klines", Json.obj("data", data));
            }
        }
        Integer typeId = p.getInteger("newsTypeID");
        int newsCount = intOf(p.get("newsCount"), 20);
        Long before = p.getLong("newsTime");
        String[][] kinds = {{"NEWS", "newsList", "9"}, {"BOARD_NEWS", "boardNewsList", "10"},
                {"RESEARCH_NEWS", "resarchReport", "11"}};
        for (String[] k : kinds) {
            if (types.contains(k[0])) {
                int kind = "NEWS".equals(k[0]) && typeId != null ? typeId : Integer.parseInt(k[2]);
                o.put(k[1], news.forSecurity(s, new int[] {kind}, before, newsCount));
            }
        }
        return o;
    }

    /**
     * A stock's diagnosis. DIAGNOSE_INFO: today's fund flow (model.DiagnoseInfo, amounts in yuan).
     * DIAGNOSE_DATA: the exclusive data (model.DiagnoseData), each part only for an account whose
     * privileges list its function key: diagnoseData (diagnoseFund), selectData
     * (selectedstockIndexBuffett), fireData (firestockIndexFunnel).
     */
    private void diagnosis(Sec s, Set<String> types, List<String> functions, JSONObject o) {
        Series x = market.series(s);
        int i = x.n - 1;
        if (types.contains("DIAGNOSE_INFO")) {
            double pubBuy = x.allBuy[i] - x.agencyBuy[i];
            double pubSell = x.allSell[i] - x.agencySell[i];
            double all = x.allBuy[i] + x.allSell[i];
            JSONObject cy = new JSONObject(true);
            for (int n : new int[] {1, 3, 5, 7}) {
                double net = 0;
                for (int k = Math.max(0, i - n + 1); k <= i; k++) {
                    net += x.net(k);
                }
                cy.put("data" + n, (float) (net / 1e4));
            }
            o.put("diagnoseInfo", Json.obj("fundFlow", Json.obj("mainBuy", (float) (x.agencyBuy[i] / 1e4),
                    "mainSell", (float) (x.agencySell[i] / 1e4), "mainProfit", (float) (x.net(i) / 1e4),
                    "mainRate", (float) ((x.agencyBuy[i] + x.agencySell[i]) / all * 100), "pubBuy", (float) (pubBuy / 1e4),
                    "pubSell", (float) (pubSell / 1e4), "pubProfit", (float) ((pubBuy - pubSell) / 1e4),
                    "pubRate", (float) ((pubBuy + pubSell) / all * 100)), "mainCy", cy,
                    "beFund", Json.obj("beSo", (float) Market.score(x, i),
                    "beAgenBuySo", (float) Math.round(x.agencyBuy[i] / x.allBuy[i] * 1000),
                    "beAgenSellSo", (float) Math.round(x.agencySell[i] / x.allSell[i] * 1000),
                    "bePriBuySo", (float) Math.round(x.privateShare[i] * pubBuy / x.allBuy[i] * 1000),
                    "bePriSellSo", (float) Math.round(x.privateShare[i] * pubSell / x.allSell[i] * 1000),
                    "bePubBuySo", (float) Math.round((1 - x.privateShare[i]) * pubBuy / x.allBuy[i] * 1000),
                    "bePubSellSo", (float) Math.round((1 - x.privateShare[i]) * pubSell / x.allSell[i] * 1000))));
        }
        if (!types.contains("DIAGNOSE_DATA")) {
            return;
        }
        Quote q = market.quote(s);
        if (functions.contains("diagnoseFund")) {
            // Days in a row the close rose (positive) or fell (negative); days since the stock
            // last climbed out of a gold hole.
            boolean up = x.close[i] >= x.close[i - 1];
            int trend = 0;
            for (int k = i; k > 0 && (x.close[k] >= x.close[k - 1]) == up; k--) {
                trend += up ? 1 : -1;
            }
            int[] holes = Market.goldHoles(x);
            int out = 0;
            for (int k = i; k > 0 && holes[k] != 2; k--) {
                out++;
            }
            double pe = s.fin[0] == 0 ? 0 : q.price / s.fin[0];
            o.put("diagnoseData", Json.obj("trend", trend, "pe", pe < 15 ? 1 : pe < 40 ? 2 : 3,
                    "score", (float) (Market.score(x, i) / 10.0), "topData", Market.lockRate(x, i, 1),
                    "mact", (float) ((Market.score(x, i) - 500) / 10.0), "goldHole", out));
        }
        if (functions.contains("selectedstockIndexBuffett")) {
            // Days since the last gold eye: positive after a yellow one (type 1), negative after a green one.
            List<int[]> eyes = Market.goldEyes(x);
            int[] eye = eyes.isEmpty() ? new int[] {0, 1} : eyes.get(eyes.size() - 1);
            List<JSONObject> notices = news.forSecurity(s, new int[] {10}, null, 1);
            o.put("selectData", Json.obj("hotInfo", String.format("换手%.2f%%", q.vol * 100.0 / s.floatShares),
                    "goldEye", (eye[1] == 1 ? 1 : -1) * (i - eye[0]),
                    "plateName", s.plates.isEmpty() ? null : s.plates.get(0).name,
                    "description", notices.isEmpty() ? null : notices.get(0).getString("title")));
        }
        if (functions.contains("firestockIndexFunnel")) {
            double[] ema = Market.ema(x.close, 10, x.n);
            int above = 0;
            for (int k = i; k >= 0 && x.close[k] > ema[k]; k--) {
                above++;
            }
            double priv = 0;
            for (int k = Math.max(0, i - 4); k <= i; k++) {
                priv += x.privateShare[k] * ((x.allBuy[k] - x.agencyBuy[k]) - (x.allSell[k] - x.agencySell[k]));
            }
            int days = Market.continueDays(x, i);
            List<JSONObject> reports = news.forSecurity(s, new int[] {11}, null, 1);
            o.put("fireData", Json.obj("privateInfo", String.format("5日净%s%.2f万", priv >= 0 ? "买入" : "卖出", Math.abs(priv) / 1e4),
                    "goldLine", above, "orgInfo", String.format("连续%d天净%s", Math.abs(days), days >= 0 ? "买入" : "卖出"),
                    "vipReport", reports.isEmpty() ? null : reports.get(0)));
        }
    }

    /** model.TimeDataDetail of the last days, newest first, a point every gap minutes. */
    private List<JSONObject> timeData(Sec s, Series x, Quote q, int days, int gap) {
        List<JSONObject> out = new ArrayList<>();
        int d = q.bars.isEmpty() ? Market.HISTORY - 1 : Market.HISTORY;
        for (; d >= 1 && out.size() < days; d--) {
            List<Bar> bars = market.minutesOf(s, x, d);
            if (bars.isEmpty()) {
                continue;
            }
            List<JSONObject> points = new ArrayList<>();
            long vol = 0;
            long cumVol = 0;
            double cumAmt = 0;
            for (int i = 0; i < bars.size(); i++) {
                Bar b = bars.get(i);
                vol += b.vol;
                cumVol += b.vol;
                cumAmt += b.amt;
                if (i % gap == 0 || i == bars.size() - 1) {
                    points.add(Json.obj("time", b.time.substring(0, 2) + ":" + b.time.substring(2) + ":00",
                            "close", b.close, "volume", (float) vol, "average", cumVol == 0 ? b.close : cumAmt / cumVol));
                    vol = 0;
                }
            }
            out.add(Json.obj("date", x.date[d], "count", points.size(),
                    "yclose", d == Market.HISTORY ? q.yclose : (float) x.price(x.close, d - 1, 0), "timeBaseInfo", points));
        }
        return out;
    }

    // ---- boards

    /** model.MTQuotationStock (old board row). */
    private JSONObject quotationStock(Sec s) {
        Quote q = market.quote(s);
        Series x = market.series(s);
        return Json.obj("stockID", s.code, "stockName", s.name, "marketID", s.market, "close", q.price, "open", q.open,
                "changeValue", Market.f2(q.change()), "changeRate", frac(q.changeRate()),
                "turnoverRate", s.isStock() ? (float) ((double) q.vol / s.floatShares) : 0f,
                "high_low_rate", q.bars.isEmpty() ? 0f : frac((q.high - q.low) / q.yclose * 100),
                "sdl", String.valueOf(frac(Market.lockRate(x, x.n - 1, 20))));
    }

    /** model.Pstock. */
    private JSONObject pstock(Sec s) {
        Quote q = market.quote(s);
        Series x = market.series(s);
        float rate = q.changeRate();
        return Json.obj("code", s.code, "stockName", s.name, "marketID", s.market, "price", q.price,
                "changeRate", frac(rate), "changeValue", Market.f2(q.change()), "volume", (float) q.vol,
                "sdl", String.valueOf(frac(Market.lockRate(x, x.n - 1, 20))), "colorLevel", rate >= 5 ? 1 : rate <= -5 ? -1 : 0);
    }

    /** model.PlateinfoQuotation. */
    private JSONObject plateQuotation(Plate p) {
        JSONObject b = market.stockBlock(p);
        List<JSONObject> members = new ArrayList<>();
        for (Object o : b.getJSONArray("block_stocks")) {
            members.add(pstock(market.sec(((JSONObject) o).getString("scode"), ((JSONObject) o).getIntValue("markettype"))));
        }
        return Json.obj("plateID", p.key(), "plateName", p.name, "changeRate", frac(b.getFloatValue("atraderate")),
                "stockData", members, "sdl", String.valueOf(frac(b.getFloatValue("agency20bsvolrate"))));
    }

    private List<Sec> activeStocks() {
        List<Sec> list = new ArrayList<>();
        for (Sec s : market.stocks) {
            if (!s.halted) {
                list.add(s);
            }
        }
        return list;
    }

    /** The stock board: indexes, both plate kinds, and the top and bottom stocks by change, turnover and swing. */
    private Reply stockMarket(Request q) {
        JSONObject result = new JSONObject(true);
        List<JSONObject> indexInfo = new ArrayList<>();
        for (Sec s : market.indexes) {
            indexInfo.add(quotationStock(s));
        }
        result.put("indexInfo", indexInfo);
        List<JSONObject> zh = new ArrayList<>();
        List<JSONObject> mg = new ArrayList<>();
        for (Plate p : market.plates) {
            (p.type == 1 ? zh : mg).add(plateQuotation(p));
        }
        Market.sortBy(zh, "changeRate", true);
        Market.sortBy(mg, "changeRate", true);
        result.put("zhPlate", zh);
        result.put("mgPlate", mg);
        List<JSONObject> rows = new ArrayList<>();
        for (Sec s : activeStocks()) {
            rows.add(quotationStock(s));
        }
        String[][] boards = {{"marketStock_changeHigh", "changeRate", "d"}, {"marketStock_changeLow", "changeRate", "a"},
                {"turnoverate_high", "turnoverRate", "d"}, {"turnoverate_low", "turnoverRate", "a"},
                {"value_high", "high_low_rate", "d"}, {"value_low", "high_low_rate", "a"}};
        for (String[] b : boards) {
            List<JSONObject> sorted = new ArrayList<>(rows);
            Market.sortBy(sorted, b[1], "d".equals(b[2]));
            result.put(b[0], Market.page(sorted, 0, 10));
        }
        List<JSONObject> sdl = new ArrayList<>(rows);
        sdl.sort((a, b) -> Float.compare(Float.parseFloat(b.getString("sdl")), Float.parseFloat(a.getString("sdl"))));
        result.put("sdlStock", Market.page(sdl, 0, 10));
        List<JSONObject> dragons = new ArrayList<>();
        for (Sec s : activeStocks()) {
            List<JSONObject> seats = seats(s, 1);
            if (!seats.isEmpty()) {
                dragons.add(Json.obj("stockID", s.code, "stockName", s.name, "marketID", String.valueOf(s.market),
                        "price", market.quote(s).price, "xwlh", seats.get(0).getString("department")));
            }
        }
        result.put("privateList", dragons);
        return Json.actionOk(result);
    }

    private Reply futureMarket(Request q) {
        List<JSONObject> futures = new ArrayList<>();
        for (Sec s : market.contracts) {
            if (s.kind == Market.Kind.FUTURE) {
                Quote qu = market.quote(s);
                float[][] book = market.book(qu);
                futures.add(Json.obj("mpcode", s.code, "mpname", s.name, "mpnowpic", qu.price, "firstprice", qu.open,
                        "maxprice", qu.high, "minprice", qu.low, "alltrannumber", (float) qu.vol,
                        "buyPrice1", book[0][0], "salePrice1", book[2][0]));
            }
        }
        List<JSONObject> hk = new ArrayList<>();
        for (Sec s : market.hk) {
            Quote qu = market.quote(s);
            hk.add(Json.obj("name", s.name, "price", qu.price, "changeValue", Market.f2(qu.change()),
                    "changeRate", frac(qu.changeRate())));
        }
        return Json.actionOk(Json.obj("futureData", futures, "hkinfo", hk));
    }

    private Reply bohaiMarket(Request q) {
        List<JSONObject> spot = new ArrayList<>();
        for (Sec s : market.contracts) {
            if (s.kind == Market.Kind.SPOT) {
                Quote qu = market.quote(s);
                float[][] book = market.book(qu);
                spot.add(Json.obj("name", s.name, "code", s.code, "price", qu.price, "changRate", frac(qu.changeRate()),
                        "buyPrice1", book[0][0], "salePrice1", book[2][0]));
            }
        }
        return Json.actionOk(Json.obj("bohaiData", spot));
    }

    /** model.PlateDataInfo of one plate: its index (the members' weighted price change on 1000), strength and stocks. */
    private Reply plateInfo(Request q) {
        Plate p = market.plate(q.params.getString("code"));
        if (p == null) {
            return Json.actionFail(Json.NO_RESULT, "没有查询到结果");
        }
        JSONObject b = market.stockBlock(p);
        List<JSONObject> members = new ArrayList<>();
        for (Object o : b.getJSONArray("block_stocks")) {
            members.add(pstock(market.sec(((JSONObject) o).getString("scode"), ((JSONObject) o).getIntValue("markettype"))));
        }
        float change = b.getFloatValue("atraderate");
        return Json.actionOk(Json.obj("plateData", Json.obj("plateID", p.key(), "plateName", p.name,
                "price", Market.f2(1000 * (1 + change / 100)), "changeRate", frac(change),
                "power", frac(b.getFloatValue("agency5bsvolrate")),
                "top1", members.isEmpty() ? 0f : members.get(0).getFloatValue("changeRate"), "stockData", members)));
    }

    /** Plates by chip lock (type 1), change (2) or institution buying (3); sortBy 1 ascending. */
    private Reply chipLockList(Request q) {
        int type = q.params.getIntValue("type");
        boolean asc = "1".equals(q.params.getString("sortBy"));
        int start = q.params.getIntValue("startIndex");
        int count = q.params.getInteger("count") == null ? 20 : q.params.getIntValue("count");
        List<JSONObject> rows = new ArrayList<>();
        String date = market.today().format(Market.YMD);
        for (Plate p : market.plates) {
            JSONObject b = market.stockBlock(p);
            double buy = 0;
            double sell = 0;
            double allBuy = 0;
            double allSell = 0;
            double amt = 0;
            for (Sec s : p.stocks) {
                Series x = market.series(s);
                int i = x.n - 1;
                buy += x.agencyBuy[i];
                sell += x.agencySell[i];
                allBuy += x.allBuy[i];
                allSell += x.allSell[i];
                amt += x.amt[i];
            }
            amt = Math.max(1, amt);
            rows.add(Json.obj("date", date, "plateID", p.key(), "plateName", p.name,
                    "sdl", String.valueOf(frac(b.getFloatValue("agency20bsvolrate"))),
                    "changeRate", frac(b.getFloatValue("atraderate")),
                    "sdl1d3wbuy", String.valueOf((float) (buy / amt)), "sdl1d3wsell", String.valueOf((float) (sell / amt)),
                    "sdl1d3wallbuy", String.valueOf((float) ((allBuy - buy) / amt)),
                    "sdl1d3wallsell", String.valueOf((float) ((allSell - sell) / amt))));
        }
        String field = type == 2 ? "changeRate" : type == 3 ? "sdl1d3wbuy" : "sdl";
        rows.sort((a, b) -> asc ? Double.compare(a.getDoubleValue(field), b.getDoubleValue(field))
                : Double.compare(b.getDoubleValue(field), a.getDoubleValue(field)));
        List<JSONObject> page = Market.page(rows, start, start + count);
        return Json.actionOk(Json.obj("chipLock", page, "plateList", page));
    }

    /** Gold holes, gold eyes of the last 5 days, and the hottest, rising, falling and best scored stocks. */
    private Reply specialData(Request q) {
        List<JSONObject> holes = new ArrayList<>();
        List<JSONObject> eyes = new ArrayList<>();
        List<JSONObject> scored = new ArrayList<>();
        for (Sec s : activeStocks()) {
            Series x = market.series(s);
            int last = x.n - 1;
            int[] st = Market.goldHoles(x);
            JSONObject info = Json.obj("code", s.code, "marketID", s.market, "name", s.name,
                    "score", String.valueOf(Market.score(x, last)), "date", market.stamp(market.quote(s)));
            if (st[last] != 0) {
                holes.add(info);
            }
            for (int[] e : Market.goldEyes(x)) {
                if (e[1] == 1 && e[0] > last - 5) {
                    eyes.add(info);
                    break;
                }
            }
            JSONObject row = info.clone();
            row.put("delta", Market.score(x, last) - Market.score(x, last - 1));
            row.put("turnover", (double) x.vol[last] / s.floatShares);
            scored.add(row);
        }
        JSONObject details = Json.obj("goldHoleList", holes, "goldEyeList", eyes);
        String[][] lists = {{"scoreHot", "turnover", "d"}, {"scoreUpList", "delta", "d"}, {"scoreDownList", "delta", "a"},
                {"scoreHighList", "score", "d"}};
        for (String[] l : lists) {
            List<JSONObject> sorted = new ArrayList<>(scored);
            sorted.sort((a, b) -> "d".equals(l[2]) ? Double.compare(b.getDoubleValue(l[1]), a.getDoubleValue(l[1]))
                    : Double.compare(a.getDoubleValue(l[1]), b.getDoubleValue(l[1])));
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject o : sorted.subList(0, Math.min(5, sorted.size()))) {
                JSONObject c = o.clone();
                c.remove("delta");
                c.remove("turnover");
                top.add(c);
            }
            details.put(l[0], top);
        }
        return Json.actionOk(Json.obj("SpecialData", details));
    }

    /** The stock list entries changed after the client's date (data, yyyy-MM-dd): all of them when older than the list. */
    private Reply stockChange(Request q) {
        String since = q.params.getString("data");
        List<JSONObject> changes = new ArrayList<>();
        if (since == null || since.trim().isEmpty() || since.trim().compareTo(market.updated) < 0) {
            for (Sec s : market.listed()) {
                changes.add(Json.obj("code", s.listId(), "status", "1", "name", s.name, "pinyin", s.pinyin));
            }
        }
        return Json.actionOk(Json.obj("changeData", changes));
    }

    /** Stocks at or near their limits today. */
    private Reply extremeDiagnose(Request q) {
        List<JSONObject> list = new ArrayList<>();
        for (Sec s : activeStocks()) {
            Quote qu = market.quote(s);
            float rate = qu.changeRate();
            if (Math.abs(rate) >= 5) {
                list.add(Json.obj("code", s.code, "marketID", s.market, "name", s.name, "changeRate", frac(rate),
                        "limit", rate >= s.limit * 100 - 0.1 ? 1 : rate <= -s.limit * 100 + 0.1 ? -1 : 0));
            }
        }
        return Json.actionOk(Json.obj("extremeData", list));
    }

    // ---- private funds

    /** The seats of the days (latest first, within 60 days) the stock moved more than 5%: model.PrivatePositionDetail. */
    private List<JSONObject> seats(Sec s, int max) {
        Series x = market.series(s);
        JSONArray names = funds.getJSONArray("seats");
        JSONArray fundList = funds.getJSONArray("funds");
        List<JSONObject> out = new ArrayList<>();
        for (int i = x.n - 1; i > Math.max(0, x.n - 61) && out.size() < max; i--) {
            double ret = x.close[i] / x.close[i - 1] - 1;
            if (Math.abs(ret) >= 0.05) {
                int k = (int) Math.floorMod(s.seed + i, (long) names.size());
                int f = (int) Math.floorMod(s.seed / 7 + i, (long) fundList.size());
                out.add(Json.obj("department", names.getString(k), "pri", fundList.getJSONObject(f).getString("name"),
                        "enddate", java.time.LocalDate.parse(x.date[i], Market.YMD).format(Market.DASHED)));
            }
        }
        return out;
    }

    /** The stocks fund f holds: every stock whose place in the list leaves f when counted modulo the funds. */
    private List<Sec> holdings(int f, int fundCount) {
        List<Sec> list = new ArrayList<>();
        for (int i = 0; i < market.stocks.size(); i++) {
            if (i % fundCount == f || (i + 3) % fundCount == f) {
                list.add(market.stocks.get(i));
            }
        }
        return list;
    }

    /** A fund's result over the last 20 trading days: the average of its holdings, percent. */
    private double fundMonth(int f, int fundCount) {
        double sum = 0;
        List<Sec> h = holdings(f, fundCount);
        for (Sec s : h) {
            Series x = market.series(s);
            sum += x.close[x.n - 1] / x.close[x.n - 21] - 1;
        }
        return h.isEmpty() ? 0 : sum / h.size() * 100;
    }

    private Reply privateInfo(Request q) {
        Integer m = intOf(q.params.get("marketID"), -1);
        Sec s = market.sec(q.params.getString("stockID"), m);
        if (s == null || !s.isStock()) {
            return Json.actionFail(Json.NO_RESULT, "没有查询到结果");
        }
        JSONArray fundList = funds.getJSONArray("funds");
        int n = fundList.size();
        double[] month = new double[n];
        for (int f = 0; f < n; f++) {
            month[f] = fundMonth(f, n);
        }
        List<JSONObject> sunshine = new ArrayList<>();
        String date = market.today().format(Market.DASHED);
        for (int f = 0; f < n; f++) {
            if (!holdings(f, n).contains(s)) {
                continue;
            }
            int rank = 1;
            for (int g = 0; g < n; g++) {
                rank += month[g] > month[f] ? 1 : 0;
            }
            sunshine.add(Json.obj("id", f + 1, "pri_name", fundList.getJSONObject(f).getString("name"),
                    "manager", fundList.getJSONObject(f).getString("manager"),
                    "profit_mon", String.format("%.4f", month[f] / 100), "rn", String.valueOf(rank), "date", date));
        }
        return Json.actionOk(Json.obj("positionList", seats(s, 10), "sunshineList", sunshine));
    }

    // ---- TopFund

    /**
     * The daily flows of the last count days, ";"-joined: TOP "date,b1,s1,b2,s2,b3,s3" (institutions,
     * private funds, the rest, in 10 thousand yuan), FLOW nine fields ending with the day's net share
     * in percent, ORG orgData "date,buy,sell,net,lock20" and orgFund "date,holding index".
     */
    private Reply topFund(Request q) {
        if (state.byToken(q.token()) == null) {
            return AccountApi.actionBadToken();
        }
        Sec s = market.sec(q.params.getString("stockID"));
        if (s == null) {
            return Json.actionFail(Json.NO_RESULT, "没有查询到结果");
        }
        String type = q.params.getString("type");
        Series x = market.series(s);
        int count = Math.max(1, intOf(q.params.get("count"), 160));
        int begin = Math.max(0, x.n - count);
        StringBuilder top = new StringBuilder();
        StringBuilder flow = new StringBuilder();
        StringBuilder org = new StringBuilder();
        StringBuilder orgFund = new StringBuilder();
        double holding = 0;
        for (int i = 0; i < x.n; i++) {
            holding += x.net(i) / Math.max(1, x.amt[i]);
            if (i < begin) {
                continue;
            }
            double otherBuy = x.allBuy[i] - x.agencyBuy[i];
            double otherSell = x.allSell[i] - x.agencySell[i];
            double pb = otherBuy * x.privateShare[i];
            double ps = otherSell * x.privateShare[i];
            String sep = i == begin ? "" : ";";
            top.append(sep).append(String.format("%s,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f", x.date[i], x.agencyBuy[i] / 1e4,
                    x.agencySell[i] / 1e4, pb / 1e4, ps / 1e4, (otherBuy - pb) / 1e4, (otherSell - ps) / 1e4));
            flow.append(sep).append(String.format("%s,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%d,%.2f", x.date[i], x.allBuy[i] / 1e4,
                    x.allSell[i] / 1e4, x.agencyBuy[i] / 1e4, x.agencySell[i] / 1e4, pb / 1e4, ps / 1e4, Market.score(x, i),
                    (x.allBuy[i] - x.allSell[i]) / Math.max(1, x.amt[i]) * 100));
            org.append(sep).append(String.format("%s,%.2f,%.2f,%.2f,%.2f", x.date[i], x.agencyBuy[i] / 1e4,
                    -x.agencySell[i] / 1e4, x.net(i) / 1e4, Market.lockRate(x, i, 20)));
            orgFund.append(sep).append(String.format("%s,%.4f", x.date[i], 100 + holding * 10));
        }
        JSONObject data = new JSONObject(true);
        if (type == null || "TOP".equals(type)) {
            data.put("topData", top.toString());
        }
        if (type == null || "FLOW".equals(type)) {
            data.put("flowAction", flow.toString());
        }
        if (type == null || "ORG".equals(type)) {
            data.put("orgData", Json.obj("resultID", 0, "msg", "成功", "orgData", org.toString(), "orgFund", orgFund.toString()));
        }
        return Json.actionOk(Json.obj("data", data));
    }

    // ---- OrgCustom

    private static final String[] ORG_KEYS = {"costPrice", "profits", "hisAvgPrice", "nowAvgPrice", "firstOnBoard",
        "nowOnBoard", "attackNum", "newStocks", "addStocks", "allStocks", "circulationNew", "circulation", "addPrice",
        "quota", "orgNumber", "orgNumberChange", "orgManager", "orgName"};

    /**
     * The institution tables of the H5 model pages. type "select": selectData, the stocks with
     * their figures (stockID, stockName, marketID, latestPrice, changeRate (a ratio), turnoverRate %,
     * amplitude %, sdl %, score, pe, pj, continuedays), ordered by orderby (score); otherwise
     * orgData: per stock the eight institutions (funds.json) that bought it most over 5n days
     * and their costs, results and holdings (costPrice1..orgName8). plate: one plate's stocks.
     * from..to page either.
     */
    private Reply orgCustom(Request q) {
        Plate plate = market.plate(q.params.getString("plate"));
        List<Sec> pool = new ArrayList<>();
        for (Sec s : plate != null ? plate.stocks : market.stocks) {
            if (!s.halted) {
                pool.add(s);
            }
        }
        int from = intOf(q.params.get("from"), 0);
        int to = intOf(q.params.get("to"), pool.size());
        boolean select = "select".equals(q.params.getString("type"));
        List<JSONObject> rows = new ArrayList<>();
        for (Sec s : pool) {
            Quote qu = market.quote(s);
            Series x = market.series(s);
            JSONObject ms = market.marketStock(s);
            JSONObject row = new JSONObject(true);
            row.put("marketID", s.market);
            row.put(select ? "stockID" : "code", s.code);
            row.put("stockName", s.name);
            row.put("latestPrice", String.format("%.2f", qu.price));
            row.put("changeRate", String.format("%.4f", qu.changeRate() / 100));
            row.put("score", Market.score(x, x.n - 1));
            if (select) {
                row.put("turnoverRate", String.format("%.2f", ms.getFloatValue("voltradablearate")));
                row.put("amplitude", String.format("%.2f", ms.getFloatValue("amplitude")));
                row.put("sdl", String.format("%.2f", Market.lockRate(x, x.n - 1, 20)));
                row.put("pe", s.fin[0] == 0 ? "--" : String.format("%.2f", qu.price / s.fin[0]));
                row.put("pj", ms.getString("pj"));
                row.put("continuedays", ms.getIntValue("continuedays"));
            } else {
                orgFigures(s, x, qu, row);
            }
            rows.add(row);
        }
        String orderby = q.params.getString("orderby");
        Market.sortBy(rows, orderby == null || orderby.isEmpty() ? "score" : orderby, !"asc".equals(q.params.getString("ordertype")));
        List<JSONObject> page = Market.page(rows, from, to);
        return Json.actionOk(select ? Json.obj("selectData", page) : Json.obj("orgData", page));
    }

    /** Institution n (1-8) bought over the last 5n days: its cost (VWAP), result and holdings. */
    private void orgFigures(Sec s, Series x, Quote qu, JSONObject row) {
        JSONArray fundList = funds.getJSONArray("funds");
        int last = x.n - 1;
        double hisAvg = 0;
        for (int i = last - 59; i <= last; i++) {
            hisAvg += x.close[i] + x.rawAdd[i];
        }
        hisAvg /= 60;
        double nowAvg = 0;
        for (int i = last - 4; i <= last; i++) {
            nowAvg += x.close[i] + x.rawAdd[i];
        }
        nowAvg /= 5;
        for (int n = 1; n <= 8; n++) {
            int w = 5 * n;
            double amt = 0;
            double vol = 0;
            double net = 0;
            double netHalf = 0;
            int attack = 0;
            int first = -1;
            for (int i = last - w + 1; i <= last; i++) {
                amt += x.amt[i];
                vol += x.vol[i];
                net += x.net(i);
                if (i > last - w / 2) {
                    netHalf += x.net(i);
                }
                if (x.net(i) > 0 && first < 0) {
                    first = i;
                }
                attack += x.close[i] > x.close[i - 1] * 1.03 ? 1 : 0;
            }
            double cost = amt / Math.max(1, vol);
            double shares = Math.max(0, net) / Math.max(0.01, cost);
            double newShares = Math.max(0, netHalf) / Math.max(0.01, cost);
            JSONObject fund = fundList.getJSONObject((int) Math.floorMod(s.seed + n, (long) fundList.size()));
            Object[] v = {String.format("%.2f", cost), String.format("%.2f", (qu.price / cost - 1) * 100),
                String.format("%.2f", hisAvg), String.format("%.2f", nowAvg),
                first < 0 ? "--" : x.date[first], x.date[last], String.valueOf(attack),
                String.format("%.0f", newShares), String.format("%.0f", shares - newShares), String.format("%.0f", shares),
                String.format("%.4f", newShares / s.floatShares * 100), String.format("%.4f", shares / s.floatShares * 100),
                String.format("%.2f", (nowAvg - cost)), String.format("%.2f", net / 1e4), String.valueOf(1 + n % 3),
                String.valueOf(net >= 0 ? 1 : -1), fund.getString("manager"), fund.getString("name")};
            for (int k = 0; k < ORG_KEYS.length; k++) {
                row.put(ORG_KEYS[k] + n, v[k]);
            }
        }
    }
}
