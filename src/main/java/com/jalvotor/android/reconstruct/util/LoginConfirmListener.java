/*
 * Confirm handler for the login-expired dialog that stores user_logined as false through
 * UserInfoPreferences, starts the login activity, then dismisses the dialog.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.content.DialogInterface;

final class LoginConfirmListener implements DialogInterface.OnClickListener {
    final Context context;

    LoginConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserInfoPreferences.putBoolean2("user_logined", false, context);
        ActivityUtil.startLoginActivity(context, -1);
        dialog.dismiss();
    }
}
