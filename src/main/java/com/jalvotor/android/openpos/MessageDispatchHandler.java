/*
 * Turns handler messages into quantity changes on ShoppingCartWindow2, with arg1 holding the item
 * position and what picking the change. Codes 3 and 4 call changeItemQuantity; codes 1 and 2 call
 * the animated version with the Coordinate carried in obj.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.data.Coordinate;

class MessageDispatchHandler extends Handler {
    final ShoppingCartWindow2 owner;

    MessageDispatchHandler(ShoppingCartWindow2 owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        int nPos = msg.arg1;
        int nMsgWhat = msg.what;

        // Every message is dropped while an animation runs.
        if (owner.animating == true)
            return;

        switch (nMsgWhat) {
            case 3:
            case 4:
                owner.changeItemQuantity(nPos, nMsgWhat);
                break;

            case 1:
            case 2:
                Coordinate coords = (Coordinate) msg.obj;
                owner.changeItemQuantityAnimated(nPos, nMsgWhat, coords);
                break;

            default:
                break;
        }
    }

    ;
}
