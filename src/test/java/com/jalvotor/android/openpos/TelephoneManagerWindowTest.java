package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/**
 * The phone-bill top-ups (window 107): Tenpay goes through its input (110) and account check to the order window (112),
 * which shows the chosen operator and its card lengths, and where a prepaid phone card of that operator pays the order (30 yuan: 28 to the account, 2 fee);
 * the Q币 top-up (111) goes the same way with the server's Q币 product; a game top-up (109) cheaper than the card is paid with it after 继续.
 */
@RunWith(RobolectricTestRunner.class)
public class TelephoneManagerWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get().state.row("tenpay_accounts", "id", "87654321", "name", "赵六");
        TestServer.get().state.row("phone_cards", "seq_no", "123456789012345", "password", "1234567890123456789", "type", "2", "value", "3000");
        TestServer.get().state.row("phone_cards", "seq_no", "12345678901234567", "password", "123456789012345678", "type", "1", "value", "1000");
        TestServer.get().state.row("phone_cards", "seq_no", "12345678901234568", "password", "123456789012345679", "type", "1", "value", "1000");
    }

    @Test
    public void aTenpayTopUpIsPaidWithAPhoneCard() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000107").mobile, 107);
        ShopOrderTestSupport.click(main, R.id.buttonTenpayInput);
        assertEquals(110, TenpayStoreInfoWindowTest.top(main));
        assertEquals("the amount it charges shows before one is picked", "30元", ((TextView) main.findViewById(R.id.textViewShowCount)).getText().toString());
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
        arrives(main, "the Q币 product");
        assertEquals("中国移动", ((TextView) main.findViewById(R.id.textViewShowName)).getText().toString());
        assertEquals("10元", ((TextView) main.findViewById(R.id.textViewShowCount)).getText().toString());
        AccountTestHelper.type(main, R.id.editTextGameAccount, "12345");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        assertEquals(112, TenpayStoreInfoWindowTest.top(main));
        assertEquals("P1_1_Q币_10_直充_1_100_12345", AccountTestHelper.device().getStoreApplicationUserID());
        Map<String, Object> order = paidWith(main, "12345678901234567", "123456789012345678");
        assertEquals("1000", order.get("amount"));
    }

    /** DNF点券 for 3.00 yuan on 109 with the first card it shows, 10元 中国移动: after 继续 the dearer card pays the order once and is used up. */
    @Test
    public void aGameTopUpIsPaidWithADearerPhoneCard() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000109").mobile, 107);
        ShopOrderTestSupport.click(main, R.id.buttonGameInput);
        assertEquals(109, TenpayStoreInfoWindowTest.top(main));
        arrives(main, "the game");
        AccountTestHelper.type(main, R.id.editTextGameAccount, "player9");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        AccountTestHelper.alert("您选择的游戏充值金额为3.0元，小于您选择的充值卡面额10元。");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 112));
        Map<String, Object> order = paidWith(main, "12345678901234568", "123456789012345679");
        assertEquals("300", order.get("amount"));
        assertTrue("the card is used up", TestServer.get().state.rows("phone_cards").stream().noneMatch(c -> "12345678901234568".equals(c.get("seq_no"))));
    }

    /** A game list without the default game (DNF点券): 109 shows its first game and that game's top-up. */
    @Test
    public void aGameListWithoutTheDefaultGameShowsItsFirstGame() throws Exception {
        Map<String, Object> dnf = TestServer.get().state.rows("game_products").stream().filter(p -> "G01".equals(p.get("code"))).findFirst().get();
        dnf.put("name", "魔兽点卡");
        try {
            final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000108").mobile, 107);
            ShopOrderTestSupport.click(main, R.id.buttonGameInput);
            assertEquals(109, TenpayStoreInfoWindowTest.top(main));
            arrives(main, "the game");
            assertEquals("魔兽点卡", ((TextView) main.findViewById(R.id.textViewGameName)).getText().toString());
        } finally {
            dnf.put("name", "DNF点券");
        }
    }

    /** A game whose product XML breaks off (a server of its area without an id): 109 says it cannot top the game up, and 确认充值 orders nothing. */
    @Test
    @SuppressWarnings("unchecked")
    public void aGameWhoseProductCannotBeReadIsNotOrdered() throws Exception {
        Map<String, Object> dnf = TestServer.get().state.rows("game_products").stream().filter(p -> "G01".equals(p.get("code"))).findFirst().get();
        Map<String, Object> area = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) dnf.get("xml")).get("gamearea_s")).get("gamearea");
        Map<String, Object> server = (Map<String, Object>) ((Map<String, Object>) area.get("gamesrv_s")).get("gamesrv");
        server.remove("id");
        try {
            final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000129").mobile, 107);
            ShopOrderTestSupport.click(main, R.id.buttonGameInput);
            AccountTestHelper.alert("暂不支持该游戏");
            ShadowDialog.getLatestDialog().dismiss();
            AccountTestHelper.type(main, R.id.editTextGameAccount, "player9");
            ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
            assertEquals("no amount check, no order", null, AccountTestHelper.alertText());
            assertEquals(109, TenpayStoreInfoWindowTest.top(main));
        } finally {
            server.put("id", "S1");
        }
    }

    /** A game account with an underscore comes back on 109 as it was typed, not as it was stored (player\\_9). */
    @Test
    public void aStoredGameAccountComesBackAsTyped() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000119").mobile, 107);
        ShopOrderTestSupport.click(main, R.id.buttonGameInput);
        arrives(main, "the game");
        AccountTestHelper.type(main, R.id.editTextGameAccount, "player_9");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        AccountTestHelper.alert("小于您选择的充值卡面额");
        ShadowDialog.getLatestDialog().dismiss();
        main.backButton();
        ShopOrderTestSupport.click(main, R.id.buttonGameInput);
        arrives(main, "the game");
        assertEquals("player_9", ((TextView) main.findViewById(R.id.editTextGameAccount)).getText().toString());
    }

    /** Waits until the product of 109 or 111 is in: 确认充值 can be tapped and no loading shows. */
    private static void arrives(MainWindowContainer main, String what) throws Exception {
        assertTrue(what + " arrives", ShopOrderTestSupport.idleUntil(() -> main.findViewById(R.id.buttonInputGameStoreInfo).isClickable() && main.progressDialog == null));
    }

    /** On 112, the phone card pays the order (115); the order, paid. */
    private static Map<String, Object> paidWith(MainWindowContainer main, String seqNo, String password) throws Exception {
        AccountTestHelper.type(main, R.id.editTextInputTelephoneID, seqNo);
        AccountTestHelper.type(main, R.id.editTextInputTelephonePassword, password);
        ShopOrderTestSupport.click(main, R.id.buttonInputInfo);
        assertTrue("the card pays", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 115));
        Map<String, Object> order = TestServer.get().state.order("pay_order_id", AccountTestHelper.device().leshuaPayOrderId);
        assertEquals("1", order.get("state"));
        return order;
    }
}
