/*
 * On message 1, starts deleting the pre-order currently held on the shared device object. It
 * copies that order's pay order id, machine id and machine order id onto the device, shows a
 * cancelable loading dialog, and runs device command 63 on a thread reporting to the container's
 * task handler.
 */
package com.jalvotor.android.openpos;

import android.os.Handler;
import android.os.Message;

class PreOrderDeleteHandler extends Handler {
    PreOrderDeleteHandler(PreOrderDetailWindow preOrderDetailWindow) {
        super();
        this.owner = preOrderDetailWindow;
    }

    final PreOrderDetailWindow owner;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            UserNetPreordainOrderItem preOrder = owner.device.userNetPreordainOrderItem;
            // With no current pre-order on the device, nothing happens and no loading dialog is
            // shown; other message codes are ignored too.
            if (preOrder != null) {
                owner.device.leshuaPayOrderId = preOrder.payOrderId;
                owner.device.machId = preOrder.machId;
                owner.device.machOrderId = preOrder.machOrderId;
                owner.mainWindowContainer.showCancelableLoading(owner.mainWindowContainer.getString(R.string.delete_preorder_title),
                        owner.mainWindowContainer.getString(R.string.delete_preorder_content));
                new DeviceCallThread(owner.device, owner.mainWindowContainer.taskHandler, 63).start();
            }
        }
    }
}
