package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jalvotor.android.reconstruct.util.ImageEngine;

/**
 * Loads each img src of the HTML text from its URL; when a picture arrives it is scaled to the
 * view's width and the text is laid out again.
 */
public class UrlImageGetter implements Html.ImageGetter {
    private final TextView textView;
    private final Context context;

    public UrlImageGetter(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public android.graphics.drawable.Drawable getDrawable(String source) {
        final LevelListDrawable drawable = new LevelListDrawable();
        ImageEngine.getInstance(context);
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int width = textView.getWidth() > 0 ? textView.getWidth() : loadedImage.getWidth();
                int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                drawable.addLevel(1, 1, new BitmapDrawable(context.getResources(), loadedImage));
                drawable.setBounds(0, 0, width, height);
                drawable.setLevel(1);
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }
}
