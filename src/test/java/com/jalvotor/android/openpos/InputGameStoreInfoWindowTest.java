package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.cardreader.AudioReaderPayTest;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.robolectric.AudioJackReader;
import stub.server.State;

/** A game top-up (window 10) loads the game list and the default game's XML, then goes on to the pay hub (86), where its order is made under the game and account. */
@RunWith(RobolectricTestRunner.class)
public class InputGameStoreInfoWindowTest {
    /** The reader is pulled out: its audio threads stop before the next test plugs another in. */
    @After
    public void pullOut() throws Exception {
        ReaderTestSupport.resetReader();
    }

    /** On 10, the default game (DNF点券, 3 units) for player7, 确认充值 tapped: the pay hub (86) opens. */
    static MainWindowContainer toPayHub(final MainWindowContainer main) throws Exception {
        final TextView count = (TextView) main.findViewById(R.id.textViewShowCount);
        assertTrue("the game's XML arrives", ShopOrderTestSupport.idleUntil(() -> "3".equals(count.getText().toString())));
        assertEquals("DNF点券", ((TextView) main.findViewById(R.id.textViewGameName)).getText().toString());
        AccountTestHelper.type(main, R.id.editTextGameAccount, "player7");
        assertTrue("确认充值 can be tapped", main.findViewById(R.id.buttonInputGameStoreInfo).isClickable());
        assertTrue("确认充值 is on the screen", AccountTestHelper.onScreen(main.findViewById(R.id.buttonInputGameStoreInfo)));
        ShopOrderTestSupport.click(main, R.id.buttonInputGameStoreInfo);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        return main;
    }

    @Test
    public void theDefaultGamesTopUpGoesOnToThePayHub() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000010");
        u.activated = "1";
        final MainWindowContainer main = toPayHub(ShopOrderTestSupport.openWindow(u.mobile, 10));
        assertEquals("P100_1_DNF点券_3_直充_1_100_player7__华北区_N1_一服_S1", AccountTestHelper.device().getStoreApplicationUserID());
        // three units at the sale price of 1 yuan: 3.00 yuan on the pay hub
        assertEquals(300, AccountTestHelper.device().getAmount());
        assertEquals("3.00", ((TextView) main.findViewById(R.id.textViewConfirmPayAmount)).getText().toString());
        // the order that paying by card makes reads its game in My orders (211) and its account in its detail (32)
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 142));
        ActivityUtil.startWindow(211, main);
        MainWindowContainer orders = Robolectric.buildActivity(MainWindowContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShopOrderTestSupport.click(orders, R.id.btnLifeAppOder);
        final ListView list = (ListView) orders.findViewById(R.id.lifeOderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.rows(list.getAdapter(), list).contains("游戏充值（DNF点券）")));
        list.performItemClick(null, 0, 0);
        assertEquals(32, TenpayStoreInfoWindowTest.top(orders));
        assertEquals("player7", ((TextView) orders.findViewById(R.id.textViewConfirmGoodsDetail)).getText().toString());
    }

    /** After a Q币 order made on 38 earlier in the process, 147's 再来一笔 after a game order paid by the reader opens the game top-up (10) again, not 38. */
    @Test
    public void reBuyAfterAGameOrderOpensTheGameTopUpAfterAQbOrder() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000011");
        u.activated = "1";
        u.selectedDeviceType = 240;
        AudioReaderPayTest.account();
        final MainWindowContainer qb = InputQbStoreInfoWindowTest.open(u);
        AccountTestHelper.type(qb, R.id.editTextGameAccount, "12345");
        ShopOrderTestSupport.click(qb, R.id.buttonInputGameStoreInfo);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(qb) == 86));

        ActivityUtil.startWindow(10, qb);
        final MainWindowContainer main = toPayHub(Robolectric.buildActivity(MainWindowContainer.class, shadowOf(qb).getNextStartedActivity()).setup().get());
        AudioJackReader.plugIn(230, "23000011");
        AudioJackReader.swipe(AudioReaderPayTest.TRACK, null);
        AudioReaderPayTest.payWith20Reader(main, "123456");
        assertEquals("3.00元 游戏充值（DNF点券）", ((TextView) main.findViewById(R.id.textViewConfirmConsumerAmount)).getText() + " "
                + ((TextView) main.findViewById(R.id.textViewConfirmGoodsName)).getText());
        ReaderTestSupport.tap(main.findViewById(R.id.buttonReBuy));
        assertEquals("再来一笔 opens the game top-up", 10, TenpayStoreInfoWindowTest.top(main));
    }
}
