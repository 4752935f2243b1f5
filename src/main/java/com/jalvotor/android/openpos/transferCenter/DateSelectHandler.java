/*
 * Turns a chosen date into a new transfer record query for that whole day and runs it in the
 * background.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CommandTask;

class DateSelectHandler extends Handler {

	final CardTransOrderActivity outter;
	DateSelectHandler(CardTransOrderActivity a){
	    this.outter = a;	
	}
	
	@Override
	public void handleMessage(Message msg) {
	    String itemTime = (String)msg.obj;
	    // The message object is the chosen date string, so a value "D" gives the range "D
	    // 00:00:00" to "D 23:59:59".
	    this.outter.startTime = itemTime + " 00:00:00";
	    this.outter.endTime = itemTime + " 23:59:59";
	    
	    // Paging restarts at 1, and both lists are emptied with the adapter notified before the
	    // query, so rows from the earlier date do not mix with the new results that arrive on
	    // messageHandler.
	    this.outter.recordIndex = 1;
	    this.outter.adapterData.clear();
	    this.outter.payRecords.clear();
	    this.outter.adapter.notifyDataSetChanged();
	    
	    CommonUtils.showProgressDialog(this.outter.currentActivity, this.outter.getString(R.string.deal_with_title), this.outter.getString(R.string.deal_with_content));
	    CommandTask cl = new CommandTask(this.outter.device, this.outter.messageHandler, "queryTransferRecordByUrl", new Object[]{});
	    cl.start();
	}

}
