/*
 * Opens coupon detail window 120 when message 114 arrives, at most once per tap. It runs on the
 * thread whose Looper was current when CouponListWindow built it. Other message codes are ignored.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class CouponListHandler extends Handler {
    final CouponListWindow owner;

    CouponListHandler(final CouponListWindow owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {

        switch (msg.what) {
            case 114:

                // detailLoading lets only the first 114 after a tap switch windows. Later ones are
                // dropped until CouponItemClickListener clears the flag again.
                if (!this.owner.detailLoading) {
                    this.owner.detailLoading = true;
                    this.owner.mainWindowContainer.dismissLoading();
                    this.owner.mainWindowContainer.changeWindow(
                            120, true);
                }
                break;

        }

    }

}
