package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jalvotor.android.reconstruct.util.AccountUtil;

import stub.server.TestServer;

/** Change the bound mobile: the password (window 100), then the new mobile and its code (window 97). */
@RunWith(RobolectricTestRunner.class)
public class PasswordThenBindMobileWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void changesTheBoundMobile() throws Exception {
        user("nina01", "pass51", "13000000091");
        login("nina01", "pass51");
        MainWindowContainer main = open(100);
        type(main, R.id.editTextInputUserPassword, "pass51");
        click(main, R.id.buttonNext);
        assertTrue(until(() -> top(main) instanceof ChangeBindMobileWindow));
        type(main, R.id.editTextInputUserNewBindMobile, "13000000099");
        click(main, R.id.buttonCreateCheckCode);
        assertTrue(until(() -> TestServer.get().state.checkCodes.containsKey("13000000099")));
        type(main, R.id.editTextInputCheckCode, code("13000000099"));
        click(main, R.id.buttonNext);
        assertTrue(until(() -> "13000000099".equals(TestServer.get().state.users.get("nina01").mobile)));
    }

    @Test
    public void aWrongPasswordStaysOnThePasswordStep() throws Exception {
        user("olga01", "pass52", "13000000092");
        login("olga01", "pass52");
        MainWindowContainer main = open(100);
        type(main, R.id.editTextInputUserPassword, "nope52");
        click(main, R.id.buttonNext);
        assertTrue(until(() -> alertText() != null));
        assertTrue(top(main) instanceof PasswordThenBindMobileWindow);
    }

    @Test
    public void aWrongPasswordLeavesALoggedOutDeviceLoggedOut() throws Exception {
        user("pia01", "pass53", "13000000093");
        MainWindowContainer main = open(100);
        AccountUtil.clearAccount(main, device());
        type(main, R.id.editTextInputUserPassword, "nope53");
        click(main, R.id.buttonNext);
        alert("登录失败");
        assertFalse(device().userLogined);
    }
}
