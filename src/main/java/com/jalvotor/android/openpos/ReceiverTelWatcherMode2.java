package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to the card number field, yet it reads receiverTelNum. It calls showEditText with mode
 * 2 when CommonUtils.isGroupedBy3Then4 returns false.
 */
class ReceiverTelWatcherMode2 implements TextWatcher {

	final TransferCenter transferCenter;

	ReceiverTelWatcherMode2(TransferCenter transfercenter) {
		transferCenter = transfercenter;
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
			transferCenter.showEditText(transferCenter.receiverTelNum, before,
					count, 2);
		}

	}

}
