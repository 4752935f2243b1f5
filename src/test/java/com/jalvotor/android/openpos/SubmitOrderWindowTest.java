package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** O57: the cart is checked out (window 205): the order reaches the server and the app goes on to pay it (window 86). */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** The cart as the shop page hands it over: two coffees of merchant 1001, consumed in the store. */
    private static MainWindowContainer checkout(State.User u) throws Exception {
        return ShopOrderTestSupport.openWindow(u.mobile, 205, () -> {
            PosApplication.getInstance().getDevice().goodsOfShoppingCart.add(
                    new GoodsOfCartBean("1001", "Corner Cafe", "1", "Coffee", 2, 1250, 3, u.mobile, ""));
            PosApplication.getInstance().getDevice().shop_consume_way = 3;
        });
    }

    @Test
    public void theCartBecomesAnOrderToPay() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000205");
        MainWindowContainer main = checkout(u);
        ShopOrderTestSupport.click(main, R.id.toStoreLayout);
        ShopOrderTestSupport.click(main, R.id.btnSubmit);
        List<Map<String, Object>> deals = server.state.rows("deals");
        assertTrue("the server holds the order", ShopOrderTestSupport.idleUntil(() -> {
            synchronized (server.state) {
                return deals.stream().anyMatch(d -> u.uin.equals(d.get("_uin")));
            }
        }));
        assertTrue("the order goes on to be paid", ShopOrderTestSupport.idleUntil(() -> main.tabStack.get(main.tabStack.size() - 1).index == 86));
        synchronized (server.state) {
            Map<String, Object> deal = deals.stream().filter(d -> u.uin.equals(d.get("_uin"))).findFirst().get();
            assertEquals("25.00", deal.get("total_amount"));
        }
    }

    @Test
    public void withoutAConsumeWayNothingIsSent() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000206");
        MainWindowContainer main = checkout(u);
        ShopOrderTestSupport.click(main, R.id.btnSubmit);
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        synchronized (server.state) {
            assertTrue(server.state.rows("deals").stream().noneMatch(d -> u.uin.equals(d.get("_uin"))));
        }
    }
}
