/*
 * Clears both identity fields and re-shows the save button when the ID field gains focus while it
 * holds masked text. The stored identity is therefore re-entered as a whole rather than partly
 * edited.
 */
package com.jalvotor.android.openpos.userCenter;

import android.view.View;

class IdFocusListener implements View.OnFocusChangeListener {
    final IdNameWindow window;
    IdFocusListener(IdNameWindow idNameWindow) {
        window = idNameWindow;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (window.idInput.getText().toString().contains("*")) {
                window.nameInput.setText("");
                window.idInput.setText("");
                window.saveButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
