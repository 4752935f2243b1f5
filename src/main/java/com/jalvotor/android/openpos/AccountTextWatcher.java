/*
 * Keeps the account field's clear and history-picker controls in step with its text on every edit,
 * reading and changing widgets held by the owning MobileAlipayRechargeWindow. It then passes the
 * field to showEditText unless CommonUtils.isGroupedBy3Then4 accepts the trimmed text with '-' as
 * separator.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {

	final MobileAlipayRechargeWindow roleNameWindow;

	AccountTextWatcher(MobileAlipayRechargeWindow roleNameWindow) {
		this.roleNameWindow = roleNameWindow;
	}

	public void afterTextChanged(Editable arg0) {

	}

	public void beforeTextChanged(CharSequence arg0, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence str, int start, int before, int count) {

		String accountNumberString = roleNameWindow.accountInput.getText()
				.toString().trim();

		// Trimming first means text made only of spaces counts as empty. That path hides just the
		// clear controls, so the history picker stays hidden until clearAccountInput shows it
		// again.
		if (accountNumberString.length() <= 0) {
			roleNameWindow.clearAccountButton.setVisibility(View.GONE);
			roleNameWindow.clearAccountImage.setVisibility(View.GONE);
		} else {
			roleNameWindow.selectUserImage.setVisibility(View.GONE);
			roleNameWindow.selectUserButton.setVisibility(View.GONE);

			roleNameWindow.clearAccountButton.setVisibility(View.VISIBLE);
			roleNameWindow.clearAccountImage.setVisibility(View.VISIBLE);
		}

		if(!CommonUtils.isGroupedBy3Then4(accountNumberString,'-'))
		roleNameWindow.showEditText(roleNameWindow.accountInput, before, count, BaseWindow.EDIT_TEXT_TYPE_MOBILE);
	}
}
