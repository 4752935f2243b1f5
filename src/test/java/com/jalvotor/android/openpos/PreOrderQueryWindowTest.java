package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** O53: the order centre (window 9) lists an unpaid order; its detail (window 32) shows its fee and cancels it on the server. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderQueryWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void anUnpaidOrderIsCancelled() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000009");
        Map<String, Object> order = ShopOrderTestSupport.order(u, "2", "手机充值", "13800000009", "0");
        order.put("product_amount", "5000");
        order.put("amount", "5175");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 9);
        final ListView list = (ListView) main.findViewById(R.id.orderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1));
        assertTrue(ShopOrderTestSupport.rows(list.getAdapter(), list).contains("手机充值"));
        list.performItemClick(null, 0, 0);
        assertEquals(32, main.tabStack.get(main.tabStack.size() - 1).index);
        assertEquals("the fee in yuan", "1.75元", ((TextView) main.findViewById(R.id.textViewConfirmFeeAmount)).getText().toString());

        ShopOrderTestSupport.click(main, R.id.buttonDeletePreOrder);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue("the server marks the order deleted", ShopOrderTestSupport.idleUntil(() -> "8".equals(order.get("state"))));
    }
}
