/*
 * Handles top-bar clicks for a ContentWindow: the left button goes back through the window's
 * container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ContentWindowTopBarListener implements TopBarClickListener {

	/**
	 * 父窗口对象
	 */
	final ContentWindow contentWindow;
	
	ContentWindowTopBarListener(ContentWindow contentWindow){
		this.contentWindow = contentWindow;
	}
	
	public void rightBtn1Click(){
	}

	@Override
	public void rightBtn2Click() {
		
	}
	public void leftBtnClick() {
		contentWindow.mainWindowContainer.handleBackKey();
	}
}
