/*
 * Registered on the check-code field of SendCodeFragment. The next button is enabled and opaque
 * only while both the check-code field and the mobile field hold text.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 验证码输入变化时更新下一步按钮状态
 */
class MobileTextWatcher implements TextWatcher {

    final SendCodeFragment sendCodeFragment;

    MobileTextWatcher(SendCodeFragment sendCodeFragment) {
        this.sendCodeFragment = sendCodeFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The edited check-code text is counted untrimmed and the mobile field is trimmed, so a
        // mobile field of spaces keeps the button disabled.
        if (s.length() > 0 && sendCodeFragment.mobileInput.getText().toString().trim().length() > 0) {
            sendCodeFragment.nextButton.setEnabled(true);
            sendCodeFragment.nextButton.setAlpha(1.0f);
        } else {
            sendCodeFragment.nextButton.setEnabled(false);
            sendCodeFragment.nextButton.setAlpha(0.5f);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
