/*
 * Shows a success notice built on BaseSingleButtonDialog, with a message, an icon, a resized close
 * button and an orange confirm button. Once the base class reports its views ready, the dialog
 * stretches to full screen and, on first pre-draw, paints a blurred snapshot of the host
 * Activity's content behind itself. The constructor casts its Context to Activity, so it requires
 * one. The dialog is made non-cancelable, so a back press will not close it.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;

/***
 * 提交成功后的窗口
 */
public class SubmitSuccessDialog extends BaseSingleButtonDialog {
    Activity mActivity;
    private String TAG = "IqiyiDialog";

    public SubmitSuccessDialog(Context context) {
        super(context);
        // The cast throws for any non-Activity context; the later mActivity null check covers only
        // a null context.
        this.mActivity = (Activity) context;
    }

    /**
     * Base-class hook. Each passed view and the base fields mHalfBackground and mClose are
     * null-checked, so layouts without them are skipped.
     */
    @Override
    protected void onViewInited(TextView mConfirm, RelativeLayout mTopLayout, TextView mTitle, TextView mMessage) {
        if (mTitle != null) {
            mTitle.setText(R.string.leshua_commit_success);
        }
        if (mHalfBackground != null) {
            mHalfBackground.setImageResource(R.drawable.icon_submit_success);
            mHalfBackground.setVisibility(View.VISIBLE);
        }
        if (mMessage != null) {
            mMessage.setText(mActivity.getString(R.string.leshua_shop_info_hint));
        }
        if (mClose != null) {
            // Sizes the close view to a common_margin3 square, with common_margin2 padding on its
            // top and right that shrinks the icon inside.
            ViewGroup.LayoutParams layoutParams = mClose.getLayoutParams();
            layoutParams.width = (int) getContext().getResources()
                    .getDimension(R.dimen.common_margin3);
            layoutParams.height = (int) getContext().getResources()
                    .getDimension(R.dimen.common_margin3);
            int margin = (int) getContext().getResources()
                    .getDimension(R.dimen.common_margin2);
            mClose.setPadding(0, margin, margin, 0);
            mClose.setVisibility(View.VISIBLE);
        }

        if (mConfirm != null) {
            mConfirm.setBackgroundResource(R.drawable.background_orange_round_big_corner_default);
            mConfirm.setText(mActivity.getString(R.string.ok_i_know2));
        }

        // Full-screen so the blurred snapshot can cover the whole screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        findViewById(R.id.top_parent2).setBackgroundColor(getContext().getResources().getColor(R.color.share_text2));

        if (mActivity != null) {
            final View contentView = mActivity.getWindow().findViewById(android.R.id.content);
            // Drawing cache enabled on the host's content view before the snapshot is taken.
            contentView.setDrawingCacheEnabled(true);
            contentView.setTag(mActivity.getComponentName());
            final RelativeLayout topParentLayout = (RelativeLayout) findViewById(R.id.top_parent1);
            // Runs once after layout, so the snapshot is sized to topParentLayout's measured
            // bounds.
            topParentLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            topParentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                            topParentLayout.buildDrawingCache();
                            if (contentView != null) {
                                Bitmap bmp = ImageUtil.getBlurredSnapshot(contentView, topParentLayout, mActivity);
                                topParentLayout.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), bmp));
                            }
                            return true;
                        }
                    });
        } else {
            AppLog.debug(TAG, "not instance of  Activity");
        }
        // A back press will not cancel this dialog.
        setCancelable(false);
    }
}
