package com.jalvotor.android.reconstruct.activities.shopdetail;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotor.android.openpos.AccountTestHelper;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The store info shows the merchant from the server, its favourite toggles there, and its goods open the shop page. */
@RunWith(RobolectricTestRunner.class)
public class StoreInfoActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theMerchantIsShownFavouredAndItsGoodsOpen() throws Exception {
        State.User u = MiscTestSupport.login("13900000481");
        StoreInfoActivity store = MiscTestSupport.storePage("1001");
        assertEquals("街角咖啡", ((TextView) store.findViewById(R.id.tv_shopName)).getText().toString());
        assertEquals("科技路1号", ((TextView) store.findViewById(R.id.tv_address)).getText().toString());
        assertTrue("the address is on the screen", AccountTestHelper.onScreen(store.findViewById(R.id.tv_address)));

        store.findViewById(R.id.icon_like).performClick();
        State st = TestServer.get().state;
        assertTrue("the server keeps the favourite", until(() -> {
            synchronized (st) {
                return st.rows("favorites").stream().anyMatch(f -> u.uin.equals(f.get("uin")) && "1001".equals(f.get("merchant_uid")));
            }
        }));

        while (shadowOf(store).getNextStartedActivity() != null) {
            // the app's launch (OpenPos → Welcome) is not this click's
        }
        store.findViewById(R.id.ll_discount).performClick();
        Intent[] next = new Intent[1];
        assertTrue("the goods open the shop page", until(() -> (next[0] = shadowOf(store).getNextStartedActivity()) != null));
        assertEquals(ShopPageActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("街角咖啡", next[0].getStringExtra("shop_name"));
    }
}
