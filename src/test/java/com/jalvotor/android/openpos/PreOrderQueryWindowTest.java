package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** The order centre (window 9) lists an unpaid order; its detail (window 32) shows its fee and cancels it on the server, closing the shop order it pays. */
@RunWith(RobolectricTestRunner.class)
public class PreOrderQueryWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void anUnpaidOrderIsCancelled() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000009");
        Map<String, Object> deal = ShopOrderTestSupport.deal(u, "1", 1);
        Map<String, Object> order = TestServer.get().state.order("pay_order_id", (String) deal.get("leshua_order_id"));
        order.put("product_amount", "2500");
        order.put("amount", "2675");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 9);
        final ListView list = (ListView) main.findViewById(R.id.orderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1));
        assertTrue(ShopOrderTestSupport.rows(list.getAdapter(), list).contains("街角咖啡"));
        list.performItemClick(null, 0, 0);
        assertEquals(32, main.tabStack.get(main.tabStack.size() - 1).index);
        assertEquals("the fee in yuan", "1.75元", ((TextView) main.findViewById(R.id.textViewConfirmFeeAmount)).getText().toString());

        ShopOrderTestSupport.click(main, R.id.buttonDeletePreOrder);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        final StringBuilder said = new StringBuilder();
        assertTrue("the server marks the order deleted and the app says so", ShopOrderTestSupport.idleUntil(() -> {
            said.setLength(0);
            StartAppTest.collectText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), said);
            return "8".equals(order.get("state")) && said.toString().contains("撤销订单成功");
        }));

        // 我的订单 (the My tab's startWindow) with the user logged in
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drained: the next started activity is the window asked for
        }
        ActivityUtil.startWindow(211, main);
        MainWindowContainer orders = Robolectric.buildActivity(MainWindowContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShopOrderTestSupport.click(orders, R.id.btnGoodsOder);
        final ListView goods = (ListView) orders.findViewById(R.id.goodsOderList);
        assertTrue("the shop order it paid reads closed in 商品订单", ShopOrderTestSupport.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 1
                && ShopOrderTestSupport.rows(goods.getAdapter(), goods).contains("已关闭")));
        assertFalse(ShopOrderTestSupport.rows(goods.getAdapter(), goods).contains("待付款"));
        StringBuilder month = new StringBuilder();
        StartAppTest.collectText(goods.getAdapter().getView(0, goods.getAdapter().getView(1, null, goods), goods), month);
        assertTrue("the month's row, drawn in the row the order used, shows none of the order: " + month, month.toString().contains("月") && !month.toString().contains("已关闭"));
        assertEquals("5", deal.get("deal_state"));
    }

    /** A tap on the list's next-page footer, below the orders, leaves the order centre open. */
    @Test
    public void aTapOnTheFooterLeavesTheListOpen() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000019");
        ShopOrderTestSupport.order(u, "1", "收款", "商户订单", "1");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 9);
        final ListView list = (ListView) main.findViewById(R.id.orderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.rows(list.getAdapter(), list).contains("收款")));
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        assertEquals(9, main.tabStack.get(main.tabStack.size() - 1).index);
    }
}
