/*
 * Handles taps on rows of MerchantDescriptionWindow's list, skipping position 0 and mapping later
 * positions to detailItems indexes.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MerchantDescriptionWindow owner;
	
	ListItemClickListener(MerchantDescriptionWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position != 0) {
				// Position 3 maps to index 2.
				int index = position - 1;
				if (index >= 0 && index >= owner.detailItems.size()) {
				}
				
			}
	}
}
