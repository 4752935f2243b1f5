package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.widget.ComonProgressDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** 精品推荐 on the user centre (98) opens its page in the web window (46), whose script shows and closes the app's progress dialog from the WebView's bridge thread. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPageTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theGiftsPagesProgressDialogShowsAndCloses() throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000046").mobile, 98);
        AccountTestHelper.click(main, R.id.btnGiftsRecommend);
        WebViewPage window = (WebViewPage) AccountTestHelper.top(main);
        WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        assertEquals(Device.GIFTS_RECOMMEND_WEB_URL, shadowOf(page).getLastLoadedUrl());
        WebViewPage.WebPayJsInterface bridge = (WebViewPage.WebPayJsInterface) shadowOf(page).getJavascriptInterface("payInterface");
        WebViewMovieTest.onBridgeThread(bridge::showProgress);
        assertTrue("the dialog shows", AccountTestHelper.until(() -> window.progressDialog != null && window.progressDialog.isShowing()));
        ComonProgressDialog shown = window.progressDialog;
        WebViewMovieTest.onBridgeThread(bridge::dismissProgress);
        assertTrue("and closes", AccountTestHelper.until(() -> !shown.isShowing()));
    }
}
