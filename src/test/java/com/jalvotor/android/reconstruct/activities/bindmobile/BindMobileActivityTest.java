package com.jalvotor.android.reconstruct.activities.bindmobile;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import com.jalvotor.android.openpos.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Bind a mobile number to the logged-in account with its check code. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void bindsTheMobile() throws Exception {
        user("vera01", "pass91", "");
        login("vera01", "pass91");
        startApp();
        BindMobileActivity a = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        type(a, R.id.et_mobile, "12600000131");
        click(a, R.id.tv_send);
        assertTrue(until(() -> TestServer.get().state.checkCodes.containsKey("12600000131")));
        type(a, R.id.et_checkcode, code("12600000131"));
        click(a, R.id.btn_submit);
        assertTrue(until(() -> a.isFinishing()));
        assertEquals("12600000131", TestServer.get().state.users.get("vera01").mobile);
    }

    @Test
    public void aWrongCodeBindsNothing() throws Exception {
        user("walt01", "pass92", "");
        login("walt01", "pass92");
        startApp();
        BindMobileActivity a = Robolectric.buildActivity(BindMobileActivity.class).setup().get();
        type(a, R.id.et_mobile, "12600000132");
        click(a, R.id.tv_send);
        assertTrue(until(() -> TestServer.get().state.checkCodes.containsKey("12600000132")));
        type(a, R.id.et_checkcode, "000");
        click(a, R.id.btn_submit);
        assertTrue(until(() -> toastText().contains("验证码错误")));
        assertEquals("", TestServer.get().state.users.get("walt01").mobile);
        assertFalse(a.isFinishing());
    }
}
