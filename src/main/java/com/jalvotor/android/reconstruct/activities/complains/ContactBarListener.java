/*
 * Top-bar handler for the contact screen. Back cancels. The second menu button returns the entered
 * contact to ComplainActivity under EXTRA_COMPLAIN_CONTACT.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ContactBarListener extends CustomListenerAdapter {
    final ComplainContactActivity activity;

    ContactBarListener(ComplainContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.onBackPressed();
    }

    @Override
    public void onMenu2Click(View v) {
        // Only emptiness is checked. Any non-empty text is accepted, with no length or format
        // rule, unlike the advice screen.
        if (TextUtils.isEmpty(activity.getText(activity.contactEdit))) {
            CommonUtils.showCustomToast(activity, activity.getString(R.string.leshua_input_contact));
        } else {
            Intent intent = new Intent();
            intent.putExtra(ComplainActivity.EXTRA_COMPLAIN_CONTACT, activity.getText(activity.contactEdit));
            // ComplainActivity stores the contact only when it gets RESULT_OK with non-null data
            // for CONTACT_REQUEST_CODE.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
