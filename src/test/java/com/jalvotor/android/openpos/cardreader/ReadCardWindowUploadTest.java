package com.jalvotor.android.openpos.cardreader;

import static com.jalvotor.android.openpos.PayTestSupport.await;
import static com.jalvotor.android.openpos.PayTestSupport.device;
import static com.jalvotor.android.openpos.PayTestSupport.loggedIn;
import static com.jalvotor.android.openpos.PayTestSupport.top;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.dialogText;
import static org.junit.Assert.assertTrue;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.device.ReaderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.robolectric.AudioJackReader;

/** The adaptation upload on the 2.0 reader's window (143), in a process of its own: the reader's log stays open for the process. */
@RunWith(RobolectricTestRunner.class)
public class ReadCardWindowUploadTest {
    /** On 143 the 2.0 reader is silent until the wait for it ends, then answers only at no volume: after the quick and the full adaptation fail and the log is sent, the answer's OK returns once to 142 with the reader's link stopped, as the back key does. */
    @Test
    public void theUploadsOkAfterAFailedAdaptationStopsTheReaderAndGoesBackOnce() throws Exception {
        loggedIn(true);
        device().connectWaitTime = 1000;
        MainWindowContainer main = AudioReaderPayTest.pickReader(R.id.buttonSelectCardRead200);
        assertTrue(await(() -> top(main) == 143));
        int depth = main.tabStack.size();
        // The reader stays silent (flat) until the wait for it ends; the link stopped, it is charged and answers only at no volume.
        ReaderTestSupport.await(() -> dialogText().contains("快速适配") && linkStopped());
        AudioJackReader.plugIn(230, "23000304");
        AudioJackReader.loudest = -1;
        for (String step : new String[] { "快速适配", "全面适配", "刷卡器适配失败" }) {
            ReaderTestSupport.await(() -> dialogText().contains(step));
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonReturn).performClick();
        }
        ReaderTestSupport.await(() -> dialogText().contains("适配记录已上传"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue("one step back, the link's threads ended", await(() -> top(main) == 142 && main.tabStack.size() == depth - 1 && linkStopped()));
    }

    /** No thread of the 2.0 reader's link (sound out, microphone in, the exchange) is alive. */
    private static boolean linkStopped() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().contains("IxdevoReaderWriter"));
    }
}
