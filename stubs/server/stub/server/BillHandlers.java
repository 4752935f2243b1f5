/*
 * Stand-in for the maker's credit-card bill and repayment services (lbmall/help/creditcardSaleSwitch.c; lbmall/creditbill/bill/*.c:
 * bill list, add / modify / delete, paid in full or in part, repayment history, bank list, user
 * summary, e-mail bill import from the mailbox's statements; lbmall/creditbill/repay/*.c: fee, points money, repayment order).
 * Replies use the {code, message, ...} envelope that NetParser reads. Money is in yuan as the bill
 * screens send it. A bill names its bank's icon, a plain square this server draws. Handlers of the stand-in server, on State.rows("bills") and the users.
 */
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class BillHandlers {
    static final String B = "/lbmall/creditbill/bill/", R = "/lbmall/creditbill/repay/";
    static final int NO_BILL = 8001;
    /** The app's DES key for e-mail passwords, as its code gives it (DesUtil.DEFAULT_KEY), with IV 1..8. */
    static final String DES_KEY = com.jalvotor.android.reconstruct.util.DesUtil.DEFAULT_KEY;

    private BillHandlers() { }

    static void register(StubServer s) {
        s.path("/lbmall/help/creditcardSaleSwitch.c", false, true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("isopen", c.state.creditRepayOpen ? "YES" : "NO");
            return m;
        });
        s.path(B + "getIndexBillList.c", true, true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("dataList", bills(c));
            return m;
        });
        s.path(B + "addOrUpdateCreditBill.c", true, true, c -> save(c, 1));
        s.path(B + "addOrUpdateDepositBill.c", true, true, c -> save(c, 2));
        s.path(B + "addOrUpdateRemindBill.c", true, true, c -> save(c, 3));
        s.path(B + "deleteBankCardById.c", true, true, c -> {
            Map<String, Object> b = bill(c, c.param("keyId"));
            if (b == null) return StubServer.err(NO_BILL, "账单不存在");
            c.state.rows("bills").remove(b);
            return StubServer.ok();
        });
        s.path(B + "getBankCardInfoById.c", true, true, c -> {
            Map<String, Object> b = bill(c, c.param("cardId"));
            if (b == null) return StubServer.err(NO_BILL, "账单不存在");
            Map<String, Object> m = StubServer.ok();
            m.put("data", RecordHandlers.view(b));
            return m;
        });
        s.path(B + "getBankCardBillByIdAndType.c", true, true, c -> {
            // keyId, cardType: the bill as the modify pages read it (BillInfo2 under billInfo).
            Map<String, Object> b = bill(c, c.param("keyId"));
            if (b == null) return StubServer.err(NO_BILL, "账单不存在");
            Map<String, Object> v = State.map("keyId", b.get("keyId"), "billType", b.get("billType"), "bankCardNo", b.get("cardNumberAll"),
                    "cardHolderName", b.get("cardUserNameAll"), "balanceMoney", b.get("cardBalance"), "remainMoney", b.get("remainMoney"),
                    "eachMoney", b.get("eachMoney"), "repayDay", b.get("repayDay"), "billDay", b.get("billDay"), "repayStatus", b.get("repayStatus"),
                    "creditLimit", b.get("creditLimit"), "repayMoney", b.get("repayMoney"), "remark", b.get("remark"), "isRepeat", b.get("isRepeat"),
                    "remind", b.get("remind"), "bankCardFlag", b.get("cardFlag"), "cardType", b.get("cardType"));
            Map<String, Object> m = StubServer.ok();
            m.put("billInfo", v);
            return m;
        });
        s.path(B + "updateStatusHaspay.c", true, true, c -> repay(c, null));
        s.path(B + "updateStatusPaypart.c", true, true, c -> repay(c, c.param("repayMoney")));
        s.path(B + "getCreditBillListByCardId.c", true, true, BillHandlers::history);
        s.path(B + "getBillDetailListByBillId.c", true, true, c -> {
            // billId: a period of the user's credit bill as history numbered it; its rows (dataList).
            for (Map<String, Object> b : c.state.rows("bills")) {
                Map<?, ?> ids = c.user.uin.equals(b.get("_uin")) ? (Map<?, ?>) b.get("_periods") : null;
                if (ids != null) for (Map.Entry<?, ?> e : ids.entrySet()) if (String.valueOf(e.getValue()).equals(c.param("billId"))) {
                    Map<String, Object> m = StubServer.ok();
                    m.put("dataList", details(b).getOrDefault(e.getKey(), new ArrayList<>()));
                    return m;
                }
            }
            return StubServer.err(NO_BILL, "账单不存在");
        });
        for (String bank : s.state.billBanks.keySet()) s.path("/bank/" + bank.toLowerCase() + "/bank_ico.png", false, false, c -> WalletHandlers.picture());
        s.path(B + "getBankList.c", true, true, c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            // the category is the bank type that the bill screens name, the address the bank code of the card-number lookup
            for (Map.Entry<String, String> e : c.state.billBanks.entrySet()) {
                list.add(State.map("fId", list.size() + 1, "fBankCategory", list.size() + 1, "fBankAddr", e.getKey(), "fBankShortName", e.getKey(),
                        "fBankFullName", e.getValue(), "fBankIconUrl", "", "fCreateTime", ""));
            }
            Map<String, Object> m = StubServer.ok();
            m.put("dataList", list);
            return m;
        });
        s.path(B + "getUserBaseInfo.c", true, true, c -> {
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> b : bills(c)) if (Integer.valueOf(1).equals(b.get("repayStatus"))) total = total.add(yuan(b.get("repayMoney")));
            Map<String, Object> m = StubServer.ok();
            m.put("totalMoney", total.toPlainString());
            m.put("headImg", "");
            return m;
        });
        s.path(R + "getMissionAmountByRate.c", true, true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("missionAmount", fee(c.state, c.param("payAmount")).toPlainString());
            return m;
        });
        s.path(R + "getMissionAmountByLebei.c", true, true, c -> {
            // One point is worth one fen; at most the amount to pay.
            BigDecimal pay = yuan(c.param("payAmount")), points = BigDecimal.valueOf(c.user.points, 2);
            Map<String, Object> m = StubServer.ok();
            m.put("lebeiMoney", pay.min(points).toPlainString());
            return m;
        });
        s.path(R + "createRepayOrder.c", true, true, BillHandlers::repayOrder);
        s.path(B + "getEmailLoginRule.c", true, true, c -> {
            Map<String, Object> m = StubServer.ok();
            m.put("ruleList", c.state.rows("email_rules"));
            return m;
        });
        s.path(B + "importBillByEmail.c", true, true, BillHandlers::importEmail);
        s.path(B + "importEmailUseCookies.c", true, true, BillHandlers::importCookies);
        s.path(B + "getUserEmailList.c", true, true, BillHandlers::emails);
    }

    static BigDecimal yuan(Object v) {
        try {
            return new BigDecimal(String.valueOf(v).trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    static List<Map<String, Object>> bills(StubServer.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> b : c.state.rows("bills")) if (c.user.uin.equals(b.get("_uin"))) list.add(row(b));
        return list;
    }

    /** A bill as its list row reads it: a debit card's row shows its expense (paid out) under repayDay; a bill with a repay day the days to it (repayDayTips, 今天还款 on the day). */
    static Map<String, Object> row(Map<String, Object> b) {
        Map<String, Object> v = RecordHandlers.view(b);
        if (Integer.valueOf(2).equals(b.get("cardType"))) v.put("repayDay", b.get("repayMoney"));
        else if (String.valueOf(b.get("repayDay")).matches("0?[1-9]|[12]\\d|3[01]")) {
            int day = Integer.parseInt(String.valueOf(b.get("repayDay")));
            LocalDate today = LocalDate.now(), due = today;
            while (due.getDayOfMonth() != Math.min(day, due.lengthOfMonth())) due = due.plusDays(1);
            v.put("repayDayTips", due.equals(today) ? "今天还款" : String.valueOf(ChronoUnit.DAYS.between(today, due)));
        }
        return v;
    }

    static Map<String, Object> bill(StubServer.Call c, String id) {
        for (Map<String, Object> b : c.state.rows("bills")) if (c.user.uin.equals(b.get("_uin")) && String.valueOf(b.get("keyId")).equals(id)) return b;
        return null;
    }

    /** add (no keyId) or modify (keyId of the user's bill); type 1 credit card, 2 debit card, 3 own bill. */
    static Object save(StubServer.Call c, int kind) {
        String no = c.param("bankCardNo").replace(" ", "");
        if (kind != 3 && !no.matches("\\d{12,19}") || c.param("cardHolderName").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "请填写卡号和持卡人");
        Map<String, Object> b;
        if (c.param("keyId").isEmpty() || c.param("keyId").equals("0")) {
            int id = Integer.parseInt(c.state.newUid());
            b = c.state.row("bills", "_uin", c.user.uin, "keyId", id, "billId", id, "repayStatus", 1, "repayMoney", "0.00", "remainMoney", "0.00", "cardBalance", "0.00",
                    "_history", new ArrayList<Map<String, Object>>());
        } else if ((b = bill(c, c.param("keyId"))) == null) {
            return StubServer.err(NO_BILL, "账单不存在");
        }
        b.put("cardNumberAll", no);
        b.put("cardNumber", no);
        b.put("cardUserNameAll", c.param("cardHolderName"));
        b.put("cardUserName", c.param("cardHolderName"));
        b.put("cardShotName", c.param("bankCardShotName"));
        b.put("cardType", ShopHandlers.num(c.param("cardType"), kind));
        b.put("canRepayMoney", Integer.valueOf(1).equals(b.get("cardType")) ? 1 : 0);
        b.put("cardFlag", ShopHandlers.num(c.param("bankCardFlag"), 0));
        List<String> banks = new ArrayList<>(c.state.billBanks.keySet());
        int flag = (Integer) b.get("cardFlag");
        b.put("bankIconUrl", flag < 1 || flag > banks.size() ? "" : StubServer.address() + "/bank/" + banks.get(flag - 1).toLowerCase() + "/bank_ico.png");
        b.put("billType", ShopHandlers.num(c.param("billType"), 0));
        b.put("cardCategory", ShopHandlers.num(c.param("cardCategory"), 0));
        if (c.params.containsKey("repayStatus")) b.put("repayStatus", ShopHandlers.num(c.param("repayStatus"), 1));
        BigDecimal used = yuan(b.get("creditLimit")).subtract(yuan(b.get("remainMoney")));
        for (String k : new String[] {"creditLimit", "billDay", "repayDay", "eachMoney", "remark"}) if (c.params.containsKey(k)) b.put(k, c.param(k));
        for (String k : new String[] {"isRepeat", "remind"}) if (c.params.containsKey(k)) b.put(k, c.param(k).matches("-?\\d{1,6}") ? Integer.parseInt(c.param(k)) : 0); // 不提醒 is remind -1
        if (c.params.containsKey("balanceMoney")) b.put("cardBalance", yuan(c.param("balanceMoney")).toPlainString());
        if (c.params.containsKey("eachMoney")) b.put("repayMoney", yuan(c.param("eachMoney")).toPlainString());
        if (kind == 1 && c.params.containsKey("creditLimit")) b.put("remainMoney", yuan(c.param("creditLimit")).subtract(used).toPlainString());
        Map<String, Object> m = StubServer.ok();
        m.put("keyId", b.get("keyId"));
        return m;
    }

    static Object repay(StubServer.Call c, String amount) {
        Map<String, Object> b = bill(c, c.param("bankCardId"));
        if (b == null) return StubServer.err(NO_BILL, "账单不存在");
        return repay(b, amount);
    }

    /** A paid repayment order (repayOrder) repays its bill by the order's product amount; one above the amount due (which repay refuses) repays it in full. */
    static void repaid(State st, Map<String, Object> o) {
        for (Map<String, Object> b : st.rows("bills")) {
            if (String.valueOf(b.get("keyId")).equals(o.get("_bill")) && b.get("_uin").equals(o.get("_uin"))) {
                String paid = BigDecimal.valueOf(Long.parseLong((String) o.get("product_amount")), 2).toPlainString();
                if (yuan(paid).compareTo(yuan(b.get("repayMoney"))) > 0) b.put("repayMoney", paid);
                repay(b, paid);
            }
        }
    }

    /**
     * In full (amount null) or in part: the amount still to repay falls and the payment is kept in the history;
     * a credit bill's remaining amount (the limit less what is used) grows by the payment, not above the limit.
     */
    static Object repay(Map<String, Object> b, String amount) {
        BigDecimal due = yuan(b.get("repayMoney")), paid = amount == null ? due : yuan(amount);
        if (paid.signum() <= 0 || paid.compareTo(due) > 0 && amount != null) return StubServer.err(AccountHandlers.BAD_INPUT, "还款金额有误");
        b.put("repayMoney", due.subtract(paid).toPlainString());
        if (amount == null || due.compareTo(paid) == 0) b.put("repayStatus", 2);
        if (Integer.valueOf(1).equals(b.get("cardType"))) b.put("remainMoney", yuan(b.get("remainMoney")).add(paid).min(yuan(b.get("creditLimit"))).toPlainString());
        @SuppressWarnings("unchecked") List<Map<String, Object>> h = (List<Map<String, Object>>) b.get("_history");
        h.add(0, State.map("repayTitle", b.get("cardShotName") + " " + b.get("cardNumber"), "repayMoney", paid.toPlainString(), "repayDateTime", State.now()));
        return StubServer.err(0, "还款已记录");
    }

    /** cardId: a credit bill's periods (dataList: month, its total and its own bill id, kept in _periods), another bill's repayments. */
    static Object history(StubServer.Call c) {
        Map<String, Object> b = bill(c, c.param("cardId"));
        if (b == null) return StubServer.err(NO_BILL, "账单不存在");
        Map<String, Object> m = StubServer.ok();
        m.put("dataList", b.get("_history"));
        if (!Integer.valueOf(1).equals(b.get("cardType"))) return m;
        @SuppressWarnings("unchecked") Map<String, Object> ids = (Map<String, Object>) b.computeIfAbsent("_periods", k -> new java.util.LinkedHashMap<String, Object>());
        List<Map<String, Object>> periods = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : details(b).entrySet()) {
            BigDecimal total = BigDecimal.ZERO.setScale(2);
            for (Map<String, Object> d : e.getValue()) total = total.add(yuan(d.get("consumeMoney")).abs());
            String k = e.getKey();
            periods.add(State.map("billIssues", k, "month", k.substring(0, 4) + "年" + k.substring(5) + "月", "totalRepayMoney", total.toPlainString(),
                    "billId", ids.computeIfAbsent(k, x -> Integer.valueOf(c.state.newUid()))));
        }
        m.put("dataList", periods);
        return m;
    }

    /** A bill's rows by month (yyyy-MM), newest first: this month's what is still due (待还), then each repayment (还款, less). */
    static Map<String, List<Map<String, Object>>> details(Map<String, Object> b) {
        Map<String, List<Map<String, Object>>> months = new java.util.LinkedHashMap<>();
        BigDecimal due = yuan(b.get("repayMoney"));
        if (due.signum() > 0) months.computeIfAbsent(State.now().substring(0, 7), k -> new ArrayList<>()).add(State.map("description", "待还", "consumeDate", "", "consumeMoney", due.toPlainString()));
        @SuppressWarnings("unchecked") List<Map<String, Object>> h = (List<Map<String, Object>>) b.get("_history");
        for (Map<String, Object> p : h) {
            String t = (String) p.get("repayDateTime");
            months.computeIfAbsent(t.substring(0, 7), k -> new ArrayList<>()).add(State.map("description", "还款", "consumeDate", t.substring(5, 7) + "月" + t.substring(8, 10) + "日",
                    "consumeMoney", yuan(p.get("repayMoney")).negate().toPlainString()));
        }
        return months;
    }

    /** The fee of a repayment: the transfer rate (product 2) with its minimum and maximum, in yuan. */
    static BigDecimal fee(State st, String payAmount) {
        long fen = yuan(payAmount).movePointRight(2).longValue();
        return BigDecimal.valueOf(PayHandlers.fee(PayHandlers.rate(st, "2", ""), fen), 2);
    }

    /** A repayment order to the bill's card: the pay order the cashier then pays (transferAmount + its fee - points money; payAmount already holds the fee). */
    static Object repayOrder(StubServer.Call c) {
        BigDecimal pay = yuan(c.param("transferAmount"));
        if (pay.signum() <= 0 || !c.param("cardId").matches("\\d{12,19}")) return StubServer.err(AccountHandlers.BAD_INPUT, "卡号或金额有误");
        BigDecimal total = pay.add(fee(c.state, c.param("transferAmount"))).subtract(yuan(c.param("lebeiMoney")).max(BigDecimal.ZERO));
        Map<String, Object> o = PayHandlers.newOrder(c.state, c.user, "2", "信用卡还款", c.param("bankName") + " " + c.param("cardHolder"),
                pay.movePointRight(2).longValue(), ShopHandlers.num(c.param("payType"), 0));
        o.put("amount", String.valueOf(total.movePointRight(2).longValue()));
        o.put("_to_card", c.param("cardId"));
        o.put("_bill", c.param("bankCardId"));
        Map<String, Object> m = StubServer.ok();
        m.put("merchantOrderId", o.get("merchant_order_id"));
        m.put("payOrderId", o.get("pay_order_id"));
        return m;
    }

    /** emailAccount, emailPasswd: the mailbox is kept for the user (its domain must have a login rule) and its statements' bills made. */
    static Object importEmail(StubServer.Call c) {
        String account = c.param("emailAccount");
        Map<String, Object> rule = null;
        for (Map<String, Object> r : c.state.rows("email_rules")) if (account.endsWith((String) r.get("fMailSufix"))) rule = r;
        if (rule == null || c.param("emailPasswd").isEmpty()) return StubServer.err(AccountHandlers.BAD_INPUT, "不支持该邮箱或密码为空");
        c.state.rows("emails").removeIf(e -> e.get("_uin").equals(c.user.uin) && e.get("emailAccount").equals(account));
        c.state.row("emails", "_uin", c.user.uin, "emailAccount", account, "_passwd", c.param("emailPasswd"), "emaiLoginRule", rule);
        importStatements(c, account);
        return StubServer.ok();
    }

    /**
     * The mailbox's statements (rows("statements"): emailAccount and the add-bill call's parameters) become the user's credit
     * bills; a card's bill from an earlier import is updated.
     */
    static void importStatements(StubServer.Call c, String account) {
        for (Map<String, Object> st : c.state.rows("statements")) {
            if (!account.equals(st.get("emailAccount"))) continue;
            Map<String, String> p = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Object> e : st.entrySet()) p.put(e.getKey(), String.valueOf(e.getValue()));
            for (Map<String, Object> b : c.state.rows("bills")) {
                if (c.user.uin.equals(b.get("_uin")) && String.valueOf(b.get("cardNumberAll")).equals(p.get("bankCardNo"))) p.put("keyId", String.valueOf(b.get("keyId")));
            }
            StubServer.Call bill = new StubServer.Call(c.state, c.path, p, null);
            bill.user = c.user;
            bill.session = c.session;
            save(bill, 1);
        }
    }

    /**
     * cookieJson: Base64 of [{emailAccount, emailPassword (DES/CBC/PKCS5, Base64), url, cookie, userId}], the mailboxes the
     * web view reached the inbox of; each is kept for the user with the login rule and its statements' bills made.
     */
    static Object importCookies(StubServer.Call c) throws Exception {
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(), "DES"), new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        String json = new String(java.util.Base64.getMimeDecoder().decode(c.param("cookieJson")), "UTF-8");
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(json).getAsJsonArray()) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            String account = o.has("emailAccount") ? o.get("emailAccount").getAsString() : "";
            if (!o.has("cookie") || !o.has("emailPassword") || !account.contains("@")) return StubServer.err(AccountHandlers.BAD_INPUT, "邮箱未登录");
            String pw = new String(des.doFinal(java.util.Base64.getMimeDecoder().decode(o.get("emailPassword").getAsString())), "UTF-8");
            c.state.rows("emails").removeIf(m -> m.get("_uin").equals(c.user.uin) && m.get("emailAccount").equals(account));
            c.state.row("emails", "_uin", c.user.uin, "emailAccount", account, "_passwd", pw, "emaiLoginRule", c.state.rows("email_rules").get(0));
            importStatements(c, account);
        }
        return StubServer.ok();
    }

    /** emailList[{emailAccount, emailPasswd (DES/CBC/PKCS5, Base64), emaiLoginRule}]. */
    static Object emails(StubServer.Call c) throws Exception {
        List<Map<String, Object>> list = new ArrayList<>();
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(), "DES"), new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        for (Map<String, Object> e : c.state.rows("emails")) {
            if (!c.user.uin.equals(e.get("_uin"))) continue;
            String pw = java.util.Base64.getEncoder().encodeToString(des.doFinal(((String) e.get("_passwd")).getBytes()));
            list.add(State.map("emailAccount", e.get("emailAccount"), "emailPasswd", pw, "emaiLoginRule", e.get("emaiLoginRule")));
        }
        Map<String, Object> m = StubServer.ok();
        m.put("emailList", list);
        return m;
    }
}
