package com.jalvotor.android.reconstruct.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.CommonFragmentActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The payment services grid of the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theGridOpensItsServices() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13912000001");
        home.findViewById(R.id.rl_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) home.findViewById(R.id.gridview);
        String[] names = home.getResources().getStringArray(R.array.pay_service_list);
        assertTrue(HomeTestSupport.text(grid).contains(names[0]));

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent toPay = shadowOf(home).getNextStartedActivity();
        assertEquals(MainWindowContainer.class.getName(), toPay.getComponent().getClassName());
        assertEquals(1, toPay.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));

        grid.performItemClick(grid.getChildAt(4), 4, 4);
        Intent toDiscover = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), toDiscover.getComponent().getClassName());
        CommonFragmentActivity discover = Robolectric.buildActivity(CommonFragmentActivity.class, toDiscover).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(discover.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DiscoverFragment);
    }
}
