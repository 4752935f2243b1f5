/*
 * Shows or hides the window's clear button as the ID input changes. Each text change sets the
 * button GONE when the trimmed input is empty and VISIBLE otherwise, while the before and after
 * callbacks do nothing.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final ReceiveTenpayWindow window;

    SearchTextWatcher(ReceiveTenpayWindow window) {
        this.window = window;
    }

    /**
     * Whitespace-only input counts as empty, so the clear button stays hidden until real text is
     * typed.
     */
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Reads the input field itself rather than the callback arguments, so the check always
        // covers the whole current text.
        if (window.tenpayIdInput.getText().toString().trim().length() <= 0) {
            window.clearButton.setVisibility(View.GONE);
            return;
        } else {
            window.clearButton.setVisibility(View.VISIBLE);
            return;
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void afterTextChanged(Editable editable) {
    }
}
