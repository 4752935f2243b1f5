/*
 * Listens to CardPayState's CVV field and is attached in initWindow. Unlike the name, identity and
 * mobile watchers, it changes no view, and CardPayState has no clear controls for the CVV.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class CvvTextWatcher implements TextWatcher {
    final CardPayState owner;

    CvvTextWatcher(CardPayState  owner) {
                this.owner = owner;
            }

    public void beforeTextChanged(CharSequence  charSequence, int i, int j, int k) {
            }

    public void onTextChanged(CharSequence  charSequence, int i, int j, int k) {
                if(this.owner.cvvInput.getText().toString().trim().length() > 0) {
                    }
                else {
                }
            }

    public void afterTextChanged(Editable  editable) {
                }
}
