package com.jalvotor.android.reconstruct.activities.userinfo;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.ModifyUserPassword;
import com.jalvotor.android.openpos.PerfectReceiveMoneyWindowTest;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** Account settings: switch account (log out), open the user-info window, show the receiving account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static AccountSettingActivity settings(String name) throws Exception {
        user(name, "pass95", "12500000141");
        login(name, "pass95");
        startApp();
        return Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
    }

    @Test
    public void switchingAccountLogsOut() throws Exception {
        AccountSettingActivity a = settings("xena01");
        click(a, R.id.buttonLogout);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(until(() -> !UserInfoPreferences.getBoolean("user_logined", a)));
        assertFalse(device().userLogined);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J05: for a user with a bound mobile the window shows the number and its change-password button leads on (101). */
    @Test
    public void userInfoOpensItsWindow() throws Exception {
        AccountSettingActivity a = settings("yuri01");
        assertTrue("个人信息 is on the screen", onScreen(a.findViewById(R.id.userinfoset)));
        click(a, R.id.userinfoset);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainWindowContainer.class.getName(), next.getComponent().getClassName());
        assertEquals(162, next.getIntExtra("window_index", -1));
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, next).setup().get();
        assertTrue(((TextView) main.findViewById(R.id.button_mobile_number)).getText().toString().contains("12500000141"));
        click(main, R.id.buttonModifyUserPassword);
        assertTrue(top(main) instanceof ModifyUserPassword);
    }

    /** A receiving account set on 172 is shown again by 收款设置, ready to be changed (修改). */
    @Test
    public void theReceiveSettingsShowTheSavedAccount() throws Exception {
        TestServer.get().state.row("tenpay_accounts", "id", "11114444", "name", "孙七");
        State.User u = PerfectReceiveMoneyWindowTest.verified("12500000143");
        u.activated = "1";
        PerfectReceiveMoneyWindowTest.setTenpay(ShopOrderTestSupport.openWindow(u.mobile, 172), "11114444");
        AccountSettingActivity a = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        while (shadowOf(a).getNextStartedActivity() != null) { }
        assertTrue("收款方式设置 is on the screen", onScreen(a.findViewById(R.id.receivestyleset)));
        click(a, R.id.receivestyleset);
        Intent[] next = new Intent[1];
        assertTrue("the receive settings open", until(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(172, next[0].getIntExtra("window_index", -1));
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, next[0]).setup().get();
        assertEquals("(11114444 孙七)", ((TextView) main.findViewById(R.id.textTenpayAccount)).getText().toString());
        assertEquals("修改", ((TextView) main.findViewById(R.id.buttonConfirmOpen)).getText().toString());
    }
}
