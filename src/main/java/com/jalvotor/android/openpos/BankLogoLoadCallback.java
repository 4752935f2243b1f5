/*
 * Image callback for the current bank card's detail icon. It stores the bitmap on the device's
 * bankInfoItem and posts message 134 to the owner's commandHandler.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class BankLogoLoadCallback implements ImageDownLoader.ImageCallback {
	final CardBagWindow owner;
	BankLogoLoadCallback(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl, int category) {
		// The bitmap is stored even when it is null, which replaces any earlier icon. Message 134
		// is only posted for a non-null bitmap.
		owner.device.bankInfoItem.bank_detail_ico_img = bitmap;
		if (owner.device.bankInfoItem.bank_detail_ico_img != null) {
			Message msg = new Message();
			msg.what = 134;
			owner.commandHandler.sendMessage(msg);
		}
	}
}
