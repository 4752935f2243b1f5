/*
 * Stand-in for the maker's transfer and repayment services: the transfer config CGI
 * (leshua_config.cgi: query_banks, query_bank_settle_time, query_branch, query_bank_branch,
 * query_bank_code_abbr, query_check_code_rules) and the transfer query CGI (leshua_query.cgi:
 * query_order, query_transfer_orders_for_leshua). Orders themselves are made by PayHandlers (h).
 * Handlers of the stand-in server, answered from State.banks and State.orders.
 */
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TransferHandlers {
    /** The one province and city of the stand-in's bank rows: name, code. */
    static final String[] CITY = {"广东省", "44", "深圳市", "4403"};

    private TransferHandlers() { }

    static void register(StubServer s) {
        s.path("/cgi-bin/leshua_config.cgi", false, false, TransferHandlers::config);
        s.path("/cgi-bin/leshua_query.cgi", false, false, TransferHandlers::query);
    }

    static Object config(StubServer.Call c) {
        String cmd = c.param("cmd");
        if (!cmd.matches("query_banks|query_bank_settle_time|query_bank_code_abbr|query_branch|query_bank_branch|query_check_code_rules")) {
            return StubServer.err(AccountHandlers.BAD_INPUT, "未知请求：" + cmd);
        }
        List<Map<String, Object>> banks = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : c.state.banks.entrySet()) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("b", e.getValue()[0]);
            b.put("bv", e.getKey());
            if (cmd.equals("query_banks")) {
                // one row per bank and city where it has branches: bid names the row, p/c the province and city
                b.put("bid", e.getKey() + CITY[3]);
                b.put("p", CITY[0]);
                b.put("pv", CITY[1]);
                b.put("c", CITY[2]);
                b.put("cv", CITY[3]);
            } else if (cmd.equals("query_bank_settle_time")) {
                b.put("is_realtime", "1");
                b.put("settle_time", "T+0");
            } else if (cmd.equals("query_bank_code_abbr")) {
                b.put("bank_code", e.getKey());
                b.put("bank_name", e.getValue()[0]);
                b.put("bank_abbr", e.getKey());
            }
            banks.add(b);
        }
        Map<String, Object> m = StubServer.ok();
        if (cmd.startsWith("query_bank") && !cmd.equals("query_bank_branch")) m.put("banks", banks);
        if (cmd.equals("query_banks")) m.put("ver", String.valueOf(c.state.banks.keySet().hashCode() & 0x7fffffff));
        // One branch per bank row (query_branch&bid=) or per bank (query_bank_branch&bv=).
        if (cmd.endsWith("branch")) {
            List<Map<String, Object>> branchs = new ArrayList<>();
            for (Map.Entry<String, Object[]> e : c.state.banks.entrySet()) {
                Map<String, Object> br = branch(e);
                if (br.get("bid").equals(c.param("bid")) || e.getKey().equals(c.param("bv"))) branchs.add(br);
            }
            m.put("branchs", branchs);
        }
        return m;
    }

    /** The one branch of a bank: bid (its row), br (name), brv (code). */
    static Map<String, Object> branch(Map.Entry<String, Object[]> bank) {
        String bid = bank.getKey() + CITY[3];
        return State.map("bid", bid, "br", bank.getValue()[0] + CITY[2] + "分行", "brv", bid + "01");
    }

    /** The name of the branch with this code (brv), "" for none. */
    static String branchName(State st, String brv) {
        for (Map.Entry<String, Object[]> e : st.banks.entrySet()) {
            Map<String, Object> br = branch(e);
            if (br.get("brv").equals(brv)) return (String) br.get("br");
        }
        return "";
    }

    static Object query(StubServer.Call c) {
        if (c.param("cmd").equals("query_order")) {
            Map<String, Object> o = c.state.order("pay_order_id", c.param("order_id"));
            if (o == null || !o.containsKey("_to_card")) return StubServer.err(PayHandlers.NO_ORDER, "转账订单不存在");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("transfer_info", o.get("product_desc"));
            r.put("deliver_desc", "1".equals(o.get("state")) ? "已付款" : "未付款");
            r.put("time", o.get("create_time"));
            r.put("amount", o.get("product_amount"));
            Map<String, Object> m = StubServer.ok();
            m.put("query_result", r);
            return m;
        }
        if (!c.param("cmd").equals("query_transfer_orders_for_leshua")) return StubServer.err(AccountHandlers.BAD_INPUT, "未知请求");
        State.User u = c.state.user(c.param("name"));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        int count = c.param("count").matches("\\d{1,6}") ? Integer.parseInt(c.param("count")) : 20;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : c.state.orders) {
            if (list.size() >= count || !u.uin.equals(o.get("_uin")) || !o.containsKey("_to_card") || ((String) o.get("create_time")).compareTo(c.param("start_time")) < 0) continue;
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("create_time", o.get("create_time"));
            r.put("goods_name", o.get("product_name"));
            r.put("goods_detail", o.get("product_desc"));
            r.put("goods_provider", "");
            r.put("amount", o.get("product_amount"));
            r.put("pay_amount", o.get("amount"));
            r.put("application_id", o.get("product_id"));
            r.put("application_user_id", u.uin);
            r.put("card_id", o.get("_to_card"));
            r.put("mach_id", o.get("merchant_uid"));
            r.put("mach_order_id", o.get("merchant_order_id"));
            r.put("deduct_transaction_id", o.get("lepos_merchant_id"));
            r.put("deduct_order_id", o.get("lepos_order_id"));
            list.add(r);
        }
        Map<String, Object> m = StubServer.ok();
        m.put("pay_records", list);
        return m;
    }
}
