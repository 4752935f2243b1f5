package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.device.ReaderTestSupport.openWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.newland.cswiper.CSwiperController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** Pulling the reader out of the jack reaches the waiting ME10 activation page, which stops waiting for it. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugReceiverTest {

    @Test
    public void unpluggingBeforeTheSerialIsReadActivatesNothing() throws Exception {
        State.User u = user("13800000501");
        CSwiperController.ksn = "24010000000501";
        MainWindowContainer main = openWindow("13800000501", 215);
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.device.bCardReaderPlugin);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("0", u.activated);
        assertFalse(TestServer.get().state.bindings.containsKey("24010000000501"));
    }
}
