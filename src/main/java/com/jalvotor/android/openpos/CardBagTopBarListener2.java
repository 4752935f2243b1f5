/*
 * Handles the top bar of CardBagPasswordWindow: the left button goes to the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class CardBagTopBarListener2
implements TopBarClickListener
{
final CardBagPasswordWindow window;

CardBagTopBarListener2(CardBagPasswordWindow window)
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
