/*
 * Handles a tick on an envelope row's checkbox.
 */
package com.jalvotor.android.openpos;

import android.widget.CompoundButton;

class EnvelopCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SelectEnvelopWindow.EnvelopAdapter adapter;
  final int position;

  EnvelopCheckedListener(SelectEnvelopWindow.EnvelopAdapter paramEnvelopAdapter, int paramInt)
  {
    this.adapter = paramEnvelopAdapter;
    this.position = paramInt;
  }

  public void onCheckedChanged(CompoundButton arg1, boolean arg2)
  {
    // Looks up the row's position in the shared static envelope list and stores that envelope on
    // the device as the chosen one, then goes back a tab.
    this.adapter.owner.device.personEnvelopItem = SelectEnvelopWindow.envelopList.get(this.position);
    this.adapter.owner.mainWindowContainer.goBackTab();
  }
}
