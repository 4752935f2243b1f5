package com.jalvotor.android.reconstruct.activities.mycollection;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.TestServer;

/** My collection lists the user's favourite shops; cancelling one drops it there and on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theFavouriteShopsShowAndACancelledOneGoes() throws Exception {
        State.User u = MiscTestSupport.login("13900000541");
        State st = TestServer.get().state;
        synchronized (st) {
            st.row("favorites", "uin", u.uin, "merchant_uid", "1001");
        }
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class)).setup().get();
        assertTrue("the favourite shop is listed", until(() -> a.adapter.getCount() == 1
                && MiscTestSupport.text(a.adapter.getView(0, null, a.listView.getRefreshableView())).contains("街角咖啡")));

        View row = a.adapter.getView(0, null, a.listView.getRefreshableView());
        row.findViewById(R.id.iv_collect).performClick();
        assertTrue("the cancelled shop leaves the list", until(() -> a.adapter.getCount() == 0));
        assertTrue(UserInfoPreferences.getBoolean("need_refresh", a));
        synchronized (st) {
            assertFalse("the server drops the favourite", st.rows("favorites").stream()
                    .anyMatch(f -> u.uin.equals(f.get("uin")) && "1001".equals(f.get("merchant_uid"))));
        }
    }
}
