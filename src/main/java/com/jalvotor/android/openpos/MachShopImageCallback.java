/*
 * Image-download callback for the shop list window. It stores a loaded bitmap as the current
 * coupon's background and then posts message 114 to the window's handler; a null bitmap is
 * ignored.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class MachShopImageCallback implements ImageDownLoader.ImageCallback {
	final MachShopListWindow owner;
	MachShopImageCallback(MachShopListWindow machShopListWindow) {
		owner = machShopListWindow;
	}
	@Override
	public void imageLoaded(Bitmap imageBitmap, String imageUrl, int imageWidth) {
		if(imageBitmap == null) {				
		} else {
			Message locateMessage = new Message();
			locateMessage.what = 114;
			// The bitmap is stored before sending, so it is in place when message 114 opens window
			// 120.
			owner.mDevice.couponBean.bCouponBack = imageBitmap;
			owner.handler.sendMessage(locateMessage);
		}
	}
}
