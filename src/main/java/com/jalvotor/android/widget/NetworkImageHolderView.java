package com.jalvotor.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.jalvotor.android.reconstruct.util.ImageUtil;

/**
 * A banner page showing a picture loaded from its URL.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        ImageUtil.getInstance(context, ImageUtil.TYPE_FULL_SCREEN).displayImage(context, imageView, data);
    }
}
