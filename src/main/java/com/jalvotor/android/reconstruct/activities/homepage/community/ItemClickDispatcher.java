/*
 * Forwards a row click to the adapter's itemClickListener, together with the position captured
 * when the row was bound. The listener is read at click time, and the click is ignored when no
 * listener is set.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.view.View;

class ItemClickDispatcher implements View.OnClickListener {
    final ModuleContentAdapter adapter;
    final int position;
    
    ItemClickDispatcher(ModuleContentAdapter owner, int mPosition) {
        this.adapter = owner;
        this.position = mPosition;
    }
    
    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position);
        }
    }
}
