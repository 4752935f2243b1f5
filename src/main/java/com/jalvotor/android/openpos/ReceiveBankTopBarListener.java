/*
 * Top-bar handler for the receive-bank list. The left button passes to the container's back-key
 * handling, and both right buttons are ignored.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReceiveBankTopBarListener
  implements TopBarClickListener
{
  final ReceiveBankWindow window;

  ReceiveBankTopBarListener(ReceiveBankWindow paramReceiveBankWindow)
  {
    this.window = paramReceiveBankWindow;
  }

  public void leftBtnClick()
  {
    this.window.mainWindowContainer.handleBackKey();
  }

  public void rightBtn1Click()
  {
  }

  public void rightBtn2Click()
  {
  }
}
