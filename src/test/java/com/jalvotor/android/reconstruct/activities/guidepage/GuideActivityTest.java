package com.jalvotor.android.reconstruct.activities.guidepage;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.userinfo.AccountSettingActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The guide (from account settings): the first-login data reaches the server; the last page leads home. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void submitsTheFirstLoginAndEndsAtHome() throws Exception {
        user("fay01", "pass99", "12200000171");
        login("fay01", "pass99");
        startApp();
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        click(settings, R.id.btn_guide);
        int before = TestServer.get().state.firstLoginData.size();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> !UserInfoPreferences.getBooleanWithDefault("is_first_login", true, guide)));
        assertEquals(before + 1, TestServer.get().state.firstLoginData.size());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuideActivity.GuidePageFourFragment) {
                f.getView().findViewById(R.id.mainPage).performClick();
            }
        }
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aLeftDragOnTheLastPageOpensHomeOnce() throws Exception {
        user("fay02", "pass99", "12200000172");
        login("fay02", "pass99");
        startApp();
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        click(settings, R.id.btn_guide);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuideActivity.GuidePageFourFragment) {
                View page = f.getView().findViewById(R.id.mainPage);
                int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
                for (int i = 0; i < actions.length; i++) {
                    page.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 300 - 50 * i, 100, 0));
                }
            }
        }
        int homes = 0;
        for (Intent next; (next = shadowOf(guide).getNextStartedActivity()) != null; ) {
            if (HomePageActivity.class.getName().equals(next.getComponent().getClassName())) homes++;
        }
        assertEquals(1, homes);
    }
}
