/*
 * Copies the checkbox state into the owner's rememberChoice on every change, read from the box
 * itself.
 */
package com.jalvotor.android.openpos.remaining;

import android.widget.CompoundButton;

class RememberDeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseRemainingSumWindow owner;

    RememberDeviceCheckListener(ChooseRemainingSumWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.rememberChoice = owner.saveReadDeviceCheck.isChecked();
    }
}
