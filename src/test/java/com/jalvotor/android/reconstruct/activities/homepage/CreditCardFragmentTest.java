package com.jalvotor.android.reconstruct.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The credit-card tab's application page, and the repayment switch that replaces it. */
@RunWith(RobolectricTestRunner.class)
public class CreditCardFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static WebView page(HomePageActivity home) {
        return (WebView) home.creditCardFragment.getView().findViewById(R.id.web_view);
    }

    @Test
    public void theCreditCardTabOpensTheApplicationPageForTheUser() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13911900001");
        home.findViewById(R.id.rl_credit_card).performClick();
        String url = shadowOf(page(home)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfig.createCardUrl));
        assertTrue(url, url.contains("merchantId=" + UserInfoPreferences.getUid(home)));
        assertEquals(home.getString(R.string.credit_card), home.creditCardLabel.getText().toString());
    }

    @Test
    public void anOpenRepaymentSwitchShowsTheRepaymentPage() throws Exception {
        TestServer.get().state.creditRepayOpen = true;
        try {
            HomePageActivity home = HomeTestSupport.home();
            assertTrue(HomeTestSupport.idleUntil(() -> home.getString(R.string.daihuan_credit).equals(home.creditCardLabel.getText().toString())));
            assertEquals(UrlConfig.repayCardTestUrl, shadowOf(page(home)).getLastLoadedUrl());
        } finally {
            TestServer.get().state.creditRepayOpen = false;
        }
    }
}
