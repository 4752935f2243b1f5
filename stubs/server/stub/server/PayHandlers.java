/*
 * Stand-in for the maker's order and cashier services: order creation (self-merchant 1, store
 * 2/6/8, store 7 for a 乐Pass order, transaction h), reader order (cashier c), PAY (cashier 1: swipe, prepaid phone card, balance, card bag,
 * fast pay with its check-code round, UnionPay / WeChat channel orders), fast-pay check code
 * (cashier e), the slip signature (lepos pos_proxy "sign", read back by "query_order") and the failure notices (A, M).
 * Handlers of the stand-in server; orders go to State.orders, money moves between State.accounts,
 * user balances and the payee.
 */
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

final class PayHandlers {
    static final String T = StartupHandlers.TRANSACTION, CASHIER = "cashier_proxy.cgi", STORE = "yk_storing_proxy.cgi",
            SELF = "selfmerchant_proxy.cgi", LEPOS = "pos_proxy.cgi";
    static final int NO_ORDER = 3001, AMOUNT_MISMATCH = 3002, LOW_BALANCE = 3003, WRONG_PIN = 3004, NO_CARD = 3005,
            OUT_OF_RANGE = 3006, WRONG_PAY_PASSWORD = -1010, NEED_CHECK_CODE = -150;

    private PayHandlers() { }

    static void register(StubServer s) {
        s.packet(SELF, "1", "1", true, c -> {
            String[] n = named(c.field(1), c.field(5), c.field(3));
            return created(newOrder(c.state, c.user, c.field(1), n[0], n[1], c.field(2), c.field(4), c.field(3)), false);
        });
        s.packet(STORE, "1", "2", true, c -> created(listPriced(newOrder(c.state, c.user, "2", "手机充值", c.field(0), c.field(1), c.field(2), "")), true));
        s.packet(STORE, "1", "6", true, c -> storeOrder(c, "8", "支付宝充值", "", c.field(3), c.field(4)));
        s.packet(STORE, "1", "8", true, c -> storeOrder(c, "12", c.field(4), c.field(5), c.field(3), c.field(6)));
        s.packet(STORE, "1", "7", true, PayHandlers::lePassOrder);
        s.packet(T, "1", "h", true, PayHandlers::transferOrder);
        s.packet(CASHIER, "1", "c", true, PayHandlers::readerOrder);
        s.packet(CASHIER, "1", "1", true, PayHandlers::pay);
        s.packet(CASHIER, "1", "e", true, PayHandlers::fastPayCode);
        s.packet(LEPOS, "sign", "", false, PayHandlers::slipSignature);
        s.packet(LEPOS, "query_order", "", false, PayHandlers::signedSlip);
        s.packet(T, "1", "A", true, PayHandlers::releaseChannelOrder);
        s.packet(T, "1", "M", true, PayHandlers::releaseChannelOrder);
    }

    /** SELF 1 1's product name and description: the packet's name (apps 1, 43), else as the app names a game top-up (3: "游戏充值（game）", its game account) or Tenpay top-up (4: "财付通充值", its Tenpay account). */
    static String[] named(String app, String name, String payee) {
        String[] f = payee.split("(?<!\\\\)_");
        if (app.equals("3") && f.length > 7) return new String[] {"游戏充值（" + f[2] + "）", f[7]};
        return app.equals("4") ? new String[] {"财付通充值", f[0]} : new String[] {name, name};
    }

    /** The rate row of a product and pay way as the app picks it: the first of both, else the last of the product (null: none). */
    static Map<String, Object> rate(State st, String product, String payWay) {
        Map<String, Object> rate = null;
        for (Map<String, Object> r : st.feeRates) {
            if (!product.equals(r.get("product_id"))) continue;
            rate = r;
            if (payWay.equals(r.get("pay_way"))) break;
        }
        return rate;
    }

