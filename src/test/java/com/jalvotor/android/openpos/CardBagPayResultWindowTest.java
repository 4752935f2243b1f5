package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** O28: the card-bag pay result (168) shows the payment and leads to "buy again" (back to the product's window) or the order centre (9). */
@RunWith(RobolectricTestRunner.class)
public class CardBagPayResultWindowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static MainWindowContainer paid() throws Exception {
        MainWindowContainer main = cardBagPad(new State.Account());
        typePayPassword(main, "123456");
        assertTrue(await(() -> top(main) == 168));
        return main;
    }

    @Test
    public void buyAgainReturnsToTheProductWindow() throws Exception {
        MainWindowContainer main = paid();
        assertEquals("返回继续操作", ((TextView) main.findViewById(R.id.buttonReBuy)).getText().toString());
        main.findViewById(R.id.buttonReBuy).performClick();
        assertEquals(1, top(main));
        assertTrue("the product window's own query ends", await(() -> main.progressDialog == null));
    }

    @Test
    public void theOrderCentreOpensInstead() throws Exception {
        MainWindowContainer main = paid();
        main.findViewById(R.id.buttonToOrderCenter).performClick();
        assertEquals(9, top(main));
        assertEquals(1, main.tabStack.size());
        assertTrue(await(() -> main.progressDialog == null));
    }
}
