/*
 * Stand-in for the maker's red-envelope and merchant-ad services: envelope CGI
 * (o2o_business2.cgi: command 3 merchant envelopes, 4 the user's envelopes, 11 envelope news,
 * 13 an order's envelope; secure 5 get, 6 bind, 7 use, 8 status, 12 news read) and the ad CGI
 * (o2o_business.cgi: 9 merchants with ads, 10 one merchant's ads). Replies carry Data[] in the
 * field names the app's Gson beans use. Handlers of the stand-in server, on State.rows.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EnvelopHandlers {
    static final String ENV = "o2o_business2.cgi", ADS = "o2o_business.cgi";
    static final int NO_ENVELOP = 7001, ENVELOP_TAKEN = 7002;

    private EnvelopHandlers() { }

    static void register(StubServer s) {
        s.packet(ENV, "3", "", false, EnvelopHandlers::merchantEnvelops);
        s.packet(ENV, "4", "", false, c -> withUser(c, u -> data(mine(c.state, u, "person_envelops"))));
        s.packet(ENV, "11", "", false, c -> withUser(c, u -> data(mine(c.state, u, "envelop_news"))));
        s.packet(ENV, "13", "", false, c -> withUser(c, u -> {
            for (Map<String, Object> d : c.state.rows("deals")) {
                if (u.uin.equals(d.get("_uin")) && c.field(2).equals(d.get("dis_dealid"))) {
                    Map<String, Object> m = StubServer.ok();
                    m.put("envelop_id", d.containsKey("_envelop") ? d.get("_envelop") : "");
                    return m;
                }
            }
            return StubServer.err(ShopHandlers.NO_DEAL, "订单不存在");
        }));
        s.packet(ENV, "1", "5", false, c -> withUser(c, u -> take(c, u, c.field(2))));
        s.packet(ENV, "1", "6", false, c -> withUser(c, u -> bind(c, u)));
        s.packet(ENV, "1", "7", false, c -> withUser(c, u -> status(c, u, "2|5", "4")));
        s.packet(ENV, "1", "8", false, c -> withUser(c, u -> status(c, u, "2|5", c.field(3))));
        s.packet(ENV, "1", "12", false, c -> withUser(c, u -> {
            for (Map<String, Object> n : c.state.rows("envelop_news")) {
                if (u.uin.equals(n.get("_uin")) && c.field(2).equals(n.get("PushID"))) {
                    n.put("PushReadStatus", c.field(3));
                    return data(mine(c.state, u, "envelop_news"));
                }
            }
            return StubServer.err(NO_ENVELOP, "消息不存在");
        }));
        s.packet(ADS, "9", "", false, c -> ads(c, null));
        s.packet(ADS, "10", "", false, c -> ads(c, c.field(0)));
    }

    interface UserHandler {
        Object handle(State.User u);
    }

    /** Bodies start with session key|user name; the session must be that user's. */
    static Object withUser(StubServer.Call c, UserHandler h) {
        State.Session s = c.state.session(c.field(0));
        State.User u = s == null ? null : c.state.users.get(s.uin);
        if (u == null || !c.field(1).equals(u.uin) && !c.field(1).equals(u.mobile)) return StubServer.err(StubServer.SESSION_INVALID, "登录已过期，请重新登录");
        return h.handle(u);
    }

    static Map<String, Object> data(List<Map<String, Object>> list) {
        Map<String, Object> m = StubServer.ok();
        m.put("Data", list);
        return m;
    }

    static List<Map<String, Object>> mine(State st, State.User u, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : st.rows(kind)) if (u.uin.equals(e.get("_uin"))) list.add(0, RecordHandlers.view(e));
        return list;
    }

    /** An envelope with its merchant's name, image and Descr. */
    static Map<String, Object> withShop(State st, Map<String, Object> e) {
        Map<String, Object> m = new LinkedHashMap<>(e), s = st.merchants.get(e.get("MerchantUid"));
        m.put("ShopName", s == null ? "" : s.get("shop_name"));
        m.put("ShopImg", s == null ? "" : s.get("shop_img"));
        if (s != null) m.put("Descr", State.map("Shop", s.get("shop_name"), "Tel", s.get("shop_phone"), "Addr", s.get("shop_address"),
                "Longitude", s.get("shop_lon"), "Latitude", s.get("shop_lat"), "Desc", "", "Name", s.get("shop_name"), "ShopEnable", "1"));
        return m;
    }

    /** 3: merchant id|user: the merchant's envelopes, "1" where the user already has one. */
    static Object merchantEnvelops(StubServer.Call c) {
        State.User u = c.state.user(c.field(1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> e : c.state.rows("envelops")) {
            if (!e.get("MerchantUid").equals(c.field(0))) continue;
            Map<String, Object> m = withShop(c.state, e);
            m.put("EnvelopStatus", u != null && has(c.state, u, (String) e.get("Envelop")) ? "1" : "0");
            list.add(m);
        }
        return data(list);
    }

    static boolean has(State st, State.User u, String envelop) {
        for (Map<String, Object> p : st.rows("person_envelops")) if (u.uin.equals(p.get("_uin")) && envelop.equals(p.get("_envelop"))) return true;
        return false;
    }

    /** 5: session|user|envelope|device|x|y: one envelope of the merchant's stock becomes the user's (once per user). */
    static Object take(StubServer.Call c, State.User u, String envelop) {
        for (Map<String, Object> e : c.state.rows("envelops")) {
            if (!e.get("Envelop").equals(envelop)) continue;
            if (has(c.state, u, envelop)) return StubServer.err(ENVELOP_TAKEN, "您已领取过该红包");
            int left = Integer.parseInt((String) e.get("Toget"));
            if (left <= 0) return StubServer.err(ENVELOP_TAKEN, "红包已抢完");
            e.put("Toget", String.valueOf(left - 1));
            Map<String, Object> p = withShop(c.state, e);
            p.remove("Envelop");
            p.remove("Toget");
            p.put("PersonEnvelop", c.state.token(8));
            p.put("EnvelopStatus", "2");
            p.put("_uin", u.uin);
            p.put("_envelop", envelop);
            c.state.rows("person_envelops").add(p);
            Map<String, Object> n = new LinkedHashMap<>(p);
            n.put("PushID", c.state.serial());
            n.put("PushContent", "您收到了" + p.get("ShopName") + "的红包");
            n.put("PushTime", State.now());
            n.put("PushReadStatus", "0");
            c.state.rows("envelop_news").add(n);
            List<Map<String, Object>> one = new ArrayList<>();
            one.add(RecordHandlers.view(p));
            return data(one);
        }
        return StubServer.err(NO_ENVELOP, "红包不存在");
    }

    /** 6: session|user|device|[envelope codes] taken before login: each is taken for the user. */
    static Object bind(StubServer.Call c, State.User u) {
        String json = c.packet.body.split("\\|", 4).length < 4 ? "" : c.packet.body.split("\\|", 4)[3];
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                String code = e.isJsonObject() ? PayHandlers.str(e.getAsJsonObject(), "Envelop") : e.getAsString();
                if (!has(c.state, u, code)) take(c, u, code);
            }
        } catch (RuntimeException e) {
            return StubServer.err(AccountHandlers.BAD_INPUT, "红包列表有误");
        }
        return data(mine(c.state, u, "person_envelops"));
    }

    /** 7 / 8: session|user|person envelope[|status]: a usable envelope (received) changes status. */
    static Object status(StubServer.Call c, State.User u, String from, String to) {
        for (Map<String, Object> p : c.state.rows("person_envelops")) {
            if (!u.uin.equals(p.get("_uin")) || !c.field(2).equals(p.get("PersonEnvelop"))) continue;
            if (!((String) p.get("EnvelopStatus")).matches(from)) return StubServer.err(ENVELOP_TAKEN, "该红包暂不能使用");
            if (!to.matches("[2-6]")) return StubServer.err(AccountHandlers.BAD_INPUT, "状态有误");
            p.put("EnvelopStatus", to);
            return data(mine(c.state, u, "person_envelops"));
        }
        return StubServer.err(NO_ENVELOP, "红包不存在");
    }

    /** 9: x|y -> merchants with ads; 10: merchant id -> that merchant's ads, as query_result[{..., ad_list}]. */
    static Object ads(StubServer.Call c, String merchant) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : c.state.merchants.values()) {
            if (merchant != null && !merchant.equals(s.get("merchant_uid")) && !merchant.equals(s.get("merchant_id"))) continue;
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> a : c.state.rows("ads")) if (s.get("merchant_uid").equals(a.get("merchant_uid"))) ads.add(a);
            if (ads.isEmpty()) continue;
            list.add(State.map("merchant_id", s.get("merchant_id"), "merchant_uid", s.get("merchant_uid"), "shop_name", s.get("shop_name"),
                    "img", s.get("shop_img"), "small_img", s.get("shop_door_img"), "latitude", s.get("shop_lat"), "longitude", s.get("shop_lon"),
                    "address", s.get("shop_address"), "phone", s.get("shop_phone"), "ad_list", ads));
        }
        Map<String, Object> m = StubServer.ok();
        m.put("query_result", list);
        return m;
    }
}
