/*
 * Shows a registration-success popup with an action button and a close icon. Each button reports
 * to an optional ActionListener and then dismisses: onAct for the action button and onCancel for
 * the close icon. ll_hint2 is wired to the same handler but falls into the default case, so
 * clicking it does nothing.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

public class RegisterSuccessDialog extends Dialog implements View.OnClickListener {
    LinearLayout mLayoutHint;
    ImageView mClose;
    TextView mAction;
    String TAG="RegisterSuccessDialog";

    ActionListener mListener;

    public RegisterSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_register_success);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAction = (TextView) findViewById(R.id.tv_action);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mLayoutHint = (LinearLayout) findViewById(R.id.ll_hint2);
        mAction.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mLayoutHint.setOnClickListener(this);
    }

    /**
     * Keeps one strong reference; a new call replaces the old listener and null stops the
     * callbacks.
     */
    public void setActionListen(ActionListener mListener){
        this.mListener=mListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // onCancel is called only for the close icon; a back-key dismiss never reaches this
            // method.
            case R.id.iv_close:
                if(mListener!=null){
                    mListener.onCancel(this);
                }
                dismiss();
                break;
            // The listener runs before dismiss, so it gets the dialog while it is still showing.
            case R.id.tv_action:
                if(mListener!=null){
                    mListener.onAct(this);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Both callbacks receive this dialog.
     */
    public interface ActionListener {
        void onAct(Dialog dialog);
        void onCancel(Dialog dialog);
    }
}
