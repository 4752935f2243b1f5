package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** O48: a verified user sets a Tenpay account as the receiving account (172 → 196 → 172 → 173); the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PerfectReceiveMoneyWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        server.state.row("tenpay_accounts", "id", "11112222", "name", "孙七");
    }

    static MainWindowContainer chooseTenpay(String mobile, String tenpayId) throws Exception {
        State.User u = ShopOrderTestSupport.user(mobile);
        u.realName = "孙七";
        u.idNumber = "110101199003070011";
        u.identityVerified = "1";
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(mobile, 172);
        ShopOrderTestSupport.click(main, R.id.tenPayLayout);
        assertEquals(196, TenpayStoreInfoWindowTest.top(main));
        AccountTestHelper.type(main, R.id.editTextInputTenPayId, tenpayId);
        ShopOrderTestSupport.click(main, R.id.btnConfirm);
        return main;
    }

    @Test
    public void aCheckedTenpayAccountBecomesTheReceivingAccount() throws Exception {
        final MainWindowContainer main = chooseTenpay("13900000172", "11112222");
        assertTrue("the Tenpay check answers", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 172));
        ShopOrderTestSupport.click(main, R.id.checkPerfectReceiveRead);
        ShopOrderTestSupport.click(main, R.id.buttonConfirmOpen);
        assertTrue("the account is set", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 173));
        Map<String, Object> row = server.state.rows("collection_accounts").stream().filter(r -> r.get("user").equals("13900000172")).findFirst().get();
        assertTrue(row.get("account_info").toString(), row.get("account_info").toString().contains("\"tenpay_user_id\":\"11112222\""));
    }

    @Test
    public void anUnknownTenpayAccountStaysOnItsInput() throws Exception {
        final MainWindowContainer main = chooseTenpay("13900000173", "99990000");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().error_msg.contains("财付通账户不存在")));
        assertEquals(196, TenpayStoreInfoWindowTest.top(main));
    }
}
