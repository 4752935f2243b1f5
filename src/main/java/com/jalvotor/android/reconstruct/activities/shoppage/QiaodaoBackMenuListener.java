/*
 * Finishes the QiaodaoRuleActivity when the second top bar menu item is tapped; other top bar
 * events keep CustomListenerAdapter's handling.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class QiaodaoBackMenuListener extends CustomListenerAdapter {
    final QiaodaoRuleActivity activity;

    QiaodaoBackMenuListener(QiaodaoRuleActivity qiaodaoRuleActivity) {
        activity = qiaodaoRuleActivity;
    }

    @Override
    public void onMenu2Click(View view) {
        activity.finish();
    }
}
