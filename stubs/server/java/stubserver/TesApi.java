/*
 * Server stand-in, the quote data API ("tes", helper/NetHelper and StockDataHelper against
 * MTConst.StockApi.Tes_BASE_API), computed by Market.
 * POST tbdp/stock/product/tes, a form (multipart or urlencoded) of datatypes (comma list),
 * parammap (JSON text: count, startdate, from, to, type, orderby, ordertype, last, ...) and
 * stockid (comma list of "code.market"): answers ResponseBean {result "0", resultnotes,
 * resultcount, tes}, tes being JSON text of a map stockid -> MTDataModel with one list per data
 * type, or without stockid one MTDataModel (marketstocks rankings, stock_block plates).
 * GET tbdp/stock/product/customstock and tbdp/stock/base/stock_block (query orderby, ordertype,
 * from, to) answer ResponeGetModel {customstock | stock_block}; the GET stock_block's change is a
 * fraction.
 * GET stockinfo/stockinfo.txt and tbdp/stock/base/stock_info: {"stock_info": [...]} the stock
 * list of util/MTSavedStockUtil (stocks and indexes).
 * GET tbdp/stock/product/dragontiger: {"dragontiger": [{scode, scodename, markettype, rnnum}]}, the
 * five stocks that moved most today.
 * Dates are yyyyMMdd, minute times HHmm, quote times HHmmss; rates are percents.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.Json.Reply;
import stubserver.Market.Bar;
import stubserver.Market.Plate;
import stubserver.Market.Quote;
import stubserver.Market.Sec;
import stubserver.Market.Series;
import stubserver.Router.Request;

/**
 * Answers the quote data requests from the shared Market that register binds to six paths,
 * building each reply fresh on every request. The POST handler tes reads its fields through form,
 * which merges the query with a JSON, multipart or urlencoded body. It then builds either
 * whole-market rankings and plates, or one model per listed security holding one list per asked
 * data type, from Market's daily series and today's quote. The K-line rows work out their moving
 * averages, MACD, KDJ and RSI over the bars they return. The simulated trades are seeded from the
 * security, the minute and the date, so repeated requests give the same trades.
 */
final class TesApi {

    private final Market market;

    TesApi(State state) {
        this.market = state.market;
    }

    void register(Router r) {
        r.path(null, "tbdp/stock/product/tes", this::tes);
        r.path(null, "tbdp/stock/product/customstock", this::customStock);
        r.path(null, "tbdp/stock/base/stock_block", this::stockBlockGet);
        r.path(null, "tbdp/stock/base/stock_info", this::stockList);
        r.path(null, "stockinfo/stockinfo.txt", this::stockList);
        r.path(null, "tbdp/stock/product/dragontiger", this::dragonTiger);
    }

    // ---- envelopes and the form

    private static Reply answer(Object tes, int count) {
        return Reply.json(Json.obj("result", "0", "resultnotes", "成功", "resultcount", count,
                "tes", JSON.toJSONString(tes)));
    }

    private static Reply refuse(String notes) {
        return Reply.json(Json.obj("result", "1", "resultnotes", notes, "resultcount", 0));
    }

