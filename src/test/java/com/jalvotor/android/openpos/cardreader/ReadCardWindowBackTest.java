package com.jalvotor.android.openpos.cardreader;

import static com.jalvotor.android.openpos.PayTestSupport.await;
import static com.jalvotor.android.openpos.PayTestSupport.device;
import static com.jalvotor.android.openpos.PayTestSupport.loggedIn;
import static com.jalvotor.android.openpos.PayTestSupport.top;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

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

    /** On 143 with the 2.0 reader answering, the back key leaves the reader once, to the reader choice (142): the pay content's back ends in goBackTab. */
    @Test
    public void backFromThe20ReaderGoesBackOnce() throws Exception {
        loggedIn(true);
        AudioJackReader.plugIn(230, "23000303");
        MainWindowContainer main = AudioReaderPayTest.pickReader(R.id.buttonSelectCardRead200);
        assertTrue(await(() -> top(main) == 143 && device().stateInitialized));
        int depth = main.tabStack.size();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("one step back", await(() -> top(main) == 142 && main.tabStack.size() == depth - 1));
    }
}
