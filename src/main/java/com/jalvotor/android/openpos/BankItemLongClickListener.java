package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class BankItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MyCardBag owner;
	BankItemLongClickListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		owner.showUnbindBankDialog(position);
		return true;
	}
}
