/*
 * Posted to the window's UI handler when the HTTP download succeeds. It dismisses the progress
 * dialog if it is still showing, then starts installation of the saved package.
 */
package com.jalvotor.android.openpos.openshop;

class InstallRunnable implements Runnable {
    final ApkUpdateWindow window;

    InstallRunnable(ApkUpdateWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (window.progressDialog != null) {
            window.progressDialog.cancel();
            window.progressDialog = null;
        }
        window.installApk();
    }
}
