/*
 * Top bar listener for BindUserMobileWindow2: the left button runs the container's back-key
 * handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ReturnTopBarListener implements TopBarClickListener{
    final BindUserMobileWindow2 window;

    ReturnTopBarListener(BindUserMobileWindow2 window) {
        this.window = window;
    }

    public void leftBtnClick(){
    	window.mainWindowContainer.handleBackKey();
    }

	@Override
	public void rightBtn1Click() {
		
	}

	@Override
	public void rightBtn2Click() {
	}
}
