/*
 * Handles messages posted to the window's handler. Message 114 finishes the single-coupon detail
 * flow, and message 0 re-runs the list query with the current filters and refreshes their labels.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class MachListHandler extends Handler {
    final MachListWindow owner;

    MachListHandler(MachListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 114:
                // couponImageShown stops window 120 from opening twice, because both the
                // cached-bitmap path in handleCouponListResult and the download callback can post
                // 114. It is reset before each single-coupon lookup.
                if (!owner.couponImageShown) {
                    owner.couponImageShown = true;
                    owner.mainWindowContainer.dismissLoading();
                    owner.mainWindowContainer.changeWindow(120, true);
                }
                break;
            case 0:
                // Marks the filter panel for closing; handleCommand starts the close animation
                // when the 174 or 127 result arrives.
                owner.choiceAnimPending = true;
                owner.mainWindowContainer.showCancelableLoading(
                        owner.mainWindowContainer.getString(R.string.query_mach_list_title),
                        owner.mainWindowContainer.getString(R.string.query_mach_list_content));
                // Null or empty names are skipped, so the old label stays. Class 0 shows the class
                // name and any other class shows the subclass name.
                if (owner.appDevice.currentMachClass == 0) {
                    if (owner.appDevice.currentMachClassName != null && !owner.appDevice.currentMachClassName.equals("")) {
                        owner.softText.setText(owner.appDevice.currentMachClassName);
                    }
                } else {
                    if (owner.appDevice.currentMachSubClassName != null && !owner.appDevice.currentMachSubClassName.equals("")) {
                        owner.softText.setText(owner.appDevice.currentMachSubClassName);
                        owner.appDevice.currentNearClassName = "";
                    }
                }
                if (owner.appDevice.currentMachCategoryName != null && !owner.appDevice.currentMachCategoryName.equals("")) {
                    owner.typeText.setText(owner.appDevice.currentMachCategoryName);
                }
                if (owner.appDevice.currentMachRangeName != null && !owner.appDevice.currentMachRangeName.equals("")) {
                    owner.cityText.setText(owner.appDevice.currentMachRangeName);
                }
                new CommandTask(owner.appDevice, owner.mainWindowContainer.taskHandler, 173).start();
                break;
        }
    }
}
