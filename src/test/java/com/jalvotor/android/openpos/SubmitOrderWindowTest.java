package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** Checking out the cart (window 205): an order in the store is posted and the pay step (86) follows; without a consume way, or at a price the merchant has changed, nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** The cart as the shop page stores it: two coffees (12.50 yuan, in fen) of merchant 1001. */
    private static MainWindowContainer checkout(State.User u) throws Exception {
        return checkout(u, 1250);
    }

    private static MainWindowContainer checkout(State.User u, int price) throws Exception {
        return ShopOrderTestSupport.openWindow(u.mobile, 205, () -> {
            new ShoppingCartDb(RuntimeEnvironment.getApplication()).insertGoods(
                    new GoodsOfCartBean("1001", "街角咖啡", "1", "咖啡", 2, price, 3, u.mobile, ""));
            PosApplication.getInstance().getDevice().shop_consume_way = 3;
        });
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

    @Test
    public void anOrderInTheStoreIsPostedAndGoesOnToPay() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000205");
        MainWindowContainer main = checkout(u);
        ShopOrderTestSupport.click(main, R.id.toStoreLayout);
        ImageView mark = (ImageView) main.findViewById(R.id.toStoreLayout).findViewById(R.id.checkBox1);
        assertNotNull("the row holds its check mark", mark);
        assertEquals(R.drawable.checkbox_check_on2, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertFalse("an order in the store asks for no address", main.findViewById(R.id.deliveryAddressLayout).isShown());
        ShopOrderTestSupport.click(main, R.id.btnSubmit);
        assertTrue("the pay step follows", ShopOrderTestSupport.idleUntil(() -> main.tabStack.get(main.tabStack.size() - 1).index == 86));
        assertTrue("the pay step shows the shop's order in place of the goods row", main.findViewById(R.id.merchantName).isShown()
                && "街角咖啡".contentEquals(((TextView) main.findViewById(R.id.merchantName)).getText()) && !main.findViewById(R.id.textViewConfirmGoodsName).isShown());
        synchronized (server.state) {
            List<Map<String, Object>> deals = server.state.rows("deals");
            assertTrue(deals.stream().anyMatch(d -> u.uin.equals(d.get("_uin")) && Long.valueOf(2500).equals(d.get("pay_amount"))));
        }
    }

    /** Cash on delivery (consume way 2) opens the new order's detail (209), waiting for delivery with its own buttons. */
    @Test
    public void aCashOnDeliveryOrderShowsItsOwnButtons() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000208");
        u.addresses.add(State.map("id", "502", "default_flag", "1", "receiver_name", "李雷", "receiver_mobile", "13800000208",
                "province", "广东省", "city", "深圳市", "addr", "海港路2号"));
        MainWindowContainer main = checkout(u);
        ShopOrderTestSupport.idleUntil(() -> true);
        ShopOrderTestSupport.click(main, R.id.cashOnDeliveryLayout);
        ShopOrderTestSupport.click(main, R.id.btnSubmit);
        assertTrue("the order's detail follows", ShopOrderTestSupport.idleUntil(() -> main.tabStack.get(main.tabStack.size() - 1).index == 209));
        StringBuilder shown = new StringBuilder();
        StartAppTest.collectText(main.findViewById(R.id.viewpager), shown);
        assertTrue(shown.toString(), shown.toString().contains("待发货") && shown.toString().contains("取消订单") && shown.toString().contains("催催那货去"));
    }

    @Test
    public void aCartPriceTheMerchantHasChangedIsNotPosted() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000207");
        MainWindowContainer main = checkout(u, 1200);
        ShopOrderTestSupport.click(main, R.id.toStoreLayout);
        ShopOrderTestSupport.click(main, R.id.btnSubmit);
        assertTrue("the price change is shown", ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.jalvotor.android.widget.CommonChooseDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(205, main.tabStack.get(main.tabStack.size() - 1).index);
        synchronized (server.state) {
            assertTrue(server.state.rows("deals").stream().noneMatch(d -> u.uin.equals(d.get("_uin"))));
        }
    }
}
