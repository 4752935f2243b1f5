package com.jalvotor.android.reconstruct.activities.shopcart;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** R50: the cart lists what the shop page stored; its checkout takes the merchant's consume way from the server and opens the order window 205. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theCartChecksOutToTheOrderWindow() throws Exception {
        MiscTestSupport.login("13900000501");
        String user = UserInfoPreferences.getString("user_name", RuntimeEnvironment.getApplication());
        // the row the shop page's plus stores: two coffees of merchant 1001, 12.50 yuan in fen
        new ShoppingCartDb(RuntimeEnvironment.getApplication()).insertGoods(new GoodsOfCartBean("1001", "街角咖啡", "1", "咖啡", 2, 1250, -1, user, ""));
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().visible().get();
        assertTrue(MiscTestSupport.text(cart.getWindow().getDecorView()).contains("街角咖啡"));
        assertTrue("all goods start selected", cart.findViewById(R.id.tv_commit).isEnabled());

        while (shadowOf(cart).getNextStartedActivity() != null) { } // the launch's Welcome
        cart.findViewById(R.id.tv_commit).performClick();
        Intent[] next = new Intent[1];
        assertTrue("the order window opens", until(() -> (next[0] = shadowOf(cart).getNextStartedActivity()) != null));
        assertEquals(205, next[0].getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        assertEquals(7, PosApplication.getInstance().getDevice().shop_consume_way);
        assertEquals(2, PosApplication.getInstance().getDevice().goodsOfShoppingCart.get(0).quantity);
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, next[0]).setup().get();
        assertEquals(205, main.tabStack.get(main.tabStack.size() - 1).index);
        assertEquals("the online pay row shows", View.VISIBLE, main.findViewById(R.id.onLinePaymentLayout).getVisibility());
    }
}
