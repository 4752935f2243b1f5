package com.jalvotor.android.phone;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalvotor.android.openpos.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageLoaderTest {

    @Test
    public void cachedImageIsReturnedAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:1/logo.png";
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageLoader.getInstance(context).putMemoryCache(MD5.md5(url), bitmap);

        Bitmap got = new AsyncImageLoader(context).loadDrawable(url, 0, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, String imageUrl) {
                throw new AssertionError("a cached image needs no callback");
            }
        });
        assertSame(bitmap, got);
    }
}
