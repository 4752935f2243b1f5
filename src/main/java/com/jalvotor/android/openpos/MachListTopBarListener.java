/*
 * Sends the top bar's left-button tap to the container's back-key handling; both right-button
 * callbacks do nothing here.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class MachListTopBarListener implements TopBarClickListener {
   final MachListWindow owner;

   MachListTopBarListener(MachListWindow owner) {
       this.owner = owner;
   }

   @Override
   public void leftBtnClick() {
       owner.mainWindowContainer.handleBackKey();
   }

   @Override
   public void rightBtn1Click() {
   }

   @Override
   public void rightBtn2Click() {
   }
}
