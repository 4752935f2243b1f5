/*
 * Click handler for the warning icon on marked transaction rows; it asks TransRecordAdapter to
 * show its one-button failure dialog.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.view.View;

class TransRecordWarningClickListener implements View.OnClickListener {
    final TransRecordAdapter adapter;

    TransRecordWarningClickListener(TransRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.showFailureDialog();
    }
}
