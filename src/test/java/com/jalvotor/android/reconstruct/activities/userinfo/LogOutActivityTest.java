package com.jalvotor.android.reconstruct.activities.userinfo;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Cancel the account from account settings, confirmed with an SMS check code. */
@RunWith(RobolectricTestRunner.class)
public class LogOutActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneCancelsTheAccount() throws Exception {
        AccountSettingActivity settings = AccountSettingActivityTest.settings("cara01");
        click(settings, R.id.btnLogOut_net);
        LogOutActivity a = Robolectric.buildActivity(LogOutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        click(a, R.id.tv_send_check);
        assertTrue(until(() -> TestServer.get().state.checkCodes.containsKey("12500000141")));
        String code = code("12500000141");
        type(a, R.id.et_checkcode, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        click(a, R.id.btn_logout);
        assertTrue(until(() -> "验证码错误".equals(toastText())));
        assertTrue("the account stays", TestServer.get().state.users.containsKey("cara01"));
        type(a, R.id.et_checkcode, code);
        click(a, R.id.btn_logout);
        assertTrue(until(() -> shadowOf(a).peekNextStartedActivity() != null));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TestServer.get().state.sessions.values().stream().anyMatch(s -> s.uin.equals("cara01")));
        assertFalse("the account is gone", TestServer.get().state.users.containsKey("cara01"));
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        AccountSettingActivity settings = AccountSettingActivityTest.settings("dora01");
        click(settings, R.id.btnLogOut_net);
        LogOutActivity a = Robolectric.buildActivity(LogOutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        click(a, R.id.btn_logout);
        assertEquals(a.getString(R.string.hint_input_check_code_edit), toastText());
        assertTrue(TestServer.get().state.sessions.values().stream().anyMatch(s -> s.uin.equals("dora01")));
    }
}
