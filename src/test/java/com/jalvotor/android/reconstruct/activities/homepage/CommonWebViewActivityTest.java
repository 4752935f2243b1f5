package com.jalvotor.android.reconstruct.activities.homepage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.game.GameChargeActivity;
import com.jalvotor.android.reconstruct.activities.lottery.LotteryDetailActivity;
import com.jalvotor.android.reconstruct.activities.paytype.ChoosePayTypActivity;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The in-app browser's yeahkaleshua:// link router; a game order paid partly with points. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static CommonWebViewActivity browser(String url) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.openWebView(from, url);
        Intent toPage = shadowOf(from).getNextStartedActivity();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, toPage).setup().get();
        until(() -> true);
        return page;
    }

    /** The page has loaded and then follows a link. */
    private static Intent follow(CommonWebViewActivity page, String link) {
        WebView view = page.findViewById(R.id.wv_webView);
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, "http://127.0.0.1/page.html");
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void appLinksOpenTheirScreens() throws Exception {
        MiscTestSupport.login("13800000501");
        Intent next = follow(browser("http://127.0.0.1/lbmall/index.html"), "yeahkaleshua://go_to_lottery_detail?id=7");
        assertEquals(LotteryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra(LotteryDetailActivity.LOTTERY_ID_KEY, 0));

        CommonWebViewActivity page = browser("http://127.0.0.1/lbmall/index.html");
        next = follow(page, "yeahkaleshua://go_to_lebeitask");
        assertEquals(TasksActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGameOrderWithPointsGoesToTheChargeScreenThenToPayment() throws Exception {
        MiscTestSupport.login("13800000502");
        Intent next = follow(browser("http://127.0.0.1/game/index.html"),
                "yeahkaleshua://go_to_pay?orderId=G100&goodsName=Coins&totalPay=1000&usedLebei=200&leftLebei=50&lebeiPay=200&cashPay=800");
        assertEquals(GameChargeActivity.class.getName(), next.getComponent().getClassName());
        GameChargeActivity charge = Robolectric.buildActivity(GameChargeActivity.class, next).setup().get();
        assertTrue(MiscTestSupport.text(charge.getWindow().getDecorView()).contains("Coins"));
        charge.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(charge).getNextStartedActivity();
        assertEquals(ChoosePayTypActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("G100", pay.getStringExtra("payOrderId"));
        assertEquals("800", pay.getStringExtra("payAmount"));
    }
}
