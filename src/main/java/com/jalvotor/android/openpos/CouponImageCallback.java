/*
 * Receives a downloaded coupon detail background. A non-null bitmap is stored on the shared coupon
 * bean, and message 114 is posted to the window's handler, which then opens window 120.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class CouponImageCallback implements ImageDownLoader.ImageCallback {
    final MachListWindow owner;

    CouponImageCallback(MachListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void imageLoaded(Bitmap imageDrawable, String imageUrl, int sequenceNumber) {
        if (imageDrawable != null) {
            Message message = new Message();
            message.what = 114;
            owner.appDevice.couponBean.bCouponBack = imageDrawable;
            owner.handler.sendMessage(message);
        }
    }
}
