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

import stub.server.State;
import stub.server.TestServer;

/** The second home screen's tabs: R60 discover (coupons), R59 points home and R62 my points. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivity2Test {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theDiscoverTabListsTheCoupons() throws Exception {
        MiscTestSupport.login("13800000701");
        synchronized (TestServer.get().state) {
            TestServer.get().state.row("gift_cards", "cardId", 1, "title", "Cinema ticket", "subTitle", "2D", "amount", 3000, "points", 100);
        }
        HomePageActivity2 home = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.lifeapp).performClick();
        assertTrue("the discover tab lists the coupons", until(() -> MiscTestSupport.text(root).contains("Cinema ticket")));

    }
}
