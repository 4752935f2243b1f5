package com.jalvotor.android.reconstruct.widget.dialog;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** Share the app from the My tab; the share SDK stand-in answers as a user who cancels. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogWithAnimationTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aCancelledShareSaysSo() throws Exception {
        HomePageActivity home = myTab();
        home.findViewById(R.id.ll_share).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareDialogWithAnimation);
        GridView grid = (GridView) d.findViewById(R.id.gridView);
        assertEquals(5, grid.getAdapter().getCount());
        assertTrue("the page blurs behind the dialog", until(() -> ((BitmapDrawable) d.findViewById(R.id.mBackground).getBackground()).getBitmap() != null));
        grid.performItemClick(null, 0, 0);
        assertTrue(until(() -> home.getString(R.string.shareto_cancel).equals(toastText())));
    }
}
