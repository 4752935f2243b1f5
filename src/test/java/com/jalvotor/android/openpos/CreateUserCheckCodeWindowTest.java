package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Forgotten password from the login window (18): check code for the account (window 24), new password (window 25), logged in on the user centre (98). */
@RunWith(RobolectricTestRunner.class)
public class CreateUserCheckCodeWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void resetsThePasswordAndLogsIn() throws Exception {
        user("frank01", "oldpass1", "13700000021");
        MainWindowContainer main = open(18);
        click(main, R.id.forget_password_text);
        type(main, R.id.editTextInputUserName, "frank01");
        click(main, R.id.buttonSubmitToCreateCheckCode);
        assertTrue(until(() -> top(main) instanceof ChangePasswordWindow));
        type(main, R.id.editTextInputCheckCode, code("13700000021"));
        type(main, R.id.editTextInputUserNewPassword, "newpass1");
        type(main, R.id.editTextInputConfirmUserNewPassword, "newpass1");
        click(main, R.id.buttonChangePassword);
        assertTrue(until(() -> top(main) instanceof UserCenter));
        assertTrue(device().userLogined);
        assertEquals(md5("newpass1"), TestServer.get().state.users.get("frank01").md5Password.toLowerCase());
    }

    @Test
    public void anUnknownAccountGetsNoCode() throws Exception {
        MainWindowContainer main = open(24);
        type(main, R.id.editTextInputUserName, "nobody99");
        click(main, R.id.buttonSubmitToCreateCheckCode);
        alert("用户不存在");
        assertTrue(top(main) instanceof CreateUserCheckCodeWindow);
    }
}
