/*
 * Stand-in for the maker's shop / O2O services: merchant lists, detail and favourites
 * (o2o/user_favorites/*, o2o/user_shop/* with a mall's shops by storeId, lbmall/geo/getNearbyShop.c), goods (o2o/user_commodity/*),
 * in-store beacons (o2o/user_shop/getIbeaconList.do) and shop visits (o2o/statistic/upload_data.do),
 * shop orders (o2o/user_deal/*: post, list, detail, history, credit, close, del, refund_apply,
 * reminder_order, get_delivery, query_payingorder_num; the same list as mall/app/getMyCardList.do), delivery addresses (secure K, L and queryuserreceiveraddr.cgi).
 * Handlers of the stand-in server, answered from State.merchants, State.goods and State.rows.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopHandlers {
    static final String O = "/o2o/", BIG = "/o2o/img/big/", SMALL = "/o2o/img/small/";
    static final int NO_MERCHANT = 5001, NO_DEAL = 5002, BAD_STATE = 5003;

    private ShopHandlers() { }

    static void register(StubServer s) {
        s.path(O + "user_favorites/user_login_list_new.do", true, true, c -> merchants(c, "", "", false));
        s.path(O + "user_favorites/adv_search.do", true, true, c -> merchants(c, "", "", true));
        s.path(O + "user_shop/search_new.do", false, true, c -> merchants(c, c.param("keyword"), c.param("type"), false));
        s.path(O + "user_shop/search_new2.do", false, true, c -> merchants(c, c.param("keyword"), c.param("type"), false));
        s.path("/lbmall/geo/getNearbyShop.c", false, true, c -> merchants(c, c.param("keyword"), c.param("type"), false));
        s.path(O + "user_shop/getShopByStoreId.do", false, true, c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : c.state.merchants.values()) if (!c.param("storeId").isEmpty() && c.param("storeId").equals(m.get("storeId"))) all.add(shop(c, m));
            return list(all, c);
        });
        s.path(O + "user_favorites/list.do", true, true, ShopHandlers::favorites);
        s.path(O + "user_favorites/detail.do", true, true, ShopHandlers::detail);
        s.path(O + "user_shop/detail.do", false, true, ShopHandlers::detail);
        s.path(O + "user_favorites/favorites.do", true, true, ShopHandlers::favorite);
        s.path(O + "user_shop/credit_list.do", false, true, ShopHandlers::comments);
        s.path(O + "user_shop/adv_list.do", false, true, c -> list(new ArrayList<>(), c));
        s.path(O + "user_commodity/list_new.do", false, true, ShopHandlers::goods);
        s.path(O + "user_shop/getIbeaconList.do", false, false, c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> b : c.state.rows("beacons")) if (c.param("FMerchantId").equals(b.get("FMerchantId"))) all.add(b);
            // the beacon service's own envelope (err_code, as BeaconInfoResponse reads it), not the error_code one dispatch adds to a map
            return new com.google.gson.Gson().toJson(State.map("err_code", 0, "list", all)).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        });
        // a visit of a shop screen: merchantuid, uid (logged in), deviceid and type (list, detail, map)
        s.path(O + "statistic/upload_data.do", false, false, c -> {
            if (!c.state.merchants.containsKey(c.param("merchantuid"))) return StubServer.err(NO_MERCHANT, "商户不存在");
            c.state.row("visits", "merchantuid", c.param("merchantuid"), "uid", c.param("uid"), "deviceid", c.param("deviceid"), "type", c.param("type"));
            return StubServer.ok();
        });
        s.path(O + "user_commodity/detail.do", false, true, c -> {
            Map<String, Object> g = c.state.goods.get(c.param("comm_id"));
            if (g == null) return StubServer.err(NO_MERCHANT, "商品不存在");
            Map<String, Object> m = StubServer.ok();
            m.putAll(g);
            return m;
        });
        s.path(O + "user_deal/post.do", true, true, ShopHandlers::post);
        s.path(O + "user_deal/list.do", true, true, ShopHandlers::deals);
        s.path("/mall/app/getMyCardList.do", true, true, ShopHandlers::deals);
        s.path(O + "user_deal/detail.do", true, true, ShopHandlers::dealDetail);
        s.path(O + "user_deal/history.do", true, true, c -> {
            Map<String, Object> d = deal(c);
            return d == null ? StubServer.err(NO_DEAL, "订单不存在") : list(history(d), c);
        });
        s.path(O + "user_deal/credit.do", true, true, ShopHandlers::credit);
        s.path(O + "user_deal/close.do", true, true, c -> move(c, "1|6", "5"));
        s.path(O + "user_deal/refund_apply.do", true, true, c -> move(c, "2|22", "31"));
        s.path(O + "user_deal/reminder_order.do", true, true, c -> {
            Map<String, Object> d = deal(c);
            if (d == null) return StubServer.err(NO_DEAL, "订单不存在");
            if (!d.get("deal_state").toString().matches("2|6")) return StubServer.err(BAD_STATE, "只能催单待发货的订单");
            d.put("_reminded", State.now());
            return StubServer.ok();
        });
        // receipt confirmed: a delivered order (21) or a delivered cash-on-delivery order (61, the cash paid now) is received, to be rated
        s.path(O + "user_deal/get_delivery.do", true, true, c -> {
            Map<String, Object> d = deal(c);
            if (d == null) return StubServer.err(NO_DEAL, "订单不存在");
            if (!d.get("deal_state").toString().matches("21|61")) return StubServer.err(BAD_STATE, "只能确认收货已发货的订单");
            boolean cash = "61".equals(d.get("deal_state").toString());
            if (cash) d.put("pay_time", State.now());
            d.put("deal_state", cash ? "62" : "22");
            return StubServer.ok();
        });
        s.path(O + "user_deal/del.do", true, true, c -> {
            Map<String, Object> d = deal(c);
            if (d == null) return StubServer.err(NO_DEAL, "订单不存在");
            if (!d.get("deal_state").toString().matches("3|5|7|8")) return StubServer.err(BAD_STATE, "只能删除已关闭或已完成的订单");
            c.state.rows("deals").remove(d);
            return StubServer.ok();
        });
        s.path(O + "user_deal/query_payingorder_num.do", true, true, c -> {
            int n = 0;
            for (Map<String, Object> d : c.state.rows("deals")) if (c.user.uin.equals(d.get("_uin")) && "1".equals(state(c.state, d))) n++;
            Map<String, Object> m = StubServer.ok();
            m.put("deal_paying_num", n);
            return m;
        });
        s.packet(StartupHandlers.TRANSACTION, "1", "K", true, ShopHandlers::address);
        s.packet(StartupHandlers.TRANSACTION, "1", "L", true, ShopHandlers::defaultAddress);
        s.path("/cgi-bin/queryuserreceiveraddr.cgi", false, false, c -> {
            State.User u = c.state.user(c.param("uin"));
            if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
            Map<String, Object> m = StubServer.ok();
            List<Map<String, Object>> addrs = new ArrayList<>();
            for (Map<String, Object> a : u.addresses) {
                // the same address under the names of the app's address bean as well (Gson reads those)
                Map<String, Object> v = new LinkedHashMap<>(a);
                v.put("name", a.get("receiver_name"));
                v.put("phone", a.get("receiver_mobile"));
                v.put("streetAddr", a.get("addr"));
                v.put("isDefault", "1".equals(a.get("default_flag")));
                addrs.add(v);
            }
            m.put("addrs", addrs);
            return m;
        });
    }

    static int num(String s, int dflt) { return s.matches("\\d{1,6}") ? Integer.parseInt(s) : dflt; }

    /** One page (page from 1, pageSize) of rows as list[], with pageCount and DATA_SUM. */
    static Map<String, Object> list(List<Map<String, Object>> all, StubServer.Call c) {
        int page = Math.max(1, num(c.param("page"), 1)), size = Math.max(1, num(c.param("pageSize"), 20));
        Map<String, Object> m = StubServer.ok();
        m.put("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        m.put("pageCount", (all.size() + size - 1) / size);
        m.put("DATA_SUM", all.size());
        m.put("big_src", BIG);
        m.put("small_src", SMALL);
        return m;
    }

    static boolean isFavorite(State st, String uin, String merchant) {
        for (Map<String, Object> f : st.rows("favorites")) if (f.get("uin").equals(uin) && f.get("merchant_uid").equals(merchant)) return true;
        return false;
    }

    static Map<String, Object> shop(StubServer.Call c, Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        String uin = c.user != null ? c.user.uin : c.param("uin");
        v.put("shop_favorite", isFavorite(c.state, uin, (String) m.get("merchant_uid")) ? "1" : "0");
        int n = 0;
        for (Map<String, Object> x : c.state.rows("comments")) if (m.get("merchant_uid").equals(x.get("merchant_uid"))) n++;
        v.put("shop_cre_num", n);
        v.put("adv_url", m.containsKey("adv_url") ? m.get("adv_url") : "");
        v.putIfAbsent("isStore", "0"); // "0" a shop; otherwise a mall whose shops carry its storeId
        v.putIfAbsent("storeId", "");
        v.putIfAbsent("delivery_service", (num(String.valueOf(m.get("shop_consume_way")), 0) & 2) != 0 ? "1" : ""); // cash on delivery: 送货上门
        return v;
    }

    static Object merchants(StubServer.Call c, String keyword, String type, boolean adv) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : c.state.merchants.values()) {
            if (!keyword.isEmpty() && !((String) m.get("shop_name")).contains(keyword) || !type.isEmpty() && !type.equals(m.get("shop_type"))) continue;
            if (adv && (m.get("adv_url") == null || m.get("adv_url").toString().isEmpty())) continue;
            all.add(shop(c, m));
        }
        return list(all, c);
    }

    static Object favorites(StubServer.Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : c.state.merchants.values()) {
            if (!isFavorite(c.state, c.user.uin, (String) m.get("merchant_uid"))) continue;
            Map<String, Object> v = shop(c, m);
            // the km from the user's position (x longitude, y latitude) to the shop, which the old favourites screen shows
            if (!c.param("x").isEmpty() && !c.param("y").isEmpty()) {
                double lat1 = Math.toRadians(Double.parseDouble(c.param("y"))), lat2 = Math.toRadians(Double.parseDouble((String) m.get("shop_lat")));
                double lon = Math.toRadians(Double.parseDouble(c.param("x")) - Double.parseDouble((String) m.get("shop_lon")));
                v.put("shop_distance", 6378.137 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((lat1 - lat2) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(lon / 2), 2))));
            }
            all.add(v);
        }
        return list(all, c);
    }

    static Object detail(StubServer.Call c) {
        Map<String, Object> m = c.state.merchants.get(c.param("merchant_uid"));
        if (m == null) return StubServer.err(NO_MERCHANT, "商户不存在");
        Map<String, Object> r = StubServer.ok();
        r.putAll(shop(c, m));
        double sum = 0;
        int n = 0;
        for (Map<String, Object> x : c.state.rows("comments")) {
            if (!m.get("merchant_uid").equals(x.get("merchant_uid"))) continue;
            sum += (Integer) x.get("credit_credit");
            n++;
        }
        r.put("shop_credit", n);
        r.put("shop_credit_count", n);
        r.put("shop_star", n == 0 ? 0 : sum / n);
        r.put("creditPrec", n == 0 ? "0" : String.valueOf(Math.round(sum * 20 / n)));
        return r;
    }

    /** action 1 adds the merchant to the user's favourites, 0 removes it. */
    static Object favorite(StubServer.Call c) {
        if (!c.state.merchants.containsKey(c.param("merchant_uid"))) return StubServer.err(NO_MERCHANT, "商户不存在");
        boolean has = isFavorite(c.state, c.user.uin, c.param("merchant_uid"));
        if (c.param("action").equals("1") && !has) c.state.row("favorites", "uin", c.user.uin, "merchant_uid", c.param("merchant_uid"));
        if (c.param("action").equals("0")) c.state.rows("favorites").removeIf(f -> f.get("uin").equals(c.user.uin) && f.get("merchant_uid").equals(c.param("merchant_uid")));
        return StubServer.ok();
    }

    static Object comments(StubServer.Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        double sum = 0;
        for (Map<String, Object> x : c.state.rows("comments")) {
            if (!c.param("merchant_uid").equals(x.get("merchant_uid"))) continue;
            all.add(0, x);
            sum += (Integer) x.get("credit_credit");
        }
        Map<String, Object> m = list(all, c);
        m.put("credit_star", all.isEmpty() ? 0 : sum / all.size());
        return m;
    }

    static Object goods(StubServer.Call c) {
        Map<String, Object> shop = c.state.merchants.get(c.param("merchant_uid"));
        if (shop == null) return StubServer.err(NO_MERCHANT, "商户不存在");
        List<Map<String, Object>> all = new ArrayList<>(), types = new ArrayList<>();
        for (Map<String, Object> g : c.state.goods.values()) {
            if (g.get("merchant_uid").equals(shop.get("merchant_uid")) && (c.param("F_comm_type").isEmpty() || c.param("F_comm_type").equals(g.get("comm_type_id")))) all.add(g);
        }
        for (Map<String, Object> t : c.state.rows("comm_types")) if (shop.get("merchant_uid").equals(t.get("merchant_uid"))) types.add(t);
        Map<String, Object> m = list(all, c);
        m.put("merchant_id", shop.get("merchant_id"));
        m.put("shop_consume_way", shop.get("shop_consume_way"));
        m.put("commTypeList", types);
        m.put("advList", new ArrayList<>());
        return m;
    }

    /** comm_id=id-qty,...: pay_amount is the sum of catalogue price x quantity (fen); a pay order is opened for it. A cash-on-delivery order (consume_way 2) waits for delivery (6), the others for payment (1). */
    static Object post(StubServer.Call c) {
        Map<String, Object> shop = c.state.merchants.get(c.param("merchant_uid"));
        if (shop == null) return StubServer.err(NO_MERCHANT, "商户不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String part : c.param("comm_id").split(",")) {
            String[] iq = part.split("-");
            Map<String, Object> g = iq.length == 2 ? c.state.goods.get(iq[0]) : null;
            if (g == null || !shop.get("merchant_uid").equals(g.get("merchant_uid")) || !iq[1].matches("[1-9]\\d{0,3}")) return StubServer.err(AccountHandlers.BAD_INPUT, "商品信息有误：" + part);
            int qty = Integer.parseInt(iq[1]);
            if (qty > Integer.parseInt((String) g.get("comm_pro_num"))) return StubServer.err(BAD_STATE, g.get("comm_name") + "库存不足");
            BigDecimal price = new BigDecimal((String) g.get("comm_price"));
            total = total.add(price.multiply(BigDecimal.valueOf(qty)));
            items.add(State.map("comm_id", iq[0], "comm_name", g.get("comm_name"), "comm_num", qty, "comm_price", price.longValue()));
        }
        long fen = total.longValueExact();
        Map<String, Object> o = PayHandlers.newOrder(c.state, c.user, "10005", (String) shop.get("shop_name"), "商家订单", fen, 0);
        o.put("_payee", shop.get("merchant_uid"));
        String id = c.state.serial();
        Map<String, Object> d = c.state.row("deals", "deal_id", id, "_uin", c.user.uin, "merchant_uid", shop.get("merchant_uid"),
                "shop_name", shop.get("shop_name"), "shop_img", shop.get("shop_img"), "shop_phone", shop.get("shop_phone"),
                "create_time", State.now(), "pay_time", "", "pay_amount", fen, "total_amount", total.toPlainString(),
                "discount_amount", "0", "deal_state", "2".equals(c.param("consume_way")) ? "6" : "1", "consume_way", num(c.param("consume_way"), 1), "is_credit", "0", "F_credit", 0,
                "credit_comment", "", "deal_marks", c.param("marks"), "receive_address", c.param("receive_address"),
                "receive_mobile", c.param("receive_mobile"), "receive_name", c.param("receiver_name"), "leshua_order_id", o.get("pay_order_id"),
                "dis_dealid", id, "consume_code", "", "consume_code_state", 0, "F_pay_type", 0, "comm_list", items);
        if (!c.param("envelop_id").isEmpty()) d.put("_envelop", c.param("envelop_id"));
        MessageHandlers.notify(c.state, c.user, "下单成功", shop.get("shop_name") + "：待付" + total.movePointLeft(2).toPlainString() + "元");
        Map<String, Object> m = StubServer.ok();
        for (String k : new String[] {"deal_id", "leshua_order_id", "shop_name", "pay_amount", "shop_img", "merchant_uid", "dis_dealid"}) m.put(k, d.get(k));
        return m;
    }

    /** The deal's state, moved on to 2 (paid, its consume code unused) once its pay order is paid. */
    static String state(State st, Map<String, Object> d) {
        Map<String, Object> o = st.order("pay_order_id", (String) d.get("leshua_order_id"));
        if ("1".equals(d.get("deal_state")) && o != null && "1".equals(o.get("state"))) {
            d.put("deal_state", "2");
            d.put("pay_time", o.get("_pay_time"));
            d.put("consume_code", st.digits(10));
            d.put("consume_code_state", 1);
            d.put("F_pay_type", 1);
        }
        return (String) d.get("deal_state");
    }

    static Map<String, Object> deal(StubServer.Call c) {
        for (Map<String, Object> d : c.state.rows("deals")) {
            if (d.get("deal_id").equals(c.param("deal_id")) && c.user.uin.equals(d.get("_uin"))) {
                state(c.state, d);
                return d;
            }
        }
        return null;
    }

    static Object deals(StubServer.Call c) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> d : c.state.rows("deals")) {
            if (!c.user.uin.equals(d.get("_uin"))) continue;
            state(c.state, d);
            all.add(0, RecordHandlers.view(d));
        }
        return list(all, c);
    }

    static Object dealDetail(StubServer.Call c) {
        Map<String, Object> d = deal(c);
        if (d == null) return StubServer.err(NO_DEAL, "订单不存在");
        Map<String, Object> m = StubServer.ok();
        m.putAll(RecordHandlers.view(d));
        return m;
    }

    static List<Map<String, Object>> history(Map<String, Object> d) {
        List<Map<String, Object>> h = new ArrayList<>();
        String st = (String) d.get("deal_state");
        h.add(State.map("status_name", "下单成功", "status_marks", "", "status_img", 1, "status_time", d.get("create_time")));
        h.add(State.map("status_name", "已付款", "status_marks", "", "status_img", st.matches("1|5|6|61") ? 0 : 1, "status_time", d.get("pay_time")));
        if (st.equals("5")) h.add(State.map("status_name", "已关闭", "status_marks", "", "status_img", 1, "status_time", d.get("_closed")));
        if (st.equals("31")) h.add(State.map("status_name", "已申请退款", "status_marks", "", "status_img", 1, "status_time", d.get("_closed")));
        if (st.equals("3")) h.add(State.map("status_name", "已评价", "status_marks", d.get("credit_comment"), "status_img", 1, "status_time", d.get("_closed")));
        return h;
    }

    static Object move(StubServer.Call c, String from, String to) {
        Map<String, Object> d = deal(c);
        if (d == null) return StubServer.err(NO_DEAL, "订单不存在");
        if (!d.get("deal_state").toString().matches(from)) return StubServer.err(BAD_STATE, "订单当前状态不能进行此操作");
        d.put("deal_state", to);
        d.put("_closed", State.now());
        return StubServer.ok();
    }

    /** credit=1..5 with credit_comment on a paid order: the merchant's comment list grows and the order is done. */
    static Object credit(StubServer.Call c) {
        Map<String, Object> d = deal(c);
        if (d == null) return StubServer.err(NO_DEAL, "订单不存在");
        if (!c.param("credit").matches("[1-5]")) return StubServer.err(AccountHandlers.BAD_INPUT, "评分须为1到5");
        if (!d.get("deal_state").toString().matches("2|21|22|6|61|62")) return StubServer.err(BAD_STATE, "只能评价已付款的订单");
        int credit = Integer.parseInt(c.param("credit"));
        c.state.row("comments", "merchant_uid", d.get("merchant_uid"), "credit_credit", credit, "credit_uin", c.user.uin,
                "credit_content", c.param("credit_comment"), "credit_date", State.now());
        d.put("deal_state", "3");
        d.put("is_credit", "1");
        d.put("F_credit", credit);
        d.put("credit_comment", c.param("credit_comment"));
        d.put("_closed", State.now());
        return StubServer.ok();
    }

    /** K: type (0 add, 3 add as default, 1 modify, 2 delete)|id|name|phone|province|city|street. */
    static Object address(StubServer.Call c) {
        String type = c.field(0);
        List<Map<String, Object>> addrs = c.user.addresses;
        Map<String, Object> a = null;
        for (Map<String, Object> x : addrs) if (x.get("id").equals(c.field(1))) a = x;
        if (type.equals("2") || type.equals("1")) {
            if (a == null) return StubServer.err(AccountHandlers.BAD_INPUT, "地址不存在");
            if (type.equals("2")) {
                addrs.remove(a);
                return StubServer.ok();
            }
        } else if (type.equals("0") || type.equals("3")) {
            a = State.map("id", c.state.newUid(), "default_flag", "0");
            addrs.add(a);
        } else {
            return StubServer.err(AccountHandlers.BAD_INPUT, "未知的地址操作");
        }
        if (c.field(2).isEmpty() || !c.field(3).matches("\\d{5,15}")) return StubServer.err(AccountHandlers.BAD_INPUT, "请填写姓名和电话");
        a.put("receiver_name", c.field(2));
        a.put("receiver_mobile", c.field(3));
        a.put("province", c.field(4));
        a.put("city", c.field(5));
        a.put("addr", c.field(6));
        if (type.equals("3") || addrs.size() == 1) setDefault(addrs, a, "1");
        return StubServer.ok();
    }

    /** L: id|flag (1 default, 0 not). */
    static Object defaultAddress(StubServer.Call c) {
        for (Map<String, Object> a : c.user.addresses) {
            if (a.get("id").equals(c.field(0))) {
                setDefault(c.user.addresses, a, c.field(1).equals("1") ? "1" : "0");
                return StubServer.ok();
            }
        }
        return StubServer.err(AccountHandlers.BAD_INPUT, "地址不存在");
    }

    static void setDefault(List<Map<String, Object>> addrs, Map<String, Object> a, String flag) {
        if (flag.equals("1")) for (Map<String, Object> x : addrs) x.put("default_flag", "0");
        a.put("default_flag", flag);
    }
}
