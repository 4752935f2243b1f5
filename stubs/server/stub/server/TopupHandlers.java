/*
 * Stand-in for the maker's top-up and collection-account services: the Tenpay account check
 * (TRANSACTION 3), the saved top-up accounts (TRANSACTION 31/32, STORE 7/8), the collection
 * account query (TRANSACTION 26), the Alipay top-up mobile (STORE 4) and the mobile top-up price
 * list (STORE 5: "price|pay amount|..." in fen, the pay amount less the mobile product's discount).
 * Handlers of the stand-in server, answered from State:
 * rows("tenpay_accounts") {id, name}, rows("history_accounts") {user, type, arg} and
 * rows("collection_accounts") {user, account_info}.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TopupHandlers {
    static final int NO_TENPAY_ACCOUNT = 3101, PHONE_DISCOUNT_PERMILLE = 5;
    static final int[] PHONE_PRICES = {30, 50, 100};

    private TopupHandlers() { }

    static void register(StubServer s) {
        String t = StartupHandlers.TRANSACTION, store = PayHandlers.STORE;
        s.packet(t, "3", "", false, TopupHandlers::checkTenpay);
        s.packet(t, "31", "", false, c -> history(c, c.field(0), c.field(1), false));
        s.packet(store, "7", "", false, c -> history(c, c.field(0), c.field(1), true));
        s.packet(t, "32", "", false, c -> deleteHistory(c, false));
        s.packet(store, "8", "", false, c -> deleteHistory(c, true));
        s.packet(store, "4", "", false, c -> {
            return history(c, c.field(2), c.field(0), true);
        });
        s.packet(store, "5", "", false, c -> {
            StringBuilder prices = new StringBuilder();
            for (int yuan : PHONE_PRICES) {
                prices.append(prices.length() > 0 ? "|" : "").append(yuan * 100).append('|').append(yuan * 100 * (1000 - PHONE_DISCOUNT_PERMILLE) / 1000);
            }
            Map<String, Object> m = StubServer.ok();
            m.put("query_result", prices.toString());
            return m;
        });
        s.packet(t, "26", "", false, c -> {
            Map<String, Object> m = StubServer.ok();
            for (Map<String, Object> r : c.state.rows("collection_accounts")) {
                if (r.get("user").equals(c.field(0))) m.put("account_info", r.get("account_info"));
            }
            return m;
        });
    }

    /** "id|name": the Tenpay account must exist under this name. */
    static Object checkTenpay(StubServer.Call c) {
        for (Map<String, Object> r : c.state.rows("tenpay_accounts")) {
            if (r.get("id").equals(c.field(0))) {
                return r.get("name").equals(c.field(1)) ? StubServer.ok() : StubServer.err(NO_TENPAY_ACCOUNT, "the name does not match the Tenpay account");
            }
        }
        return StubServer.err(NO_TENPAY_ACCOUNT, "no such Tenpay account");
    }

    /** The user's saved accounts of this type, as product_args[] or a '|'-joined query_result. */
    static Object history(StubServer.Call c, String user, String type, boolean ian) {
        List<Object> args = new ArrayList<>();
        StringBuilder joined = new StringBuilder();
        for (Map<String, Object> r : c.state.rows("history_accounts")) {
            if (r.get("user").equals(user) && r.get("type").equals(type)) {
                args.add(State.map("product_arg", r.get("arg")));
                joined.append(joined.length() > 0 ? "|" : "").append(r.get("arg"));
            }
        }
        Map<String, Object> m = StubServer.ok();
        if (ian) m.put("query_result", joined.toString());
        else m.put("product_args", args);
        return m;
    }

    /** "user|type|account": forgets one saved account. */
    static Object deleteHistory(StubServer.Call c, boolean ian) {
        for (Iterator<Map<String, Object>> i = c.state.rows("history_accounts").iterator(); i.hasNext(); ) {
            Map<String, Object> r = i.next();
            if (r.get("user").equals(c.field(0)) && r.get("type").equals(c.field(1)) && r.get("arg").equals(c.field(2))) i.remove();
        }
        return StubServer.ok();
    }
}
