/*
 * Shows a popup with an action button and a close icon. Close records the "selectbanner_close"
 * analytics event and dismisses. The action button forwards the click to a weakly held listener,
 * if it still exists, and then dismisses. ll_hint2 is wired to the same handler but falls into the
 * default case, so clicking it does nothing.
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
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;

import java.lang.ref.WeakReference;

public class QianDaoPopDialog extends Dialog implements View.OnClickListener {
    LinearLayout mLayoutHint;
    ImageView mClose;
    TextView mAction;
    String TAG="BindCardDialog";
    /**
     * Held weakly, so the dialog does not keep the listener alive. The caller must keep its own
     * reference, or the action button may only dismiss.
     */
    WeakReference<View.OnClickListener> mClickRef;

    public QianDaoPopDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qiandao_pop);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAction = (TextView) findViewById(R.id.tv_action);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mLayoutHint = (LinearLayout) findViewById(R.id.ll_hint2);
        mAction.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mLayoutHint.setOnClickListener(this);
    }


    /**
     * Replaces any earlier listener; passing null leaves the action button only dismissing.
     */
    public void setActionListener(View.OnClickListener mListener) {
        mClickRef = new WeakReference<>(mListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                AnalyticsHelper.trackEvent(this.getContext(),"selectbanner_close");
                dismiss();
                break;

            case R.id.tv_action:
                if (mClickRef != null && mClickRef.get() != null) {
                    mClickRef.get().onClick(view);
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
