/*
 * Delivers a bitmap loaded in the background to a BitmapCallback, together with its URL. Delivery
 * happens on the thread whose looper this handler was bound to when it was created.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapCallbackHandler extends Handler {

	final ImageLoader.BitmapCallback callback;
	final ImageLoader loader;
	final String url;

	BitmapCallbackHandler(ImageLoader loader, ImageLoader.BitmapCallback callback,
			String url) {
		super();
		this.loader = loader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj is always a non-null Bitmap here, because the load task posts only after a
		// successful load.
		callback.onBitmapLoaded((Bitmap) msg.obj, url);
	}
}
