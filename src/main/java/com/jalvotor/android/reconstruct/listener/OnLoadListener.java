/*
 * No-argument callback invoked for a load event.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnLoadListener {

    public void onLoad();
}
