package com.jalvotor.android.reconstruct.activities.paytype;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static com.jalvotor.android.openpos.cardreader.AudioReaderPayTest.signAndPay;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.typePin;
import static com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OpenPos;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.newland.cswiper.CSwiperController;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** An order handed to the pay-type chooser (as the web pages and games do) is paid from the saved card through window 170, or with the card reader. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePayTypActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The reader bound to this test's user is free again for the next test's user. */
    @After
    public void unbindReader() throws Exception {
        TestServer.get().state.bindings.remove(CSwiperController.ksn);
    }

    /** A 10-yuan order made by the app on the server. */
    private static Map<String, Object> newOrder() throws Exception {
        order(1000);
        assertEquals(0, device().createUserNetPreordainOrder());
        return TestServer.get().state.orders.get(0);
    }

    /** The chooser opened on the order, as the web pages and games open it. */
    private static ChoosePayTypActivity chooser(Map<String, Object> o) {
        Intent order = new Intent(PosApplication.getInstance(), ChoosePayTypActivity.class)
                .putExtra("payOrderId", (String) o.get("pay_order_id")).putExtra("payAmount", (String) o.get("amount"));
        return Robolectric.buildActivity(ChoosePayTypActivity.class, order).setup().get();
    }

    @Test
    public void theSavedCardChoicePaysTheOrderThroughTheCardBagPad() throws Exception {
        State.Account a = new State.Account();
        savedCardUser(a);
        Map<String, Object> o = newOrder();
        ChoosePayTypActivity chooser = chooser(o);
        chooser.findViewById(R.id.layout_cardbag).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(170, next.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));

        Robolectric.buildActivity(OpenPos.class).setup();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, next).setup().get();
        typePayPassword(main, "123456");
        assertTrue(await(() -> top(main) == 168));
        assertEquals("1", o.get("state"));
        assertEquals(50000 - Long.parseLong((String) o.get("amount")), a.balance);
    }

    /** 刷卡器支付: the reader order (c) hands out the id of the order it pays; the ME10 card and its PIN pay it (147). */
    @Test
    public void theReaderChoicePaysTheOrder() throws Exception {
        loggedIn(true);
        Map<String, Object> o = newOrder();
        State.Account a = new State.Account();
        a.cardNo = CSwiperController.cardNumber;
        a.pin = "123456";
        a.balance = 50000;
        TestServer.get().state.accounts.put(a.cardNo, a);
        ChoosePayTypActivity chooser = chooser(o);
        while (shadowOf(chooser).getNextStartedActivityForResult() != null) { }
        chooser.findViewById(R.id.layout_swipe).performClick();
        assertTrue(await(() -> shadowOf(chooser).peekNextStartedActivityForResult() != null));
        Intent next = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(142, next.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));

        Robolectric.buildActivity(OpenPos.class).setup();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, next).setup().get();
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        main.findViewById(R.id.buttonSelectCardReadME10).performClick();
        assertTrue("the PIN pad opens after the swipe", await(() -> top(main) == 144));
        typePin(main, "123456");
        signAndPay(main);
        assertTrue("the result opens", await(() -> top(main) == 147));
        assertEquals("1", o.get("state"));
        assertEquals(50000 - Long.parseLong((String) o.get("amount")), a.balance);
        assertTrue("the slip is signed under the reader order", await(() -> o.get("_signature") != null));
    }

    /** 微信支付 without WeChat installed: the pay data (a JSON string) is read, the user told, and the channel order released (M). */
    @Test
    public void theWeChatChoiceWithoutWeChatSaysSoAndReleasesTheOrder() throws Exception {
        loggedIn(true);
        Map<String, Object> o = newOrder();
        ChoosePayTypActivity chooser = chooser(o);
        chooser.findViewById(R.id.layout_wechat).performClick();
        assertTrue(await(() -> "您还未安装微信".equals(toast())));
        assertTrue(await(() -> o.get("_channel") != null && "0".equals(o.get("state"))));
    }
}
