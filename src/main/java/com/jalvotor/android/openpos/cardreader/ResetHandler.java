/*
 * On any message, clears the KeyboardLayoutWindow's shown text and stored inputValue, dismisses
 * its dialog and hides the keyboard layout; the message content is not read.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ResetHandler extends Handler {
    final KeyboardLayoutWindow window;

    ResetHandler(KeyboardLayoutWindow keyboardlayoutwindow) {
        super();
        window = keyboardlayoutwindow;
    }

    @Override
    public void handleMessage(Message msg) {
        window.inputText.setText("");
        window.inputValue = "";
        window.dialog.dismiss();
        window.keyboardLayout.setVisibility(View.GONE);
    }
}
