package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.server.State;
import stub.server.TestServer;

/** UnionPay: the no-card button on the pay hub (86) takes a channel order; without the UnionPay app it is released and the install prompt shows. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayCheckerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void withoutTheUnionPayAppTheChannelOrderIsReleased() throws Exception {
        loggedIn(true);
        order(1000);
        MainWindowContainer main = open(86);
        payBy(main, R.id.buttonChoosePayByCUPNoCard);
        State st = TestServer.get().state;
        assertTrue(await(() -> !st.orders.isEmpty() && st.orders.get(0).containsKey("_channel") && "0".equals(st.orders.get(0).get("state"))));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(main.getString(R.string.union_is_too_old), shadowOf(prompt).getMessage().toString());
    }
}
