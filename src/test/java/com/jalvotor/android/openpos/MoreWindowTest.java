package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stub.server.StubServer;
import stub.server.TestServer;

/** "Check for update" in the more window (12) asks the server for the newest version. */
@RunWith(RobolectricTestRunner.class)
public class MoreWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void theNewestVersionOffersNoDownload() throws Exception {
        MainWindowContainer main = open(12);
        click(main, R.id.buttonGetUpdate);
        assertTrue(until(() -> alertText() != null));
        assertFalse(alertText().contains("3.3.7"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndRefusesADownloadNotSignedLikeTheApp() throws Exception {
        server.path("/cgi-bin/downloadxml.cgi", false, false,
                c -> ("<root><android>" + AppConfig.SERVER_URL + "/download/leshua.apk</android></root>").getBytes("UTF-8"));
        server.path("/download/leshua.apk", false, false, c -> "not a package".getBytes("UTF-8"));
        server.state.maxVersion = 3036006;
        server.state.updateTip = "新版本3.3.7已发布";
        try {
            MainWindowContainer main = open(12);
            click(main, R.id.buttonGetUpdate);
            alert("新版本3.3.7已发布");
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
            String refused = main.getString(R.string.getresponserror);
            assertTrue(until(() -> toastText().equals(refused) || ShadowProcess.wasKilled(Process.myPid())));
            for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedActivity()) != null; ) {
                assertNotEquals(Intent.ACTION_VIEW, i.getAction());
            }
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            assertEquals(refused, toastText());
        } finally {
            server.state.maxVersion = 3036005;
            server.state.updateTip = "";
        }
    }

    @Test
    public void aFailedUpdateDownloadClosesTheProgressAndSaysSo() throws Exception {
        server.path("/cgi-bin/downloadxml.cgi", false, false,
                c -> ("<root><android>" + AppConfig.SERVER_URL + "/download/leshua.apk</android></root>").getBytes("UTF-8"));
        server.path("/download/leshua.apk", false, false, c -> {
            throw new java.io.IOException("the download breaks off");
        });
        server.state.maxVersion = 3036006;
        server.state.updateTip = "新版本3.3.7已发布";
        try {
            MainWindowContainer main = open(12);
            click(main, R.id.buttonGetUpdate);
            alert("新版本3.3.7已发布");
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
            assertTrue("the user is told", until(() -> toastText().equals("下载失败")));
            assertFalse("the progress closes", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.state.maxVersion = 3036005;
            server.state.updateTip = "";
        }
    }
}
