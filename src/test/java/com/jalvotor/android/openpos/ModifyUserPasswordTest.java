package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Change the login password (window 101). */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserPasswordTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static MainWindowContainer change(String name, String old, String next) throws Exception {
        user(name, "first1", "13600000031");
        MainWindowContainer main = open(101);
        login(name, "first1");
        type(main, R.id.input_user_old_password, old);
        type(main, R.id.input_user_new_password, next);
        type(main, R.id.input_confirm_user_new_password, next);
        click(main, R.id.button_next);
        return main;
    }

    @Test
    public void changesThePassword() throws Exception {
        change("gina01", "first1", "second2");
        alert("更改密码成功");
        assertEquals(md5("second2"), TestServer.get().state.users.get("gina01").md5Password.toLowerCase());
        assertFalse(device().userLogined);
    }

    @Test
    public void aWrongOldPasswordChangesNothing() throws Exception {
        change("hank01", "wrong1", "second2");
        alert("原密码错误");
        assertEquals(md5("first1"), TestServer.get().state.users.get("hank01").md5Password.toLowerCase());
    }
}
