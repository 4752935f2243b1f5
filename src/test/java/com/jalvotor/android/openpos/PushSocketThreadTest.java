package com.jalvotor.android.openpos;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/**
 * S02 the pay-push socket: started by the login within an hour of a card-bag session, it takes the
 * server's queued push; with no container showing one opens, and the push is paid there with the
 * payment password (a wrong one refused).
 */
@RunWith(RobolectricTestRunner.class)
public class PushSocketThreadTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aQueuedPayPushIsPaidWithThePaymentPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoPreferences.putLong2("13800000811session_time", System.currentTimeMillis(), app);
        Map<String, Object> push = TestServer.get().state.row("push", "type", "1", "source", "甲店请您付款", "id", "77",
                "lepassmach_name", "甲店", "goods_name", "清茶", "amount", "12.50", "payamount", "12.50", "mach_order_id", "M77");
        State.User u = MiscTestSupport.login("13800000811");
        u.bpayPasswd = CommonUtils.md5Hex("135790");
        u.balance = 5000;
        Device device = PosApplication.getInstance().getDevice();
        assertTrue(until(() -> device.leshuaSeverPushInfoItem != null));
        assertEquals("M77", device.leshuaSeverPushInfoItem.mach_order_id);

        Intent[] open = new Intent[1];
        assertTrue("no container shows: the push opens one", until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(MainWindowContainer.class.getName())) {
                open[0] = next;
            }
            return open[0] != null;
        }));
        Robolectric.buildActivity(MainWindowContainer.class, open[0]).setup();
        shown("甲店请您付款").findViewById(R.id.buttonOk).performClick();

        Dialog password = shown("支付密码");
        ((EditText) password.findViewById(R.id.editTextPassword)).setText("000000");
        password.findViewById(R.id.buttonReturn).performClick();
        shown("支付密码错误").findViewById(R.id.buttonReturn).performClick();
        assertEquals(5000, u.balance);

        password = shown("支付密码");
        ((EditText) password.findViewById(R.id.editTextPassword)).setText("135790");
        password.findViewById(R.id.buttonOk).performClick();
        shown("支付成功");
        assertEquals("paid", push.get("_state"));
        assertEquals(5000 - 1250, u.balance);
    }

    /** The dialog that shows this text, once it shows. */
    private static Dialog shown(String text) throws Exception {
        Dialog[] found = new Dialog[1];
        assertTrue("a dialog shows " + text, until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && MiscTestSupport.text(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }
}