    /** The fee (fen) of an amount as the app works it out: the rate in 1/10000 to three places, the product cut to fen, then the minimum and last the maximum. */
    static long fee(Map<String, Object> r, long amount) {
        if (r == null) return 0;
        long fee = new BigDecimal((String) r.get("user_commission_rate")).divide(BigDecimal.valueOf(10000), 3, RoundingMode.HALF_UP)
                .multiply(BigDecimal.valueOf(amount)).longValue();
        fee = Math.max(fee, Long.parseLong((String) r.get("user_min_commission")));
        return Math.min(fee, Long.parseLong((String) r.get("user_max_commission")));
    }

    /** A new unpaid order of this user; amount = product amount + the fee of the matching rate. */
    static Map<String, Object> newOrder(State st, State.User u, String product, String name, String desc, long productAmount, int payWay) {
        long fee = fee(rate(st, product, String.valueOf(payWay)), productAmount);
        Map<String, Object> o = new LinkedHashMap<>();
        String id = st.serial();
        o.put("pay_order_id", id);
        o.put("merchant_order_id", "M" + id);
        o.put("merchant_uid", u.uid);
        o.put("product_id", product);
        o.put("product_name", name);
        o.put("product_desc", desc);
        o.put("product_amount", String.valueOf(productAmount));
        o.put("amount", String.valueOf(productAmount + fee));
        o.put("pay_type", String.valueOf(payWay));
        o.put("pay_way", String.valueOf(payWay));
        o.put("create_time", State.now());
        o.put("state", "0");
        o.put("expired", "0");
        o.put("from_old", "0");
        o.put("deliver_info", "");
        o.put("deliver_time", "");
        o.put("lepos_merchant_id", "");
        o.put("lepos_order_id", "");
        o.put("product_args", "");
        o.put("_uin", u.uin);
        st.orders.add(0, o);
        return o;
    }

    /** newOrder from packet text; an amount outside the product's limits is refused (returned as the error reply). */
    static Object newOrder(State st, State.User u, String product, String name, String desc, String amount, String payWay, String payee) {
        if (!amount.matches("\\d{1,10}") || Long.parseLong(amount) <= 0 || !payWay.matches("\\d{1,3}")) return StubServer.err(AccountHandlers.BAD_INPUT, "金额或支付方式有误");
        long a = Long.parseLong(amount);
        for (Map<String, Object> r : st.feeRates) {
            if (product.equals(r.get("product_id")) && (a < Long.parseLong((String) r.get("lower_limit")) || a > Long.parseLong((String) r.get("upper_limit")))) {
                return StubServer.err(OUT_OF_RANGE, "金额超出允许范围");
            }
        }
        Map<String, Object> o = newOrder(st, u, product, name, desc, a, Integer.parseInt(payWay));
        if (!payee.isEmpty()) o.put("_payee", payee.split("_")[0]);
        return o;
    }

    /** A mobile top-up order charged the pay amount of the price list (TopupHandlers STORE 5) for its face value, the fee on top. */
    @SuppressWarnings("unchecked")
    static Object listPriced(Object order) {
        if (order instanceof Map && !((Map<String, Object>) order).containsKey("error_code")) {
            Map<String, Object> o = (Map<String, Object>) order;
            long face = Long.parseLong((String) o.get("product_amount"));
            o.put("amount", String.valueOf(Long.parseLong((String) o.get("amount")) - face + TopupHandlers.payPrice(face)));
        }
        return order;
    }

    /** The creation reply: product_* keys (self-merchant, transfer) or goods_* keys (store). */
    @SuppressWarnings("unchecked")
    static Object created(Object order, boolean store) {
        if (order instanceof Map && ((Map<String, Object>) order).containsKey("error_code")) return order;
        Map<String, Object> o = (Map<String, Object>) order, m = StubServer.ok();
        m.put("pay_order_id", o.get("pay_order_id"));
        m.put(store ? "mach_order_id" : "merchant_order_id", o.get("merchant_order_id"));
        m.put("product_amount", o.get("product_amount"));
        m.put("amount", o.get("amount"));
        m.put(store ? "goods_name" : "product_name", o.get("product_name"));
        m.put(store ? "goods_detail" : "product_desc", o.get("product_desc"));
        return m;
    }

