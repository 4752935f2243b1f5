package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/**
 * O35: the phone-bill top-ups (window 107): Tenpay goes through its input (110) and account check to the order window (112),
 * which shows the chosen operator and its card lengths.
 */
@RunWith(RobolectricTestRunner.class)
public class TelephoneManagerWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get().state.row("tenpay_accounts", "id", "87654321", "name", "Zhao Liu");
    }

    @Test
    public void aTenpayTopUpChargedToThePhoneBillReachesItsOrderWindow() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000107").mobile, 107);
        ShopOrderTestSupport.click(main, R.id.buttonTenpayInput);
        assertEquals(110, TenpayStoreInfoWindowTest.top(main));
        PayCenterWindowTest.pick(main, R.id.buttonMobileCompany, "中国联通");
        AccountTestHelper.type(main, R.id.editTextInputTenpayID, "87654321");
        AccountTestHelper.type(main, R.id.editTextInputTenpayName, "Zhao Liu");
        ShopOrderTestSupport.click(main, R.id.buttonInputTenpayInfo);
        assertTrue("the account check answers", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 112));
        assertEquals(3000, AccountTestHelper.device().getPayAmount());
        assertEquals("4", AccountTestHelper.device().getStoreApplicationID());
        assertEquals("中国联通", ((TextView) main.findViewById(R.id.textViewConfirmGoodsMobile)).getText().toString());
        assertEquals("序列号为15位数字", ((TextView) main.findViewById(R.id.editTextInputTelephoneID)).getHint().toString());
    }
}
