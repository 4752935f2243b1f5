package com.jalvotor.android.reconstruct.activities.cardbag;

import static com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivityTest.find;
import static com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivityTest.idleUntil;
import static com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The card bag's envelopes list the user's envelopes; a received one is claimed and its detail (220) shows. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aReceivedEnvelopeIsClaimedAndItsDetailShown() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000220");
        State st = TestServer.get().state;
        Map<String, Object> envelope;
        synchronized (st) {
            envelope = st.row("person_envelops", "PersonEnvelop", "P220", "MerchantUid", "1001", "ShopName", "街角咖啡", "ShopImg", "",
                    "Amount", "500", "CustLimit", "1000", "ValidtimeBegin", "2024-01-01", "ValidtimeEnd", "2099-12-31", "EnvelopStatus", "2",
                    "Descr", State.map("Name", "街角咖啡", "Tel", "075500000001", "Addr", "科技路1号", "Desc", "", "ShopEnable", "1"),
                    "_uin", u.uin, "_envelop", "1001");
        }
        CardBagActivity bag = CardBagActivityTest.logInTo(u.mobile);
        bag.fragment.onItemClick(null, 0); // the card bag menu's "more"
        shadowOf(android.os.Looper.getMainLooper()).idle();
        bag.findViewById(R.id.layout_envelope).performClick();
        assertTrue("the envelopes are listed", idleUntil(() -> {
            ListView list = find(bag.getWindow().getDecorView(), ListView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0 && text(list).contains("街角咖啡");
        }));
        ListView list = find(bag.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(1), 1, 1); // row 0 is the list's loading header
        Intent[] next = new Intent[1];
        assertTrue("the detail window opens", idleUntil(() -> (next[0] = shadowOf(bag).getNextStartedActivity()) != null));
        assertEquals(220, next[0].getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        synchronized (st) {
            assertEquals("5", envelope.get("EnvelopStatus"));
        }
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, next[0]).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = text(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains("街角咖啡") && shown.contains("5"));
    }
}
