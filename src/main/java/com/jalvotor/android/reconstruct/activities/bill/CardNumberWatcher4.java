/*
 * Watches the card number field. Each edit re-checks the add button. When the text passes a Luhn
 * check, the first six characters go to a background lookup that fills in the bank.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvotor.android.reconstruct.util.LuhnChecker;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

class CardNumberWatcher4 implements TextWatcher {
    final CreditCardBillFragment fragment;

    CardNumberWatcher4(CreditCardBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.refreshSubmitButton();
        try {
            if (LuhnChecker.isLuhnValid(s.toString())) {
                // The new task replaces the fragment's previous reference. A Luhn-valid string
                // under six characters would make substring throw, and the catch below absorbs
                // that.
                fragment.bankLookupTask = fragment.new BankLookupTask(s.toString().substring(0, 6));
                fragment.bankLookupTask.executeOnExecutor(ThreadPoolManager.getExecutor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
