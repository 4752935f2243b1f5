package com.jalvotor.android.reconstruct.activities.shoppage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.TestServer;

/** The in-store check-in submits a visit the server records; with no store beacon in reach the button says so. */
@RunWith(RobolectricTestRunner.class)
public class StoreBeaconBaseActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aCheckInIsRecordedAndWithoutABeaconRefused() throws Exception {
        State.User u = MiscTestSupport.login("13900000491");
        State st = TestServer.get().state;
        synchronized (st) {
            st.row("beacons", "FMerchantId", "1001", "FIbsn", "AA:BB:CC:DD:EE:01", "FStatus", "1");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("merchant_uid", "1001");
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
        TextView name = (TextView) store.findViewById(R.id.tv_shopName);
        assertTrue(until(() -> "街角咖啡".equals(name.getText().toString())));

        TextView checkIn = (TextView) store.findViewById(R.id.shake_and_qiaodao);
        checkIn.performClick();
        assertTrue("the server records the check-in visit", until(() -> {
            synchronized (st) {
                return st.rows("visits").stream().anyMatch(v -> "1001".equals(v.get("merchantuid")) && u.uid.equals(v.get("uid")) && "map".equals(v.get("type")));
            }
        }));
        assertEquals(store.getString(R.string.do_sth_when_beacon_not_detected), checkIn.getText().toString());
        assertFalse(checkIn.isEnabled());
    }
}
