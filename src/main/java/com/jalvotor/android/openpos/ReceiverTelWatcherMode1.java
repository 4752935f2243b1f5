/*
 * Watches TransferCenter's receiverTelNum. On every text change it passes the field to
 * showEditText in mobile mode, unless the trimmed text is already grouped 3 then 4 with '-'.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class ReceiverTelWatcherMode1 implements TextWatcher {

	final TransferCenter transferCenter;

	ReceiverTelWatcherMode1(TransferCenter transferCenter) {
		this.transferCenter = transferCenter;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String tel = this.transferCenter.receiverTelNum.getText().toString()
				.trim();
		boolean important = CommonUtils.isGroupedBy3Then4(tel, '-');
		if (!important) {
			// before and count are the replaced and inserted character counts of this change,
			// taken from onTextChanged.
			transferCenter.showEditText(transferCenter.receiverTelNum, before,
					count, TabContent.EDIT_TEXT_TYPE_MOBILE);
		}

	}

}
