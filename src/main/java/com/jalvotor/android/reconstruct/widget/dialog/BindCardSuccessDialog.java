/*
 * Success dialog whose confirm button opens HomePageActivity and finishes the host when the
 * context is an Activity, while close only dismisses. The setters change the hint texts, the
 * background and the button background. They only work after onCreate has found the views; before
 * that their null checks make them do nothing, so callers must invoke them after show.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;

public class BindCardSuccessDialog extends Dialog implements View.OnClickListener {

    TextView mAction;
    ImageView mClose;
    LinearLayout mLayoutHint;

    TextView mTvHint;

    TextView mTvHint3;

    RelativeLayout mBackground;

    ActionListener mListener;

    public BindCardSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bind_card_success);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAction = (TextView) findViewById(R.id.tv_action);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mTvHint3 = (TextView) findViewById(R.id.tv_hint3);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mBackground = (RelativeLayout) findViewById(R.id.layout_background);
        mAction.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    public void setHintBig(String text){
        if(mTvHint3!=null){
            mTvHint3.setText(text);
        }
    }

    public void setHintSmall(String text){
        if(mTvHint!=null){
            mTvHint.setText(text);
        }
    }

    public void setBackground(int resouce){
        if(mBackground!=null){
            mBackground.setBackgroundResource(resouce);
        }
    }

    public void setActionIcon(int resouce){
        if(mAction!=null){
            mAction.setBackgroundResource(resouce);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Starts the home page and finishes the host before dismissing this dialog.
            case R.id.tv_action:
                changeToHomePage();
                dismiss();
                break;
        }
    }

    /**
     * Puts 2 under the initial_index_in_fragment extra; CLEAR_TOP closes the activities above an
     * existing HomePageActivity in the task instead of stacking a new copy on top of them.
     */
    private void changeToHomePage() {
        Intent intent = new Intent(getContext(), HomePageActivity.class);
        intent.putExtra("initial_index_in_fragment", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intent);
        // The finish applies only when the dialog was built with an Activity context; with any
        // other context, only the new activity is started.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    public interface ActionListener {
        public void onAct(Dialog dialog);
    }
}
