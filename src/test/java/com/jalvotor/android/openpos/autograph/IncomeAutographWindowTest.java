package com.jalvotor.android.openpos.autograph;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.sign;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PayTestSupport;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.newland.cswiper.CSwiperController;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** The end of a card-reader payment: the holder signs (183), confirms (184), the slip signature is sent (195), the payment (232), the result (147). */
@RunWith(RobolectricTestRunner.class)
public class IncomeAutographWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The server and the app's device outlive the test: the reader is unbound again for the next test's user. */
    @After
    public void unbindReader() throws Exception {
        TestServer.get().state.bindings.remove(CSwiperController.ksn);
        device().bindME10 = null;
    }

    /** Swipes the ME10 card (the reader is bound to this user) from the pay hub and types the PIN: the signature window (183) is on top. */
    private static MainWindowContainer swipeAndTypePin(String pin) throws Exception {
        MainWindowContainer main = open(86);
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue(await(() -> top(main) == 142));
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        main.findViewById(R.id.buttonSelectCardReadME10).performClick();
        assertTrue(await(() -> top(main) == 144));
        typePin(main, pin);
        assertEquals(183, top(main));
        return main;
    }

    private static State.Account account(String pin, long balance) throws Exception {
        State.Account a = new State.Account();
        a.cardNo = CSwiperController.cardNumber;
        a.pin = pin;
        a.bankName = "招商银行";
        a.cardType = "2";
        a.balance = balance;
        TestServer.get().state.accounts.put(a.cardNo, a);
        return a;
    }

    @Test
    public void aSignedSlipIsSentThenTheCardIsChargedAndTheResultShown() throws Exception {
        State.User u = loggedIn(true);
        order(1000);
        State.Account a = account("123456", 50000);
        MainWindowContainer main = swipeAndTypePin("123456");
        sign(main, 40);
        main.findViewById(R.id.btnTransform).performClick();
        assertEquals(184, top(main));
        for (int id : new int[] { R.id.topBar, R.id.autographView, R.id.btnReturn, R.id.tvAmount, R.id.tvCard }) {
            ReaderTestSupport.onScreen(main.findViewById(id));
        }
        ReaderTestSupport.tap(main.findViewById(R.id.btnConfirm));
        assertTrue("the result opens", await(() -> top(main) == 147));
        Map<String, Object> o = TestServer.get().state.orders.get(0);
        assertEquals("1", o.get("state"));
        assertTrue(String.valueOf(o.get("_signature")).length() > 0);
        assertEquals(50000 - Long.parseLong((String) o.get("amount")), a.balance);
        assertEquals("信用卡", ((TextView) main.findViewById(R.id.textViewConfirmCardTypeName)).getText().toString());
    }

    /** A scribble of 30 points or less is refused; a PIN the bank does not hold fails the payment and leaves the order unpaid. */
    @Test
    public void aTooShortSignatureAndAWrongPinAreRefused() throws Exception {
        loggedIn(true);
        order(1000);
        State.Account a = account("654321", 50000);
        MainWindowContainer main = swipeAndTypePin("123456");
        sign(main, 20);
        main.findViewById(R.id.btnTransform).performClick();
        assertEquals(183, top(main));
        main.findViewById(R.id.btnClear).performClick();
        sign(main, 40);
        main.findViewById(R.id.btnTransform).performClick();
        main.findViewById(R.id.btnConfirm).performClick();
        assertTrue(await(() -> "3004".equals(device().error_code)));
        assertEquals(184, top(main));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", TestServer.get().state.orders.get(0).get("state"));
        assertEquals(50000, a.balance);
    }
}
