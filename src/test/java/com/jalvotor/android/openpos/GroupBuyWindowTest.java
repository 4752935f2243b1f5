package com.jalvotor.android.openpos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalvotor.android.widget.ComonProgressDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The group-buy page (window 53) shows and closes the app's progress dialog from its script, which the WebView runs on its bridge thread. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void thePagesProgressDialogShowsAndCloses() throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000053").mobile, 53);
        GroupBuyWindow window = (GroupBuyWindow) AccountTestHelper.top(main);
        WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        GroupBuyWindow.GroupBuyPayInterface bridge = (GroupBuyWindow.GroupBuyPayInterface) shadowOf(page).getJavascriptInterface("payInterface");
        WebViewMovieTest.onBridgeThread(bridge::showProgressDialog);
        assertTrue("the dialog shows", AccountTestHelper.until(() -> window.progressDialog != null && window.progressDialog.isShowing()));
        ComonProgressDialog shown = window.progressDialog;
        WebViewMovieTest.onBridgeThread(bridge::dismissProgressDialog);
        assertTrue("and closes", AccountTestHelper.until(() -> !shown.isShowing()));
    }
}
