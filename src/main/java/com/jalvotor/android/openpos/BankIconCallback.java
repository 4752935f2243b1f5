/*
 * Paints a downloaded bank icon onto a list row, but only if that row still shows the card it was
 * requested for. ListView recycles row views, so a late download must not land on a row that now
 * shows another card.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class BankIconCallback implements ImageDownLoader.ImageCallback {

	final CardBagBindCardWindow.BankCardAdapter adapter;
	final CardBagBindCardWindow.BankCardAdapter.BankItemViewHolder holder;

	@Override
	public void imageLoaded(Bitmap imageDrawable, String imageUrl, int position) {
		// The tag is imageUrl + position, set in BankCardAdapter.getView just before the download.
		// A row re-tagged for another card fails this check, and a null bitmap is ignored too.
		if (imageDrawable != null
				&& holder.bankIconView.getTag() != null
				&& holder.bankIconView.getTag()
						.equals(imageUrl + position)) {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(
					adapter.window.mainWindowContainer.getResources(),
					imageDrawable);
			holder.bankIconView.setBackgroundDrawable(bitmapDrawable);
		}
	}

	BankIconCallback(CardBagBindCardWindow.BankCardAdapter adapter,
			CardBagBindCardWindow.BankCardAdapter.BankItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
}
