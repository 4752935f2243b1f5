/*
 * Callbacks that receive the dialog when it is shown and when it is dismissed.
 */
package com.jalvotor.android.reconstruct.listener;

import android.app.Dialog;

public interface OnDialogActionListener {
    public void onDialogShow(Dialog dialog);

    public void onDialogDismiss(Dialog dialog);

    /**
     * Empty bodies for both methods, so a subclass overrides only the one it needs.
     */
    public abstract class OnDialogActionAdapter implements OnDialogActionListener {
        @Override
        public void onDialogShow(Dialog dialog) {

        }

        @Override
        public void onDialogDismiss(Dialog dialog) {

        }

    }
}
