/*
 * Memory-only Volley ImageCache backed by a 4 MiB LRU, with entries sized by Bitmap.getByteCount.
 * A miss returns null, and null bitmaps are ignored on put.
 */
package com.jalvotor.android.data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader.ImageCache;

public class BitmapCacheNoFile implements ImageCache {

  /**
   * getByteCount gives the full pixel buffer size, for example 1 MiB for a 512x512 ARGB_8888
   * image, so about four such images fit.
   */
  private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}

	};

	@Override
	public Bitmap getBitmap(String key) {
		Log.i("volley", "get cache " + key);
		return mCache.get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		Log.i("volley", "add cache " + key);
        if (bitmap != null) {
            mCache.put(key, bitmap);
        }
	}
}
