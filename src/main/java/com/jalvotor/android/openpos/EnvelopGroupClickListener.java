/*
 * Toggles CardBagWindow's expand flag for group 0, 1 or 2 and schedules message 1 on dataHandler.
 * Other group indexes only schedule the message.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.ExpandableListView;

class EnvelopGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final CardBagWindow owner;

	EnvelopGroupClickListener(CardBagWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long arg3) {
		// 点击后更改 数据的扩展情况，待更新数据时 自动打开 自动关闭
		if (groupPosition == 0) {
			owner.expandFirstGroup = !owner.expandFirstGroup;
		} else if (groupPosition == 1) {
			owner.expandSecondGroup = !owner.expandSecondGroup;
		} else if (groupPosition == 2) {
			owner.expandThirdGroup = !owner.expandThirdGroup;
		}
		// 调用更新 数据的方法 （变为延时调用）
		if (owner.dataHandler != null) {
			// The delay in milliseconds is maxVisibleCount. Nothing is scheduled when dataHandler
			// is null.
			owner.dataHandler.sendEmptyMessageDelayed(1, owner.maxVisibleCount);
		}
		// Returning false lets the list perform its own expand or collapse.
		return false;
	}
};
