/*
 * Opens a preordained order tapped in PreOrderQueryWindow's list. It stores the item in
 * device.userNetPreordainOrderItem, then chooses the next step from the item's step and payWay.
 * Otherwise it either queries the order detail first or opens it directly.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

class PreordainOrderItemClickListener implements AdapterView.OnItemClickListener {
    final PreOrderQueryWindow callback;
    
    PreordainOrderItemClickListener(PreOrderQueryWindow orderquerycallback) {
        this.callback = orderquerycallback;
    }

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		   // Ignores taps at or past the end of arrayPreOrderItems, such as a footer row at
		   // position equal to size.
		   if (position >= callback.arrayPreOrderItems.size()) {
			   return;
		   }
		   callback.doCollectUserClickReoprt(35);
           callback.device.userNetPreordainOrderItem = callback.arrayPreOrderItems.get(position);
           // "0".equals tolerates a null step, but in this branch payWay must be non-null because
           // equals is called on it. A payWay of "4" opens window 116, and any other value opens
           // window 32.
           if("0".equals(callback.device.userNetPreordainOrderItem.step)) {
        	   if(callback.device.userNetPreordainOrderItem.payWay.equals(String.valueOf(4))){
        		   callback.mainWindowContainer.changeWindow(116, true);    
        	   }
        	   else{
        		   callback.mainWindowContainer.changeWindow(32, true);               	   
        	   }
           } else {
        	   // graphSign is cleared before either detail path runs.
        	   callback.device.graphSign = null;
        	   // The detail query is sent only when both deduct_transaction_id and deduct_order_id are non-empty. Otherwise the
        	   // detail opens directly.
        	   if(callback.device.userNetPreordainOrderItem.deduct_transaction_id != null && !callback.device.userNetPreordainOrderItem.deduct_transaction_id.equals("")&& callback.device.userNetPreordainOrderItem.deduct_order_id != null && !callback.device.userNetPreordainOrderItem.deduct_order_id.equals("")){
        		   callback.mainWindowContainer.showCancelableLoading(callback.mainWindowContainer.getString(R.string.deal_with_title),
        				   callback.mainWindowContainer.getString(R.string.deal_with_content));
        		   // This task reports to callback.handler rather than to the container's
        		   // taskHandler, and it carries the two ids as arguments.
        		   new CommandTask(callback.device, callback.handler, "querySpecificOrderInfo", callback.device.userNetPreordainOrderItem.deduct_transaction_id, callback.device.userNetPreordainOrderItem.deduct_order_id).start(); 
        	   }else{
        		   callback.openOrderDetail();
        	   }
           }
	}
}
