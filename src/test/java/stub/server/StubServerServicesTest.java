package stub.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Key rules of the shop, coupon, envelope, message, bill, points and forum groups, over HTTP. */
public class StubServerServicesTest {
    private static final String MD5 = "0cc175b9c0f1b6a831c399e269772661", MOBILE = "13700000001";
    private StubServer server;
    private String session, uid;

    @Before public void start() throws Exception {
        server = new StubServer().start(0);
        State.User u = new State.User();
        u.uin = MOBILE;
        u.uid = server.state.newUid();
        u.mobile = MOBILE;
        u.md5Password = MD5;
        server.state.users.put(MOBILE, u);
        JsonObject login = packet("ykleshua_proxy.cgi", Wire.concat("1|2|||".getBytes(StandardCharsets.UTF_8), Wire.int32(1), (MOBILE + "|" + MD5).getBytes(StandardCharsets.UTF_8)));
        session = login.get("session_key").getAsString();
        uid = login.get("uid").getAsString();
    }

    @After public void stop() { server.stop(); }

    private static JsonObject read(HttpURLConnection c, boolean base64) throws Exception {
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        byte[] b = base64 ? Base64.getDecoder().decode(out.toByteArray()) : out.toByteArray();
        return new Gson().fromJson(new String(b, StandardCharsets.UTF_8), JsonObject.class);
    }

    private JsonObject packet(String cgi, byte[] p) throws Exception {
        return read((HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/cgi-bin/" + cgi + "?p="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(p), "UTF-8")).openConnection(), true);
    }

    /** GET with the REST base params (userId, session_id) and the O2O ones (uin), then the given ones. */
    private JsonObject get(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("?&userId=" + uid + "&session_id=" + session + "&uin=" + MOBILE + "&appType=2");
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        return read((HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path + q).openConnection(), false);
    }

    private static int code(JsonObject o) { return o.get("error_code").getAsInt(); }

    @Test public void aShopOrderCostsTheCatalogueSum() throws Exception {
        JsonObject deal = get("/o2o/user_deal/post.do", "merchant_uid", "1001", "consume_way", "3", "receive_mobile", MOBILE, "comm_id", "1-2,2-1");
        assertEquals(0, code(deal));
        assertEquals(3300, deal.get("pay_amount").getAsLong());
        assertEquals("3300", server.state.order("pay_order_id", deal.get("leshua_order_id").getAsString()).get("amount"));
        assertEquals(1, get("/lbmall/push/isHaveUnreadMsg.c").get("msgCount").getAsInt());
    }

    @Test public void aCouponAddedIsInTheCardBagUntilRemoved() throws Exception {
        assertEquals(0, code(get("/lsserver//app/coupon/add_user_coupon.do", "uid", MOBILE, "type", "501")));
        assertEquals(1, get("/lsserver/app/coupon/query_user_coupon.do", "uid", MOBILE).getAsJsonArray("data").size());
        get("/lsserver/app/coupon/modify_user_coupon.do", "uid", MOBILE, "coupon_info", "{\"coupons\":[{\"type\":\"501\",\"status\":\"4\",\"sort\":\"1\"}]}");
        assertEquals(0, get("/lsserver/app/coupon/query_user_coupon.do", "uid", MOBILE).getAsJsonArray("data").size());
    }

    @Test public void anEnvelopeIsTakenOncePerUser() throws Exception {
        byte[] head = ("1|5|" + MOBILE + "|" + session + "|").getBytes(StandardCharsets.UTF_8), body = (session + "|" + MOBILE + "|E1001|dev|0|0").getBytes(StandardCharsets.UTF_8);
        JsonObject got = packet("o2o_business2.cgi", Wire.concat(head, Wire.int32(1), body));
        assertEquals(0, code(got));
        assertEquals("2", got.getAsJsonArray("Data").get(0).getAsJsonObject().get("EnvelopStatus").getAsString());
        assertEquals(EnvelopHandlers.ENVELOP_TAKEN, code(packet("o2o_business2.cgi", Wire.concat(head, Wire.int32(1), body))));
    }

    @Test public void aBillAddedIsListedAndADeletedOneIsGone() throws Exception {
        String key = get("/lbmall/creditbill/bill/addOrUpdateCreditBill.c", "cardHolderName", "Li", "bankCardNo", "6225880000000002", "cardType", "1",
                "bankCardFlag", "0", "creditLimit", "5000", "billDay", "5", "repayDay", "25", "bankCardShotName", "CMB").get("keyId").getAsString();
        assertEquals(key, get("/lbmall/creditbill/bill/getIndexBillList.c").getAsJsonArray("dataList").get(0).getAsJsonObject().get("keyId").getAsString());
        assertEquals(0, get("/lbmall/creditbill/bill/deleteBankCardById.c", "keyId", key).get("code").getAsInt());
        assertEquals(0, get("/lbmall/creditbill/bill/getIndexBillList.c").getAsJsonArray("dataList").size());
    }

    @Test public void anImportedMailboxPasswordComesBackDesEncrypted() throws Exception {
        assertEquals(0, code(get("/lbmall/creditbill/bill/importBillByEmail.c", "emailAccount", "li@mail.example", "emailPasswd", "secret1")));
        String sealed = get("/lbmall/creditbill/bill/getUserEmailList.c").getAsJsonArray("emailList").get(0).getAsJsonObject().get("emailPasswd").getAsString();
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(com.jalvotor.android.reconstruct.util.DesUtil.DEFAULT_KEY.getBytes(), "DES"), new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        assertEquals("secret1", new String(des.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8));
    }

    @Test public void aTaskAwardIsTakenOnceADay() throws Exception {
        assertEquals(5, get("/lbmall/task/getTaskAward.c", "taskId", "1").get("lebei_number").getAsInt());
        assertEquals(LebeiHandlers.NO_TASK, code(get("/lbmall/task/getTaskAward.c", "taskId", "1")));
        assertEquals(5, server.state.users.get(MOBILE).points);
    }

    @Test public void aCommentIsCountedUnderItsPost() throws Exception {
        assertEquals(0, code(get("/lbmall/bbs/article/addArticleForApp.c", "title", "Hi", "content", "First post", "sectionId", "1", "auditStatus", "1")));
        String id = get("/lbmall/bbs/article/getOnlineListForApp.c").getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonArray("articleList").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(0, code(get("/lbmall/bbs/comment/addCommentForApp.c", "articleId", id, "content", "Welcome")));
        JsonObject list = get("/lbmall/bbs/comment/getCommentListForAPP.c", "articleId", id);
        assertEquals(1, list.get("commentCount").getAsInt());
        assertEquals("Welcome", list.getAsJsonArray("list").get(0).getAsJsonObject().get("centent").getAsString());
    }
}
