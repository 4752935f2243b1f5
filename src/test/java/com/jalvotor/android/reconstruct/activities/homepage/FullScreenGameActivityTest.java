package com.jalvotor.android.reconstruct.activities.homepage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.paytype.ChoosePayTypActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** A full-screen H5 game in landscape; its pay link goes to the payment screen and a paid order closes the game. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenGameActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aGamePaysThroughThePaymentScreen() throws Exception {
        MiscTestSupport.login("13800000821");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.openFullScreenGame(from, "http://127.0.0.1/game/egg.html?screen_orientation=0", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 306);
        FullScreenGameActivity game = Robolectric.buildActivity(FullScreenGameActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        until(() -> true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertTrue(shadowOf(game.webView).getLastLoadedUrl().contains("app_version="));

        shadowOf(game.webView).getWebViewClient().shouldOverrideUrlLoading(game.webView, "yeahkaleshua://go_to_pay?orderId=G7&totalPay=500");
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(ChoosePayTypActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("G7", pay.getStringExtra("payOrderId"));
        assertEquals("500", pay.getStringExtra("payAmount"));
        shadowOf(game).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue("the paid game closes", game.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
    }
}
