/*
 * Stand-in for the maker's startup services (version check, device login, communication
 * parameters, swipe version control, bank config, fee rates, first-login data, crash reports):
 * handlers of the stand-in server, answered from State.
 */
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartupHandlers {
    static final String LOGIN = "ykpay_login_proxy.cgi", TRANSACTION = "ykleshua_proxy.cgi";

    private StartupHandlers() { }

    static void register(StubServer s) {
        s.packet(LOGIN, "V", "", false, StartupHandlers::checkVersion);
        s.packet(LOGIN, "L", "", false, StartupHandlers::deviceLogin);
        s.packet(TRANSACTION, "25", "", false, StartupHandlers::communicationParams);
        s.packet(TRANSACTION, "28", "", false, StartupHandlers::versionControl);
        s.packet(TRANSACTION, "35", "", false, StartupHandlers::bankConfig);
        s.packet(TRANSACTION, "9", "", false, StartupHandlers::feeRates);
        s.packet(TRANSACTION, "33", "", false, c -> store(c, c.state.firstLoginData));
        s.packet(TRANSACTION, "2", "", false, c -> store(c, c.state.crashReports));
    }

    private static Map<String, Object> phone(StubServer.Call c) {
        Map<String, Object> p = c.state.phones.computeIfAbsent(c.field(0), k -> new LinkedHashMap<>());
        p.put("app_type", c.field(2));
        return p;
    }

    /** Five int32 LE (min, max, reader version, reader min, reader max), then the update tip. */
    static Object checkVersion(StubServer.Call c) {
        State st = c.state;
        int version;
        try {
            version = Integer.parseInt(c.field(1));
        } catch (NumberFormatException e) {
            return StubServer.err(1005, "版本号有误");
        }
        phone(c).put("version", version);
        String tip = version < st.maxVersion ? st.updateTip : "";
        return Wire.concat(Wire.int32(st.minVersion), Wire.int32(st.maxVersion), Wire.int32(st.readerVersion),
                Wire.int32(st.minReaderVersion), Wire.int32(st.maxReaderVersion), tip.getBytes(StandardCharsets.UTF_8));
    }

    static Object deviceLogin(StubServer.Call c) {
        if (c.field(0).isEmpty()) return StubServer.err(1005, "缺少设备号");
        Map<String, Object> p = phone(c);
        p.put("device_info", c.field(1));
        p.put("login_time", System.currentTimeMillis());
        Map<String, Object> m = StubServer.ok();
        m.put("session_key", c.state.openSession(null).key); // each device login opens a session of its own, without a user
        return m;
    }

    static Object communicationParams(StubServer.Call c) {
        Object[] v = c.state.commParams.getOrDefault(c.field(0), c.state.commParams.get(""));
        Map<String, Object> saved = c.state.phones.getOrDefault("imei:" + c.field(1), new LinkedHashMap<>());
        Map<String, Object> m = StubServer.ok();
        m.put("volume", saved.getOrDefault("reader_volume", v[0]));
        m.put("noise_threshold", v[1]);
        m.put("phase_x", v[2]);
        m.put("phase_y", v[3]);
        m.put("algorithm", v[4]);
        return m;
    }

    static Object versionControl(StubServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : c.state.swipeControl.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("config_name", e.getKey());
            item.put("enable", e.getValue()[0]);
            item.put("msg", e.getValue()[1]);
            list.add(item);
        }
        Map<String, Object> param = new LinkedHashMap<>();
        param.put("swipe_control", list);
        Map<String, Object> m = StubServer.ok();
        m.put("config_param", param);
        return m;
    }

    static Object bankConfig(StubServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object[]> e : c.state.banks.entrySet()) {
            // One entry per card type the bank takes: 0 debit, 2 credit.
            for (int t = 0; t < 2; t++) {
                if (!Integer.valueOf(1).equals(e.getValue()[1 + t])) continue;
                list.add(State.map("bank_abbr", e.getKey(), "bank_name", e.getValue()[0], "card_type", String.valueOf(2 * t),
                        "paytype_name", t == 0 ? "借记卡" : "信用卡"));
            }
        }
        Map<String, Object> m = StubServer.ok();
        m.put("banks", list);
        return m;
    }

    static Object feeRates(StubServer.Call c) {
        Map<String, Object> m = StubServer.ok();
        m.put("product_rates", c.state.feeRates);
        return m;
    }

    private static Object store(StubServer.Call c, List<String> into) {
        if (c.packet.body.isEmpty()) return StubServer.err(1005, "报告内容为空");
        into.add(c.packet.body);
        return StubServer.ok();
    }
}
