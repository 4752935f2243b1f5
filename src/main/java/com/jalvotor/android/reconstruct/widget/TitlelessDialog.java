package com.jalvotor.android.reconstruct.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

/**
 * A progress dialog without a title bar, showing only its message.
 */
public class TitlelessDialog extends ProgressDialog {

    public TitlelessDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setMessage(message);
    }
}
