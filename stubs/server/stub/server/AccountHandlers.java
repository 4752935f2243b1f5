/*
 * Stand-in for the maker's account services (transaction server secure sub-codes): log in (2),
 * log in by another app's user token (B),
 * register (F, confirmed by G with the check code sent by d/e/U, which the server log shows),
 * reset password (4), change password (3), bind or change mobile (6, 5, H), real name (q) and
 * account cancellation (T) and the senior audit of uploaded ID photos (V). Handlers of the stand-in server,
 * answered from State.
 */
package stub.server;

import java.util.Map;

final class AccountHandlers {
    static final String T = StartupHandlers.TRANSACTION;
    static final int WRONG_PASSWORD = 1001, USER_EXISTS = 1002, WRONG_CODE = 1003, NO_USER = 1004, BAD_INPUT = 1005;

    private AccountHandlers() { }

    static void register(StubServer s) {
        s.packet(T, "1", "2", false, AccountHandlers::login);
        s.packet(T, "1", "B", false, AccountHandlers::tokenLogin);
        s.packet(T, "1", "d", false, AccountHandlers::codeByMobile);
        s.packet(T, "1", "e", false, c -> codeForUser(c, c.packet.uin));
        s.packet(T, "1", "U", false, c -> codeForUser(c, c.packet.body.trim()));
        s.packet(T, "1", "F", false, AccountHandlers::register);
        s.packet(T, "1", "G", false, AccountHandlers::confirmRegistration);
        s.packet(T, "1", "4", false, AccountHandlers::resetPassword);
        s.packet(T, "1", "3", true, AccountHandlers::changePassword);
        s.packet(T, "1", "5", true, AccountHandlers::changeMobile);
        s.packet(T, "1", "H", true, AccountHandlers::changeMobile);
        s.packet(T, "1", "6", true, AccountHandlers::bindMobile);
        s.packet(T, "1", "q", true, AccountHandlers::realName);
        s.packet(T, "1", "V", true, AccountHandlers::seniorAudit);
        s.packet(T, "1", "T", true, AccountHandlers::cancelAccount);
    }

    /** T: user name|stored password|check code (sent by U to the user's mobile); the account and its sessions go. */
    static Object cancelAccount(StubServer.Call c) {
        if (!c.state.takeCode(c.user.mobile, c.field(2))) return StubServer.err(WRONG_CODE, "验证码错误");
        c.state.users.remove(c.user.uin);
        c.state.sessions.values().removeIf(s -> s.uin.equals(c.user.uin));
        return StubServer.ok();
    }

    static Object login(StubServer.Call c) {
        State.User u = c.state.user(c.field(0));
        if (u == null || !u.md5Password.equalsIgnoreCase(c.field(1))) return StubServer.err(WRONG_PASSWORD, "用户名或密码错误");
        Map<String, Object> m = loginReply(u, c.state.openSession(u));
        String at = StubServer.address();
        for (Map<String, Object> a : c.state.rows("audits")) if (u.uin.equals(a.get("_uin"))) m.putAll(State.map("verify_level", a.get("status"),
                "identify_front_url", at + a.get("front"), "identify_back_url", at + a.get("back"), "identify_hand_url", at + a.get("hand")));
        return m;
    }

    /** B: the user_token this server issued at a login (the calling app's); the calling session becomes that user's. */
    static Object tokenLogin(StubServer.Call c) {
        State.Session caller = c.state.session(c.packet.session);
        if (caller == null) return StubServer.err(StubServer.SESSION_INVALID, "登录已过期，请重新登录");
        for (State.Session s : c.state.sessions.values()) {
            State.User u = c.state.users.get(s.uin);
            if (u != null && s.userToken.equals(c.packet.body.trim()) && System.currentTimeMillis() - s.lastUse <= c.state.sessionTtlMillis) {
                caller.uin = u.uin;
                Map<String, Object> m = StubServer.ok();
                m.put("user_id", u.uin);
                return m;
            }
        }
        return StubServer.err(NO_USER, "用户凭证无效");
    }

    static Map<String, Object> loginReply(State.User u, State.Session s) {
        Map<String, Object> m = StubServer.ok();
        m.put("session_key", s.key);
        m.put("user_token", s.userToken);
        m.put("uid", u.uid);
        m.put("uin", u.uin);
        m.put("selected_device_type", String.valueOf(u.selectedDeviceType));
        m.put("mobile", u.mobile);
        m.put("mobile_binded", u.mobile.isEmpty() ? "0" : "1");
        m.put("activated", u.activated);
        m.put("license_limit", u.licenseLimit);
        m.put("bpay_passwd_set", u.bpayPasswdSet);
        m.put("real_name", u.realName);
        m.put("id_number", u.idNumber);
        m.put("identity_verified", u.identityVerified);
        m.put("verify_level", u.identityVerified);
        m.put("nickname", u.nickname);
        m.put("vip_tdcode", u.vipTdcode);
        return m;
    }

    static Object codeByMobile(StubServer.Call c) {
        String mobile = c.field(0);
        if (!mobile.matches("\\d{5,15}")) return StubServer.err(BAD_INPUT, "手机号码有误");
        c.state.issueCode(mobile, c.packet.uin);
        Map<String, Object> m = StubServer.ok();
        m.put("return_mobile", mobile);
        return m;
    }

