/*
 * Sends a row's delete-button tap, with the phone captured when the row was bound, to the window's
 * confirmDelete, so a confirmation dialog comes before any delete.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;

class MobileDeleteClickListener implements View.OnClickListener {
    final HistoryAccountsMobileWindow.AccountNameAdapter adapter;
    final String phone;

    MobileDeleteClickListener(HistoryAccountsMobileWindow.AccountNameAdapter adapter, String phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        adapter.window.confirmDelete(phone);
    }
}
