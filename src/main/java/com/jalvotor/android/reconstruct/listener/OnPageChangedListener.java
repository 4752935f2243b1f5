/*
 * Callback receiving the page number after a page change.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnPageChangedListener {
    public void onPageChanged(int page);
}
