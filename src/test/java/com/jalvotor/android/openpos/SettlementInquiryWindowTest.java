package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The settlement inquiry (window 195, from the shop payment's menu) lists the user's settled days from the server. */
@RunWith(RobolectricTestRunner.class)
public class SettlementInquiryWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aPaidDayIsListed() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000195");
        ShopOrderTestSupport.order(u, "43", "店铺收款", "", "1");
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 165);
        // the shop payment's top-right menu: its first row is the settlement inquiry
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        ((ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list)).performItemClick(null, 0, 0);
        final ListView list = (ListView) main.findViewById(R.id.orderList);
        assertTrue("the bills arrive", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        assertEquals(195, TenpayStoreInfoWindowTest.top(main));
        // the day's month heads the list and its bill row follows; each row hides the other's part
        final int h = list.getHeaderViewsCount();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getChildCount() > h + 1));
        assertFalse("the month row shows no bill", list.getChildAt(h).findViewById(R.id.textMoney).isShown());
        assertFalse("the bill row shows no month", list.getChildAt(h + 1).findViewById(R.id.textMonth).isShown());
    }
}
