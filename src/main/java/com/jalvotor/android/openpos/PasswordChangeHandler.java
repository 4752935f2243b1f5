/*
 * On any message, empties the entry of its CardBagPasswordWindow, hides the dots by sending key
 * code 10, resets CardBagWindow.pendingLocate and goes back to the previous tab.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PasswordChangeHandler extends Handler
{
final CardBagPasswordWindow window;

PasswordChangeHandler(CardBagPasswordWindow window)
{
  this.window = window;
}

@Override
public void handleMessage(Message msg)
{
  this.window.passwordInput = "";
  this.window.onKeyPressed(10);
  CardBagWindow.pendingLocate = false;
  this.window.mainWindowContainer.goBackTab();
}
}
