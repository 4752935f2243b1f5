/*
 * Callback receiving the new index when a selection index changes.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnIndexChangedListener {
    public void onIndexChanged(int index);
}
