package com.jalvotor.android.openpos.transferCenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommonUtils;

/**
 * Keeps cardNumberEdit, the field it is attached to, in groups of 4 separated by '-'.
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
        // Formatting runs only while cardNumberEdit is not yet grouped by 4. The before and count
        // values of this change are passed on unchanged.
        boolean result = CommonUtils.isGroupedBy4(window.cardNumberEdit.getText().toString().trim(),'-');
        if(!result){
        	window.showEditText(window.cardNumberEdit, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK);
        }
    }

}
