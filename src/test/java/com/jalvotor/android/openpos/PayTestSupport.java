package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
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
        device.setStoreApplicationUserName("shop");
        device.setAmount(amount);
        device.setAmountString(CommonUtils.formatFenAsYuan(amount));
        device.setPayAmount(amount);
        device.setPayAmountString(CommonUtils.formatFenAsYuan(amount));
        device.setGoodsName("Payment");
        device.setGoodsDetail("Order for shop");
        device.bNeedCreateUserNetPreordainOrder = true;
        device.useLastOrderInfo = false;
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
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
