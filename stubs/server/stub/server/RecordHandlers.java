/*
 * Stand-in for the maker's record services: orders by time window (10, and the old server's 58),
 * settlement bills by day (27), one order (30) and the wallet's transaction record pages (38).
 * Each server lists its own orders (the old server those with from_old "1").
 * Handlers of the stand-in server, read from State.orders (keys starting with "_" stay here).
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecordHandlers {
    static final String T = StartupHandlers.TRANSACTION, OLD = "leshua_proxy.cgi";
    static final int PAGE = 10;

    private RecordHandlers() { }

    static void register(StubServer s) {
        s.packet(T, "10", "", false, c -> window(c, "orders", false));
        s.packet(OLD, "58", "", false, c -> window(c, "orders", true));
        s.packet(T, "27", "", false, c -> window(c, "bills", false));
        s.packet(T, "30", "", false, RecordHandlers::order);
        s.packet(T, "38", "", false, RecordHandlers::transRecords);
    }

    static Map<String, Object> view(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : o.entrySet()) if (!e.getKey().startsWith("_")) v.put(e.getKey(), e.getValue());
        return v;
    }

    /** The old server's names for the same order. */
    static Map<String, Object> oldView(Map<String, Object> o) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("mach_id", o.get("merchant_uid"));
        v.put("mach_order_id", o.get("merchant_order_id"));
        v.put("application_id", o.get("product_id"));
        v.put("goods_name", o.get("product_name"));
        v.put("goods_detail", o.get("product_desc"));
        v.put("goods_provider", "");
        v.put("amount", o.get("product_amount"));
        v.put("pay_amount", o.get("amount"));
        v.put("pay_way", o.get("pay_type"));
        v.put("create_time", o.get("create_time"));
        v.put("expired", o.get("expired"));
        v.put("step", o.get("state"));
        v.put("delivery_info", o.get("deliver_info"));
        v.put("delivery_time", o.get("deliver_time"));
        v.put("pay_order_id", o.get("pay_order_id"));
        return v;
    }

    /** user|start|end|count: newest first, start <= create_time < end; bills are paid orders summed per day. */
    static Object window(StubServer.Call c, String key, boolean old) {
        State.User u = c.state.user(c.field(0));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        String start = c.field(1), end = c.field(2);
        int count;
        try {
            count = Integer.parseInt(c.field(3));
        } catch (NumberFormatException e) {
            return StubServer.err(AccountHandlers.BAD_INPUT, "数量有误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> o : c.state.orders) {
            String t = (String) o.get("create_time");
            if (!u.uin.equals(o.get("_uin")) || "8".equals(o.get("state")) || old != "1".equals(o.get("from_old")) || t.compareTo(start) < 0 || t.compareTo(end) >= 0) continue;
            if (key.equals("orders")) {
                if (list.size() < count) list.add(old ? oldView(o) : view(o));
            } else if ("1".equals(o.get("state"))) {
                Map<String, Object> d = days.computeIfAbsent(t.substring(0, 10), k -> {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("create_time", k);
                    b.put("amount", 0L);
                    b.put("settle_amount", 0L);
                    b.put("count", 0);
                    b.put("state", "1");
                    return b;
                });
                d.put("amount", (Long) d.get("amount") + Long.parseLong((String) o.get("amount")));
                d.put("settle_amount", (Long) d.get("settle_amount") + Long.parseLong((String) o.get("product_amount")));
                d.put("count", (Integer) d.get("count") + 1);
            }
        }
        for (Map<String, Object> d : days.values()) {
            if (list.size() >= count) break;
            d.put("amount", String.valueOf(d.get("amount")));
            d.put("settle_amount", String.valueOf(d.get("settle_amount")));
            d.put("count", String.valueOf(d.get("count")));
            list.add(d);
        }
        Map<String, Object> m = StubServer.ok();
        m.put(key, list);
        return m;
    }

    /** 30: order id (pay or merchant order id) -> order. */
    static Object order(StubServer.Call c) {
        Map<String, Object> o = c.state.order("pay_order_id", c.field(0));
        if (o == null) o = c.state.order("merchant_order_id", c.field(0));
        if (o == null) return StubServer.err(PayHandlers.NO_ORDER, "订单不存在");
        Map<String, Object> m = StubServer.ok();
        List<Map<String, Object>> one = new ArrayList<>();
        one.add(view(o));
        m.put("order", one); // the app reads order[] and the first one's state
        return m;
    }

    /** 38: user|last order id seen ("" first): the next page of paid orders, with the page's month and total. */
    static Object transRecords(StubServer.Call c) {
        State.User u = c.state.user(c.field(0));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        List<Map<String, Object>> page = new ArrayList<>();
        boolean after = c.field(1).isEmpty() || "-1".equals(c.field(1));
        int total = 0;
        long sum = 0;
        for (Map<String, Object> o : c.state.orders) {
            if (!u.uin.equals(o.get("_uin")) || !"1".equals(o.get("state"))) continue;
            total++;
            if (!after) {
                after = c.field(1).equals(o.get("pay_order_id"));
                continue;
            }
            if (page.size() >= PAGE) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("time", o.get("_pay_time"));
            r.put("order_id", o.get("pay_order_id"));
            r.put("product_name", o.get("product_name"));
            r.put("amount", o.get("amount"));
            r.put("state", o.get("state"));
            page.add(r);
            sum += Long.parseLong((String) o.get("amount"));
        }
        Map<String, Object> m = StubServer.ok();
        String first = page.isEmpty() ? State.now() : (String) page.get(0).get("time");
        m.put("orders", page);
        m.put("total_count", String.valueOf(total));
        m.put("year", first.substring(0, 4));
        m.put("month", first.substring(5, 7));
        m.put("total_amount", String.valueOf(sum));
        return m;
    }
}
