package com.jalvotor.android.openpos.guidedevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.openpos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reader guide pages: the first page marks the guide as shown and leads on to the next. */
@RunWith(RobolectricTestRunner.class)
public class GuideDevicesActivityTest {

    @Test
    public void theFirstPageLeadsToTheSecond() {
        GuideDevicesActivity01 first = Robolectric.buildActivity(GuideDevicesActivity01.class).setup().get();
        assertFalse(first.getSharedPreferences("UserInfo", 0).getBoolean("need_leshua_guide_230000", true));
        first.findViewById(R.id.go_to_start).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideDevicesActivity02.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
    }
}
