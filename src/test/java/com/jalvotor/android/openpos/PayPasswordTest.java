package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** Changing the pay password (125 → 179 → 132 → 178), and the old-password check it rests on; resetting it. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    private static final int[] KEYS = {R.id.buttonKey0, R.id.buttonKey1, R.id.buttonKey2, R.id.buttonKey3, R.id.buttonKey4,
            R.id.buttonKey5, R.id.buttonKey6, R.id.buttonKey7, R.id.buttonKey8, R.id.buttonKey9};

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static void type(MainWindowContainer main, String digits) {
        for (char c : digits.toCharArray()) {
            ShopOrderTestSupport.click(main, KEYS[c - '0']);
        }
    }

    @Test
    public void theOldPasswordOpensTheNewOneWhichTheServerKeeps() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800001251");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 125);
        ShopOrderTestSupport.click(main, R.id.buttonMotifyPassword);
        type(main, "135790");
        assertTrue("the old password is accepted", ShopOrderTestSupport.idleUntil(() -> main.findViewById(R.id.textViewConfirmMsg) != null
                && "设置支付密码".equals(((android.widget.TextView) main.findViewById(R.id.topBar_tv)).getText().toString())));
        type(main, "246801");
        type(main, "246801");
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> CommonUtils.md5Hex("246801").equalsIgnoreCase(u.bpayPasswd)));
    }

    /** A wallet user (pay password 135790) whose card is bound for quick pay at the bank's account. */
    static State.User boundCardUser(String mobile) throws Exception {
        State.User u = RegainInitWindowTest.walletUser(mobile);
        CardBagAddCardWindowTest.account(u, (String) u.cards.get(0).get("card_id"));
        u.cards.get(0).put("bank_abbr", "ICBC");
        u.cards.get(0).put("bank_name", "中国工商银行");
        u.cards.get(0).put("card_type", "0");
        u.cards.get(0).put("quick_pay_flag", "1");
        u.cards.get(0).put("card_holder_id", "110101199001011237");
        return u;
    }

    /** From the card list of the reset (128): the card, its number (177), holder (181, the ID prefilled from the card; another is refused) and check code (8), then the new password twice (132, 178). */
    static void resetThroughTheCard(MainWindowContainer main, State.User u) throws Exception {
        State.Account a = TestServer.get().state.accounts.get(u.cards.get(0).get("card_id"));
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 128));
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.bankList);
        assertTrue(ShopOrderTestSupport.rows(list.getAdapter(), list).contains("中国工商银行"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(177, PayTestSupport.top(main));
        ((android.widget.EditText) main.findViewById(R.id.editTextInputCardNo)).setText(a.cardNo);
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 181));
        assertEquals("the holder's ID", "110101199001011237", ((android.widget.EditText) main.findViewById(R.id.editTextInputCardIdentity)).getText().toString());
        ShadowDialog.reset();
        CardBagAddCardWindowTest.holder(main, u, a, "110101199001011200");
        assertTrue("another holder's ID is refused", ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.jalvotor.android.widget.CommonDialog
                && ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_msg_line)).getText().toString().startsWith("找回支付密码失败")));
        ShadowDialog.getLatestDialog().dismiss();
        CardBagAddCardWindowTest.holderUpToCheckCode(main, u, a);
        ((android.widget.EditText) main.findViewById(R.id.editTextInputCheckCode)).setText(TestServer.get().state.checkCodes.get(u.mobile).code);
        ShopOrderTestSupport.click(main, R.id.buttonCheckCodeOK);
        assertTrue("the card's check code opens the new password", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 132));
        type(main, "246801");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 178));
        type(main, "246801");
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> CommonUtils.md5Hex("246801").equalsIgnoreCase(u.bpayPasswd)));
    }

    /** The pay settings (163) open the pay password manager (125); once the wallet has arrived, its button. */
    static MainWindowContainer passwordManager(State.User u, int button) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 163);
        ShopOrderTestSupport.click(main, R.id.buttonModifyCardPassword);
        ShopOrderTestSupport.idleUntil(() -> PayTestSupport.device().cardBagCardBankData.getBindBankList().size() > 0
                && PayTestSupport.device().seqBankCodesForCardBag != null);
        ShopOrderTestSupport.click(main, button);
        return main;
    }

    /** A user with a bound card resets the password through that card (125 → 128 → 177 → 181 → check code 8 → 132 → 178). */
    @Test
    public void aBoundCardAndItsCheckCodeResetThePassword() throws Exception {
        State.User u = boundCardUser("13800001281");
        resetThroughTheCard(passwordManager(u, R.id.buttonFindPassword), u);
    }

    /** On the card's number (177) of the reset, leaving the bank chooser with the back key (no result) keeps the window. */
    @Test
    public void backFromTheBankChooserKeepsTheCardNumber() throws Exception {
        State.User u = boundCardUser("13800001283");
        MainWindowContainer main = passwordManager(u, R.id.buttonFindPassword);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.top(main) == 128));
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.bankList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(177, PayTestSupport.top(main));
        ShopOrderTestSupport.click(main, R.id.buttonSelectBank);
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SelectChooseItemActivity.class.getName(), chooser.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(main).receiveResult(chooser, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(177, PayTestSupport.top(main));
    }

    /** J70: a wrong old password (179) is refused and offers "forgot", which resets the password through the card. */
    @Test
    public void aWrongOldPasswordOffersToResetIt() throws Exception {
        State.User u = boundCardUser("13800001252");
        MainWindowContainer main = passwordManager(u, R.id.buttonMotifyPassword);
        ShadowDialog.reset();
        type(main, "111111");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null));
        assertEquals(CommonUtils.md5Hex("135790"), u.bpayPasswd);
        android.widget.Button forgot = (android.widget.Button) ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk);
        assertEquals("忘记支付密码", forgot.getText().toString());
        forgot.performClick();
        resetThroughTheCard(main, u);
    }

    /** J70: adding a card in the card bag asks for the pay password (161); a wrong one offers "forgot", which resets it through the card. */
    @Test
    public void theCardBagsPayPasswordOffersToResetIt() throws Exception {
        State.User u = boundCardUser("13800001611");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 200);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> PayTestSupport.device().seqBankCodesForCardBag != null
                && PayTestSupport.device().cardBagCardBankData.getBindBankList().size() == 1));
        ShopOrderTestSupport.click(main, R.id.buttonAdd);
        assertEquals(161, PayTestSupport.top(main));
        ShadowDialog.reset();
        type(main, "111111");
        // the wrong password's dialog, not the wait dialog that may show before it
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        resetThroughTheCard(main, u);
    }
}
