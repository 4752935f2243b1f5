/*
 * Top-bar handler for the help window: the left button goes back through the help window's
 * container, and both right buttons are empty.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 帮助中的顶部按钮响应事件
 * 
 */
class HelpCenterTopBarListener implements TopBarClickListener {

	/**
	 * 帮助中心窗口
	 */
	final HelpCenterWindow helpCenter;
	
	HelpCenterTopBarListener(HelpCenterWindow helpCenter){
		this.helpCenter = helpCenter;
	}
	
	public void rightBtn1Click(){
		
	}

	@Override
	public void rightBtn2Click() {
		
	}
	/**
	 * 返回 
	 */
	public void leftBtnClick() {
		helpCenter.mainWindowContainer.handleBackKey();
	}
}
