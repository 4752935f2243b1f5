package com.jalvotor.android.reconstruct.activities.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.reconstruct.MiscTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.server.State;
import stub.server.TestServer;

/** Orphan, started directly: the life tab loads the user's orders, the goods tab the user's shop orders; back leaves. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void bothTabsLoadTheUsersOrders() throws Exception {
        State.User u = MiscTestSupport.login("13900000550");
        ShopOrderTestSupport.order(u, "1", "Phone top-up", "50 yuan", "1");
        State st = TestServer.get().state;
        synchronized (st) {
            st.row("deals", "deal_id", "D550", "_uin", u.uin, "merchant_uid", "1001", "shop_name", "街角咖啡", "shop_img", "m1001.png",
                    "create_time", State.now(), "pay_amount", 2500L, "deal_state", "3", "consume_way", 1, "is_credit", "0", "leshua_order_id", "");
        }
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        OrderTabFragment tabs = (OrderTabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        Fragment[] pages = new Fragment[2];
        assertTrue("the life orders arrive", MiscTestSupport.until(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
                pages[f instanceof LifeOrderListFragment ? 0 : 1] = f;
            }
            return pages[0] != null && !((LifeOrderListFragment) pages[0]).orders.isEmpty();
        }));
        assertEquals("Phone top-up", ((LifeOrderListFragment) pages[0]).orders.get(0).product_name);
        tabs.viewPager.setCurrentItem(1);
        assertTrue("the goods orders arrive", MiscTestSupport.until(() -> (Integer) ReflectionHelpers.getField(pages[1], "sum") == 1));
        activity.onBackPressed();
        assertTrue("back leaves the screen", activity.isFinishing());
    }
}
