/*
 * Handles a tap on a branch row, which is the last step of the selection flow. It copies the
 * branch name and value at that position onto the activity, then returns them to the caller with
 * RESULT_OK and finishes.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择支行ListView OnItemClickListener
 */
class SelectBranchItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    final SelectCardTransCardBranchActivity activity;

    SelectBranchItemClickListener(SelectCardTransCardBranchActivity a)
    {
        this.activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int po, long id)
    {
        if ((po > activity.branchNames.length) || (po > activity.branchValues.length) || (po < 0))
        {
            return;
        }
        activity.contentText = activity.branchNames[po];
        // branchNames and branchValues are read at the same index, so both arrays must be built in
        // the same order.
        activity.contentValue = activity.branchValues[po];
        
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The keys "br" and "brv" match the column names that CityItemClickListener queries in
        // bank_branch_info.
        bundle.putString("br", activity.contentText);
        bundle.putString("brv", activity.contentValue);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.activity.finish();
        return;
    }

}
