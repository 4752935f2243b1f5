package com.jalvotor.android.openpos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.TestServer;

/** Shared steps of the account tests: server users, windows opened by id, waiting for the server. */
public final class AccountTestHelper {
    private AccountTestHelper() {
    }

    public static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    /** A user the stand-in server knows. */
    public static State.User user(String name, String password, String mobile) throws Exception {
        State.User u = new State.User();
        u.uin = name;
        u.uid = TestServer.get().state.newUid();
        u.md5Password = md5(password);
        u.mobile = mobile;
        TestServer.get().state.users.put(name, u);
        return u;
    }

    /** Logs the user in through the app's own login call (Device.userLogin), as the login screens do. */
    public static void login(String name, String password) throws Exception {
        open(14).finish();
        device().setUserName(name);
        device().setUserPassword(md5(password));
        if (device().userLogin() != 0) {
            throw new AssertionError("login failed: " + device().error_msg);
        }
    }

    /** The window on top of the container. */
    public static Object top(MainWindowContainer main) {
        return main.tabStack.isEmpty() ? null : main.tabStack.get(main.tabStack.size() - 1).mTabContent;
    }

    /** The check code the stand-in server issued for a mobile. */
    public static String code(String mobile) throws Exception {
        return TestServer.get().state.checkCodes.get(mobile).code;
    }

    /** The app started at its launcher (OpenPos). */
    public static void startApp() throws Exception {
        TestServer.get();
        shadowOf(Robolectric.buildActivity(OpenPos.class).setup().get()).getNextStartedActivity();
    }

    /** The visible text under a view, laid out on a phone-sized screen first. */
    public static String screenText(android.view.View root) {
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        StringBuilder text = new StringBuilder();
        StartAppTest.collectText(root, text);
        return text.toString();
    }

    /** The home screen on its "My" tab (MyFragment). */
    public static com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity myTab() throws Exception {
        startApp();
        com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity home =
                Robolectric.buildActivity(com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity.class).setup().get();
        home.selectTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The app started at its launcher (OpenPos), then the main window container opened on a window id, as ActivityUtil.startWindow does. */
    public static MainWindowContainer open(int windowId) throws Exception {
        TestServer.get();
        shadowOf(Robolectric.buildActivity(OpenPos.class).setup().get()).getNextStartedActivity();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWindowContainer.class);
        intent.putExtra(ActivityUtil.EXTRA_WINDOW_INDEX, windowId);
        return Robolectric.buildActivity(MainWindowContainer.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background threads talk to the server). */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Scrolls the view into sight as a finger would (as a ScrollView does for a focused field) and tells whether it is then on the screen. */
    public static boolean onScreen(android.view.View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // a frame: a pending layout is done first
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** As type, into a field that must be on the screen or scroll into it. */
    public static void typeOnScreen(Activity a, int id, String text) {
        org.junit.Assert.assertTrue(a.getResources().getResourceEntryName(id) + " is on the screen", onScreen(a.findViewById(id)));
        type(a, id, text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's alert shown last (not a progress dialog), or null while none shows. */
    public static String alertText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d == null || d instanceof android.app.ProgressDialog || !d.isShowing()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        StartAppTest.collectText(d.getWindow().getDecorView(), text);
        return text.toString();
    }

    /** Waits for an alert that contains the text; fails with what shows instead. */
    public static void alert(String contains) throws Exception {
        if (!until(() -> alertText() != null && alertText().contains(contains))) {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            StringBuilder text = new StringBuilder();
            if (d != null) {
                StartAppTest.collectText(d.getWindow().getDecorView(), text);
            }
            throw new AssertionError("no alert with \"" + contains + "\"; last dialog " + d + " showing "
                    + (d != null && d.isShowing()) + ": " + text);
        }
    }

    /** The text of the last toast (the app's toasts carry their own view), or "" without one. */
    public static String toastText() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() == null) {
            return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        StringBuilder text = new StringBuilder();
        StartAppTest.collectText(t.getView(), text);
        return text.toString().trim();
    }

    public static com.ixdevo.android.leshua.Device device() {
        return PosApplication.getInstance().getDevice();
    }
}
