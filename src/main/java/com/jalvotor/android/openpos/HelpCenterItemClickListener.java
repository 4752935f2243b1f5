/*
 * Opens the help page for a tapped row: it reports the row's click id, sets ContentWindow's layout
 * id to the row's layout, and then asks the container for window 16.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class HelpCenterItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * 帮助中心窗口
	 */
	final HelpCenterWindow helpCenter;
	
	HelpCenterItemClickListener(HelpCenterWindow helpCenter){
		this.helpCenter = helpCenter;
	}

	/**
	 * 帮助中心的列表项点击事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 上报用户点击
		helpCenter.doCollectUserClickReoprt(helpCenter.helpPageIds[position]);
		// 重置ContentWindow的布局号
		ContentWindow.layoutId = helpCenter.helpPageLayouts[position];
		// The layout id is set before this call, so it is already in place when the window change
		// runs.
		helpCenter.mainWindowContainer.changeWindow(16, true);
	}
}
