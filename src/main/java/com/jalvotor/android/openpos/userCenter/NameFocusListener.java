/*
 * Clears both identity fields and re-shows the save button when the name field gains focus while
 * it holds masked text. This forces a fresh entry of name and ID together.
 */
package com.jalvotor.android.openpos.userCenter;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
    final IdNameWindow window;
    NameFocusListener(IdNameWindow idNameWindow) {
        window = idNameWindow;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (window.nameInput.getText().toString().contains("*")) {
                window.nameInput.setText("");
                window.idInput.setText("");
                window.saveButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
