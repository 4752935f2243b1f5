/*
 * Stand-in for the maker's message services: customer questions and answers (transaction
 * commands 14 and 15), the user's push records (7), the answer to a pay push (push server
 * message_proxy.cgi 1: the pushed order paid from the balance or refused) and the REST push messages
 * (lbmall/push/pushMsgListForApp.c, insertMsgRecord.c, isHaveUnreadMsg.c, getUmengPushInfo.c,
 * getPushInfo.c) and the web-session report of LoginService (mall/app/login.do). Handlers of the
 * stand-in server, on the users' messages in State; other
 * handlers add messages through notify.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageHandlers {
    static final String T = StartupHandlers.TRANSACTION, PUSH = "/lbmall/push/", PUSH_SERVER = "message_proxy.cgi";

    private MessageHandlers() { }

    static void register(StubServer s) {
        s.packet(T, "14", "", false, MessageHandlers::ask);
        s.packet(T, "15", "", false, MessageHandlers::answers);
        s.packet(T, "7", "", false, c -> {
            State.User u = c.state.user(c.field(0));
            if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : u.messages) list.add(State.map("id", m.get("id"), "title", m.get("title"), "content", m.get("message"), "time", m.get("_time"),
                    "body", m.get("message"), "create_time", m.get("_time")));
            Map<String, Object> m = StubServer.ok();
            m.put("push_info", list);
            return m;
        });
        s.path(PUSH + "pushMsgListForApp.c", true, true, c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : c.user.messages) all.add(0, RecordHandlers.view(m));
            int page = Math.max(1, ShopHandlers.num(c.param("currentPage"), 1)), size = Math.max(1, ShopHandlers.num(c.param("pageSize"), 20));
            Map<String, Object> m = StubServer.ok();
            m.put("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
            return m;
        });
        s.path(PUSH + "insertMsgRecord.c", true, true, c -> {
            for (Map<String, Object> m : c.user.messages) {
                if (String.valueOf(m.get("id")).equals(c.param("msgId"))) {
                    m.put("read", true);
                    return StubServer.ok();
                }
            }
            return StubServer.err(AccountHandlers.BAD_INPUT, "消息不存在");
        });
        s.packet(PUSH_SERVER, "1", "1", true, MessageHandlers::pushPay);
        s.path(PUSH + "isHaveUnreadMsg.c", true, true, c -> {
            int n = 0;
            for (Map<String, Object> m : c.user.messages) if (!Boolean.TRUE.equals(m.get("read"))) n++;
            Map<String, Object> m = StubServer.ok();
            m.put("msgCount", n);
            return m;
        });
        StubServer.Handler register = c -> {
            if (!c.param("uin").isEmpty() && !c.param("uin").equals(c.user.uin) && !c.param("uin").equals(c.user.mobile)) return StubServer.err(StubServer.SESSION_INVALID, "用户不符");
            c.state.phones.computeIfAbsent("push:" + c.user.uin, k -> new java.util.LinkedHashMap<>()).putAll(c.params);
            return StubServer.ok();
        };
        s.path(PUSH + "getUmengPushInfo.c", true, true, register);
        s.path(PUSH + "getPushInfo.c", true, true, register);
        s.path("/mall/app/login.do", true, false, c -> {
            if (c.param("JSESSIONID").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "网页会话无效");
            c.state.row("web_sessions", "_uin", c.user.uin, "JSESSIONID", c.param("JSESSIONID"), "login_type", c.param("login_type"), "time", State.now());
            return StubServer.ok();
        });
    }

    /** Adds an unread message for the user (shown by the message list and counted as unread). */
    static void notify(State st, State.User u, String title, String text) {
        long now = System.currentTimeMillis();
        u.messages.add(State.map("id", Integer.parseInt(st.newUid()), "title", title, "message", text, "create_time", now, "send_time", now,
                "msg_type", 0, "msg_way", 0, "status", 1, "read", false, "_time", State.now()));
    }

    /**
     * Push server 1: push id|mach_order_id|choice|pay password (md5): the user's answer to a pay
     * push of State.rows("push"). Choice 1 pays its payamount (yuan) from the user's balance after
     * the payment password; 0 refuses it. Either closes the push (_state paid / refused).
     */
    static Object pushPay(StubServer.Call c) {
        Map<String, Object> push = null;
        for (Map<String, Object> r : c.state.rows("push")) {
            if (c.field(0).equals(String.valueOf(r.get("id"))) && c.field(1).equals(String.valueOf(r.get("mach_order_id")))) push = r;
        }
        if (push == null || push.containsKey("_state")) return StubServer.err(PayHandlers.NO_ORDER, "该支付推送不存在或已处理");
        if (!c.field(2).equals("1")) {
            push.put("_state", "refused");
            return StubServer.ok();
        }
        Object checked = WalletHandlers.checkPassword(c.user, c.field(3));
        if (!((Map<?, ?>) checked).get("error_code").equals(0)) return checked;
        long amount = Math.round(Double.parseDouble(String.valueOf(push.containsKey("payamount") ? push.get("payamount") : push.get("amount"))) * 100);
        if (c.user.balance < amount) return StubServer.err(PayHandlers.LOW_BALANCE, "余额不足");
        c.user.balance -= amount;
        push.put("_state", "paid");
        push.put("_paid_by", c.user.uin);
        push.put("_pay_time", State.now());
        return StubServer.ok();
    }

    /** 14: user|question: kept for the service staff; query_result is its ask id. */
    static Object ask(StubServer.Call c) {
        State.User u = c.state.user(c.field(0));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        String q = c.packet.body.substring(c.packet.body.indexOf('|') + 1).trim();
        if (q.isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "问题不能为空");
        String id = c.state.serial();
        c.state.row("questions", "_uin", u.uin, "ask_id", id, "question", q, "answer", "", "answer_time", "", "_asked", State.now());
        Map<String, Object> m = StubServer.ok();
        m.put("query_result", id);
        return m;
    }

    /** 15: user|date: the user's questions answered after that date, as answers[{ask_id, question, answer, answer_time}]. */
    static Object answers(StubServer.Call c) {
        State.User u = c.state.user(c.field(0));
        if (u == null) return StubServer.err(AccountHandlers.NO_USER, "用户不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> q : c.state.rows("questions")) {
            String t = (String) q.get("answer_time");
            if (u.uin.equals(q.get("_uin")) && !t.isEmpty() && t.compareTo(c.field(1)) > 0) list.add(RecordHandlers.view(q));
        }
        Map<String, Object> m = StubServer.ok();
        m.put("answers", list);
        return m;
    }
}
