package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** O33: a Q-coin top-up (window 38) loads the catalogue from the server and goes on to the pay hub (86) with the chosen par value. */
@RunWith(RobolectricTestRunner.class)
public class InputQbStoreInfoWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get().state.row("game_products", "code", "QB01", "group", "Q", "name", "Q币", "xml", State.map("order", "ACCOUNT",
                "parvalue_s", State.map("parvalue", Arrays.asList(State.map("name", "10 Q币", "id", "10", "productid", "P10", "saleprice", "9.7",
                        "chargetype_s", State.map("chargetype", Arrays.asList(State.map("name", "直充", "id", "1", "buynumber_list", "2,5"))))))));
    }

    static MainWindowContainer open(String mobile) throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(mobile).mobile, 38);
        final TextView count = (TextView) main.findViewById(R.id.textViewShowCount);
        assertTrue("the catalogue arrives", ShopOrderTestSupport.idleUntil(() -> "2".equals(count.getText().toString())));
        return main;
    }

    @Test
    public void theChosenParValueGoesOnToThePayHub() throws Exception {
        final MainWindowContainer main = open("13900000038");
        AccountTestHelper.type(main, R.id.editTextGameAccount, "12345");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals("P10_9.7_Q币_2_直充_1_10_12345", AccountTestHelper.device().getStoreApplicationUserID());
        assertEquals(20, AccountTestHelper.device().getAmount());
    }

    @Test
    public void anEmptyAccountStaysWithAMessage() throws Exception {
        final MainWindowContainer main = open("13900000039");
        AccountTestHelper.type(main, R.id.editTextGameAccount, "");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        StartAppTest.collectText(d.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.toString().contains(main.getString(R.string.game_id_is_null)));
        assertEquals(38, TenpayStoreInfoWindowTest.top(main));
    }
}
