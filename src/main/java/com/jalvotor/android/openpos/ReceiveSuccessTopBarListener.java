/*
 * Top bar listener for ReceiveSuccessWindow: the left button acts as the back key through the
 * window container, and the right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReceiveSuccessTopBarListener implements TopBarClickListener{
	
	final ReceiveSuccessWindow owner;
	ReceiveSuccessTopBarListener(ReceiveSuccessWindow wnd){
		this.owner=wnd;
	}
	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn2Click() {
		
		
	}

	@Override
	public void rightBtn1Click() {
		
	
	}

}
