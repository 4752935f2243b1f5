package com.jalvotor.android.reconstruct.activities.search;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** Orphan, started directly: without a position the search says so; with one the same keyword lists the shops by name, and a shop opens its store info. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static void search(SearchShopActivity activity, String keyword) {
        EditText input = (EditText) activity.findViewById(R.id.et_conditiontext);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aShopIsFoundByNameAndOpens() throws Exception {
        MiscTestSupport.login("13900000511");
        SearchShopActivity activity = Robolectric.buildActivity(SearchShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchShopActivity.class)).setup().visible().get();
        search(activity, "街角");
        assertEquals(activity.getString(R.string.locating_error), HomeTestSupport.toast());

        MiscTestSupport.locate();
        search(activity, "街角");
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertTrue("the shop is listed", until(() -> list.getChildCount() > 0 && MiscTestSupport.text(list).contains("街角咖啡")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent[] next = new Intent[1];
        assertTrue("the shop opens", until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(StoreInfoActivity.class.getName())));
        assertEquals("1001", next[0].getStringExtra("merchant_uid"));
    }
}
