/*
 * Top-bar handler for the envelope picker. The left button clears any chosen envelope on the
 * device before the back-key handling runs. Both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class EnvelopTopBarListener
  implements TopBarClickListener
{
  final SelectEnvelopWindow window;

  EnvelopTopBarListener(SelectEnvelopWindow paramSelectEnvelopWindow)
  {
    this.window = paramSelectEnvelopWindow;
  }

  public void leftBtnClick()
  {
    this.window.device.personEnvelopItem = null;
    this.window.mainWindowContainer.handleBackKey();
  }

  public void rightBtn1Click()
  {
  }

  public void rightBtn2Click()
  {
  }
}
