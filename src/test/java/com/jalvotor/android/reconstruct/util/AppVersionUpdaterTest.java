package com.jalvotor.android.reconstruct.util;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import stub.server.TestServer;

/** "Check version" on the My tab asks the server for the newest version. */
@RunWith(RobolectricTestRunner.class)
public class AppVersionUpdaterTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void theNewestVersionSaysSo() throws Exception {
        HomePageActivity home = myTab();
        home.findViewById(R.id.ll_check_version).performClick();
        assertTrue(until(() -> home.getString(R.string.leshua_your_version_is_newest).equals(toastText())));
    }

    @Test
    public void aNewerVersionOffersTheUpdate() throws Exception {
        server.state.maxVersion = 3036006;
        server.state.updateTip = "新版本3.3.7已发布";
        try {
            HomePageActivity home = myTab();
            home.findViewById(R.id.ll_check_version).performClick();
            assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof CustomConfirmDialog));
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
        } finally {
            server.state.maxVersion = 3036005;
            server.state.updateTip = "";
        }
    }
}
