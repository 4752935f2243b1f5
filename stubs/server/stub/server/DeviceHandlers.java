/*
 * Stand-in for the maker's card-reader services: bind / activate / unbind (secure n, the last
 * body field selects 1 / 3 / 2), bound readers (17), selected reader type (o), activation by
 * scratch code (22) or by reader id (23), PIN-pad layout (t), the buy-reader pages
 * (checkBuyMachine.do, postBuyMachineInfo.do), the 2.0 reader's adaptation recordings
 * (uploadappaudiofile.cgi) and the volume its adaptation found (secure I). Handlers of the
 * stand-in server, answered from State.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeviceHandlers {
    static final String T = StartupHandlers.TRANSACTION;
    static final int BOUND_ELSEWHERE = 2001, NOT_BOUND = 2002;

    private DeviceHandlers() { }

    static void register(StubServer s) {
        s.packet(T, "1", "n", true, DeviceHandlers::bindDevice);
        s.packet(T, "17", "", false, DeviceHandlers::boundDevices);
        s.packet(T, "1", "o", true, DeviceHandlers::selectType);
        s.packet(T, "22", "", false, DeviceHandlers::activateByCode);
        s.packet(T, "23", "", false, DeviceHandlers::activateByDeviceId);
        s.packet(T, "1", "t", true, DeviceHandlers::pinKey);
        s.path("/leshua/buyMachine/checkBuyMachine.do", false, false, DeviceHandlers::checkBuy);
        s.path("/leshua/buyMachine/postBuyMachineInfo.do", false, false, DeviceHandlers::buy);
        s.path("/cgi-bin/uploadappaudiofile.cgi", false, false, DeviceHandlers::keepRecording);
        s.packet(T, "1", "I", false, DeviceHandlers::readerVolume);
    }

    /**
     * I: volume~sync count~run count_ per volume tried||phone IMEI|model. Kept per IMEI with the
     * first volume that ran (the one the app keeps); the communication parameters (25) give it back.
     */
    static Object readerVolume(StubServer.Call c) {
        String tried = c.field(0), imei = c.field(2);
        if (!tried.matches("([0-9.]+~\\d+~\\d+_)+") || c.field(3).isEmpty()) {
            return StubServer.err(AccountHandlers.BAD_INPUT, "缺少音量列表或机型");
        }
        Map<String, Object> p = c.state.phones.computeIfAbsent("imei:" + imei, k -> new LinkedHashMap<>());
        p.put("model", c.field(3));
        p.put("volumes_tried", tried);
        for (String v : tried.split("_")) {
            String[] f = v.split("~");
            if (Integer.parseInt(f[2]) > 0) {
                p.put("reader_volume", Float.valueOf(f[0]));
                break;
            }
        }
        return StubServer.ok();
    }

    /** n: user|check code|reader id[_nfc id]|reader type|action (1 bind, 3 activate, 2 unbind). */
    static Object bindDevice(StubServer.Call c) {
        String[] f = c.packet.body.split("\\|", -1);
        if (f.length < 5) return StubServer.err(AccountHandlers.BAD_INPUT, "读卡器请求不完整");
        String action = f[f.length - 1].trim(), type = f[f.length - 2].trim();
        String id = String.join("|", java.util.Arrays.copyOfRange(f, 2, f.length - 2)).trim().split("_")[0];
        if (id.isEmpty() || !type.matches("\\d+")) return StubServer.err(AccountHandlers.BAD_INPUT, "缺少读卡器编号或类型");
        Map<String, Object> b = c.state.bindings.get(id);
        if (b != null && !c.user.uin.equals(b.get("uin"))) return StubServer.err(BOUND_ELSEWHERE, "该读卡器已绑定其他账户");
        switch (action) {
            case "1":
            case "3":
                if (b == null) {
                    b = new LinkedHashMap<>();
                    b.put("uin", c.user.uin);
                    b.put("device_id", id);
                    b.put("device_type", type);
                    b.put("state", "1");
                    c.state.bindings.put(id, b);
                }
                if (action.equals("3")) c.user.activated = "1";
                return StubServer.ok();
            case "2":
                if (b == null) return StubServer.err(NOT_BOUND, "该读卡器未绑定");
                if (!c.state.takeCode(c.user.mobile, f[1].trim())) return StubServer.err(AccountHandlers.WRONG_CODE, "验证码错误");
                c.state.bindings.remove(id);
                return StubServer.ok();
            default:
                return StubServer.err(AccountHandlers.BAD_INPUT, "未知的读卡器操作");
        }
    }

    /** 17: user -> devices[]{device_id, device_type, state}. */
    static Object boundDevices(StubServer.Call c) {
        State.User u = c.state.user(c.field(0));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : c.state.bindings.values()) {
            if (!u.uin.equals(b.get("uin"))) continue;
            Map<String, Object> d = new LinkedHashMap<>(b);
            d.remove("uin");
            list.add(d);
        }
        Map<String, Object> m = StubServer.ok();
        m.put("devices", list);
        return m;
    }

    static Object selectType(StubServer.Call c) {
        String t = c.field(0);
        if (!t.matches("150|220|230|240")) return StubServer.err(AccountHandlers.BAD_INPUT, "未知的读卡器类型");
        c.user.selectedDeviceType = Integer.parseInt(t);
        return StubServer.ok();
    }

    /** 22: user|scratch code; a code activates one account once. */
    static Object activateByCode(StubServer.Call c) {
        State.User u = c.state.user(c.field(0));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        String used = c.state.activationCodes.get(c.field(1));
        if (used == null || !used.isEmpty() && !used.equals(u.uin)) return StubServer.err(AccountHandlers.WRONG_CODE, "激活码无效");
        c.state.activationCodes.put(c.field(1), u.uin);
        u.activated = "1";
        return StubServer.ok();
    }

    /** 23: user|mobile|check code|reader id; the reader must be bound to this user. */
    static Object activateByDeviceId(StubServer.Call c) {
        State.User u = c.state.user(c.field(0));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        Map<String, Object> b = c.state.bindings.get(c.field(3));
        if (b == null) return StubServer.err(NOT_BOUND, "该读卡器未绑定");
        if (!u.uin.equals(b.get("uin"))) return StubServer.err(BOUND_ELSEWHERE, "该读卡器已绑定其他账户");
        if (!c.state.takeCode(c.field(1), c.field(2))) return StubServer.err(AccountHandlers.WRONG_CODE, "验证码错误");
        u.activated = "1";
        return StubServer.ok();
    }

    /** t: a fresh layout of the ten digits for the PIN pad. */
    static Object pinKey(StubServer.Call c) {
        List<Character> d = new ArrayList<>();
        for (char ch = '0'; ch <= '9'; ch++) d.add(ch);
        Collections.shuffle(d, new java.security.SecureRandom());
        StringBuilder sb = new StringBuilder();
        for (char ch : d) sb.append(ch);
        Map<String, Object> m = StubServer.ok();
        m.put("pinkey", sb.toString());
        return m;
    }

    /** ?filename=<model>_<user>_<time>.data, the 2.0 reader's adaptation recording as the body: kept (rows "reader_recordings"). */
    static Object keepRecording(StubServer.Call c) {
        if (c.param("filename").isEmpty() || c.body.length == 0) return StubServer.err(AccountHandlers.BAD_INPUT, "没有文件");
        c.state.rows("reader_recordings").add(State.map("filename", c.param("filename"), "data", c.body));
        return StubServer.ok();
    }

    /** ?uid=<user name>: the price, and whether the user may buy (only while no reader is bound). */
    static Object checkBuy(StubServer.Call c) {
        State.User u = c.state.user(c.param("uid"));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        boolean bound = false;
        for (Map<String, Object> b : c.state.bindings.values()) bound |= u.uin.equals(b.get("uin"));
        Map<String, Object> m = StubServer.ok();
        m.put("amount", String.valueOf(c.state.readerPrice));
        m.put("pay_amount", String.valueOf(c.state.readerPayPrice));
        m.put("privilege_rate", String.valueOf(c.state.readerPrivilegeRate));
        m.put("b_show_buy", bound ? "0" : "1");
        return m;
    }

    /** ?uin&name&province&city&address&mobile&postcode&remark: opens an order for a reader. */
    static Object buy(StubServer.Call c) {
        State.User u = c.state.user(c.param("uin"));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        if (c.param("name").isEmpty() || c.param("address").isEmpty() || !c.param("mobile").matches("\\d{5,15}")) {
            return StubServer.err(AccountHandlers.BAD_INPUT, "收货地址不完整");
        }
        Map<String, Object> o = PayHandlers.newOrder(c.state, u, "408", "刷卡器", c.param("name") + " " + c.param("province")
                + c.param("city") + c.param("address") + " " + c.param("mobile"), c.state.readerPayPrice, 0);
        o.put("deliver_info", c.param("address"));
        Map<String, Object> m = StubServer.ok();
        m.put("order_id", o.get("pay_order_id"));
        m.put("pay_amount", String.valueOf(c.state.readerPayPrice));
        return m;
    }
}