    /** STORE 6 / 8: merchant id|1|mobile|amount|...|pay way; the order is of the app's product (8 Alipay code, 12 direct top-up), which it reads back as application_id. */
    @SuppressWarnings("unchecked")
    static Object storeOrder(StubServer.Call c, String product, String name, String provider, String amount, String payWay) {
        String mobile = c.field(2);
        if (!mobile.matches("\\d{5,15}")) return StubServer.err(AccountHandlers.BAD_INPUT, "手机号码有误");
        Object r = created(newOrder(c.state, c.user, product, name, mobile, amount, payWay, ""), true);
        if (!((Map<String, Object>) r).get("error_code").equals(0)) return r;
        Map<String, Object> m = (Map<String, Object>) r;
        m.put("mach_id", c.field(0));
        m.put("application_id", product);
        m.put("goods_provider", provider);
        m.put("transfer_amount", m.get("product_amount"));
        return m;
    }

    /** STORE 7: merchant id|3|乐Pass order id|amount|pay way|乐Pass account; an order of application 22 for the account (type 2, the Alipay net order, is not served). */
    static Object lePassOrder(StubServer.Call c) {
        if (!c.field(1).equals("3")) return StubServer.err(-1, "暂不支持该服务：" + STORE + "|1|7|" + c.field(1));
        if (c.field(5).isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "乐Pass账号不能为空");
        return created(newOrder(c.state, c.user, "22", "乐Pass订单支付", c.field(5), c.field(3), c.field(4), ""), true);
    }

    /** h: {type, pay_way, amount, to_info{card_id, bn, card_holder, ...}}; the money goes to to_info's card, whose details the order keeps in product_args. */
    static Object transferOrder(StubServer.Call c) {
        JsonObject j = json(c.packet.body), to = j == null || !j.has("to_info") ? null : j.getAsJsonObject("to_info");
        if (to == null || str(to, "card_id").length() < 12 || str(to, "card_holder").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "银行卡信息不完整");
        String card = str(to, "card_id"), desc = str(to, "bn") + " " + card.substring(card.length() - 4) + " " + str(to, "card_holder");
        Object o = newOrder(c.state, c.user, str(j, "type"), to.has("pv") ? "转账汇款" : "信用卡还款", desc, str(j, "amount"), str(j, "pay_way"), "");
        if (o instanceof Map && !((Map<?, ?>) o).containsKey("error_code")) {
            @SuppressWarnings("unchecked") Map<String, Object> order = (Map<String, Object>) o;
            order.put("_to_card", card);
            // as the transfer detail (window 175) reads it, joined by "_": card, bank name, bank code, holder, province, city, branch, mobile
            order.put("product_args", String.join("_", card, str(to, "bn"), str(to, "bv"), str(to, "card_holder"), str(to, "pv"), str(to, "cv"), str(to, "brv"), str(to, "mobile")));
        }
        return created(o, false);
    }

    /** c: pay order id -> the reader-side merchant id and order id the slip is signed under: the pay order's own id, which pay (1) finds. */
    static Object readerOrder(StubServer.Call c) {
        Map<String, Object> o = ownOrder(c, c.field(0));
        if (o == null) return StubServer.err(NO_ORDER, "订单不存在");
        if ("".equals(o.get("lepos_order_id"))) {
            o.put("lepos_merchant_id", c.user.uid);
            o.put("lepos_order_id", o.get("pay_order_id"));
        }
        Map<String, Object> m = StubServer.ok();
        m.put("merchant_id", o.get("lepos_merchant_id"));
        m.put("payorder_id", o.get("lepos_order_id"));
        return m;
    }

