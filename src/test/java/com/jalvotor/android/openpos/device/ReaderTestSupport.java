package com.jalvotor.android.openpos.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OpenPos;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeposME10ReadCardThread;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.TabContentInfo;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** Shared setup of the card-reader tests: a user of the stand-in server, logged in by the app's own login call. */
public final class ReaderTestSupport {
    public static final String MD5 = "0cc175b9c0f1b6a831c399e269772661";

    private ReaderTestSupport() {
    }

    /** A user of the stand-in server whose name is its mobile number. */
    public static State.User user(String mobile) throws Exception {
        State.User u = new State.User();
        u.uin = mobile;
        u.uid = TestServer.get().state.newUid();
        u.mobile = mobile;
        u.md5Password = MD5;
        TestServer.get().state.users.put(mobile, u);
        return u;
    }

    /**
     * Starts the app at its launcher (OpenPos), logs the user in through Device.userLogin and opens
     * the window the way the app does (ActivityUtil.startWindow).
     */
    public static MainWindowContainer openWindow(String mobile, int windowId) throws Exception {
        Activity from = Robolectric.buildActivity(OpenPos.class).setup().get();
        shadowOf(from).getNextStartedActivity();
        Device device = PosApplication.getInstance().getDevice();
        device.userName = mobile;
        device.setUserPassword(MD5);
        assertEquals("the user logs in", 0, device.userLogin());
        ActivityUtil.startWindow(windowId, from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(MainWindowContainer.class, intent).setup().get();
    }

    public static TabContentInfo.Window topWindow(MainWindowContainer main) {
        return main.tabStack.get(main.tabStack.size() - 1).mTabContent;
    }

    /** The text the latest dialog shows. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (d != null && d.isShowing()) {
            collectText(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collectText(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectText(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Pulls the reader out and leaves it as the next test expects it: the app's reader thread stopped, the serial number not yet read. */
    public static void resetReader() throws Exception {
        volumeSet();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        LeposME10ReadCardThread.down();
        for (int i = 0; i < 100 && LeposME10ReadCardThread.readCardThread != null; i++) {
            Thread.sleep(20);
        }
        LeposME10ReadCardThread.setSNGetFlag(false);
        // The Device is one per process: the next test's user has not loaded this user's bound reader.
        PosApplication.getInstance().getDevice().bindME10 = null;
        PosApplication.getInstance().getDevice().bindLePos = null;
        PosApplication.getInstance().getDevice().bind2_0 = null;
        // Its LePOS reader link listens on this test's Application, which the next test does not share.
        PosApplication.getInstance().getDevice().yeahkadevice = null;
    }

    /** Waits for the reader-volume thread that the container starts to have set the volume it read. */
    public static void volumeSet() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().equals("DeviceVolumeThread")) {
                t.join(10000);
            }
        }
    }

    /** The PIN pad's key whose shown word is this digit, found as a user finds it (the server's pin key orders the digits). */
    public static View key(MainWindowContainer main, char digit) {
        ArrayList<View> keys = new ArrayList<>();
        main.findViewById(R.id.linearLayoutKeyPad).findViewsWithText(keys, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one key shows " + digit, 1, keys.size());
        return keys.get(0);
    }

    /** Types the PIN on the card-reading PIN pad (144) by tapping the keys that show its digits, closes the pad with 确定 and pays: the signature window (183) opens. */
    public static void typePin(MainWindowContainer main, String pin) throws Exception {
        onScreen(main.findViewById(R.id.show_card_num));
        onScreen(main.findViewById(R.id.input_password)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        await(() -> main.findViewById(R.id.linearLayoutKeyPad).getVisibility() == View.VISIBLE);
        onScreen(main.findViewById(R.id.digitkeypad_0)); // the last row's keys stand level, each whole, whichever digit it shows
        for (char d : pin.toCharArray()) {
            tap(key(main, d));
        }
        tap(main.findViewById(R.id.digitkeypad_ok));
        tap(main.findViewById(R.id.buttonPayAmount));
    }

    /** The view, all of it on the screen (shown, and its whole rectangle inside the window), as a finger needs it. */
    public static View onScreen(View v) {
        shadowOf(Looper.getMainLooper()).idle(); // the window lays out what it just showed
        Rect at = new Rect();
        boolean visible = v.isShown() && v.getGlobalVisibleRect(at);
        assertTrue(v.getResources().getResourceEntryName(v.getId()) + " (" + v.getWidth() + "x" + v.getHeight() + ", seen " + at + ") is on the screen",
                visible && at.width() == v.getWidth() && at.height() == v.getHeight());
        return v;
    }

    /** Taps a view that is on the screen. */
    public static void tap(View v) {
        onScreen(v).performClick();
    }

    /** Draws a scribble of this many points on the signature pad (183). */
    public static void sign(MainWindowContainer main, int points) {
        View pad = main.findViewById(R.id.autographView);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i < points; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 20 + 3 * i, 20 + (i % 7) * 4, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, points, MotionEvent.ACTION_UP, 20 + 3 * points, 30, 0));
    }

    /** Runs the main looper until the condition holds (background calls to the server answer meanwhile); a reader's adaptation takes a while. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for the screen");
    }
}
