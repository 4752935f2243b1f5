package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/**
 * O35: the phone-bill top-ups (window 107): Tenpay goes through its input (110) and account check to the order window (112),
 * which shows the chosen operator and its card lengths, and where a prepaid phone card of that operator pays the order (30 yuan: 28 to the account, 2 fee);
 * the Q币 top-up (111) goes the same way with the server's Q币 product.
 */
@RunWith(RobolectricTestRunner.class)
public class TelephoneManagerWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get().state.row("tenpay_accounts", "id", "87654321", "name", "赵六");
        TestServer.get().state.row("phone_cards", "seq_no", "123456789012345", "password", "1234567890123456789", "type", "2", "value", "3000");
        TestServer.get().state.row("phone_cards", "seq_no", "12345678901234567", "password", "123456789012345678", "type", "1", "value", "1000");
    }

    @Test
    public void aTenpayTopUpIsPaidWithAPhoneCard() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000107").mobile, 107);
        ShopOrderTestSupport.click(main, R.id.buttonTenpayInput);
        assertEquals(110, TenpayStoreInfoWindowTest.top(main));
        PayCenterWindowTest.pick(main, R.id.buttonMobileCompany, "中国联通");
        AccountTestHelper.type(main, R.id.editTextInputTenpayID, "87654321");
        AccountTestHelper.type(main, R.id.editTextInputTenpayName, "赵六");
        ShopOrderTestSupport.click(main, R.id.buttonInputTenpayInfo);
        assertTrue("the account check answers", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 112));
        assertEquals(3000, AccountTestHelper.device().getPayAmount());
        assertEquals("4", AccountTestHelper.device().getStoreApplicationID());
        assertEquals("中国联通", ((TextView) main.findViewById(R.id.textViewConfirmGoodsMobile)).getText().toString());
        assertEquals("序列号为15位数字", ((TextView) main.findViewById(R.id.editTextInputTelephoneID)).getHint().toString());
        AccountTestHelper.type(main, R.id.editTextInputTelephoneID, "123456789012345");
        AccountTestHelper.type(main, R.id.editTextInputTelephonePassword, "9999999999999999999");
        ShopOrderTestSupport.click(main, R.id.buttonInputInfo);
        AccountTestHelper.alert("无法识别该卡");
        Map<String, Object> order = TestServer.get().state.order("pay_order_id", AccountTestHelper.device().leshuaPayOrderId);
        assertEquals("the order costs what the card pays", "3000", order.get("amount"));
        assertEquals("2800", order.get("product_amount"));
        AccountTestHelper.type(main, R.id.editTextInputTelephonePassword, "1234567890123456789");
        ShopOrderTestSupport.click(main, R.id.buttonInputInfo);
        assertTrue("the card pays", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 115));
        assertEquals("1", order.get("state"));
        assertEquals("4", order.get("pay_type"));
    }

    /** The first operator and amount that 111 shows, a 10元 中国移动 card, pays ten of the server's 1 Q币. */
    @Test
    public void tenQbArePaidWithATenYuanPhoneCard() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000111").mobile, 107);
        ShopOrderTestSupport.click(main, R.id.buttonQbInput);
        assertTrue("the Q币 product arrives", ShopOrderTestSupport.idleUntil(() -> main.findViewById(R.id.buttonInputGameStoreInfo).isClickable()));
        assertEquals("中国移动", ((TextView) main.findViewById(R.id.textViewShowName)).getText().toString());
        assertEquals("10元", ((TextView) main.findViewById(R.id.textViewShowCount)).getText().toString());
        AccountTestHelper.type(main, R.id.editTextGameAccount, "12345");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        assertEquals(112, TenpayStoreInfoWindowTest.top(main));
        assertEquals("P1_1_Q币_10_直充_1_100_12345", AccountTestHelper.device().getStoreApplicationUserID());
        AccountTestHelper.type(main, R.id.editTextInputTelephoneID, "12345678901234567");
        AccountTestHelper.type(main, R.id.editTextInputTelephonePassword, "123456789012345678");
        ShopOrderTestSupport.click(main, R.id.buttonInputInfo);
        assertTrue("the card pays", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 115));
        Map<String, Object> order = TestServer.get().state.order("pay_order_id", AccountTestHelper.device().leshuaPayOrderId);
        assertEquals("1", order.get("state"));
        assertEquals("1000", order.get("amount"));
    }
}