    /** The fields of a multipart or urlencoded form, or of a JSON object body; plus the query. */
    static Map<String, String> form(Request q) {
        Map<String, String> f = new HashMap<>(q.query);
        String text = new String(q.body, StandardCharsets.UTF_8);
        if (q.json != null) {
            for (String k : q.json.keySet()) {
                Object v = q.json.get(k);
                f.put(k, v instanceof String ? (String) v : JSON.toJSONString(v));
            }
        } else if (text.startsWith("--")) {
            String delimiter = text.substring(0, text.indexOf("\r\n"));
            for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"")
                        .matcher(part.substring(0, head));
                if (m.find()) {
                    String value = part.substring(head + 4);
                    if (value.endsWith("\r\n")) {
                        value = value.substring(0, value.length() - 2);
                    }
                    f.put(m.group(1), value);
                }
            }
        } else if (text.contains("=")) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        f.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (java.io.UnsupportedEncodingException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return f;
    }

    private static int intOf(Object v, int dflt) {
        try {
            return v == null || String.valueOf(v).trim().isEmpty() ? dflt : (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    // ---- POST tes

    private Reply tes(Request q) {
        Map<String, String> f = form(q);
        String datatypes = f.get("datatypes");
        if (datatypes == null || datatypes.trim().isEmpty()) {
            return refuse("缺少datatypes");
        }
        JSONObject pm = new JSONObject();
        String pmText = f.get("parammap");
        if (pmText != null && pmText.trim().startsWith("{")) {
            pm = JSON.parseObject(pmText);
        }
        List<String> types = new ArrayList<>();
        for (String t : datatypes.split(",")) {
            if (!t.trim().isEmpty()) {
                types.add(t.trim());
            }
        }
        String stockid = f.get("stockid");
        if (stockid == null || stockid.trim().isEmpty()) {
            JSONObject model = new JSONObject(true);
            int count = 0;
            for (String t : types) {
                List<JSONObject> rows = "marketstocks".equals(t) ? ranking(pm)
                        : "stock_block".equals(t) ? blocks(pm, null) : null;
                if (rows != null) {
                    model.put(t, rows);
                    count += rows.size();
                }
            }
            return answer(model, count);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (String id : stockid.split(",")) {
            id = id.trim();
            if (id.isEmpty() || map.containsKey(id)) {
                continue;
            }
            Plate plate = market.plate(id);
            Sec s = market.sec(id);
            if (plate != null && types.contains("block_stockrl")) {
                List<JSONObject> members = new ArrayList<>();
                for (Sec m : plate.stocks) {
                    members.add(market.marketStock(m));
                }
                Market.sortBy(members, "atraderate", true);
                map.put(id, Json.obj("block_stockrl", members));
            } else if (s != null) {
                map.put(id, model(s, types, pm));
            }
        }
        return answer(map, map.size());
    }

    /** The MTDataModel of one security with the asked data types. */
    private JSONObject model(Sec s, List<String> types, JSONObject pm) {
        JSONObject m = new JSONObject(true);
        Series x = market.series(s);
        int count = intOf(pm.get("count"), 160);
        String startdate = pm.getString("startdate");
        // The window of daily rows: count days up to startdate, or up to today.
        int end = startdate == null || startdate.trim().isEmpty() ? x.n - 1 : Market.indexOnOrBefore(x, startdate.trim());
        int begin = Math.max(0, end - count + 1);
        for (String t : types) {
            switch (t) {
                case "timeline":
                    m.put(t, Arrays.asList(timeline(s)));
                    break;
                case "minsline":
                    if (pm.containsKey("last")) {
                        int last = Math.max(1, intOf(pm.get("last"), 1));
                        m.put(t, flows(s, x, Math.max(0, x.n - last), x.n - 1));
                    } else {
                        m.put(t, minutes(s, count));
                    }
                    break;
                case "minsline_5m":
                    m.put(t, fiveMinutes(s, x, count));
                    break;
                case "product_fund":
                    m.put(t, end < 0 ? new JSONArray() : flows(s, x, begin, end));
                    break;
                case "indexval":
                    m.put(t, indexval(s));
                    break;
                case "stock_info":
                    m.put(t, Arrays.asList(stockInfo(s)));
                    break;
                case "eachtrade":
                    m.put(t, eachTrade(s, 30));
                    break;
                case "marketstocks":
                    m.put(t, Arrays.asList(market.marketStock(s)));
                    break;
                case "stockcompare":
                    m.put(t, s.isStock() ? Arrays.asList(financialReport(s)) : new ArrayList<>());
                    break;
                case "selectstock": {
                    String[] hole = Market.lastHole(x, Market.goldHoles(x));
                    m.put(t, hole == null ? new JSONArray()
                            : Arrays.asList(Json.obj("goldholestartdate", hole[0], "goldholestopdate", hole[1])));
                    break;
                }
                case "goldeye":
                    m.put(t, goldEyes(s, x, begin, end));
                    break;
                case "goldhole":
                    m.put(t, goldHoles(s, x, begin, end));
                    break;
                case "goldline":
                    m.put(t, goldLines(s, x, begin, end));
                    break;
                case "dynamicval":
                    m.put(t, dynamicvals(s, x, begin, end));
                    break;
                default:
                    if (t.startsWith("kline_")) {
                        m.put(t, klines(s, x, t, count, startdate));
                    }
                    break;
            }
        }
        return m;
    }

    // ---- rows

    /** model.mymodel.timelines: the quote now with its order book. */
    JSONObject timeline(Sec s) {
        Quote q = market.quote(s);
        Series x = market.series(s);
        JSONObject o = Json.obj("scode", s.code, "scodename", s.name, "markettype", s.market,
                "tdate", q.date.format(Market.YMD), "ttime", q.time,
                "aopen", q.open, "ahigh", q.high, "alow", q.low, "atrade", q.price, "aclose", q.price,
                "yclose", q.yclose, "vol", q.vol, "amt", (float) q.amt, "onevol", 1,
                "innervol", (float) q.innerVol, "outervol", (float) q.outerVol,
                "borsflag", q.bars.size() > 1 && q.price < q.bars.get(q.bars.size() - 2).close ? 1 : 0,
                "tradingphasecode", q.phase + "1", "atycdiff", Market.f2(q.change()),
                "atraderate", Market.f2(q.changeRate()));
        int last = Math.max(0, Market.HISTORY - 1);
        double avgMinute = 0;
        for (int i = Math.max(0, last - 4); i <= last; i++) {
            avgMinute += x.vol[i];
        }
        avgMinute /= 5.0 * Market.MINUTES;
        o.put("volrate", q.bars.isEmpty() || avgMinute == 0 ? 0f : Market.f2(q.vol / (avgMinute * q.bars.size())));
        float turnover = s.floating() > 0 ? Market.f2(100.0 * q.vol / s.floating()) : 0f;
        o.put("perate", turnover);
        o.put("voltradablerate", turnover);
        float[][] b = market.book(q);
        for (int k = 0; k < 5; k++) {
            o.put("b" + (k + 1), b[0][k]);
            o.put("b" + (k + 1) + "vol", (int) b[1][k]);
            o.put("s" + (k + 1), b[2][k]);
            o.put("s" + (k + 1) + "vol", (int) b[3][k]);
        }
        if (s.kind == Market.Kind.INDEX) {
            int[] c = market.breadth(s);
            int stopped = 0;
            for (Sec m : s.members) {
                stopped += m.halted ? 1 : 0;
            }
            o.put("risecnt", c[0]);
            o.put("fallcnt", c[1]);
            o.put("zerocnt", c[2]);
            o.put("stopcnt", stopped);
        }
        return o;
    }

    /** Today's minute bars (the latest count of them), model.mymodel.minslines. */
    private List<JSONObject> minutes(Sec s, int count) {
        Quote q = market.quote(s);
        List<JSONObject> rows = new ArrayList<>();
        String date = q.date.format(Market.YMD);
        for (int i = Math.max(0, q.bars.size() - count); i < q.bars.size(); i++) {
            Bar b = q.bars.get(i);
            rows.add(Json.obj("scode", s.code, "markettype", s.market, "tdate", date, "ttime", b.time,
                    "atrade", b.close, "aopen", b.open, "ahigh", b.high, "alow", b.low, "aclose", b.close,
                    "yclose", q.yclose, "vol", b.vol, "amt", (float) b.amt, "istrade", 1, "codetype", 1));
        }
        return rows;
    }

    /** Five-minute bars of the last days (today's so far), the latest count of them. */
    private List<JSONObject> fiveMinutes(Sec s, Series x, int count) {
        Quote q = market.quote(s);
        List<JSONObject> rows = new ArrayList<>();
        int days = (count + 47) / 48 + 1;
        int todayIndex = q.bars.isEmpty() ? x.n : x.n - 1;
        for (int d = Math.max(1, todayIndex - days + 1); d <= todayIndex && d < x.n + 1; d++) {
            List<Bar> bars;
            double yclose;
            String date;
            if (d == todayIndex && !q.bars.isEmpty()) {
                bars = q.bars;
                yclose = q.yclose;
                date = x.date[d];
            } else if (d < Market.HISTORY) {
                bars = Market.pastMinutes(s, x, d);
                yclose = x.price(x.close, d - 1, 0);
                date = x.date[d];
            } else {
                continue;
            }
            for (int start = 1; start < bars.size(); start += 5) {
                int stop = Math.min(bars.size(), start + 5);
                Bar first = bars.get(start);
                float hi = first.high;
                float lo = first.low;
                long vol = start == 1 ? bars.get(0).vol : 0;
                double amt = start == 1 ? bars.get(0).amt : 0;
                for (int i = start; i < stop; i++) {
                    hi = Math.max(hi, bars.get(i).high);
                    lo = Math.min(lo, bars.get(i).low);
                    vol += bars.get(i).vol;
                    amt += bars.get(i).amt;
                }
                Bar last = bars.get(stop - 1);
                rows.add(Json.obj("scode", s.code, "markettype", s.market, "tdate", date,
                        "ttime", Market.minuteTime(Math.min(Market.MINUTES - 1, start + 4)),
                        "atrade", last.close, "aopen", first.open, "ahigh", hi, "alow", lo, "aclose", last.close,
                        "yclose", (float) yclose, "vol", vol, "amt", (float) amt, "istrade", 1, "codetype", 1));
            }
        }
        return rows.size() > count ? new ArrayList<>(rows.subList(rows.size() - count, rows.size())) : rows;
    }

    /** Daily fund flow rows from begin to end (model.mymodel.minslines, product_fund). */
    private static List<JSONObject> flows(Sec s, Series x, int begin, int end) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Math.max(0, begin); i <= end && i < x.n; i++) {
            double amt = Math.max(1, x.amt[i]);
            double avgPrice = x.amt[i] / Math.max(1, x.vol[i]);
            double otherBuy = x.allBuy[i] - x.agencyBuy[i];
            double otherSell = x.allSell[i] - x.agencySell[i];
            int avg5 = 0;
            for (int k = Math.max(0, i - 4); k <= i; k++) {
                avg5 += Market.score(x, k);
            }
            avg5 /= Math.min(5, i + 1);
            JSONObject o = Json.obj("scode", s.code, "markettype", s.market, "tdate", x.date[i], "ttime", "1500",
                    "atrade", (float) x.price(x.close, i, 0), "aclose", (float) x.price(x.close, i, 0),
                    "yclose", i == 0 ? (float) x.price(x.open, 0, 0) : (float) x.price(x.close, i - 1, 0),
                    "vol", x.vol[i], "amt", (float) x.amt[i], "istrade", 1, "codetype", 1,
                    "agencybvol", Math.round(x.agencyBuy[i] / avgPrice), "allbvol", Math.round(x.allBuy[i] / avgPrice),
                    "agencysvol", Math.round(x.agencySell[i] / avgPrice), "allsvol", Math.round(x.allSell[i] / avgPrice),
                    "agencybamt", (float) x.agencyBuy[i], "allbamt", (float) x.allBuy[i],
                    "agencysamt", (float) x.agencySell[i], "allsamt", (float) x.allSell[i],
                    "agencybsco", (int) Math.round(x.agencyBuy[i] / x.allBuy[i] * 1000),
                    "agencyssco", (int) Math.round(x.agencySell[i] / x.allSell[i] * 1000),
                    "priteambsco", (int) Math.round(x.privateShare[i] * otherBuy / x.allBuy[i] * 1000),
                    "priteamssco", (int) Math.round(x.privateShare[i] * otherSell / x.allSell[i] * 1000),
                    "publicbsco", (int) Math.round((1 - x.privateShare[i]) * otherBuy / x.allBuy[i] * 1000),
                    "publicssco", (int) Math.round((1 - x.privateShare[i]) * otherSell / x.allSell[i] * 1000),
                    "allsco", Market.score(x, i), "avg5allsco", avg5,
                    "allvolrate", 100f, "agencybvolrate", Market.f2(x.agencyBuy[i] / amt * 100),
                    "allbvolrate", Market.f2(x.allBuy[i] / amt * 100),
                    "agencysvolrate", Market.f2(x.agencySell[i] / amt * 100),
                    "allsvolrate", Market.f2(x.allSell[i] / amt * 100));
            for (int n : new int[] {1, 3, 5, 7}) {
                double net = 0;
                for (int k = Math.max(0, i - n + 1); k <= i; k++) {
                    net += x.net(k);
                }
                o.put("agency" + n + "bsamt", (float) net);
            }
            for (int n : new int[] {1, 3, 5, 10, 20}) {
                o.put("agency" + n + "bsvolrate", Market.lockRate(x, i, n));
            }
            for (int n : new int[] {1, 3, 5, 10}) {
                double net = 0;
                for (int k = Math.max(0, i - n + 1); k <= i; k++) {
                    net += x.allBuy[k] - x.allSell[k];
                }
                o.put("all" + n + "bsamt", (float) net);
            }
            long vol5 = 0;
            for (int k = Math.max(0, i - 4); k <= i; k++) {
                vol5 += x.vol[k];
            }
            o.put("avg5daysminsvol", (float) (vol5 / (5.0 * Market.MINUTES)));
            rows.add(o);
        }
        return rows;
    }

    /** For an index: its rising/falling/flat member counts; nothing for other securities. */
    private List<JSONObject> indexval(Sec s) {
        List<JSONObject> rows = new ArrayList<>();
        if (s.kind == Market.Kind.INDEX) {
            int[] c = market.breadth(s);
            rows.add(Json.obj("scode", s.code, "markettype", s.market, "scodename", s.name, "la", s.pinyin,
                    "risecnt", String.valueOf(c[0]), "fallcnt", String.valueOf(c[1]),
                    "equalcnt", String.valueOf(c[2]), "codetype", "2"));
        }
        return rows;
    }

    /** model.mymodel.stock_info (and act.bean.stock_info): shares and earnings. */
    JSONObject stockInfo(Sec s) {
        Quote q = market.quote(s);
        JSONObject o = Json.obj("scode", s.code, "scodename", s.name, "la", s.pinyin, "markettype", s.market,
                "codetype", s.kind == Market.Kind.INDEX ? 2 : 1);
        if (s.isStock()) {
            o.put("tsc", s.shares);
            o.put("tradableashare", s.floatShares);
            o.put("Eps", s.fin[0]);
            o.put("pne", s.fin[0] == 0 ? 0f : Market.f2(q.price / s.fin[0]));
            o.put("quarterlyearnings", Market.f2(s.fin[0] / 4));
        } else {
            // An index has its members' shares (its turnover is theirs) and their quarterly earnings per share.
            long shares = 0;
            long floating = 0;
            double earnings = 0;
            for (Sec m : s.members) {
                shares += m.shares;
                floating += m.floatShares;
                earnings += (double) m.fin[0] * m.shares;
            }
            o.put("tsc", shares);
            o.put("tradableashare", floating);
            o.put("Eps", 0f);
            o.put("pne", 0f);
            o.put("quarterlyearnings", shares == 0 ? 0f : Market.f2(earnings / shares / 4));
        }
        return o;
    }

    /** The latest trades of today, one to three a minute (model.mymodel.eachtrade). */
    private List<JSONObject> eachTrade(Sec s, int count) {
        Quote q = market.quote(s);
        List<JSONObject> rows = new ArrayList<>();
        String date = q.date.format(Market.YMD);
        float prev = q.yclose;
        int from = Math.max(0, q.bars.size() - count / 3 - 1);
        for (int i = 0; i < q.bars.size(); i++) {
            Bar b = q.bars.get(i);
            if (i >= from) {
                Random r = new Random(s.seed + i * 131L + q.date.toEpochDay());
                int n = 1 + r.nextInt(3);
                for (int k = 0; k < n; k++) {
                    float price = k == n - 1 ? b.close : Market.f2(b.open + (b.close - b.open) * (k + 1) / n);
                    long vol = Math.max(100, Math.round(b.vol / (double) n * (0.4 + r.nextDouble()) / 100) * 100);
                    String hhmm = b.time;
                    rows.add(Json.obj("scode", s.code, "markettype", s.market, "tdate", date,
                            "ttime", hhmm + String.format("%02d", 10 + k * 20), "atrade", price, "onevol", (int) vol,
                            "amt", vol * price, "borsflag", price >= prev ? 0 : 1,
                            "perate", Market.f2((price - q.yclose) / q.yclose * 100),
                            "voltradablearate", s.isStock() ? Market.f2(100.0 * vol / s.floatShares) : 0f));
                    prev = price;
                }
            } else {
                prev = b.close;
            }
        }
        return rows.size() > count ? new ArrayList<>(rows.subList(rows.size() - count, rows.size())) : rows;
    }

    /** model.FinancialReport (a MarketStock with the report fields). */
    private JSONObject financialReport(Sec s) {
        JSONObject o = market.marketStock(s);
        float[] f = s.fin;
        o.put("mgsy", f[0]);
        o.put("mgjzc", f[1]);
        o.put("jzcsyl", f[2]);
        o.put("jlrzzl", f[3]);
        o.put("zysrzzl", f[4]);
        o.put("zcfzl", f[5]);
        o.put("gdqybl", Market.f2(100 - f[5]));
        o.put("xsmll", f[6]);
        o.put("mgxjl", f[7]);
        o.put("mggjj", f[8]);
        o.put("ltag", (float) s.floatShares);
        o.put("zgb", (float) s.shares);
        o.put("tsc", Market.f2(s.shares * f[1]));
        return o;
    }

    // ---- K-lines and the signals drawn on them

    /** kline_day / kline_week / kline_month, with _lright (forward) or _rright (back) adjusted. */
    private List<JSONObject> klines(Sec s, Series x, String type, int count, String startdate) {
        int adjust = type.endsWith("_lright") ? 1 : type.endsWith("_rright") ? 2 : 0;
        String period = type.startsWith("kline_week") ? "week" : type.startsWith("kline_month") ? "month" : "day";
        // The plain daily K-line leaves out today: the app adds today's bar from the timeline.
        int lastDay = "day".equals(period) && adjust == 0 ? Math.min(x.n - 1, Market.HISTORY - 1) : x.n - 1;
        List<Market.KBar> kb = Market.kbars(x, period, adjust, lastDay);
        List<double[]> bars = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        for (Market.KBar b : kb) {
            bars.add(new double[] {b.open, b.high, b.low, b.close, b.vol, b.amt});
            dates.add(b.date);
        }
        int n = bars.size();
        double[] close = new double[n];
        double[] high = new double[n];
        double[] low = new double[n];
        double[] vol = new double[n];
        for (int i = 0; i < n; i++) {
            high[i] = bars.get(i)[1];
            low[i] = bars.get(i)[2];
            close[i] = bars.get(i)[3];
            vol[i] = bars.get(i)[4];
        }
        Map<String, double[]> ind = new LinkedHashMap<>();
        for (int p : new int[] {5, 10, 20, 30}) {
            ind.put("ma" + p, Market.ma(close, p, n));
            ind.put("vma" + p, Market.ma(vol, p, n));
        }
        double[] e12 = Market.ema(close, 12, n);
        double[] e26 = Market.ema(close, 26, n);
        double[] dif = new double[n];
        for (int i = 0; i < n; i++) {
            dif[i] = e12[i] - e26[i];
        }
        double[] dea = Market.ema(dif, 9, n);
        double[] k = new double[n];
        double[] d = new double[n];
        for (int i = 0; i < n; i++) {
            double hh = high[i];
            double ll = low[i];
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                hh = Math.max(hh, high[j]);
                ll = Math.min(ll, low[j]);
            }
            double rsv = hh == ll ? 50 : (close[i] - ll) / (hh - ll) * 100;
            k[i] = (i == 0 ? 50 : k[i - 1]) * 2 / 3 + rsv / 3;
            d[i] = (i == 0 ? 50 : d[i - 1]) * 2 / 3 + k[i] / 3;
        }
        int end = n - 1;
        if (startdate != null && !startdate.trim().isEmpty()) {
            end = -1;
            for (int i = n - 1; i >= 0; i--) {
                if (dates.get(i).compareTo(startdate.trim()) <= 0) {
                    end = i;
                    break;
                }
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Math.max(0, end - count + 1); i <= end; i++) {
            double[] b = bars.get(i);
            JSONObject o = Json.obj("scode", s.code, "markettype", s.market, "codetype", 1,
                    "tdate", dates.get(i), "ttime", "150000", "aopen", Market.f2(b[0]), "ahigh", Market.f2(b[1]),
                    "alow", Market.f2(b[2]), "aclose", Market.f2(b[3]), "atrade", Market.f2(b[3]),
                    "yclose", Market.f2(i == 0 ? b[0] : close[i - 1]), "vol", (long) b[4], "amt", (float) b[5],
                    "istrade", 1);
            for (Map.Entry<String, double[]> e : ind.entrySet()) {
                o.put(e.getKey(), Market.f2(e.getValue()[i]));
            }
            o.put("ema_12", Market.f2(e12[i]));
            o.put("ema_26", Market.f2(e26[i]));
            o.put("dif", (float) Math.round(dif[i] * 1000) / 1000f);
            o.put("dea", (float) Math.round(dea[i] * 1000) / 1000f);
            o.put("macd", (float) Math.round(2 * (dif[i] - dea[i]) * 1000) / 1000f);
            o.put("prvk", Market.f2(k[i]));
            o.put("prvd", Market.f2(d[i]));
            o.put("prvj", Market.f2(3 * k[i] - 2 * d[i]));
            for (int p : new int[] {6, 12, 24}) {
                double up = 0;
                double all = 0;
                for (int j = Math.max(1, i - p + 1); j <= i; j++) {
                    double ch = close[j] - close[j - 1];
                    up += Math.max(0, ch);
                    all += Math.abs(ch);
                }
                o.put("rsi" + p, all == 0 ? 50f : Market.f2(up / all * 100));
            }
            rows.add(o);
        }
        return rows;
    }

    private static List<JSONObject> goldEyes(Sec s, Series x, int begin, int end) {
        List<JSONObject> rows = new ArrayList<>();
        for (int[] e : Market.goldEyes(x)) {
            if (e[0] >= begin && e[0] <= end) {
                rows.add(Json.obj("scode", s.code, "markettype", s.market, "codetype", 1, "goldeyetype", e[1],
                        "goldeyestatus", 1, "tdate", x.date[e[0]], "ttime", "150000"));
            }
        }
        return rows;
    }

    private static List<JSONObject> goldHoles(Sec s, Series x, int begin, int end) {
        int[] st = Market.goldHoles(x);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Math.max(0, begin); i <= end; i++) {
            if (st[i] != 0) {
                rows.add(Json.obj("scode", s.code, "markettype", s.market, "codetype", 1, "goldholestatus", st[i],
                        "goldholeflag", 1, "tdate", x.date[i], "ttime", "150000"));
            }
        }
        return rows;
    }

    private static List<JSONObject> goldLines(Sec s, Series x, int begin, int end) {
        double[] ema = Market.ema(x.close, 10, x.n);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = Math.max(1, begin); i <= end; i++) {
            String flag = x.close[i] > ema[i] && ema[i] > ema[i - 1] ? "1"
                    : x.close[i] < ema[i] && ema[i] < ema[i - 1] ? "-1" : "0";
            rows.add(Json.obj("scode", s.code, "markettype", String.valueOf(s.market), "codetype", "1",
                    "ngoldlineval", String.format("%.2f", ema[i] + x.rawAdd[i]),
                    "lgoldlineval", String.format("%.2f", ema[i - 1] + x.rawAdd[i - 1]),
                    "tdate", x.date[i], "trendflag", flag, "ttime", "150000"));
        }
        return rows;
    }

    /** The dynamic value band: MA20 and two deviations either side (model.mymodel.dynamicval). */
    private static List<JSONObject> dynamicvals(Sec s, Series x, int begin, int end) {
        List<JSONObject> rows = new ArrayList<>();
        double[] mid = Market.ma(x.close, 20, x.n);
        String[] prev = null;
        for (int i = Math.max(0, begin - 1); i <= end; i++) {
            double var = 0;
            int n = 0;
            for (int k = Math.max(0, i - 19); k <= i; k++) {
                var += (x.close[k] - mid[i]) * (x.close[k] - mid[i]);
                n++;
            }
            double sd = Math.sqrt(var / n);
            double add = x.rawAdd[i];
            String[] v = {String.format("%.2f", mid[i] + add), String.format("%.2f", mid[i] + 2 * sd + add),
                    String.format("%.2f", mid[i] + sd + add), String.format("%.2f", mid[i] - sd + add),
                    String.format("%.2f", mid[i] - 2 * sd + add)};
            if (i >= begin) {
                String[] l = prev == null ? v : prev;
                rows.add(Json.obj("scode", s.code, "markettype", String.valueOf(s.market), "codetype", "1",
                        "tdate", x.date[i], "ttime", "150000", "key", s.key(), "man_bm", "20",
                        "nmaval", v[0], "nman_times1", v[1], "nman_times2", v[2], "nman_times3", v[3], "nman_times4", v[4],
                        "lmaval", l[0], "lman_times1", l[1], "lman_times2", l[2], "lman_times3", l[3], "lman_times4", l[4],
                        "rtime", x.date[i]));
            }
            prev = v;
        }
        return rows;
    }

    // ---- lists

    /** marketstocks without stockid: the stocks (halted ones left out) by orderby, from..to. */
    private List<JSONObject> ranking(JSONObject pm) {
        List<JSONObject> rows = new ArrayList<>();
        for (Sec s : market.stocks) {
            if (!s.halted) {
                rows.add(market.marketStock(s));
            }
        }
        String orderby = pm.getString("orderby");
        Market.sortBy(rows, orderby == null || orderby.isEmpty() ? "atraderate" : orderby,
                !"asc".equalsIgnoreCase(pm.getString("ordertype")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rn", i + 1);
        }
        return Market.page(rows, intOf(pm.get("from"), 0), intOf(pm.get("to"), rows.size()));
    }

    /** stock_block: the plates of type (all when absent) by orderby (change), from..to. */
    private List<JSONObject> blocks(JSONObject pm, String orderbyDefault) {
        Integer type = pm.containsKey("type") ? intOf(pm.get("type"), 0) : null;
        List<JSONObject> rows = new ArrayList<>();
        for (Plate p : market.plates) {
            if (type == null || type == 0 || p.type == type) {
                rows.add(market.stockBlock(p));
            }
        }
        String orderby = pm.getString("orderby");
        if (orderby == null || orderby.isEmpty()) {
            orderby = orderbyDefault == null ? "atraderate" : orderbyDefault;
        }
        Market.sortBy(rows, orderby, !"asc".equalsIgnoreCase(pm.getString("ordertype")));
        return Market.page(rows, intOf(pm.get("from"), 0), intOf(pm.get("to"), rows.size()));
    }

    // ---- GET

    /** The stocks by chip lock rate (orderby agencyNbsvolrate), from..to. */
    private Reply customStock(Request q) {
        List<JSONObject> rows = new ArrayList<>();
        for (Sec s : market.stocks) {
            rows.add(market.marketStock(s));
        }
        String orderby = q.query.get("orderby");
        Market.sortBy(rows, orderby == null || orderby.isEmpty() ? "agency1bsvolrate" : orderby,
                !"asc".equalsIgnoreCase(q.query.get("ordertype")));
        List<JSONObject> page = Market.page(rows, intOf(q.query.get("from"), 0), intOf(q.query.get("to"), rows.size()));
        return Reply.json(Json.obj("customstock", page));
    }

    /** The plates by chip lock rate; here the change (atraderate) is a fraction, as the chip-lock list reads it. */
    private Reply stockBlockGet(Request q) {
        JSONObject pm = new JSONObject(new HashMap<>(q.query));
        List<JSONObject> rows = blocks(pm, "agency1bsvolrate");
        for (JSONObject b : rows) {
            b.put("atraderate", (float) (Math.round(b.getDoubleValue("atraderate") * 100) / 1e4));
        }
        return Reply.json(Json.obj("stock_block", rows));
    }

    /** The stock list of the search: stocks and indexes. */
    private Reply stockList(Request q) {
        JSONArray list = new JSONArray();
        for (Sec s : market.listed()) {
            list.add(Json.obj("scode", s.code, "scodename", s.name, "la", s.pinyin, "markettype", s.market));
        }
        return Reply.json(Json.obj("stock_info", list));
    }

    /** The day's dragon-tiger list (GET, PGRequestService): the five stocks that moved most today, the largest first. */
    private Reply dragonTiger(Request q) {
        List<Sec> all = new ArrayList<>();
        for (Sec s : market.stocks) {
            if (!s.halted) {
                all.add(s);
            }
        }
        all.sort((a, b) -> Float.compare(Math.abs(market.quote(b).changeRate()), Math.abs(market.quote(a).changeRate())));
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(5, all.size()); i++) {
            Sec s = all.get(i);
            list.add(Json.obj("scode", s.code, "scodename", s.name, "markettype", s.market, "rnnum", i + 1));
        }
        return Reply.json(Json.obj("dragontiger", list));
    }
}
