package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** O14: the help centre (84) lists the help pages; an item opens its page (window 16). */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterWindowTest {
    @Test
    public void opensAHelpPage() throws Exception {
        MainWindowContainer main = open(84);
        ListView list = (ListView) main.findViewById(R.id.listViewHelpCenter);
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertTrue(top(main) instanceof ContentWindow);
        assertEquals(R.layout.help_item_support_bank_resource, ContentWindow.layoutId);
    }
}
