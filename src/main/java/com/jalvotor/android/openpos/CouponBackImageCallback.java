/*
 * Receives the coupon detail background when its download finishes. It stores the image on the
 * selected coupon and posts message 114 to the list window's handler, which then opens the detail
 * window.
 */
package com.jalvotor.android.openpos;

import android.os.Message;

import com.jalvotor.android.phone.imageloader.ImageDownLoader;

class CouponBackImageCallback implements ImageDownLoader.ImageCallback {
    final CouponItemClickListener owner;

    CouponBackImageCallback(final CouponItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void imageLoaded(final android.graphics.Bitmap bCouponBack,
                            final String imageUrl, final int position) {

        if (bCouponBack != null) {
            final Message msg = new Message();

            msg.what = 114;
            // The bitmap goes onto whatever coupon is current on the shared device object when it
            // arrives. A null bitmap sends no message.
            this.owner.owner.device.couponBean.bCouponBack = bCouponBack;
            this.owner.owner.handler.sendMessage(msg);
        }
    }
}
