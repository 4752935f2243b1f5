package com.jalvotor.android.openpos.cardreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PayTestSupport;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.newland.cswiper.CSwiperController;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.State;
import stub.server.TestServer;

/** The ME10 reader from the pay hub (86) and the reader choice (142): the reader is bound to the account, the card is read, the PIN is typed on the pad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the fonts' real measures: the pad's last row lines its keys up by their words' baselines
public class ReadCardME10WindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void swipingOnTheMe10BindsTheReaderAndOpensThePinPad() throws Exception {
        State.User u = PayTestSupport.loggedIn(true);
        PayTestSupport.order(1000);
        MainWindowContainer main = PayTestSupport.open(86);
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 142));
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        main.findViewById(R.id.buttonSelectCardReadME10).performClick();
        assertTrue("the PIN pad opens after the swipe", PayTestSupport.await(() -> PayTestSupport.top(main) == 144));
        Map<String, Object> b = TestServer.get().state.bindings.get(CSwiperController.ksn);
        assertEquals(u.uin, b.get("uin"));
        String shown = PayTestSupport.device().cardNum, no = CSwiperController.cardNumber;
        assertTrue(shown, shown.startsWith(no.substring(0, 6)) && shown.endsWith(no.substring(no.length() - 4)));

        // the PIN pad: its digit layout comes from the server's pin key; six digits lead on to the signature (183)
        ReaderTestSupport.typePin(main, "123456");
        assertEquals(183, PayTestSupport.top(main));
        assertTrue(PayTestSupport.device().payPassword.length() > 0);
    }
}
