package com.jalvotor.android.reconstruct.activities.login;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jalvotor.android.openpos.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Forgotten password: the login screen's link, a check code to the mobile, a new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static ForgetPasswordActivity open(String mobile) throws Exception {
        startApp();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(a, R.id.et_mobile, mobile);
        click(a, R.id.tv_send_check);
        return a;
    }

    @Test
    public void resetsThePassword() throws Exception {
        user("13300000061", "old111", "13300000061");
        ForgetPasswordActivity a = open("13300000061");
        assertTrue(until(() -> TestServer.get().state.checkCodes.containsKey("13300000061")));
        type(a, R.id.et_checkcode, code("13300000061"));
        click(a, R.id.btn_submit);
        type(a, R.id.et_newpassword, "new222");
        type(a, R.id.et_confirmpassword, "new222");
        click(a, R.id.btn_submit);
        assertTrue(until(() -> a.isFinishing()));
        assertEquals(md5("new222"), TestServer.get().state.users.get("13300000061").md5Password.toLowerCase());
    }

    @Test
    public void theMobileFieldIsWatchedOnce() throws Exception {
        ForgetPasswordActivity a = open("13300000063");
        assertEquals(1, shadowOf((TextView) a.findViewById(R.id.et_mobile)).getWatchers().stream()
                .filter(w -> w instanceof CheckCodeTextWatcher).count());
    }

    @Test
    public void anUnknownMobileGetsNoCode() throws Exception {
        open("13300000062");
        assertTrue(until(() -> "用户不存在".equals(toastText())));
        assertFalse(TestServer.get().state.checkCodes.containsKey("13300000062"));
    }
}
