/*
 * Callback receiving the index of the selected item.
 */
package com.jalvotor.android.reconstruct.listener;

public interface OnSelectListener {
    public void onSelect(int index);
}
