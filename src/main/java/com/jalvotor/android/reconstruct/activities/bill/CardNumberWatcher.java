/*
 * Watches OtherBillFragment's card-number field. Once text is present it shows the clear button,
 * and once LuhnChecker accepts the text it starts a BankTypeTask on the shared executor with the
 * first six characters.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.jalvotor.android.reconstruct.util.LuhnChecker;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

class CardNumberWatcher implements TextWatcher {
    final OtherBillFragment fragment;
    CardNumberWatcher(OtherBillFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    @Override
    public void afterTextChanged(Editable s) {
        try {
            if(s.toString().length()>0) {
                fragment.clearCardButton.setVisibility(View.VISIBLE);
            }
            if ( LuhnChecker.isLuhnValid(s.toString())) {
                // Each accepted edit starts a new task and overwrites the fragment's reference.
                // Any exception, such as substring on text shorter than six characters, is printed
                // and swallowed.
                fragment.bankTypeTask = fragment.new BankTypeTask(s.toString().substring(0,6));
                fragment.bankTypeTask.executeOnExecutor(ThreadPoolManager.getExecutor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
