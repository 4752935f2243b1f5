package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.BitmapUtil;

import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** The order history (window 211) lists each of the user's orders once; an unpaid one is paid from its detail (32). */
@RunWith(RobolectricTestRunner.class)
public class MyOrderWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** A mobile top-up (window 3) left unpaid on the card bag's pad (170): the server makes its order. */
    private static MainWindowContainer topUpOnThePad(State.User u) throws Exception {
        u.cards.get(0).put("quick_pay_flag", "1");
        State.Account from = new State.Account();
        from.cardNo = "6222020200112233";
        from.balance = 50000;
        server.state.accounts.put(from.cardNo, from);
        MainWindowContainer topUp = ShopOrderTestSupport.openWindow(u.mobile, 3);
        assertTrue("the price list arrives", ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().telCouponsList.size() == 3));
        AccountTestHelper.type(topUp, R.id.editTextInputMobile, "13812345678");
        AccountTestHelper.type(topUp, R.id.editTextInputConfirmMobile, "13812345678");
        ShopOrderTestSupport.click(topUp, R.id.buttonInputMobileStoreInfo);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(topUp) == 86));
        PayTestSupport.payBy(topUp, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(topUp) == 170));
        return topUp;
    }

    @Test
    public void theHistoryListsTheUsersOrders() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13900000211");
        MainWindowContainer topUp = topUpOnThePad(u);
        State.Account from = server.state.accounts.get("6222020200112233");
        Map<String, Object> order = server.state.orders.stream().filter(x -> u.uin.equals(x.get("_uin"))).findFirst().get();
        ActivityUtil.startWindow(211, topUp);
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, shadowOf(topUp).getNextStartedActivity()).setup().get();
        ShopOrderTestSupport.click(main, R.id.btnLifeAppOder);
        final ListView list = (ListView) main.findViewById(R.id.lifeOderList);
        assertTrue("both servers' orders arrive", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1
                && ShopOrderTestSupport.rows(list.getAdapter(), list).contains(main.getString(R.string.query_none))));
        String text = ShopOrderTestSupport.rows(list.getAdapter(), list);
        assertEquals(text, 1, text.split("手机充值", -1).length - 1);
        assertEquals(211, main.tabStack.get(main.tabStack.size() - 1).index);

        list.performItemClick(null, 0, 0);
        assertEquals(32, PayTestSupport.top(main));
        assertTrue("the order's pay way is read", main.findViewById(R.id.buttonConfirmPay).isClickable());
        ShopOrderTestSupport.click(main, R.id.buttonConfirmPay);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 86));
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 170));
        PayTestSupport.typePayPassword(main, "135790");
        assertTrue("the order is paid from the card", PayTestSupport.await(() -> "1".equals(order.get("state"))
                && from.balance == 50000 - Long.parseLong((String) order.get("amount"))));
    }

    /** A paid order whose slip was signed on the reader (its reader order ids and signature on the server) shows the signature in its detail (33). */
    @Test
    public void aPaidReaderOrdersDetailShowsTheSignedSlip() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000212");
        Map<String, Object> o = ShopOrderTestSupport.order(u, "1", "收款", "商户订单", "1");
        byte[] png = BitmapUtil.bitmapToBytes(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        o.put("lepos_merchant_id", u.uid);
        o.put("lepos_order_id", o.get("pay_order_id"));
        o.put("_signature", Base64.encode(png, 0, png.length));
        MainWindowContainer main = openDetail(u, "收款", 33);
        assertEquals(View.VISIBLE, main.findViewById(R.id.relayoutSign).getVisibility());
    }

    /** A top-up paid from the history reads its fee in yuan in the paid order's detail (33). */
    @Test
    public void aPaidTopUpsDetailShowsItsFeeInYuan() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13900000213");
        MainWindowContainer topUp = topUpOnThePad(u);
        PayTestSupport.typePayPassword(topUp, "135790");
        Map<String, Object> order = server.state.orders.stream().filter(x -> u.uin.equals(x.get("_uin"))).findFirst().get();
        assertTrue("the top-up is paid", PayTestSupport.await(() -> "1".equals(order.get("state"))));
        long fee = Long.parseLong((String) order.get("amount")) - Long.parseLong((String) order.get("product_amount"));
        assertTrue("the top-up carries a fee", fee > 0);

        ActivityUtil.startWindow(211, topUp);
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, shadowOf(topUp).getNextStartedActivity()).setup().get();
        ShopOrderTestSupport.click(main, R.id.btnLifeAppOder);
        final ListView list = (ListView) main.findViewById(R.id.lifeOderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.rows(list.getAdapter(), list).contains("手机充值")));
        list.performItemClick(null, 0, 0);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 33));
        assertEquals(CommonUtils.formatFenAsYuan((int) fee) + "元",
                ((TextView) main.findViewById(R.id.textViewConfirmFeeAmount)).getText().toString());
    }

    /** A paid credit-card repayment of 500.50 yuan shows its cents in its detail (62). */
    @Test
    public void aRepaymentsDetailShowsItsCents() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000262");
        Map<String, Object> o = ShopOrderTestSupport.order(u, "6", "信用卡还款", "招商银行(2222)吴九", "1");
        o.put("amount", "50050");
        o.put("product_amount", "50050");
        MainWindowContainer main = openDetail(u, "信用卡还款", 62);
        assertEquals("500.50", ((TextView) main.findViewById(R.id.textViewConfirmRepaymentAmount)).getText().toString());
    }

    /** A repayment whose record holds only the card number and bank still shows the card masked in its detail (62). */
    @Test
    public void aShortRepaymentRecordStillMasksTheCard() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000263");
        ShopOrderTestSupport.order(u, "6", "信用卡还款", "工商银行(7890)", "1").put("product_args", "6222001234567890_ICBC");
        MainWindowContainer main = openDetail(u, "信用卡还款", 62);
        assertEquals("**** **** **** 7890", ((TextView) main.findViewById(R.id.textViewConfirmRepaymentCardNo)).getText().toString());
    }

    /** A card transfer whose record holds only the card number and bank still shows the card masked in its detail (175). */
    @Test
    public void aShortTransferRecordStillMasksTheCard() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000264");
        ShopOrderTestSupport.order(u, "30", "信用卡转账", "工商银行(7890)", "1").put("product_args", "6222001234567890_ICBC");
        MainWindowContainer main = openDetail(u, "信用卡转账", 175);
        assertEquals("**** **** **** 7890", ((TextView) main.findViewById(R.id.textViewCardTransBankCardNo)).getText().toString());
    }

    /** Opens the user's order history (211) and the detail window of its first order, named by its row text. */
    private static MainWindowContainer openDetail(State.User u, String rowText, int window) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 211);
        ShopOrderTestSupport.click(main, R.id.btnLifeAppOder);
        final ListView list = (ListView) main.findViewById(R.id.lifeOderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.rows(list.getAdapter(), list).contains(rowText)));
        list.performItemClick(null, 0, 0);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == window));
        return main;
    }
}
