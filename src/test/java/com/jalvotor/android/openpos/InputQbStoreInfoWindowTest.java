package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** O33: a Q-coin top-up (window 38) loads the server's Q币 product and goes on to the pay hub (86) with the chosen par value, where its order is paid. */
@RunWith(RobolectricTestRunner.class)
public class InputQbStoreInfoWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static MainWindowContainer open(State.User u) throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 38);
        final TextView count = (TextView) main.findViewById(R.id.textViewShowCount);
        assertTrue("the catalogue arrives", ShopOrderTestSupport.idleUntil(() -> "10".equals(count.getText().toString())));
        return main;
    }

    @Test
    public void theChosenParValueGoesOnToThePayHub() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13900000038");
        State.Account from = new State.Account();
        from.cardNo = "6222020200112233";
        from.balance = 50000;
        TestServer.get().state.accounts.put(from.cardNo, from);
        final MainWindowContainer main = open(u);
        AccountTestHelper.type(main, R.id.editTextGameAccount, "12345");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        // ten of the server's 1 Q币 at 1 yuan each: 10.00 yuan on the pay hub
        assertEquals("P1_1_Q币_10_直充_1_100_12345", AccountTestHelper.device().getStoreApplicationUserID());
        assertEquals("10.00", ((TextView) main.findViewById(R.id.textViewConfirmPayAmount)).getText().toString());
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 170));
        PayTestSupport.typePayPassword(main, "135790");
        Map<String, Object> order = TestServer.get().state.orders.stream().filter(x -> u.uin.equals(x.get("_uin"))).findFirst().get();
        assertTrue("the order is paid from the card", PayTestSupport.await(() -> "1".equals(order.get("state")) && from.balance == 49000));
        assertEquals("1000", order.get("amount"));
    }

    @Test
    public void anEmptyAccountStaysWithAMessage() throws Exception {
        final MainWindowContainer main = open(ShopOrderTestSupport.user("13900000039"));
        AccountTestHelper.type(main, R.id.editTextGameAccount, "");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        StartAppTest.collectText(d.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.toString().contains(main.getString(R.string.game_id_is_null)));
        assertEquals(38, TenpayStoreInfoWindowTest.top(main));
    }
}
