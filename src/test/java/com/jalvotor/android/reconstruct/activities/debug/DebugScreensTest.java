package com.jalvotor.android.reconstruct.activities.debug;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.lottery.WinLotteryActivity2;
import com.jalvotor.android.reconstruct.util.FileUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request-time log viewer and the debug entrance. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    @Test
    public void theLogViewerShowsTheTimedRequests() throws Exception {
        FileUtil2.logRequestTime(RuntimeEnvironment.getApplication(), "抽奖", "http://127.0.0.1/lbmall/prize.html", 1000L, 3500L);
        Thread.sleep(500);
        LogActivity log = Robolectric.buildActivity(LogActivity.class).setup().get();
        assertTrue(until(() -> MiscTestSupport.text(log.getWindow().getDecorView()).contains("http://127.0.0.1/lbmall/prize.html")));
        assertTrue(MiscTestSupport.text(log.getWindow().getDecorView()).contains("2500ms"));
    }

    @Test
    public void theDebugEntranceOpensThePrizeClaim() {
        DebugEntrance entrance = Robolectric.buildActivity(DebugEntrance.class).setup().get();
        entrance.findViewById(com.jalvotor.android.openpos.R.id.debug).performClick();
        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(WinLotteryActivity2.class.getName(), next.getComponent().getClassName());
    }
}
