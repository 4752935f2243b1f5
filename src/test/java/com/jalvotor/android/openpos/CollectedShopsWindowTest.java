package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.jalvotor.android.phone.LeshuaLocationManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/**
 * The favourite shops (216) are asked for near the user's position; without a position fix
 * the screen falls back to the default city and asks nothing (there is no default position).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectedShopsWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @After
    public void noFix() {
        LocationClient.testFix = null;
    }

    /** The location the app keeps, taken afresh the app's way (the Baidu client answers with testFix). */
    private static void locate(double[] fix) {
        LocationClient.testFix = fix;
        LeshuaLocationManager.initLocation(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(MainWindowContainer main) {
        return (ListView) main.findViewById(R.id.collectedList);
    }

    @Test
    public void withAPositionTheFavouriteShopsAreListed() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000216");
        synchronized (server.state) {
            server.state.row("favorites", "uin", u.uin, "merchant_uid", "1001");
        }
        locate(new double[] {22.54, 113.95});
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 216);
        assertTrue("the favourites arrive", ShopOrderTestSupport.idleUntil(
                () -> ShopOrderTestSupport.rows(list(main).getAdapter(), list(main)).contains("街角咖啡")));
        // the user stands at the shop: its distance is the server's (shop_distance), not the unknown one's <500m
        String shown = ShopOrderTestSupport.rows(list(main).getAdapter(), list(main));
        assertTrue(shown, shown.contains("<0m"));
    }

    @Test
    public void withoutAPositionTheDefaultCityIsTakenAndNothingAsked() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000217");
        synchronized (server.state) {
            server.state.row("favorites", "uin", u.uin, "merchant_uid", "1001");
        }
        locate(null);
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 216);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.device.defualtCityId, main.device.cityId);
        assertEquals(0, list(main).getAdapter().getCount() - list(main).getHeaderViewsCount() - list(main).getFooterViewsCount());
    }
}
