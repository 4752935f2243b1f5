/*
 * Context-menu callback for the help list, holding its HelpCenterWindow; onCreateContextMenu adds
 * nothing, so the menu stays as it was passed in.
 */
package com.jalvotor.android.openpos;

import android.view.ContextMenu;
import android.view.View;

class HelpCenterContextMenuListener implements View.OnCreateContextMenuListener {
	
	/**
	 * 帮助中心窗口
	 */
	final HelpCenterWindow helpCenter;
	
	HelpCenterContextMenuListener(HelpCenterWindow helpCenter){
		this.helpCenter = helpCenter;
	}

	/**
	 * 上下文菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
	}
}
