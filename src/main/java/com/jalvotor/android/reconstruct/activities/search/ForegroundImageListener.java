/*
 * Reacts to image loads for one shop row: when a logo bitmap finishes loading, it lays the store
 * foreground drawable over that row's image frame, while start, failure and cancel do nothing. The
 * adapter supplies the context used to fetch the drawable, and the holder is the row to decorate.
 */
package com.jalvotor.android.reconstruct.activities.search;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageUtil;

class ForegroundImageListener implements ImageUtil.ImageLoadingListener{
	final NearbyShopAdapter adapter;
	final NearbyShopAdapter.ViewHolder holder;
	ForegroundImageListener(NearbyShopAdapter adapter, NearbyShopAdapter.ViewHolder holder) {
		super();
		this.adapter = adapter;
		this.holder = holder;
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view) {
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.imageFrame.setForeground( adapter.mContext.getResources().getDrawable(R.drawable.icon_store_foreground));
		
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
