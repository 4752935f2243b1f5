package com.jalvotor.android.reconstruct.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.userinfo.AccountSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** R24: the My tab of a logged-in user. */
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
}
