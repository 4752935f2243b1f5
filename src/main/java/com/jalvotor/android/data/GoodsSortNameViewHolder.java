/*
 * Caches one sort row's container and name label so that rebinding the row skips findViewById.
 */
package com.jalvotor.android.data;

import android.view.View;
import android.widget.TextView;

class GoodsSortNameViewHolder {
	final GoodsSortNameListAdapter adapter;
	GoodsSortNameViewHolder(GoodsSortNameListAdapter goodsSortNameListAdapter) {
		adapter = goodsSortNameListAdapter;
	}
	View sortLayout;
	TextView sortName;
}
