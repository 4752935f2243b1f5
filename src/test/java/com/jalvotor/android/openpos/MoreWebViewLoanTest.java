package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixdevo.android.leshua.Device;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The loan page in the web window (118) hands a loan application order (app 407) to the app, which goes straight on to the pay hub. */
@RunWith(RobolectricTestRunner.class)
public class MoreWebViewLoanTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theLoanApplicationOrderGoesOnToThePayHub() throws Exception {
        State.User lender = ShopOrderTestSupport.user("13700000118");
        Map<String, Object> loan = ShopOrderTestSupport.order(lender, "407", "个人贷款", "申请服务费", "0");
        loan.remove("_uin");
        // what the loan entry sets before it opens window 118
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000118").mobile, 118, () -> {
            AccountTestHelper.device().moreViewUrl = Device.LESHUA_MICROFINANCE_WEB_URL + "?username=13900000118";
            AccountTestHelper.device().moreViewTitle = "个人贷款";
        });
        WebView page = (WebView) main.findViewById(R.id.more_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/leposweb/credit/index_leshua.do"));
        MoreWebView.MoreJSInterface bridge = (MoreWebView.MoreJSInterface) shadowOf(page).getJavascriptInterface("payInterface");
        WebViewMovieTest.onBridgeThread(() -> bridge.changeToPayContent((String) loan.get("pay_order_id")));
        assertTrue("the order is related", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals("407", AccountTestHelper.device().getStoreApplicationID());
        assertEquals("13900000118", loan.get("_uin"));
    }
}
