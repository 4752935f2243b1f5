package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** O32: a mobile top-up (window 3) takes the server's price list and goes on to the pay hub. */
@RunWith(RobolectricTestRunner.class)
public class MobileRechargeWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theFirstPriceGoesOnToThePayHub() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000003").mobile, 3);
        assertTrue("the price list arrives", ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().telCouponsList.size() == 3));
        AccountTestHelper.type(main, R.id.editTextInputMobile, "13812345678");
        AccountTestHelper.type(main, R.id.editTextInputConfirmMobile, "13812345678");
        ShopOrderTestSupport.click(main, R.id.buttonInputMobileStoreInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        assertEquals(86, TenpayStoreInfoWindowTest.top(main));
        assertEquals(3000, AccountTestHelper.device().getAmount());
        assertEquals(2985, AccountTestHelper.device().getPayAmount());
    }

    @Test
    public void aNumberThatIsNoMobileStays() throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000004").mobile, 3);
        AccountTestHelper.type(main, R.id.editTextInputMobile, "12812345678");
        AccountTestHelper.type(main, R.id.editTextInputConfirmMobile, "12812345678");
        ShopOrderTestSupport.click(main, R.id.buttonInputMobileStoreInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        assertEquals(3, TenpayStoreInfoWindowTest.top(main));
    }
}
