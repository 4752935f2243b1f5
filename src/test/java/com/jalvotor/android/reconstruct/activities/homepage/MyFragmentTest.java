package com.jalvotor.android.reconstruct.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.activities.userinfo.AccountSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The My tab of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theMyTabShowsTheUserAndOpensTheSettings() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13912100001");
        home.findViewById(R.id.rl_my).performClick();
        View my = home.findViewById(R.id.ll_setting).getRootView();
        assertEquals("13912100001", ((TextView) my.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals(View.GONE, my.findViewById(R.id.ll_not_login).getVisibility());
        home.findViewById(R.id.ll_setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUsersDeviceRowOpensTheDeviceManagementAfterTheLogin() throws Exception {
        assertEquals(79, windowAfterLogin(R.id.ll_device_manager, "13912100002"));
    }

    @Test
    public void aLoggedOutUsersOrderRowOpensTheOrdersAfterTheLogin() throws Exception {
        assertEquals(211, windowAfterLogin(R.id.ll_order, "13912100003"));
    }

    /** From the app's start a logged-out user swipes to the My tab, taps the row and logs in; the window the My tab then opens. */
    private static int windowAfterLogin(int row, String mobile) throws Exception {
        ShopOrderTestSupport.user(mobile);
        HomePageActivity home = HomeTestSupport.home();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(HomePageActivity.INDEX_MY);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_not_login).getVisibility());
        home.findViewById(row).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(ShopOrderTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("the login succeeds", HomeTestSupport.idleUntil(login::isFinishing));
        assertNull("the login opens no window of its own", shadowOf(login).getNextStartedActivity());
        shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent toWindow = HomeTestSupport.next(home);
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, toWindow).setup().get();
        return main.tabStack.get(main.tabStack.size() - 1).index;
    }
}
