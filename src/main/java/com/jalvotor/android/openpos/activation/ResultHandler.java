/*
 * On any message, stops the card reader and then returns the container to its previous window, so
 * no read thread is left running after the window is left.
 */
package com.jalvotor.android.openpos.activation;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
  final CardReaderActivateWindow owner;


  ResultHandler(CardReaderActivateWindow window) {
    this.owner = window;
  }

  @Override
  public void handleMessage(Message msg) {
    this.owner.stopCardReader();
    this.owner.mainWindowContainer.returnToPreviousWindow();
  }
}
