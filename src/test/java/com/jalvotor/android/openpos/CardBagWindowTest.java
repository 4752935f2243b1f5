package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** O65: the card bag home (200) lists the wallet's cards; O66: adding a card checks the number first (131). */
@RunWith(RobolectricTestRunner.class)
public class CardBagWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theCardBagListsTheWalletsCards() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800002001");
        HashMap<String, Object> card = new HashMap<>(u.cards.get(0));
        card.put("bank_name", "Bank of Test");
        card.put("quick_pay_flag", "1");
        card.put("default_card", "1");
        card.put("card_type", "0");
        u.cards.set(0, card);
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 200);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> {
            ListView list = (ListView) main.findViewById(R.id.bankList);
            return list != null && ShopOrderTestSupport.rows(list.getAdapter(), list).contains("Bank of Test");
        }));
    }

    @Test
    public void aLongPressUnbindsTheCardAfterThePayPassword() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800001301");
        u.cards.get(0).put("quick_pay_flag", "1");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 200);
        ListView list = (ListView) main.findViewById(R.id.bankList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 && list.getChildCount() > 0));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonReturn).performClick();
        ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 161);
        assertEquals("the pay password comes first", 161, PayTestSupport.top(main));
        PayPasswordTest.type(main, "135790");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> "0".equals(u.cards.get(0).get("quick_pay_flag"))));
    }

    /** J67: the bag's second card opens its detail (130), whose top bar makes it the default card at the server and first in the bag. */
    @Test
    public void aCardsDetailMakesItTheDefault() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800001302");
        u.cards.get(0).putAll(State.map("bank_abbr", "ICBC", "bank_name", "Old Default Bank", "quick_pay_flag", "1", "default_card", "1"));
        u.cards.add(new HashMap<>(State.map("id", "2", "card_id", "6222020200114455", "bank_abbr", "ICBC", "bank_name", "New Default Bank",
                "quick_pay_flag", "1", "default_card", "0")));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 0);
        ListView list = (ListView) main.findViewById(R.id.bankList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        list.performItemClick(null, 1, 1);
        assertTrue("the detail opens", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 130));
        android.view.View setDefault = main.findViewById(R.id.topBar_right_bt1);
        assertTrue("the set-default button shows", setDefault.isShown());
        setDefault.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> "1".equals(u.cards.get(1).get("default_card")) && "0".equals(u.cards.get(0).get("default_card"))));
        ShopOrderTestSupport.idleUntil(() -> !setDefault.isShown()); // the server's answer (138) hides it
        main.findViewById(R.id.return_button).performClick();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 0 && main.findViewById(R.id.bankList) != null));
        ListView bag = (ListView) main.findViewById(R.id.bankList);
        String rows = ShopOrderTestSupport.rows(bag.getAdapter(), bag);
        assertTrue("the new default comes first: " + rows, rows.indexOf("New Default Bank") >= 0 && rows.indexOf("New Default Bank") < rows.indexOf("Old Default Bank"));
    }

    @Test
    public void aTooShortCardNumberIsNotSent() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800001311");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 131);
        ((EditText) main.findViewById(R.id.editTextInputCardNo)).setText("622202");
        ShadowDialog.reset();
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(131, PayTestSupport.top(main));
    }
}
