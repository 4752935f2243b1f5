package com.jalvotor.android.reconstruct.activities.homepage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.State;
import stub.server.TestServer;

/** The second home screen's tabs: discover (coupons, a tap opens the coupon's page), points home and my points. */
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
            TestServer.get().state.row("gift_cards", "cardId", 1, "title", "电影兑换券", "subTitle", "2D", "amount", 3000, "points", 100);
        }
        HomePageActivity2 home = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        View root = home.getWindow().getDecorView();
        home.findViewById(R.id.lifeapp).performClick();
        assertTrue("the discover tab lists the coupons", until(() -> MiscTestSupport.text(root).contains("电影兑换券")));
        DiscoverFragment discover = (DiscoverFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        discover.recyclerView.getChildAt(0).findViewById(R.id.tv_trade).performClick();
        String page = shadowOf(home).getNextStartedActivity().getStringExtra(CommonWebViewActivity.EXTRA_URL);
        assertTrue(page, page.contains("grabDetail.html") && page.contains("cardId=1"));
    }

    @Test
    public void thePointsTabTakesTheNewBalanceAndMyPointsShowIt() throws Exception {
        State.User u = MiscTestSupport.login("13800000702");
        HomePageActivity2 home = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        home.findViewById(R.id.rl_lebei).performClick();
        until(() -> true);
        RewardPointsFragment points = (RewardPointsFragment) home.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        WebView page = points.webView;
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/lbmall/index.html"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "yeahkaleshua://go_to_lebeitask");
        assertEquals(TasksActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        u.points = 120;
        points.onActivityResult(302, Activity.RESULT_OK, null);
        assertTrue("the page is told the new balance", until(() -> "javascript:updateIntegration(120)".equals(shadowOf(page).getLastLoadedUrl())));
        MyJiFenActivity mine = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
        assertEquals("120", ((TextView) mine.findViewById(R.id.tv_mypoints)).getText().toString());
    }

    /** A start index that a later intent brings turns the shops tab, already open, to that page. */
    @Test
    public void aLaterStartIndexTurnsTheOpenShopsTab() throws Exception {
        ActivityController<HomePageActivity2> controller = Robolectric.buildActivity(HomePageActivity2.class).setup().visible();
        HomePageActivity2 home = controller.get();
        home.findViewById(R.id.nearbyshop).performClick();
        until(() -> true);
        ShopTabFragment shops = home.nearbyShopFragment;
        assertEquals(0, shops.viewPager.getCurrentItem());
        controller.pause().stop();
        controller.newIntent(new Intent(home, HomePageActivity2.class).putExtra(HomePageActivity2.INITIAL_INDEX_KEY, 1));
        controller.restart().resume();
        until(() -> true);
        assertEquals(1, shops.viewPager.getCurrentItem());
        controller.pause().stop().destroy();
    }
}
