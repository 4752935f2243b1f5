/*
 * Sets the bank icon on one row of the bank-card list once its download finishes. The bitmap is
 * wrapped as a drawable and used as the icon's background only if the row's icon view is still
 * tagged for this download.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class ButtonImageCallback implements ImageDownLoader.ImageCallback {
	// 所在的类
	final BankCardListWindow.BankCardAdapter holder;
	final BankCardListWindow.BankCardAdapter.ViewHolder itemHolder;

	ButtonImageCallback(BankCardListWindow.BankCardAdapter adapter,
			BankCardListWindow.BankCardAdapter.ViewHolder holder) {
		this.holder = adapter;
		this.itemHolder = holder;
	}
	@Override
	public void imageLoaded(Bitmap imageDrawable, String imageUrl, int index) {
		// The tag must equal imageUrl+index. A recycled row that was retagged for another item
		// fails this match, so a late download cannot paint the wrong icon.
		if(imageDrawable != null && itemHolder.bankIcon.getTag() != null && itemHolder.bankIcon.getTag().equals(imageUrl+index)){
			BitmapDrawable p = new BitmapDrawable(holder.outer.mainWindowContainer.getResources(),imageDrawable);
			itemHolder.bankIcon.setBackgroundDrawable(p);
		}
	}
}
