/*
 * Watches the id field of a TelephoneTenpayInputWindow and switches its clear controls and
 * select-user controls on or off as text appears or empties.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonTextWatcher implements TextWatcher {

    final TelephoneTenpayInputWindow owner;

	ClearButtonTextWatcher(TelephoneTenpayInputWindow owner){
		this.owner = owner;
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Blank or whitespace-only text counts as empty: the clear button and icon are hidden, but
		// the select-user controls keep whatever visibility they already had.
		if (owner.idEditText.getText().toString().trim().length() <= 0){
			owner.clearIdButton.setVisibility(View.GONE);
			owner.clearIdImage.setVisibility(View.GONE);
		}else{
			// Any non-blank text hides the select-user controls and shows the clear controls in
			// their place.
			owner.selectUserImage.setVisibility(View.GONE);
			owner.selectUserButton.setVisibility(View.GONE);
			owner.clearIdButton.setVisibility(View.VISIBLE);
			owner.clearIdImage.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {



	}

	@Override
	public void afterTextChanged(Editable s) {



	}

}
