package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalvotor.android.data.PersonEnvelopItem;

/**
 * An envelope of status "2" is queried first (command 248, whose result opens state 220); any
 * other opens state 220 at once. No-data rows do nothing.
 */
class MyCardBagEnvelopChildClickListener implements ExpandableListView.OnChildClickListener {
	final MyCardBag owner;
	MyCardBagEnvelopChildClickListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (owner.personEnveloplist.size() > groupPosition && owner.personEnveloplist.get(groupPosition).size() > childPosition) {
			PersonEnvelopItem item = owner.personEnveloplist.get(groupPosition).get(childPosition);
			if (!item.isNoDataFlag()) {
				owner.device.personEnvelopItem = item;
				if (item.getEnvelopStatus().equals("2")) {
					owner.device.PersonEnvelop = item.getPersonEnvelop();
					owner.mainWindowContainer.showCancelableProgressDialog(owner.mainWindowContainer.getString(R.string.deal_with_title),
							owner.mainWindowContainer.getString(R.string.deal_with_content));
					new CommunicationThread(owner.device, owner.mainWindowContainer.handler, 248).start();
				} else {
					owner.mainWindowContainer.changeToWindowState(220, true);
				}
				return true;
			}
		}
		return false;
	}
}