    static Object codeForUser(StubServer.Call c, String name) {
        State.User u = c.state.user(name);
        if (u == null) return StubServer.err(NO_USER, "用户不存在");
        if (u.mobile.isEmpty()) return StubServer.err(BAD_INPUT, "该用户未绑定手机");
        c.state.issueCode(u.mobile, u.uin);
        Map<String, Object> m = StubServer.ok();
        m.put("return_mobile", u.mobile);
        return m;
    }

    /** F: name|md5 password|mobile|email|x|y|phone number|IMEI; the account waits for G. */
    static Object register(StubServer.Call c) {
        String name = c.field(0), pwd = c.field(1), mobile = c.field(2);
        if (name.isEmpty() || !pwd.matches("[0-9a-fA-F]{32}") || !mobile.matches("\\d{5,15}")) return StubServer.err(BAD_INPUT, "注册信息不完整");
        if (c.state.user(name) != null || c.state.user(mobile) != null) return StubServer.err(USER_EXISTS, "用户已注册");
        State.Pending p = new State.Pending();
        p.name = name;
        p.md5Password = pwd;
        p.mobile = mobile;
        p.email = c.field(3);
        c.state.pending.put(name, p);
        if (!c.state.checkCodes.containsKey(mobile)) c.state.issueCode(mobile, name);
        return StubServer.ok();
    }

    /** G: name|check code|merchant uid. */
    static Object confirmRegistration(StubServer.Call c) {
        State.Pending p = c.state.pending.get(c.field(0));
        if (p == null) return StubServer.err(NO_USER, "该用户名没有待完成的注册");
        if (!c.state.takeCode(p.mobile, c.field(1))) return StubServer.err(WRONG_CODE, "验证码错误");
        c.state.pending.remove(p.name);
        State.User u = new State.User();
        u.uin = p.name;
        u.uid = c.state.newUid();
        u.md5Password = p.md5Password;
        u.mobile = p.mobile;
        u.email = p.email;
        c.state.users.put(u.uin, u);
        return StubServer.ok();
    }

    /** 4: md5 password|check code, for the user named in the packet head; opens a session. */
    static Object resetPassword(StubServer.Call c) {
        State.User u = c.state.user(c.packet.uin);
        if (u == null) return StubServer.err(NO_USER, "用户不存在");
        if (!c.field(0).matches("[0-9a-fA-F]{32}")) return StubServer.err(BAD_INPUT, "密码格式有误");
        if (!c.state.takeCode(u.mobile, c.field(1))) return StubServer.err(WRONG_CODE, "验证码错误");
        u.md5Password = c.field(0);
        c.state.sessions.values().removeIf(s -> s.uin.equals(u.uin));
        Map<String, Object> m = StubServer.ok();
        m.put("session_key", c.state.openSession(u).key);
        return m;
    }

    /** 3: old md5|new md5. */
    static Object changePassword(StubServer.Call c) {
        if (!c.user.md5Password.equalsIgnoreCase(c.field(0))) return StubServer.err(WRONG_PASSWORD, "原密码错误");
        if (!c.field(1).matches("[0-9a-fA-F]{32}")) return StubServer.err(BAD_INPUT, "密码格式有误");
        c.user.md5Password = c.field(1);
        return StubServer.ok();
    }

    /** 5 and H: new mobile|check code|phone number. */
    static Object changeMobile(StubServer.Call c) {
        String mobile = c.field(0);
        State.User other = c.state.user(mobile);
        if (other != null && other != c.user) return StubServer.err(USER_EXISTS, "该手机号已被其他用户使用");
        if (!c.state.takeCode(mobile, c.field(1))) return StubServer.err(WRONG_CODE, "验证码错误");
        c.user.mobile = mobile;
        return StubServer.ok();
    }

    /** 6: check code|phone number (BindMobileActivity sends mobile|check code); binds the mobile the code was sent to for this user. */
    static Object bindMobile(StubServer.Call c) {
        for (State.CheckCode code : c.state.checkCodes.values()) {
            if (code.requestedBy.equals(c.user.uin) && (code.code.equals(c.field(0)) || code.code.equals(c.field(1)))) {
                State.User other = c.state.user(code.mobile);
                if (other != null && other != c.user) return StubServer.err(USER_EXISTS, "该手机号已被其他用户使用");
                if (!c.state.takeCode(code.mobile, code.code)) break;
                c.user.mobile = code.mobile;
                return StubServer.ok();
            }
        }
        return StubServer.err(WRONG_CODE, "验证码错误");
    }

    /** q: real name|id number (18 characters with a valid check digit, or 15 digits); the user is verified. */
    static Object realName(StubServer.Call c) {
        String name = c.field(0), id = c.field(1).toUpperCase();
        if (name.isEmpty() || !validId(id)) return StubServer.err(BAD_INPUT, "姓名或身份证号有误");
        c.user.realName = name;
        c.user.idNumber = id;
        c.user.identityVerified = "1";
        return StubServer.ok();
    }

    /** V: user|front photo url|back photo url|hand-held photo url, each an image this user uploaded; waits for review. */
    static Object seniorAudit(StubServer.Call c) {
        for (int i = 1; i <= 3; i++) {
            String url = c.field(i);
            if (c.state.rows("images").stream().noneMatch(m -> c.user.uin.equals(m.get("_uin")) && url.equals(m.get("url")))) {
                return StubServer.err(BAD_INPUT, "第" + i + "张照片未上传");
            }
        }
        c.state.row("audits", "_uin", c.user.uin, "front", c.field(1), "back", c.field(2), "hand", c.field(3), "status", "2");
        return StubServer.ok();
    }

    static boolean validId(String id) {
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
