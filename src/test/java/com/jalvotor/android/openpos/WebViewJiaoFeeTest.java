package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The utility-bill page (window 76) hands its order to the app, which relates it to the user and opens the pay hub. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJiaoFeeTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theBillPagesOrderGoesOnToThePayHub() throws Exception {
        State.User biller = ShopOrderTestSupport.user("13700000076");
        Map<String, Object> bill = ShopOrderTestSupport.order(biller, "10010", "电费", "3月", "0");
        bill.remove("_uin");
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000076").mobile, 76);
        WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/LifePay/main.html"));
        // what the page's script calls when the user pays the bill, on the WebView's bridge thread
        WebViewJiaoFee.PayInterface bridge = (WebViewJiaoFee.PayInterface) shadowOf(page).getJavascriptInterface("payInterface");
        WebViewMovieTest.onBridgeThread(() -> bridge.changeToPayContent("M1", "10010", (String) bill.get("merchant_order_id"), (String) bill.get("pay_order_id"),
                "1000", "1000", "1000", "电费", "3月", "供电局"));
        assertTrue("the order is related", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals("13900000076", bill.get("_uin"));
    }

    @Test
    public void leavingTheScannerWithBackKeepsTheBillPage() throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000077").mobile, 76);
        WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        ((WebViewJiaoFee.PayInterface) shadowOf(page).getJavascriptInterface("payInterface")).startScan();
        android.content.Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(main).receiveResult(scan, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(76, TenpayStoreInfoWindowTest.top(main));
    }
}
