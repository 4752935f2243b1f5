/*
 * Image load callback bound to one shop logo URL and used by EnvelopeAdapter rows.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.ImageUtil;

//商户图片加载listener，实现ImageUtil内的图像加载回调
class ShopImageListener implements ImageUtil.ImageLoadingListener {
    final EnvelopeAdapter owner;
    final String url;

    ShopImageListener(EnvelopeAdapter adapter, String s) {
        owner = adapter;
        url = s;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
        // Applies the result only if the view is still tagged with this listener's URL, and a null
        // bitmap falls back to the default shop icon.
        if (!TextUtils.isEmpty(this.url) && this.url.equals(view.getTag())) {
        	if (bitmap != null)
        		((ImageView)view).setImageBitmap(bitmap);
        	else
        		((ImageView)view).setImageResource(R.drawable.shop_ico_default);
        }
    }

    /**
     * A failure sets the default icon without checking the view's tag.
     */
    @Override
    public void onLoadingFailed(String s, View view) {
        ((ImageView)view).setImageResource(R.drawable.shop_ico_default);
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }
}
