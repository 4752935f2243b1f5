package stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;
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

/** The stand-in server's account rules, driven over HTTP with the native stand-in's framing. */
public class StubServerTest {
    private static final String MD5_GOOD = "0cc175b9c0f1b6a831c399e269772661", MD5_BAD = "92eb5ffee6ae2fec3ad71c777531578f";
    private StubServer server;

    @Before public void start() throws Exception { server = new StubServer().start(0); }

    @After public void stop() { server.stop(); }

    private JsonObject secure(String sub, String uin, String session, String body) throws Exception {
        byte[] packet = Wire.concat(("1|" + sub + "|" + uin + "|" + session + "|").getBytes(StandardCharsets.UTF_8),
                Wire.int32(1), body.getBytes(StandardCharsets.UTF_8));
        URL url = new URL("http://127.0.0.1:" + server.port() + "/cgi-bin/ykleshua_proxy.cgi?p="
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

    private int register(String mobile, boolean rightCode) throws Exception {
        secure("d", "", "", mobile + "|2");
        String code = server.state.checkCodes.get(mobile).code;
        assertEquals(0, secure("F", "", "", mobile + "|" + MD5_GOOD + "|" + mobile + "||0|0||imei").get("error_code").getAsInt());
        String sent = rightCode ? code : String.valueOf((Integer.parseInt(code) + 1) % 1000000);
        return secure("G", mobile, "", mobile + "|" + sent + "|").get("error_code").getAsInt();
    }

    @Test public void wrongPasswordIsRefused() throws Exception {
        assertEquals(0, register("13800000001", true));
        assertEquals(AccountHandlers.WRONG_PASSWORD, secure("2", "", "", "13800000001|" + MD5_BAD).get("error_code").getAsInt());
        JsonObject ok = secure("2", "", "", "13800000001|" + MD5_GOOD);
        assertEquals(0, ok.get("error_code").getAsInt());
        assertEquals(32, ok.get("session_key").getAsString().length());
    }

    @Test public void unknownSessionGetsMinus10() throws Exception {
        assertEquals(0, register("13800000002", true));
        String session = secure("2", "", "", "13800000002|" + MD5_GOOD).get("session_key").getAsString();
        assertEquals(-10, secure("3", "13800000002", "0123456789abcdef0123456789abcdef", MD5_GOOD + "|" + MD5_BAD).get("error_code").getAsInt());
        secure("U", "13800000002", session, "13800000002");
        assertEquals(0, secure("T", "13800000002", session, "|2|" + server.state.checkCodes.get("13800000002").code).get("error_code").getAsInt());
        assertEquals(-10, secure("3", "13800000002", session, MD5_GOOD + "|" + MD5_BAD).get("error_code").getAsInt());
    }

    @Test public void registrationWithoutTheRightCheckCodeFails() throws Exception {
        assertEquals(AccountHandlers.WRONG_CODE, register("13800000003", false));
        assertNotEquals(0, secure("2", "", "", "13800000003|" + MD5_GOOD).get("error_code").getAsInt());
    }
}
