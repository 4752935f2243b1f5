package com.jalvotor.android.openpos;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** S02 the pay-push socket: started by the login within an hour of a card-bag session, it takes the server's queued push. */
@RunWith(RobolectricTestRunner.class)
public class PushSocketThreadTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aQueuedPayPushReachesTheCardBag() throws Exception {
        UserInfoPreferences.putLong2("13800000811session_time", System.currentTimeMillis(), RuntimeEnvironment.getApplication());
        TestServer.get().state.row("push", "type", "1", "source", "Shop A asks you to pay", "id", "77",
                "lepassmach_name", "Shop A", "amount", "1250", "mach_order_id", "M77");
        MiscTestSupport.login("13800000811");
        Device device = PosApplication.getInstance().getDevice();
        assertTrue(until(() -> device.leshuaSeverPushInfoItem != null));
        assertEquals("M77", device.leshuaSeverPushInfoItem.mach_order_id);
        assertEquals("1250", device.leshuaSeverPushInfoItem.amount);
        assertEquals("Shop A asks you to pay", device.leshuaSeverPushInfoItem.msg_show_text);
    }
}
