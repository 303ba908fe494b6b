/*
 * Server stand-in, the market: the securities of stocks.json, plates.json and contracts.json and
 * everything the quote answers compute from them.
 * Bars: each security walks from its previous close with a random generator seeded from its
 * code: the daily history (HISTORY trading days) walks back from the previous close, today's
 * minute bars (09:30, 09:31-11:30, 13:01-15:00) walk on from it, within the price limits. An
 * index moves with the float-weighted prices of its members. Trading days are the weekdays.
 * The clock: by default "today" is the latest weekday (Shanghai time) whose session has ended,
 * all its minute bars done; StubServer.setMarketClock puts it at a given moment instead, when
 * only the minutes up to that moment are done. News and live messages come out as the clock (or,
 * by default, the real time) passes their times.
 * From the bars come the quotes (price, order book, turnover), K-lines (raw and adjusted for the
 * dividends of stocks.json, with MA/MACD/KDJ/RSI), the fund flows (the share of the turnover
 * the institutions bought and sold each day, drawn from the same seed and leaning with the day's
 * move), the chip lock rates (their net share over 1-20 days), the gold eye (MA5 crossing MA10
 * on rising volume), gold line (EMA10 trend), gold hole (more than 15% under the 60-day high)
 * and the ratings (the MA5/MA10/MA20 trend).
 * Market ids: 1 SH, 2 SZ, 200 spot, 400 futures; plates are "code.0".
 */
