/*
 * Top-bar listener for AddCardInfoWindow: the left button returns to the previous tab through the
 * container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarListener implements TopBarClickListener {
  final AddCardInfoWindow owner;

  TopBarListener(AddCardInfoWindow window) {
    owner = window;
  }

  @Override
  public void rightBtn2Click() {}

  @Override
  public void rightBtn1Click() {}

  @Override
  public void leftBtnClick() {
    owner.mainWindowContainer.goBackTab();
  }
}
