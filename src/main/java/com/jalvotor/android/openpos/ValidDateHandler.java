/*
 * Handler given to the expiry explanation dialog; it only holds CardPayState.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

class ValidDateHandler extends Handler {
    final CardPayState owner;

    ValidDateHandler(CardPayState  owner) {
        this.owner = owner;
    }
}
