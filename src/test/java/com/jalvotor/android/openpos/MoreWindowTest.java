package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    public void aNewerVersionOffersTheUpdate() throws Exception {
        server.state.maxVersion = 3036006;
        server.state.updateTip = "新版本3.3.7已发布";
        try {
            MainWindowContainer main = open(12);
            click(main, R.id.buttonGetUpdate);
            alert("新版本3.3.7已发布");
        } finally {
            server.state.maxVersion = 3036005;
            server.state.updateTip = "";
        }
    }

    @Test
    public void theNewestVersionOffersNoDownload() throws Exception {
        MainWindowContainer main = open(12);
        click(main, R.id.buttonGetUpdate);
        assertTrue(until(() -> alertText() != null));
        assertFalse(alertText().contains("3.3.7"));
    }
}
