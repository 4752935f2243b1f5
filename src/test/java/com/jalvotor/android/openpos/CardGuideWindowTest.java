package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.device.ReaderTestSupport.openWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.topWindow;
import static com.jalvotor.android.openpos.device.ReaderTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvotor.android.widget.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reader guide: the pay settings' card-guide button (window 163) opens the guide pages (window 135). */
@RunWith(RobolectricTestRunner.class)
public class CardGuideWindowTest {

    @Test
    public void thePaySettingsOpenTheGuidePagesAndTheirLepassLink() throws Exception {
        user("13800000401");
        MainWindowContainer main = openWindow("13800000401", 163);
        main.findViewById(R.id.buttonCardGuide).performClick();
        assertTrue(topWindow(main) instanceof CardGuideWindow);
        shadowOf(Looper.getMainLooper()).idle();
        ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflowFoBeginGuide);
        assertEquals(4, flow.getAdapter().getCount());
        flow.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.lepssButton).performClick();
        assertEquals(118, main.tabStack.get(main.tabStack.size() - 1).index);
        assertEquals(2, CardGuideWindow.initialPosition);
    }
}
