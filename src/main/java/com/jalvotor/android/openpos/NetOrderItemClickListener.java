/*
 * Handles a tap on a row of MyOrderWindow's pre-order list. It stores the chosen item on the
 * shared device and then routes by order state. Step "0" orders go to a window chosen by pay way.
 * Other orders either open the detail directly or first run a querySpecificOrderInfo CommandTask,
 * whose reply goes to the owner's reloadHandler.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class NetOrderItemClickListener implements AdapterView.OnItemClickListener {
    final MyOrderWindow owner;

    NetOrderItemClickListener(MyOrderWindow owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Taps at a position past the end of preOrders are ignored, so the get below stays in
        // range.
        if (arg2 >= this.owner.preOrders.size()) {
            return;
        }
        this.owner.doCollectUserClickReoprt(35);
        this.owner.device.userNetPreordainOrderItem = this.owner.preOrders.get(arg2);
        // Step "0" with pay way "4" opens window 116; any other pay way opens window 32.
        if ("0".equals(this.owner.device.userNetPreordainOrderItem.step)) {
            if (this.owner.device.userNetPreordainOrderItem.payWay.equals(String.valueOf(4))) {
                this.owner.mainWindowContainer.changeWindow(116, true);
            } else {
                this.owner.mainWindowContainer.changeWindow(32, true);
            }
        } else if (this.owner.device.userNetPreordainOrderItem.deduct_transaction_id == null || this.owner.device.userNetPreordainOrderItem.deduct_transaction_id.equals("") || this.owner.device.userNetPreordainOrderItem.deduct_order_id == null || this.owner.device.userNetPreordainOrderItem.deduct_order_id.equals("")) {
            // Without both deduction ids there is nothing to query, so the stored signature is
            // cleared and the detail opens at once.
            this.owner.device.graphSign = null;
            this.owner.openOrderDetail();
        } else {
            // The signature is cleared before the query, so a failed or signature-less reply
            // leaves graphSign null when the detail opens.
            this.owner.device.graphSign = null;
            this.owner.mainWindowContainer.showCancelableLoading(this.owner.mainWindowContainer.getString(R.string.deal_with_title), this.owner.mainWindowContainer.getString(R.string.deal_with_content));
            new CommandTask(this.owner.device, this.owner.reloadHandler, "querySpecificOrderInfo", this.owner.device.userNetPreordainOrderItem.deduct_transaction_id, this.owner.device.userNetPreordainOrderItem.deduct_order_id).start();
        }
    }
}
