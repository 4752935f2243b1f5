package com.jalvotor.android.reconstruct.activities.login;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** A window that needs login opens LoginActivity; the password login goes on to that window. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static LoginActivity loginFor(int window) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startApp();
        ActivityUtil.startWindow(window, app);
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
    }

    @Test
    public void logsInAndOpensTheWindow() throws Exception {
        user("ivan01", "pass11", "13500000041");
        LoginActivity login = loginFor(162);
        type(login, R.id.et_username, "ivan01");
        type(login, R.id.et_password, "pass11");
        click(login, R.id.btn_login);
        assertTrue(until(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainWindowContainer.class.getName(), next.getComponent().getClassName());
        assertEquals(162, next.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        assertTrue(login.isFinishing());
        assertTrue(device().userLogined);
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() throws Exception {
        user("judy01", "pass12", "13500000042");
        LoginActivity login = loginFor(162);
        type(login, R.id.et_username, "judy01");
        type(login, R.id.et_password, "wrong12");
        click(login, R.id.btn_login);
        assertTrue(until(() -> "用户名或密码错误".equals(toastText())));
        assertFalse(login.isFinishing());
        assertFalse(device().userLogined);
    }

    @Test
    public void theWeChatButtonNeedsWeChatInstalled() throws Exception {
        LoginActivity login = loginFor(162);
        click(login, R.id.ll_wechat);
        assertEquals(login.getString(R.string.please_install_wx), toastText());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCancelledQqSignInCanBeTriedAgain() throws Exception {
        LoginActivity login = loginFor(162);
        click(login, R.id.ll_qq);
        click(login, R.id.ll_qq);
        assertNotEquals(login.getString(R.string.leshua_loging), toastText());
        assertFalse(login.isFinishing());
    }
}
