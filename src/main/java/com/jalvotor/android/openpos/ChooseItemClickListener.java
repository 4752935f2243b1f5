/*
 * When a history dialog item is chosen, fills the id and name fields of a
 * TelephoneTenpayInputWindow.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;

class ChooseItemClickListener implements DialogInterface.OnClickListener {

	final TelephoneTenpayInputWindow owner;

	ChooseItemClickListener(TelephoneTenpayInputWindow owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dia, int which) {

		// which is the tapped row; the same index reads names into the id field and values into
		// the name field.
		owner.idEditText.setText(owner.historyList.names[which]);
		owner.nameEditText.setText(owner.historyList.values[which]);
	}
	

	
}
