/*
 * Sends a row's delete tap, with the account entry captured at bind time, to the window's
 * confirmDelete, so the dialog shows before any delete request.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;

import com.jalvotor.android.data.HistoryAccountItemBean;

class QbDeleteClickListener implements View.OnClickListener {
    final HistoryAccountsQbWindow.AccountItemAdapter adapter;
    final HistoryAccountItemBean account;

    QbDeleteClickListener(HistoryAccountsQbWindow.AccountItemAdapter adapter, HistoryAccountItemBean account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        adapter.window.confirmDelete(account);
    }
}
