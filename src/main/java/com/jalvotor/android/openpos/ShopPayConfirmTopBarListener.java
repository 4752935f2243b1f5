/*
 * Top-bar callbacks for the confirm window: the left button goes through the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ShopPayConfirmTopBarListener implements TopBarClickListener
{
    final ShopPayConfirmWindow window;

    ShopPayConfirmTopBarListener(ShopPayConfirmWindow win)
    {
        super();
        window = win;
    }

    public void leftBtnClick()
    {
        window.mainWindowContainer.handleBackKey();
    }

    public void rightBtn1Click()
    {
    }

    public void rightBtn2Click()
    {
    }
}
