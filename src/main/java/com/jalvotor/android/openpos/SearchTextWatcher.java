package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final ReceiveTenpayWindow window;

    SearchTextWatcher(ReceiveTenpayWindow window) {
        this.window = window;
    }

    /**
     * Whitespace-only input counts as empty, so the clear button stays hidden (8 is View.GONE)
     * until real text is typed; 0 is View.VISIBLE.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (window.tenpayIdInput.getText().toString().trim().length() <= 0) {
            window.clearButton.setVisibility(8);
            return;
        } else {
            window.clearButton.setVisibility(0);
            return;
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
