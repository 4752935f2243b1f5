/*
 * Turns a tap on the account list into a choice for the previous window, handing back the entry's
 * full product_arg rather than the shortened text shown in the row.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.HistoryAccountItemBean;

class QbItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryAccountsQbWindow window;

    QbItemClickListener(HistoryAccountsQbWindow window) {
        this.window = window;
    }

    /**
     * Position 1 maps to accounts index 0; taps on the header at 0, taps past the last entry and
     * taps during edit mode are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (!window.editMode && position > 0 && (position - 1) < window.accounts.size()) {
            final HistoryAccountItemBean account = window.accounts.get(position - 1);
            window.mainWindowContainer.setPendingFlag(true);
            window.mainWindowContainer.setPendingString(account.getproduct_arg());
            window.mainWindowContainer.handleBackKey();
        }
    }

}
