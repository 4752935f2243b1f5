/*
 * Sets a downloaded bitmap as the background of a bank card row's right image view once the image
 * loader reports it.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class ShopImageCallback3 implements ImageDownLoader.ImageCallback {
	final com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter.BankCardViewHolder holder;
	final com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter outer$;
	
	ShopImageCallback3(com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter cardbagwindowbankcardlistadapter, com.jalvotor.android.openpos.CardBagWindow.BankCardListAdapter.BankCardViewHolder bankcardviewholder) {
       super();
       outer$ = cardbagwindowbankcardlistadapter;
       holder = bankcardviewholder;
   }

	@Override
	public void imageLoaded(Bitmap imageDrawable,
			String imageUrl, int maxWidth) {
		// The tag check drops stale results: the tag must equal the URL with the width appended,
		// e.g. "c.png" with 60 gives "c.png60", and a null bitmap changes nothing.
		if(imageDrawable!=null && holder.rightImage.getTag()!=null && holder.rightImage.getTag().equals(imageUrl + maxWidth)){
			BitmapDrawable db = new BitmapDrawable(outer$.owner.mainWindowContainer.getResources(), imageDrawable);
			holder.rightImage.setBackgroundDrawable(db);
		}
	}
}
