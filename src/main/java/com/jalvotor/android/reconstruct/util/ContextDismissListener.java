/*
 * Dismiss listener that calls ApiRequests.cancelRequests2 with the context captured at
 * construction whenever its dialog closes; DialogUtil attaches it to each progress dialog it
 * creates.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.content.DialogInterface;

import com.jalvotor.android.reconstruct.net.ApiRequests;

final class ContextDismissListener implements DialogInterface.OnDismissListener {
    final Context context;

    ContextDismissListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ApiRequests.cancelRequests2(context);
    }
}
