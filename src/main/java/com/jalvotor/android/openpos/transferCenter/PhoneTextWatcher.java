package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvotor.android.openpos.CommonUtils;

/**
 * Reacts to each edit of the field it is attached to, but formats receiverTelEdit.
 */
class PhoneTextWatcher implements TextWatcher
{

    final TransferCenterWindow window;

    PhoneTextWatcher(TransferCenterWindow w)
    {
        this.window = w;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Formatting runs only while receiverTelEdit contains no '-'. The before and count values
        // of this change are passed on unchanged.
        boolean result = CommonUtils.containsChar(window.receiverTelEdit.getText().toString().trim(),'-');
        if(!result){
        	window.showEditText(window.receiverTelEdit, before, count, 2);
        }
    }

}
