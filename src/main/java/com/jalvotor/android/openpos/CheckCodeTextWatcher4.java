/*
 * Shows the clear button and its icon while the check-code field of InputCheckCodeWindow holds any
 * non-blank text, and hides both when the field is empty or holds only whitespace.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CheckCodeTextWatcher4 implements TextWatcher {

    final InputCheckCodeWindow outerWindow;

    CheckCodeTextWatcher4(InputCheckCodeWindow outerWindow) {
        this.outerWindow = outerWindow;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Reads the field itself rather than s, and trims it, so spaces alone count as empty; for
        // example "   " gives len 0 and hides both controls.
        int len = outerWindow.checkCodeInput.getText().toString().trim().length();
        if (len > 0) {
            outerWindow.clearButton.setVisibility(View.VISIBLE); // 显示清除按钮
            outerWindow.clearImage.setVisibility(View.VISIBLE);
        } else {
            outerWindow.clearButton.setVisibility(View.GONE);
            outerWindow.clearImage.setVisibility(View.GONE);
        }
    }
}
