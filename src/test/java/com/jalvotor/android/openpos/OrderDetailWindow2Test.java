package com.jalvotor.android.openpos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** A goods order opened from the history (209): its track, hurrying the merchant, a refund of a paid one, paying it and cash on delivery. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailWindow2Test {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    private static String text(View v) {
        StringBuilder t = new StringBuilder();
        StartAppTest.collectText(v, t);
        return t.toString();
    }

    /** Clicks the view of the order page (the first page of the window's pager). */
    private static void clickInPage(MainWindowContainer main, int id) {
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewpager);
        assertTrue("the pages are shown", pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(id).performClick();
    }

    private static Object stateOf(Map<String, Object> deal) {
        synchronized (server.state) {
            return deal.get("deal_state");
        }
    }

    @Test
    public void aPaidOrderShowsItsTrackAndTheMerchantIsHurried() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000209");
        Map<String, Object> deal = ShopOrderTestSupport.deal(u, "2", 3);
        MainWindowContainer main = ShopOrderTestSupport.openDeal(u.mobile);
        clickInPage(main, R.id.orderTrackingLayout);
        String shown = text(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("下单成功") && shown.contains("街角咖啡"));
        ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewpager);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pager.computeScroll(); // a frame: the pager's scroll to the track page ends
        View hurry = pager.getChildAt(1).findViewById(R.id.btnRight2); // the track page's own button, below its list
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue("the track page's button is on the screen, whole", AccountTestHelper.onScreen(hurry)
                && hurry.getGlobalVisibleRect(seen) && seen.height() >= hurry.getMinimumHeight()); // not squeezed below its own height
        hurry.performClick();
        assertTrue("the merchant is hurried", ShopOrderTestSupport.idleUntil(() -> {
            synchronized (server.state) {
                return deal.get("_reminded") != null;
            }
        }));
    }

    @Test
    public void aRefundIsAskedForAfterConfirming() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000224");
        Map<String, Object> deal = ShopOrderTestSupport.deal(u, "1", 1);
        synchronized (server.state) {
            server.state.order("pay_order_id", (String) deal.get("leshua_order_id")).put("state", "1"); // its pay order is paid
        }
        MainWindowContainer main = ShopOrderTestSupport.openDeal(u.mobile);
        ViewGroup page = (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0);
        assertTrue("the paid deal reads as paid", ShopOrderTestSupport.idleUntil(() -> "已支付".contentEquals(((TextView) page.findViewById(R.id.paymentStatus)).getText())
                && "未使用".contentEquals(((TextView) page.findViewById(R.id.consumerCodeState)).getText())));
        clickInPage(main, R.id.btnLeft);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.buttonReturn).performClick();
        assertTrue("the refund is asked for", ShopOrderTestSupport.idleUntil(() -> "31".equals(stateOf(deal))));
        assertTrue("back to the history", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 211));
    }

    @Test
    public void cashOnDeliveryIsConfirmedOnceTheOrderIsDelivered() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000226");
        Map<String, Object> deal = ShopOrderTestSupport.deal(u, "61", 2);
        MainWindowContainer main = ShopOrderTestSupport.openDeal(u.mobile);
        assertTrue("the order says how it is paid", ShopOrderTestSupport.idleUntil(() -> text(((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0)).contains("货到付款")));
        synchronized (server.state) {
            deal.put("deal_state", "5"); // the merchant closed it meanwhile
        }
        clickInPage(main, R.id.btnRight);
        AccountTestHelper.alert("只能确认收货已发货的订单");
        synchronized (server.state) {
            deal.put("deal_state", "61");
        }
        clickInPage(main, R.id.btnRight);
        assertTrue("the receipt is confirmed and the cash paid", ShopOrderTestSupport.idleUntil(() -> "62".equals(stateOf(deal))));
        assertTrue("back to the history", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 211));
    }

    @Test
    public void anUnpaidOrderGoesOnToPay() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000225");
        ShopOrderTestSupport.deal(u, "1", 3);
        MainWindowContainer main = ShopOrderTestSupport.openDeal(u.mobile);
        clickInPage(main, R.id.btnRight);
        assertTrue("the pay step follows", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 86));
    }
}
