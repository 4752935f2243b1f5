/*
 * Copies the checkbox state into the owner's rememberChoice on every change. It reads the box
 * itself rather than the isChecked argument.
 */
package com.jalvotor.android.openpos.cardreader;

import android.widget.CompoundButton;

class RememberPayDeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseReadCardDevicesWindow owner;

    RememberPayDeviceCheckListener(ChooseReadCardDevicesWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.rememberChoice = owner.saveReadDeviceCheck.isChecked();
    }
}
