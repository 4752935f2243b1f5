/*
 * Full-screen dialog that shows one drawable resource over a blurred copy of the calling
 * activity's content. onCreate sets the image, makes a tap on the image or the background dismiss
 * the dialog, and stretches the window to match its parent. When an activity is given, it also
 * registers a one-shot pre-draw listener. That listener snapshots the activity's content view and
 * sets the blurred bitmap as the dialog background, so the blur waits until the dialog's layout is
 * measured, just before its first frame.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;

/**
 * 弹出一个全屏的Dialog，并显示背景模糊背景
 */
public class BigPictureDialog extends Dialog {

    private String TAG = "BigPictureDialog";
    RelativeLayout mBackground;
    ImageView mImageView;
    Activity mActivity;
    int mDrawableId;

    public BigPictureDialog(Activity activity, int drawableId) {
        super(activity);
        mActivity = activity;
        mDrawableId = drawableId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_big_picture);
        mBackground = (RelativeLayout) findViewById(R.id.ll_background);
        mImageView = (ImageView) findViewById(R.id.imageView);
        mImageView.setImageResource(mDrawableId);
        mBackground.setOnClickListener(mOnClickListener);
        mImageView.setOnClickListener(mOnClickListener);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        if(mActivity != null){
            AppLog.debug(TAG, "activity is not null");
            // android.R.id.content is the activity's content root; its drawing cache is switched
            // on so it can be snapshotted, and it is tagged with the activity's component name.
            final View view = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            view.setDrawingCacheEnabled(true);
            view.setTag(mActivity.getComponentName());

            //在页面全绘制之后，给背景设置一个模糊的图片
            mBackground.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the snapshot and blur run once rather
                    // than on every later frame.
                    mBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The background's cache is built before the blur call, which receives
                    // mBackground together with the activity content view.
                    mBackground.buildDrawingCache();
                    if (view != null) {
                        Bitmap bitmap = ImageUtil.getBlurredSnapshot(view, mBackground, mActivity);
                        Drawable d = new BitmapDrawable(mActivity.getResources(), bitmap);
                        mBackground.setBackgroundDrawable(d);
                    }
                    // Returning true lets the pending frame go ahead and draw.
                    return true;
                }
            });
        }else{
            AppLog.debug(TAG, "activity is null");
        }
    }

    View.OnClickListener mOnClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
