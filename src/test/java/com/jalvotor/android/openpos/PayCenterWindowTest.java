package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** Pay by typed card number (185), holder data (181), confirm (23) and the SMS check code the bank sends. */
@RunWith(RobolectricTestRunner.class)
public class PayCenterWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The app's statics outlive the test: the pay hub sets the typed-number mode again each time. */
    @After
    public void leaveTypedCardMode() {
        PayCenterWindow.cardNoInputMode = false;
        com.ixdevo.android.leshua.Device.INSPECT_TYPE = 0;
    }

    private static void type(MainWindowContainer main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Opens a picker of the window and chooses the row with this text, as SelectChooseItemActivity answers. */
    static void pick(MainWindowContainer main, int button, String row) {
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(button).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        String[] rows = picker.getStringArrayExtra("dataArray");
        int i = java.util.Arrays.asList(rows).indexOf(row);
        assertTrue(row, i > 0);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("INDEX", i).putExtra("dataArray", rows));
    }

    /** A CMB credit card with 500 yuan on the stand-in server. */
    private static State.Account creditCard(State st) {
        State.Account a = new State.Account();
        a.cardNo = "545623" + st.digits(10);
        a.bank = "CMB";
        a.bankName = "招商银行";
        a.cardType = "2";
        a.mobile = "139" + st.digits(8);
        a.balance = 50000;
        st.accounts.put(a.cardNo, a);
        return a;
    }

    /** The pay hub (185) with the card's number typed and its bank and 信用卡 picked. */
    private static MainWindowContainer typedCard(State.Account a) throws Exception {
        PayCenterWindow.cardNoInputMode = true;
        MainWindowContainer main = open(185);
        type(main, R.id.editTextInputCardNo, a.cardNo);
        assertEquals(185, top(main));
        pick(main, R.id.buttonSelectBank, "招商银行");
        pick(main, R.id.buttonSelectCard, "信用卡");
        return main;
    }

    /** Fills the holder data window (181) for the card and goes on. */
    private static void typeHolder(MainWindowContainer main, State.Account a) {
        type(main, R.id.editTextInputName, "张三");
        type(main, R.id.editTextInputValidDate, "0930");
        type(main, R.id.editTextInputCVV, "123");
        type(main, R.id.editTextInputCardIdentity, "11010519491231002X");
        type(main, R.id.editTextInputMobile, a.mobile);
        main.findViewById(R.id.buttonNext).performClick();
    }

    @Test
    public void aTypedCardIsChargedAfterTheSmsCheckCode() throws Exception {
        State st = TestServer.get().state;
        loggedIn(true);
        order(1000);
        assertEquals(0, device().createUserNetPreordainOrder());
        assertEquals(0, device().queryBankConfig());
        State.Account a = creditCard(st);
        MainWindowContainer main = typedCard(a);
        assertFalse("a credit card hides the holder's rows", main.findViewById(R.id.editTextInputCardName).isShown());
        main.findViewById(R.id.buttonPay).performClick();
        assertTrue("the holder data window opens", await(() -> top(main) == 181));
        typeHolder(main, a);
        assertEquals(23, top(main));
        assertFalse("the check code waits for the bank", main.findViewById(R.id.editTextInputCheckCode).isShown());
        main.findViewById(R.id.buttonConfirmPay).performClick();
        Map<String, Object> o = st.order("pay_order_id", device().leshuaPayOrderId);
        assertTrue("the bank sends a check code", await(() -> "5".equals(o.get("state")) && st.checkCodes.containsKey(a.mobile)
                && main.findViewById(R.id.confirm_msg).getVisibility() == View.VISIBLE));
        type(main, R.id.editTextInputCheckCode, st.checkCodes.get(a.mobile).code);
        main.findViewById(R.id.buttonConfirmPay).performClick();
        assertTrue("the card is charged", await(() -> "1".equals(o.get("state"))));
        assertEquals(50000 - Long.parseLong((String) o.get("amount")), a.balance);
    }

    /** A mobile top-up (application 2) of 10 yuan shows the 2-yuan minimum fee in yuan when it is confirmed (23). */
    @Test
    public void aTopUpsFeeIsShownInYuanOnTheConfirmation() throws Exception {
        State st = TestServer.get().state;
        loggedIn(true);
        order(1000);
        device().setStoreApplicationID("2");
        assertEquals(0, device().createUserNetPreordainOrder());
        assertEquals(0, device().queryBankConfig());
        State.Account a = creditCard(st);
        MainWindowContainer main = typedCard(a);
        main.findViewById(R.id.buttonPay).performClick();
        assertTrue(await(() -> top(main) == 181));
        typeHolder(main, a);
        assertEquals(23, top(main));
        assertEquals("2.00元", ((TextView) main.findViewById(R.id.textViewConfirmFeeAmount)).getText().toString());
    }
}
