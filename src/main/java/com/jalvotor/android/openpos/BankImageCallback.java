/*
 * Applies a downloaded bank logo to one row of the receive-money bank list. It does so only when
 * the row's icon view still carries the tag built from the same url and position, so a recycled
 * row never shows another bank's logo.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class BankImageCallback implements ImageDownLoader.ImageCallback {

	final PerfectReceiveMoneyWindow.BankListAdapter adapter;
	final PerfectReceiveMoneyWindow.BankListAdapter.ViewHolder holder;

	BankImageCallback(PerfectReceiveMoneyWindow.BankListAdapter bankListAdapter,
			PerfectReceiveMoneyWindow.BankListAdapter.ViewHolder holder) {
		adapter = bankListAdapter;
		this.holder=holder;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url, int position) {

		// 如果有图片显示
		if ((bitmap != null)&& holder.bankIcon.getTag() != null && holder.bankIcon.getTag().equals(url+position)) {
			BitmapDrawable drawable = new BitmapDrawable(adapter.owner.mainWindowContainer.getResources(), bitmap);
			holder.bankIcon.setBackgroundDrawable(drawable);
		}

	}

}
