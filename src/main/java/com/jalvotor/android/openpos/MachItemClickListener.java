/*
 * Handles a tap on a list row. It records the tapped entry's id and name on the shared device,
 * shows a loading dialog and starts command 128, whose result handleCommand passes to
 * handleCouponListResult.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class MachItemClickListener implements AdapterView.OnItemClickListener {
    final MachListWindow owner;

    MachItemClickListener(MachListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits right after the entries and is skipped here: with 10 entries it is
        // position 10, and 10 <= 9 fails.
        if (position <= owner.machList.size() - 1) {
            owner.listPosition = owner.machListView.getFirstVisiblePosition();
            owner.appDevice.sMachId = owner.machList.get(position).getId();
            owner.appDevice.machName = owner.machList.get(position).getMach_name();
            owner.mainWindowContainer.showCancelableLoading(
                    owner.mainWindowContainer.getString(R.string.query_coupon_list_title),
                    owner.mainWindowContainer.getString(R.string.query_coupon_list_content));
            new CommandTask(owner.appDevice, owner.mainWindowContainer.taskHandler, 128).start();
        }
    }
}
