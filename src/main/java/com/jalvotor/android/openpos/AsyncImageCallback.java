package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;

import com.jalvotor.android.phone.AsyncImageLoader;

/**
 * Stores the loaded bank detail icon and posts 134 so MyCardBag shows the card.
 */
class AsyncImageCallback implements AsyncImageLoader.ImageCallback {
	final MyCardBag owner;
	AsyncImageCallback(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl) {
		owner.device.bankInfoItem.bank_detail_ico_img = bitmap;
		if (owner.device.bankInfoItem.bank_detail_ico_img != null) {
			Message msg = new Message();
			msg.what = 134;
			owner.mHandler.sendMessage(msg);
		}
	}
}
