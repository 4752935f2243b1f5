/*
 * Forwards a row's modify click to the adapter's listener as onModifyClick with the bound
 * position; does nothing without a listener.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

class ModifyClickListener implements View.OnClickListener{
	final BillListAdapter adapter;
	final int position;

	ModifyClickListener(BillListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if(adapter.listener != null)
			adapter.listener.onModifyClick(v, position);
	}
}
