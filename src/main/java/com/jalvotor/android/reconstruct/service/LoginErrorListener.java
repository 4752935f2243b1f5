package com.jalvotor.android.reconstruct.service;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

class LoginErrorListener implements CustomConfirmDialog.ConfirmListener {

    final LoginErrorService service;

    LoginErrorListener(LoginErrorService service) {
        this.service = service;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        service.redirectToLogin(dialog);
    }
}
