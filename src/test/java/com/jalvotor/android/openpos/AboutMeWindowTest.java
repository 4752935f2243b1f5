package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The about window (14) shows the app's version. */
@RunWith(RobolectricTestRunner.class)
public class AboutMeWindowTest {
    @Test
    public void showsTheVersion() throws Exception {
        MainWindowContainer main = open(14);
        assertEquals("V3.3.6(005)", ((TextView) main.findViewById(R.id.appVersionShowText)).getText().toString());
    }
}
