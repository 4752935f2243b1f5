package com.jalvotor.android.openpos.remaining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PayTestSupport;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.newland.cswiper.CSwiperController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** A card's balance (141 → ME10 reader 214 → PIN pad 149 with the server's pin key → 150). */
@RunWith(RobolectricTestRunner.class)
public class ChooseRemainingSumWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static MainWindowContainer swipeToPinPad() throws Exception {
        PayTestSupport.loggedIn(true);
        State.Account a = new State.Account();
        a.cardNo = CSwiperController.cardNumber;
        a.pin = "123456";
        a.balance = 54321;
        TestServer.get().state.accounts.put(a.cardNo, a);
        MainWindowContainer main = PayTestSupport.open(141);
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        main.findViewById(R.id.buttonSelectCardReadME10).performClick();
        assertTrue("the PIN pad opens after the swipe", PayTestSupport.await(() -> PayTestSupport.top(main) == 149));
        assertTrue("the pad takes the server's pin key", PayTestSupport.await(() -> PayTestSupport.device().pinKey.length() == 10));
        return main;
    }

    /** Types on the pad (149) once it shows, tapping the keys that show the PIN's digits, each on the screen, and confirms. */
    static void typePin(MainWindowContainer main, String pin) throws Exception {
        assertTrue(PayTestSupport.await(() -> main.findViewById(R.id.linearLayoutKeyPad).getVisibility() == View.VISIBLE));
        ReaderTestSupport.onScreen(main.findViewById(R.id.show_card_num));
        for (char d : pin.toCharArray()) {
            ReaderTestSupport.tap(ReaderTestSupport.key(main, d));
        }
        ReaderTestSupport.tap(main.findViewById(R.id.digitkeypad_ok));
        ReaderTestSupport.tap(main.findViewById(R.id.buttonPayAmount));
    }

    @Test
    public void theRightPinShowsTheCardsBalance() throws Exception {
        MainWindowContainer main = swipeToPinPad();
        typePin(main, "123456");
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 150));
        assertTrue(((TextView) main.findViewById(R.id.reamining)).getText().toString().contains("543.21"));
    }

    @Test
    public void aWrongPinStaysOnThePad() throws Exception {
        MainWindowContainer main = swipeToPinPad();
        typePin(main, "654321");
        PayTestSupport.await(() -> false);
        assertEquals(149, PayTestSupport.top(main));
    }
}
