package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** A received order is rated from its detail (209 → 212); without stars nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class UserRatingWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** The received order's detail, then its "rate" button (the right one for an online-paid order). */
    private static MainWindowContainer rate(State.User u) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openDeal(u.mobile);
        ((ViewGroup) main.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.btnRight).performClick();
        assertEquals(212, ShopOrderTestSupport.top(main));
        return main;
    }

    @Test
    public void theRatingReachesTheMerchantsComments() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000212");
        Map<String, Object> deal = ShopOrderTestSupport.deal(u, "22", 3);
        MainWindowContainer main = rate(u);
        ShopOrderTestSupport.click(main, R.id.star4);
        ((EditText) main.findViewById(R.id.editEvaluate)).setText("咖啡很好喝");
        ShopOrderTestSupport.click(main, R.id.btnConfirm);
        assertTrue("the order is rated", ShopOrderTestSupport.idleUntil(() -> {
            synchronized (server.state) {
                return "3".equals(deal.get("deal_state"));
            }
        }));
        synchronized (server.state) {
            assertEquals(4, deal.get("F_credit"));
            assertTrue(server.state.rows("comments").stream().anyMatch(c -> "咖啡很好喝".equals(c.get("credit_content")) && u.uin.equals(c.get("credit_uin"))));
        }
    }

    @Test
    public void withoutStarsNothingIsSent() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000213");
        Map<String, Object> deal = ShopOrderTestSupport.deal(u, "22", 3);
        MainWindowContainer main = rate(u);
        ShopOrderTestSupport.click(main, R.id.btnConfirm);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        synchronized (server.state) {
            assertEquals("22", deal.get("deal_state"));
        }
    }
}
