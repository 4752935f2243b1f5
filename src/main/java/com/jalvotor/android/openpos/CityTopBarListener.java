/*
 * Routes the window's top bar clicks: the left button runs the container's back handling, and both
 * right-button callbacks do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CityTopBarListener implements TopBarClickListener {

  final CityMachWindow owner;

  CityTopBarListener(CityMachWindow paramCityMachWindow) {
    this.owner = paramCityMachWindow;
  }

  public void leftBtnClick() {
    this.owner.mainWindowContainer.handleBackKey();
  }

  public void rightBtn1Click() {
  }

  public void rightBtn2Click() {
  }
}
