package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.robolectric.Robolectric;

import stub.server.State;
import stub.server.TestServer;

/** Shared steps of the order, shop, coupon and envelope tests: a user in the server, logged in through the app's login screen. */
public final class ShopOrderTestSupport {
    public static final String PASSWORD = "pass1234";

    private ShopOrderTestSupport() {
    }

    /** A registered user (name = mobile) in the stand-in server. */
    public static State.User user(String mobile) throws Exception {
        State state = TestServer.get().state;
        synchronized (state) {
            State.User u = new State.User();
            u.uin = mobile;
            u.uid = state.newUid();
            u.mobile = mobile;
            u.md5Password = CommonUtils.md5Hex(PASSWORD);
            state.users.put(mobile, u);
            return u;
        }
    }

    /** An order of the user in the server's order records (as the pay calls store them). */
    public static java.util.Map<String, Object> order(State.User u, String product, String name, String desc, String state) throws Exception {
        State st = TestServer.get().state;
        synchronized (st) {
            String id = st.serial();
            java.util.Map<String, Object> o = State.map("pay_order_id", id, "merchant_order_id", "M" + id, "merchant_uid", u.uid,
                    "product_id", product, "product_name", name, "product_desc", desc, "product_amount", "1000", "amount", "1000",
                    "pay_type", "0", "pay_way", "0", "create_time", State.now(), "state", state, "expired", "0", "from_old", "0",
                    "deliver_info", "", "deliver_time", "", "lepos_merchant_id", "", "lepos_order_id", "", "product_args", "", "_uin", u.uin);
            st.orders.add(o);
            return o;
        }
    }

    /** A shop order (deal) of the user at merchant 1001, two coffees, in the given state and consume way, with its pay order. */
    static java.util.Map<String, Object> deal(State.User u, String dealState, int way) throws Exception {
        String payOrder = (String) order(u, "10005", "街角咖啡", "商家订单", "0").get("pay_order_id");
        State st = TestServer.get().state;
        synchronized (st) {
            String id = st.serial();
            return st.row("deals", "deal_id", id, "_uin", u.uin, "merchant_uid", "1001", "shop_name", "街角咖啡", "shop_img", "m1001.png",
                    "shop_phone", "075500000001", "create_time", State.now(), "pay_time", "", "pay_amount", 2500L, "total_amount", "2500",
                    "discount_amount", "0", "deal_state", dealState, "consume_way", way, "is_credit", "0", "F_credit", 0, "credit_comment", "",
                    "deal_marks", "", "receive_address", "", "receive_mobile", u.mobile, "receive_name", "", "leshua_order_id", payOrder,
                    "dis_dealid", id, "consume_code", "", "consume_code_state", 0, "F_pay_type", 0,
                    "comm_list", new java.util.ArrayList<>(java.util.Collections.singletonList(State.map("comm_id", "1", "comm_name", "咖啡", "comm_num", 2, "comm_price", 1250L))));
        }
    }

    /** Opens the goods orders of the history (211) and the user's only deal in it: the detail window 209. */
    static MainWindowContainer openDeal(String mobile) throws Exception {
        MainWindowContainer main = openWindow(mobile, 211);
        click(main, R.id.btnGoodsOder);
        final android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.goodsOderList);
        assertTrue("the goods orders arrive", idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1));
        list.performItemClick(null, 1, 1);
        assertTrue("the detail opens", idleUntil(() -> top(main) == 209));
        return main;
    }

    /** Opens the order list (9), picks the user's first order (32) and taps 确认支付: the main window on the pay hub (86). */
    static MainWindowContainer toPayHubFromOrderList(String mobile) throws Exception {
        MainWindowContainer main = openWindow(mobile, 9);
        final android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.orderList);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() > 1));
        list.performItemClick(null, 0, 0);
        assertEquals(32, top(main));
        click(main, R.id.buttonConfirmPay);
        assertTrue(idleUntil(() -> top(main) == 86));
        return main;
    }

    static int top(MainWindowContainer main) {
        return main.tabStack.get(main.tabStack.size() - 1).index;
    }

    /** Idles the main looper until the condition holds (background threads talk to the server meanwhile). */
    public static boolean idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * Boots the app to the home screen, asks for the window the way the app does (startWindow), logs
     * the user in on the login screen it leads to and returns the main window showing the window.
     */
    public static MainWindowContainer openWindow(String mobile, int window) throws Exception {
        return openWindow(mobile, window, null);
    }

    /** As above; before runs once the app has started (e.g. filling the cart as the shop page does). */
    static MainWindowContainer openWindow(String mobile, int window, Runnable before) throws Exception {
        Welcome welcome = StartAppTest.welcome();
        Intent toMain = StartAppTest.nextActivity(welcome);
        assertNotNull("the app starts", toMain);
        if (before != null) {
            before.run();
        }
        ActivityUtil.startWindow(window, welcome);
        Intent toLogin = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        Intent toWindow = next[0];
        assertNotNull("the login opens the window", toWindow);
        assertEquals(window, toWindow.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        return Robolectric.buildActivity(MainWindowContainer.class, toWindow).setup().get();
    }

    /** The texts that an adapter's rows show. */
    static String rows(android.widget.Adapter adapter, android.view.ViewGroup parent) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            StartAppTest.collectText(adapter.getView(i, null, parent), text);
        }
        return text.toString();
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
    }
}
