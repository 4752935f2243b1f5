package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalvotor.android.openpos.device.ReaderTestSupport;

import stub.server.State;
import stub.server.TestServer;

/** The card bag home (200) lists the wallet's cards; adding a card checks the number first (131). */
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
        card.put("bank_name", "中国工商银行");
        card.put("quick_pay_flag", "1");
        card.put("default_card", "1");
        card.put("card_type", "0");
        u.cards.set(0, card);
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 200);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> {
            ListView list = (ListView) main.findViewById(R.id.bankList);
            return list != null && ShopOrderTestSupport.rows(list.getAdapter(), list).contains("中国工商银行");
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
        u.cards.get(0).putAll(State.map("bank_abbr", "ICBC", "bank_name", "交通银行", "quick_pay_flag", "1", "default_card", "1"));
        u.cards.add(new HashMap<>(State.map("id", "2", "card_id", "6222020200114455", "bank_abbr", "ICBC", "bank_name", "中信银行",
                "quick_pay_flag", "1", "default_card", "0")));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 0);
        ListView list = (ListView) main.findViewById(R.id.bankList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        list.performItemClick(null, 1, 1);
        assertTrue("the detail opens", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 130));
        TextView cardId = (TextView) main.findViewById(R.id.textViewCardId);
        assertTrue("the card shows", ShopOrderTestSupport.idleUntil(() -> "622202******4455".contentEquals(cardId.getText()) && cardId.isShown() && cardId.getGlobalVisibleRect(new android.graphics.Rect())));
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
        assertTrue("the new default comes first: " + rows, rows.indexOf("中信银行") >= 0 && rows.indexOf("中信银行") < rows.indexOf("交通银行"));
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

    /** A coupon claimed through the coupon tab's add button (city page 138, coupon 120) is listed there; a long press and the confirm take it out there and on the server. */
    @Test
    public void aClaimedCouponIsListedAndALongPressRemovesIt() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800002004");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 200);
        ShopOrderTestSupport.click(main, R.id.cardButton);
        ListView list = (ListView) main.findViewById(R.id.cardList);
        ShopOrderTestSupport.idleUntil(() -> list.findViewById(R.id.buttonAdd) != null);
        list.findViewById(R.id.buttonAdd).performClick();
        assertTrue("the city page opens", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 138));
        TextView hot = (TextView) main.findViewById(R.id.textViewHot1);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> "街角咖啡".contentEquals(hot.getText())));
        ShopOrderTestSupport.click(main, R.id.buttonhot1);
        assertTrue("its coupon opens", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 120));
        ShadowDialog.reset();
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        assertTrue("the coupon is claimed", ShopOrderTestSupport.idleUntil(() -> ReaderTestSupport.dialogText().contains(main.getString(R.string.add_coupon_success))
                && TestServer.get().state.rows("user_coupons").stream().anyMatch(c -> u.uin.equals(c.get("uid")))));
        ShadowDialog.getLatestDialog().dismiss();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue("the card bag lists the claimed coupon", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 200
                && ShopOrderTestSupport.rows(((ListView) main.findViewById(R.id.cardList)).getAdapter(), main.findViewById(R.id.cardList)).contains("立减2元")));
        ListView coupons = (ListView) main.findViewById(R.id.cardList);
        coupons.getOnItemLongClickListener().onItemLongClick(coupons, null, 1, 1); // row 0 is the e-member card
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonReturn).performClick();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TestServer.get().state.rows("user_coupons").stream().anyMatch(c -> u.uin.equals(c.get("uid")) && "4".equals(c.get("status")))
                && !ShopOrderTestSupport.rows(coupons.getAdapter(), coupons).contains("立减2元")));
    }
}
