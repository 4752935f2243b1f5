package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** A Tenpay top-up (window 1) checks the account at the server and goes on to the pay hub (86). */
@RunWith(RobolectricTestRunner.class)
public class TenpayStoreInfoWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get().state.row("tenpay_accounts", "id", "12345678", "name", "张三");
    }

    static MainWindowContainer fill(String mobile, String name) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(mobile).mobile, 1);
        AccountTestHelper.type(main, R.id.editTextInputTenpayID, "12345678");
        AccountTestHelper.type(main, R.id.editTextInputTenpayName, name);
        AccountTestHelper.type(main, R.id.editTextInputAmount, "200");
        // the pay hub shows the fee of the server's rate for Tenpay (application 4), once the window's QueryAppFeeThread has it
        ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().getQueryAppFeeResultBean().getProduct_rates() != null);
        ShopOrderTestSupport.click(main, R.id.buttonInputTenpayInfo);
        return main;
    }

    @Test
    public void aCheckedAccountGoesOnToThePayHub() throws Exception {
        final MainWindowContainer main = fill("13900000001", "张三");
        assertTrue("the account check answers", ShopOrderTestSupport.idleUntil(() -> top(main) == 86));
        assertEquals("12345678", AccountTestHelper.device().getStoreApplicationUserID());
        assertEquals(20000, AccountTestHelper.device().getAmount());
        assertEquals("1.5% of 200 yuan", "此笔交易我们将收取您3.00元手续费",
                ((TextView) main.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCard)).getText().toString());
    }

    /** A Tenpay rate with no minimum fee is still capped by its maximum (1 yuan) on the pay hub. */
    @Test
    public void aRateWithoutAMinimumIsStillCappedByItsMaximum() throws Exception {
        Map<String, Object> rate = TestServer.get().state.feeRates.stream().filter(r -> "4".equals(r.get("product_id"))).findFirst().get();
        Object min = rate.put("user_min_commission", ""), max = rate.put("user_max_commission", "100");
        try {
            final MainWindowContainer main = fill("13900000005", "张三");
            assertTrue(ShopOrderTestSupport.idleUntil(() -> top(main) == 86));
            assertEquals("此笔交易我们将收取您1.00元手续费",
                    ((TextView) main.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCard)).getText().toString());
        } finally {
            rate.put("user_min_commission", min);
            rate.put("user_max_commission", max);
        }
    }

    @Test
    public void aNameThatDoesNotMatchStaysWithTheServersMessage() throws Exception {
        final MainWindowContainer main = fill("13900000002", "李四");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().error_msg.contains("姓名与财付通账户不符")));
        ShopOrderTestSupport.idleUntil(() -> true);
        assertEquals(1, top(main));
    }

    static int top(MainWindowContainer main) {
        return main.tabStack.get(main.tabStack.size() - 1).index;
    }
}
