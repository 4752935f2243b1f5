/*
 * Handles a tap on a coupon row by making that coupon current on the shared device object,
 * fetching its detail background and opening window 120. The window opens directly when the coupon
 * has no background URL. Otherwise it opens through message 114, which this method sends when the
 * downloader returns the bitmap at once and which CouponBackImageCallback sends when the image
 * arrives later.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.phone.FileUtil;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponListWindow owner;

    CouponItemClickListener(final CouponListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        try {
            // Cleared so that the first 114 message after this tap is acted on. CouponListHandler
            // sets it again once it has switched windows.
            this.owner.detailLoading = false;
            this.owner.device.couponBean = this.owner.coupons
                    .get(position);
            // The cancelable loading prompt is shown only when the background is not already in
            // the file cache.
            if (!FileUtil
                    .getFileCache(this.owner.device.couponBean.getDetail_bgimg())) {
                this.owner.mainWindowContainer.showCancelableLoading(
                        this.owner.mainWindowContainer
                                .getString(R.string.card_item_title),
                        this.owner.mainWindowContainer
                                .getString(R.string.card_item_content));
            }

            if ((this.owner.device.couponBean.getDetail_bgimg() != null)
                    && !this.owner.device.couponBean.getDetail_bgimg()
                    .equals("")) {
                final Bitmap bm = this.owner.mImageDownLoader.downloadImage(
                        this.owner.device.couponBean.getDetail_bgimg(), 0,
                        new CouponBackImageCallback(this));
                // A non-null return is used at once. With null, the callback is the only path that
                // sends 114.
                if (bm != null) {
                    final Message msg = new Message();
                    this.owner.device.couponBean.bCouponBack = bm;

                    msg.what = 114;

                    this.owner.handler.sendMessage(msg);
                }

            } else {
                // With no background URL there is nothing to wait for, so the prompt is dismissed
                // and window 120 opens straight away.
                this.owner.mainWindowContainer.dismissLoading();
                this.owner.mainWindowContainer.changeWindow(
                        120, true);
            }

        } catch (final Exception e) {
        }
    }
}
