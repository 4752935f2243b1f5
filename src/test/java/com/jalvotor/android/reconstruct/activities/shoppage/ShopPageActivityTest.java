package com.jalvotor.android.reconstruct.activities.shoppage;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jalvotor.android.openpos.OpenPos;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;
import com.jalvotor.android.reconstruct.activities.shopcart.ShopCartActivity;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.dialog.QianDaoPopDialog;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** The shop page lists the merchant's goods; a plus puts one in the cart (one shop's goods at a time); the cart icon opens the cart, the order button the order window. */
@RunWith(RobolectricTestRunner.class)
public class ShopPageActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        State st = TestServer.get().state;
        synchronized (st) { // a second category with its goods: the page shows the category column beside the goods
            st.row("comm_types", "FId", "2", "FTypeDes", "甜点", "merchant_uid", "1001", "FEnable", "1", "FSortLocation", "2");
            st.goods.get("2").put("comm_type_id", "2");
        }
    }

    /** The store info's goods button opens the shop page with the goods the server lists (mobile null: logged out). */
    static ShopPageActivity shopPage(String mobile) throws Exception {
        if (mobile != null) {
            MiscTestSupport.login(mobile);
        } else {
            Robolectric.buildActivity(OpenPos.class).setup();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreInfoActivity.class);
        intent.putExtra("merchant_uid", "1001");
        StoreInfoActivity store = Robolectric.buildActivity(StoreInfoActivity.class, intent).setup().get();
        TextView name = (TextView) store.findViewById(R.id.tv_shopName);
        assertTrue(until(() -> "街角咖啡".equals(name.getText().toString())));
        store.findViewById(R.id.ll_discount).performClick();
        Intent[] next = new Intent[1];
        assertTrue(until(() -> (next[0] = shadowOf(store).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(ShopPageActivity.class.getName())));
        ShopPageActivity page = Robolectric.buildActivity(ShopPageActivity.class, next[0]).setup().visible().get();
        assertTrue("the goods are listed", until(() -> MiscTestSupport.text(page.goodsListView).contains("咖啡")));
        return page;
    }

    @Test
    public void aGoodsPlusGoesIntoTheCart() throws Exception {
        ShopPageActivity page = shopPage("13900000471");
        page.goodsListView.findViewById(R.id.tv_plus).performClick();
        String user = UserInfoPreferences.getString("user_name", page);
        List<GoodsOfCartBean> cart = new ShoppingCartDb(page).getGoodsByUser(user);
        assertEquals(1, cart.size());
        assertEquals("咖啡", cart.get(0).name);
        assertEquals(1, cart.get(0).quantity);

        page.findViewById(R.id.iv_cart).performClick();
        assertEquals(ShopCartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the order button: once the "+1" has flown to the cart, the cart goes to the order window 205
        assertTrue(until(() -> "1".equals(((TextView) page.findViewById(R.id.tv_amount)).getText().toString())));
        page.findViewById(R.id.tv_commit_order).performClick();
        Intent toOrder = shadowOf(page).getNextStartedActivity();
        assertEquals(205, toOrder.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
    }

    /** The shop's photo opens the goods detail, whose plus puts the goods in the cart. */
    @Test
    public void theGoodsDetailsPlusGoesIntoTheCart() throws Exception {
        ShopPageActivity page = shopPage("13900000474");
        page.adViewPager.findViewById(R.id.photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the page's own loading dialogs may come and go after it: the detail is the page's goodsDetailDialog
        assertTrue("the goods detail shows", page.goodsDetailDialog != null && page.goodsDetailDialog.isShowing());
        page.goodsDetailDialog.findViewById(R.id.tv_plus).performClick();
        List<GoodsOfCartBean> cart = new ShoppingCartDb(page).getGoodsByUser(UserInfoPreferences.getString("user_name", page));
        assertEquals(1, cart.size());
        assertEquals("咖啡", cart.get(0).name);
    }

    @Test
    public void anotherShopsCartAsksFirstAndAddsNothing() throws Exception {
        ShopPageActivity page = shopPage("13900000472");
        String user = UserInfoPreferences.getString("user_name", page);
        ShoppingCartDb db = new ShoppingCartDb(page);
        db.insertGoods(new GoodsOfCartBean("2002", "另一家店", "9", "清茶", 1, 500, 3, user, ""));
        page.goodsListView.findViewById(R.id.tv_plus).performClick();
        assertTrue("the clear-the-cart question shows", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<GoodsOfCartBean> cart = db.getGoodsByUser(user);
        assertEquals(1, cart.size());
        assertEquals("清茶", cart.get(0).name);
    }

    /** A goods in none of the shop's categories is listed after the others, under a 其他 row of the category column. */
    @Test
    public void goodsOutsideTheCategoriesStayListedUnderOther() throws Exception {
        State st = TestServer.get().state;
        synchronized (st) {
            st.goods.put("3", State.map("comm_id", "3", "merchant_uid", "1001", "comm_name", "曲奇", "comm_desc", "", "comm_img", "c3.png",
                    "comm_price", "600", "comm_sales", "0", "comm_type_id", "9", "comm_pro_num", "100"));
        }
        try {
            ShopPageActivity page = shopPage(null); // it sees 咖啡
            List<String> names = new ArrayList<>();
            for (int i = 0; i < page.goodsListView.getAdapter().getCount(); i++) {
                Object goods = page.goodsListView.getAdapter().getItem(i);
                if (goods != null) names.add(((GoodsInfo) goods).comm_name);
            }
            assertEquals(Arrays.asList("咖啡", "蛋糕", "曲奇"), names);
            View other = null;
            for (int i = 0; i < page.sortListView.getChildCount(); i++) {
                if (MiscTestSupport.text(page.sortListView.getChildAt(i)).contains("其他")) other = page.sortListView.getChildAt(i);
            }
            assertTrue("the 其他 row shows", other != null && other.getVisibility() == View.VISIBLE);
        } finally {
            synchronized (st) {
                st.goods.remove("3");
            }
        }
    }

    /** At the shop (position and its beacon in reach) the check-in sends a logged-out user to the login screen; logged in, the visit is recorded and the check-in popup shows. */
    @Test
    public void theCheckInAsksForTheLoginThenChecksIn() throws Exception {
        State st = TestServer.get().state;
        synchronized (st) {
            st.row("beacons", "FMerchantId", "1001", "FIbsn", "LS0473000000", "FStatus", "1");
        }
        MiscTestSupport.locate();
        LocationClient.testFix = null;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        ShopPageActivity page = shopPage(null);
        BluetoothDevice beacon = adapter.getRemoteDevice("00:11:22:33:04:73");
        shadowOf(beacon).setName("LS-0473");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(beacon, -60, new byte[0]);

        page.checkInButton.performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        State.User u = MiscTestSupport.login("13900000473");
        page.checkInButton.performClick();
        assertTrue("the server records the check-in visit", until(() -> {
            synchronized (st) {
                return st.rows("visits").stream().anyMatch(v -> "1001".equals(v.get("merchantuid")) && u.uid.equals(v.get("uid")));
            }
        }));
        assertTrue("the check-in popup shows", ShadowDialog.getLatestDialog() instanceof QianDaoPopDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page.getString(R.string.already_qiandao), page.checkInButton.getText().toString());
    }

    /** The merchant's envelope (the server's ¥5 one) on the shop page is taken once by the logged-in user; a second take is refused. */
    @Test
    public void theShopsEnvelopeIsTakenOnce() throws Exception {
        State st = TestServer.get().state;
        ShopPageActivity page = shopPage("13900000475");
        assertTrue("the envelope shows", until(() -> page.findViewById(1001) != null));
        ShadowDialog.reset();
        page.findViewById(1001).performClick();
        assertTrue("the envelope is the user's", until(() -> taken(st, "13900000475") == 1
                && ShadowDialog.getLatestDialog() instanceof CommonChooseDialog && ShadowDialog.getLatestDialog().isShowing())); // its success, not the wait dialog before it
        page.findViewById(1001).performClick();
        assertTrue(until(() -> String.valueOf(HomeTestSupport.toast()).contains("您已领取过该红包")));
        assertEquals(1, taken(st, "13900000475"));
    }

    private static long taken(State st, String uin) {
        synchronized (st) {
            return st.rows("person_envelops").stream().filter(p -> uin.equals(p.get("_uin")) && "1001".equals(p.get("_envelop"))).count();
        }
    }
}
