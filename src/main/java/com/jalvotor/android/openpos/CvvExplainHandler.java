/*
 * Handler given to the CVV explanation dialog; it only holds CardPayState.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;

class CvvExplainHandler extends Handler {
    final CardPayState owner;

    CvvExplainHandler(CardPayState  owner) {
        this.owner = owner;
    }
}
