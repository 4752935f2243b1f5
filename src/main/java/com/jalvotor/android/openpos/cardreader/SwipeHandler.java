/*
 * Handler bound to a CardReaderTab that overrides nothing, so messages sent to it are ignored.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;

class SwipeHandler extends Handler {
    final CardReaderTab tab;

    SwipeHandler(CardReaderTab cardreadertab) {
        super();
        tab = cardreadertab;
    }
}
