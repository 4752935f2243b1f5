package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import stub.server.TestServer;

/**
 * The start: OpenPos, then Welcome's version check and device login against the stand-in
 * server, then the main window and the home screen. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** Runs the main looper until the app asks for the next activity or a dialog shows. */
    public static Intent nextActivity(Activity from) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            Dialog d = ShadowDialog.getLatestDialog();
            Object c = d == null ? null : d.getContext();
            while (c instanceof ContextWrapper && c != from) {
                c = ((ContextWrapper) c).getBaseContext(); // a dialog that an earlier test's thread shows is not this one's
            }
            if (next != null || c == from) {
                return next;
            }
            Thread.sleep(25);
        }
        return null;
    }

    public static Welcome welcome() throws Exception {
        OpenPos openPos = Robolectric.buildActivity(OpenPos.class).setup().get();
        Intent toWelcome = shadowOf(openPos).getNextStartedActivity();
        assertNotNull("OpenPos goes on to Welcome", toWelcome);
        assertEquals(Welcome.class.getName(), toWelcome.getComponent().getClassName());
        return Robolectric.buildActivity(Welcome.class, toWelcome).setup().get();
    }

    @Test
    public void startsToTheHomeScreen() throws Exception {
        server.state.minVersion = 3036005;
        server.state.swipeControl.put("swipe_version", new Object[] {0, "刷卡收款暂停使用"});
        Welcome welcome = welcome();
        Intent toMain = nextActivity(welcome);
        assertTrue("the start saves the server's reader-version switches for the pay hub", AccountTestHelper.until(
                () -> "刷卡收款暂停使用".equals(UserInfoPreferences.getString("swipe_version_message", welcome))));
        assertNotNull("Welcome logs the device in and opens the main window", toMain);
        assertEquals(MainWindowContainer.class.getName(), toMain.getComponent().getClassName());

        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, toMain).setup().get();
        Intent toHome = shadowOf(main).getNextStartedActivity();
        assertNotNull("the main window opens the home screen", toHome);
        assertEquals(HomePageActivity.class.getName(), toHome.getComponent().getClassName());

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, toHome).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("The home screen shows:\n" + text);
        saveScreenshot(root, "target/start.png");
        assertTrue(home.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void aClientBelowTheServersMinimumStopsAtTheUpdateDialog() throws Exception {
        server.state.minVersion = 3036006;
        server.state.maxVersion = 3036006;
        try {
            Welcome welcome = welcome();
            Intent next = nextActivity(welcome);
            assertEquals(null, next);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("a forced update shows its dialog", dialog);
            assertTrue(dialog.isShowing());
        } finally {
            server.state.minVersion = 3036005;
            server.state.maxVersion = 3036005;
        }
    }

    static void collectText(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void saveScreenshot(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + path);
    }
}
