/*
 * No-argument callback invoked for a refresh request.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnRefreshListener {
    public void onRefresh();
}
