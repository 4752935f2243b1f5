/*
 * Keeps a page's image view in the view tag, so getView can reuse it.
 */
package com.jalvotor.android.openpos;

import android.widget.ImageView;

class DiffAdapterForECardViewHolder {
	ImageView iamgeView;
	final DiffAdapterForECard adapter;

	DiffAdapterForECardViewHolder(DiffAdapterForECard adapter) {
		this.adapter = adapter;
	}
	
}
