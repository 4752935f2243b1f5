/*
 * Top bar listener that PayCenterConfirmWindow installs in initWindow; the left button runs the
 * container's back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarBackListener4 implements TopBarClickListener{
    final PayCenterConfirmWindow window;

    TopBarBackListener4(PayCenterConfirmWindow paycenterconfirmwindow) {
        window = paycenterconfirmwindow;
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
