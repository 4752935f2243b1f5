/*
 * Callback receiving the clicked view and its position in a list.
 */
package com.jalvotor.android.reconstruct.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
