package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** A mobile top-up (window 3) takes the server's price list and goes on to the pay hub, where its order is made at the quoted price. */
@RunWith(RobolectricTestRunner.class)
public class MobileRechargeWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theFirstPriceGoesOnToThePayHubAndIsChargedAsQuoted() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000003");
        u.activated = "1";
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 3);
        assertTrue("the price list arrives", ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().telCouponsList.size() == 3));
        AccountTestHelper.type(main, R.id.editTextInputMobile, "13812345678");
        AccountTestHelper.type(main, R.id.editTextInputConfirmMobile, "13812345678");
        ShopOrderTestSupport.click(main, R.id.buttonInputMobileStoreInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        assertEquals(86, TenpayStoreInfoWindowTest.top(main));
        assertEquals(3000, AccountTestHelper.device().getAmount());
        assertEquals(2985, AccountTestHelper.device().getPayAmount());
        // the server's order: the quoted 29.85 plus the fee that the hub shows
        assertEquals("此笔交易我们将收取您2.00元手续费", ((TextView) main.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCard)).getText().toString());
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue("the reader choice opens", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 142));
        Map<String, Object> o = TestServer.get().state.orders.stream().filter(x -> u.uin.equals(x.get("_uin"))).findFirst().get();
        assertEquals("3000", o.get("product_amount"));
        assertEquals("3185", o.get("amount"));
    }

    @Test
    public void aNumberThatIsNoMobileStays() throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000004").mobile, 3);
        AccountTestHelper.type(main, R.id.editTextInputMobile, "12812345678");
        AccountTestHelper.type(main, R.id.editTextInputConfirmMobile, "12812345678");
        ShopOrderTestSupport.click(main, R.id.buttonInputMobileStoreInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        assertEquals(3, TenpayStoreInfoWindowTest.top(main));
    }

    /** 选择号码 opens the saved numbers (230): each number and the phone-book footer, under a header that holds no copy of the page. */
    @Test
    public void theSavedNumbersAreListedUnderAPlainHeader() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000230");
        TestServer.get().state.rows("history_accounts").add(State.map("user", u.mobile, "type", "1001", "arg", "13812345678"));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 3);
        ShopOrderTestSupport.click(main, R.id.buttonSelectMobile);
        assertEquals(230, TenpayStoreInfoWindowTest.top(main));
        final ListView list = (ListView) main.findViewById(R.id.listAccounts);
        assertTrue("the saved number arrives", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3));
        String text = ShopOrderTestSupport.rows(list.getAdapter(), list);
        assertTrue(text, text.contains("13812345678") && text.contains("从通讯录选择"));
        assertFalse("no row draws a top bar: " + text, text.contains("返回"));
    }
}
