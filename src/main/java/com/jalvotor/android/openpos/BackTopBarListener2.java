/*
 * Top-bar listener for AdvMerchantWindow: the left button hands off to the container's back-key
 * handling, and the two right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class BackTopBarListener2 implements TopBarClickListener {
  final AdvMerchantWindow owner;

  BackTopBarListener2(AdvMerchantWindow w) {
    this.owner = w;
  }

  @Override
  public void leftBtnClick() {
    owner.mainWindowContainer.handleBackKey();
  }

  @Override
  public void rightBtn1Click() {}

  @Override
  public void rightBtn2Click() {}
}
