/*
 * Top-bar handler for HelpCenterHtml5View: the left button goes back through the view's container,
 * and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class Html5ViewTopBarListener implements TopBarClickListener{
	
	/**
	 * HTML5页面
	 */
	final HelpCenterHtml5View html5View;
	
	Html5ViewTopBarListener(HelpCenterHtml5View html5View){
		this.html5View = html5View;
	}

	@Override
	public void leftBtnClick() {
		html5View.mainWindowContainer.handleBackKey();
	}

	@Override
	public void rightBtn1Click() {

	}

	@Override
	public void rightBtn2Click() {

	}
}
