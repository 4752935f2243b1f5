/*
 * Stand-in for the maker's coupon services: lsserver app/coupon/*.do (merchant coupons, the
 * user's card bag, shop ids and shops near a point, page config), coupon.cgi (query_city,
 * query_mach, query_mach_other, query_mach_info) and the merchant trade classes
 * (leposweb/adv/getalltrademsg.do), and the user's cards (mall/app/getCardDetail.do). Handlers of the stand-in server, answered from the
 * coupon types, cities and merchants in State.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CouponHandlers {
    static final String LS = "/lsserver/app/coupon/";
    static final int NO_COUPON = 6001;

    private CouponHandlers() { }

    static void register(StubServer s) {
        s.path(LS + "query_user_coupon_status.do", false, false, c -> data(mine(c)));
        s.path(LS + "query_user_coupon.do", false, false, c -> data(mine(c)));
        s.path(LS + "add_user_coupon.do", false, false, CouponHandlers::add);
        s.path(LS + "modify_user_coupon.do", false, false, CouponHandlers::modify);
        s.path(LS + "query_mach_coupon.do", false, false, c -> data(coupons(c, c.param("mach_id"), c.param("city_id"), "")));
        s.path(LS + "query_hot_mach_coupon.do", false, false, c -> data(coupons(c, "", c.param("city_id"), c.param("mach_name"))));
        s.path(LS + "query_mach_by_coupon.do", false, false, c -> {
            Object mach = null;
            for (Map<String, Object> t : c.state.rows("coupon_types")) if (t.get("type").equals(c.param("type"))) mach = shop(c.state.merchants.get(t.get("mach_id")));
            return data(mach);
        });
        s.path(LS + "query_mach_ids.do", false, false, c -> {
            List<Object> ids = new ArrayList<>();
            String type = null; // the class (item, 0 for none) is the coupon page's "class" row with that action; its value is the shop_type
            for (Map<String, Object> p : c.state.rows("coupon_page")) if ("class".equals(p.get("key")) && c.param("item").equals(p.get("action"))) type = (String) p.get("value");
            for (Map<String, Object> m : c.state.merchants.values()) {
                if ((c.param("city_id").isEmpty() || c.param("city_id").equals(m.get("city_id"))) && (c.param("keyword").isEmpty() || ((String) m.get("shop_name")).contains(c.param("keyword")))
                        && (c.param("item").equals("0") || type != null && type.equals(m.get("shop_type")))) ids.add(m.get("merchant_uid"));
            }
            return data(ids);
        });
        s.path(LS + "query_mach_new.do", false, false, c -> {
            List<Object> machs = new ArrayList<>();
            for (String id : c.param("mach_ids").split(",")) if (c.state.merchants.containsKey(id)) machs.add(shop(c.state.merchants.get(id)));
            return data(machs);
        });
        s.path(LS + "config.do", false, false, c -> {
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> t : c.state.rows("comm_types")) cats.add(State.map("key", t.get("FTypeDes"), "value", Integer.parseInt((String) t.get("FId"))));
            Map<String, Object> m = StubServer.ok();
            m.put("data", State.map("index_config", c.state.rows("coupon_page"), "index_ad", new ArrayList<>(), "range",
                    java.util.Arrays.asList(State.map("key", "1 km", "value", 1000), State.map("key", "5 km", "value", 5000)), "category", cats, "item", new ArrayList<>()));
            return m;
        });
        s.path("/mall/app/getCardDetail.do", true, false, CouponHandlers::cards);
        s.path("/cgi-bin/coupon.cgi", false, false, CouponHandlers::cgi);
        s.path("/leposweb/adv/getalltrademsg.do", false, false, CouponHandlers::tradeClasses);
    }

    /** The user's cards (State rows "cards"): codeId gives that card as cardrecord, else page/pagesize of cardrecords. */
    static Object cards(StubServer.Call c) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> card : c.state.rows("cards")) if (c.user.uin.equals(card.get("_uin"))) mine.add(RecordHandlers.view(card));
        Map<String, Object> m = StubServer.ok();
        if (!c.param("codeId").isEmpty()) {
            for (Map<String, Object> card : mine) if (c.param("codeId").equals(card.get("FCodeId"))) m.put("cardrecord", card);
            return m.containsKey("cardrecord") ? m : StubServer.err(NO_COUPON, "卡不存在");
        }
        int page = Math.max(1, ShopHandlers.num(c.param("page"), 1)), size = Math.max(1, ShopHandlers.num(c.param("pagesize"), 10));
        m.put("cardrecords", mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size)));
        m.put("total", String.valueOf(mine.size()));
        m.put("page", String.valueOf(page));
        return m;
    }

    static Map<String, Object> data(Object list) {
        Map<String, Object> m = StubServer.ok();
        m.put("data", list);
        return m;
    }

    /** A coupon type as parseAppCouponList reads it, with its merchant's address and phone. */
    static Map<String, Object> coupon(State st, Map<String, Object> t, String status) {
        Map<String, Object> m = new LinkedHashMap<>(t);
        Map<String, Object> shop = st.merchants.get(t.get("mach_id"));
        m.put("status", status);
        m.put("mach_address", shop == null ? "" : shop.get("shop_address"));
        m.put("mach_telphone", shop == null ? "" : shop.get("shop_phone"));
        m.put("mach_count", "1");
        m.put("x", shop == null ? 0 : Double.parseDouble((String) shop.get("shop_lon")));
        m.put("y", shop == null ? 0 : Double.parseDouble((String) shop.get("shop_lat")));
        return m;
    }

    static List<Object> coupons(StubServer.Call c, String mach, String city, String name) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> t : c.state.rows("coupon_types")) {
            Map<String, Object> shop = c.state.merchants.get(t.get("mach_id"));
            if (!mach.isEmpty() && !mach.equals(t.get("mach_id")) || !city.isEmpty() && !city.equals(t.get("city_id"))
                    || !name.isEmpty() && (shop == null || !((String) shop.get("shop_name")).contains(name))) continue;
            list.add(coupon(c.state, t, "0"));
        }
        return list;
    }

    /** The user's card bag (uid = user name): coupons added and not deleted (status 4). */
    static List<Object> mine(StubServer.Call c) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> u : c.state.rows("user_coupons")) {
            if (!u.get("uid").equals(c.param("uid")) || "4".equals(u.get("status"))) continue;
            for (Map<String, Object> t : c.state.rows("coupon_types")) {
                if (!t.get("type").equals(u.get("type"))) continue;
                Map<String, Object> m = coupon(c.state, t, (String) u.get("status"));
                m.put("sort", u.get("sort"));
                m.put("tdcode", u.get("tdcode"));
                list.add(m);
            }
        }
        return list;
    }

    static Map<String, Object> own(State st, String uid, String type) {
        for (Map<String, Object> u : st.rows("user_coupons")) if (u.get("uid").equals(uid) && u.get("type").equals(type) && !"4".equals(u.get("status"))) return u;
        return null;
    }

    static Object add(StubServer.Call c) {
        if (c.state.user(c.param("uid")) == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        boolean known = false;
        for (Map<String, Object> t : c.state.rows("coupon_types")) known |= t.get("type").equals(c.param("type"));
        if (!known) return StubServer.err(NO_COUPON, "优惠券不存在");
        if (own(c.state, c.param("uid"), c.param("type")) != null) return StubServer.err(NO_COUPON, "该优惠券已在卡包中");
        c.state.row("user_coupons", "uid", c.param("uid"), "type", c.param("type"), "status", "1", "sort", String.valueOf(c.state.rows("user_coupons").size() + 1), "tdcode", c.state.digits(12));
        return StubServer.ok();
    }

    /** coupon_info={"coupons":[{type, status, sort}]}: status 4 removes the coupon from the card bag; type -1 is the app's "all" entry (its first row). */
    static Object modify(StubServer.Call c) {
        JsonObject j = PayHandlers.json(c.param("coupon_info"));
        if (j == null || !j.has("coupons") || !j.get("coupons").isJsonArray()) return StubServer.err(AccountHandlers.BAD_INPUT, "优惠券信息有误");
        for (JsonElement e : j.getAsJsonArray("coupons")) {
            JsonObject x = e.getAsJsonObject();
            if (PayHandlers.str(x, "type").equals("-1")) continue;
            Map<String, Object> u = own(c.state, c.param("uid"), PayHandlers.str(x, "type"));
            if (u == null) return StubServer.err(NO_COUPON, "卡包中没有该优惠券");
            if (x.has("status")) u.put("status", PayHandlers.str(x, "status"));
            if (x.has("sort")) u.put("sort", PayHandlers.str(x, "sort"));
        }
        return StubServer.ok();
    }

    /** A merchant as parseMachShopList / parseMachList read it. */
    static Map<String, Object> shop(Map<String, Object> s) {
        return State.map("id", s.get("merchant_uid"), "mach_id", s.get("merchant_uid"), "name", s.get("shop_name"), "mach_name", s.get("shop_name"),
                "desc", s.get("shop_notice"), "mach_desc", s.get("shop_notice"), "address", s.get("shop_address"), "mach_address", s.get("shop_address"),
                "telphone", s.get("shop_phone"), "telephone", s.get("shop_phone"), "city_id", s.get("city_id"), "logo", s.get("shop_img"),
                "x", s.get("shop_lon"), "y", s.get("shop_lat"), "mach_cout", 1, "mach_count", "1", "add_count", "0", "src", "0");
    }

    static Object cgi(StubServer.Call c) {
        Map<String, Object> m = StubServer.ok();
        switch (c.param("cmd")) {
            case "query_city":
                m.put("citys", c.state.rows("cities"));
                return m;
            case "query_mach":
            case "query_mach_other":
                List<Object> machs = new ArrayList<>();
                for (Map<String, Object> s : c.state.merchants.values()) {
                    if (c.param("city_id").equals(s.get("city_id")) && !s.get("merchant_uid").equals(c.param("mach_id"))) machs.add(shop(s));
                }
                m.put("city_id", c.param("city_id"));
                m.put("mach_id", c.param("mach_id"));
                m.put("notify_msg", "");
                m.put("machs", machs);
                return m;
            case "query_mach_info":
                JsonObject j = PayHandlers.json(c.param("mach_info"));
                if (j == null || !j.has("machs")) return StubServer.err(AccountHandlers.BAD_INPUT, "商户信息有误");
                Map<String, Object> info = new LinkedHashMap<>();
                for (JsonElement e : j.getAsJsonArray("machs")) {
                    Map<String, Object> s = c.state.merchants.get(e.getAsString());
                    info.put(e.getAsString(), s == null ? new LinkedHashMap<>() : shop(s));
                }
                m.put("mach_info", info);
                return m;
            default:
                return StubServer.err(AccountHandlers.BAD_INPUT, "未知请求：" + c.param("cmd"));
        }
    }

    /** merchant_classes[{parent_id, parent_name, items[{FTradeId, FTradeName}]}]: the merchants' shop types under their goods types. */
    static Object tradeClasses(StubServer.Call c) {
        Map<String, Map<String, Object>> parents = new LinkedHashMap<>();
        for (Map<String, Object> s : c.state.merchants.values()) {
            Map<String, Object> p = parents.computeIfAbsent((String) s.get("shop_type"),
                    k -> State.map("parent_id", String.valueOf(parents.size() + 1), "parent_name", k, "items", new ArrayList<Object>()));
            @SuppressWarnings("unchecked") List<Object> items = (List<Object>) p.get("items");
            for (Map<String, Object> t : c.state.rows("comm_types")) {
                if (s.get("merchant_uid").equals(t.get("merchant_uid"))) items.add(State.map("FTradeId", t.get("FId"), "FTradeName", t.get("FTypeDes")));
            }
        }
        Map<String, Object> m = StubServer.ok();
        m.put("merchant_classes", new ArrayList<>(parents.values()));
        return m;
    }
}