package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Market implements State.Quotes {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    /** Trading days of daily history before today. */
    static final int HISTORY = 320;
    /** Minute bars of a full day. */
    static final int MINUTES = 241;
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter DASHED = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    enum Kind { INDEX, STOCK, SPOT, FUTURE, HK }

    /** One security. */
    static final class Sec {
        final String code;
        final int market;
        final String name;
        final String pinyin;
        final Kind kind;
        final float yclose;
        /** Shares (stocks), 0 otherwise. */
        final long shares;
        final long floatShares;
        final float[] fin;
        final List<Plate> plates = new ArrayList<>();
        final List<Sec> members = new ArrayList<>();
        final boolean halted;
        /** The daily price limit as a fraction. */
        final double limit;
        final double sigma;
        final long seed;
        /** Dividends: trading days ago and cash per share. */
        final int[] divDaysAgo;
        final float[] divCash;

        Sec(JSONObject o, Kind kind) {
            this.code = o.getString("code");
            this.market = o.getIntValue("market");
            this.name = o.getString("name");
            this.pinyin = o.getString("pinyin");
            this.kind = kind;
            this.yclose = o.getFloatValue("close");
            this.shares = Math.round(o.getDoubleValue("shares") * 1e8);
            this.floatShares = Math.round(o.getDoubleValue("float") * 1e8);
            JSONArray f = o.getJSONArray("fin");
            this.fin = new float[9];
            for (int i = 0; f != null && i < f.size() && i < 9; i++) {
                fin[i] = f.getFloatValue(i);
            }
            this.halted = o.getBooleanValue("halted");
            this.limit = kind == Kind.STOCK && (code.startsWith("300") || code.startsWith("688")) ? 0.2 : 0.1;
            this.sigma = kind == Kind.STOCK ? 0.021 : kind == Kind.INDEX ? 0.011 : 0.014;
            long h = 1125899906842597L;
            for (char ch : (code + "." + market).toCharArray()) {
                h = 31 * h + ch;
            }
            this.seed = h;
            JSONArray d = o.getJSONArray("dividends");
            int n = d == null ? 0 : d.size();
            divDaysAgo = new int[n];
            divCash = new float[n];
            for (int i = 0; i < n; i++) {
                divDaysAgo[i] = d.getJSONArray(i).getIntValue(0);
                divCash[i] = d.getJSONArray(i).getFloatValue(1);
            }
        }

        String key() {
            return code + "." + market;
        }

        /** "600000.SH" as the app's stock lists key it. */
        String listId() {
            return code + (market == 1 ? ".SH" : market == 2 ? ".SZ" : "." + market);
        }

        boolean isStock() {
            return kind == Kind.STOCK;
        }

        /** Float shares; an index's are its members'. */
        long floating() {
            long f = floatShares;
            for (Sec m : members) {
                f += m.floatShares;
            }
            return f;
        }

        float tick() {
            return 0.01f;
        }
    }

    /** One plate. */
    static final class Plate {
        final String code;
        final String name;
        final String shortName;
        final int type;
        final List<Sec> stocks = new ArrayList<>();

        Plate(JSONObject o) {
            code = o.getString("code");
            name = o.getString("name");
            shortName = o.getString("short");
            type = o.getIntValue("type");
        }

        String key() {
            return code + ".0";
        }
    }

    /** One minute bar. */
    static final class Bar {
        final String time;
        final float open;
        final float high;
        final float low;
        final float close;
        final long vol;
        final double amt;

        Bar(String time, float open, float high, float low, float close, long vol, double amt) {
            this.time = time;
            this.open = open;
            this.high = high;
            this.low = low;
            this.close = close;
            this.vol = vol;
            this.amt = amt;
        }
    }

    /** A security at the current moment of the clock. */
    static final class Quote {
        Sec sec;
        LocalDate date;
        /** The minute bars done so far (an empty list while halted or before the open). */
        List<Bar> bars;
        float yclose;
        float price;
        float open;
        float high;
        float low;
        long vol;
        double amt;
        long innerVol;
        long outerVol;
        /** S before the open, T trading, B the midday break, E closed, P halted. */
        String phase;
        /** HHmmss of the last minute done (of the open before it). */
        String time;

        float change() {
            return price - yclose;
        }

        /** Percent. */
        float changeRate() {
            return yclose == 0 ? 0 : (price - yclose) / yclose * 100;
        }

        boolean trading() {
            return "T".equals(phase);
        }
    }

    /**
     * Daily bars of one security: HISTORY past days and today when it has traded. Prices are
     * forward adjusted (the latest prices are real); raw() and back() give the other kinds.
     */
    static final class Series {
        int n;
        String[] date;
        double[] open;
        double[] high;
        double[] low;
        double[] close;
        long[] vol;
        double[] amt;
        /** Cash to add for the raw prices / for the back-adjusted prices. */
        double[] rawAdd;
        double[] backAdd;
        /** Fund flows: all buying, all selling, institutions buying and selling (yuan). */
        double[] allBuy;
        double[] allSell;
        double[] agencyBuy;
        double[] agencySell;
        double[] privateShare;

        double price(double[] p, int i, int adjust) {
            return adjust == 0 ? p[i] + rawAdd[i] : adjust == 1 ? p[i] : p[i] + rawAdd[i] + backAdd[i];
        }

        double net(int i) {
            return agencyBuy[i] - agencySell[i];
        }
    }

    final String updated;
    final List<Sec> indexes = new ArrayList<>();
    final List<Sec> stocks = new ArrayList<>();
    final List<Sec> contracts = new ArrayList<>();
    final List<Sec> hk = new ArrayList<>();
    final List<Plate> plates = new ArrayList<>();
    private final Map<String, Sec> byKey = new HashMap<>();
    private final Map<String, Plate> plateByKey = new HashMap<>();

    private volatile LocalDateTime clock;
    private final Map<String, double[][]> histories = new HashMap<>();
    private final Map<String, List<Bar>> dayBars = new HashMap<>();
    private final Map<String, Series> series = new HashMap<>();

    Market() {
        JSONObject data = (JSONObject) Json.resource("stocks.json");
        updated = data.getString("updated");
        JSONArray pl = (JSONArray) Json.resource("plates.json");
        for (int i = 0; i < pl.size(); i++) {
            Plate p = new Plate(pl.getJSONObject(i));
            plates.add(p);
            plateByKey.put(p.key(), p);
            plateByKey.put(p.code, p);
        }
        JSONArray st = data.getJSONArray("stocks");
        for (int i = 0; i < st.size(); i++) {
            Sec s = new Sec(st.getJSONObject(i), Kind.STOCK);
            stocks.add(s);
            byKey.put(s.key(), s);
            JSONArray ps = st.getJSONObject(i).getJSONArray("plates");
            for (int j = 0; ps != null && j < ps.size(); j++) {
                Plate p = plateByKey.get(ps.getString(j));
                if (p == null) {
                    throw new IllegalStateException("stocks.json: no plate " + ps.getString(j));
                }
                s.plates.add(p);
                p.stocks.add(s);
            }
        }
        JSONArray ix = data.getJSONArray("indexes");
        for (int i = 0; i < ix.size(); i++) {
            JSONObject o = ix.getJSONObject(i);
            Sec s = new Sec(o, Kind.INDEX);
            String members = o.getString("members");
            for (Sec m : stocks) {
                if ("SH".equals(members) ? m.market == 1
                        : "SZ".equals(members) ? m.market == 2 : m.market == 2 && m.code.startsWith(members)) {
                    s.members.add(m);
                }
            }
            indexes.add(s);
            byKey.put(s.key(), s);
        }
        JSONObject c = (JSONObject) Json.resource("contracts.json");
        for (String group : new String[] {"spot", "futures"}) {
            JSONArray list = c.getJSONArray(group);
            for (int i = 0; i < list.size(); i++) {
                Sec s = new Sec(list.getJSONObject(i), "spot".equals(group) ? Kind.SPOT : Kind.FUTURE);
                contracts.add(s);
                byKey.put(s.key(), s);
            }
        }
        JSONArray h = c.getJSONArray("hk");
        for (int i = 0; i < h.size(); i++) {
            JSONObject o = h.getJSONObject(i).clone();
            o.put("market", 0);
            hk.add(new Sec(o, Kind.HK));
        }
    }

    // ---- looking up

    /** By "code.market"; SH/SZ suffixes are taken too. */
    Sec sec(String key) {
        if (key == null) {
            return null;
        }
        key = key.trim();
        Sec s = byKey.get(key);
        if (s == null && key.endsWith(".SH")) {
            s = byKey.get(key.substring(0, key.length() - 3) + ".1");
        } else if (s == null && key.endsWith(".SZ")) {
            s = byKey.get(key.substring(0, key.length() - 3) + ".2");
        }
        return s;
    }

    Sec sec(String code, int market) {
        return code == null ? null : byKey.get(code.trim() + "." + market);
    }

    Plate plate(String key) {
        return key == null ? null : plateByKey.get(key.trim());
    }

    /** Stocks and indexes: what the app's stock lists and searches hold. */
    List<Sec> listed() {
        List<Sec> all = new ArrayList<>(indexes);
        all.addAll(stocks);
        return all;
    }

    // ---- the clock

    void setClock(LocalDateTime at) {
        clock = at;
    }

    private LocalDateTime now() {
        LocalDateTime c = clock;
        return c != null ? c : LocalDateTime.now(ZONE);
    }

    static LocalDate tradingDayOnOrBefore(LocalDate d) {
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
            d = d.minusDays(1);
        }
        return d;
    }

    /** The market date: the clock's trading day, or by default the latest one whose session has ended. */
    LocalDate today() {
        LocalDateTime t = now();
        LocalDate d = t.toLocalDate();
        if (clock == null && t.toLocalTime().isBefore(LocalTime.of(15, 0))) {
            d = d.minusDays(1);
        }
        return tradingDayOnOrBefore(d);
    }

    /** The moment of the clock, or null when the market date is simply closed. */
    LocalDateTime clockTime() {
        return clock;
    }

    /** The minute bars of day d of a series: today's so far, or a past day's. */
    List<Bar> minutesOf(Sec s, Series x, int d) {
        return d >= HISTORY ? quote(s).bars : pastMinutes(s, x, d);
    }

    /** Minute bars done at the clock. */
    int minutesDone() {
        LocalDateTime c = clock;
        if (c == null || !c.toLocalDate().equals(today())) {
            return MINUTES;
        }
        LocalTime t = c.toLocalTime();
        int m = t.getHour() * 60 + t.getMinute();
        if (m < 9 * 60 + 30) {
            return 0;
        }
        if (m < 11 * 60 + 30) {
            return 1 + m - (9 * 60 + 30);
        }
        if (m < 13 * 60) {
            return 121;
        }
        if (m < 15 * 60) {
            return 121 + m - 13 * 60;
        }
        return MINUTES;
    }

    /** HISTORY trading days before today and today, ascending. */
    LocalDate[] days() {
        LocalDate today = today();
        LocalDate[] d = new LocalDate[HISTORY + 1];
        d[HISTORY] = today;
        LocalDate x = today;
        for (int i = HISTORY - 1; i >= 0; i--) {
            x = tradingDayOnOrBefore(x.minusDays(1));
            d[i] = x;
        }
        return d;
    }

    /** The time label of minute i: "0930", "0931".."1130", "1301".."1500". */
    static String minuteTime(int i) {
        int m = i <= 120 ? 9 * 60 + 30 + i : 13 * 60 + (i - 120);
        return String.format("%02d%02d", m / 60, m % 60);
    }

    /** The minute index a trade at this moment of today belongs to, -1 before the open. */
    int minuteIndex() {
        return minutesDone() - 1;
    }

    // ---- generating

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static float f2(double v) {
        return (float) round2(v);
    }

    /** {open, high, low, close, vol, amt} of the daily history, forward adjusted; [.][HISTORY-1] is yesterday. */
    private double[][] history(Sec s) {
        synchronized (histories) {
            double[][] h = histories.get(s.key());
            if (h != null) {
                return h;
            }
            h = s.kind == Kind.INDEX ? indexHistory(s) : walkBack(s);
            histories.put(s.key(), h);
            return h;
        }
    }

    private static double[][] walkBack(Sec s) {
        int n = HISTORY;
        Random r = new Random(s.seed);
        double[] c = new double[n];
        double[] ret = new double[n];
        c[n - 1] = s.yclose;
        for (int i = n - 1; i > 0; i--) {
            double x = Math.max(-s.limit * 0.9, Math.min(s.limit * 0.9, r.nextGaussian() * s.sigma));
            ret[i] = x;
            c[i - 1] = round2(c[i] / (1 + x));
        }
        double[] o = new double[n];
        double[] hi = new double[n];
        double[] lo = new double[n];
        double[] v = new double[n];
        double[] a = new double[n];
        double turnover = 0.004 + 0.012 * r.nextDouble();
        double base = s.floatShares > 0 ? s.floatShares * turnover : 2e5 * (1 + r.nextDouble());
        for (int i = 0; i < n; i++) {
            double prev = i == 0 ? c[0] / (1 + r.nextGaussian() * s.sigma * 0.5) : c[i - 1];
            double up = prev * (1 + s.limit);
            double down = prev * (1 - s.limit);
            o[i] = round2(Math.max(down, Math.min(up, prev * (1 + r.nextGaussian() * s.sigma / 3))));
            hi[i] = round2(Math.min(up, Math.max(o[i], c[i]) * (1 + Math.abs(r.nextGaussian()) * s.sigma / 2)));
            lo[i] = round2(Math.max(down, Math.min(o[i], c[i]) * (1 - Math.abs(r.nextGaussian()) * s.sigma / 2)));
            v[i] = Math.round(base * (0.6 + 0.8 * r.nextDouble()) * (1 + Math.abs(ret[i]) / s.sigma * 0.4) / 100) * 100;
            a[i] = v[i] * (o[i] + hi[i] + lo[i] + c[i]) / 4;
        }
        return new double[][] {o, hi, lo, c, v, a};
    }

    private double[][] indexHistory(Sec s) {
        int n = HISTORY;
        double[][] out = new double[6][n];
        double[] w = weights(s);
        for (int k = 0; k < s.members.size(); k++) {
            double[][] m = history(s.members.get(k));
            double base = m[3][n - 1];
            for (int i = 0; i < n; i++) {
                for (int f = 0; f < 4; f++) {
                    out[f][i] += s.yclose * w[k] * m[f][i] / base;
                }
                out[4][i] += m[4][i];
                out[5][i] += m[5][i];
            }
        }
        for (int i = 0; i < n; i++) {
            for (int f = 0; f < 4; f++) {
                out[f][i] = round2(out[f][i]);
            }
        }
        return out;
    }

    /** The float-cap weights of an index's members at the previous close. */
    private static double[] weights(Sec s) {
        double[] w = new double[s.members.size()];
        double sum = 0;
        for (int k = 0; k < w.length; k++) {
            Sec m = s.members.get(k);
            w[k] = (double) m.floatShares * m.yclose;
            sum += w[k];
        }
        for (int k = 0; k < w.length; k++) {
            w[k] /= sum;
        }
        return w;
    }

    /** All MINUTES bars of today (empty for a halted stock). */
    private List<Bar> fullDay(Sec s, LocalDate date) {
        String key = s.key() + "@" + date;
        synchronized (dayBars) {
            List<Bar> bars = dayBars.get(key);
            if (bars != null) {
                return bars;
            }
            if (dayBars.size() > 2000) {
                dayBars.clear();
            }
            bars = s.kind == Kind.INDEX ? indexDay(s, date) : s.halted ? Collections.<Bar>emptyList() : walkDay(s, date);
            dayBars.put(key, bars);
            return bars;
        }
    }

    private static List<Bar> walkDay(Sec s, LocalDate date) {
        Random r = new Random(s.seed * 1_000_003L + date.toEpochDay());
        double up = s.yclose * (1 + s.limit);
        double down = s.yclose * (1 - s.limit);
        double drift = r.nextGaussian() * s.sigma * 0.6 / (MINUTES - 1);
        double minuteSigma = s.sigma * 0.6 / Math.sqrt(MINUTES - 1);
        double turnover = 0.004 + 0.012 * new Random(s.seed).nextDouble();
        double dayVol = (s.floatShares > 0 ? s.floatShares * turnover : 2e5) * (0.6 + 0.8 * r.nextDouble());
        List<Bar> bars = new ArrayList<>(MINUTES);
        double p = round2(Math.max(down, Math.min(up, s.yclose * (1 + r.nextGaussian() * s.sigma / 4))));
        long v0 = Math.max(100, Math.round(dayVol * 0.02 / 100) * 100);
        bars.add(new Bar(minuteTime(0), (float) p, (float) p, (float) p, (float) p, v0, v0 * p));
        for (int i = 1; i < MINUTES; i++) {
            double prev = p;
            p = round2(Math.max(down, Math.min(up, p * (1 + drift + r.nextGaussian() * minuteSigma))));
            double hi = round2(Math.min(up, Math.max(prev, p) * (1 + Math.abs(r.nextGaussian()) * minuteSigma / 3)));
            double lo = round2(Math.max(down, Math.min(prev, p) * (1 - Math.abs(r.nextGaussian()) * minuteSigma / 3)));
            double shape = 1 + 1.5 * Math.exp(-i / 20.0) + Math.exp(-(MINUTES - 1 - i) / 20.0);
            long v = Math.max(100, Math.round(dayVol / 300 * shape * (0.5 + r.nextDouble()) / 100) * 100);
            bars.add(new Bar(minuteTime(i), (float) prev, (float) hi, (float) lo, (float) p, v, v * (prev + p) / 2));
        }
        return bars;
    }

    private List<Bar> indexDay(Sec s, LocalDate date) {
        double[] w = weights(s);
        double[][] px = new double[4][MINUTES];
        long[] vol = new long[MINUTES];
        double[] amt = new double[MINUTES];
        for (int k = 0; k < s.members.size(); k++) {
            Sec m = s.members.get(k);
            List<Bar> mb = fullDay(m, date);
            for (int i = 0; i < MINUTES; i++) {
                Bar b = i < mb.size() ? mb.get(i) : null;
                double f = s.yclose * w[k] / m.yclose;
                px[0][i] += f * (b == null ? m.yclose : b.open);
                px[1][i] += f * (b == null ? m.yclose : b.high);
                px[2][i] += f * (b == null ? m.yclose : b.low);
                px[3][i] += f * (b == null ? m.yclose : b.close);
                vol[i] += b == null ? 0 : b.vol;
                amt[i] += b == null ? 0 : b.amt;
            }
        }
        List<Bar> bars = new ArrayList<>(MINUTES);
        for (int i = 0; i < MINUTES; i++) {
            bars.add(new Bar(minuteTime(i), f2(px[0][i]), f2(px[1][i]), f2(px[2][i]), f2(px[3][i]), vol[i], amt[i]));
        }
        return bars;
    }

    // ---- quotes

    Quote quote(Sec s) {
        Quote q = new Quote();
        q.sec = s;
        q.date = today();
        q.yclose = s.yclose;
        int done = minutesDone();
        List<Bar> all = fullDay(s, q.date);
        q.bars = all.subList(0, Math.min(done, all.size()));
        if (q.bars.isEmpty()) {
            q.price = q.open = q.high = q.low = s.yclose;
        } else {
            q.open = q.bars.get(0).open;
            q.high = q.bars.get(0).high;
            q.low = q.bars.get(0).low;
            float prev = s.yclose;
            for (Bar b : q.bars) {
                q.high = Math.max(q.high, b.high);
                q.low = Math.min(q.low, b.low);
                q.vol += b.vol;
                q.amt += b.amt;
                if (b.close >= prev) {
                    q.outerVol += b.vol;
                } else {
                    q.innerVol += b.vol;
                }
                prev = b.close;
            }
            q.price = q.bars.get(q.bars.size() - 1).close;
        }
        q.phase = s.halted ? "P" : done == 0 ? "S" : done == 121 && clock != null ? "B" : done >= MINUTES ? "E" : "T";
        q.time = (done == 0 ? "0915" : minuteTime(done - 1)) + "00";
        return q;
    }

    @Override
    public float[] priceAndClose(String stockId, int marketId) {
        Sec s = sec(stockId, marketId);
        if (s == null) {
            return null;
        }
        Quote q = quote(s);
        return new float[] {q.price, q.yclose};
    }

    /** The five bid and ask levels: {bid prices, bid volumes, ask prices, ask volumes}. */
    float[][] book(Quote q) {
        float[][] b = new float[4][5];
        if (q.sec.kind == Kind.INDEX || q.sec.halted) {
            return b;
        }
        Random r = new Random(q.sec.seed + q.date.toEpochDay() * 31 + q.bars.size());
        float up = f2(q.yclose * (1 + q.sec.limit));
        float down = f2(q.yclose * (1 - q.sec.limit));
        for (int k = 0; k < 5; k++) {
            float bid = f2(q.price - 0.01 * k);
            float ask = f2(q.price + 0.01 * (k + 1));
            b[0][k] = bid >= down ? bid : 0;
            b[2][k] = ask <= up ? ask : 0;
            b[1][k] = b[0][k] == 0 ? 0 : (1 + r.nextInt(400)) * 100;
            b[3][k] = b[2][k] == 0 ? 0 : (1 + r.nextInt(400)) * 100;
        }
        return b;
    }

    // ---- daily series

    /** The daily bars up to today (today included once it has traded). */
    Series series(Sec s) {
        LocalDate today = today();
        int done = minutesDone();
        String key = s.key() + "@" + today + "@" + done;
        synchronized (series) {
            Series x = series.get(key);
            if (x != null) {
                return x;
            }
            if (series.size() > 1000) {
                series.clear();
            }
            x = buildSeries(s, today);
            series.put(key, x);
            return x;
        }
    }

    private Series buildSeries(Sec s, LocalDate today) {
        double[][] h = history(s);
        Quote q = quote(s);
        boolean withToday = !q.bars.isEmpty();
        LocalDate[] days = days();
        Series x = new Series();
        x.n = HISTORY + (withToday ? 1 : 0);
        x.date = new String[x.n];
        x.open = new double[x.n];
        x.high = new double[x.n];
        x.low = new double[x.n];
        x.close = new double[x.n];
        x.vol = new long[x.n];
        x.amt = new double[x.n];
        x.rawAdd = new double[x.n];
        x.backAdd = new double[x.n];
        for (int i = 0; i < HISTORY; i++) {
            x.date[i] = days[i].format(YMD);
            x.open[i] = h[0][i];
            x.high[i] = h[1][i];
            x.low[i] = h[2][i];
            x.close[i] = h[3][i];
            x.vol[i] = (long) h[4][i];
            x.amt[i] = h[5][i];
        }
        if (withToday) {
            x.date[HISTORY] = today.format(YMD);
            x.open[HISTORY] = q.open;
            x.high[HISTORY] = q.high;
            x.low[HISTORY] = q.low;
            x.close[HISTORY] = q.price;
            x.vol[HISTORY] = q.vol;
            x.amt[HISTORY] = q.amt;
        }
        for (int d = 0; d < s.divDaysAgo.length; d++) {
            int ex = HISTORY - s.divDaysAgo[d];
            for (int i = 0; i < x.n; i++) {
                if (i < ex) {
                    x.rawAdd[i] += s.divCash[d];
                } else {
                    x.backAdd[i] += s.divCash[d];
                }
            }
        }
        x.allBuy = new double[x.n];
        x.allSell = new double[x.n];
        x.agencyBuy = new double[x.n];
        x.agencySell = new double[x.n];
        x.privateShare = new double[x.n];
        Random r = new Random(s.seed ^ 0x5DEECE66DL);
        for (int i = 0; i < x.n; i++) {
            if (i == HISTORY) {
                r = new Random(s.seed ^ today.toEpochDay());
            }
            double ret = i == 0 ? 0 : (x.close[i] - x.close[i - 1]) / x.close[i - 1];
            double lean = Math.tanh(ret / s.sigma);
            double u1 = r.nextDouble();
            double u2 = r.nextDouble();
            x.privateShare[i] = 0.2 + 0.2 * r.nextDouble();
            x.allBuy[i] = x.amt[i] * (0.5 + 0.08 * lean);
            x.allSell[i] = x.amt[i] - x.allBuy[i];
            x.agencyBuy[i] = x.allBuy[i] * (0.25 + 0.1 * u1 + 0.05 * lean);
            x.agencySell[i] = x.allSell[i] * (0.25 + 0.1 * u2 - 0.05 * lean);
        }
        return x;
    }

    /** Minute bars of past day d (raw prices): a walk from the day before, bent to end at the day's close. */
    static List<Bar> pastMinutes(Sec s, Series x, int d) {
        Random r = new Random(s.seed * 7 + x.date[d].hashCode());
        double from = x.price(x.close, d - 1, 0);
        double open = x.price(x.open, d, 0);
        double close = x.price(x.close, d, 0);
        double hiCap = x.price(x.high, d, 0);
        double loCap = x.price(x.low, d, 0);
        double[] p = new double[MINUTES];
        p[0] = open;
        for (int i = 1; i < MINUTES; i++) {
            p[i] = p[i - 1] * (1 + r.nextGaussian() * s.sigma / 16);
        }
        double bend = Math.log(close / p[MINUTES - 1]);
        List<Bar> bars = new ArrayList<>();
        double prev = from;
        double volEach = x.vol[d] / (double) MINUTES;
        for (int i = 0; i < MINUTES; i++) {
            double v = Math.max(loCap, Math.min(hiCap, p[i] * Math.exp(bend * i / (MINUTES - 1.0))));
            float c = f2(i == MINUTES - 1 ? close : v);
            long vol = Math.max(100, Math.round(volEach * (0.5 + r.nextDouble()) / 100) * 100);
            float o = f2(i == 0 ? open : prev);
            bars.add(new Bar(minuteTime(i), o, Math.max(o, c), Math.min(o, c), c, vol, vol * c));
            prev = c;
        }
        return bars;
    }

    /** A daily, weekly or monthly bar; date is its last day (yyyyMMdd). */
    static final class KBar {
        String date;
        double open;
        double high;
        double low;
        double close;
        long vol;
        double amt;
    }

    /** The bars of a period ("day", "week", "month") up to day last, adjust 0 raw, 1 forward, 2 back. */
    static List<KBar> kbars(Series x, String period, int adjust, int last) {
        List<KBar> out = new ArrayList<>();
        String group = null;
        for (int i = 0; i <= last && i < x.n; i++) {
            LocalDate d = LocalDate.parse(x.date[i], YMD);
            String g = "week".equals(period) ? d.with(DayOfWeek.MONDAY).toString()
                    : "month".equals(period) ? x.date[i].substring(0, 6) : x.date[i];
            double h = x.price(x.high, i, adjust);
            double l = x.price(x.low, i, adjust);
            if (!g.equals(group)) {
                group = g;
                KBar b = new KBar();
                b.open = x.price(x.open, i, adjust);
                b.high = h;
                b.low = l;
                out.add(b);
            }
            KBar b = out.get(out.size() - 1);
            b.high = Math.max(b.high, h);
            b.low = Math.min(b.low, l);
            b.close = x.price(x.close, i, adjust);
            b.vol += x.vol[i];
            b.amt += x.amt[i];
            b.date = x.date[i];
        }
        return out;
    }

    /** The index of the last bar on or before a yyyyMMdd date, -1 when none. */
    static int indexOnOrBefore(Series x, String ymd) {
        for (int i = x.n - 1; i >= 0; i--) {
            if (x.date[i].compareTo(ymd) <= 0) {
                return i;
            }
        }
        return -1;
    }

    static double[] ma(double[] v, int n, int len) {
        double[] out = new double[len];
        double sum = 0;
        for (int i = 0; i < len; i++) {
            sum += v[i];
            if (i >= n) {
                sum -= v[i - n];
            }
            out[i] = sum / Math.min(i + 1, n);
        }
        return out;
    }

    static double[] ema(double[] v, int n, int len) {
        double[] out = new double[len];
        for (int i = 0; i < len; i++) {
            out[i] = i == 0 ? v[0] : (2 * v[i] + (n - 1) * out[i - 1]) / (n + 1);
        }
        return out;
    }

    static double[] longs(long[] v, int len) {
        double[] d = new double[len];
        for (int i = 0; i < len; i++) {
            d[i] = v[i];
        }
        return d;
    }

    /** Sum of the institutions' net buying over the n days up to i as a percent of the turnover. */
    static float lockRate(Series x, int i, int n) {
        double net = 0;
        double amt = 0;
        for (int k = Math.max(0, i - n + 1); k <= i; k++) {
            net += x.net(k);
            amt += x.amt[k];
        }
        return amt == 0 ? 0 : f2(net / amt * 100);
    }

    /** Days in a row of net institution buying (positive) or selling (negative) up to i. */
    static int continueDays(Series x, int i) {
        if (i < 0) {
            return 0;
        }
        boolean in = x.net(i) >= 0;
        int n = 0;
        for (int k = i; k >= 0 && (x.net(k) >= 0) == in; k--) {
            n++;
        }
        return in ? n : -n;
    }

    /** Score 0-1000 of the net buying of day i. */
    static int score(Series x, int i) {
        return x.amt[i] == 0 ? 500 : (int) Math.round(500 + 500 * Math.tanh((x.allBuy[i] - x.allSell[i]) / x.amt[i] * 8));
    }

    /** 买入 (MA5 crossed over MA10 in the last 3 days, above MA20), 持仓, 卖出, 清仓, or 停牌. */
    String rating(Sec s) {
        if (s.halted) {
            return "停牌";
        }
        Series x = series(s);
        int n = x.n;
        double[] ma5 = ma(x.close, 5, n);
        double[] ma10 = ma(x.close, 10, n);
        double[] ma20 = ma(x.close, 20, n);
        for (int i = n - 1; i >= n - 3; i--) {
            boolean crossUp = ma5[i] > ma10[i] && ma5[i - 1] <= ma10[i - 1];
            boolean crossDown = ma5[i] < ma10[i] && ma5[i - 1] >= ma10[i - 1];
            if (crossUp && x.close[n - 1] > ma20[n - 1]) {
                return "买入";
            }
            if (crossDown) {
                return "卖出";
            }
        }
        return ma5[n - 1] > ma10[n - 1] ? "持仓" : "清仓";
    }

    /** Gold eyes: {index, type} with type 1 (MA5 over MA10 on volume) or 2 (MA5 under MA10). */
    static List<int[]> goldEyes(Series x) {
        List<int[]> eyes = new ArrayList<>();
        double[] ma5 = ma(x.close, 5, x.n);
        double[] ma10 = ma(x.close, 10, x.n);
        double[] vma5 = ma(longs(x.vol, x.n), 5, x.n);
        for (int i = 10; i < x.n; i++) {
            if (ma5[i] > ma10[i] && ma5[i - 1] <= ma10[i - 1] && x.vol[i] > vma5[i - 1] * 1.1) {
                eyes.add(new int[] {i, 1});
            } else if (ma5[i] < ma10[i] && ma5[i - 1] >= ma10[i - 1]) {
                eyes.add(new int[] {i, 2});
            }
        }
        return eyes;
    }

    /** Per day: 1 in a gold hole (over 15% under the 60-day high), 2 the day it climbs back over MA10, else 0. */
    static int[] goldHoles(Series x) {
        int[] st = new int[x.n];
        double[] ma10 = ma(x.close, 10, x.n);
        boolean in = false;
        for (int i = 0; i < x.n; i++) {
            double high = 0;
            for (int k = Math.max(0, i - 59); k <= i; k++) {
                high = Math.max(high, x.high[k]);
            }
            boolean deep = x.close[i] < high * 0.85;
            if (deep && !in) {
                in = true;
            }
            if (in && x.close[i] > ma10[i] && i > 0 && x.close[i - 1] <= ma10[i - 1]) {
                st[i] = 2;
                in = false;
            } else if (in) {
                st[i] = 1;
            }
        }
        return st;
    }

    // ---- answers shared by both APIs

    /** bean.MarketStock of a security now. */
    JSONObject marketStock(Sec s) {
        Quote q = quote(s);
        Series x = series(s);
        int last = x.n - 1;
        double[] ma20 = ma(x.close, 20, x.n);
        double[] vma5 = ma(longs(x.vol, x.n), 5, x.n);
        float limitUp = f2(q.yclose * (1 + s.limit));
        float limitDown = f2(q.yclose * (1 - s.limit));
        JSONObject o = Json.obj("scode", s.code, "markettype", s.market, "scodename", s.name,
                "atrade", q.price, "aopen", q.open, "ahigh", q.high, "alow", q.low, "aclose", q.price,
                "yclose", q.yclose, "atradechangevalue", f2(q.change()), "atraderate", f2(q.changeRate()),
                "perate", f2(q.changeRate()),
                "aopenrate", q.bars.isEmpty() ? 0f : f2((q.open - q.yclose) / q.yclose * 100),
                "amplitude", q.bars.isEmpty() ? 0f : f2((q.high - q.low) / q.yclose * 100),
                "amt", (float) q.amt, "istrade", s.halted ? 0 : 1, "tradingphasecode", q.phase + "1",
                "h20aclose", f2(ma20[last]), "pj", rating(s),
                "trend", x.close[last] > ma20[last] ? 1 : x.close[last] < ma20[last] ? -1 : 0,
                "dynamicval", (int) Math.min(100, Math.round(50 * x.vol[last] / Math.max(1, vma5[last]))),
                "continuedays", continueDays(x, last));
        if (s.isStock()) {
            o.put("voltradablearate", f2(100.0 * q.vol / s.floatShares));
            o.put("tradableashare", (float) s.floatShares);
            o.put("eps", s.fin[0]);
            o.put("islimitup", !s.halted && q.price >= limitUp ? 1 : 0);
            o.put("nowislimitup", !s.halted && q.price >= limitUp ? 1 : 0);
            o.put("islimitdown", !s.halted && q.price <= limitDown ? 1 : 0);
            StringBuilder concept = new StringBuilder();
            for (Plate p : s.plates) {
                if (p.type == 1 && !o.containsKey("bname")) {
                    o.put("bname", p.name);
                }
                concept.append(concept.length() == 0 ? "" : ",").append(p.name);
            }
            o.put("concept", concept.toString());
        } else {
            o.put("voltradablearate", s.floating() > 0 ? f2(100.0 * q.vol / s.floating()) : 0f);
        }
        for (int n : new int[] {1, 3, 5, 10, 20}) {
            o.put("agency" + n + "bsvolrate", lockRate(x, last, n));
        }
        List<int[]> eyes = goldEyes(x);
        int yellow = 0;
        int green = 0;
        for (int[] e : eyes) {
            if (e[0] > last - 60) {
                if (e[1] == 1) {
                    yellow++;
                } else {
                    green++;
                }
            }
        }
        o.put("goldyelloweyenum", yellow);
        o.put("goldGreeneyenum", green);
        int[] holes = goldHoles(x);
        int holeCount = 0;
        for (int i = Math.max(1, last - 59); i <= last; i++) {
            if (holes[i] == 1 && holes[i - 1] == 0) {
                holeCount++;
            }
        }
        o.put("goldholenum", holeCount);
        String[] hole = lastHole(x, holes);
        if (hole != null) {
            o.put("goldholestartdate", hole[0]);
            o.put("goldholestopdate", hole[1]);
        }
        return o;
    }

    /** {start, stop} yyyyMMdd of the latest gold hole, or null. */
    static String[] lastHole(Series x, int[] holes) {
        for (int i = x.n - 1; i >= 0; i--) {
            if (holes[i] != 0) {
                int stop = i;
                int start = i;
                while (start > 0 && holes[start - 1] == 1) {
                    start--;
                }
                return new String[] {x.date[start], x.date[stop]};
            }
        }
        return null;
    }

    /** bean.StockBlock of a plate now, its stocks by change, highest first. */
    JSONObject stockBlock(Plate p) {
        double cap = 0;
        double weighted = 0;
        double[] net = new double[5];
        double[] amt = new double[5];
        int[] days = {1, 3, 5, 10, 20};
        List<JSONObject> members = new ArrayList<>();
        double dayNet = 0;
        for (Sec s : p.stocks) {
            Quote q = quote(s);
            Series x = series(s);
            double c = (double) s.floatShares * s.yclose;
            cap += c;
            weighted += c * q.changeRate();
            for (int k = 0; k < 5; k++) {
                for (int i = Math.max(0, x.n - days[k]); i < x.n; i++) {
                    net[k] += x.net(i);
                    amt[k] += x.amt[i];
                }
            }
            dayNet += x.net(x.n - 1);
            members.add(marketStock(s));
        }
        members.sort((a, b) -> Float.compare(b.getFloatValue("atraderate"), a.getFloatValue("atraderate")));
        JSONObject o = Json.obj("bcode", p.code, "bname", p.name, "simplename", p.shortName,
                "blocktype", String.valueOf(p.type), "markettype", 0,
                "atraderate", cap == 0 ? 0f : f2(weighted / cap), "blockstocks", p.stocks.size(),
                "cnt", p.stocks.size(), "block_stocks", members, "block_stocks_num", members.size(),
                "fixvalue", "0", "calstatus", "1", "continuedays", dayNet >= 0 ? 1 : -1,
                "rtime", quote(p.stocks.get(0)).time);
        for (int k = 0; k < 5; k++) {
            o.put("agency" + days[k] + "bsvolrate", amt[k] == 0 ? 0f : f2(net[k] / amt[k] * 100));
        }
        return o;
    }

    /** Sorts JSON rows by a numeric field; rows without it go last. */
    static void sortBy(List<JSONObject> rows, String field, boolean desc) {
        rows.sort((a, b) -> {
            Double x = a.getDouble(field);
            Double y = b.getDouble(field);
            if (x == null || y == null) {
                return x == null ? (y == null ? 0 : 1) : -1;
            }
            return desc ? Double.compare(y, x) : Double.compare(x, y);
        });
    }

    static <T> List<T> page(List<T> all, int from, int to) {
        from = Math.max(0, Math.min(from, all.size()));
        to = Math.max(from, Math.min(to, all.size()));
        return new ArrayList<>(all.subList(from, to));
    }

    /** Counts of {rising, falling, flat} stocks of an index's members now. */
    int[] breadth(Sec index) {
        int[] c = new int[3];
        for (Sec m : index.members) {
            Quote q = quote(m);
            c[q.price > q.yclose ? 0 : q.price < q.yclose ? 1 : 2]++;
        }
        return c;
    }

    /** "yyyy-MM-dd HH:mm:ss" of the clock's last minute today. */
    String stamp(Quote q) {
        return q.date.format(DASHED) + " " + q.time.substring(0, 2) + ":" + q.time.substring(2, 4) + ":" + q.time.substring(4, 6);
    }

    /** The picks of the combinations: 1 gold (steady trend), 2 diamond (momentum). */
    Map<String, Object> pick(int type) {
        Sec best = null;
        double bestScore = -1e9;
        for (Sec s : stocks) {
            if (s.halted) {
                continue;
            }
            Series x = series(s);
            int i = x.n - 1;
            double[] ma20 = ma(x.close, 20, x.n);
            double score;
            if (type == 1) {
                double ret20 = x.close[i] / x.close[i - 20] - 1;
                double var = 0;
                for (int k = i - 19; k <= i; k++) {
                    double r = x.close[k] / x.close[k - 1] - 1;
                    var += r * r;
                }
                score = x.close[i] > ma20[i] ? ret20 / Math.sqrt(var / 20 + 1e-9) : -1e6 + ret20;
            } else {
                score = x.close[i] / x.close[i - 5] - 1 + lockRate(x, i, 5) / 100.0;
            }
            if (score > bestScore) {
                bestScore = score;
                best = s;
            }
        }
        Series x = series(best);
        int since = Math.max(0, x.n - 1 - (type == 1 ? 20 : 5));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("sec", best);
        m.put("date", x.date[since]);
        m.put("rise", (float) ((x.close[x.n - 1] / x.close[since] - 1) * 100));
        return m;
    }
}
