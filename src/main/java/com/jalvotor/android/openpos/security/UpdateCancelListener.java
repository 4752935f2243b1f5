/*
 * Listener for the cancel button of the update prompt; it takes no action of its own, and the
 * AlertDialog closes when the button is pressed.
 */
package com.jalvotor.android.openpos.security;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {

    UpdateCancelListener(){
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog instanceof AlertDialog)
        ;
    }

}
