/*
 * Server stand-in: one user's paper trading account (SimulateApi): cash, orders, positions and
 * trades. Guarded by the State object's lock.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Paper {

    /** The money a new account starts with. */
    static final double START = 100000;

    boolean active;
    /** Free cash, and cash held for pending buy orders. */
    double cash;
    double frozen;
    int nextOrderId = 1;
    final List<Order> orders = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();
    /** By "code.market". */
    final Map<String, Position> positions = new LinkedHashMap<>();
    /** Total assets at the last look of each day. */
    final TreeMap<LocalDate, Double> assets = new TreeMap<>();

    /** oper: 1 buy, 0 sell (as STCMI / STTradeInfo number them). */
    static final class Order {
        int id;
        String key;
        String code;
        String name;
        int market;
        int oper;
        float price;
        long amount;
        String time;
        LocalDate date;
        /** Minute bars done when placed: later bars may fill it. */
        int minute;
        /** pending, filled, cancelled, expired. */
        String status = "pending";
        double held;
    }

    static final class Trade {
        String key;
        String code;
        String name;
        int market;
        int oper;
        float price;
        long amount;
        double money;
        double fee;
        String time;
        LocalDate date;
    }

    static final class Position {
        String key;
        String code;
        String name;
        int market;
        long shares;
        /** Cost of the shares held, fees included. */
        double cost;
        /** Shares held for pending sell orders. */
        long held;
        /** Shares bought by day (bought today cannot be sold today). */
        final Map<LocalDate, Long> bought = new TreeMap<>();
        String since;

        long sellable(LocalDate today) {
            return Math.max(0, shares - bought.getOrDefault(today, 0L) - held);
        }

        double avgCost() {
            return shares == 0 ? 0 : cost / shares;
        }
    }
}
