package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.jalvotor.android.openpos.cardreader.AudioReaderPayTest;
import com.jalvotor.android.openpos.device.ReaderTestSupport;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.robolectric.AudioJackReader;
import stub.server.State;
import stub.server.TestServer;

/** A web order paid by its Tenpay order id (window 21) is looked up at the server and goes on to the pay hub; after a paid net order, 乐刷订单 (167) pays its 乐Pass order as a new order. */
@RunWith(RobolectricTestRunner.class)
public class TenpayNetOrderWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The reader is pulled out: its audio threads stop before the next test plugs another in. */
    @After
    public void pullOut() throws Exception {
        ReaderTestSupport.resetReader();
    }

    static MainWindowContainer query(String user, String orderId) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(user).mobile, 21);
        AccountTestHelper.type(main, R.id.editTextInputOrderID, orderId);
        ShopOrderTestSupport.click(main, R.id.buttonTenpayNetOrder);
        return main;
    }

    @Test
    public void anUnpaidWebOrderGoesOnToThePayHub() throws Exception {
        State.User shop = ShopOrderTestSupport.user("13700000021");
        Map<String, Object> o = ShopOrderTestSupport.order(shop, "5", "网购订单", "图书2本", "0");
        o.put("merchant_order_id", "1200000000000021");
        o.put("amount", "1050");
        final MainWindowContainer main = query("13900000021", "1200000000000021");
        assertTrue("the order is found", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        assertEquals(o.get("pay_order_id"), AccountTestHelper.device().leshuaPayOrderId);
        assertEquals(1050, AccountTestHelper.device().getPayAmount());
    }

    @Test
    public void anUnknownOrderIdStays() throws Exception {
        final MainWindowContainer main = query("13900000022", "1200000000009999");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().error_msg.contains("没有该未支付订单")));
        assertEquals(21, TenpayStoreInfoWindowTest.top(main));
    }

    /** 147's 再来一笔 after a paid net order leads through 102 to 乐刷订单 (167): its 乐Pass order of 25.00 is paid as a new order, the earlier order left as it was. */
    @Test
    public void aLeshuaOrderAfterAPaidNetOrderIsPaidAsANewOrder() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000023");
        u.activated = "1";
        u.selectedDeviceType = 240;
        Map<String, Object> net = ShopOrderTestSupport.order(u, "9", "网购订单", "图书2本", "0");
        State.Account a = AudioReaderPayTest.account();
        MainWindowContainer main = ShopOrderTestSupport.toPayHubFromOrderList(u.mobile);
        AudioJackReader.plugIn(230, "23000023");
        AudioJackReader.swipe(AudioReaderPayTest.TRACK, null);
        AudioReaderPayTest.payWith20Reader(main, "123456");
        assertTrue("the net order's slip is signed", ShopOrderTestSupport.idleUntil(() -> net.get("_signature") != null));
        assertEquals("1", net.get("state"));
        Map<String, Object> paid = new LinkedHashMap<>(net);

        ReaderTestSupport.tap(main.findViewById(R.id.buttonReBuy));
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 102));
        ReaderTestSupport.tap(main.findViewById(R.id.buttonLeShuaNetOrder));
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 167));
        AccountTestHelper.typeOnScreen(main, R.id.editTextInputLeshuaNetOrderAccount, "张三");
        AccountTestHelper.typeOnScreen(main, R.id.editTextInputLeshuaNetOrderAmount, "25.00");
        AccountTestHelper.typeOnScreen(main, R.id.editTextInputLeshuaOrderId, "LP20230023");
        ReaderTestSupport.tap(main.findViewById(R.id.buttonLeshuaNetOrderNext));
        assertTrue(ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 86));
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue(PayTestSupport.await(() -> TenpayStoreInfoWindowTest.top(main) == 142));
        ReaderTestSupport.tap(main.findViewById(R.id.buttonSelectCardRead200));
        assertTrue("the PIN pad opens after the swipe", PayTestSupport.await(() -> TenpayStoreInfoWindowTest.top(main) == 144));
        ReaderTestSupport.typePin(main, "123456");
        AudioReaderPayTest.signAndPay(main);
        assertTrue("the result opens", PayTestSupport.await(() -> TenpayStoreInfoWindowTest.top(main) == 147));
        Map<String, Object> lepass = TestServer.get().state.orders.get(0);
        assertNotSame("a new order", net, lepass);
        assertEquals("1", lepass.get("state"));
        assertEquals("2500", lepass.get("product_amount"));
        assertEquals("2500", lepass.get("amount"));
        assertEquals(paid, net);
        assertEquals(50000 - 1000 - 2500, a.balance);
    }
}
