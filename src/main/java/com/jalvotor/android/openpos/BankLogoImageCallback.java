/*
 * Applies an asynchronously downloaded bank logo to a row of the bound-card list. It only does so
 * if the row's icon view still carries the tag getView set, imageUrl plus position (URL "u" at
 * position 3 gives "u3"), so a recycled row never shows another card's logo.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class BankLogoImageCallback implements ImageDownLoader.ImageCallback {
    final CardBagOtherCardWindow.BankListAdapter adapter;
    final CardBagOtherCardWindow.BankListAdapter.BankItemViewHolder holder;
    BankLogoImageCallback(CardBagOtherCardWindow.BankListAdapter adapter,
            CardBagOtherCardWindow.BankListAdapter.BankItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl, int position) {
        if (bitmap != null && holder.bankIcon.getTag() != null)
            if (holder.bankIcon.getTag().equals(imageUrl + position)) {
                BitmapDrawable bd = new BitmapDrawable(
                        adapter.window.mainWindowContainer.getResources(), bitmap);
                holder.bankIcon.setBackgroundDrawable(bd);
            }
    }
}
