package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static com.jalvotor.android.openpos.cardreader.AudioReaderPayTest.signAndPay;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.newland.cswiper.CSwiperController;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;
import stub.server.TestServer;

/** The pay hub (window 86) creates the order and leads to the chosen way of paying. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderPayWindowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The reader bound to this test's user is free again for the next test's user. */
    @After
    public void unbindReader() throws Exception {
        TestServer.get().state.bindings.remove(CSwiperController.ksn);
    }

    @Test
    public void payingByReaderCreatesTheOrderAndOpensTheReaderChoice() throws Exception {
        State.User u = loggedIn(true);
        order(1000);
        MainWindowContainer main = open(86);
        payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue("the reader choice opens", await(() -> top(main) == 142));
        Map<String, Object> o = TestServer.get().state.orders.get(0);
        assertEquals(u.uid, o.get("merchant_uid"));
        assertEquals("1000", o.get("amount"));
        assertEquals("8", o.get("pay_way"));
    }

    /** A new user, whose reader is not yet activated, taps 刷卡器支付: activation (77) binds the ME10 reader (215), whose card then pays the order. */
    @Test
    public void aReaderNotYetActivatedIsActivatedThenPays() throws Exception {
        State.User u = loggedIn(false);
        order(1000);
        State.Account a = new State.Account();
        a.cardNo = CSwiperController.cardNumber;
        a.pin = "123456";
        a.balance = 50000;
        TestServer.get().state.accounts.put(a.cardNo, a);
        MainWindowContainer main = open(86);
        payBy(main, R.id.buttonChoosePayByLeShuaWithCard);
        assertTrue("activation opens instead", await(() -> top(main) == 77));
        main.findViewById(R.id.buttonSelectCardReadME10).performClick();
        main.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue("the PIN pad opens after the swipe", await(() -> top(main) == 144));
        assertEquals("1", u.activated);
        typePin(main, "123456");
        signAndPay(main);
        assertTrue("the result opens", await(() -> top(main) == 147));
        Map<String, Object> o = TestServer.get().state.orders.get(0);
        assertEquals("1", o.get("state"));
        assertEquals(50000 - Long.parseLong((String) o.get("amount")), a.balance);
    }

    /** The hub offers only the ways open to the user and the order: no reader to an account whose license is limited, no card bag to an application-1 order. */
    @Test
    public void aLimitedAccountsReaderAndTheCardBagOfApplication1AreNotOffered() throws Exception {
        loggedIn(false).licenseLimit = "1";
        assertEquals(0, device().userLogin());
        order(1000);
        MainWindowContainer main = open(86);
        assertFalse(main.findViewById(R.id.buttonChoosePayByLeShuaWithCard).isShown());
        assertFalse(main.findViewById(R.id.textViewFeeAmountStringChoosePayByLeShuaWithCard).isShown());
        assertFalse(main.findViewById(R.id.buttonChoosePayByLeShuaWithCardBag).isShown());
        assertTrue(main.findViewById(R.id.buttonChoosePayByCUPNoCard).isShown());
    }

    /** J68: a card-bag payer without a pay password adds a card (131 → 181 → check code 8), then sets the pending pay password (132). */
    @Test
    public void theCardBagWithoutAPayPasswordAddsACardThenAsksForIt() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800000861");
        u.cards.add(State.map("id", "8", "card_id", "6222020200118600", "bank_abbr", "ICBC", "bank_name", "中国工商银行", "card_type", "0",
                "quick_pay_flag", "1", "default_card", "1"));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 86, () -> tenpayOrder(1000));
        payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(await(() -> top(main) == 131));
        CardBagAddCardWindowTest.addCard(main, u, CardBagAddCardWindowTest.account(u, "6222020200118611"));
        assertTrue("the pending pay password follows", await(() -> top(main) == 132));
    }

    /** A card-bag payer without a bound mobile binds one on 192 (a wrong check code is refused); the card bag then adds a card up to the pending pay password. */
    @Test
    public void theCardBagWithoutABoundMobileBindsItFirst() throws Exception {
        State.User u = ShopOrderTestSupport.user("13800000862");
        u.mobile = "";
        u.cards.add(State.map("id", "8", "card_id", "6222020200118600", "bank_abbr", "ICBC", "bank_name", "中国工商银行", "card_type", "0",
                "quick_pay_flag", "1", "default_card", "1"));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.uin, 86, () -> tenpayOrder(1000));
        payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(await(() -> top(main) == 192));
        AccountTestHelper.type(main, R.id.editTextInputUserNewBindMobile, "13900000862");
        AccountTestHelper.click(main, R.id.buttonCreateCheckCode);
        AccountTestHelper.alert("短信发送成功");
        AccountTestHelper.type(main, R.id.editTextInputCheckCode, "x");
        AccountTestHelper.click(main, R.id.buttonNext);
        AccountTestHelper.alert("验证码错误");
        AccountTestHelper.type(main, R.id.editTextInputCheckCode, AccountTestHelper.code("13900000862"));
        AccountTestHelper.click(main, R.id.buttonNext);
        AccountTestHelper.alert("绑定手机号成功");
        assertEquals("13900000862", u.mobile);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(await(() -> top(main) == 131));
        CardBagAddCardWindowTest.addCard(main, u, CardBagAddCardWindowTest.account(u, "6222020200118622"));
        assertTrue("the pending pay password follows", await(() -> top(main) == 132));
    }

    /** Without the WeChat app the channel order is released and the order is unpaid again. */
    @Test
    public void weChatPayWithoutWeChatReleasesTheOrder() throws Exception {
        loggedIn(true);
        order(1000);
        MainWindowContainer main = open(86);
        payBy(main, R.id.wechatPayBtn);
        State st = TestServer.get().state;
        assertTrue(await(() -> st.orders.get(0).containsKey("_channel") && "0".equals(st.orders.get(0).get("state"))
                && "您还没有安装微信，请安装后再支付。".equals(ShadowToast.getTextOfLatestToast())));
    }
}
