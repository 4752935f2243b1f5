/*
 * Passes each item click in the adapter view straight to the fragment's handleCardItemClick with
 * the clicked view, position and row id. The parent view is not passed on.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final AKeyPaymentDialogFragment fragment;

    ItemClickListener(AKeyPaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.handleCardItemClick(view, position, id);
    }
}
