package com.jalvotor.android.phone.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalvotor.android.openpos.ImageLoader;

/**
 * 窗口用的图片下载: 缓存命中直接返回, 否则后台下载并在主线程回调(带列表位置)。
 * 缓存与下载由ImageLoader完成。
 */
public class ImageDownLoader {

	private static ImageDownLoader instance;
	private final ImageLoader loader;

	public ImageDownLoader(Context context) {
		loader = ImageLoader.getInstance(context.getApplicationContext());
	}

	public static synchronized ImageDownLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownLoader(context);
		}
		return instance;
	}

	public Bitmap downloadImage(String url, int index, final ImageCallback callback) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		return loader.loadBitmapWithIndex(url, index, new ImageLoader.BitmapCallbackWithIndex() {
			@Override
			public void onBitmapLoaded(Bitmap b, String url, int index) {
				callback.imageLoaded(b, url, index);
			}
		});
	}

	public Bitmap downloadImage(String url, int index, final ImageCallBack callback) {
		return downloadImage(url, index, new ImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl, int position) {
				callback.imageLoad(position, bitmap);
			}
		});
	}

	/** 停止未完成的下载 */
	public void cancelTask() {
		loader.shutdownExecutor();
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap bitmap, String imageUrl, int index);
	}

	public interface ImageCallBack {
		void imageLoad(int position, Bitmap bitmap);
	}
}
