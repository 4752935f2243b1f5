/*
 * Click listener that ends the given MerchantLocation activity by calling finish on it.
 */
package com.jalvotor.android.openpos;

import android.view.View;

/**
 * 点击后关闭MerchantLocation页面
 */
class CloseOnClickListener implements View.OnClickListener {
	private MerchantLocation location;

	CloseOnClickListener(MerchantLocation location) {
		this.location = location;
	}
	
	@Override
	public void onClick(View v) {
		location.finish();
	}
}
