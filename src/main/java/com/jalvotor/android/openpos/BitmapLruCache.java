/*
 * Memory cache whose capacity is counted in bytes. Each entry weighs its bitmap's byte count, so
 * the maxSize passed in is a byte budget, not an entry count.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap>{

	final ImageLoader owner;

	BitmapLruCache(ImageLoader owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}
	
	@Override
	protected int sizeOf(String key, android.graphics.Bitmap value) {
        return getBitmapSize(key,value);
    }

	protected int getBitmapSize(String key, android.graphics.Bitmap bitmap) {
        return bitmap.getByteCount();
	}

}
