package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WebViewGoodsCar$1 implements TopBarClickListener {
   final WebViewGoodsCar owner;

   WebViewGoodsCar$1(WebViewGoodsCar owner) {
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