    static Object pay(StubServer.Call c) {
        JsonObject j = json(c.packet.body);
        if (j == null) return StubServer.err(AccountHandlers.BAD_INPUT, "支付请求有误");
        JsonObject p = j.has("pay_params") ? j.getAsJsonObject("pay_params") : new JsonObject();
        String type = str(j, "pay_type");
        if (type.equals("9")) return payWithCheckCode(c, p);
        Map<String, Object> o = ownOrder(c, str(j, "order_id"));
        if (o == null || !"0".equals(o.get("state")) && !"5".equals(o.get("state"))) return StubServer.err(NO_ORDER, "没有该未支付订单");
        if (!str(j, "amount").equals(o.get("amount"))) return StubServer.err(AMOUNT_MISMATCH, "支付金额与订单不符");
        long amount = Long.parseLong((String) o.get("amount"));
        switch (type) {
            case "3": {
                State.Account a = c.state.accounts.get(cardNo(str(p, "track")));
                if (a == null) return StubServer.err(NO_CARD, "无法识别该卡");
                if (!a.pin.isEmpty() && !a.pin.equals(pin(c, p, a.cardNo))) return StubServer.err(WRONG_PIN, "银行卡密码错误");
                Object r = debit(a, amount);
                if (r != null) return r;
                settle(c.state, o, type, a.cardNo);
                Map<String, Object> m = StubServer.ok();
                m.put("card_bank", a.bankName);
                m.put("card_type", a.cardType);
                return m;
            }
            case "5": {
                if (c.user.bpayPasswd.isEmpty() || !c.user.bpayPasswd.equalsIgnoreCase(str(j, "bpay_passwd"))) return StubServer.err(WRONG_PAY_PASSWORD, "支付密码错误");
                if (c.user.balance < amount) return StubServer.err(LOW_BALANCE, "余额不足");
                c.user.balance -= amount;
                settle(c.state, o, type, "");
                return StubServer.ok();
            }
            case "6": {
                if (c.user.bpayPasswd.isEmpty() || !c.user.bpayPasswd.equalsIgnoreCase(str(j, "bpay_passwd"))) return StubServer.err(WRONG_PAY_PASSWORD, "支付密码错误");
                Map<String, Object> card = WalletHandlers.card(c.user, str(p, "cardbag_id"));
                State.Account a = card == null ? null : c.state.accounts.get(String.valueOf(card.get("card_id")));
                if (a == null) return StubServer.err(NO_CARD, "无法识别该卡");
                Object r = debit(a, amount);
                if (r != null) return r;
                settle(c.state, o, type, a.cardNo);
                return StubServer.ok();
            }
            case "8": {
                State.Account a = c.state.accounts.get(str(p, "card_id"));
                if (a == null) return StubServer.err(NO_CARD, "无法识别该卡");
                if (!a.mobile.isEmpty() && !a.mobile.equals(str(p, "card_mobile"))) return StubServer.err(NO_CARD, "银行卡信息与银行预留信息不符");
                Object refused = WalletHandlers.holderIdRefused(c.user, a, str(p, "card_identity"));
                if (refused != null) return refused;
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("holder_id", str(p, "card_identity"));
                v.put("order", o.get("pay_order_id"));
                v.put("card", a.cardNo);
                v.put("uin", c.user.uin);
                String id = c.state.token(8);
                c.state.verifications.put(id, v);
                c.state.issueCode(a.mobile, c.user.uin);
                o.put("state", "5");
                Map<String, Object> m = StubServer.err(NEED_CHECK_CODE, "验证码已发送至银行预留手机");
                m.put("check_code_submit_id", id);
                m.put("submit_args", o.get("pay_order_id"));
                m.put("card_mobile", a.mobile);
                return m;
            }
            case "4": {
                // a prepaid phone card of the server's (rows "phone_cards": seq_no, password, type, value in fen) worth at least the order (as 109 lets a dearer card go on); it pays once
                Map<String, Object> card = null;
                for (Map<String, Object> m : c.state.rows("phone_cards")) {
                    if (str(p, "mobile_card_seq_no").equals(m.get("seq_no")) && str(p, "mobile_card_password").equals(m.get("password")) && str(p, "mobile_card_type").equals(m.get("type"))) card = m;
                }
                if (card == null) return StubServer.err(NO_CARD, "无法识别该卡");
                if (!card.get("value").equals(str(p, "mobile_card_value")) || Long.parseLong((String) card.get("value")) < amount) return StubServer.err(AMOUNT_MISMATCH, "充值卡面值与订单金额不符");
                c.state.rows("phone_cards").remove(card);
                settle(c.state, o, type, "");
                return StubServer.ok();
            }
            case "1":
            case "10": {
                String ch = c.state.serial();
                o.put("state", "5");
                o.put("_channel", ch);
                Map<String, Object> m = StubServer.ok();
                m.put("order_id", o.get("pay_order_id"));
                m.put("channel_order_id", ch);
                m.put("uid", c.user.uid);
                m.put("uin", c.user.uin);
                if (type.equals("1")) {
                    m.put("tn", ch);
                } else {
                    Map<String, Object> w = new LinkedHashMap<>();
                    w.put("appid", "");
                    w.put("partnerid", "");
                    w.put("prepayid", ch);
                    w.put("noncestr", c.state.token(8));
                    w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    w.put("package", "Sign=WXPay");
                    w.put("sign", "");
                    m.put("weixin_pay_data", new com.google.gson.Gson().toJson(w)); // a JSON string, as the chooser's bean and payByWeChat read it
                    m.putAll(w);
                }
                return m;
            }
            default:
                return StubServer.err(AccountHandlers.BAD_INPUT, "暂不支持该支付方式：" + type);
        }
    }

