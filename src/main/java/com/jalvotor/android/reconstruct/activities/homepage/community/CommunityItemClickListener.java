/*
 * Forwards a row tap to the adapter's item listener, using the position captured when the listener
 * was created.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

class CommunityItemClickListener implements View.OnClickListener {
    final BBSAdapter adapter;
    final int position;

    CommunityItemClickListener(BBSAdapter _adapter, int _position) {
        this.adapter = _adapter;
        this.position = _position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set on the adapter, taps do nothing.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, position);
        }
    }
}
