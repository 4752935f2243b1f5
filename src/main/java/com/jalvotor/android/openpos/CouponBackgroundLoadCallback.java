/*
 * Image callback for one coupon row's left image. The bitmap is applied as the background only if
 * the view still belongs to the requested image.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class CouponBackgroundLoadCallback implements ImageDownLoader.ImageCallback {
	final CardBagWindow.BankCardListAdapter adapter;
	final CardBagWindow.BankCardListAdapter.BankCardViewHolder holder;
	CouponBackgroundLoadCallback(CardBagWindow.BankCardListAdapter adapter, CardBagWindow.BankCardListAdapter.BankCardViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void imageLoaded(Bitmap arg0, String arg1, int arg2) {
		if (arg0 != null) {
			// The view's tag must equal url plus category, for example "…/a.png0". A recycled row
			// now showing another coupon ignores the late bitmap.
			if (holder.leftImage.getTag() != null && holder.leftImage.getTag().equals(arg1 + arg2)) {

				BitmapDrawable drawable = new BitmapDrawable(adapter.owner.mainWindowContainer.getResources(), arg0);

				holder.leftImage.setBackgroundDrawable(drawable);
			}
		}
	}
}
