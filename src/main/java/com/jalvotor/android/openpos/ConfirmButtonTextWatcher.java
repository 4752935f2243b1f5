/*
 * Keeps the bind-card window's confirm button in step with the form: after each text change it
 * enables owner.confirmButton exactly when owner.canConfirm() passes, and disables it otherwise.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 银行卡绑定界面中是否要显示【提交】按钮的文本变化监听器
 */
class ConfirmButtonTextWatcher implements TextWatcher {
	final SoundBankInfoWindow owner;

	ConfirmButtonTextWatcher(SoundBankInfoWindow soundbankinfowindow) {
		owner = soundbankinfowindow;
	}

	public void afterTextChanged(Editable editable) {

	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (owner.canConfirm())
			owner.confirmButton.setEnabled(true);
		else
			owner.confirmButton.setEnabled(false);
	}
}
