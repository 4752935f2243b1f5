/*
 * Reports a row body click to the holder's listener, reading holder.position at click time so
 * recycled rows report their current row.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

class HolderClickListener extends BillListAdapter.ViewHolder.BaseClickListener{
	final BillListAdapter.ViewHolder holder;

	HolderClickListener(BillListAdapter.ViewHolder holder) {
		// BaseClickListener is an inner class of ViewHolder, so it needs this enclosing holder.
		holder.super();
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if(holder.listener != null)
			holder.listener.onItemClick(v, holder.position);
	}
}
