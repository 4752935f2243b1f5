/*
 * Top-bar handler for the advice input screen. Back cancels. The second menu button validates the
 * text and returns it to ComplainActivity under EXTRA_COMPLAIN_ADVICE.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.InputValidator;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class AdviceBarListener extends CustomListenerAdapter {
    final ComplainAdviceActivity activity;

    AdviceBarListener(ComplainAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.onBackPressed();
    }

    @Override
    public void onMenu2Click(View v) {
        String content = activity.getText(activity.adviceEdit);
        // The checks short-circuit in order: empty, then shorter than 3 characters, then
        // InputValidator. For example "ab" is rejected on length before the validator runs, and
        // all three failures give the same toast.
        if (TextUtils.isEmpty(content) || content.length() < 3 || !InputValidator.isValidText(content)) {
            CommonUtils.showCustomToast(activity, activity.getString(R.string.leshua_input_content2));
        } else {
            int length = activity.getText(activity.adviceEdit).length();
            // More than 400 characters gives a separate toast naming the limit. Exactly 400
            // passes, so accepted text is 3 to 400 characters.
            if (length > 400) {
                CommonUtils.showCustomToast(activity, String.format(activity.getString(R.string.leshua_input_content_2_long), "400"));
            } else {
                Intent intent = new Intent();
                // ComplainActivity reads this extra only when the request code is
                // ADVICE_REQUEST_CODE and the result is RESULT_OK.
                intent.putExtra(ComplainActivity.EXTRA_COMPLAIN_ADVICE, activity.getText(activity.adviceEdit));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
