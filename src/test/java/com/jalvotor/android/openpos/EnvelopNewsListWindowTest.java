package com.jalvotor.android.openpos;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.ListView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** The envelope news (221, as an envelope push opens it) lists the user's news; an unread one is marked read and its envelope shown (222). */
@RunWith(RobolectricTestRunner.class)
public class EnvelopNewsListWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void anUnreadNewsIsMarkedReadAndItsEnvelopeShown() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000221");
        Map<String, Object> news;
        synchronized (server.state) {
            news = server.state.row("envelop_news", "PersonEnvelop", "P221", "MerchantUid", "1001", "ShopName", "街角咖啡", "ShopImg", "",
                    "Amount", "500", "CustLimit", "1000", "ValidtimeBegin", "2024-01-01", "ValidtimeEnd", "2099-12-31", "EnvelopStatus", "2",
                    "Descr", State.map("Name", "街角咖啡", "Tel", "075500000001", "Addr", "科技路1号", "Desc", "", "ShopEnable", "1"),
                    "PushID", "N221", "PushContent", "您收到了街角咖啡的红包", "PushTime", State.now(), "PushReadStatus", "0",
                    "_uin", u.uin);
        }
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 221);
        ListView list = (ListView) main.findViewById(R.id.listView);
        assertTrue("the news arrive", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0));
        assertTrue(ShopOrderTestSupport.rows(list.getAdapter(), list).contains("您收到了街角咖啡的红包"));
        list.performItemClick(null, 0, 0);
        assertTrue("the envelope opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 222));
        synchronized (server.state) {
            assertTrue("1".equals(news.get("PushReadStatus")));
        }
        StringBuilder shown = new StringBuilder();
        StartAppTest.collectText(main.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("街角咖啡"));
    }

    /** A usage note of many numbered lines opens again after going back, with its last line shown. */
    @Test
    public void aLongUsageNoteOpensAgain() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000222");
        StringBuilder desc = new StringBuilder("使用说明");
        for (int i = 1; i <= 25; i++) {
            desc.append("/n").append(i).append(".第").append(i).append("条");
        }
        synchronized (server.state) {
            server.state.row("envelop_news", "PersonEnvelop", "P222", "MerchantUid", "1001", "ShopName", "街角咖啡", "ShopImg", "",
                    "Amount", "500", "CustLimit", "1000", "ValidtimeBegin", "2024-01-01", "ValidtimeEnd", "2099-12-31", "EnvelopStatus", "2",
                    "Descr", State.map("Name", "街角咖啡", "Tel", "075500000001", "Addr", "科技路1号", "Desc", desc.toString(), "ShopEnable", "1"),
                    "PushID", "N222", "PushContent", "您收到了街角咖啡的红包", "PushTime", State.now(), "PushReadStatus", "0",
                    "_uin", u.uin);
        }
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 221);
        ListView list = (ListView) main.findViewById(R.id.listView);
        assertTrue("the news arrive", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 0));
        list.performItemClick(null, 0, 0);
        assertTrue("the envelope opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 222));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("back on the news", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 221));
        ListView again = (ListView) main.findViewById(R.id.listView);
        ShopOrderTestSupport.idleUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() > 0
                && ShopOrderTestSupport.rows(again.getAdapter(), again).contains("您收到了街角咖啡的红包"));
        again.performItemClick(null, 0, 0);
        assertTrue("the envelope opens again", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 222));
        StringBuilder shown = new StringBuilder();
        StartAppTest.collectText(main.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains("第25条"));
    }
}
