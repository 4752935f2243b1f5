/*
 * Forwards an other-bill repay button click to the adapter's listener as onRepayClick with the
 * bound position; does nothing without a listener.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

class OtherRepayClickListener implements View.OnClickListener{
	final BillListAdapter adapter;
	final int position;

	OtherRepayClickListener(BillListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onRepayClick(v, position);
	}
}
