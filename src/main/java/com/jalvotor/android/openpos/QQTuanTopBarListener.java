/*
 * Top bar listener for QQTuanMain: the left button acts like the back key through the window
 * container, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

//顶部按钮点击
class QQTuanTopBarListener implements TopBarClickListener{
	final QQTuanMain owner;
	QQTuanTopBarListener(QQTuanMain qm){
		this.owner=qm;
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
