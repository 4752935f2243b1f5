/*
 * Applies a downloaded bitmap to the icon of a news-list row; the adapter is held only to reach
 * the container's resources.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class BitmapLoadCallback implements ImageDownLoader.ImageCallback {
  final EnvelopNewsListWindow.NewsAdapter adapterHolder;

  final EnvelopNewsListWindow.NewsAdapter.ViewHolder targetHolder;

  BitmapLoadCallback(EnvelopNewsListWindow.NewsAdapter adapter, EnvelopNewsListWindow.NewsAdapter.ViewHolder holder) {
    this.adapterHolder = adapter;
    this.targetHolder = holder;
  }

  @Override
  public void imageLoaded(Bitmap bitmap, String imageUrl, int position) {
    // Only apply the bitmap if the view has not been recycled for another item
    if (bitmap != null && this.targetHolder.icon.getTag() != null && this.targetHolder.icon.getTag().equals(imageUrl + position)) {
      BitmapDrawable drawable = new BitmapDrawable(this.adapterHolder.window.mainWindowContainer.getResources(), bitmap);
      this.targetHolder.icon.setBackgroundDrawable(drawable);
    }
  }
}
