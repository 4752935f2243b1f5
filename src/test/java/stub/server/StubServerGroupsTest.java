package stub.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Key rules of the reader, payment, wallet and record groups, driven over HTTP with the native stand-in's framing. */
public class StubServerGroupsTest {
    private static final String MD5 = "0cc175b9c0f1b6a831c399e269772661", CARD = "6222020000000001", PIN = "123456";
    private StubServer server;

    @Before public void start() throws Exception {
        server = new StubServer().start(0);
        State.Account a = new State.Account();
        a.cardNo = CARD;
        a.pin = PIN;
        a.bankName = "ICBC";
        a.balance = 10000;
        server.state.accounts.put(CARD, a);
    }

    @After public void stop() { server.stop(); }

    private JsonObject send(String cgi, byte[] packet) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.port() + "/cgi-bin/" + cgi + "?p="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(packet), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        assertEquals(200, c.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return new Gson().fromJson(new String(Base64.getDecoder().decode(out.toByteArray()), StandardCharsets.UTF_8), JsonObject.class);
    }

    private JsonObject secure(String cgi, String sub, String[] who, String body) throws Exception {
        return send(cgi, Wire.concat(("1|" + sub + "|" + who[0] + "|" + who[1] + "|").getBytes(StandardCharsets.UTF_8),
                Wire.int32(1), body.getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject command(String cgi, String code, String body) throws Exception {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        return send(cgi, Wire.concat((code + "|").getBytes(StandardCharsets.UTF_8), Wire.int32(b.length), b, new byte[1]));
    }

    /** A registered user, logged in: {uin, session key}. */
    private String[] user(String mobile) throws Exception {
        State.User u = new State.User();
        u.uin = mobile;
        u.uid = server.state.newUid();
        u.mobile = mobile;
        u.md5Password = MD5;
        server.state.users.put(mobile, u);
        return new String[] {mobile, secure("ykleshua_proxy.cgi", "2", new String[] {"", ""}, mobile + "|" + MD5).get("session_key").getAsString()};
    }

    private static int code(JsonObject reply) { return reply.get("error_code").getAsInt(); }

    /** Creates an order of this amount and pays it by swiping CARD with its PIN; returns the PAY reply and the order id. */
    private JsonObject swipePay(String[] who, int amount, String[] orderId) throws Exception {
        JsonObject order = secure("selfmerchant_proxy.cgi", "1", who, "10005|43|" + amount + "|" + who[0] + "|3|Goods");
        assertEquals(0, code(order));
        orderId[0] = order.get("pay_order_id").getAsString();
        JsonObject pay = new JsonObject(), params = new JsonObject();
        pay.addProperty("pay_type", "3");
        pay.addProperty("order_id", orderId[0]);
        pay.addProperty("amount", order.get("amount").getAsInt());
        params.addProperty("track", CARD + "=2512");
        params.addProperty("pin", Wire.seal(PIN, who[1]));
        pay.add("pay_params", params);
        return secure("cashier_proxy.cgi", "1", who, pay.toString());
    }

    @Test public void readerBoundToAnotherAccountIsRefused() throws Exception {
        String[] a = user("13900000001"), b = user("13900000002");
        assertEquals(0, code(secure("ykleshua_proxy.cgi", "n", a, a[0] + "||R1001_nfc|230|1")));
        assertEquals(DeviceHandlers.BOUND_ELSEWHERE, code(secure("ykleshua_proxy.cgi", "n", b, b[0] + "||R1001|230|1")));
        JsonArray devices = command("ykleshua_proxy.cgi", "17", a[0]).getAsJsonArray("devices");
        assertEquals("R1001", devices.get(0).getAsJsonObject().get("device_id").getAsString());
    }

    @Test public void payingMoreThanTheBalanceFails() throws Exception {
        String[] who = user("13900000003");
        assertEquals(PayHandlers.LOW_BALANCE, code(swipePay(who, 20000, new String[1])));
        assertEquals(10000, server.state.accounts.get(CARD).balance);
    }

    @Test public void aPaymentLowersTheCardBalance() throws Exception {
        String[] who = user("13900000004");
        JsonObject paid = swipePay(who, 3000, new String[1]);
        assertEquals(0, code(paid));
        assertEquals("ICBC", paid.get("card_bank").getAsString());
        JsonObject q = new JsonObject();
        q.addProperty("track", CARD + "=2512");
        q.addProperty("pin", Wire.seal(PIN, who[1]));
        assertEquals(7000, secure("cashier_proxy.cgi", "d", who, q.toString()).get("account_balance").getAsInt());
    }

    @Test public void aRecordAppearsAfterAPayment() throws Exception {
        String[] who = user("13900000005"), id = new String[1];
        assertEquals(0, code(swipePay(who, 1250, id)));
        JsonArray orders = command("ykleshua_proxy.cgi", "10", who[0] + "|1970-01-01 00:00:00|2999-12-31 23:59:59|6").getAsJsonArray("orders");
        assertEquals(1, orders.size());
        assertEquals(id[0], orders.get(0).getAsJsonObject().get("pay_order_id").getAsString());
        assertEquals("1", orders.get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test public void aTransferCreditsTheDestinationCard() throws Exception {
        String[] who = user("13900000006");
        State.Account to = new State.Account();
        to.cardNo = "6225880000000002";
        server.state.accounts.put(to.cardNo, to);
        JsonObject order = secure("ykleshua_proxy.cgi", "h", who, "{\"type\":\"6\",\"pay_way\":\"3\",\"amount\":\"2000\","
                + "\"to_info\":{\"card_id\":\"6225880000000002\",\"bn\":\"CMB\",\"pv\":\"\",\"card_holder\":\"Li\"}}");
        JsonObject pay = new JsonObject(), params = new JsonObject();
        pay.addProperty("pay_type", "3");
        pay.addProperty("order_id", order.get("pay_order_id").getAsString());
        pay.addProperty("amount", order.get("amount").getAsInt());
        params.addProperty("track", CARD + "=2512");
        params.addProperty("pin", Wire.seal(PIN, who[1]));
        pay.add("pay_params", params);
        assertEquals(0, code(secure("cashier_proxy.cgi", "1", who, pay.toString())));
        assertEquals(2000, to.balance);
    }
}
