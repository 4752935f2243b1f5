package com.jalvotor.android.reconstruct.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The shared loading dialog: a spinner with a line of text.
 */
public class ShapeLoadingDialog extends ProgressDialog {

    public ShapeLoadingDialog(Context context) {
        super(context);
    }

    public void setLoadingText(CharSequence text) {
        setMessage(text);
    }
}
