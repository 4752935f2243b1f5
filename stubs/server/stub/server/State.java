/*
 * Stand-in for the maker's backend data: the in-memory state of the stand-in server (users,
 * sessions, devices and bindings, check codes, cards, orders, balances, addresses, messages and
 * the server-side settings that the startup calls read). Handlers read and change only this.
 */
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    public static class User {
        public String uin, uid, md5Password, mobile = "", email = "", nickname = "", realName = "", idNumber = "";
        public String identityVerified = "0", activated = "0", bpayPasswdSet = "0", bpayPasswd = "";
        /** The login's license_limit: "1" for an account that may not pay with a card reader (tests set it); a new account is not limited. */
        public String licenseLimit = "0";
        public int selectedDeviceType = 150;
        /** The login's vip_tdcode: the member code the e-card (114) shows as text and as a QR code. */
        public String vipTdcode = String.valueOf(java.util.concurrent.ThreadLocalRandom.current().nextLong(100000000000L, 1000000000000L));
        public long balance, points;
        public final List<Map<String, Object>> cards = new ArrayList<>(), addresses = new ArrayList<>(), messages = new ArrayList<>();
    }

    public static class Session {
        public String key, uin, userToken;
        public long lastUse;
    }

    public static class CheckCode {
        public String mobile, code, requestedBy;
        public long issued;
    }

    /** A bank card account the payment calls draw on (card number -> account); tests add them. */
    public static class Account {
        public String cardNo, pin = "", bank = "", bankName = "", cardType = "1", mobile = "", holder = "";
        public long balance;
    }

    /** A registration sent with F, waiting for its check code (G). */
    public static class Pending {
        public String name, md5Password, mobile, email;
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final Map<String, CheckCode> checkCodes = new LinkedHashMap<>();
    public final Map<String, Pending> pending = new LinkedHashMap<>();
    /** Phones that ran the version check or device login, by device uuid. */
    public final Map<String, Map<String, Object>> phones = new LinkedHashMap<>();
    /** Card readers bound to users (reader id -> binding). */
    public final Map<String, Map<String, Object>> bindings = new LinkedHashMap<>();
    /** Orders in the record format the app reads back (§3.5 keys); keys starting with "_" stay on the server. */
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Scratch-card activation codes (code -> user who used it, "" while unused). */
    public final Map<String, String> activationCodes = new LinkedHashMap<>();
    /** Check-code rounds waiting for their code (submit id / order id -> what they confirm). */
    public final Map<String, Map<String, Object>> verifications = new LinkedHashMap<>();
    /** Reader prices for the buy-reader page (fen) and its fee privilege (tenths of a percent). */
    public int readerPrice = 9900, readerPayPrice = 6900, readerPrivilegeRate = 5;
    public final List<String> crashReports = new ArrayList<>(), firstLoginData = new ArrayList<>();
    /** Shop catalogue: merchants by merchant_uid and goods by comm_id (prices in fen, as the shop screens read them). */
    public final Map<String, Map<String, Object>> merchants = new LinkedHashMap<>(), goods = new LinkedHashMap<>();
    /** Rows of the later groups by kind (deals, comments, favorites, coupons, envelopes, bills, posts, ...). */
    public final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();

    // Settings read by the startup calls; a test may change them through the server's API.
    public int minVersion = 3036005, maxVersion = 3036005;
    public int readerVersion, minReaderVersion, maxReaderVersion;
    public String updateTip = "";
    /** The credit-card repayment service (lbmall/help/creditcardSaleSwitch.c): closed until a test opens it. */
    public boolean creditRepayOpen;
    public long sessionTtlMillis = 2 * 60 * 60 * 1000L;
    public long checkCodeTtlMillis = 10 * 60 * 1000L;
    /** Audio parameters per phone model; "" holds the default (volume, noise_threshold, phase_x, phase_y, algorithm). */
    public final Map<String, Object[]> commParams = new LinkedHashMap<>();
    /** Swipe switches (config_name -> enable, msg). */
    public final Map<String, Object[]> swipeControl = new LinkedHashMap<>();
    /** Banks the card screens support: code -> name, debit, credit. */
    public final Map<String, Object[]> banks = new LinkedHashMap<>();
    /** Banks of the bill screens (getBankList.c) in the order of the app's bank types 1..17: code -> name. */
    public final Map<String, String> billBanks = new LinkedHashMap<>();
    /** Fee rates per product and pay way: user_commission_rate in 1/10000, the minimum and maximum in fen (as the app reads them). */
    public final List<Map<String, Object>> feeRates = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001, nextSerial = 1000;

    public State() {
        commParams.put("", new Object[] {0.8f, 300, 0, 0, 1});
        swipeControl.put("normal_version", new Object[] {1, ""});
        swipeControl.put("swipe_version", new Object[] {1, ""});
        banks.put("ICBC", new Object[] {"中国工商银行", 1, 1});
        banks.put("CCB", new Object[] {"中国建设银行", 1, 1});
        banks.put("CMB", new Object[] {"招商银行", 1, 1});
        for (String[] b : new String[][] {{"CMB", "招商银行"}, {"CMBC", "中国民生银行"}, {"CIB", "兴业银行"},
                {"CITIC", "中信银行"}, {"COMM", "交通银行"}, {"CCB", "中国建设银行"}, {"ICBC", "中国工商银行"},
                {"PINGAN", "平安银行"}, {"HXB", "华夏银行"}, {"CEB", "中国光大银行"}, {"ABC", "中国农业银行"},
                {"BOB", "北京银行"}, {"BOC", "中国银行"}, {"BKSH", "上海银行"}, {"PSBC", "中国邮政储蓄银行"},
                {"SPDB", "上海浦东发展银行"}, {"CGB", "广发银行"}})
            billBanks.put(b[0], b[1]);
        feeRates.add(rate("1", "100", "5000000", "78", "0", "0", "3"));
        feeRates.add(rate("2", "100", "5000000", "50", "200", "2000", "3"));
        feeRates.add(rate("4", "100", "300000", "150", "200", "100000", "4"));
        Map<String, Object> repayment = rate("6", "100", "1000000", "0", "0", "0", "8");
        repayment.put("notify_msg", "信用卡还款不收取手续费。");
        feeRates.add(repayment);
        Map<String, Object> transfer = rate("30", "100", "5000000", "40", "200", "100000", "8");
        transfer.put("notify_msg", "将收取您每笔0.4%的手续费，最低2元。");
        feeRates.add(transfer);
        merchants.put("1001", map("merchant_id", "1001", "merchant_uid", "1001", "shop_name", "街角咖啡", "shop_type", "美食",
                "shop_img", "m1001.png", "shop_door_img", "m1001d.png", "shop_lat", "22.54", "shop_lon", "113.95", "shop_level", "4",
                "shop_address", "科技路1号", "shop_phone", "075500000001", "shop_notice", "", "shop_discount_msg", "",
                "shop_consume_way", "7", "username", "cafe", "city_id", "1"));
        goods.put("1", map("comm_id", "1", "merchant_uid", "1001", "comm_name", "咖啡", "comm_desc", "", "comm_img", "c1.png",
                "comm_price", "1250", "comm_sales", "0", "comm_type_id", "1", "comm_pro_num", "100"));
        goods.put("2", map("comm_id", "2", "merchant_uid", "1001", "comm_name", "蛋糕", "comm_desc", "", "comm_img", "c2.png",
                "comm_price", "800", "comm_sales", "0", "comm_type_id", "1", "comm_pro_num", "100"));
        row("comm_types", "FId", "1", "FTypeDes", "饮品", "merchant_uid", "1001", "FEnable", "1", "FSortLocation", "1");
        row("cities", "id", "1", "abbr", "SZ", "name", "深圳", "lat", "22.54", "lon", "114.06");
        // the game catalogue carries the game the top-up screen picks first (group "D", "DNF点券")
        row("game_products", "code", "G01", "group", "D", "name", "DNF点券", "xml", map("order", "ACCOUNT",
                "parvalue_s", map("parvalue", map("name", "100点券", "id", "100", "productid", "P100", "saleprice", "1")),
                "chargetype_s", map("chargetype", map("name", "直充", "id", "1", "buynumber_list", "3,6")),
                "gamearea_s", map("gamearea", map("name", "华北区", "id", "N1", "gamesrv_s", map("gamesrv", map("name", "一服", "id", "S1"))))));
        // and the product named "Q币" that the Q币 top-ups (38, 111) look up: 1 Q币 for 1 yuan, 10 of them to a 10元 phone card
        row("game_products", "code", "QB01", "group", "Q", "name", "Q币", "xml", map("order", "ACCOUNT",
                "parvalue_s", map("parvalue", map("name", "1 Q币", "id", "100", "productid", "P1", "saleprice", "1")),
                "chargetype_s", map("chargetype", map("name", "直充", "id", "1", "buynumber_list", "10,20,50,100"))));
        // the coupon home page: three hot merchants (searched by name), then six merchant classes
        for (String[] e : new String[][] {{"hot", "街角咖啡", "1001"}, {"hot", "书香小屋", "1002"}, {"hot", "鲜果超市", "1003"},
                {"class", "美食", "1"}, {"class", "饮品", "2"}, {"class", "购物", "3"}, {"class", "休闲", "4"}, {"class", "丽人", "5"}, {"class", "更多", "6"}})
            row("coupon_page", "key", e[0], "value", e[1], "action", e[2], "img", "");
        row("coupon_types", "type", "501", "mach_id", "1001", "city_id", "1", "title", "立减2元", "desc", "到店消费立减2元", "validate", "2099-12-31", "use_count", "0");
        row("envelops", "Envelop", "1001", "MerchantUid", "1001", "Amount", "500", "ValidtimeBegin", "2024-01-01", "ValidtimeEnd", "2099-12-31", "CustLimit", "1", "Toget", "100");
        row("ads", "merchant_uid", "1001", "ad_text", "今日咖啡", "ad_from", 1, "ad_pic", "ad1.png", "ad_url", "", "ad_up", 0);
        row("prizes", "id", 1, "prize_type", 0, "title", "话费", "prize_flag", "1", "limit_number", 1, "lebei_count", 10, "issue", "1", "prize_status", 1);
        row("sections", "id", 1, "title", "综合", "img_url", "");
        row("tasks", "taskId", 1, "title", "每日签到", "taskType", 0, "lebeiCount", 5);
        row("quests", "id", 1, "title", "满意度调查", "questUrl", "/lbmall/quest1.html", "lebei", 10);
        row("complain_types", "typeKey", 1, "typeValue", "支付问题");
        row("complain_types", "typeKey", 2, "typeValue", "刷卡器问题");
        row("email_rules", "fId", 1, "fMailSufix", "@mail.example", "fSufixFlag", 1, "fMailType", 1,
                "fH5Url", "https://webmail.mail.example/login", "fMailIndexAnd", "/inbox");
    }

    /** A row of keys and values; added to rows(kind) unless kind is null. */
    public Map<String, Object> row(String kind, Object... kv) {
        Map<String, Object> m = map(kv);
        if (kind != null) rows(kind).add(m);
        return m;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    public List<Map<String, Object>> rows(String kind) { return rows.computeIfAbsent(kind, k -> new ArrayList<>()); }

    private static Map<String, Object> rate(String product, String lower, String upper, String rate, String min, String max, String payWay) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("product_id", product);
        m.put("lower_limit", lower);
        m.put("upper_limit", upper);
        m.put("notify_msg", "");
        m.put("user_commission_rate", rate);
        m.put("user_min_commission", min);
        m.put("user_max_commission", max);
        m.put("pay_way", payWay);
        return m;
    }

    public synchronized String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xFF));
        return sb.toString();
    }

    public synchronized String newUid() { return String.valueOf(nextUid++); }

    /** A new order or record id: time stamp and a running number. */
    public synchronized String serial() { return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (nextSerial++); }

    public static String now() { return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()); }

    /** The order with this value under key, or null. */
    public Map<String, Object> order(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> o : orders) if (value.equals(String.valueOf(o.get(key)))) return o;
        return null;
    }

    public synchronized String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** The user a name or mobile number names, or null. */
    public User user(String nameOrMobile) {
        if (nameOrMobile == null || nameOrMobile.isEmpty()) return null;
        User u = users.get(nameOrMobile);
        if (u != null) return u;
        for (User x : users.values()) if (nameOrMobile.equals(x.mobile)) return x;
        return null;
    }

    public Session openSession(User u) {
        Session s = new Session();
        s.key = token(16);
        s.uin = u == null ? "" : u.uin;
        s.userToken = token(8);
        s.lastUse = System.currentTimeMillis();
        sessions.put(s.key, s);
        return s;
    }

    /** The live session with this key, or null when it is unknown or has expired (it is then dropped). */
    public Session session(String key) {
        Session s = key == null ? null : sessions.get(key);
        if (s == null) return null;
        long now = System.currentTimeMillis();
        if (now - s.lastUse > sessionTtlMillis) {
            sessions.remove(key);
            return null;
        }
        s.lastUse = now;
        return s;
    }

    /** Issues a check code for a mobile and writes it to the server log (there is no SMS here). */
    public CheckCode issueCode(String mobile, String requestedBy) {
        CheckCode c = new CheckCode();
        c.mobile = mobile;
        c.code = digits(6);
        c.requestedBy = requestedBy == null ? "" : requestedBy;
        c.issued = System.currentTimeMillis();
        checkCodes.put(mobile, c);
        System.out.println("[stub-server] check code for " + mobile + ": " + c.code);
        return c;
    }

    /** True when the code is the live one issued for this mobile; a matching code is used up. */
    public boolean takeCode(String mobile, String code) {
        CheckCode c = mobile == null ? null : checkCodes.get(mobile);
        if (c == null || code == null || !c.code.equals(code.trim())) return false;
        checkCodes.remove(mobile);
        return System.currentTimeMillis() - c.issued <= checkCodeTtlMillis;
    }
}
