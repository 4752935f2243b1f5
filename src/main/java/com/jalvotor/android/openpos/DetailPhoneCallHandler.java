package com.jalvotor.android.openpos;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class DetailPhoneCallHandler extends Handler {
    final CouponDetailWindow2 owner;

    DetailPhoneCallHandler(final CouponDetailWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {

        // Message 1 dials the number shown in the owner's prompt with ACTION_CALL, which needs
        // CALL_PHONE permission. Other codes are ignored.
        switch (msg.what) {
            case 1:
                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + this.owner.phone));
                this.owner.mainWindowContainer.startActivity(intent);
                break;
        }

    }

}
