package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WebViewMain$1 implements TopBarClickListener {
   final WebViewMain owner;

   WebViewMain$1(WebViewMain owner) {
      this.owner = owner;
   }

   @Override
   public void leftBtnClick() {
      this.owner.mainWindowContainer.backButton();
   }

   @Override
   public void rightBtn1Click() {
   }

   @Override
   public void rightBtn2Click() {
   }
}
