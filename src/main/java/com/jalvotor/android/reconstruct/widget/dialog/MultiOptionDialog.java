/*
 * Shows a full-width sheet at the bottom of the screen with option rows added at runtime and a
 * cancel row. onCreate finds the row container, so addAction works only after show() has created
 * the dialog. A row click hands its Action to the item listener and dismisses the dialog 500 ms
 * later. Cancel dismisses the dialog at once.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;

public class MultiOptionDialog extends Dialog implements View.OnClickListener {
    TextView mCancel;
    /**
     * Null until onCreate runs; addAction checks it to reject calls made before show().
     */
    LinearLayout mLayoutContainer;
    ItemClickListener mItemClickListener;
    private String TAG = "MultiOptionDialog";

    public MultiOptionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_multi_option);
        // The window sits at the bottom, is full width and has a transparent background, so only
        // the layout's own shapes show.
        getWindow().setWindowAnimations(R.style.TuiTuidialogWindowAnim);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mLayoutContainer = (LinearLayout) findViewById(R.id.ll_container);
        mCancel.setOnClickListener(this);
    }


    /**
     * Rows appear in call order, and adding the same Action twice gives two rows. Throws
     * IllegalArgumentException for a null action or a call made before onCreate.
     */
    public void addAction(final Action action) {
        if (action == null) {
            throw new IllegalArgumentException("action can not be null");
        }
        if (mLayoutContainer == null) {
            throw new IllegalArgumentException("invoke this method after dialog.show()");
        }
        // With a null parent the inflated root's layout params are dropped, so addView gives it
        // the container's default params.
        View actionItem = getLayoutInflater().inflate(R.layout.layout_option_item, null);
        mLayoutContainer.addView(actionItem);
        final TextView textView = (TextView) actionItem.findViewById(R.id.tv_item);
        textView.setText(action.mName);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a row click neither reports nor dismisses. Otherwise the
                // dismiss is posted first but runs 500 ms later, so the listener runs while the
                // dialog is still showing.
                if (mItemClickListener != null) {
                    textView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500);
                    mItemClickListener.onItemClick(action);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Only tv_cancel is wired to this listener; any other view is just logged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                AppLog.debug(TAG, "i do not know what is going on view=" + view.toString());
                break;
        }
    }


    public interface ItemClickListener {
        void onItemClick(Action action);
    }

    /**
     * Carries the row label and an id that lets the caller tell choices apart; the dialog itself
     * reads only mName.
     */
    public static class Action {
        public CharSequence mName;
        public int actionId;

        public Action(CharSequence mName, int actionId) {
            this.mName = mName;
            this.actionId = actionId;
        }


    }
}
