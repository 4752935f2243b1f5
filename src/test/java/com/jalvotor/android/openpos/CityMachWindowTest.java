package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.openpos.device.ReaderTestSupport;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;

import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** The coupon merchants of the city (138, opened from the web page after locating the city); a hot merchant's only coupon opens its detail (120), where it is put into the card bag. */
@RunWith(RobolectricTestRunner.class)
public class CityMachWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
    }

    /** The city page (138) of a logged-in user, opened from the web page, with its hot merchants shown. */
    private static MainWindowContainer cityPage(String mobile) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(mobile, 118);
        // the web page's "coupons" call (its JS bridge message 8) locates the city and opens 138
        ((MoreWebView) main.tabStack.get(main.tabStack.size() - 1).mTabContent).messageHandler.sendEmptyMessage(8);
        assertTrue("the city page opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 138));
        TextView hot = (TextView) main.findViewById(R.id.textViewHot1);
        assertTrue("the city page arrives", ShopOrderTestSupport.idleUntil(() -> "街角咖啡".contentEquals(hot.getText())));
        return main;
    }

    @Test
    public void aHotMerchantsCouponIsClaimed() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000138");
        MainWindowContainer main = cityPage(u.mobile);
        ShopOrderTestSupport.click(main, R.id.buttonhot1);
        assertTrue("its coupon opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 120));
        assertTrue("the nearby merchant arrives", ShopOrderTestSupport.idleUntil(() -> main.findViewById(R.id.couponAddress).isEnabled()));
        assertFalse("no 添加卡 on the coupon page", main.findViewById(R.id.buttonAddCard).isShown());
        while (shadowOf(main).getNextStartedActivity() != null) { }
        ShopOrderTestSupport.click(main, R.id.couponAddress);
        Intent map = shadowOf(main).getNextStartedActivity();
        assertTrue("the address opens the nearby merchant on the map", map != null && map.getDoubleExtra("x", 0) == 113.95);
        claim(main).performClick();
        assertTrue("the coupon is in the card bag", ShopOrderTestSupport.idleUntil(() -> {
            synchronized (server.state) {
                return server.state.rows("user_coupons").stream().anyMatch(c -> u.mobile.equals(c.get("uid")) && "501".equals(c.get("type")));
            }
        }));
        AccountTestHelper.alert("已成功添加到卡包");
        claim(main).performClick();
        AccountTestHelper.alert("该优惠券已在卡包中");
        assertEquals(120, ShopOrderTestSupport.top(main));
    }

    /** A coupon home page of six entries (three hot merchants, three classes): 138 opens and tells of it instead of failing. */
    @Test
    public void aShortCouponPageIsToldOf() throws Exception {
        java.util.List<java.util.Map<String, Object>> page = server.state.rows("coupon_page"), cut;
        synchronized (server.state) {
            cut = new ArrayList<>(page.subList(6, page.size()));
            page.removeAll(cut);
        }
        try {
            MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000137").mobile, 118);
            ShadowDialog.reset();
            ((MoreWebView) main.tabStack.get(main.tabStack.size() - 1).mTabContent).messageHandler.sendEmptyMessage(8);
            assertTrue("the city page opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 138));
            assertTrue("the page tells of it", ShopOrderTestSupport.idleUntil(() -> ReaderTestSupport.dialogText().contains(main.getString(R.string.default_msg))));
        } finally {
            synchronized (server.state) {
                page.addAll(cut);
            }
        }
    }

    /** The one shown control that reads 加入卡包. */
    private static View claim(MainWindowContainer main) {
        ArrayList<View> shown = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(shown, "加入卡包", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("one shown 加入卡包", 1, shown.size());
        assertTrue("加入卡包 is on the screen", shown.get(0).getGlobalVisibleRect(new Rect()));
        return shown.get(0);
    }

    /** A hot merchant with two coupons lists them (122), a use count above ten thousand in 万; the one picked opens its detail (120). */
    @Test
    public void aHotMerchantsCouponsAreListedAndOneOpens() throws Exception {
        synchronized (server.state) {
            server.state.merchants.put("1002", State.map("merchant_uid", "1002", "shop_name", "书香小屋", "shop_notice", "", "shop_address", "科技路2号",
                    "shop_phone", "075500000002", "city_id", "1", "shop_img", "", "shop_lon", "113.95", "shop_lat", "22.54"));
            server.state.row("coupon_types", "type", "502", "mach_id", "1002", "city_id", "1", "title", "免费书签", "desc", "免费书签", "validate", "2099-12-31", "use_count", "0");
            server.state.row("coupon_types", "type", "503", "mach_id", "1002", "city_id", "1", "title", "九折", "desc", "九折", "validate", "2099-12-31", "use_count", "25300");
        }
        MainWindowContainer main = cityPage(ShopOrderTestSupport.user("13900000122").mobile);
        ShopOrderTestSupport.click(main, R.id.buttonhot2);
        assertTrue("the coupon list opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 122));
        ListView list = (ListView) main.findViewById(R.id.couponList);
        String rows = ShopOrderTestSupport.rows(list.getAdapter(), list);
        assertTrue(rows, rows.contains("免费书签") && rows.contains("九折") && rows.contains("已有2.5万人使用"));
        list.performItemClick(null, 1, 1);
        assertTrue("the picked coupon opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 120));
        assertEquals("九折", ((TextView) main.findViewById(R.id.coupon_name)).getText().toString());
    }

    /** A class of the city page lists (121) only the merchants of its shop type: 美食 the cafe, 丽人 none. */
    @Test
    public void aClassListsItsOwnMerchants() throws Exception {
        MainWindowContainer main = cityPage(ShopOrderTestSupport.user("13900000121").mobile);
        assertEquals("美食", ((TextView) main.findViewById(R.id.classname1)).getText().toString());
        String food = classList(main, R.id.classbtn1);
        assertTrue(food, food.contains("街角咖啡"));
        main.handleBackKey();
        assertTrue("back on the city page", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 138));
        assertEquals("丽人", ((TextView) main.findViewById(R.id.classname5)).getText().toString());
        String beauty = classList(main, R.id.classbtn5);
        assertTrue(beauty, beauty.contains("暂时没有优惠商户") && !beauty.contains("街角咖啡"));
    }

    /** The stand-in's second city, 广州 (its centre), with its tea house; added once. */
    private static void guangzhou() {
        synchronized (server.state) {
            if (server.state.merchants.containsKey("1004")) return;
            server.state.row("cities", "id", "2", "abbr", "GZ", "name", "广州", "lat", "23.13", "lon", "113.26");
            server.state.merchants.put("1004", State.map("merchant_uid", "1004", "shop_name", "羊城茶楼", "shop_type", "美食", "shop_notice", "", "shop_address", "北京路4号",
                    "shop_phone", "02000000004", "city_id", "2", "shop_img", "", "shop_lon", "113.27", "shop_lat", "23.13"));
        }
    }

    /** Window 138's city control shows the city; 广州 picked there is what it reads, and its 美食 (121) lists 广州's tea house, not 深圳's cafe. On an unlocated phone 138 has no city list yet: its city control fetches it first. */
    @Test
    public void anotherCitysMerchantsAreBrowsed() throws Exception {
        guangzhou();
        MainWindowContainer main = cityPage(ShopOrderTestSupport.user("13900000139").mobile);
        pickCity(main, "广州");
        Button city = (Button) main.findViewById(R.id.topBar_right_bt1);
        assertTrue("the control reads the city, and its page is in", ShopOrderTestSupport.idleUntil(() -> "广州".contentEquals(city.getText()) && main.progressDialog == null));
        String food = classList(main, R.id.classbtn1);
        assertTrue(food, food.contains("羊城茶楼") && !food.contains("街角咖啡"));
    }

    /** The next test's phone has no position fix, and its app no city list yet (the app keeps one Device for the class's tests). */
    @After
    public void noFix() {
        locate(null);
        PosApplication.getInstance().getDevice().cityList = null;
    }

    /** The position the app keeps, taken afresh the app's way (the Baidu client answers with testFix). */
    private static void locate(double[] fix) {
        LocationClient.testFix = fix;
        LeshuaLocationManager.initLocation(RuntimeEnvironment.getApplication(), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 61: a phone located in 广州 goes card bag → 添加; the reverse geocoder names its city, 138 offers to switch to it, and after 切换城市 its 美食 lists 广州's tea house. */
    @Test
    public void aPhoneInGuangzhouIsOfferedItsCity() throws Exception {
        guangzhou();
        MainWindowContainer main = locatedCityPage("13900000161", new double[] {23.12, 113.30});
        assertTrue("广州 is offered", ShopOrderTestSupport.idleUntil(() -> ReaderTestSupport.dialogText().contains("觉得您在广州，需要切换到广州吗？")));
        ArrayList<View> switchTo = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(switchTo, "切换城市", View.FIND_VIEWS_WITH_TEXT);
        switchTo.get(0).performClick();
        Button city = (Button) main.findViewById(R.id.topBar_right_bt1);
        assertTrue("the control reads 广州", ShopOrderTestSupport.idleUntil(() -> "广州".contentEquals(city.getText())));
        String food = classList(main, R.id.classbtn1);
        assertTrue(food, food.contains("羊城茶楼") && !food.contains("街角咖啡"));
    }

    /** 61: a phone located in 深圳 (the nearer of the two centres) is offered nothing, and 美食 lists 深圳's cafe. */
    @Test
    public void aPhoneInShenzhenStaysThere() throws Exception {
        guangzhou();
        MainWindowContainer main = locatedCityPage("13900000162", new double[] {22.54, 113.95});
        assertEquals("深圳", ((Button) main.findViewById(R.id.topBar_right_bt1)).getText().toString());
        assertFalse("no offer", ReaderTestSupport.dialogText().contains("切换城市"));
        String food = classList(main, R.id.classbtn1);
        assertTrue(food, food.contains("街角咖啡") && !food.contains("羊城茶楼"));
    }

    /** The city page (138) of a logged-in user on a phone at fix, opened by 添加 on the card bag's coupon tab, with its hot merchants shown. */
    private static MainWindowContainer locatedCityPage(String mobile, double[] fix) throws Exception {
        locate(fix);
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(mobile).mobile, 200);
        ShopOrderTestSupport.click(main, R.id.cardButton);
        ListView list = (ListView) main.findViewById(R.id.cardList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.findViewById(R.id.buttonAdd) != null));
        ShadowDialog.reset();
        list.findViewById(R.id.buttonAdd).performClick();
        assertTrue("the city page opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 138));
        TextView hot = (TextView) main.findViewById(R.id.textViewHot1);
        assertTrue("the city page arrives", ShopOrderTestSupport.idleUntil(() -> "街角咖啡".contentEquals(hot.getText())));
        return main;
    }

    /** Taps the shown city control of the window on top and picks the city in the city list it opens. */
    private static void pickCity(MainWindowContainer main, String name) throws Exception {
        while (shadowOf(main).getNextStartedActivity() != null) { }
        assertTrue("the city control shows", main.findViewById(R.id.topBar_right_bt1).isShown());
        ShopOrderTestSupport.click(main, R.id.topBar_right_bt1);
        Intent[] toCities = new Intent[1];
        assertTrue("the city list opens", ShopOrderTestSupport.idleUntil(() -> (toCities[0] = shadowOf(main).getNextStartedActivity()) != null));
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, toCities[0]).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.list_view);
        assertTrue("the cities are listed", list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((CityBean) list.getAdapter().getItem(i)).getName())) list.performItemClick(null, i, i);
        }
        assertEquals(name, shadowOf(cities).getResultIntent().getStringExtra("name"));
        shadowOf(main).receiveResult(toCities[0], shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
    }

    /** Taps a class button of the city page and gives the texts of the merchant list (121) once its answer is in. */
    private static String classList(MainWindowContainer main, int button) throws Exception {
        ShopOrderTestSupport.click(main, button);
        assertTrue("the merchant list opens", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 121));
        ListView list = (ListView) main.findViewById(R.id.machList);
        String[] rows = new String[1];
        assertTrue("the merchants arrive", ShopOrderTestSupport.idleUntil(() -> (rows[0] = ShopOrderTestSupport.rows(list.getAdapter(), list)).contains("优惠商户")));
        return rows[0];
    }
}
