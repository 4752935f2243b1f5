/*
 * Turns a tap on the number list into a choice handed back to the previous window, and ignores
 * taps while edit mode is on.
 */
package com.jalvotor.android.openpos.history;

import android.view.View;
import android.widget.AdapterView;

class MobileItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryAccountsMobileWindow window;

    MobileItemClickListener(HistoryAccountsMobileWindow window) {
        this.window = window;
    }

    /**
     * Position 1 maps to phones index 0; the header at 0 and the footer at phones.size() + 1 fail
     * the bounds check and do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position 0 is the list header
        if (!window.editMode && position > 0 && position <= window.phones.size()) {
            String phone = window.phones.get(position - 1);
            window.mainWindowContainer.setPendingFlag(true);
            window.mainWindowContainer.setPendingString(phone);
            window.mainWindowContainer.handleBackKey();
        }
    }

}
