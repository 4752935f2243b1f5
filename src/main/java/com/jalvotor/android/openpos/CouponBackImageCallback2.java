/*
 * Image-download callback that stores a loaded bitmap as the current coupon's background on the
 * window's device, then posts message 114 to the window's handler; a null bitmap is ignored.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class CouponBackImageCallback2 implements ImageDownLoader.ImageCallback {
	final CityMachWindow owner;
	CouponBackImageCallback2(CityMachWindow cityMachWindow) {
		owner = cityMachWindow;
	}
	@Override
	public void imageLoaded(Bitmap imageBitmap, String imageUrl, int imageWidth) {
		if(imageBitmap == null) {				
		} else {
			Message locateMessage = new Message();
			locateMessage.what = 114;
			// The bitmap is stored before the message is sent, so it is in place when message 114
			// is handled.
			owner.mDevice.couponBean.bCouponBack = imageBitmap;
			owner.handler.sendMessage(locateMessage);
		}
	}
}
