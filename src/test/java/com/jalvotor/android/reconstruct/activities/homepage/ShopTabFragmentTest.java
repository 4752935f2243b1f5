package com.jalvotor.android.reconstruct.activities.homepage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The second home screen's shops tab lists the shops near the user's position. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theShopsNearbyAreListed() throws Exception {
        MiscTestSupport.login("13900000521");
        MiscTestSupport.locate();
        HomePageActivity2 home = Robolectric.buildActivity(HomePageActivity2.class).setup().visible().get();
        home.findViewById(R.id.nearbyshop).performClick();
        View root = home.getWindow().getDecorView();
        assertTrue("the shops nearby are listed", until(() -> MiscTestSupport.text(root).contains("街角咖啡")));
        // the shop takes cash on delivery (shop_consume_way 7), so it delivers to the door
        assertTrue(MiscTestSupport.text(root), MiscTestSupport.text(root).contains("送货上门"));
    }
}
