package com.jalvotor.android.openpos.device;

import static com.jalvotor.android.openpos.device.ReaderTestSupport.await;
import static com.jalvotor.android.openpos.device.DeviceManageWindowTest.pick20Reader;
import static org.junit.Assert.assertTrue;

import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** The 2.0 reader's volume across starts, in a process of its own: the reader's log stays with the reader management tests' own. */
@RunWith(RobolectricTestRunner.class)
public class ReaderVolumeTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** A successful adaptation kept the 2.0 reader's volume; at the app's next start the reader's frames play at it again. */
    @Test
    public void theNextStartUsesTheVolumeTheAdaptationKept() throws Exception {
        Device device = PosApplication.getInstance().getDevice();
        device.DeviceInterfaceType = 0;
        MainWindowContainer main = pick20Reader("13800000106", Integer.MAX_VALUE);
        main.findViewById(R.id.buttonTestToGetBestVolume).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        await(() -> ReaderTestSupport.dialogText().contains(main.getString(R.string.mach_devices_success)));
        float kept = main.userPrefs.getFloat("devices_default_volume230", 0);
        assertTrue(kept > 0);
        ReaderTestSupport.resetReader();
        device.waveRate = 0; // the next start sets it anew
        pick20Reader(HomeTestSupport.home(), "13800000106", Integer.MAX_VALUE);
        await(() -> device.waveRate == kept);
        ReaderTestSupport.resetReader();
    }
}
