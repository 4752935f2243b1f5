/*
 * Shows the mobile clear button and its icon whenever the trimmed number is non-empty, and hides
 * both once it is blank, for example after the clear button sets empty text. It reads the owner's
 * field rather than the passed text, and the other two callbacks do nothing.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//手机号文本输入监听器
class MobileTextWatcher implements TextWatcher{

	final BindUserMobileWindow owner;
	MobileTextWatcher(BindUserMobileWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String strMobile = owner.mobileEditText.getText().toString().trim();
		if(strMobile.length()>0)
		{
			owner.clearMobileButton.setVisibility(View.VISIBLE);
			owner.clearMobileImage.setVisibility(View.VISIBLE);
		}else{
			owner.clearMobileButton.setVisibility(View.GONE);
			owner.clearMobileImage.setVisibility(View.GONE);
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
