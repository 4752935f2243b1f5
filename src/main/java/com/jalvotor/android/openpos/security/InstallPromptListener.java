/*
 * Listener for the confirm button of the install prompt; it calls UnionPayInstaller.installPlugin
 * with the activity it was created with.
 */
package com.jalvotor.android.openpos.security;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.payplugin.UnionPayInstaller;

final class InstallPromptListener implements DialogInterface.OnClickListener {

    final Activity activity;

    InstallPromptListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The install call is the body of this if, so it runs only when the clicked dialog is an
        // AlertDialog.
        if (dialog instanceof AlertDialog)
        UnionPayInstaller.installPlugin(activity);
    }

}
