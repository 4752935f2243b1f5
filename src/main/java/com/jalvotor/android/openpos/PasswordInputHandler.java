/*
 * Handles the choice made in the dialog that CardBagPasswordWindow opens for result -1010. Each
 * message first empties the entry and hides the dots through key code 10. A what of 0 repeats that
 * reset, and 1 sets static container states and then opens window 131 when both bank lists are
 * empty, or window 128 otherwise. Any other value only resets the entry.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PasswordInputHandler extends Handler
{
  final CardBagPasswordWindow window;

  PasswordInputHandler(CardBagPasswordWindow window)
  {
    this.window = window;
  }

  @Override
  public void handleMessage(Message msg)
  {
    this.window.passwordInput = "";
    this.window.onKeyPressed(10);
    switch (msg.what)
    {
    case 0:
      this.window.passwordInput = "";
      this.window.onKeyPressed(10);
      break;
    case 1:
      MainWindowContainer.dsState = 1;
      MainWindowContainer.dtState = 2;
      // With both bank lists empty, it also sets tenpayCheckUsage and enables card input on
      // CardBagAddCardWindow before switching.
      if ((this.window.device.cardBagCardBankData.getBindBankList().size() == 0) && (this.window.device.cardBagCardBankData.getNotBindBankList().size() == 0)) {
        MainWindowContainer.tenpayCheckUsage = 1;
        CardBagAddCardWindow.cardInputEnabled = true;
        this.window.mainWindowContainer.changeWindow(131, true);
      } else {
        this.window.mainWindowContainer.changeWindow(128, true);
      }
      break;
    }
  }
}
