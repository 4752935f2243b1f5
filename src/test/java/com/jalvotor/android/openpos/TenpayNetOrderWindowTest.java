package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** O36: a web order paid by its Tenpay order id (window 21) is looked up at the server and goes on to the pay hub. */
@RunWith(RobolectricTestRunner.class)
public class TenpayNetOrderWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static MainWindowContainer query(String user, String orderId) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(user).mobile, 21);
        AccountTestHelper.type(main, R.id.editTextInputOrderID, orderId);
        ShopOrderTestSupport.click(main, R.id.buttonTenpayNetOrder);
        return main;
    }

    @Test
    public void anUnpaidWebOrderGoesOnToThePayHub() throws Exception {
        State.User shop = ShopOrderTestSupport.user("13700000021");
        Map<String, Object> o = ShopOrderTestSupport.order(shop, "5", "网购订单", "图书2本", "0");
        o.put("merchant_order_id", "1200000000000021");
        o.put("amount", "1050");
        final MainWindowContainer main = query("13900000021", "1200000000000021");
        assertTrue("the order is found", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals(o.get("pay_order_id"), AccountTestHelper.device().leshuaPayOrderId);
        assertEquals(1050, AccountTestHelper.device().getPayAmount());
    }

    @Test
    public void anUnknownOrderIdStays() throws Exception {
        final MainWindowContainer main = query("13900000022", "1200000000009999");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().error_msg.contains("没有该未支付订单")));
        assertEquals(21, TenpayStoreInfoWindowTest.top(main));
    }
}
