/*
 * Sets a downloaded bitmap as the background of a bank card row's center view once the image
 * loader reports the image is done.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class AdvImageCallback implements ImageDownLoader.ImageCallback {
	final com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter.BankCardViewHolder holder;
	final com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter outer$;
	
	AdvImageCallback(com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter cardbagwindowbankcardlistadapter, com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter.BankCardViewHolder bankcardviewholder) {
       super();
       outer$ = cardbagwindowbankcardlistadapter;
       holder = bankcardviewholder;
   }

	@Override
	public void imageLoaded(Bitmap imageDrawable,
			String imageUrl, int maxWidth) {
		// The view's tag must equal the URL with the width appended, e.g. "a.png" with 120 gives
		// "a.png120", so a row recycled for another image keeps its own picture; a null bitmap
		// also leaves the view as it is.
		if(imageDrawable!=null && holder.centerView.getTag()!=null && holder.centerView.getTag().equals(imageUrl + maxWidth)){
			BitmapDrawable db = new BitmapDrawable(outer$.owner.mainWindowContainer.getResources(), imageDrawable);
			holder.centerView.setBackgroundDrawable(db);
		}
	}
}
