/*
 * Forwards clicks to the adapter's listener as footer clicks; when holder.listener is null the
 * click is silently dropped.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {

    final BillAdapter holder;

    ClickDelegateListener(BillAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.listener != null) {
            holder.listener.onFooterClick(view);
        }
    }
}
