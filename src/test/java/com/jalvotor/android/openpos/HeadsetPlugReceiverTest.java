package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.device.ReaderTestSupport.openWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.newland.cswiper.CSwiperController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** Pulling the reader out of the jack reaches the waiting ME10 activation page, which stops waiting for it. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetPlugReceiverTest {

    private String ksn;

    @Before
    public void saveReader() {
        ksn = CSwiperController.ksn;
    }

    /** The next test finds the stand-in reader as it was, its serial number not yet read. */
    @After
    public void restoreReader() throws Exception {
        CSwiperController.ksn = ksn;
        ReaderTestSupport.resetReader();
    }

    @Test
    public void unpluggingBeforeTheSerialIsReadActivatesNothing() throws Exception {
        State.User u = user("13800000501");
        CSwiperController.ksn = "24010000000501";
        MainWindowContainer main = openWindow("13800000501", 215);
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.device.bCardReaderPlugin);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("0", u.activated);
        assertFalse(TestServer.get().state.bindings.containsKey("24010000000501"));
    }
}
