/*
 * Sets up the base single-button dialog for a successful draw: continue text, success background,
 * hidden title and a hint in the description; setHintText can replace the base hint text.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class LotterySuccessDialog extends BaseSingleButtonDialog {


    public LotterySuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewInited(TextView action, RelativeLayout backgroud, TextView title, TextView des) {

        // An exception here, such as one from a null view, is printed and the remaining steps are
        // skipped, so the dialog may be only partly set up.
        try {
            action.setText(this.getContext().getString(R.string.leshua_lottery_continue));
            title.setVisibility(View.GONE);
            backgroud.setBackgroundResource(R.drawable.icon_get_lottery_success);
            des.setText(this.getContext().getString(R.string.leshua_lottery_get_hint));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while mHint is null.
     */
    public void setHintText(String hint) {
        if (mHint != null) {
            mHint.setText(hint);
        }
    }
}
