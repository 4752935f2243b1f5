/*
 * Stand-in for the maker's user-info and points ("lebei") services: nickname (secure P), the
 * shop-info task (lbmall/imgUpload/uploadImgUseByte.c, lbmall/shopInfo/uploadShopInfo.c), tasks
 * (lbmall/task/taskInfo.c, a task's status computed from its award and the user's rows in its _doneIn table, getTaskAward.c, getTopPictures.c, newTaskInfo.c, getTaskMsgCount.c, lbmall/notify/userShare.c) and the
 * points lottery (lbmall/prize/getPrizeList.c, getPrizeInfoById.c, getLuckyNumber.c,
 * getWinRecordList.c, getPrizeAwards.c, isUserHavePrize.c). A prize's issue is drawn (and closed) when its
 * limit_number of lucky numbers are out. Handlers of the stand-in server, on State.
 */
package stub.server;

import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class LebeiHandlers {
    static final String TASK = "/lbmall/task/", PRIZE = "/lbmall/prize/";
    static final int LOW_POINTS = 9001, NO_TASK = 9002;

    private LebeiHandlers() { }

    static void register(StubServer s) {
        s.packet(StartupHandlers.TRANSACTION, "1", "P", true, c -> {
            JsonObject j;
            try {
                j = PayHandlers.json(new String(Base64.getMimeDecoder().decode(c.packet.body.trim()), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                j = null;
            }
            String name = PayHandlers.str(j, "nickname");
            if (name.isEmpty() || name.length() > 20) return StubServer.err(AccountHandlers.BAD_INPUT, "昵称有误");
            c.user.nickname = name;
            return StubServer.ok();
        });
        s.path(TASK + "taskInfo.c", true, true, LebeiHandlers::tasks);
        s.path(TASK + "getTaskAward.c", true, true, LebeiHandlers::award);
        s.path(TASK + "getTopPictures.c", false, true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("dataList", c.state.rows("banners"));
            return m;
        });
        s.path("/lbmall/imgUpload/uploadImgUseByte.c", true, true, c -> {
            if (c.param("imgBytes").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "没有图片");
            Map<String, Object> m = StubServer.ok();
            m.put("imgUrl", "/upload/" + c.state.serial() + "." + c.param("imgSuffix"));
            byte[] picture = Base64.getMimeDecoder().decode(c.param("imgBytes"));
            c.state.row("images", "_uin", c.user.uin, "url", m.get("imgUrl"), "bytes", picture);
            s.path((String) m.get("imgUrl"), false, false, x -> picture);
            return m;
        });
        s.path("/lbmall/shopInfo/uploadShopInfo.c", true, true, c -> {
            for (String k : new String[] {"shopName", "addressDetail", "contactPeople", "contactMobile", "shopImgUrl", "billImgUrl"}) {
                if (c.param(k).isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "店铺信息不完整：" + k);
            }
            c.state.row("shop_infos", "_uin", c.user.uin, "shopName", c.param("shopName"), "city", c.param("city"), "addressDetail", c.param("addressDetail"),
                    "contactMobile", c.param("contactMobile"), "shopImgUrl", c.param("shopImgUrl"), "billImgUrl", c.param("billImgUrl"));
            return points(StubServer.ok(), 0);
        });
        s.path(TASK + "newTaskInfo.c", false, true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("giftCardList", c.state.rows("gift_cards"));
            return m;
        });
        s.path(TASK + "getTaskMsgCount.c", false, true, c -> {
            int n = 0;
            for (State.User u : c.state.users.values()) if (u.uid.equals(c.param("userId"))) for (Map<String, Object> t : c.state.rows("tasks")) if (!done(c.state, u, t)) n++;
            Map<String, Object> m = StubServer.ok();
            m.put("msgCount", n);
            return m;
        });
        s.path("/lbmall/notify/userShare.c", true, true, c -> {
            if (c.param("shareContent").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "分享内容为空");
            c.state.row("shares", "_uin", c.user.uin, "platform", c.param("platform"), "content", c.param("shareContent"), "time", State.now());
            return points(StubServer.ok(), 0);
        });
        s.path(PRIZE + "getPrizeList.c", true, true, c -> lottery(c, StubServer.ok(), null));
        s.path(PRIZE + "getPrizeInfoById.c", true, true, c -> {
            Map<String, Object> p = prize(c);
            if (p == null) return StubServer.err(NO_TASK, "奖品不存在");
            Map<String, Object> m = lottery(c, StubServer.ok(), p);
            Map<String, Object> mine = lastRecord(c, p);
            m.put("nickName", c.user.nickname);
            m.put("win", mine != null && Integer.valueOf(1).equals(mine.get("is_win")));
            m.put("getPrize", mine != null && mine.containsKey("_address"));
            if (p.get("_winner") != null) m.put("prizeRecord", RecordHandlers.view((Map<String, Object>) p.get("_winner")));
            m.put("lastDrawTime", p.get("_drawn"));
            return m;
        });
        s.path(PRIZE + "getLuckyNumber.c", true, true, LebeiHandlers::draw);
        s.path(PRIZE + "getWinRecordList.c", true, true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : c.state.rows("draws")) {
                if (c.user.uid.equals(r.get("user_id")) && (c.param("prizeFlag").isEmpty() || c.param("prizeFlag").equals(r.get("prize_flag")))) list.add(0, RecordHandlers.view(r));
            }
            Map<String, Object> m = points(StubServer.ok(), 0);
            m.put("recordList", list);
            m.put("drawList", new ArrayList<>());
            return m;
        });
        s.path(PRIZE + "getPrizeAwards.c", true, true, c -> {
            Map<String, Object> r = null;
            for (Map<String, Object> x : c.state.rows("draws")) if (c.user.uid.equals(x.get("user_id")) && String.valueOf(x.get("prize_id")).equals(c.param("prizeId")) && Integer.valueOf(1).equals(x.get("is_win"))) r = x;
            if (r == null) return StubServer.err(NO_TASK, "该奖品没有中奖号码");
            if (!c.param("mobile").matches("\\d{5,15}") || Integer.valueOf(2).equals(r.get("prize_type")) && c.param("address").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "请填写手机号码和地址");
            r.put("_address", c.param("area_city") + " " + c.param("address"));
            r.put("_receiver", c.param("user_name"));
            return StubServer.ok();
        });
        s.path(PRIZE + "isUserHavePrize.c", true, true, c -> {
            int n = 0;
            for (Map<String, Object> r : c.state.rows("draws")) if (c.user.uid.equals(r.get("user_id")) && Integer.valueOf(1).equals(r.get("is_win")) && !r.containsKey("_address")) n++;
            Map<String, Object> m = StubServer.ok();
            m.put("winCount", n);
            return m;
        });
    }

    static Map<String, Object> points(Map<String, Object> m, int n) {
        m.put("lebei_number", n);
        m.put("lebei_type", "乐贝");
        return m;
    }

    /** A task is done for the day once its award was taken today. */
    static boolean done(State st, State.User u, Map<String, Object> t) {
        for (Map<String, Object> d : st.rows("task_done")) if (u.uin.equals(d.get("_uin")) && t.get("taskId").equals(d.get("taskId")) && State.now().substring(0, 10).equals(d.get("day"))) return true;
        return false;
    }

    /** 3 awarded today, 2 to be awarded, 1 still to do: a task with _doneIn waits for the user's row in that table. */
    static int status(State st, State.User u, Map<String, Object> t) {
        if (done(st, u, t)) return 3;
        if (t.get("_doneIn") == null) return 2;
        for (Map<String, Object> r : st.rows((String) t.get("_doneIn"))) if (u.uin.equals(r.get("_uin"))) return 2;
        return 1;
    }

    static Object tasks(StubServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : c.state.rows("tasks")) {
            int status = status(c.state, c.user, t);
            Map<String, Object> v = State.map("taskId", t.get("taskId"), "title", t.get("title"), "subTitle", "+" + t.get("lebeiCount"), "taskType", t.get("taskType"),
                    "taskStatus", status, "lebeiCount", t.get("lebeiCount"), "targetUrl", "", "callbackUrl", "", "btnName", status == 3 ? "已完成" : status == 2 ? "领取" : "去完成", "btnColor", "#FB8C00", "subTitleColor", "#FFFFFF");
            list.add(v);
        }
        Map<String, Object> m = points(StubServer.ok(), (int) c.user.points);
        m.put("everyDayTask", list);
        m.put("normalTask", new ArrayList<>());
        m.put("nonRepeatTask", new ArrayList<>());
        m.put("campaignTask", new ArrayList<>());
        m.put("finishedNonRepeatTask", new ArrayList<>());
        return m;
    }

    /** taskId: the task's points once a day. */
    static Object award(StubServer.Call c) {
        for (Map<String, Object> t : c.state.rows("tasks")) {
            if (!String.valueOf(t.get("taskId")).equals(c.param("taskId"))) continue;
            if (status(c.state, c.user, t) != 2) return StubServer.err(NO_TASK, "任务未完成或今日奖励已领取");
            c.state.row("task_done", "_uin", c.user.uin, "taskId", t.get("taskId"), "day", State.now().substring(0, 10));
            c.user.points += (Integer) t.get("lebeiCount");
            return points(StubServer.ok(), (Integer) t.get("lebeiCount"));
        }
        return StubServer.err(NO_TASK, "任务不存在");
    }

    static Map<String, Object> prize(StubServer.Call c) {
        for (Map<String, Object> p : c.state.rows("prizes")) if (String.valueOf(p.get("id")).equals(c.param("id"))) return p;
        return null;
    }

    static Map<String, Object> lastRecord(StubServer.Call c, Map<String, Object> p) {
        Map<String, Object> r = null;
        for (Map<String, Object> x : c.state.rows("draws")) if (c.user.uid.equals(x.get("user_id")) && p.get("id").equals(x.get("prize_id"))) r = x;
        return r;
    }

    /** A prize as the app reads it: the numbers out in its issue (joinCount) and whether the user waits for its draw (userDraw). */
    static Map<String, Object> info(StubServer.Call c, Map<String, Object> p) {
        Map<String, Object> v = RecordHandlers.view(p), mine = lastRecord(c, p);
        int n = 0;
        for (Map<String, Object> r : c.state.rows("draws")) if (p.get("id").equals(r.get("prize_id")) && p.get("issue").equals(r.get("issue"))) n++;
        v.put("joinCount", n);
        v.put("userDraw", mine != null && p.get("issue").equals(mine.get("issue")) && Integer.valueOf(1).equals(p.get("prize_status")));
        return v;
    }

    /** Prize lists by type (0/2/7 phone credit, 1/3/8 data, others goods), the chosen prize and the user's number for it. */
    static Map<String, Object> lottery(StubServer.Call c, Map<String, Object> m, Map<String, Object> chosen) {
        List<Object> huafei = new ArrayList<>(), flow = new ArrayList<>(), silver = new ArrayList<>();
        for (Map<String, Object> p : c.state.rows("prizes")) {
            int type = (Integer) p.get("prize_type");
            (type == 0 || type == 2 || type == 7 ? huafei : type == 1 || type == 3 || type == 8 ? flow : silver).add(info(c, p));
            if (chosen == null) chosen = p;
        }
        m.put("huafeiList", huafei);
        m.put("flowList", flow);
        m.put("silverList", silver);
        m.put("prizeInfo", chosen == null ? null : info(c, chosen));
        Map<String, Object> mine = chosen == null ? null : lastRecord(c, chosen);
        m.put("luckyNumber", mine == null ? "" : mine.get("lucky_number"));
        m.put("draw", mine != null && chosen.get("issue").equals(mine.get("issue")));
        m.put("remainTime", chosen != null && Integer.valueOf(1).equals(chosen.get("prize_status")) ? 3600000L : 0L);
        return m;
    }

    /** id: a lucky number for the prize's open issue, paid with its lebei_count points; the issue is drawn when full. */
    static Object draw(StubServer.Call c) {
        Map<String, Object> p = prize(c);
        if (p == null || !Integer.valueOf(1).equals(p.get("prize_status"))) return StubServer.err(NO_TASK, "该奖品未开放");
        int cost = (Integer) p.get("lebei_count");
        if (c.user.points < cost) return StubServer.err(LOW_POINTS, "乐贝不足");
        c.user.points -= cost;
        List<Map<String, Object>> issue = new ArrayList<>();
        for (Map<String, Object> r : c.state.rows("draws")) if (p.get("id").equals(r.get("prize_id")) && p.get("issue").equals(r.get("issue"))) issue.add(r);
        Map<String, Object> r = c.state.row("draws", "id", Integer.parseInt(c.state.newUid()), "prize_id", p.get("id"), "prize_type", p.get("prize_type"),
                "prize_flag", p.get("prize_flag"), "prize_title", p.get("title"), "issue", p.get("issue"), "user_id", c.user.uid, "user_mobile", c.user.mobile,
                "user_name", c.user.uin, "nickName", c.user.nickname, "lucky_number", String.format("%08d", issue.size() + 1), "is_win", 0,
                "create_time", System.currentTimeMillis(), "lottery_time", 0L);
        issue.add(r);
        if (issue.size() >= (Integer) p.get("limit_number")) {
            Map<String, Object> win = issue.get(Integer.parseInt(c.state.digits(4)) % issue.size());
            for (Map<String, Object> x : issue) {
                x.put("is_win", x == win ? 1 : 0);
                x.put("lottery_time", System.currentTimeMillis());
            }
            p.put("win_number", win.get("lucky_number"));
            p.put("prize_status", 0);
            p.put("_winner", win);
            p.put("_drawn", State.now());
        }
        Map<String, Object> m = lottery(c, points(StubServer.ok(), -cost), p);
        m.put("luckyNumber", r.get("lucky_number"));
        m.put("prizeRecord", RecordHandlers.view(r));
        m.put("getPrize", false);
        m.put("drawLebeiType", "乐贝");
        return m;
    }
}
