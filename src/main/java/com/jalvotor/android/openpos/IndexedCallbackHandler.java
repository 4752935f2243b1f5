/*
 * Returns a background-loaded bitmap to a BitmapCallbackWithIndex on the thread that created this
 * handler. It adds the URL and the index given to loadBitmapWithIndex, so the caller can tell
 * concurrent results apart.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class IndexedCallbackHandler extends Handler{
	final ImageLoader.BitmapCallbackWithIndex callback;
	final ImageLoader loader;
	final String url;
	final int index;
	IndexedCallbackHandler(ImageLoader loader, ImageLoader.BitmapCallbackWithIndex callback,
			String url, int index) {
		super();
		this.loader = loader;
		this.callback = callback;
		this.url = url;
		this.index=index;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		 callback.onBitmapLoaded((Bitmap) msg.obj, url, index);
	}

}
