package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Confirm the account's mobile with an SMS check code (window 99). */
@RunWith(RobolectricTestRunner.class)
public class BindUserMobileWindow2Test {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void bindsTheMobileWithItsCode() throws Exception {
        user("lena01", "pass41", "13100000081");
        login("lena01", "pass41");
        MainWindowContainer main = open(99);
        click(main, R.id.buttonCreateCheckCode);
        alert("短信发送成功");
        type(main, R.id.editTextInputCheckCode, code("13100000081"));
        click(main, R.id.buttonNext);
        alert("绑定成功");
        assertTrue(UserInfoPreferences.getBoolean("mobile_binded", PosApplication.getInstance()));
        assertFalse(TestServer.get().state.checkCodes.containsKey("13100000081"));
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        user("mark01", "pass42", "13100000082");
        login("mark01", "pass42");
        MainWindowContainer main = open(99);
        click(main, R.id.buttonCreateCheckCode);
        alert("短信发送成功");
        type(main, R.id.editTextInputCheckCode, "000");
        click(main, R.id.buttonNext);
        alert("验证码错误");
    }

    @Test
    public void tellsTheMaskedMobileTheCodeGoesTo() throws Exception {
        user("nina01", "pass43", "13100000083");
        login("nina01", "pass43");
        MainWindowContainer main = open(99);
        assertEquals("短信验证码将发送到您注册的手机号码131****0083上，请查收。",
                ((TextView) main.findViewById(R.id.textViewSendToMobile)).getText().toString());
    }
}
