package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;

import stub.server.State;
import stub.server.TestServer;

/** Binding a bank card from the card bag (200 → 131, or 133 for a card kept unbound → 181 → check code 8); then the pay password (132 → 178). */
@RunWith(RobolectricTestRunner.class)
public class CardBagAddCardWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** Picks row of the chooser that the button opens (the bank and card type pickers). */
    public static void pick(MainWindowContainer main, int button, int row) {
        ShopOrderTestSupport.click(main, button);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        SelectChooseItemActivity a = Robolectric.buildActivity(SelectChooseItemActivity.class, chooser).setup().get();
        ListView list = (ListView) a.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, shadowOf(a).getResultIntent());
    }

    /** The bank's ICBC debit account behind the card number, held by the user. */
    public static State.Account account(State.User u, String cardNo) throws Exception {
        State.Account a = new State.Account();
        a.cardNo = cardNo;
        a.bank = "ICBC";
        a.bankName = "中国工商银行";
        a.cardType = "0";
        a.mobile = u.mobile;
        a.holder = "张三";
        TestServer.get().state.accounts.put(a.cardNo, a);
        return a;
    }

    /** A user without cards types the card on 131, picks its bank and type, and its holder data on 181, up to the check code window. */
    static MainWindowContainer cardUpToCheckCode(State.User u, State.Account a) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 200);
        assertTrue("the bank config arrives", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.device().seqBankCodesForCardBag != null
                && main.findViewById(R.id.buttonNoCardAddCardBag).isShown()));
        ShopOrderTestSupport.click(main, R.id.buttonNoCardAddCardBag);
        assertEquals(131, PayTestSupport.top(main));
        cardNumber(main, a);
        return holderUpToCheckCode(main, u, a);
    }

    static MainWindowContainer holderUpToCheckCode(MainWindowContainer main, State.User u, State.Account a) throws Exception {
        holder(main, u, a, "110101199001011237");
        assertTrue("the bank sends a check code", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 8));
        return main;
    }

    /** The holder window (181) filled with the account's holder and mobile and this ID, then 下一步. */
    public static void holder(MainWindowContainer main, State.User u, State.Account a, String id) throws Exception {
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 181));
        ((EditText) main.findViewById(R.id.editTextInputName)).setText(a.holder);
        ((EditText) main.findViewById(R.id.editTextInputCardIdentity)).setText(id);
        ((EditText) main.findViewById(R.id.editTextInputMobile)).setText(u.mobile);
        ShopOrderTestSupport.click(main, R.id.buttonNext);
    }

    static MainWindowContainer bindCard(State.User u, State.Account a) throws Exception {
        MainWindowContainer main = cardUpToCheckCode(u, a);
        ((EditText) main.findViewById(R.id.editTextInputCheckCode)).setText(TestServer.get().state.checkCodes.get(u.mobile).code);
        ShopOrderTestSupport.click(main, R.id.buttonCheckCodeOK);
        assertTrue("the card joins the wallet", ShopOrderTestSupport.idleUntil(() -> !u.cards.isEmpty()));
        return main;
    }

    @Test
    public void theCheckCodeBindsTheCard() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800001331");
        State.Account a = account(u, "6222020200113344");
        bindCard(u, a);
        assertEquals(a.cardNo, u.cards.get(0).get("card_id"));
        assertEquals("ICBC", u.cards.get(0).get("bank_abbr"));
    }

    @Test
    public void aWrongCheckCodeBindsNothing() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800001332");
        State.Account a = account(u, "6222020200113355");
        MainWindowContainer main = cardUpToCheckCode(u, a);
        // A debit card's code (payType 4) offers no resend: its row hides 重新获取验证码 with it.
        assertTrue(main.findViewById(R.id.editTextInputCheckCode).isShown());
        assertFalse(main.findViewById(R.id.buttonCheckCodeFail).isShown());
        String code = TestServer.get().state.checkCodes.get(u.mobile).code;
        ((EditText) main.findViewById(R.id.editTextInputCheckCode)).setText(code.equals("000000") ? "111111" : "000000");
        ShadowDialog.reset();
        ShopOrderTestSupport.click(main, R.id.buttonCheckCodeOK);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue(u.cards.isEmpty());
    }

    /** After the bind the pending pay-password window takes the password twice and the server keeps it. */
    @Test
    public void theBoundCardOpensThePayPasswordWhichTheServerKeeps() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800001321");
        State.Account a = account(u, "6222020200113366");
        MainWindowContainer main = bindCard(u, a);
        assertTrue("the pay password window follows", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 132));
        PayPasswordTest.type(main, "246801");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 178));
        PayPasswordTest.type(main, "246801");
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> CommonUtils.md5Hex("246801").equalsIgnoreCase(u.bpayPasswd)));
    }

    @Test
    public void aDifferentConfirmationGoesBackAndSetsNothing() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800001322");
        State.Account a = account(u, "6222020200113377");
        MainWindowContainer main = bindCard(u, a);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 132));
        PayPasswordTest.type(main, "246801");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 178));
        PayPasswordTest.type(main, "246802");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 132));
        android.widget.TextView notSame = (android.widget.TextView) main.findViewById(R.id.textViewPasswordNotSame);
        assertTrue(notSame.isShown() && notSame.getText().length() > 0);
        assertEquals("", u.bpayPasswd);
    }

    /** A card kept in the wallet but not bound is offered on 133 and bound with its check code. */
    @Test
    public void aNotBoundCardOfTheWalletIsBoundFromTheList() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800001333");
        State.Account a = account(u, "6222020200113388");
        a.bank = "ICBC";
        a.cardType = "0";
        a.mobile = u.mobile;
        a.holder = "王五";
        TestServer.get().state.accounts.put(a.cardNo, a);
        u.cards.add(State.map("id", "7", "card_id", a.cardNo, "bank_abbr", "ICBC", "bank_name", "中国工商银行", "card_type", "0",
                "quick_pay_flag", "0", "default_card", "0"));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 200);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.device().seqBankCodesForCardBag != null
                && PayTestSupport.device().cardBagCardBankData.getNotBindBankList().size() == 1));
        ShopOrderTestSupport.click(main, R.id.buttonNoCardAddCardBag);
        assertEquals(133, PayTestSupport.top(main));
        ListView list = (ListView) main.findViewById(R.id.bankList);
        assertTrue(ShopOrderTestSupport.rows(list.getAdapter(), list).contains("中国工商银行"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(131, PayTestSupport.top(main));
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        holderUpToCheckCode(main, u, a);
        ((EditText) main.findViewById(R.id.editTextInputCheckCode)).setText(TestServer.get().state.checkCodes.get(u.mobile).code);
        ShopOrderTestSupport.click(main, R.id.buttonCheckCodeOK);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> "1".equals(u.cards.get(0).get("quick_pay_flag"))));
    }

    /** J66: the card bag of the My tab adds a card through 131, 181 and the check code 8 up to the pay password 132. */
    @Test
    public void theMyTabsCardBagAddsACardUpToThePayPassword() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13800001341");
        State.User u = TestServer.get().state.users.get("13800001341");
        State.Account a = account(u, "6222020200113399");
        CardBagActivity bag = addFromTheCardBag(home).get();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, HomeTestSupport.next(bag)).setup().get();
        assertEquals(131, PayTestSupport.top(main));
        addCard(main, u, a);
        assertTrue("the pay password window follows", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 132));
        assertEquals(a.cardNo, u.cards.get(0).get("card_id"));
    }

    /** The My tab's 卡包 opened from home (its bank codes loaded) and its 添加 tapped. */
    private static ActivityController<CardBagActivity> addFromTheCardBag(HomePageActivity home) throws Exception {
        home.findViewById(R.id.ll_card_bag).performClick();
        ActivityController<CardBagActivity> bag = Robolectric.buildActivity(CardBagActivity.class, HomeTestSupport.next(home)).setup();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.device().seqBankCodesForCardBag != null));
        bag.get().findViewById(R.id.ll_add).performClick();
        return bag;
    }

    /** J28: a user with a pay password and 5 乐贝 from elsewhere adds a card in the My tab's card bag (161, 131, 181, 8); the bag's bind dialog gives no 乐贝 for it. */
    @Test
    public void aCardAddedInTheCardBagEarnsNoPoints() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800001342");
        u.bpayPasswd = CommonUtils.md5Hex("135790");
        u.bpayPasswdSet = "1";
        u.points = 5;
        HomePageActivity home = HomeTestSupport.loggedInHome(u);
        State.Account a = account(u, "6222020200113400");
        ActivityController<CardBagActivity> bag = addFromTheCardBag(home);
        MainWindowContainer login = Robolectric.buildActivity(MainWindowContainer.class, HomeTestSupport.next(bag.get())).setup().get();
        assertEquals(161, PayTestSupport.top(login));
        PayTestSupport.typePayPassword(login, "135790");
        bag.pause().newIntent(HomeTestSupport.next(login)).resume();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, HomeTestSupport.next(bag.get())).setup().get();
        assertEquals(131, PayTestSupport.top(main));
        addCard(main, u, a);
        assertTrue("the bag's bind dialog shows", ShopOrderTestSupport.idleUntil(() -> ReaderTestSupport.dialogText().contains("乐贝")));
        String shown = ReaderTestSupport.dialogText();
        assertTrue(shown, shown.contains(main.getString(R.string.bind_success_hint2)));
    }

    /** On 131: the card number, its bank and type, then 下一步. */
    static void cardNumber(MainWindowContainer main, State.Account a) {
        ((EditText) main.findViewById(R.id.editTextInputCardNo)).setText(a.cardNo);
        pick(main, R.id.buttonSelectBank, 0);
        pick(main, R.id.buttonSelectCard, 0);
        ShopOrderTestSupport.click(main, R.id.buttonNext);
    }

    /** On 131: the card number, its bank and type, the holder data (181) and the bank's check code (8). */
    static void addCard(MainWindowContainer main, State.User u, State.Account a) throws Exception {
        cardNumber(main, a);
        holderUpToCheckCode(main, u, a);
        ((EditText) main.findViewById(R.id.editTextInputCheckCode)).setText(TestServer.get().state.checkCodes.get(u.mobile).code);
        ShopOrderTestSupport.click(main, R.id.buttonCheckCodeOK);
    }
}
