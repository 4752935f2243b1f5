package com.jalvotor.android.openpos;

import com.jalvotor.android.reconstruct.entity.TabContentInfo;

/** One entry of MainWindowContainer's window stack: the screen and its window id. */
public class TabItem extends TabContentInfo {

	public TabItem(TabContentInfo.Window tabContent, int index) {
		super(tabContent, index);
	}
}
