package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** Pay from the saved wallet card with the pay password (170) from the pay hub (86); the result is 168. */
@RunWith(RobolectricTestRunner.class)
public class CardBagPayLoginWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theRightPayPasswordPaysFromTheSavedCard() throws Exception {
        State.Account a = new State.Account();
        MainWindowContainer main = cardBagPad(a);
        typePayPassword(main, "123456");
        assertTrue("the card-bag result opens", await(() -> top(main) == 168));
        Map<String, Object> o = TestServer.get().state.orders.get(0);
        assertEquals("1", o.get("state"));
        assertEquals("6", o.get("pay_type"));
        assertEquals(50000 - Long.parseLong((String) o.get("amount")), a.balance);
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingIsPaid() throws Exception {
        State.Account a = new State.Account();
        MainWindowContainer main = cardBagPad(a);
        typePayPassword(main, "98765");
        android.view.View box = main.findViewById(R.id.password5);
        assertTrue("the fifth digit typed is marked on the screen", AccountTestHelper.onScreen(box));
        typePayPassword(main, "4");
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(170, top(main));
        assertEquals("0", TestServer.get().state.orders.get(0).get("state"));
        assertEquals(50000, a.balance);
    }

    /** The pad's other-card list (193): the add-card button at its foot starts the add-card step (161). */
    @Test
    public void theOtherCardListsAddButtonOpensTheAddCardStep() throws Exception {
        MainWindowContainer main = cardBagPad(new State.Account());
        main.findViewById(R.id.layoutSelectOtherCard).performClick();
        assertTrue(await(() -> top(main) == 193 && main.findViewById(R.id.buttonAdd) != null));
        main.findViewById(R.id.buttonAdd).performClick();
        assertEquals(161, top(main));
    }

    /** On the pad (170) 选择其他卡, the amount and the card line are on the screen; a card picked on the other-card list (193) pays, and the result (168) shows its type. */
    @Test
    public void aCardPickedOnTheOtherCardListPaysAndTheResultShowsItsType() throws Exception {
        MainWindowContainer main = cardBagPad(new State.Account());
        for (int id : new int[] { R.id.layoutSelectOtherCard, R.id.textViewConfirmAmount, R.id.textViewConfirmAmountMsg }) {
            assertTrue(main.getResources().getResourceEntryName(id) + " is on the screen", AccountTestHelper.onScreen(main.findViewById(id)));
        }
        main.findViewById(R.id.layoutSelectOtherCard).performClick();
        assertTrue(await(() -> top(main) == 193 && ((android.widget.ListView) main.findViewById(R.id.bankList)).getCount() > 0));
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.bankList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(await(() -> top(main) == 170));
        typePayPassword(main, "123456");
        assertTrue(await(() -> top(main) == 168));
        assertEquals("the saved card's type (2)", "信用卡", ((android.widget.TextView) main.findViewById(R.id.textViewConfirmCardTypeName)).getText().toString());
    }

    /** The other-card list's top bar (193) shows 添加, which starts the add-card step (161). */
    @Test
    public void theOtherCardListsTopBarAddOpensTheAddCardStep() throws Exception {
        MainWindowContainer main = cardBagPad(new State.Account());
        main.findViewById(R.id.layoutSelectOtherCard).performClick();
        assertTrue(await(() -> top(main) == 193));
        android.widget.TextView add = (android.widget.TextView) main.findViewById(R.id.topBar).findViewById(R.id.topBar_right_bt1);
        assertTrue("the top bar shows 添加", AccountTestHelper.onScreen(add) && "添加".contentEquals(add.getText()));
        add.performClick();
        assertEquals(161, top(main));
    }

    /** A pay password reset left at its card (125 → 128 → 177) does not turn the next card-bag payment into a reset: it ends on its result (168). */
    @Test
    public void aResetLeftAtTheCardStillEndsThePaymentOnItsResult() throws Exception {
        MainWindowContainer reset = PayPasswordTest.passwordManager(PayPasswordTest.boundCardUser("13800001701"), R.id.buttonFindPassword);
        assertTrue(await(() -> top(reset) == 128));
        android.widget.ListView list = (android.widget.ListView) reset.findViewById(R.id.bankList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(177, top(reset));
        MainWindowContainer main = cardBagPad(new State.Account());
        typePayPassword(main, "123456");
        assertTrue("the card-bag result opens", await(() -> top(main) == 168));
    }
}
