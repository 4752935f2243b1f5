/*
 * Handles taps on red envelope rows in CardBagWindow's expandable list. It looks the item up in
 * envelopGroups, then either queries details with command 248 or opens window 220.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalvotor.android.data.PersonEnvelopItem;

import java.util.List;

class EnvelopChildClickListener implements ExpandableListView.OnChildClickListener {
	final CardBagWindow owner;
	EnvelopChildClickListener(CardBagWindow owner) {
		this.owner = owner;
	}

	// 处理红包明细
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		boolean resultValue = false;

		// 检查结果 是否有效
		if (owner.envelopGroups != null && owner.envelopGroups.size() > groupPosition
				&& ((List) owner.envelopGroups.get(groupPosition)).size() > childPosition) {
			// 保存子项
			PersonEnvelopItem item = (PersonEnvelopItem) ((List) owner.envelopGroups.get(groupPosition)).get(childPosition);
			// Placeholder rows flagged as no data are skipped and return false.
			if (!item.isNoDataFlag()) {
				owner.device.personEnvelopItem = item;
				// Status "2" stores the envelop and shows a loading dialog while command 248 runs.
				// Any other status opens window 220 directly.
				if (item.getEnvelopStatus().equals("2")) {
					owner.device.PersonEnvelop = item.getPersonEnvelop();
					owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.deal_with_title),
							owner.mainWindowContainer.getString(R.string.deal_with_content));
					// 查询红包详情
					new CommandTask(owner.device, owner.mainWindowContainer.taskHandler, 248)
							.start();
				} else {
					owner.mainWindowContainer.changeWindow(220, true);
				}
				resultValue = true;
			}
		}
		return resultValue;
	}

};
