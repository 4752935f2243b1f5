package com.jalvotor.android.openpos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** The saved phone numbers (window 230): the list shows each number and the phone-book footer, under a header that holds no copy of the page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAccountsMobileWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void theSavedNumbersAreListedUnderAPlainHeader() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000230");
        server.state.rows("history_accounts").add(State.map("user", u.mobile, "type", "1001", "arg", "13812345678"));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 230);
        final ListView list = (ListView) main.findViewById(R.id.listAccounts);
        assertTrue("the saved number arrives", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3));
        String text = ShopOrderTestSupport.rows(list.getAdapter(), list);
        assertTrue(text, text.contains("13812345678") && text.contains("从通讯录选择"));
        assertFalse("no row draws a top bar: " + text, text.contains("返回"));
    }
}
