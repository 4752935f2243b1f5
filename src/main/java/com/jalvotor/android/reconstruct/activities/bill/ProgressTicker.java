/*
 * Steps the email import progress up by 2 on each run. setProgress wraps values above 100 and
 * posts this runnable again one second later.
 */
package com.jalvotor.android.reconstruct.activities.bill;

class ProgressTicker implements Runnable {
    final EmailBillFragment2 fragment;

    ProgressTicker(EmailBillFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int progress = fragment.progressView.getProgress() + 2;
        fragment.setProgress(progress);
    }
}
