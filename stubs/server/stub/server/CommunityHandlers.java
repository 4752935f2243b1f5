/*
 * Stand-in for the maker's community services: the forum (lbmall/bbs/section/*, article/*,
 * comment/*), feedback and complaints (lbmall/feedback/getTypeMap.c, insert.c) and
 * questionnaires (lbmall/question/getQuestList.c, sendQuestLebei.c). Handlers of the stand-in
 * server, on State.rows (sections, posts, comments, complain types, feedback, quests).
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CommunityHandlers {
    static final String BBS = "/lbmall/bbs/";
    static final int NO_POST = 9101;

    private CommunityHandlers() { }

    static void register(StubServer s) {
        StubServer.Handler sections = c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("list", c.state.rows("sections"));
            return m;
        };
        s.path(BBS + "section/getLuntanTypesForApp.c", true, true, sections);
        s.path(BBS + "section/getLuntanListForApp.c", true, true, sections);
        s.path(BBS + "section/getWenzhangListForApp.c", true, true, c -> posts(c, c.param("sectionId")));
        s.path(BBS + "article/getOnlineListForApp.c", true, true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : c.state.rows("sections")) {
                @SuppressWarnings("unchecked") List<Object> articles = (List<Object>) ((Map<String, Object>) posts(c, String.valueOf(x.get("id")))).get("list");
                list.add(State.map("sectionId", x.get("id"), "sectionName", x.get("title"), "articleList", articles));
            }
            Map<String, Object> m = StubServer.ok();
            m.put("list", list);
            return m;
        });
        s.path(BBS + "article/getArticleByIdForApp.c", true, true, c -> {
            Map<String, Object> p = post(c, c.param("id"));
            if (p == null) return StubServer.err(NO_POST, "帖子不存在");
            p.put("view_count", (Integer) p.get("view_count") + 1);
            Map<String, Object> m = LebeiHandlers.points(StubServer.ok(), 0);
            m.put("article", p);
            m.put("logoImgUrl", "");
            return m;
        });
        s.path(BBS + "article/addArticleForApp.c", true, true, CommunityHandlers::publish);
        s.path(BBS + "comment/getCommentListForAPP.c", true, true, CommunityHandlers::comments);
        s.path(BBS + "comment/addCommentForApp.c", true, true, c -> {
            Map<String, Object> p = post(c, c.param("articleId"));
            if (p == null) return StubServer.err(NO_POST, "帖子不存在");
            if (c.param("content").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "评论内容不能为空");
            c.state.row("bbs_comments", "id", Integer.parseInt(c.state.newUid()), "article_id", p.get("id"), "parent_id", 0, "user_name", name(c.user),
                    "centent", c.param("content"), "user_id", c.user.uid, "user_head_img", "", "create_time", State.now(), "commentDate", State.now(), "status", 1);
            p.put("comment_count", (Integer) p.get("comment_count") + 1);
            return LebeiHandlers.points(StubServer.ok(), 0);
        });
        s.path("/lbmall/feedback/getTypeMap.c", true, true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("list", c.state.rows("complain_types"));
            return m;
        });
        s.path("/lbmall/feedback/insert.c", true, true, c -> {
            boolean known = false;
            for (Map<String, Object> t : c.state.rows("complain_types")) known |= String.valueOf(t.get("typeKey")).equals(c.param("type"));
            if (!known || c.param("content").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "请选择投诉类型并填写投诉内容");
            c.state.row("feedback", "_uin", c.user.uin, "type", c.param("type"), "content", java.net.URLDecoder.decode(c.param("content"), "UTF-8"), "contactWay", c.param("contactWay"), "time", State.now());
            return LebeiHandlers.points(StubServer.ok(), 0);
        });
        s.path("/lbmall/question/getQuestList.c", true, true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> q : c.state.rows("quests")) {
                list.add(State.map("id", q.get("id"), "title", q.get("title"), "questUrl", q.get("questUrl"), "onlineTime", 0L, "finish", answered(c, q.get("id"))));
            }
            Map<String, Object> m = LebeiHandlers.points(StubServer.ok(), 0);
            m.put("questList", list);
            return m;
        });
        s.path("/lbmall/question/sendQuestLebei.c", true, true, c -> {
            for (Map<String, Object> q : c.state.rows("quests")) {
                if (!String.valueOf(q.get("id")).equals(c.param("questionId"))) continue;
                if (answered(c, q.get("id"))) return StubServer.err(LebeiHandlers.NO_TASK, "该问卷已答过");
                c.state.row("quest_done", "_uin", c.user.uin, "id", q.get("id"));
                c.user.points += (Integer) q.get("lebei");
                return LebeiHandlers.points(StubServer.ok(), (Integer) q.get("lebei"));
            }
            return StubServer.err(LebeiHandlers.NO_TASK, "问卷不存在");
        });
    }

    static String name(State.User u) { return u.nickname.isEmpty() ? u.uin : u.nickname; }

    static boolean answered(StubServer.Call c, Object id) {
        for (Map<String, Object> d : c.state.rows("quest_done")) if (c.user.uin.equals(d.get("_uin")) && id.equals(d.get("id"))) return true;
        return false;
    }

    static Map<String, Object> post(StubServer.Call c, String id) {
        for (Map<String, Object> p : c.state.rows("posts")) if (String.valueOf(p.get("id")).equals(id)) return p;
        return null;
    }

    static Map<String, Object> page(StubServer.Call c, List<Map<String, Object>> all) {
        int page = Math.max(1, ShopHandlers.num(c.param("currentPage"), 1)), size = Math.max(1, ShopHandlers.num(c.param("pageSize"), 20));
        Map<String, Object> m = LebeiHandlers.points(StubServer.ok(), 0);
        m.put("list", all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size)));
        return m;
    }

    /** Posts newest first (stuck ones first), of one section or all. */
    static Object posts(StubServer.Call c, String section) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : c.state.rows("posts")) {
            if (!section.isEmpty() && !String.valueOf(p.get("section_id")).equals(section)) continue;
            if ((Integer) p.get("stick") == 1) all.add(0, p);
            else all.add(Math.min(all.size(), countStuck(all)), p);
        }
        Map<String, Object> m = page(c, all);
        m.put("logoImgUrl", "");
        return m;
    }

    static int countStuck(List<Map<String, Object>> l) {
        int n = 0;
        for (Map<String, Object> p : l) if ((Integer) p.get("stick") == 1) n++;
        return n;
    }

    static Object publish(StubServer.Call c) {
        Map<String, Object> section = null;
        for (Map<String, Object> x : c.state.rows("sections")) if (String.valueOf(x.get("id")).equals(c.param("sectionId"))) section = x;
        if (section == null || c.param("title").isEmpty() || c.param("content").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "请选择版块并填写标题和内容");
        c.state.row("posts", "id", Integer.parseInt(c.state.newUid()), "title", c.param("title"), "content", c.param("content"), "section_id", section.get("id"),
                "section_name", section.get("title"), "title_img", "", "user_id", c.user.uid, "mobile", c.user.mobile, "user_name", name(c.user), "user_head_img", "",
                "tags", "", "view_count", 0, "comment_count", 0, "status", ShopHandlers.num(c.param("auditStatus"), 1), "stick", 0, "is_official", 0,
                "official_name", "", "create_time", System.currentTimeMillis(), "update_time", State.now(), "commentDate", State.now(), "app_version", c.param("appVersion"), "remark", "");
        return LebeiHandlers.points(StubServer.ok(), 0);
    }

    static Object comments(StubServer.Call c) {
        if (post(c, c.param("articleId")) == null) return StubServer.err(NO_POST, "帖子不存在");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> x : c.state.rows("bbs_comments")) if (String.valueOf(x.get("article_id")).equals(c.param("articleId"))) all.add(0, x);
        Map<String, Object> m = page(c, all);
        m.put("commentCount", all.size());
        return m;
    }
}
