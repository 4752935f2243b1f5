package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalvotor.android.openpos.buyLeshua2.Leshua2StoreInfoWindow;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;
import stub.server.TestServer;

/** Buying a card reader (window 189) posts the delivery address, the server makes the order, the app goes on to 86. */
@RunWith(RobolectricTestRunner.class)
public class Leshua2StoreInfoWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    static MainWindowContainer fill(String user, String mobile) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(user).mobile, 189);
        AccountTestHelper.type(main, R.id.editTextInputBuyPosName, "王五");
        Intent picked = new Intent().putExtra("provinceName", "广东省").putExtra("cityName", "深圳市");
        // the answer of the province and city picker (SelectProvinceActivity)
        main.onActivityResult(Leshua2StoreInfoWindow.REQUEST_PROVINCE_CITY, Activity.RESULT_OK, picked);
        AccountTestHelper.type(main, R.id.editTextInputBuyPosAddress, "人民路 1号");
        AccountTestHelper.type(main, R.id.editTextInputBuyPosMobile, mobile);
        AccountTestHelper.typeOnScreen(main, R.id.editTextInputBuyPosPostCode, "518000");
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        return main;
    }

    @Test
    public void theServerMakesTheReaderOrderAndThePayHubOpens() throws Exception {
        final MainWindowContainer main = fill("13900000189", "13812345678");
        assertTrue("the order is made", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        Map<String, Object> order = server.state.order("_uin", "13900000189");
        assertEquals("408", order.get("product_id"));
        assertTrue(String.valueOf(order.get("product_desc")).contains("广东省深圳市人民路1号"));
    }

    @Test
    public void aShortMobileIsRefusedBeforeTheServer() throws Exception {
        final MainWindowContainer main = fill("13900000190", "1381234");
        ShopOrderTestSupport.idleUntil(() -> true);
        assertEquals(189, TenpayStoreInfoWindowTest.top(main));
        assertEquals(null, server.state.order("_uin", "13900000190"));
    }
}
