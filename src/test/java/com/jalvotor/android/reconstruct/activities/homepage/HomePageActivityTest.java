package com.jalvotor.android.reconstruct.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The home screen and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theTabsSwitchThePages() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13911500001");
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        assertTrue("the pages have room on the screen", pager.getHeight() > 0);
        home.findViewById(R.id.rl_discover).performClick();
        assertEquals(HomePageActivity.INDEX_DISCOVER, pager.getCurrentItem());
        home.findViewById(R.id.tv_my).performClick();
        assertEquals(HomePageActivity.INDEX_MY, pager.getCurrentItem());
        home.findViewById(R.id.iv_credit_card).performClick();
        assertEquals(HomePageActivity.INDEX_CREDIT_CARD, pager.getCurrentItem());
        home.findViewById(R.id.rl_bill).performClick();
        assertEquals(HomePageActivity.INDEX_BILL, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.iv_bill).isSelected());
    }

    /** A credit-card page that failed to load is loaded again when the user comes back to its tab. */
    @Test
    public void theCreditCardTabReloadsAPageThatFailedToLoad() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13911500002");
        home.findViewById(R.id.rl_credit_card).performClick();
        WebView page = CreditCardFragmentTest.page(home);
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "no network", url);
        home.findViewById(R.id.rl_bill).performClick();
        home.findViewById(R.id.rl_credit_card).performClick();
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theCreditCardTabAsksALoggedOutUserToLogIn() throws Exception {
        HomePageActivity home = HomeTestSupport.home();
        home.findViewById(R.id.rl_credit_card).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HomePageActivity.INDEX_BILL, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** A home screen that has been closed is no longer told of a later logout, so it does not act on its dead pages. */
    @Test
    public void aClosedHomeScreenIsNotToldOfALaterLogout() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13911500003");
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        home.findViewById(R.id.rl_discover).performClick();
        HomeTestSupport.controller().pause().stop().destroy();
        UserInfoNotifier.getInstance().dispatchLogout();
        assertEquals(HomePageActivity.INDEX_DISCOVER, pager.getCurrentItem());
    }
}
