/*
 * Sets up the base two-button dialog for a failed draw: button texts, fail background, a blank
 * title, and hidden image and detail views; setHintText can then fill the base hint view.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class LotteryFailDialog extends BaseDuelButtonDialog {

    public LotteryFailDialog(Context context) {
        super(context);
    }

    /**
     * All five views are used without null checks, so the base class must pass non-null views.
     */
    @Override
    protected void onViewInited(TextView action, TextView confirm, RelativeLayout backgroud, TextView detail, TextView title, ImageView image) {
        action.setText(R.string.leshua_lottery_contact_cs);
        confirm.setText(R.string.button_back);
        backgroud.setBackgroundResource(R.drawable.icon_get_lottery_fail);
        image.setVisibility(View.GONE);
        detail.setVisibility(View.GONE);
        title.setText("");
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
