package com.jalvotor.android.reconstruct;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.jalvotor.android.openpos.OpenPos;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;

/** Shared steps of the points, lottery, community and web tests: a server user logged in through the app's login screen. */
public final class MiscTestSupport {
    private MiscTestSupport() {
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (background threads talk to the server meanwhile). */
    public static boolean until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** The app's location manager given a position fix at the spot of the server's shops. */
    public static void locate() {
        LocationClient.testFix = new double[] {22.54, 113.95};
        LeshuaLocationManager.initLocation(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started at its launcher, then a new server user (name = mobile) logged in on the login screen. */
    public static State.User login(String mobile) throws Exception {
        State.User u = ShopOrderTestSupport.user(mobile);
        Robolectric.buildActivity(OpenPos.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(ShopOrderTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        if (!until(() -> UserInfoPreferences.isLogined(login) && login.isFinishing())) {
            throw new AssertionError("the login screen logs the user in");
        }
        return u;
    }

    /** The store page of a merchant as the coupon detail opens it, once it shows the merchant's name from the server. */
    public static StoreInfoActivity storePage(String merchantUid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("merchant_uid", merchantUid);
        intent.putExtra("is_advertisement", false);
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
        TextView name = (TextView) store.findViewById(R.id.tv_shopName);
        if (!until(() -> name.getText().length() > 0)) {
            throw new AssertionError("the store page shows the merchant");
        }
        return store;
    }

    /** The first shown view under root whose tag is of this type, or null. */
    public static View tagged(View root, Class<?> type) {
        if (type.isInstance(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = tagged(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** All the text the views under root show. */
    public static String text(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(text(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
