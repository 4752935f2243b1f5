/*
 * Stand-in for the maker's in-app product order services: relate an order to the user (k),
 * delete an unpaid order and close the shop order it pays (s), change its pay way (transaction m,
 * self-merchant 2, store d) and the receiving mobile of an Alipay-code order (store 5).
 * Handlers of the stand-in server, on State.orders.
 */
package stub.server;

import java.util.Map;

final class OrderHandlers {
    static final String T = StartupHandlers.TRANSACTION;

    private OrderHandlers() { }

    static void register(StubServer s) {
        s.packet(T, "1", "k", true, OrderHandlers::relate);
        s.packet(T, "1", "s", true, OrderHandlers::delete);
        s.packet(T, "1", "m", true, OrderHandlers::modifyPayWay);
        s.packet(PayHandlers.SELF, "1", "2", true, OrderHandlers::modifyPayWay);
        s.packet(PayHandlers.STORE, "1", "d", true, OrderHandlers::modifyPayWay);
        s.packet(PayHandlers.STORE, "1", "5", true, OrderHandlers::alipayCodeMobile);
    }

    /** k: pay order id -> the order, now this user's (an order of another user is refused). */
    static Object relate(StubServer.Call c) {
        Map<String, Object> o = c.state.order("pay_order_id", c.field(0));
        if (o == null || !"0".equals(o.get("state"))) return StubServer.err(PayHandlers.NO_ORDER, "没有该未支付订单");
        if (o.get("_uin") != null && !c.user.uin.equals(o.get("_uin"))) return StubServer.err(PayHandlers.NO_ORDER, "该订单属于其他用户");
        o.put("_uin", c.user.uin);
        Map<String, Object> m = StubServer.ok();
        for (String k : new String[] {"pay_order_id", "merchant_uid", "merchant_order_id", "product_id", "product_name", "product_desc", "product_amount", "amount"}) m.put(k, o.get(k));
        return m;
    }

    /**
     * s: merchant id|pay order id (the app's leshuaPayOrderId); only an unpaid order can go (state 8, deleted).
     * The unpaid shop order it pays (the deal's leshua_order_id) is closed with it (5, as close.do closes it).
     */
    static Object delete(StubServer.Call c) {
        Map<String, Object> o = c.state.order("pay_order_id", c.field(1));
        if (o == null || !c.user.uin.equals(o.get("_uin"))) return StubServer.err(PayHandlers.NO_ORDER, "订单不存在");
        if (!"0".equals(o.get("state"))) return StubServer.err(PayHandlers.NO_ORDER, "只能删除未支付的订单");
        o.put("state", "8");
        for (Map<String, Object> d : c.state.rows("deals")) {
            if (!o.get("pay_order_id").equals(d.get("leshua_order_id")) || !"1".equals(d.get("deal_state"))) continue;
            d.put("deal_state", "5");
            d.put("_closed", State.now());
        }
        return StubServer.ok();
    }

    /** merchant order id|pay way: the fee of the new pay way gives the new amount. */
    static Object modifyPayWay(StubServer.Call c) {
        Map<String, Object> o = c.state.order("merchant_order_id", c.field(0));
        if (o == null || !c.user.uin.equals(o.get("_uin")) || !"0".equals(o.get("state"))) return StubServer.err(PayHandlers.NO_ORDER, "没有该未支付订单");
        if (!c.field(1).matches("\\d{1,3}")) return StubServer.err(AccountHandlers.BAD_INPUT, "支付方式有误");
        long product = Long.parseLong((String) o.get("product_amount"));
        Map<String, Object> fresh = PayHandlers.newOrder(c.state, c.user, (String) o.get("product_id"), "", "", product, Integer.parseInt(c.field(1)));
        c.state.orders.remove(fresh);
        o.put("amount", fresh.get("amount"));
        o.put("pay_way", c.field(1));
        o.put("pay_type", c.field(1));
        Map<String, Object> m = StubServer.ok();
        m.put("amount", o.get("amount"));
        m.put("product_amount", o.get("product_amount"));
        return m;
    }

    /** store 5: merchant order id|mobile; the order's description "code|mobile" takes the new mobile. */
    static Object alipayCodeMobile(StubServer.Call c) {
        Map<String, Object> o = c.state.order("merchant_order_id", c.field(0));
        if (o == null || !c.user.uin.equals(o.get("_uin")) || !"8".equals(o.get("product_id"))) return StubServer.err(PayHandlers.NO_ORDER, "订单不存在");
        if (!c.field(1).matches("1\\d{10}")) return StubServer.err(AccountHandlers.BAD_INPUT, "手机号码有误");
        o.put("product_desc", String.valueOf(o.get("product_desc")).split("\\|")[0] + "|" + c.field(1));
        return StubServer.ok();
    }
}
