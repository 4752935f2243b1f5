/*
 * Keeps the recharge window's account-field helpers in step with its text. The clear controls show
 * while the field holds non-blank text. The saved-account picker comes back when the field is
 * blank and saved entries exist.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RechargeInputWatcher implements TextWatcher {
	private TelephoneQbWindow rechargeWindow;

	RechargeInputWatcher(TelephoneQbWindow rechargeWindow) {
		this.rechargeWindow=rechargeWindow;
	}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
 
        // Reads and trims the account field itself rather than s, so a field holding only spaces
        // counts as empty.
        if (rechargeWindow.gameAccountEdit.getText().toString().trim().length() > 0) {
        	rechargeWindow.clearAccountButton.setVisibility(View.VISIBLE);
        	rechargeWindow.clearAccountImage.setVisibility(View.VISIBLE);
        	rechargeWindow.userInfoImage.setVisibility(View.GONE);
        	rechargeWindow.selectGameButton.setVisibility(View.GONE);
        } else {
        	rechargeWindow.clearAccountButton.setVisibility(View.GONE);
        	rechargeWindow.clearAccountImage.setVisibility(View.GONE);
        	// With no saved entries, the picker views keep whatever visibility they already had.
        	if (rechargeWindow.storeInfo.count > 0) {
        		rechargeWindow.userInfoImage.setVisibility(View.VISIBLE);
        		rechargeWindow.selectGameButton.setVisibility(View.VISIBLE);
        	}
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
