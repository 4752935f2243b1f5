package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** O28: the card-bag pay result (168) shows the payment and leads to "buy again" (back to the product's window) or the order centre (9). */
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

    /** The Tenpay top-up form (1) filled and sent, the hub (86) reads its account; paid from the card bag (170) up to the result (168). */
    private static void topUpFromTheCardBag(MainWindowContainer main, String id, String name, String yuan) throws Exception {
        assertTrue("the form's own query ends", await(() -> main.progressDialog == null && device().getQueryAppFeeResultBean().getProduct_rates() != null));
        AccountTestHelper.type(main, R.id.editTextInputTenpayID, id);
        AccountTestHelper.type(main, R.id.editTextInputTenpayName, name);
        AccountTestHelper.type(main, R.id.editTextInputAmount, yuan);
        ShopOrderTestSupport.click(main, R.id.buttonInputTenpayInfo);
        assertTrue(await(() -> top(main) == 86));
        assertEquals(id + name, ((TextView) main.findViewById(R.id.textViewConfirmGoodsDetail)).getText().toString());
        payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(await(() -> top(main) == 170));
        typePayPassword(main, "135790");
        assertTrue(await(() -> top(main) == 168));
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
