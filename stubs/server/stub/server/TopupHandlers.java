/*
 * Stand-in for the maker's top-up and collection-account services: the Tenpay account check
 * (TRANSACTION 3), the saved top-up accounts (TRANSACTION 31/32, STORE 7/8), the collection
 * account query (TRANSACTION 26: the account_info object) and setting (secure J: Base64 of {"account_info":{...}}), the Alipay top-up mobile (STORE 4) and the mobile top-up price
 * list (STORE 5: "price|pay amount|..." in fen, the pay amount less the mobile product's discount),
 * the banks whose credit cards can be repaid (TRANSACTION 12: State.banks with the credit flag) and
 * an unpaid web order looked up by its merchant (Tenpay) order id (self-merchant secure 3).
 * Handlers of the stand-in server, answered from State:
 * rows("tenpay_accounts") {id, name}, rows("history_accounts") {user, type, arg} and
 * rows("collection_accounts") {user, account_info: the JSON that 26 answers}.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class TopupHandlers {
    static final int NO_TENPAY_ACCOUNT = 3101, PHONE_DISCOUNT_PERMILLE = 5;
    static final int[] PHONE_PRICES = {30, 50, 100};
    /** Leading digits of credit card numbers (Visa, MasterCard, UnionPay). */
    static final String CREDIT_BINS = "4|5|62";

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
                prices.append(prices.length() > 0 ? "|" : "").append(yuan * 100).append('|').append(payPrice(yuan * 100));
            }
            Map<String, Object> m = StubServer.ok();
            m.put("query_result", prices.toString());
            return m;
        });
        s.packet(t, "12", "", false, c -> {
            List<Object> banks = new ArrayList<>();
            for (Map.Entry<String, Object[]> e : c.state.banks.entrySet()) {
                if (Integer.valueOf(1).equals(e.getValue()[2])) {
                    banks.add(State.map("bank_code", e.getKey(), "bank_name", e.getValue()[0], "app_days", "1", "card_bin", CREDIT_BINS));
                }
            }
            Map<String, Object> m = StubServer.ok();
            m.put("bank_config", banks);
            return m;
        });
        s.packet(PayHandlers.SELF, "1", "3", true, c -> {
            Map<String, Object> o = c.state.order("merchant_order_id", c.packet.body.trim());
            if (o == null || !"0".equals(o.get("state"))) return StubServer.err(PayHandlers.NO_ORDER, "没有该未支付订单");
            Map<String, Object> m = StubServer.ok();
            for (String k : new String[] {"pay_order_id", "merchant_order_id", "product_amount", "amount", "product_name", "product_desc"}) m.put(k, o.get(k));
            return m;
        });
        s.packet(t, "1", "J", true, TopupHandlers::setCollectionAccount);
        s.packet(t, "26", "", false, c -> {
            Map<String, Object> m = StubServer.ok();
            for (Map<String, Object> r : c.state.rows("collection_accounts")) {
                if (r.get("user").equals(c.field(0))) m.put("account_info", JsonParser.parseString((String) r.get("account_info")));
            }
            return m;
        });
    }

    /** The pay amount (fen) of a mobile top-up price: the price less the mobile product's discount. */
    static long payPrice(long fen) {
        return fen * (1000 - PHONE_DISCOUNT_PERMILLE) / 1000;
    }

    /** J: the user's collection account (Tenpay id, card-bag card or card number with branch), in use at once (state 0). */
    static Object setCollectionAccount(StubServer.Call c) throws Exception {
        JsonObject acc = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(c.packet.body.trim()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("account_info");
        String type = acc.has("account_type") ? acc.get("account_type").getAsString() : "";
        if (!type.matches("[012]") || type.equals("0") && !acc.has("tenpay_user_id") || !type.equals("0") && !acc.has("branch_crc")) {
            return StubServer.err(AccountHandlers.BAD_INPUT, "收款账户信息不完整");
        }
        acc.addProperty("state", "0");
        // kept as packet 26 answers it: account_type 1 for a Tenpay account, 0 for a card with its number and branch name
        acc.addProperty("account_type", type.equals("0") ? "1" : "0");
        if (!type.equals("0")) {
            Map<String, Object> card = acc.has("cardbag_id") ? WalletHandlers.card(c.user, acc.get("cardbag_id").getAsString()) : null;
            if (card != null) acc.addProperty("card_id", (String) card.get("card_id"));
            acc.addProperty("bank_branch", TransferHandlers.branchName(c.state, acc.get("branch_crc").getAsString()));
        }
        c.state.rows("collection_accounts").removeIf(r -> r.get("user").equals(c.user.uin));
        c.state.row("collection_accounts", "user", c.user.uin, "account_info", acc.toString());
        return StubServer.ok();
    }

    /** "id|name": the Tenpay account must exist under this name. */
    static Object checkTenpay(StubServer.Call c) {
        for (Map<String, Object> r : c.state.rows("tenpay_accounts")) {
            if (r.get("id").equals(c.field(0))) {
                return r.get("name").equals(c.field(1)) ? StubServer.ok() : StubServer.err(NO_TENPAY_ACCOUNT, "姓名与财付通账户不符");
            }
        }
        return StubServer.err(NO_TENPAY_ACCOUNT, "财付通账户不存在");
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
