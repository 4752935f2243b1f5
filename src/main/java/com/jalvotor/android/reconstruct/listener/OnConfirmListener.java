/*
 * Single-method callback invoked when the user confirms.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnConfirmListener {
    public void onConfirm();
}
