package com.jalvotor.android.openpos;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** O58: the delivery addresses (window 207) list the user's addresses; one is deleted after the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressManagerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void anAddressIsListedAndDeleted() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000207");
        u.addresses.add(State.map("id", "501", "default_flag", "1", "receiver_name", "李雷", "receiver_mobile", "13800000207",
                "province", "广东省", "city", "深圳市", "addr", "海港路2号"));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 207);
        final ListView list = (ListView) main.findViewById(R.id.addressList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1));
        String rows = ShopOrderTestSupport.rows(list.getAdapter(), list);
        assertTrue(rows, rows.contains("李雷") && rows.contains("13800000207"));

        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(2).performClick();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonOk).performClick();
        assertTrue("the server drops the address", ShopOrderTestSupport.idleUntil(() -> u.addresses.isEmpty()));
        assertTrue("the list is reloaded", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1));
    }
}
