/*
 * Fills both the buy mobile field and its confirm field with the history entry the user picked,
 * using the dialog position as an index into phoneHistory.names.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
	ChoiceDialogClickListener(LeshuaAlipayCodeStoreWindow outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		outer.buyMobileInput.setText(outer.phoneHistory.names[which]);
		outer.buyConfirmMobileInput.setText(outer.phoneHistory.names[which]);
	}
	final LeshuaAlipayCodeStoreWindow outer;
}
