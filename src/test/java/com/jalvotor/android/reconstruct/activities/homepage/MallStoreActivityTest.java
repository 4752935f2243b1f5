package com.jalvotor.android.reconstruct.activities.homepage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.State;
import stub.server.TestServer;

/** Orphan (only dead code of the nearby shops opens it, so started directly): a mall lists the shops the server keeps under its store id, and a shop opens its store info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // the banner row is tall: the shop rows below it need the room
public class MallStoreActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theMallsShopsAreListedAndOpen() throws Exception {
        MiscTestSupport.login("13900000531");
        State st = TestServer.get().state;
        synchronized (st) {
            Map<String, Object> shop = new java.util.LinkedHashMap<>(st.merchants.get("1001"));
            shop.put("merchant_uid", "1053");
            shop.put("merchant_id", "1053");
            shop.put("shop_name", "茶语轩");
            shop.put("storeId", "S53");
            st.merchants.put("1053", shop);
        }
        // as the nearby shops build it for a mall: their list reply, the mall's name and store id
        NearByShopResponse nearby = new NearByShopResponse();
        nearby.setBig_src("/o2o/img/big/");
        nearby.setList(new java.util.ArrayList<>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallStoreActivity.class);
        intent.putExtra(NearbyShopFragment.EXTRA_SHOP_RESPONSE, nearby);
        intent.putExtra(NearbyShopFragment.EXTRA_SHOP_NAME, "城市广场");
        intent.putExtra(NearbyShopFragment.EXTRA_STORE_ID, "S53");
        MallStoreActivity mall = Robolectric.buildActivity(MallStoreActivity.class, intent).setup().visible().get();
        View root = mall.getWindow().getDecorView();
        View[] row = new View[1];
        assertTrue("the mall's shops are listed", until(() -> (row[0] = MiscTestSupport.tagged(root, MallStoreAdapter.ShopItemHolder.class)) != null
                && MiscTestSupport.text(row[0]).contains("茶语轩")));
        assertTrue(!MiscTestSupport.text(root).contains("街角咖啡"));
        ListView list = (ListView) row[0].getParent();
        list.performItemClick(row[0], list.getPositionForView(row[0]), 0);
        Intent[] next = new Intent[1];
        assertTrue("the shop opens", until(() -> (next[0] = shadowOf(mall).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(StoreInfoActivity.class.getName())));
        assertEquals("1053", next[0].getStringExtra("merchant_uid"));
    }
}
