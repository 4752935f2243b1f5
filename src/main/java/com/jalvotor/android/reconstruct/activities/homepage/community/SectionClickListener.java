/*
 * Forwards a click on a section row to the adapter's item listener, with the position captured
 * when the row was bound. With no listener set, the click does nothing.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

class SectionClickListener implements View.OnClickListener {

    final BBSSectionAdapter adapter;
    final int position;

    SectionClickListener(BBSSectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
