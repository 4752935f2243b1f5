package com.jalvotor.android.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalvotor.android.openpos.ImageLoader;

/**
 * 列表图片异步加载: 内存/文件缓存命中则直接返回, 否则后台下载后在主线程回调。
 * 加载由ImageLoader完成; setLoadLimit/unlock限定只加载可见的行。
 */
public class AsyncImageLoader {

	private final ImageLoader loader;
	private boolean allowLoad = true;
	private int startLoadLimit = -1;
	private int stopLoadLimit = -1;

	public AsyncImageLoader(Context context) {
		loader = ImageLoader.getInstance(context.getApplicationContext());
	}

	public Bitmap loadDrawable(String imageUrl, int position, final ImageCallback callback) {
		if (TextUtils.isEmpty(imageUrl)) {
			return null;
		}
		Bitmap cached = loader.getMemoryCache(MD5.md5(imageUrl));
		if (cached != null) {
			return cached;
		}
		boolean inLimit = startLoadLimit < 0 || (position >= startLoadLimit && position <= stopLoadLimit);
		if (allowLoad && inLimit) {
			return loader.loadBitmap(imageUrl, new ImageLoader.BitmapCallback() {
				@Override
				public void onBitmapLoaded(Bitmap b, String url) {
					callback.imageLoaded(b, url);
				}
			});
		}
		return null;
	}

	public void setLoadLimit(int start, int end) {
		if (start > end) {
			return;
		}
		startLoadLimit = start;
		stopLoadLimit = end;
	}

	public void unlock() {
		allowLoad = true;
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
}
