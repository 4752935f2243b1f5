/*
 * A BitmapDrawable that stacks a list of bitmaps vertically. Each bitmap is stretched into a slot
 * of the drawable's width and one shared slot height. setBitmaps stores the list and an ImageSize,
 * derives the slot height from that size's aspect ratio, sets the bounds to cover every slot, and
 * invalidates. draw then paints the bitmaps top to bottom with the drawable's own paint.
 */
package com.jalvotor.android.reconstruct.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class LongDrawable extends BitmapDrawable {
    private String TAG = "LongDrawable";
    public Bitmap bitmap;
    /**
     * This default is replaced by the constructor argument. mImageSize is built from it before the
     * constructor runs, so it starts at 100x100.
     */
    int width = 100;
    int scaleHeight;
    ImageSize mImageSize = new ImageSize(width, 100);
    List<Bitmap> mBitmaps = new ArrayList<>();
    Context mContext;
    public LongDrawable(Context context, int w) {
        super();
        mContext = context;
        if (mContext == null) throw new IllegalArgumentException("context cannot be null");
        width = w;
    }

    @Override
    public void draw(Canvas canvas) {
        Log.d(TAG,"drawing");
        if (mBitmaps == null) {
            Log.d(TAG,"drawing bitmap is empty");
            return;
        }
        Log.d(TAG,"scaleHeight="+scaleHeight);
        int currentHeight = 0;

        for (Bitmap bitmap : mBitmaps) {
            Log.d(TAG, "bitmap height="+bitmap.getHeight());
            // The null source rectangle draws each whole bitmap. Slot i starts at y = i *
            // scaleHeight.
            Rect dst = new Rect(0,currentHeight, width,
                    currentHeight+scaleHeight);//each bitmap is stretched into one scaled slot
            canvas.drawBitmap(bitmap, null, dst, getPaint());
            currentHeight = currentHeight + scaleHeight;
            Log.d(TAG,"current height="+currentHeight);
        }
        Log.d(TAG, "ultimate height=" + currentHeight);
        Log.d(TAG, "drawable bounds =" + getBounds().height());


    }

    public void setBitmaps(List<Bitmap> bitmaps, ImageSize imageSize) {
        Log.d(TAG,"adding bitmap");
        // A null list keeps the previous one. A null size returns before the height, bounds or
        // redraw are updated.
        if (bitmaps != null) mBitmaps = bitmaps;
        if (imageSize != null) mImageSize = imageSize;
        else return;
        // Integer arithmetic: width 300 with a 640x1280 size gives 600, so three bitmaps get
        // bounds of 300x1800. A size width of 0 throws ArithmeticException.
        scaleHeight = width * mImageSize.getHeight()/mImageSize.getWidth();//height keeping the image's aspect ratio at this width
        if (mBitmaps != null) {
            Log.d(TAG, "drawable set bounds =" + scaleHeight * mBitmaps.size());
            setBounds(0,0,width, scaleHeight * mBitmaps.size());
        }
        this.invalidateSelf();
    }
}