    /** PAY type 9: the fast-pay round's check code, then the payment from the card it named. */
    static Object payWithCheckCode(StubServer.Call c, JsonObject p) {
        Map<String, Object> v = c.state.verifications.get(str(p, "check_code_submit_id"));
        if (v == null || !c.user.uin.equals(v.get("uin"))) return StubServer.err(NO_ORDER, "没有等待验证的支付");
        State.Account a = c.state.accounts.get(String.valueOf(v.get("card")));
        Map<String, Object> o = ownOrder(c, String.valueOf(v.get("order")));
        if (a == null || o == null || !"5".equals(o.get("state"))) return StubServer.err(NO_ORDER, "没有等待验证的支付");
        if (!c.state.takeCode(a.mobile, str(p, "check_code"))) return StubServer.err(AccountHandlers.WRONG_CODE, "验证码错误");
        c.state.verifications.remove(str(p, "check_code_submit_id"));
        Object r = debit(a, Long.parseLong((String) o.get("amount")));
        if (r != null) {
            o.put("state", "0");
            return r;
        }
        settle(c.state, o, "8", a.cardNo);
        Map<String, Object> m = StubServer.ok();
        m.put("transaction_id", o.get("pay_order_id"));
        m.put("session_key", c.state.token(8));
        WalletHandlers.pendingCard(c.state, c.user, a, (String) v.get("holder_id"), m);
        return m;
    }

    /** e: {card_mobile, order_id}: sends a check code for the order's card payment. */
    static Object fastPayCode(StubServer.Call c) {
        JsonObject j = json(c.packet.body);
        if (j == null || ownOrder(c, str(j, "order_id")) == null) return StubServer.err(NO_ORDER, "订单不存在");
        if (!str(j, "card_mobile").matches("\\d{5,15}")) return StubServer.err(AccountHandlers.BAD_INPUT, "手机号码有误");
        c.state.issueCode(str(j, "card_mobile"), c.user.uin);
        return StubServer.ok();
    }

    /** lepos sign: user|session|merchant id|reader order id|signature image. */
    static Object slipSignature(StubServer.Call c) {
        String[] f = c.packet.body.split("\\|", 5);
        State.Session s = f.length < 5 ? null : c.state.session(f[1]);
        if (s == null || !s.uin.equals(f[0]) && !f[0].equals(c.state.users.get(s.uin).mobile)) return StubServer.err(StubServer.SESSION_INVALID, "登录已过期，请重新登录");
        for (Map<String, Object> o : c.state.orders) {
            if (f[2].equals(o.get("lepos_merchant_id")) && f[3].equals(o.get("lepos_order_id")) && s.uin.equals(o.get("_uin"))) {
                if (f[4].isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "签名不能为空");
                o.put("_signature", f[4]);
                return StubServer.ok();
            }
        }
        return StubServer.err(NO_ORDER, "订单不存在");
    }

