/*
 * Full-screen dialog that loads an image from a source string into a zoomable TouchImageView,
 * showing a progress bar while it loads. setSource may be called before or after show. If the view
 * already exists, setSource starts loading at once; otherwise onCreate starts loading with the
 * stored source. The loading listener swaps the progress bar and the image, and a tap on the image
 * or the background dismisses the dialog.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.widget.TouchImageView;

/**
 * 弹出一个Dialog来显示放大检的图片
 */
public class BigPictureDialog2 extends Dialog {

    private String TAG = "BigPictureDialog2";
    RelativeLayout mBackground;
    TouchImageView mImageView;
    String mSource;
    ProgressBar mLoading;
    /**
     * Passed to setMaxZoom, which caps zooming at four times.
     */
    private static final int MAX_ZOOM = 4;

    /**
     * Only start and complete are overridden: on start the image is hidden behind the progress
     * bar, and on completion the loaded bitmap is shown and the bar hidden.
     */
    ImageUtil.SimpleImageLoadingListener mSimpleLoadingListener = new ImageUtil.SimpleImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            mLoading.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mLoading.setVisibility(View.GONE);
            mImageView.setImageBitmap(loadedImage);
            mImageView.setVisibility(View.VISIBLE);
        }
    };

    public void setSource(String source) {
        mSource = source;
        AppLog.debug(TAG, "source=" + mSource);
        // mImageView stays null until onCreate, so a call made before show only stores the source;
        // an empty or null source loads nothing in either place.
        if (!TextUtils.isEmpty(mSource) && mImageView != null) {
            ImageUtil.getInstance(getContext(), 3).displayImage(getContext(), mImageView, mSource, mSimpleLoadingListener);
        }
    }

    public BigPictureDialog2(Context context) {
        super(context);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_big_picture2);
        mBackground = (RelativeLayout) findViewById(R.id.ll_background);
        mImageView = (TouchImageView) findViewById(R.id.imageView);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        mBackground.setOnClickListener(mOnClickListener);
        mImageView.setOnClickListener(mOnClickListener);
        mImageView.setMaxZoom(MAX_ZOOM);
        // MATRIX scale type draws the image through the view's image matrix instead of a fixed fit
        // rule.
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Handles setSource calls made before the view existed; setting the source again later
        // loads it again through setSource.
        if (!TextUtils.isEmpty(mSource) && mImageView != null) {
            ImageUtil.getInstance(getContext(), 3).displayImage(getContext(), mImageView, mSource, mSimpleLoadingListener);
        }
    }
}
