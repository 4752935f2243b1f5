/*
 * Keeps the owner's readmeAccepted equal to the agreement checkbox each time it is toggled.
 */
package com.jalvotor.android.openpos;

import android.widget.CompoundButton;

class ReadmeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CardBagAddCardWindow owner;
    ReadmeCheckListener(CardBagAddCardWindow owner) { this.owner = owner; }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.readmeAccepted = isChecked;
    }
}
