/*
 * Handles keys while the download dialog is showing: a back key press cancels and clears the
 * dialog, but the download thread keeps running and the downloading flag stays set.
 */
package com.jalvotor.android.openpos.openshop;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyListener implements DialogInterface.OnKeyListener {
    final ApkUpdateWindow window;

    DownloadKeyListener(ApkUpdateWindow window) {
        this.window = window;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN &&
                window.progressDialog != null) {
            window.progressDialog.cancel();
            window.progressDialog = null;
        }
        // Returning true consumes every key, so the dialog's own key handling never runs.
        return true;
    }
}
