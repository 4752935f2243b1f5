package com.jalvotor.android.openpos.openshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void aDownloadThatCannotBeWrittenClosesTheProgressAndSaysSo() throws Exception {
        File target = new File(Environment.getExternalStorageDirectory(), "lepos.apk");
        assertTrue("a folder stands where the app is to be written", target.mkdirs());
        try {
            final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000232").mobile, 231);
            main.findViewById(R.id.btnDownload).performClick();
            final Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertTrue("the user is told", ShopOrderTestSupport.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse("the progress closes", progress.isShowing());
        } finally {
            target.delete();
        }
    }
}
