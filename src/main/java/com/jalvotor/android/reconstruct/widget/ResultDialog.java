package com.jalvotor.android.reconstruct.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog telling a result: icon, title, message and one button, whose press goes to the
 * listener.
 */
public class ResultDialog extends AlertDialog {

    public interface ResultListener {
        void onClick(Dialog dialog);
    }

    private ResultListener listener;

    public ResultDialog(Context context, int titleId, int messageId, int buttonId, int iconId) {
        super(context);
        setTitle(titleId);
        setMessage(context.getString(messageId));
        setIcon(iconId);
        setButton(BUTTON_POSITIVE, context.getString(buttonId), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(ResultDialog.this);
                }
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
