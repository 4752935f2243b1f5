package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdevo.android.leshua.Device;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.TestServer;

/** O50: the merchant QR code window (217, opened by the store page's share) shows a QR code that reads back as the merchant's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantQrCodeWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theQrCodeReadsAsTheMerchantsPage() throws Exception {
        // what the store page's share fills in before it opens window 217
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user("13900000217").mobile, 217, () -> {
            Device d = AccountTestHelper.device();
            d.merchantTwoDisCode = Device.MERCHANT_TWO_DIS_CODE_URL_HEADER + "1001";
            d.merchantName = "Corner Cafe";
            d.merchantLogo = "";
        });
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
}
