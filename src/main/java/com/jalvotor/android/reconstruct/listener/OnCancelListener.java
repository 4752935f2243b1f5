/*
 * Single-method callback invoked when an action is cancelled.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnCancelListener {
    public void onCancel();
}
