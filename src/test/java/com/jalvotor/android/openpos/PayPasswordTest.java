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

/** O69: changing the pay password (125 → 179 → 132 → 178), and the old-password check it rests on; O70: resetting it. */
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

    /** O70: a user with a bound card resets the password through that card (128 → 177 → 181 → check code 8 → 132 → 178). */
    @Test
    public void aBoundCardAndItsCheckCodeResetThePassword() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800001281");
        State.Account a = CardBagAddCardWindowTest.account(u, (String) u.cards.get(0).get("card_id"));
        u.cards.get(0).put("bank_abbr", "ICBC");
        u.cards.get(0).put("bank_name", "Bank of Test");
        u.cards.get(0).put("card_type", "0");
        u.cards.get(0).put("quick_pay_flag", "1");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 163);
        ShopOrderTestSupport.click(main, R.id.buttonModifyCardPassword);
        ShopOrderTestSupport.idleUntil(() -> PayTestSupport.device().cardBagCardBankData.getBindBankList().size() > 0
                && PayTestSupport.device().seqBankCodesForCardBag != null);
        ShopOrderTestSupport.click(main, R.id.buttonFindPassword);
        assertEquals(128, PayTestSupport.top(main));
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.bankList);
        assertTrue(ShopOrderTestSupport.rows(list.getAdapter(), list).contains("Bank of Test"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(177, PayTestSupport.top(main));
        ((android.widget.EditText) main.findViewById(R.id.editTextInputCardNo)).setText(a.cardNo);
        ShopOrderTestSupport.click(main, R.id.buttonNext);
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

    @Test
    public void aWrongOldPasswordStaysWithTheServersMessage() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800001252");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 125);
        ShopOrderTestSupport.click(main, R.id.buttonMotifyPassword);
        ShadowDialog.reset();
        type(main, "111111");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(CommonUtils.md5Hex("135790"), u.bpayPasswd);
    }
}
