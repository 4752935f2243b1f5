/*
 * Top bar listener for CollectedShopsWindow: the left button goes back through the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class TopBarBackListener3 implements TopBarClickListener {
	final CollectedShopsWindow outer$;
	TopBarBackListener3(CollectedShopsWindow collectedshopswindow) {
       super();
       outer$ = collectedshopswindow;
   }

	public void rightBtn2Click() {

	}

	public void rightBtn1Click() {

	}

	public void leftBtnClick() {
		outer$.mainWindowContainer.handleBackKey();
	}
}
