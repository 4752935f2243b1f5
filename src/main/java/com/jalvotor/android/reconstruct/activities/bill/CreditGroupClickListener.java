/*
 * On a group click it records the index and requests that bill's transactions. The child list only
 * changes when the asynchronous response arrives, so on the first click the group has no details
 * and does not expand. A later click, after the details have arrived, expands the group and
 * requests its details again.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ExpandableListView;

class CreditGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final CreditBillDetailFragment fragment;

    CreditGroupClickListener(CreditBillDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
      @SuppressLint("NewApi")
      public boolean onGroupClick(ExpandableListView parent, View view, int index, long id) {
    	// The index must be stored before the request so the response is written to this group.
    	fragment.selectedGroup = index;
		fragment.loadDetailsForGroup(index);
          // the click is consumed (no expansion) while the group has no details
          return fragment.detailLists.get(index).isEmpty();
      }

}
