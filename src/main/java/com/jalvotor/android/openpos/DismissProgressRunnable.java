/*
 * Closes the window's progress dialog and then installs the downloaded APK, so the dialog is gone
 * before installation starts.
 */
package com.jalvotor.android.openpos;

class DismissProgressRunnable implements Runnable {
    final ConfirmOrderPayWindow controller;
    DismissProgressRunnable(ConfirmOrderPayWindow paymentState) {
        controller = paymentState;
    }
    @Override
    public void run() {
        controller.closeProgressDialog();
        controller.installLocalApk();
    }
}
