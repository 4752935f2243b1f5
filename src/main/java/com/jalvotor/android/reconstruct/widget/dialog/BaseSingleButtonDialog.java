/*
 * Abstract one-button dialog built the same way as the two-button base. onCreate inflates its
 * layout over a transparent window, hides the half background image and routes clicks on the
 * confirm, close and hint views to this handler. It then passes the views to onViewInited for
 * subclass setup. Confirm calls onAct and close calls onCancel, and both then dismiss the dialog.
 * Unlike the two-button base, this class holds the listener strongly.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;

public abstract class BaseSingleButtonDialog extends Dialog implements View.OnClickListener {

    TextView mAction;
    TextView mTitle;
    /**
     * Protected and hidden during onCreate; because onViewInited runs after the hide, subclasses
     * can show it again from there.
     */
    protected ImageView mHalfBackground;
    protected ImageView mClose;
    TextView mHint;
    LinearLayout mLayoutHint;
    RelativeLayout mLayoutContainer;
    String TAG = "BaseSingleButtonDialog";
    ActionListener mActionListener;

    public BaseSingleButtonDialog(Context context){
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_button);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAction = (TextView) findViewById(R.id.tv_action);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mHalfBackground = (ImageView) findViewById(R.id.half_background);
        mHalfBackground.setVisibility(View.GONE);
        mHint = (TextView) findViewById(R.id.tv_hint);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mLayoutHint = (LinearLayout) findViewById(R.id.ll_hint2);
        mLayoutContainer = (RelativeLayout) findViewById(R.id.layout_background);
        mAction.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mLayoutHint.setOnClickListener(this);
        // mClose and mHalfBackground are not passed here; subclasses reach them through the
        // protected fields instead.
        onViewInited(mAction, mLayoutContainer, mTitle, mHint);
    }

    protected abstract void onViewInited(TextView mAction, RelativeLayout mLayoutContainer, TextView mTitle,
                                TextView mHint);

    public void setActionListen(ActionListener listener){
        AppLog.debug(TAG, "setting listener ");
        mActionListener = listener;
    }


    @Override
    public void onClick(View v) {
        // Only close and action are handled; a click on the hint layout matches no case and does
        // nothing.
        switch (v.getId()){
            case R.id.iv_close:
                AppLog.debug(TAG, "iv_close");
                if(mActionListener != null){
                    AppLog.debug(TAG, "listener is not null");
                    mActionListener.onCancel(this);
                }
                // Dismisses after the callback whether or not a listener is set, so onCancel runs
                // while the dialog is still visible.
                this.dismiss();
                break;
            case R.id.tv_action:
                AppLog.debug(TAG, "tv_action");
                if(mActionListener != null){
                    AppLog.debug(TAG, "listener is not null");
                    mActionListener.onAct(this);
                }
                this.dismiss();
                break;
        }
    }

}
