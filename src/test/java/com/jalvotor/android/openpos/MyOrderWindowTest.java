package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** O52: the order history (window 211) lists the user's orders from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void theHistoryListsTheUsersOrders() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000211");
        ShopOrderTestSupport.order(u, "2", "Mobile top-up", "", "0");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 211);
        ShopOrderTestSupport.click(main, R.id.btnLifeAppOder);
        final ListView list = (ListView) main.findViewById(R.id.lifeOderList);
        assertTrue("the life orders arrive", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1));
        String text = ShopOrderTestSupport.rows(list.getAdapter(), list);
        assertTrue(text, text.contains("Mobile top-up"));
        assertEquals(211, main.tabStack.get(main.tabStack.size() - 1).index);
    }
}
