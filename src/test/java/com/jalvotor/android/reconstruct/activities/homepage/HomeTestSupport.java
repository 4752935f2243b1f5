package com.jalvotor.android.reconstruct.activities.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OpenPos;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.openpos.Welcome;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;

import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.State;


/** Shared steps of the home and bill tests: the app started to its home screen, a user logged in there. */
public final class HomeTestSupport {
    private static ActivityController<HomePageActivity> homeController;

    private HomeTestSupport() {
    }

    /** Idles the main looper until the condition holds (background threads talk to the server meanwhile). */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    public static Intent next(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** OpenPos, Welcome (version check, device login), the main window, then the home screen it opens. */
    public static HomePageActivity home() throws Exception {
        // Robolectric makes a new Application for each test but keeps statics: the notifier would
        // still read the login flag through the first test's Application.
        MainWindowContainer.homePageClass = HomePageActivity.class; // else the card bag that a former test's add-card step named stays the home
        Field context = UserInfoNotifier.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(UserInfoNotifier.getInstance(), RuntimeEnvironment.getApplication());
        OpenPos openPos = Robolectric.buildActivity(OpenPos.class).setup().get();
        Welcome welcome = Robolectric.buildActivity(Welcome.class, shadowOf(openPos).getNextStartedActivity()).setup().get();
        Intent toMain = next(welcome);
        assertNotNull("the app starts", toMain);
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, toMain).setup().get();
        Intent toHome = shadowOf(main).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), toHome.getComponent().getClassName());
        homeController = Robolectric.buildActivity(HomePageActivity.class, toHome).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return homeController.get();
    }

    /** The controller of the home screen that home() last opened, to take it through its lifecycle. */
    public static ActivityController<HomePageActivity> controller() {
        return homeController;
    }

    /** Clicks the My tab while logged out, logs the user in on the login screen it opens (the home screen pauses meanwhile). */
    public static HomePageActivity loggedInHome(String mobile) throws Exception {
        return loggedInHome(ShopOrderTestSupport.user(mobile));
    }

    /** loggedInHome of a user already on the server (ShopOrderTestSupport.user), as the test set it up. */
    public static HomePageActivity loggedInHome(State.User u) throws Exception {
        String mobile = u.mobile;
        HomePageActivity home = home();
        home.findViewById(R.id.rl_my).performClick();
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        homeController.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(ShopOrderTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("the login succeeds", true, idleUntil(login::isFinishing));
        homeController.resume();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The message of the latest toast, plain or the app's custom one. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        return t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView()).trim();
    }

    /** The texts the visible views show, one a line. */
    public static String text(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
