/*
 * Sets a bank icon that has finished loading on a row of the receive-bank list. It sets the icon
 * only if that row's image view still has the tag set when the load started, so a recycled row
 * never gets another row's icon.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class BankImageCallback2
  implements ImageDownLoader.ImageCallback
{
  final ReceiveBankWindow.BankListAdapter adapter;
  final ReceiveBankWindow.BankListAdapter.BankViewHolder holder;

  BankImageCallback2(ReceiveBankWindow.BankListAdapter adapter, ReceiveBankWindow.BankListAdapter.BankViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  public void imageLoaded(Bitmap paramBitmap, String path, int position)
  {
    // The tag is the icon path followed by the position. For example, "a.png" at position 3 gives
    // "a.png3". A null bitmap or a tag that no longer matches is ignored.
    if ((paramBitmap != null) && 
      (this.holder.bankIcon.getTag() != null) && (this.holder.bankIcon.getTag().equals(path + position)))
    {
      Drawable localDrawable = new BitmapDrawable(this.adapter.owner.mainWindowContainer.getResources(), paramBitmap);
      this.holder.bankIcon.setBackgroundDrawable(localDrawable);
    }
  }
}
