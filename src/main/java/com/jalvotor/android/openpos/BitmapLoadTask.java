/*
 * Runs on ImageLoader's executor to load one image. It first tries the file cache under the cache
 * key and falls back to downloading the URL. A non-null result is posted to the handler, written
 * to the file cache only if it was downloaded, and then added to the memory cache.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

class BitmapLoadTask implements Runnable {
	final String url;
	final Handler handler;
	final String cacheKey;

	final ImageLoader loader;

	BitmapLoadTask(ImageLoader loader, String cacheKey, String url,
			Handler handler) {
		this.loader = loader;
		this.cacheKey = cacheKey;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = loader.getBitmapFromFile(cacheKey);
		// flag stays true when the bitmap came from the file, so that file is not written again.
		boolean flag = true;
		if (bitmap == null) {
			flag = false;
			bitmap = ImageLoader.downloadBitmap(url);
		}

		// A failed download posts nothing, so the callback never fires for that URL.
		if (bitmap != null) {
			Message m = handler.obtainMessage();
			m.obj = bitmap;
			handler.sendMessage(m);
			// 新下载的图片保存到文件缓存
			if (flag == false) {
				try {
					loader.fileCache.savaBitmap(cacheKey, bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			loader.putMemoryCache(cacheKey, bitmap);
		}

	}

}
