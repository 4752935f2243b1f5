package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.cardreader.AudioReaderPayTest;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.userinfo.AccountSettingActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.robolectric.AudioJackReader;
import stub.server.State;
import stub.server.TestServer;

/** An order handed over by another app is taken only with a valid MD5 signature, then opens on the pay hub (86) from Welcome on, where the reader pays it. */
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

    /** The calling app's order of 56.78 for 演唱会门票, signed as CallFromApp checks it, with its extra fields. */
    private static Intent signedOrder(String... extra) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("openpos_amount", "5678");
        fields.put("openpos_application_id", "1");
        fields.put("openpos_goods_name", "演唱会门票");
        fields.put("openpos_goods_detail", "12排8座");
        for (int i = 0; i + 1 < extra.length; i += 2) fields.put(extra[i], extra[i + 1]);
        StringBuilder text = new StringBuilder();
        Intent intent = new Intent(PosApplication.getInstance(), CallFromApp.class);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            intent.putExtra(e.getKey(), e.getValue());
        }
        return intent.putExtra("openpos_sign", AccountTestHelper.md5(text + "key=YOUR_SIGN_KEY"));
    }

    /** The hand-over through Welcome to the hub (86). */
    private static MainWindowContainer handOver(Intent order) throws Exception {
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order).setup().get();
        Welcome welcome = Robolectric.buildActivity(Welcome.class, shadowOf(call).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(MainWindowContainer.class, StartAppTest.nextActivity(welcome)).setup().get();
    }

    /** The hand-over, paid at the hub with the 2.0 reader: swipe, PIN, signature; the result opens. */
    private static void payHandedOver(Intent order, String serial) throws Exception {
        AudioReaderPayTest.account();
        MainWindowContainer main = handOver(order);
        String screen = AccountTestHelper.screenText(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("演唱会门票") && screen.contains("56.78"));
        AudioJackReader.plugIn(230, serial);
        AudioJackReader.swipe(AudioReaderPayTest.TRACK, null);
        AudioReaderPayTest.payWith20Reader(main, "123456");
    }

    private static Map<String, Object> lastOrder() throws Exception {
        return TestServer.get().state.orders.get(0); // the server keeps its newest order first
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

    /** The calling app's login of a user: its user_token. */
    private static String token(String name, String mobile) throws Exception {
        State.User u = AccountTestHelper.user(name, "pass27", mobile);
        u.activated = "1";
        synchronized (TestServer.get().state) {
            return TestServer.get().state.openSession(u).userToken;
        }
    }

    /** The last order was paid by the user and its slip stored. */
    private static void paidBy(String uin) throws Exception {
        assertTrue(AccountTestHelper.until(() -> lastOrder().get("_signature") != null));
        assertEquals(uin, lastOrder().get("_uin"));
        assertEquals("1", lastOrder().get("state"));
    }

    @Test
    public void aTokenHandOverWhileAnotherUserIsLoggedInIsPaidByTheTokensUserAndLeavesTheOthersSession() throws Exception {
        State.User p = loggedInOnThisPhone("saved01", "13700002700");
        payHandedOver(signedOrder("openpos_token_id", token("caller01", "13700002701")), "23002701");
        paidBy("caller01");
        String own = UserInfoPreferences.getString("session_key", PosApplication.getInstance());
        assertEquals("the logged-in user's session stays theirs", p.uin, TestServer.get().state.sessions.get(own).uin);
    }

    @Test
    public void aHandOverWithoutTokenAfterATokenHandOverIsPaidByTheUserLoggedIn() throws Exception {
        State.User p = loggedInOnThisPhone("saved02", "13700002702");
        payHandedOver(signedOrder("openpos_token_id", token("caller02", "13700002703")), "23002702");
        payHandedOver(signedOrder(), "23002703");
        paidBy(p.uin);
    }

    @Test
    public void aHandOverWithoutTokenWhereNobodyIsLoggedInIsRefused() throws Exception {
        loggedInOnThisPhone("saved03", "13700002704");
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        AccountTestHelper.click(settings, R.id.buttonLogout);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(AccountTestHelper.until(() -> !UserInfoPreferences.getBoolean("user_logined", settings)));
        while (shadowOf(settings).getNextStartedActivity() != null) { } // the logout's home screen
        int orders = TestServer.get().state.orders.size();
        MainWindowContainer main = handOver(signedOrder());
        PayTestSupport.payBy(main, R.id.buttonChoosePayByCUPNoCard);
        assertTrue("the hub closes on the refused session", AccountTestHelper.until(main::isFinishing));
        assertEquals(orders, TestServer.get().state.orders.size());
    }

    /** No login on this phone wrote license_limit, so the hub offers the token's user no reader: the order is made through UnionPay (银联无卡支付). */
    @Test
    public void aTokenHandOverOnAPhoneWhereNobodyLoggedInIsOrderedByTheTokensUserWhomTheMyTabShows() throws Exception {
        int orders = TestServer.get().state.orders.size();
        MainWindowContainer main = handOver(signedOrder("openpos_token_id", token("caller04", "13700002705")));
        PayTestSupport.payBy(main, R.id.buttonChoosePayByCUPNoCard);
        assertTrue(AccountTestHelper.until(() -> TestServer.get().state.orders.size() > orders && lastOrder().containsKey("_channel")));
        assertEquals("caller04", lastOrder().get("_uin"));
        View my = AccountTestHelper.myTab().findViewById(R.id.ll_setting).getRootView();
        assertEquals("caller04", ((TextView) my.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals(View.GONE, my.findViewById(R.id.ll_not_login).getVisibility());
    }

    private static Intent order(String sign) {
        return new Intent(PosApplication.getInstance(), CallFromApp.class).putExtra("openpos_amount", "2500")
                .putExtra("openpos_application_id", "1").putExtra("openpos_goods_name", "清茶").putExtra("openpos_sign", sign);
    }

    @Test
    public void aSignedOrderOpensOnThePayHubThroughWelcome() throws Exception {
        String text = "openpos_amount=2500&openpos_application_id=1&openpos_goods_name=清茶&key=YOUR_SIGN_KEY";
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order(sign)).setup().get();
        Intent next = shadowOf(call).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertEquals("1", PosApplication.getInstance().getDevice().getStoreApplicationID());
        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, StartAppTest.nextActivity(welcome)).setup().get();
        assertTrue(AccountTestHelper.top(main) instanceof ConfirmOrderPayWindow);
        String screen = AccountTestHelper.screenText(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("清茶") && screen.contains("25.00"));
    }

    @Test
    public void aWrongSignatureIsRefused() {
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order("0123456789abcdef0123456789abcdef")).setup().get();
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(call.isFinishing());
    }

    /** A hand-over that names its order keeps the application it names: the order id does not replace it. */
    @Test
    public void aHandOverWithItsOrderIdKeepsItsApplication() throws Exception {
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, signedOrder("openpos_order_id", "C2026121701")).setup().get();
        assertEquals(Welcome.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", PosApplication.getInstance().getDevice().getStoreApplicationID());
    }

    /** A wap page's order link with an empty field (no goods provider), signed as CallFromWap checks it, is taken and opens Welcome. */
    @Test
    public void aWapOrderWithAnEmptyFieldOpensWelcome() throws Exception {
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("openpos_amount", "2500");
        fields.put("openpos_application_id", "1");
        fields.put("openpos_goods_name", "清茶");
        fields.put("openpos_goods_provider", "");
        StringBuilder text = new StringBuilder();
        android.net.Uri.Builder link = new android.net.Uri.Builder().scheme("openpos").authority("pay");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            link.appendQueryParameter(e.getKey(), e.getValue());
        }
        link.appendQueryParameter("openpos_sign", AccountTestHelper.md5(text + "key=YOUR_SIGN_KEY"));
        CallFromWap call = Robolectric.buildActivity(CallFromWap.class, new Intent(Intent.ACTION_VIEW, link.build())).setup().get();
        assertEquals(Welcome.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertEquals("清茶", PosApplication.getInstance().getDevice().getGoodsName());
    }
}
