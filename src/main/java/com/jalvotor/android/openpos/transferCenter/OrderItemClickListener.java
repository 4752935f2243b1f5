/*
 * Opens the detail of a tapped transfer record. It stores the record as the application's current
 * pay record and sets the record's deduct order id as the order query number. It then shows a
 * progress dialog and starts a querySpecificCardTransBankOrderInfo task with the mach order id;
 * the result arrives on the activity's messageHandler.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.ApplicationPayRecordItemBean;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CommandTask;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

	final CardTransOrderActivity outter;
	OrderItemClickListener(CardTransOrderActivity a){
	    this.outter = a;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored when the list is null or empty, or when the position is past the last
		// record; position 3 with 3 records is one such case.
		if (this.outter.payRecords == null || this.outter.payRecords.size() == 0  || position > this.outter.payRecords.size() - 1) {
			return;
		}

		ApplicationPayRecordItemBean p = this.outter.payRecords.get(position);

		// 设当前订单信息
		this.outter.app.setApplicationPayRecordItemBean(p);

		// 预下单机器号
		String machOrderID = p.getMach_order_id();

		String settleOrderID = p.getDeduct_order_id();

		// 设置订单查询的参数
		this.outter.app.getOrderQuery().setOrderQueryNo(settleOrderID);

		CommonUtils.showProgressDialog(this.outter.currentActivity, this.outter.getString(R.string.deal_with_title), this.outter.getString(R.string.deal_with_content));
		CommandTask cl = new CommandTask(this.outter.device, this.outter.messageHandler, "querySpecificCardTransBankOrderInfo", machOrderID);
		cl.start();
	}
}
