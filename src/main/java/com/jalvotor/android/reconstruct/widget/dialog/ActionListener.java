/*
 * Callback pair that the base dialogs invoke from their confirm and cancel views, passing
 * themselves; ActionAdapter has empty bodies so callers can override only one method.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Dialog;

/**
 * 用于通用的按钮操作响应
 */
public interface ActionListener {

    public void onAct(Dialog dialog);
    public void onCancel(Dialog dialog);

    public static class ActionAdapter implements ActionListener {

        @Override
        public void onAct(Dialog dialog) {

        }

        @Override
        public void onCancel(Dialog dialog) {

        }
    };
}
