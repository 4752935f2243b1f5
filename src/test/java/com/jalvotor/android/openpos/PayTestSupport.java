package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stub.server.State;
import stub.server.TestServer;

/** Shared setup of the payment tests: a user on the stand-in server, the app's own login, an order on the device. */
public final class PayTestSupport {
    public static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";
    private static int next;
    private static final int[] KEYS = { R.id.buttonKey0, R.id.buttonKey1, R.id.buttonKey2, R.id.buttonKey3, R.id.buttonKey4,
            R.id.buttonKey5, R.id.buttonKey6, R.id.buttonKey7, R.id.buttonKey8, R.id.buttonKey9 };


    private PayTestSupport() {
    }

    /** A user on the server, logged in through the device's own login call. */
    public static State.User loggedIn(boolean activated) throws Exception {
        State st = TestServer.get().state;
        State.User u = new State.User();
        synchronized (st) {
            u.uin = "payer" + (++next) + System.nanoTime() % 100000;
            u.uid = st.newUid();
            u.md5Password = PASSWORD_MD5;
            u.mobile = "139" + st.digits(8);
            u.activated = activated ? "1" : "0";
            u.selectedDeviceType = 240;
            st.users.put(u.uin, u);
        }
        Device device = device();
        device.setUserName(u.uin);
        device.setUserPassword(PASSWORD_MD5);
        assertEquals(0, device.userLogin());
        return u;
    }

    /** A self-merchant order (application 1) of amount fen waiting to be paid. */
    public static void order(int amount) {
        Device device = device();
        device.setStoreApplicationID("1");
        device.setStoreApplicationUserID("13800000000");
        device.setStoreApplicationUserName("小店");
        device.setAmount(amount);
        device.setAmountString(CommonUtils.formatFenAsYuan(amount));
        device.setPayAmount(amount);
        device.setPayAmountString(CommonUtils.formatFenAsYuan(amount));
        device.setGoodsName("收款");
        device.setGoodsDetail("商户订单");
        device.bNeedCreateUserNetPreordainOrder = true;
        device.useLastOrderInfo = false;
    }

    /** A Tenpay top-up order (application 4, as window 1 makes it) of amount fen: unlike application 1, the hub offers it the card bag. */
    public static void tenpayOrder(int amount) {
        order(amount);
        device().setStoreApplicationID("4");
        device().setStoreApplicationUserID("12345678");
        device().setStoreApplicationUserName("张三");
        device().setGoodsName("财付通充值");
        device().setGoodsDetail("12345678张三");
    }

    public static Device device() {
        return PosApplication.getInstance().getDevice();
    }

    /** The main window opened on a window id, as ActivityUtil.startWindow does, in an app started by OpenPos. */
    public static MainWindowContainer open(int window) {
        Robolectric.buildActivity(OpenPos.class).setup();
        Intent intent = new Intent(PosApplication.getInstance(), MainWindowContainer.class).putExtra(ActivityUtil.EXTRA_WINDOW_INDEX, window);
        return Robolectric.buildActivity(MainWindowContainer.class, intent).setup().get();
    }

    public static int top(MainWindowContainer main) {
        return main.tabStack.get(main.tabStack.size() - 1).index;
    }

    /** Idles the main looper while the app's threads talk to the server, until done or ~10 s. */
    public static boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** A user with pay password 123456 and one saved card of a bank account holding 500 yuan, on the pad (170). */
    public static MainWindowContainer cardBagPad(State.Account a) throws Exception {
        savedCardUser(a);
        tenpayOrder(1000);
        MainWindowContainer main = open(86);
        payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(await(() -> top(main) == 170));
        return main;
    }

    /** A logged-in user with pay password 123456 and one saved card of a bank account (a) holding 500 yuan; the app has read the wallet. */
    public static State.User savedCardUser(State.Account a) throws Exception {
        State.User u = loggedIn(true);
        a.cardNo = "6225880000" + TestServer.get().state.digits(6);
        a.bank = "CMB";
        a.bankName = "招商银行";
        a.balance = 50000;
        TestServer.get().state.accounts.put(a.cardNo, a);
        u.bpayPasswd = CommonUtils.md5Hex("123456");
        u.bpayPasswdSet = "1";
        u.cards.add(State.map("id", "9" + u.uid, "card_id", a.cardNo, "bank_abbr", a.bank, "bank_name", a.bankName, "card_type", "2",
                "card_holder", "", "card_holder_id", "", "quick_pay_flag", "1", "default_card", "1", "sort", "1", "td_code", "", "base_url", ""));
        assertEquals(0, device().userLogin());
        assertEquals(0, device().queryCardBagCardBankList());
        return u;
    }

    /** Taps a way of paying on the pay hub (86), as a user can: only a way that the hub shows. */
    public static void payBy(MainWindowContainer main, int button) {
        assertTrue("the hub shows " + main.getResources().getResourceEntryName(button), main.findViewById(button).isShown());
        main.findViewById(button).performClick();
    }

    /** Types the pay password on the card-bag pad (170), or on 161, as a finger can: each key is on the screen (scrolled into it where the page scrolls). */
    public static void typePayPassword(MainWindowContainer main, String password) {
        for (char d : password.toCharArray()) {
            android.view.View key = main.findViewById(KEYS[d - '0']);
            assertTrue("key " + d + " is on the screen", AccountTestHelper.onScreen(key));
            key.performClick();
        }
    }
}
