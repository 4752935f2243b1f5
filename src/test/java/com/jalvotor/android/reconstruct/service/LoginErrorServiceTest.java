package com.jalvotor.android.reconstruct.service;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.userinfo.LogOutActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** A server answer "session expired" (-10) starts LoginErrorService, which asks the user to log in again (here: cancelling the account). */
@RunWith(RobolectricTestRunner.class)
public class LoginErrorServiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void anExpiredSessionAsksToLogInAgain() throws Exception {
        user("zack01", "pass95", "12500000149");
        login("zack01", "pass95");
        startApp();
        LogOutActivity a = Robolectric.buildActivity(LogOutActivity.class).setup().get();
        TestServer.get().state.sessions.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices(); // the push daemon the app's start started
        type(a, R.id.et_checkcode, "123456");
        click(a, R.id.btn_logout);
        assertTrue(until(() -> shadowOf(app).peekNextStartedService() != null));
        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(LoginErrorService.class.getName(), toService.getComponent().getClassName());
        Robolectric.buildService(LoginErrorService.class, toService).create().startCommand(0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        while (toLogin != null && !toLogin.getComponent().getClassName().endsWith("LoginActivity")) {
            toLogin = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the confirm opens the login screen", toLogin);
        assertFalse(UserInfoPreferences.getBoolean("user_logined", app));
    }
}
