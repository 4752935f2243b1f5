/*
 * Child click listener with no action of its own; it returns false so the click is not consumed
 * and ExpandableListView's default handling still applies.
 */
package com.jalvotor.android.reconstruct.activities.bill;

import android.view.View;
import android.widget.ExpandableListView;

class CreditChildClickListener implements ExpandableListView.OnChildClickListener {
    final CreditBillDetailFragment fragment;

    CreditChildClickListener(CreditBillDetailFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public boolean onChildClick(ExpandableListView parent, View view,
            int groupPosition, int childPosition, long id) {
        return false;
    }

}
