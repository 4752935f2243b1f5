package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The more window's help button opens the help centre (84); an item opens its page (window 16), which shows its topic; the top bar's back button shows and leads back. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterWindowTest {
    @Test
    public void opensAHelpPage() throws Exception {
        MainWindowContainer main = open(12);
        click(main, R.id.buttonGetHelp);
        assertTrue(top(main) instanceof HelpCenterWindow);
        ListView list = (ListView) main.findViewById(R.id.listViewHelpCenter);
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertTrue(top(main) instanceof ContentWindow);
        assertEquals(R.layout.help_item_support_bank_resource, ContentWindow.layoutId);
        assertTrue(screenText(main.getWindow().getDecorView()).contains("支持的银行"));

        assertTrue(main.findViewById(R.id.return_button).isShown()); // the page's top bar shows its back button
        click(main, R.id.return_button);
        assertTrue(top(main) instanceof HelpCenterWindow);
        assertTrue(main.findViewById(R.id.return_button).isShown());
        click(main, R.id.return_button);
        assertTrue(top(main) instanceof MoreWindow);
    }
}
