package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Records which envelope groups are open and redraws the page shortly after.
 */
class MyCardBagEnvelopGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final MyCardBag owner;
	MyCardBagEnvelopGroupClickListener(MyCardBag owner) {
		this.owner = owner;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		if (groupPosition == 0) {
			owner.group0Expand = !owner.group0Expand;
		} else if (groupPosition == 1) {
			owner.group1Expand = !owner.group1Expand;
		} else if (groupPosition == 2) {
			owner.group2Expand = !owner.group2Expand;
		}
		owner.updateUIHandler.sendEmptyMessageDelayed(1, owner.time);
		return false;
	}
}
