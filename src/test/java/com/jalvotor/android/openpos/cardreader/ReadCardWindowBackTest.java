package com.jalvotor.android.openpos.cardreader;

import static com.jalvotor.android.openpos.PayTestSupport.await;
import static com.jalvotor.android.openpos.PayTestSupport.device;
import static com.jalvotor.android.openpos.PayTestSupport.loggedIn;
import static com.jalvotor.android.openpos.PayTestSupport.top;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.device.ReaderTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.robolectric.AudioJackReader;

/** Leaving the 2.0 reader's window (143), in a process of its own: the reader's state does not reach the payment tests. */
@RunWith(RobolectricTestRunner.class)
public class ReadCardWindowBackTest {
    @After
    public void pullOut() throws Exception {
        ReaderTestSupport.resetReader();
    }

    /**
     * On 143 with the 2.0 reader answering, the top bar's 设备管理 is on the screen beside the title, and the back key leaves the
     * reader once, to the reader choice (142): the pay content's back ends in goBackTab. Picked again, 143's 设备管理 closes the
     * reader for the device window (79), where picking the 2.0 reader opens 143 again in its place.
     */
    @Test
    public void backFromThe20ReaderGoesBackOnceAndItsDeviceManagementLeadsBackToIt() throws Exception {
        loggedIn(true);
        AudioJackReader.plugIn(230, "23000303");
        MainWindowContainer main = AudioReaderPayTest.pickReader(R.id.buttonSelectCardRead200);
        assertTrue(await(() -> top(main) == 143 && device().stateInitialized));
        int depth = main.tabStack.size();
        View manage = main.findViewById(R.id.topBar_right_bt1);
        Rect at = new Rect(), title = new Rect();
        assertTrue("设备管理 is on the screen", "设备管理".contentEquals(((TextView) manage).getText()) && manage.isShown() && manage.getGlobalVisibleRect(at));
        main.findViewById(R.id.topBar_tv).getGlobalVisibleRect(title);
        assertFalse("设备管理 " + at + " is clear of the title " + title, Rect.intersects(at, title));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("one step back", await(() -> top(main) == 142 && main.tabStack.size() == depth - 1));

        main.findViewById(R.id.buttonSelectCardRead200).performClick();
        assertTrue(await(() -> top(main) == 143 && main.findViewById(R.id.topBar_right_bt1).isShown()));
        main.findViewById(R.id.topBar_right_bt1).performClick();
        assertTrue("the device window opens", await(() -> top(main) == 79));
        main.findViewById(R.id.buttonSelectCardRead200).performClick();
        assertTrue("back on the 2.0 reader", await(() -> top(main) == 143 && main.tabStack.size() == depth));
    }
}
