package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvotor.android.openpos.buyLeshua2.SelectCityActivity;
import com.jalvotor.android.openpos.buyLeshua2.SelectProvinceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** The delivery addresses (window 207) list the user's addresses; one is deleted after the confirm dialog; one is added on 206. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressManagerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void anAddressIsListedAndDeleted() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000207");
        u.addresses.add(State.map("id", "501", "default_flag", "1", "receiver_name", "李雷", "receiver_mobile", "13800000207",
                "province", "广东省", "city", "深圳市", "addr", "海港路2号"));
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 207);
        final ListView list = (ListView) main.findViewById(R.id.addressList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1));
        String rows = ShopOrderTestSupport.rows(list.getAdapter(), list);
        assertTrue(rows, rows.contains("李雷") && rows.contains("13800000207"));

        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(2).performClick();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.buttonOk).performClick();
        assertTrue("the server drops the address", ShopOrderTestSupport.idleUntil(() -> u.addresses.isEmpty()));
        assertTrue("the list is reloaded", ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1));
    }

    /** 206 on the default screen: the name, phone and street fields scroll into view; the new address is saved and listed. */
    @Test
    public void anAddressIsAddedOnTheEditor() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000260");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 207);
        final ListView list = (ListView) main.findViewById(R.id.addressList);
        list.findViewById(R.id.btnAdd).performClick();
        assertEquals(206, ShopOrderTestSupport.top(main));
        assertTrue("the provinces arrive", ShopOrderTestSupport.idleUntil(() -> PayTestSupport.device().provinces_citys != null && !PayTestSupport.device().provinces_citys.isEmpty()));
        AccountTestHelper.typeOnScreen(main, R.id.editName, "韩梅梅");
        AccountTestHelper.typeOnScreen(main, R.id.editPhone, "13800000206");
        AccountTestHelper.typeOnScreen(main, R.id.editStreetAddr, "海港路6号");
        main.findViewById(R.id.areaLayout).performClick();
        Intent toProvinces = shadowOf(main).getNextStartedActivity();
        SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class, toProvinces).setup().get();
        ListView rows = (ListView) provinces.findViewById(R.id.listView);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent toCities = shadowOf(provinces).getNextStartedActivity();
        SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class, toCities).setup().get();
        ListView cityRows = (ListView) cities.findViewById(R.id.listView);
        cityRows.performItemClick(cityRows.getChildAt(0), 0, 0);
        shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(main).receiveResult(toProvinces, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        main.findViewById(R.id.btnSave).performClick();
        assertTrue("the server keeps the address", ShopOrderTestSupport.idleUntil(() -> u.addresses.size() == 1
                && "韩梅梅".equals(u.addresses.get(0).get("receiver_name")) && "海港路6号".equals(u.addresses.get(0).get("addr"))));
        assertTrue("the list shows it", ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.top(main) == 207));
    }
}
