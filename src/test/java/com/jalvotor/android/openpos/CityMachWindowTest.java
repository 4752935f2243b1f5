package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** O62 / O63: the coupon merchants of the city (138, opened from the web page after locating the city); a hot merchant's only coupon opens its detail (120), where it is put into the card bag. */
@RunWith(RobolectricTestRunner.class)
public class CityMachWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void aHotMerchantsCouponIsClaimed() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000138");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 118);
        // the web page's "coupons" call (its JS bridge message 8) locates the city and opens 138
        ((MoreWebView) main.tabStack.get(main.tabStack.size() - 1).mTabContent).messageHandler.sendEmptyMessage(8);
        assertTrue("the city page opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 138));
        TextView hot = (TextView) main.findViewById(R.id.textViewHot1);
        assertTrue("the city page arrives", ShopOrderTestSupport.idleUntil(() -> "Corner Cafe".contentEquals(hot.getText())));
        ShopOrderTestSupport.click(main, R.id.buttonhot1);
        assertTrue("its coupon opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 120));
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        assertTrue("the coupon is in the card bag", ShopOrderTestSupport.idleUntil(() -> {
            synchronized (server.state) {
                return server.state.rows("user_coupons").stream().anyMatch(c -> u.mobile.equals(c.get("uid")) && "501".equals(c.get("type")));
            }
        }));
        assertEquals(120, ShopOrderTestSupport.top(main));
    }
}
