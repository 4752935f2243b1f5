package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** O34: a game top-up (window 10) loads the game list and the default game's XML, then goes on to the pay hub (86). */
@RunWith(RobolectricTestRunner.class)
public class InputGameStoreInfoWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // another game before the default one (Robolectric's spinner reports setSelection(0) at once, the platform only on a change)
        TestServer.get().state.row("game_products", "code", "G00", "group", "C", "name", "Other game", "xml", State.map("order", "ACCOUNT"));
        TestServer.get().state.row("game_products", "code", "G01", "group", "D", "name", "DNF点券", "xml", State.map("order", "ACCOUNT",
                "parvalue_s", State.map("parvalue", Arrays.asList(State.map("name", "100 points", "id", "100", "productid", "P100", "saleprice", "9.5"))),
                "chargetype_s", State.map("chargetype", Arrays.asList(State.map("name", "direct", "id", "1", "buynumber_list", "3,6"))),
                "gamearea_s", State.map("gamearea", Arrays.asList(State.map("name", "North", "id", "N1",
                        "gamesrv_s", State.map("gamesrv", Arrays.asList(State.map("name", "Server 1", "id", "S1"))))))));
    }

    @Test
    public void theDefaultGamesTopUpGoesOnToThePayHub() throws Exception {
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000010").mobile, 10);
        final TextView count = (TextView) main.findViewById(R.id.textViewShowCount);
        assertTrue("the game's XML arrives", ShopOrderTestSupport.idleUntil(() -> "3".equals(count.getText().toString())));
        assertEquals("DNF点券", ((TextView) main.findViewById(R.id.textViewGameName)).getText().toString());
        AccountTestHelper.type(main, R.id.editTextGameAccount, "player7");
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals("P100_9.5_DNF点券_3_direct_1_100_player7__North_N1_Server 1_S1", AccountTestHelper.device().getStoreApplicationUserID());
        assertEquals(300, AccountTestHelper.device().getAmount());
    }
}
