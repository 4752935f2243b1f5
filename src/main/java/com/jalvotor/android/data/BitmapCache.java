/*
 * Two-level Volley ImageCache: an in-memory LRU backed by files that BitmapFileUtils stores under
 * the MD5 of the URL. getBitmap checks memory first, then disk, and promotes a disk hit into
 * memory. putBitmap writes to both levels.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.jalvotor.android.phone.MD5;

import java.io.IOException;

/**
 * 图片异步加载的缓存方案
 */
public class BitmapCache implements ImageCache {

	private BitmapFileUtils fileUtils;

	public BitmapCache(Context context) {
		// 获得缓存存放的路径
		fileUtils = new BitmapFileUtils(context);
	}

	/**
	 * The limit is 4 * 1024 * 1024 = 4,194,304 bytes, measured as row bytes times height. A
	 * 512x512 ARGB_8888 image has 2048 row bytes, which is 1 MiB, so four of them fill the cache.
	 */
	private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {

		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}

	};

	@Override
	public Bitmap getBitmap(String url) {
		Log.i("volley", "get cache " + url);
		Bitmap bitmap = mCache.get(url);
		if (bitmap == null) {
			// A file that exists but has size zero is treated as a miss, and the method returns
			// null.
			String md5 = MD5.md5(url);
			// 判断缓存中是否存在该文件
			if (fileUtils.isFileExists(md5) && fileUtils.getFileSize(md5) != 0) {
				bitmap = fileUtils.getBitmap(md5);
				if (bitmap != null) {
					mCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		Log.i("volley", "add cache " + url);
		if (bitmap != null) {
			mCache.put(url, bitmap);
			String md5 = MD5.md5(url);
			// A failed disk write is only printed; the in-memory copy stays, so the image is still
			// served until it is evicted.
			try {
				fileUtils.savaBitmap(md5, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
