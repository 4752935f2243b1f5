/*
 * Connects RegainInitWindow's top bar to the container. The left button runs the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class RegainTopBarListener implements TopBarClickListener{

	final RegainInitWindow owner;
	RegainTopBarListener(RegainInitWindow owner){
		this.owner = owner;
	}
	
	@Override
	public void leftBtnClick() {
		owner.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {
		
	}

}
