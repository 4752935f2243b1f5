/*
 * Keeps the check-code clear button and its icon in step with the field. Both are shown when the
 * trimmed text is non-empty and hidden otherwise, so a code of only spaces hides them. Only
 * onTextChanged acts, and it reads the field itself rather than the passed text.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

//验证码内容监听器
class CheckCodeTextWatcher implements TextWatcher{

	final BindUserMobileWindow owner;
	CheckCodeTextWatcher(BindUserMobileWindow owner)
	{
		this.owner = owner;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		String strCheckCode = owner.checkCodeEditText.getText().toString().trim();
		if(strCheckCode.length()>0)
		{
			owner.clearCheckCodeButton.setVisibility(View.VISIBLE);
			owner.clearCheckCodeImage.setVisibility(View.VISIBLE);
		}else{
			owner.clearCheckCodeButton.setVisibility(View.GONE);
			owner.clearCheckCodeImage.setVisibility(View.GONE);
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
