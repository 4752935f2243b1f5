package com.jalvotor.android.reconstruct.activities.homepage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The life apps grid (an orphan fragment, hosted directly): its pay tiles open their windows, stopped services say so. */
@RunWith(RobolectricTestRunner.class)
public class LifeAppFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** Clicks the tile with this icon; returns what it started. */
    private static Intent click(FragmentActivity host, GridView grid, int icon) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i);
            Object tag = v.getTag();
            if (tag instanceof LifeAppGridAdapter.ItemViewHolder && ((LifeAppGridAdapter.ItemViewHolder) tag).info.drawableId == icon) {
                grid.performItemClick(v, grid.getPositionForView(v), 0);
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no such tile");
    }

    @Test
    public void theTilesOpenTheirWindows() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LifeAppFragment()).commitNow();
        until(() -> true);
        GridView grid = host.findViewById(R.id.mHeaderGridView);
        assertEquals(1, click(host, grid, R.drawable.icon_tencentpaycharge).getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        assertEquals(67, click(host, grid, R.drawable.icon_alipaycharge).getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        assertNull("a stopped service only says so", click(host, grid, R.drawable.icon_paybyorder));
        assertTrue(HomeTestSupport.toast().contains(host.getString(R.string.pay_byorder)));
    }
}