    /** query_order: reader merchant id|reader order id -> the slip (query_result[0]) with the holder's signature, which a paid order's detail shows. */
    static Object signedSlip(StubServer.Call c) {
        Map<String, Object> o = c.state.order("lepos_order_id", c.field(1));
        if (o == null || !c.field(0).equals(o.get("lepos_merchant_id"))) return StubServer.err(NO_ORDER, "订单不存在");
        Map<String, Object> m = StubServer.ok();
        m.put("query_result", java.util.Collections.singletonList(State.map("pay_order_id", o.get("pay_order_id"), "amount", o.get("amount"),
                "state", o.get("state"), "card_holder_sign", o.containsKey("_signature") ? o.get("_signature") : "")));
        return m;
    }

    /** A / M: channel order id; the UnionPay / WeChat payment failed, so the order is unpaid again. */
    static Object releaseChannelOrder(StubServer.Call c) {
        Map<String, Object> o = c.state.order("_channel", c.field(0));
        if (o == null || !c.user.uin.equals(o.get("_uin"))) return StubServer.err(NO_ORDER, "订单不存在");
        if ("5".equals(o.get("state"))) o.put("state", "0");
        return StubServer.ok();
    }

    static Map<String, Object> ownOrder(StubServer.Call c, String payOrderId) {
        Map<String, Object> o = c.state.order("pay_order_id", payOrderId);
        return o != null && c.user.uin.equals(o.get("_uin")) ? o : null;
    }

    /** The clear PIN of a card request: the LePOS reader's own PIN block (lepos_device_type 2202), else the phone's, sealed with the session key. */
    static String pin(StubServer.Call c, JsonObject p, String cardNo) {
        return str(p, "lepos_device_type").equals("2202") ? Wire.openPinBlock(str(p, "pin"), cardNo, str(p, "pinpad_id")) : Wire.open(str(p, "pin"), c.session.key);
    }

    /** The card number at the head of track data ("<number>=<rest>" or "<number>D<rest>"), sent as text or as hex of its ASCII (the readers' encTracks; the LePOS reader's behind zero bytes). */
    static String cardNo(String track) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^;?(\\d{12,19})").matcher(track);
        if (track.matches("([0-9A-Fa-f]{2})+")) {
            java.util.regex.Matcher h = m.pattern().matcher(new String(new java.math.BigInteger("1" + track, 16).toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1).substring(1).replaceFirst("^\\x00+", ""));
            if (h.find()) return h.group(1);
        }
        return m.find() ? m.group(1) : "";
    }

    static Object debit(State.Account a, long amount) {
        if (a.balance < amount) return StubServer.err(LOW_BALANCE, "余额不足");
        a.balance -= amount;
        return null;
    }

    /** Marks the order paid, repays the bill of a repayment order, and credits the product amount to its payee: a card (transfer) or a user. */
    static void settle(State st, Map<String, Object> o, String payType, String card) {
        o.put("state", "1");
        o.put("pay_type", payType);
        o.put("_pay_time", State.now());
        o.put("_card", card);
        long product = Long.parseLong((String) o.get("product_amount"));
        BillHandlers.repaid(st, o);
        State.Account to = st.accounts.get(String.valueOf(o.get("_to_card")));
        if (to != null) {
            to.balance += product;
            return;
        }
        String payee = o.containsKey("_payee") ? (String) o.get("_payee") : null;
        for (State.User u : st.users.values()) if (payee != null && (payee.equals(u.uid) || payee.equals(u.uin))) u.balance += product;
    }

    static JsonObject json(String s) {
        try {
            return JsonParser.parseString(s).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject j, String key) {
        return j == null || !j.has(key) || j.get(key).isJsonNull() ? "" : j.get(key).getAsString().trim();
    }
}
