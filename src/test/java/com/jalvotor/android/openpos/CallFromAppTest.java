package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.openpos.cardreader.AudioReaderPayTest;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.jalvotor.android.reconstruct.PosApplication;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.robolectric.AudioJackReader;
import stub.server.State;
import stub.server.TestServer;

/** O29: an order handed over by another app is taken only with a valid MD5 signature, then opens on the pay hub (86) from Welcome on, where the reader pays it. */
@RunWith(RobolectricTestRunner.class)
public class CallFromAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The reader is pulled out: its audio threads stop before the next test plugs another in. */
    @After
    public void pullOut() throws Exception {
        ReaderTestSupport.resetReader();
    }

    /** The calling app's order of 56.78 for R3Concert, signed as CallFromApp checks it, with its extra fields. */
    private static Intent signedOrder(String... extra) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("openpos_amount", "5678");
        fields.put("openpos_application_id", "1");
        fields.put("openpos_goods_name", "R3Concert");
        fields.put("openpos_goods_detail", "Seat 12");
        for (int i = 0; i + 1 < extra.length; i += 2) fields.put(extra[i], extra[i + 1]);
        StringBuilder text = new StringBuilder();
        Intent intent = new Intent(PosApplication.getInstance(), CallFromApp.class);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            intent.putExtra(e.getKey(), e.getValue());
        }
        return intent.putExtra("openpos_sign", AccountTestHelper.md5(text + "key=YOUR_SIGN_KEY"));
    }

    /** The hand-over through Welcome to the hub (86), paid there with the 2.0 reader: swipe, PIN, signature; the result opens. */
    private static void payHandedOver(Intent order, String serial) throws Exception {
        AudioReaderPayTest.account();
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order).setup().get();
        Welcome welcome = Robolectric.buildActivity(Welcome.class, shadowOf(call).getNextStartedActivity()).setup().get();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, StartAppTest.nextActivity(welcome)).setup().get();
        String screen = AccountTestHelper.screenText(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("R3Concert") && screen.contains("56.78"));
        AudioJackReader.plugIn(230, serial);
        AudioJackReader.swipe(AudioReaderPayTest.TRACK, null);
        AudioReaderPayTest.payWith20Reader(main, "123456");
    }

    private static Map<String, Object> lastOrder() throws Exception {
        List<Map<String, Object>> orders = TestServer.get().state.orders;
        return orders.get(orders.size() - 1);
    }

    /** A user who logged in on this phone: the app's own start (a new process, the phone's device login), then the user's login. */
    private static State.User loggedInOnThisPhone(String name, String mobile) throws Exception {
        State.User u = AccountTestHelper.user(name, "pass27", mobile);
        u.activated = "1";
        PosApplication.getInstance().setDevice(null); // Robolectric keeps the last test's Device and phone in its statics
        StartAppTest.nextActivity(StartAppTest.welcome());
        AccountTestHelper.login(name, "pass27");
        return u;
    }

    @Test
    public void aSignedOrderWithTheCallingAppsTokenIsPaidWithTheReaderByItsUser() throws Exception {
        loggedInOnThisPhone("saved01", "13700002700");
        State.User u = AccountTestHelper.user("caller01", "pass27", "13700002701");
        u.activated = "1";
        String token;
        synchronized (TestServer.get().state) {
            token = TestServer.get().state.openSession(u).userToken; // the calling app's login
        }
        payHandedOver(signedOrder("openpos_token_id", token), "23002701");
        assertEquals(u.uin, TestServer.get().state.bindings.get("23002701").get("uin"));
        assertEquals("1", lastOrder().get("state"));
    }

    @Test
    public void aSignedOrderWithoutTokenIsPaidByTheUserWhoLoggedInOnThisPhone() throws Exception {
        State.User u = loggedInOnThisPhone("saved02", "13700002702");
        payHandedOver(signedOrder(), "23002702");
        assertEquals(u.uin, TestServer.get().state.bindings.get("23002702").get("uin"));
        assertEquals("1", lastOrder().get("state"));
    }

    private static Intent order(String sign) {
        return new Intent(PosApplication.getInstance(), CallFromApp.class).putExtra("openpos_amount", "2500")
                .putExtra("openpos_application_id", "1").putExtra("openpos_goods_name", "Tea").putExtra("openpos_sign", sign);
    }

    @Test
    public void aSignedOrderOpensOnThePayHubThroughWelcome() throws Exception {
        String text = "openpos_amount=2500&openpos_application_id=1&openpos_goods_name=Tea&key=YOUR_SIGN_KEY";
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order(sign)).setup().get();
        Intent next = shadowOf(call).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertEquals("1", PosApplication.getInstance().getDevice().getStoreApplicationID());
        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, StartAppTest.nextActivity(welcome)).setup().get();
        assertTrue(AccountTestHelper.top(main) instanceof ConfirmOrderPayWindow);
        String screen = AccountTestHelper.screenText(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Tea") && screen.contains("25.00"));
    }

    @Test
    public void aWrongSignatureIsRefused() {
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order("0123456789abcdef0123456789abcdef")).setup().get();
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(call.isFinishing());
    }
}
