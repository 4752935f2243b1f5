/*
 * Runnable that calls the fragment's dismissSelf when it runs, so the dismissal can be posted as a
 * task.
 */
package com.jalvotor.android.reconstruct.activities.payment;

class RefreshRunnable implements  Runnable {
    final AKeyPaymentDialogFragment fragment;

    RefreshRunnable(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
       fragment. dismissSelf();

    }
}
