package com.jalvotor.android.openpos;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** The store page's share icon opens the merchant QR code (217): it reads back as the merchant's page, shares to WeChat and saves to the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantQrCodeWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** A logged-in user on the store page of merchant 1001 taps its share icon. */
    private static MainWindowContainer fromTheStorePage(String mobile) throws Exception {
        MiscTestSupport.login(mobile);
        StoreInfoActivity store = MiscTestSupport.storePage("1001");
        while (shadowOf(store).getNextStartedActivity() != null) {
            // the app's launch (OpenPos → Welcome) is not this click's
        }
        store.findViewById(R.id.iv_menuicon2).performClick();
        Intent toWindow = shadowOf(store).getNextStartedActivity();
        assertEquals(217, toWindow.getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        return Robolectric.buildActivity(MainWindowContainer.class, toWindow).setup().get();
    }

    @Test
    public void theQrCodeReadsAsTheMerchantsPage() throws Exception {
        MainWindowContainer main = fromTheStorePage("13900000217");
        Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.tdcImage)).getBackground()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] >>> 24 == 0 ? 0xFFFFFFFF : pixels[i]; // as it shows on the white page
        }
        // PURE_BARCODE: the bitmap is the bare code, so it is read module by module; zxing's finder-pattern
        // detector throws FormatException on about a third of these perfect codes (the text holds the server's random port)
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(Device.MERCHANT_TWO_DIS_CODE_URL_HEADER + "1001", text);
    }

    @Test
    public void itSharesToFriendsAndTheCircleAndSavesToTheAlbum() throws Exception {
        MainWindowContainer main = fromTheStorePage("13900000218");
        choose(main, R.id.topBar_right_bt1, R.id.shareLetterFriends);
        assertEquals("您还没有安装微信，请安装后再分享。", AccountTestHelper.toastText());

        installWeChat();
        for (int option : new int[] {R.id.shareLetterFriends, R.id.shareLetterCircle}) {
            choose(main, R.id.topBar_right_bt1, option);
            Intent toWeChat = shadowOf(main).getNextStartedActivity();
            assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
            assertTrue(toWeChat.getStringExtra("transaction").startsWith("img"));
        }

        main.findViewById(R.id.tdcLayout).performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.saveToAblum).performClick();
        assertTrue(until(() -> AccountTestHelper.toastText().startsWith("图片已保存到")));
        File saved = new File(AccountTestHelper.toastText().substring("图片已保存到".length()));
        byte[] jpeg = java.nio.file.Files.readAllBytes(saved.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue("the album holds the code", image != null && image.getWidth() > 0 && image.getHeight() > 0);
    }

    /** Opens the share dialog with the button and picks one of its options. */
    private static void choose(MainWindowContainer main, int opener, int option) throws Exception {
        main.findViewById(opener).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** WeChat installed at the version that shares to the circle, with its launcher activity. */
    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 0x21020001;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(weChat);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), launcher);
    }
}
