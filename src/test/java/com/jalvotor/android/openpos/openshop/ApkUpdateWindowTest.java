package com.jalvotor.android.openpos.openshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** "Open a shop" (window 231) downloads the merchant app from the server and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateWindowTest {
    static final byte[] APK = "PK\u0003\u0004 merchant app".getBytes(StandardCharsets.ISO_8859_1);

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get().state.row("downloads", "path", "/download/lepos.apk", "bytes", APK);
    }

    @Test
    public void theDownloadedAppGoesToTheInstaller() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000231").mobile, 231);
        main.findViewById(R.id.btnDownload).performClick();
        final Intent[] install = new Intent[1];
        assertTrue("the download ends", ShopOrderTestSupport.idleUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(install[0].getData().getPath())));
    }
}
