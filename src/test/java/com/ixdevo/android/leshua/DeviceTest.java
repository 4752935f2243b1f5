package com.ixdevo.android.leshua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.reconstruct.PosApplication;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The Device layer: commands through the runners against the stand-in server, and the card data calls. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** Starts the runner and idles the main looper until its reply reaches the handler. */
    static Message run(java.util.function.Function<Handler, CommandTask> task) throws Exception {
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        };
        task.apply(handler).start();
        for (int i = 0; i < 400 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("the runner's reply reaches the handler", got[0]);
        return got[0];
    }

    @Test
    public void aCommandRunsAgainstTheServerAndItsReplyReachesTheHandler() throws Exception {
        Device device = PosApplication.getInstance().getDevice();
        Message msg = run(h -> new DeviceCallThread(device, h, 1));
        assertEquals(1, msg.what);
        assertEquals(0, msg.obj);
    }

    @Test
    public void anUnknownSessionAnswersReLogin() throws Exception {
        Device device = PosApplication.getInstance().getDevice();
        device.SetUserSessionKey("no-such-session");
        Message msg = run(h -> new CommandTask(device, h, 147));
        assertEquals(147, msg.what);
        assertEquals(-10, msg.obj);
    }

    @Test
    public void theCardNumberComesBackAsItsHashAndDisplayText() throws Exception {
        Device device = PosApplication.getInstance().getDevice();
        device.setLeShuaDevice2CardData("622202******1234", "6222020200001234");
        String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest("6222020200001234".getBytes("UTF-8"))));
        assertEquals(md5, device.getCardIDHash());
        assertEquals("622202******1234", device.getCardShowIDText());
    }
}
