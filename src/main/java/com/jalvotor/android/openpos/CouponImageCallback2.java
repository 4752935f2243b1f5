/*
 * Sets a downloaded coupon icon as the background of the row's icon view when the image loader
 * finishes.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class CouponImageCallback2 implements ImageDownLoader.ImageCallback {
final com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter.CouponViewHolder holder;
	
	final com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter outer$;
	
	CouponImageCallback2(com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter couponlistadapter, com.jalvotor.android.openpos.CardBagWindow.CouponListAdapter.CouponViewHolder couponviewholder) {
       super();
       outer$ = couponlistadapter;
       holder = couponviewholder;
   }

	@Override
	public void imageLoaded(Bitmap imageDrawable,
			String imageUrl, int maxWidth) {
		// The bitmap is applied only if it is non-null and the view's tag still equals the URL
		// followed by the width, e.g. "b.png" with 80 gives "b.png80"; a row reused for another
		// coupon keeps its own image.
		if(imageDrawable!=null && holder.iconImage.getTag()!=null && holder.iconImage.getTag().equals(imageUrl + maxWidth)){
			BitmapDrawable db = new BitmapDrawable(outer$.window.mainWindowContainer.getResources(), imageDrawable);
			holder.iconImage.setBackgroundDrawable(db);
		}
	}
}
