/*
 * Top-bar handler for the type list. Back cancels. The second menu button returns the picked
 * complaint type, using ComplainTypeActivity's static selectedIndex and complainList.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

import java.io.Serializable;

class TypeBarListener extends CustomListenerAdapter {

    final ComplainTypeActivity activity;

    TypeBarListener(ComplainTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.onBackPressed();
    }

    @Override
    public void onMenu2Click(View v) {
        // -1 means no row has been picked yet. A toast asks for a type and nothing is returned.
        if (ComplainTypeActivity.selectedIndex == -1) {
            CommonUtils.showCustomToast(activity, activity.getString(R.string.leshua_please_type));
        } else {
            Intent intent = new Intent();
            // The Complain item travels as a Serializable extra, and ComplainActivity reads it
            // back under EXTRA_COMPLAIN_TYPE. selectedIndex must still be inside complainList's
            // bounds here.
            intent.putExtra(ComplainActivity.EXTRA_COMPLAIN_TYPE, (Serializable) ComplainTypeActivity.complainList.get(ComplainTypeActivity.selectedIndex));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
