package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.widget.CheckBox;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Register (window 19) and confirm with the check code (window 191). */
@RunWith(RobolectricTestRunner.class)
public class RegisterUserTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static MainWindowContainer fill(String name, String password, String confirm, String mobile) throws Exception {
        MainWindowContainer main = open(19);
        ((CheckBox) main.findViewById(R.id.CheckBoxRead)).setChecked(true);
        type(main, R.id.EditTextInputUserName, name);
        type(main, R.id.EditTextInputUserPassword, password);
        type(main, R.id.EditTextInputConfirmUserPassword, confirm);
        type(main, R.id.EditTextInputMobile, mobile);
        click(main, R.id.ButtonSubbmitRegisterUser);
        return main;
    }

    @Test
    public void registersWithTheCheckCode() throws Exception {
        MainWindowContainer main = fill("carol01", "abc123", "abc123", "13900000011");
        assertTrue(until(() -> top(main) instanceof CheckCodeRegisterWindow));
        type(main, R.id.editTextInputCheckCode, code("13900000011"));
        click(main, R.id.buttonNext);
        alert("注册成功");
        assertEquals(md5("abc123"), TestServer.get().state.users.get("carol01").md5Password.toLowerCase());
        assertEquals("13900000011", TestServer.get().state.users.get("carol01").mobile);
    }

    @Test
    public void aWrongCheckCodeRegistersNobody() throws Exception {
        MainWindowContainer main = fill("dave0001", "abc123", "abc123", "13900000012");
        assertTrue(until(() -> top(main) instanceof CheckCodeRegisterWindow));
        type(main, R.id.editTextInputCheckCode, "000000x");
        click(main, R.id.buttonNext);
        alert("验证码错误");
        assertNull(TestServer.get().state.users.get("dave0001"));
    }

    @Test
    public void mismatchedPasswordsStayOnTheForm() throws Exception {
        MainWindowContainer main = fill("erin0001", "abc123", "abc124", "13900000013");
        assertNotNull(alertText());
        assertTrue(top(main) instanceof RegisterUser);
        assertNull(TestServer.get().state.pending.get("erin0001"));
    }
}
