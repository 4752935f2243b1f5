package com.jalvotor.android.reconstruct.activities.login;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.userinfo.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** R13: the profile's real-name row: an unverified user goes on to add a bank card (window 131); a verified one sees the name. */
@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static RealNameVerifyActivity verify(String name, boolean verified) throws Exception {
        State.User u = user(name, "pass88", "12100000181");
        if (verified) {
            u.identityVerified = "1";
            u.realName = "张三";
        }
        login(name, "pass88");
        startApp();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.layout_verify);
        return Robolectric.buildActivity(RealNameVerifyActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anUnverifiedUserGoesOnToAddACard() throws Exception {
        RealNameVerifyActivity a = verify("gus01", false);
        click(a, R.id.tv_goverify);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainWindowContainer.class.getName(), next.getComponent().getClassName());
        assertEquals(131, next.getIntExtra("window_index", -1));
    }

    @Test
    public void aVerifiedUserSeesTheName() throws Exception {
        RealNameVerifyActivity a = verify("hal01", true);
        assertEquals(View.GONE, a.findViewById(R.id.tv_goverify).getVisibility());
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
    }
}
