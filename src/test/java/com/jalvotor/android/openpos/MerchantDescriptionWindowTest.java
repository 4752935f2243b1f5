package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** The merchant description (203, as the merchant page opens it after querying the description); its star button makes the merchant a favourite. */
@RunWith(RobolectricTestRunner.class)
public class MerchantDescriptionWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    @Test
    public void theStarButtonMakesTheMerchantAFavourite() throws Exception {
        State.User u = MiscTestSupport.login("13900000203");
        Device d = AccountTestHelper.device();
        d.merchantId = "1001";
        assertEquals(0, d.queryMerchantDescription()); // the merchant page's query (its command 215) before it opens 203
        Application app = RuntimeEnvironment.getApplication();
        Intent toWindow = new Intent(app, MainWindowContainer.class).putExtra(ActivityUtil.EXTRA_WINDOW_INDEX, 203); // as startWindow(203) asks
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, toWindow).setup().get();
        assertEquals(203, ShopOrderTestSupport.top(main));
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        assertTrue("the merchant is a favourite", ShopOrderTestSupport.idleUntil(() -> {
            synchronized (server.state) {
                return server.state.rows("favorites").stream().anyMatch(f -> u.uin.equals(f.get("uin")) && "1001".equals(f.get("merchant_uid")));
            }
        }));
    }
}
