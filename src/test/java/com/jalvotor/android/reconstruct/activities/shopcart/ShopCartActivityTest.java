package com.jalvotor.android.reconstruct.activities.shopcart;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stub.server.TestServer;

/** The cart lists what the shop page stored; its checkout takes the merchant's consume way from the server and opens the order window 205. */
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

    @Test
    public void aDeletedGoodLeavesTheList() throws Exception {
        MiscTestSupport.login("13900000502");
        String user = UserInfoPreferences.getString("user_name", RuntimeEnvironment.getApplication());
        ShoppingCartDb db = new ShoppingCartDb(RuntimeEnvironment.getApplication());
        db.insertGoods(new GoodsOfCartBean("1001", "街角咖啡", "1", "咖啡", 2, 1250, -1, user, ""));
        db.insertGoods(new GoodsOfCartBean("1001", "街角咖啡", "2", "蛋糕", 1, 800, -1, user, ""));
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().visible().get();
        ViewGroup list = (ViewGroup) cart.findViewById(R.id.lv_goods);

        // 编辑, tick the coffee's row, 删除 and confirm
        cart.findViewById(R.id.tv_Edit).performClick();
        until(() -> true);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_goodsname);
            if (name != null && "咖啡".equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.container).performClick();
            }
        }
        cart.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        until(() -> true);
        List<String> shown = Arrays.asList(MiscTestSupport.text(list).split("\n"));
        assertFalse("the deleted coffee is gone: " + shown, shown.contains("咖啡"));
        assertTrue("the cake stays", shown.contains("蛋糕"));
    }
}
