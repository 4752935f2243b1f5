/*
 * Copies the readme checkbox state into AddCardInfoWindow.readmeChecked, which initWindow uses to
 * restore the box.
 */
package com.jalvotor.android.openpos;

import android.widget.CompoundButton;

class ReadmeCheckListener2 implements CompoundButton.OnCheckedChangeListener {
  final AddCardInfoWindow owner;

  ReadmeCheckListener2(AddCardInfoWindow w) {
    this.owner = w;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    owner.readmeChecked = isChecked;
  }
}
