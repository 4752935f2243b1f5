package com.jalvotor.android.reconstruct.activities.shoppage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.shopcart.ShopCartActivity;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** R47: the shop page lists the merchant's goods; a plus puts one in the cart (one shop's goods at a time); the cart icon opens the cart, the order button the order window. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The store info's goods button opens the shop page with the goods the server lists. */
    static ShopPageActivity shopPage(String mobile) throws Exception {
        MiscTestSupport.login(mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("merchant_uid", "1001");
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
        TextView name = (TextView) store.findViewById(R.id.tv_shopName);
        assertTrue(until(() -> "Corner Cafe".equals(name.getText().toString())));
        store.findViewById(R.id.ll_discount).performClick();
        Intent[] next = new Intent[1];
        assertTrue(until(() -> (next[0] = shadowOf(store).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(ShopPageActivity.class.getName())));
        ShopPageActivity page = Robolectric.buildActivity(ShopPageActivity.class, next[0]).setup().visible().get();
        assertTrue("the goods are listed", until(() -> MiscTestSupport.text(page.goodsListView).contains("Coffee")));
        return page;
    }

    @Test
    public void aGoodsPlusGoesIntoTheCart() throws Exception {
        ShopPageActivity page = shopPage("13900000471");
        page.goodsListView.findViewById(R.id.tv_plus).performClick();
        String user = UserInfoPreferences.getString("user_name", page);
        List<GoodsOfCartBean> cart = new ShoppingCartDb(page).getGoodsByUser(user);
        assertEquals(1, cart.size());
        assertEquals("Coffee", cart.get(0).name);
        assertEquals(1, cart.get(0).quantity);

        page.findViewById(R.id.iv_cart).performClick();
        assertEquals(ShopCartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the order button: once the "+1" has flown to the cart, the cart goes to the order window 205
        assertTrue(until(() -> "1".equals(((TextView) page.findViewById(R.id.tv_amount)).getText().toString())));
        page.findViewById(R.id.tv_commit_order).performClick();
        Intent toOrder = shadowOf(page).getNextStartedActivity();
        assertEquals(205, toOrder.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
    }

    @Test
    public void anotherShopsCartAsksFirstAndAddsNothing() throws Exception {
        ShopPageActivity page = shopPage("13900000472");
        String user = UserInfoPreferences.getString("user_name", page);
        ShoppingCartDb db = new ShoppingCartDb(page);
        db.insertGoods(new GoodsOfCartBean("2002", "Other Shop", "9", "Tea", 1, 500, 3, user, ""));
        page.goodsListView.findViewById(R.id.tv_plus).performClick();
        assertTrue("the clear-the-cart question shows", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<GoodsOfCartBean> cart = db.getGoodsByUser(user);
        assertEquals(1, cart.size());
        assertEquals("Tea", cart.get(0).name);
    }
}
