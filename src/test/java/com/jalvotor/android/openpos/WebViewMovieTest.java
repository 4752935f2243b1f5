package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

import com.jalvotor.android.widget.ComonProgressDialog;

/**
 * The movie-ticket page (window 63) comes from the server setting with the server's city list, and hands its order to the
 * app, which relates it to the user and opens the pay hub.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewMovieTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theTicketPagesOrderGoesOnToThePayHub() throws Exception {
        State.User cinema = ShopOrderTestSupport.user("13700000063");
        Map<String, Object> tickets = ShopOrderTestSupport.order(cinema, "10034", "电影票", "2张", "0");
        tickets.remove("_uin");
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000063").mobile, 63);
        WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AppConfig.SERVER_URL + "/piao/movie_list.do?cityid=3&"));
        // the city list from the server; a city picked on the city screen loads its page
        assertTrue("the cities arrive", ShopOrderTestSupport.idleUntil(() -> main.findViewById(R.id.topBar_right_bt1).isEnabled()));
        assertTrue("the city control shows", main.findViewById(R.id.topBar_right_bt1).isShown());
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        Intent toCities = shadowOf(main).getNextStartedActivity();
        SelectMovieCityActivity cities = Robolectric.buildActivity(SelectMovieCityActivity.class, toCities).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.list_view);
        list.performItemClick(null, 0, 0);
        assertEquals("深圳", shadowOf(cities).getResultIntent().getStringExtra("name"));
        shadowOf(main).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AppConfig.SERVER_URL + "/piao/movie_list.do?cityid=1&"));
        assertEquals("深圳", ((TextView) main.findViewById(R.id.topBar_right_bt1)).getText().toString());
        // what the page's script calls when the user pays the tickets, on the WebView's bridge thread
        WebViewMovie.PayInterface bridge = (WebViewMovie.PayInterface) shadowOf(page).getJavascriptInterface("payInterface");
        onBridgeThread(() -> bridge.changeToPayContent("M1", "10034", (String) tickets.get("merchant_order_id"), (String) tickets.get("pay_order_id"),
                "1000", "1000", "1000", "电影票", "2张", "影城"));
        assertTrue("the order is related", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals("13900000063", tickets.get("_uin"));
    }

    @Test
    public void theBackKeyOnTheCityListKeepsThePage() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000064").mobile, 63);
        WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        String shown = shadowOf(page).getLastLoadedUrl();
        assertTrue("the cities arrive", ShopOrderTestSupport.idleUntil(() -> main.findViewById(R.id.topBar_right_bt1).isEnabled()));
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        Intent toCities = shadowOf(main).getNextStartedActivity();
        SelectMovieCityActivity cities = Robolectric.buildActivity(SelectMovieCityActivity.class, toCities).setup().get();
        cities.onBackPressed();
        shadowOf(main).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals(63, TenpayStoreInfoWindowTest.top(main));
        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void thePagesProgressDialogLeavesNoneShowingWhenThePageFinishes() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000065").mobile, 63);
        WebView page = (WebView) main.findViewById(R.id.qq_tuan_webview);
        assertTrue("the page's loading dialog shows", progressShowing());
        // while the page loads, its script asks for the progress dialog, on the WebView's bridge thread
        WebViewMovie.PayInterface bridge = (WebViewMovie.PayInterface) shadowOf(page).getJavascriptInterface("payInterface");
        onBridgeThread(() -> bridge.showProgressDialog());
        ShopOrderTestSupport.idleUntil(() -> true);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse("no progress dialog stays on screen once the page has finished", progressShowing());
    }

    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ComonProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Calls the app's script bridge the way a WebView does: on a thread of its own, not the UI thread. */
    static void onBridgeThread(Runnable call) throws Exception {
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call fails on the bridge thread", thrown[0]);
        }
    }
}
