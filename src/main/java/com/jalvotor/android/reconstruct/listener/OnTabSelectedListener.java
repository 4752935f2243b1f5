/*
 * Callback receiving the index of the selected tab.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnTabSelectedListener {
    public void onTabSelected(int index);
}
