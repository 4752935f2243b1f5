package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The lottery page (window 85) takes the user to the partner's page with a server token, and its order goes on to the pay hub. */
@RunWith(RobolectricTestRunner.class)
public class WebViewLotteryTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void thePartnersPageGetsATokenAndItsOrderGoesOnToThePayHub() throws Exception {
        State.User seller = ShopOrderTestSupport.user("13700000085");
        Map<String, Object> tickets = ShopOrderTestSupport.order(seller, "100080", "福利彩票", "2注", "0");
        tickets.remove("_uin");
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000085").mobile, 85);
        final WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/caipiao/pay_caipiao.html?vip_tdcode="));
        // 更多 in the top bar loads 更多专区
        assertTrue("更多 shows", main.findViewById(R.id.topBar_right_bt1).isShown());
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        assertEquals(AppConfig.SERVER_URL + "/lottery/index_mc.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("更多专区", ((TextView) main.findViewById(R.id.topBar_tv)).getText().toString());
        // what the page's script calls when the user picks the partner's lottery, on the WebView's bridge thread
        WebViewLottery.PayInterface bridge = (WebViewLottery.PayInterface) shadowOf(page).getJavascriptInterface("payInterface");
        WebViewMovieTest.onBridgeThread(bridge::getUrl2);
        assertTrue("the token arrives", ShopOrderTestSupport.idleUntil(() -> shadowOf(page).getLastLoadedUrl().contains("sign=")));
        Map<String, Object> token = TestServer.get().state.rows("partner_tokens").get(TestServer.get().state.rows("partner_tokens").size() - 1);
        assertEquals("100080", token.get("app"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("sign=" + token.get("token") + "&id=" + token.get("id") + "&"));
        WebViewMovieTest.onBridgeThread(() -> bridge.changeToPayContent((String) tickets.get("pay_order_id")));
        assertTrue("the order is related", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals("13900000085", tickets.get("_uin"));
    }

    @Test
    public void theBarsBackClosesThePage() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000086").mobile, 85);
        View back = main.findViewById(R.id.topBar).findViewById(R.id.return_back);
        assertTrue("返回 shows", back.isShown());
        assertEquals("返回", ((TextView) back).getText().toString());
        back.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the page closes and the home opens", main.isFinishing());
        assertEquals(MainWindowContainer.homePageClass.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
