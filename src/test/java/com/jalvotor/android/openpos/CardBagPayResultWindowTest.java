package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalvotor.android.reconstruct.util.ActivityUtil;

import stub.server.State;
import stub.server.TestServer;

/** The card-bag pay result (168) shows the payment and leads to "buy again" (back to the product's window) or the order centre (9). */
@RunWith(RobolectricTestRunner.class)
public class CardBagPayResultWindowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static MainWindowContainer paid() throws Exception {
        MainWindowContainer main = cardBagPad(new State.Account());
        typePayPassword(main, "123456");
        assertTrue(await(() -> top(main) == 168));
        assertEquals("the saved card's type (2)", "信用卡", ((TextView) main.findViewById(R.id.textViewConfirmCardTypeName)).getText().toString());
        return main;
    }

    @Test
    public void buyAgainReturnsToTheProductWindow() throws Exception {
        MainWindowContainer main = paid();
        assertEquals("返回继续操作", ((TextView) main.findViewById(R.id.buttonReBuy)).getText().toString());
        main.findViewById(R.id.buttonReBuy).performClick();
        assertEquals(1, top(main));
        assertTrue("the product window's own query ends", await(() -> main.progressDialog == null));
    }

    /** From 168's 返回继续操作 a second top-up to another account is paid from the card bag too: each order keeps its own account. */
    @Test
    public void theNextFormsOrderKeepsItsOwnAccount() throws Exception {
        State.User u = PayPasswordTest.boundCardUser("13900001681");
        TestServer.get().state.accounts.get(u.cards.get(0).get("card_id")).balance = 100000;
        TestServer.get().state.row("tenpay_accounts", "id", "20247001", "name", "王小明");
        TestServer.get().state.row("tenpay_accounts", "id", "30057002", "name", "李小红");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 1);
        topUpFromTheCardBag(main, "20247001", "王小明", "200");
        main.findViewById(R.id.buttonReBuy).performClick();
        assertEquals(1, top(main));
        topUpFromTheCardBag(main, "30057002", "李小红", "300");
        List<String> payees = new ArrayList<>();
        for (Map<String, Object> o : TestServer.get().state.orders) {
            if (u.uin.equals(o.get("_uin")) && "1".equals(o.get("state"))) payees.add(o.get("product_id") + ":" + o.get("_payee") + ":" + o.get("product_amount"));
        }
        assertEquals(Arrays.asList("4:30057002:30000", "4:20247001:20000"), payees);
    }

    /** J68: a new user without card or pay password tops up from the card bag with a new card (1 → 86 → 131 → 181, where an ID number
     *  that is not one is refused → check code 8); the result (168) asks for the pay password (132 → 178), with which the next top-up pays on the pad (170). */
    @Test
    public void aNewCardsFirstPaymentSetsThePayPasswordForTheNext() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900001682");
        State.Account a = CardBagAddCardWindowTest.account(u, "6222020200116822");
        a.balance = 100000;
        TestServer.get().state.row("tenpay_accounts", "id", "20247003", "name", "赵小刚");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 1);
        formToTheCardBag(main, "20247003", "赵小刚", "100");
        assertTrue("a user without a card adds one", await(() -> top(main) == 131));
        CardBagAddCardWindowTest.cardNumber(main, a);
        ShadowDialog.reset();
        CardBagAddCardWindowTest.holder(main, u, a, "110101199201013015");
        AccountTestHelper.alert("身份证号码有误");
        ShadowDialog.getLatestDialog().dismiss();
        CardBagAddCardWindowTest.holderUpToCheckCode(main, u, a);
        AccountTestHelper.type(main, R.id.editTextInputCheckCode, AccountTestHelper.code(u.mobile));
        ShopOrderTestSupport.click(main, R.id.buttonCheckCodeOK);
        assertTrue("the check code pays the order", await(() -> top(main) == 168));
        assertEquals("the card keeps its holder's ID", "110101199001011237", u.cards.get(0).get("card_holder_id"));
        AccountTestHelper.alert("为了您的支付安全，请设置卡包的支付密码");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(await(() -> top(main) == 132));
        PayPasswordTest.type(main, "135790");
        assertTrue(await(() -> top(main) == 178));
        PayPasswordTest.type(main, "135790");
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        AccountTestHelper.alert("支付密码设置成功");
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue("the card bag lists the card", await(() -> top(main) == 0));
        while (shadowOf(main).getNextStartedActivity() != null) { }
        ActivityUtil.startWindow(1, main);
        MainWindowContainer next = Robolectric.buildActivity(MainWindowContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        topUpFromTheCardBag(next, "20247003", "赵小刚", "200");
        List<String> payTypes = new ArrayList<>();
        for (Map<String, Object> o : TestServer.get().state.orders) if (u.uin.equals(o.get("_uin")) && "1".equals(o.get("state"))) payTypes.add((String) o.get("pay_type"));
        assertEquals("the check code paid the first, the pay password the next", Arrays.asList("6", "8"), payTypes);
    }

    /** The Tenpay top-up form (1) filled and sent, the hub (86) reads its account; paid from the card bag (170) up to the result (168). */
    private static void topUpFromTheCardBag(MainWindowContainer main, String id, String name, String yuan) throws Exception {
        formToTheCardBag(main, id, name, yuan);
        assertTrue(await(() -> top(main) == 170));
        typePayPassword(main, "135790");
        assertTrue(await(() -> top(main) == 168));
        assertEquals("the bound card's type (0)", "借记卡", ((TextView) main.findViewById(R.id.textViewConfirmCardTypeName)).getText().toString());
    }

    /** The Tenpay top-up form (1) filled and sent; the hub (86) reads its account, and 卡包 is tapped. */
    private static void formToTheCardBag(MainWindowContainer main, String id, String name, String yuan) throws Exception {
        assertTrue("the form's own query ends", await(() -> main.progressDialog == null && device().getQueryAppFeeResultBean().getProduct_rates() != null));
        AccountTestHelper.type(main, R.id.editTextInputTenpayID, id);
        AccountTestHelper.type(main, R.id.editTextInputTenpayName, name);
        AccountTestHelper.type(main, R.id.editTextInputAmount, yuan);
        ShopOrderTestSupport.click(main, R.id.buttonInputTenpayInfo);
        assertTrue(await(() -> top(main) == 86));
        assertEquals(id + name, ((TextView) main.findViewById(R.id.textViewConfirmGoodsDetail)).getText().toString());
        payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
    }

    /** With the reader offer shown (the check-can-buy answer's b_show_buy), its buy button opens the reader form (189). */
    @Test
    public void theBuyButtonOpensTheReaderForm() throws Exception {
        device().b_show_buy = true;
        MainWindowContainer main;
        try {
            main = paid();
        } finally {
            device().b_show_buy = false;
        }
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.linearBuyLeshua2).getVisibility());
        main.findViewById(R.id.buttonBuyLeshua2).performClick();
        assertEquals(189, top(main));
    }

    @Test
    public void theOrderCentreOpensInstead() throws Exception {
        MainWindowContainer main = paid();
        main.findViewById(R.id.buttonToOrderCenter).performClick();
        assertEquals(9, top(main));
        assertEquals(1, main.tabStack.size());
        assertTrue(await(() -> main.progressDialog == null));
    }
}
