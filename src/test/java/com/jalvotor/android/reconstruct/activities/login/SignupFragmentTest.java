package com.jalvotor.android.reconstruct.activities.login;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** Sign up with a mobile number and its check code (LoginActivity, register tab), then logged in. */
@RunWith(RobolectricTestRunner.class)
public class SignupFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static LoginActivity signup(String mobile) throws Exception {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra(LoginActivity.TO_REGISTER, true);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(a, R.id.et_username, mobile);
        click(a, R.id.tv_code);
        assertTrue(until(() -> TestServer.get().state.checkCodes.containsKey(mobile)));
        type(a, R.id.et_password, "pass21");
        return a;
    }

    @Test
    public void signsUpAndLogsIn() throws Exception {
        LoginActivity a = signup("13400000051");
        type(a, R.id.et_code, code("13400000051"));
        click(a, R.id.btn_signup);
        assertTrue(until(() -> UserInfoPreferences.getBoolean("user_logined", a)));
        assertEquals(md5("pass21"), TestServer.get().state.users.get("13400000051").md5Password.toLowerCase());
    }

    @Test
    public void aWrongCodeSignsNobodyUp() throws Exception {
        LoginActivity a = signup("13400000052");
        type(a, R.id.et_code, "x1");
        click(a, R.id.btn_signup);
        assertTrue(until(() -> toastText().contains("验证码错误")));
        assertNull(TestServer.get().state.users.get("13400000052"));
    }
}
