/*
 * Handles the top bar of AboutMeWindow: the left button goes to the container's back-key handling,
 * and both right buttons have no action.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class WindowTopBarListener
  implements TopBarClickListener
{
  final AboutMeWindow window;

  WindowTopBarListener(AboutMeWindow window)
  {
    this.window = window;
  }

  @Override
  public void leftBtnClick()
  {
    this.window.mainWindowContainer.handleBackKey();
  }

  @Override
  public void rightBtn1Click()
  {
  }

  @Override
  public void rightBtn2Click()
  {
  }
}
