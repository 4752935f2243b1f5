/*
 * Android Handler that keeps a reference to an EnvelopeReceiveTask but overrides no Handler
 * methods.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.os.Handler;

class ShopPageHandler extends Handler {
    final ShopPageActivity.EnvelopeReceiveTask listener;

    ShopPageHandler(ShopPageActivity.EnvelopeReceiveTask envelopeReceiveTask) {
        listener = envelopeReceiveTask;
    }

}
