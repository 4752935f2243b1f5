/*
 * Stand-in for the maker's balance and card-bag (wallet) services: card balance (cashier d),
 * pay password check / set / change (r, 8, 9), wallet balance (l), bank cards list / modify /
 * reset / number and holder's ID (sealed with the session key) / QR code (b, c, v, x, p), adding a card with a check code (E, g; its
 * holder's name and ID number verify the user's real name), the points a card binding earned (f, none) and the user's points (34), and the bank of a card number (39). Handlers of the
 * stand-in server, answered from State (users' cards and State.accounts). The cards' picture base is this server, which draws each
 * bank's detail picture as one blue square.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class WalletHandlers {
    static final String T = StartupHandlers.TRANSACTION;
    static final int NO_PAY_PASSWORD = 4001, WRONG_HOLDER_ID = -8100006;

    private WalletHandlers() { }

    static void register(StubServer s) {
        s.packet(PayHandlers.CASHIER, "1", "d", true, WalletHandlers::cardBalance);
        s.packet(T, "1", "r", true, c -> checkPassword(c.user, c.field(0)));
        s.packet(T, "1", "8", true, WalletHandlers::setPassword);
        s.packet(T, "1", "9", true, c -> {
            Object r = checkPassword(c.user, c.field(0));
            if (!((Map<?, ?>) r).get("error_code").equals(0)) return r;
            return newPassword(c.user, c.field(1));
        });
        s.packet(T, "1", "l", true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("account_balance", String.valueOf(c.user.balance));
            return m;
        });
        s.packet(T, "1", "b", true, WalletHandlers::cards);
        s.packet(T, "1", "c", true, WalletHandlers::modifyCards);
        s.packet(T, "1", "v", true, WalletHandlers::reset);
        s.packet(T, "1", "x", true, c -> {
            Map<String, Object> card = card(c.user, c.field(0));
            if (card == null) return StubServer.err(PayHandlers.NO_CARD, "钱包中没有该卡");
            Map<String, Object> m = StubServer.ok();
            m.put("card_id", Wire.seal((String) card.get("card_id"), c.session.key)); // the app opens it with its session key
            return m;
        });
        s.packet(T, "1", "p", true, WalletHandlers::newTdCode);
        s.packet(T, "1", "E", true, WalletHandlers::addCard);
        s.packet(T, "1", "g", true, WalletHandlers::addCardCode);
        s.packet(T, "1", "f", true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("card_points", "0"); // what binding a card earned (the card bag's 恭喜您获得N乐贝): none here, not the user's points (34)
            return m;
        });
        s.packet(T, "34", "", false, c -> {
            State.User u = c.state.user(c.field(0));
            return u == null ? StubServer.err(AccountHandlers.NO_USER, "用户不存在") : points("balance", u);
        });
        s.packet(T, "39", "", false, WalletHandlers::cardBank);
        for (String bank : s.state.banks.keySet()) s.path("/bank/" + bank.toLowerCase() + "/bank_detail_ico.png", false, false, c -> picture());
    }

    /** A bank's detail picture: one blue square, as PNG. */
    static byte[] picture() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** d: {track, pin, ...}: the balance of the swiped card's account, after its PIN. */
    static Object cardBalance(StubServer.Call c) {
        JsonObject j = PayHandlers.json(c.packet.body);
        State.Account a = j == null ? null : c.state.accounts.get(PayHandlers.cardNo(PayHandlers.str(j, "track")));
        if (a == null) return StubServer.err(PayHandlers.NO_CARD, "无法识别该卡");
        if (!a.pin.isEmpty() && !a.pin.equals(PayHandlers.pin(c, j, a.cardNo))) return StubServer.err(PayHandlers.WRONG_PIN, "银行卡密码错误");
        Map<String, Object> m = StubServer.ok();
        m.put("account_balance", String.valueOf(a.balance));
        return m;
    }

    static Object checkPassword(State.User u, String md5) {
        if (u.bpayPasswd.isEmpty()) return StubServer.err(NO_PAY_PASSWORD, "未设置支付密码");
        return u.bpayPasswd.equalsIgnoreCase(md5) ? StubServer.ok() : StubServer.err(PayHandlers.WRONG_PAY_PASSWORD, "支付密码错误");
    }

    static Object newPassword(State.User u, String md5) {
        if (md5.isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "支付密码不能为空");
        u.bpayPasswd = md5;
        u.bpayPasswdSet = "1";
        return StubServer.ok();
    }

    /** 8: transaction id|session key|password, both from a card check-code round of this user; the first password after a check-code payment comes without the key (168's 确定 empties it). */
    static Object setPassword(StubServer.Call c) {
        Map<String, Object> v = c.state.verifications.get(c.field(0));
        boolean firstAfterPayment = c.field(1).isEmpty() && c.user.bpayPasswd.isEmpty() && PayHandlers.ownOrder(c, c.field(0)) != null;
        if (v == null || !c.user.uin.equals(v.get("uin")) || !firstAfterPayment && !c.field(1).equals(v.get("session_key"))) {
            return StubServer.err(AccountHandlers.WRONG_CODE, "请先用验证码确认银行卡");
        }
        c.state.verifications.remove(c.field(0));
        return newPassword(c.user, c.field(2));
    }

    static Map<String, Object> card(State.User u, String id) {
        for (Map<String, Object> card : u.cards) if (id.equals(card.get("id"))) return card;
        return null;
    }

    /** b: cards[] with the number masked (x gives the full one) and the holder's ID sealed with the session key. */
    static Object cards(StubServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> card : c.user.cards) {
            Map<String, Object> m = new LinkedHashMap<>(card);
            m.put("card_id", masked((String) card.get("card_id")));
            m.put("card_holder_id", Wire.seal((String) card.get("card_holder_id"), c.session.key)); // opened by the app's getCardData
            m.remove("card_mobile");
            if ("".equals(m.getOrDefault("base_url", ""))) m.put("base_url", StubServer.address() + "/bank/");
            list.add(m);
        }
        Map<String, Object> m = StubServer.ok();
        m.put("cards", list);
        return m;
    }

    static String masked(String no) {
        return no.substring(0, 6) + "******" + no.substring(no.length() - 4);
    }

    /** c: {"cards":[{id, quick_pay_flag, sort, default_card}]}, plain or Base64. */
    static Object modifyCards(StubServer.Call c) {
        String body = c.packet.body.trim();
        if (!body.startsWith("{")) {
            try {
                body = new String(Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return StubServer.err(AccountHandlers.BAD_INPUT, "银行卡列表有误");
            }
        }
        JsonObject j = PayHandlers.json(body);
        JsonElement arr = j == null ? null : j.get("cards");
        if (arr == null || !arr.isJsonArray()) return StubServer.err(AccountHandlers.BAD_INPUT, "银行卡列表有误");
        for (JsonElement e : (JsonArray) arr) {
            JsonObject x = e.getAsJsonObject();
            Map<String, Object> card = card(c.user, PayHandlers.str(x, "id"));
            if (card == null) return StubServer.err(PayHandlers.NO_CARD, "钱包中没有该卡");
            for (String k : new String[] {"quick_pay_flag", "sort", "default_card"}) if (x.has(k)) card.put(k, PayHandlers.str(x, k));
            if ("1".equals(card.get("default_card"))) for (Map<String, Object> o : c.user.cards) if (o != card) o.put("default_card", "0");
        }
        return StubServer.ok();
    }

    /** v: check code sent to the user's mobile; clears the wallet's cards and pay password. */
    static Object reset(StubServer.Call c) {
        if (!c.state.takeCode(c.user.mobile, c.field(0))) return StubServer.err(AccountHandlers.WRONG_CODE, "验证码错误");
        c.user.cards.clear();
        c.user.bpayPasswd = "";
        c.user.bpayPasswdSet = "0";
        return StubServer.ok();
    }

    /** p: card (wallet id, card number or the masked number of b) -> a new payment QR code. */
    static Object newTdCode(StubServer.Call c) {
        Map<String, Object> card = card(c.user, c.field(0));
        for (Map<String, Object> x : c.user.cards) {
            if (card == null && (c.field(0).equals(x.get("card_id")) || c.field(0).equals(masked((String) x.get("card_id"))))) card = x;
        }
        if (card == null) return StubServer.err(PayHandlers.NO_CARD, "钱包中没有该卡");
        card.put("td_code", c.state.digits(18));
        Map<String, Object> m = StubServer.ok();
        m.put("tdcode", card.get("td_code"));
        return m;
    }

    /** E: the card's details; they must match the bank's account and a wallet card's kept holder's ID, and the ID number must be one (as q checks); a check code goes to its mobile (-150). */
    static Object addCard(StubServer.Call c) {
        JsonObject j = PayHandlers.json(c.packet.body);
        State.Account a = j == null ? null : c.state.accounts.get(PayHandlers.str(j, "card_id"));
        if (a == null) return StubServer.err(PayHandlers.NO_CARD, "无法识别该卡");
        String mobile = PayHandlers.str(j, "card_mobile");
        if (!a.mobile.isEmpty() && !a.mobile.equals(mobile) || !a.holder.isEmpty() && !a.holder.equals(PayHandlers.str(j, "card_holder"))) {
            return StubServer.err(PayHandlers.NO_CARD, "银行卡信息与银行预留信息不符");
        }
        Object refused = holderIdRefused(c.user, a, PayHandlers.str(j, "card_identity"));
        if (refused != null) return refused;
        String order = c.state.serial();
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uin", c.user.uin);
        v.put("card", a.cardNo);
        v.put("holder_id", PayHandlers.str(j, "card_identity"));
        v.put("holder", PayHandlers.str(j, "card_holder"));
        c.state.verifications.put(order, v);
        c.state.issueCode(mobile, c.user.uin);
        Map<String, Object> m = StubServer.err(PayHandlers.NEED_CHECK_CODE, "验证码已发送至银行预留手机");
        m.put("order_id", order);
        m.put("transaction_id", order);
        m.put("bind_id", order);
        return m;
    }

    /** The holder's ID sent for a card (E, PAY 8): null, or the refusal of one other than the ID kept with that wallet card, or of one that is not an ID number (as q checks). */
    static Object holderIdRefused(State.User u, State.Account a, String id) {
        for (Map<String, Object> x : u.cards) {
            Object kept = x.get("card_holder_id");
            if (a.cardNo.equals(x.get("card_id")) && kept != null && !"".equals(kept) && !kept.equals(id)) {
                return StubServer.err(WRONG_HOLDER_ID, "证件号码与绑卡时不符");
            }
        }
        return AccountHandlers.validId(id.toUpperCase()) ? null : StubServer.err(WRONG_HOLDER_ID, "身份证号码有误");
    }

    /** g: order id|check code; the card joins the wallet, its holder's name and ID number verify a user not yet verified, and a session key for setting the pay password is returned. */
    static Object addCardCode(StubServer.Call c) {
        Map<String, Object> v = c.state.verifications.get(c.field(0));
        State.Account a = v == null ? null : c.state.accounts.get(String.valueOf(v.get("card")));
        if (a == null || !c.user.uin.equals(v.get("uin"))) return StubServer.err(PayHandlers.NO_ORDER, "没有等待验证的银行卡");
        if (!c.state.takeCode(a.mobile.isEmpty() ? c.user.mobile : a.mobile, c.field(1))) return StubServer.err(AccountHandlers.WRONG_CODE, "验证码错误");
        c.state.verifications.remove(c.field(0));
        Map<String, Object> m = StubServer.ok();
        m.put("session_key", c.state.token(8));
        m.put("transaction_id", c.field(0));
        pendingCard(c.state, c.user, a, (String) v.get("holder_id"), m);
        if (!"1".equals(c.user.identityVerified) && !"".equals(v.get("holder"))) {
            c.user.realName = (String) v.get("holder");
            c.user.idNumber = ((String) v.get("holder_id")).toUpperCase();
            c.user.identityVerified = "1";
        }
        return m;
    }

    /** Puts the card in the user's wallet (once, bound for quick pay, with its holder's ID) and keeps reply's transaction id + session key for 8. */
    static void pendingCard(State st, State.User u, State.Account a, String holderId, Map<String, Object> reply) {
        Map<String, Object> card = null;
        for (Map<String, Object> x : u.cards) if (a.cardNo.equals(x.get("card_id"))) card = x;
        if (card == null) {
            card = new LinkedHashMap<>();
            card.put("id", st.newUid());
            card.put("card_id", a.cardNo);
            card.put("bank_abbr", a.bank);
            card.put("bank_name", a.bankName);
            card.put("card_type", a.cardType);
            card.put("card_holder", a.holder);
            card.put("quick_pay_flag", "1");
            card.put("default_card", u.cards.isEmpty() ? "1" : "0");
            card.put("sort", "1");
            card.put("td_code", "");
            card.put("base_url", "");
            u.cards.add(card);
        } else {
            u.cards.remove(card);
            u.cards.add(card);
            card.put("quick_pay_flag", "1");
        }
        card.put("card_holder_id", holderId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("uin", u.uin);
        v.put("session_key", reply.get("session_key"));
        st.verifications.put(String.valueOf(reply.get("transaction_id")), v);
    }

    static Object points(String key, State.User u) {
        Map<String, Object> m = StubServer.ok();
        m.put(key, String.valueOf(u.points));
        return m;
    }

    /** 39: "card number|" (its first 6 digits) -> bank_name, bank_code of the bank holding accounts of that prefix. */
    static Object cardBank(StubServer.Call c) {
        State.Account a = null;
        for (State.Account x : c.state.accounts.values()) if (c.field(0).length() >= 6 && x.cardNo.startsWith(c.field(0).substring(0, 6))) a = x;
        if (a == null) return StubServer.err(PayHandlers.NO_CARD, "无法识别该卡");
        Map<String, Object> m = StubServer.ok();
        m.put("bank_name", a.bankName);
        m.put("bank_code", a.bank);
        return m;
    }
}
