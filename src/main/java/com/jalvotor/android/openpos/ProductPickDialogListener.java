package com.jalvotor.android.openpos;

import android.content.DialogInterface;

/**
 * 
 * This listener is used to process the product chosen from a pick dialog.
 *
 */
class ProductPickDialogListener implements android.content.DialogInterface.OnClickListener {

	final TelephoneGameWindow owner;

	ProductPickDialogListener(TelephoneGameWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the item chosen from a pick list
		String names = owner.storeInfo.names[which];
		// Products are matched by exact name. If no name matches, the click does nothing.
		for (int i = 0; i < owner.gameProducts.size(); i++) {
			if (owner.gameProducts.get(i).name.compareTo(names) == 0) {
				// selectProduct receives both the product position and the dialog position.
				owner.restoreStoredAccount(i, which);
				return;
			}			
		}		
	}
}
