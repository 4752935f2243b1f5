/*
 * Top-bar callbacks for ShopPayWindow: the left button goes through the container's back-key
 * handling, the first right button opens the title popup menu, and the second does nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ShopPayTopBarListener implements TopBarClickListener
{
    final ShopPayWindow window;
    
    ShopPayTopBarListener(ShopPayWindow win)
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
    	window.showTitlePopup();
    }

    public void rightBtn2Click()
    {
    }
}
