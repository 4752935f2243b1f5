/*
 * Abstract two-button dialog. onCreate inflates the shared layout over a transparent window and
 * routes clicks on the confirm, cancel, close and hint views to this handler. It then hands the
 * views to onViewInited so subclasses can fill in text and styling. Confirm calls onAct, and
 * cancel or close calls onCancel; each of these three views dismisses the dialog afterwards. The
 * listener is held only weakly.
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

import java.lang.ref.WeakReference;

public abstract class BaseDuelButtonDialog extends Dialog implements View.OnClickListener{

    TextView mAction;
    TextView mCancel;
    TextView mTitle;
    ImageView mClose;
    TextView mHint;
    LinearLayout mLayoutHint;
    RelativeLayout mLayoutContainer;
    String TAG = "BaseDuelButtonDialog";
    /**
     * The reference is weak, so a listener that nothing else holds may be collected and its
     * callbacks skipped; to receive callbacks, the caller must keep it strongly reachable.
     */
    WeakReference<ActionListener> mListenerRef;

    public BaseDuelButtonDialog(Context context){
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_duel_button);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAction = (TextView) findViewById(R.id.tv_action);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mHint = (TextView) findViewById(R.id.tv_hint);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mLayoutHint = (LinearLayout) findViewById(R.id.ll_hint2);
        mLayoutContainer = (RelativeLayout) findViewById(R.id.layout_background);
        mAction.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mLayoutHint.setOnClickListener(this);
        // Called last, after every view is found and wired, so subclasses receive non-null views
        // and can change their text or visibility.
        onViewInited(mAction, mCancel, mLayoutContainer, mTitle, mHint, mClose);
    }

    protected abstract void onViewInited(TextView mAction, TextView mCancel, RelativeLayout mLayoutContainer, TextView mTitle,
                                TextView mHint, ImageView mClose);

    public void setActionListen(ActionListener listener){
        mListenerRef = new WeakReference<ActionListener>(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_action:
                // Both checks are needed: the reference is null until setActionListen runs, and
                // get() returns null once the listener has been collected.
                if(mListenerRef != null && mListenerRef.get() != null){
                    mListenerRef.get().onAct(this);
                }
                // Dismisses whether or not a listener ran, so the callback fires while the dialog
                // is still showing.
                this.dismiss();
                break;
            case R.id.iv_close:
            case R.id.tv_cancel:
                if(mListenerRef != null && mListenerRef.get() != null){
                    mListenerRef.get().onCancel(this);
                }
                this.dismiss();
                break;
            // The hint layout is registered for clicks but lands in this branch, so tapping it
            // only logs.
            default:
                AppLog.debug(TAG, "clicking other view");
        }
    }

}
