/*
 * Registered on the new-password field of ResetPasswordFragment. It enables the submit button only
 * while both password fields hold text, and shows the new field's eye icon only while that field
 * is non-empty.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 新密码输入变化时更新提交按钮和显示密码图标
 */
class NewPasswordTextWatcher implements TextWatcher {

    final ResetPasswordFragment resetPasswordFragment;

    NewPasswordTextWatcher(ResetPasswordFragment resetPasswordFragment) {
        this.resetPasswordFragment = resetPasswordFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Here the confirm field is trimmed and the new text is not, the reverse of the confirm
        // watcher. Whether whitespace counts depends on which field is being edited.
        if (s.length() > 0 && resetPasswordFragment.confirmPasswordInput.getText().toString().trim().length() > 0) {
            resetPasswordFragment.submitButton.setEnabled(true);
            resetPasswordFragment.submitButton.setAlpha(1.0f);
        } else {
            resetPasswordFragment.submitButton.setEnabled(false);
            resetPasswordFragment.submitButton.setAlpha(0.5f);
        }

        // Icon visibility ignores trimming, so a single space is enough to show the icon.
        if (s.length() > 0) {
            resetPasswordFragment.newPasswordEye.setVisibility(View.VISIBLE);
        } else {
            resetPasswordFragment.newPasswordEye.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
