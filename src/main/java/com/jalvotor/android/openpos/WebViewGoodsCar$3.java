package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class WebViewGoodsCar$3 extends Handler {
   final WebViewGoodsCar owner;

   WebViewGoodsCar$3(WebViewGoodsCar owner) {
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message message) {
      this.owner.mainWindowContainer.backToGivenSaveWidow(0);
   }
}
