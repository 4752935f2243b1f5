/*
 * Receives the dialog's message for one account entry; when what is 1 it asks the window to delete
 * that entry's full product_arg string, and it ignores other messages.
 */
package com.jalvotor.android.openpos.history;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.HistoryAccountItemBean;

class QbDeleteHandler extends Handler {
    final HistoryAccountsQbWindow window;
    final HistoryAccountItemBean account;

    QbDeleteHandler(HistoryAccountsQbWindow window, HistoryAccountItemBean account) {
        this.window = window;
        this.account = account;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                window.requestDelete(account.getproduct_arg());
                break;
        }
    }
}
