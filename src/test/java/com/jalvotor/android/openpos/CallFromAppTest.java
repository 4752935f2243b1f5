package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.reconstruct.PosApplication;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** O29: an order handed over by another app is taken only with a valid MD5 signature, then opens on the pay hub (86) from Welcome on. */
@RunWith(RobolectricTestRunner.class)
public class CallFromAppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static Intent order(String sign) {
        return new Intent(PosApplication.getInstance(), CallFromApp.class).putExtra("openpos_amount", "2500")
                .putExtra("openpos_application_id", "1").putExtra("openpos_goods_name", "Tea").putExtra("openpos_sign", sign);
    }

    @Test
    public void aSignedOrderOpensOnThePayHubThroughWelcome() throws Exception {
        String text = "openpos_amount=2500&openpos_application_id=1&openpos_goods_name=Tea&key=YOUR_SIGN_KEY";
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order(sign)).setup().get();
        Intent next = shadowOf(call).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        assertEquals("1", PosApplication.getInstance().getDevice().getStoreApplicationID());
        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, StartAppTest.nextActivity(welcome)).setup().get();
        assertTrue(AccountTestHelper.top(main) instanceof ConfirmOrderPayWindow);
        String screen = AccountTestHelper.screenText(main.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Tea") && screen.contains("25.00"));
    }

    @Test
    public void aWrongSignatureIsRefused() {
        CallFromApp call = Robolectric.buildActivity(CallFromApp.class, order("0123456789abcdef0123456789abcdef")).setup().get();
        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(call.isFinishing());
    }
}
