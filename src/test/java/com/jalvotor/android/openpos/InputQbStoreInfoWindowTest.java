package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** A Q-coin top-up (window 38) loads the server's Q币 product and goes on to the pay hub (86) with the chosen par value, where its order is paid. */
@RunWith(RobolectricTestRunner.class)
public class InputQbStoreInfoWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static MainWindowContainer open(State.User u) throws Exception {
        return withCatalogue(ShopOrderTestSupport.openWindow(u.mobile, 38));
    }

    static MainWindowContainer withCatalogue(MainWindowContainer main) throws Exception {
        final TextView count = (TextView) main.findViewById(R.id.textViewShowCount);
        assertTrue("the catalogue arrives", ShopOrderTestSupport.idleUntil(() -> "10".equals(count.getText().toString())));
        return main;
    }

    /** The bank account of 500.00 behind the wallet user's card. */
    static State.Account card() throws Exception {
        State.Account from = new State.Account();
        from.cardNo = "6222020200112233";
        from.balance = 50000;
        TestServer.get().state.accounts.put(from.cardNo, from);
        return from;
    }

    @Test
    public void theChosenParValueGoesOnToThePayHub() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13900000038");
        State.Account from = card();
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

    /** After an order picked on the order tab (9, 32) is paid, a Q币 top-up opened from the home screen makes and pays its own order, the earlier one left as it was. */
    @Test
    public void aTopUpAfterAnOrderPaidFromTheOrderTabIsANewOrder() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13900000040");
        State.Account from = card();
        Map<String, Object> net = ShopOrderTestSupport.order(u, "9", "网购订单", "图书2本", "0");
        final MainWindowContainer tab = ShopOrderTestSupport.toPayHubFromOrderList(u.mobile);
        PayTestSupport.payBy(tab, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(tab) == 170));
        PayTestSupport.typePayPassword(tab, "135790");
        assertTrue("the tab's order is paid", PayTestSupport.await(() -> "1".equals(net.get("state")) && net.containsKey("_card") && from.balance == 49000));
        Map<String, Object> paid = new LinkedHashMap<>(net);

        ActivityUtil.startWindow(38, tab);
        final MainWindowContainer main = withCatalogue(Robolectric.buildActivity(MainWindowContainer.class, shadowOf(tab).getNextStartedActivity()).setup().get());
        AccountTestHelper.type(main, R.id.editTextGameAccount, "12345");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 170));
        PayTestSupport.typePayPassword(main, "135790");
        State st = TestServer.get().state;
        assertTrue("the Q币 order is made", PayTestSupport.await(() -> st.orders.stream().anyMatch(x -> u.uin.equals(x.get("_uin")) && x != net)));
        Map<String, Object> qb = st.orders.stream().filter(x -> u.uin.equals(x.get("_uin")) && x != net).findFirst().get();
        assertTrue("the Q币 order is paid from the card", PayTestSupport.await(() -> "1".equals(qb.get("state")) && from.balance == 48000));
        assertEquals("1000", qb.get("amount"));
        assertEquals(paid, net);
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
