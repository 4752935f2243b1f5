package com.jalvotor.android.openpos.activation;

import static com.jalvotor.android.openpos.device.ReaderTestSupport.await;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.dialogText;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.openWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.topWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.newland.cswiper.CSwiperController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.robolectric.AudioJackReader;
import stub.server.State;
import stub.server.TestServer;

/** Activate a reader: the chooser (window 77) leads to the reader's page (ME10 215, 2.0 reader 78, LePOS 156), which waits for the reader to be plugged in. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActiveDeviceWindowTest {
    private static State state;

    @BeforeClass
    public static void startServer() throws Exception {
        state = TestServer.get().state;
    }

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

    /** Opens the chooser, picks the ME10 reader and plugs it into the headset jack. */
    private static MainWindowContainer plugMe10(String mobile, String ksn) throws Exception {
        CSwiperController.ksn = ksn;
        MainWindowContainer main = openWindow(mobile, 77);
        main.findViewById(R.id.buttonSelectCardReadME10).performClick();
        assertTrue(topWindow(main) instanceof ActiveDeviceMe10Window);
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        return main;
    }

    @Test
    public void pluggingInTheMe10ReaderBindsItAndActivatesTheUser() throws Exception {
        State.User u = user("13800000201");
        plugMe10("13800000201", "24010000000201");
        await(() -> "1".equals(u.activated));
        assertEquals("13800000201", state.bindings.get("24010000000201").get("uin"));
        assertEquals("240", state.bindings.get("24010000000201").get("device_type"));
    }

    /** Puts the audio-jack reader on the line, picks it on the chooser and plugs it in (the system's sticky broadcast). */
    private static void plugAudioReader(String mobile, int type, String serial, int button, Class<?> page) throws Exception {
        AudioJackReader.plugIn(type, serial);
        MainWindowContainer main = openWindow(mobile, 77);
        main.findViewById(button).performClick();
        assertTrue(page.isInstance(topWindow(main)));
        main.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
    }

    @Test
    public void pluggingInThe230ReaderBindsItAndActivatesTheUser() throws Exception {
        State.User u = user("13800000204");
        plugAudioReader("13800000204", 230, "23000204", R.id.buttonSelectCardRead200, ActiveDevice2Window.class);
        await(() -> "1".equals(u.activated));
        assertEquals("13800000204", state.bindings.get("23000204").get("uin"));
        assertEquals("230", state.bindings.get("23000204").get("device_type"));
    }

    @Test
    public void pluggingInTheLeposReaderBindsItAndActivatesTheUser() throws Exception {
        State.User u = user("13800000205");
        plugAudioReader("13800000205", 220, "2200000000000205", R.id.buttonSelectCardReadlepos, CardReaderActivateWindow.class);
        await(() -> "1".equals(u.activated));
        assertEquals("13800000205", state.bindings.get("2200000000000205").get("uin"));
        assertEquals("220", state.bindings.get("2200000000000205").get("device_type"));
    }

    @Test
    public void aReaderBoundToAnotherAccountIsRefused() throws Exception {
        user("13800000202");
        State.User u = user("13800000203");
        state.bindings.put("24010000000202", State.map("uin", "13800000202", "device_id", "24010000000202", "device_type", "240", "state", "1"));
        plugMe10("13800000203", "24010000000202");
        await(() -> dialogText().contains("激活账号失败"));
        assertEquals("0", u.activated);
        assertEquals("13800000202", state.bindings.get("24010000000202").get("uin"));
    }
}
