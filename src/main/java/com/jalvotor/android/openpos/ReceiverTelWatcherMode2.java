/*
 * Registered in TransferCenter.bindClickListeners. Only onTextChanged acts, and it reads the
 * field's current text rather than the s argument.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached to receiverCardNum. It calls showEditText with mode 2 (groups of 4) whenever
 * CommonUtils.isGroupedBy4 rejects the trimmed text.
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
		String card = this.transferCenter.receiverCardNum.getText().toString()
				.trim();
		// Text already in the grouped form leaves the field alone, so only input that breaks the
		// pattern is passed on with this change's before and count.
		boolean important = CommonUtils.isGroupedBy4(card, '-');
		if (!important) {
			transferCenter.showEditText(transferCenter.receiverCardNum, before,
					count, TabContent.EDIT_TEXT_TYPE_BANK);
		}

	}

}
