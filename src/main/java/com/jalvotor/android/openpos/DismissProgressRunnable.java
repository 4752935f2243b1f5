package com.jalvotor.android.openpos;

class DismissProgressRunnable implements Runnable {
    final PaymentState controller;
    DismissProgressRunnable(PaymentState paymentState) {
        controller = paymentState;
    }
    @Override
    public void run() {
        controller.closeProgressDialog();
        controller.installLocalApk();
    }
}
