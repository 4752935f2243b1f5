/*
 * Sends the chat screen's top-bar left button to the container's back-key handling; both right
 * buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChatTopBarListener implements TopBarClickListener
{
	final QuestionDialog owner;
	
    ChatTopBarListener(QuestionDialog qd)
    {
    	owner = qd;
    }

    @Override
    public void leftBtnClick()
    {
    	// Goes back through the same path as the hardware back key rather than closing the dialog
    	// directly.
    	owner.mainWindowContainer.handleBackKey();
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
