package com.jalvotor.android.reconstruct.activities.task;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.baidu.location.LocationClient;
import com.jalvotor.android.openpos.AccountTestHelper;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.util.ImageCropper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** The shop-info task: shop address, a shop photo and a bill photo, then the submit. */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoTaskActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static Fragment shown(ShopInfoTaskActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The crop screen hands back a cropped photo. */
    private static void cropped(ShopInfoTaskActivity a, String name) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        a.onActivityResult(ImageCropper.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f)));
    }

    private static void next(ShopInfoTaskActivity a) throws Exception {
        shown(a).getView().findViewById(R.id.tv_next).performClick();
        until(() -> true);
    }

    @Test
    public void submitsTheShopWithBothPhotos() throws Exception {
        MiscTestSupport.login("13800000401");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoTaskActivity.class).putExtra("page_title", "完善店铺信息");
        ShopInfoTaskActivity a = Robolectric.buildActivity(ShopInfoTaskActivity.class, intent).setup().get();
        until(() -> true);
        for (int id : new int[] {R.id.et_shop_name, R.id.et_street, R.id.et_shop_contact_name, R.id.et_mobile, R.id.tv_city, R.id.tv_next}) {
            assertTrue(a.getResources().getResourceEntryName(id) + " is on the screen", AccountTestHelper.onScreen(a.findViewById(id)));
        }
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("巷口咖啡馆");
        ((EditText) a.findViewById(R.id.et_street)).setText("人民路1号");
        ((EditText) a.findViewById(R.id.et_shop_contact_name)).setText("李先生");
        ((EditText) a.findViewById(R.id.et_mobile)).setText("12812345678");
        a.findViewById(R.id.tv_city).performClick();
        until(() -> true);
        assertTrue("the province wheel is on the screen", AccountTestHelper.onScreen(ShadowDialog.getLatestDialog().findViewById(R.id.id_province)));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        next(a);
        assertTrue("a wrong mobile keeps the first step", shown(a) instanceof ShopInfoFragment);
        ((EditText) a.findViewById(R.id.et_mobile)).setText("13812345678");
        next(a);
        assertTrue(shown(a) instanceof ShopImageFragment);

        cropped(a, "shop.jpg");
        next(a);
        assertTrue(shown(a) instanceof ShopInfoFragment2);
        cropped(a, "bill.jpg");
        next(a);
        List<Map<String, Object>> infos = TestServer.get().state.rows("shop_infos");
        assertTrue("the shop info reaches the server", until(() -> !infos.isEmpty()));
        assertEquals("巷口咖啡馆", infos.get(0).get("shopName"));
        assertEquals("13812345678", infos.get(0).get("contactMobile"));
        assertTrue(String.valueOf(infos.get(0).get("billImgUrl")).startsWith("/upload/"));
    }

    /** A position fix that names no street leaves the street for the merchant to type, not "null" text that passes as an address. */
    @Test
    public void aFixWithoutAStreetLeavesTheStreetEmpty() throws Exception {
        MiscTestSupport.login("13800000402");
        MiscTestSupport.locate();
        LocationClient.testFix = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoTaskActivity.class).putExtra("page_title", "完善店铺信息");
        ShopInfoTaskActivity a = Robolectric.buildActivity(ShopInfoTaskActivity.class, intent).setup().get();
        until(() -> true);
        assertEquals("", ((EditText) a.findViewById(R.id.et_street)).getText().toString());
    }
}
