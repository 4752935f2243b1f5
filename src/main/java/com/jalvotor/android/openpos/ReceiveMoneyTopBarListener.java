/*
 * Sends the receive-money screen's top-bar left button to the container's back-key handling; both
 * right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReceiveMoneyTopBarListener implements TopBarClickListener
{
	final ReceiveMoneyView owner;
	
    ReceiveMoneyTopBarListener(ReceiveMoneyView receivemoneyview)
    {
    	owner = receivemoneyview;
    }

    @Override
	public void leftBtnClick()
    {
    	// Uses the container's back handling, so leaving this screen follows the same path as the
    	// hardware back key.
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
