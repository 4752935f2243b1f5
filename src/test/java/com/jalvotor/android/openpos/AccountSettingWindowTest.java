package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** Log out from the account settings window (window 210). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void logsOut() throws Exception {
        user("sara01", "pass71", "12900000101").licenseLimit = "1";
        login("sara01", "pass71");
        MainWindowContainer main = open(210);
        assertFalse("收款设置 is hidden from an account whose license is limited", main.findViewById(R.id.receivestyleset).isShown());
        click(main, R.id.buttonLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonOk).performClick();
        assertTrue(until(() -> !UserInfoPreferences.getBoolean("user_logined", main)));
        assertFalse(device().userLogined);
        assertTrue(main.isFinishing());
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    /** From the settings: a user without a receiving account is asked to complete it on the receive settings (172). */
    @Test
    public void theReceiveSettingsAskForTheMissingAccount() throws Exception {
        State.User u = ShopOrderTestSupport.user("12900000102");
        u.activated = "1";
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 210);
        assertTrue("an activated user sees 收款设置", main.findViewById(R.id.receivestyleset).isShown());
        click(main, R.id.receivestyleset);
        assertTrue("the receive settings ask for the account", until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && MiscTestSupport.text(d.getWindow().getDecorView()).contains("您的收款账户信息未完善"))));
        assertTrue(top(main) instanceof PerfectReceiveMoneyWindow);
        assertFalse("an unverified user is offered no account yet", main.findViewById(R.id.tenPayLayout).isShown());
    }

    /** From the settings: a receiving account set from there is shown again by 收款设置, ready to be changed (修改). */
    @Test
    public void theReceiveSettingsShowTheSavedAccount() throws Exception {
        TestServer.get().state.row("tenpay_accounts", "id", "11113333", "name", "孙七");
        State.User u = PerfectReceiveMoneyWindowTest.verified("12900000103");
        u.activated = "1";
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 210);
        click(main, R.id.receivestyleset);
        assertTrue(until(() -> top(main) instanceof PerfectReceiveMoneyWindow));
        PerfectReceiveMoneyWindowTest.setTenpay(main, "11113333");
        main.handleBackKey(); // to 172
        main.handleBackKey();
        assertTrue(top(main) instanceof AccountSettingWindow);
        click(main, R.id.receivestyleset);
        assertTrue("the saved account is shown", until(() -> top(main) instanceof PerfectReceiveMoneyWindow
                && ((TextView) main.findViewById(R.id.textTenpayAccount)).getText().toString().equals("(11113333 孙七)")));
        assertEquals("修改", ((TextView) main.findViewById(R.id.buttonConfirmOpen)).getText().toString());
    }
}
