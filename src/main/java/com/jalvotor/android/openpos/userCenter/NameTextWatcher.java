/*
 * Filters the name field while the window is not verified, so that its trimmed text ends in a CJK
 * ideograph. Any other trailing character is deleted, and that deletion fires this watcher again.
 */
package com.jalvotor.android.openpos.userCenter;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
    final IdNameWindow window;
    NameTextWatcher(IdNameWindow idNameWindow) {
        window = idNameWindow;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String raw = window.nameInput.getText().toString();
            String text = raw.trim();
            // On empty or all-space text, this substring throws, and the empty catch below lets
            // the change stand.
            String lastStr = text.substring(text.length() - 1, text.length());
            // Only CJK ideographs may be typed as the name
            if (window.verified == false) {
                if (window.isAllCjk(lastStr)) {
                } else {
                    // Maps the end of the trimmed text back into the raw text. For example, raw "
                    // ab " with text "ab" gives end 3, deleting 'b'. The rerun then removes 'a' as
                    // well, so a pasted non-ideograph tail is stripped one character per pass.
                    int end = raw.indexOf(text) + text.length();
                    window.nameInput.getText().delete(end - 1, end);
                }
            }
        } catch (Exception e) {

        }

    }
}
